package com.galvano.platform.account.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoginType;

public class ExistUser {
    private JSONObject mData;
    private List<LoginType> mExistUserAuthType = new ArrayList<LoginType>();

    public ExistUser(JSONObject data) {
        // Null data is kept as is, so GetData can return null.
        this.mData = data;
        if(data != null) {
            try {
                // A missing or non-array "services" throws JSONException, which is swallowed,
                // leaving the list empty so both existence checks return false.
                JSONArray arrService = data.getJSONArray("services");
                for(int i = 0; i < arrService.length(); i++) {
                    // optInt yields 0 for non-numeric entries; code 0 is skipped rather than
                    // passed to fromCode.
                    int serviceInt = arrService.optInt(i);
                    if(serviceInt != 0) {
                        mExistUserAuthType.add(LoginType.fromCode(serviceInt));
                    }
                }
            } catch(JSONException e) {  }
        }
    }

    public JSONObject GetData() {
        return mData;
    }

    /**
     * Existing user for given user auth
     * @param userAuth UserAuthType
     * @return true:existing user. false:not exist user
     */
    public boolean IsExistUser(LoginType userAuth) {
        for(LoginType element : mExistUserAuthType) {
            if(element == userAuth) {
                return true;
            }
        }
        return false;
    }

    /**
     * For all user auth, existing user to return true
     * @return true:existing user. false:not exist user
     */
    public boolean IsExistUserAll() {
        // All type not exist user response
        return !(mExistUserAuthType.isEmpty());
    }
}
