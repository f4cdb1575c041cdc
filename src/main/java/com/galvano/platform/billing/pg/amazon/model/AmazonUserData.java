package com.galvano.platform.billing.pg.amazon.model;

/**
 * The Amazon user the purchases belong to: the store's user id and its marketplace.
 */
public class AmazonUserData {
    private final String mUserID;
    private final String mMarketplace;

    public AmazonUserData(String userID, String marketplace) {
        mUserID = userID;
        mMarketplace = marketplace;
    }

    public String getUserID() {
        return mUserID;
    }

    public String getMarketplace() {
        return mMarketplace;
    }
}
