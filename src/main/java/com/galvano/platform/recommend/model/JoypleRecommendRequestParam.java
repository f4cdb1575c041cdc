/*
 * Collects the options for a recommendation request: scopes, a similar item id and two tags, taken
 * from a list or from JSON. Both constructors drop duplicate scopes through a HashSet. checkValue
 * validates the values before the service sends anything, and getScope joins the scopes with
 * commas for the scope query parameter.
 */
package com.galvano.platform.recommend.model;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.user.JoypleGameCharacter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class JoypleRecommendRequestParam {

    private List<String> mScopeList;
    private String mSimilarItemId;
    private String mTag;
    private String mTagSub;

    /**
     * HashSet removes duplicates but its iteration order is unspecified, so [user, item, user]
     * becomes two entries in no fixed order; a null list throws NullPointerException.
     */
    public JoypleRecommendRequestParam(List<String> scopeList) {
        Set<String> temp = new HashSet<>(scopeList);
        mScopeList = new ArrayList<>(temp);
    }

    /**
     * Checks run in order and the first failure wins: empty scope gives -527, item scope without a
     * similar item id gives -525, and no current character or an empty character id gives -526.
     */
    public JoypleResult<Void> checkValue() {
        if (mScopeList.size() == 0) {
            return JoypleResult.GetFailResult(-527, "Scope is Empty!!");
        }

        if (mScopeList.contains("item") && (mSimilarItemId == null || mSimilarItemId.isEmpty())) {
            return JoypleResult.GetFailResult(-525, "similarItemId is Empty!!");
        }

        JoypleGameCharacter character = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();
        if (character == null || character.getCharacterId().isEmpty()) {
            return JoypleResult.GetFailResult(-526, "Game Character info is Empty!!!");
        }

        return JoypleResult.GetSuccessResult();
    }

    public String getScope() {
        if (mScopeList.size() == 0) {
            return "";
        }

        // Appends each scope with a trailing comma, then cuts the last character, so scopes a and
        // b give "a,b" in list order.
        StringBuilder scope = new StringBuilder();
        for (String item : mScopeList) {
            scope.append(item).append(",");
        }
        String scopeTxt = scope.toString();
        return scopeTxt.substring(0, scopeTxt.length() - 1);
    }

    public String getSimilarItemId() {
        return mSimilarItemId;
    }

    public String getTag() {
        return mTag;
    }

    public String getTagSub() {
        return mTagSub;
    }

    public void setSimilarItemId(String similarItemId) {
        mSimilarItemId = similarItemId;
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public void setTagSub(String tagSub) {
        mTagSub = tagSub;
    }

    public JoypleRecommendRequestParam(JSONObject jsonObject) {
        // Missing keys become empty strings via optString, so checkValue treats an absent
        // similar_item_id as empty.
        mSimilarItemId = jsonObject.optString("similar_item_id");
        mTag = jsonObject.optString("tag");
        mTagSub = jsonObject.optString("tag_sub");

        mScopeList = new ArrayList<>();
        JSONArray scopeArray = jsonObject.optJSONArray("scope");
        if (scopeArray != null) {
            for (int i = 0; i < scopeArray.length(); i++) {
                mScopeList.add( scopeArray.optString(i));
            }
        }

        // Same duplicate removal and unspecified order as the list constructor.
        Set<String> temp = new HashSet<>(mScopeList);
        mScopeList = new ArrayList<>(temp);

    }
}
