/*
 * Holds a one-time payment code parsed from a JSON object, with its validity flag, lifetime in
 * seconds and payment URL, defaulting to false, "", 0 and "" when keys are missing. The payment
 * URI getters join the URL and the code into one link, and return null when no URL was given.
 */
package com.galvano.platform.billing.model;

import android.net.Uri;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class ExternalOneTimeCode {
    private final String mCode;
    private final int mExpireSeconds;
    private final String mPaymentUrl;
    private final boolean mValid;

    public ExternalOneTimeCode(JSONObject jObj) {
        mValid = jObj.optBoolean("valid", false);
        mCode = jObj.optString("code", "");
        mExpireSeconds = jObj.optInt("expires_in", 0);
        mPaymentUrl = jObj.optString("url", "");
    }

    public String getCode() {
        return mCode;
    }

    public int getExpireSeconds() {
        return mExpireSeconds;
    }

    /**
     * Returns null exactly when getPaymentUriString does, that is, when no URL was given.
     */
    public Uri getPaymentUri() {
        String paymentUrl = getPaymentUriString();
        if (paymentUrl == null) {
            return null;
        }
        return Uri.parse(paymentUrl);
    }

    @Nullable
    public String getPaymentUriString() {
        // With URL "P" and code "abc", the result is "P?code=abc". An empty URL yields null, even
        // if a code is present.
        if (mPaymentUrl == null || mPaymentUrl.isEmpty()) {
            return null;
        }
        return mPaymentUrl + "?code=" + mCode;
    }


    public boolean isValid() {
        return mValid;
    }

}
