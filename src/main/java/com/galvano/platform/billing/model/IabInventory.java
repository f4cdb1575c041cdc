/*
 * Collects the purchases found by an inventory query. Regular purchases go in a list in insertion
 * order, and external purchases go in a map keyed by product id.
 */
package com.galvano.platform.billing.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IabInventory {
    private final List<APurchase> mPurchaseList = new ArrayList<>();
    private final HashMap<String, ExternalPurchase> mExternalPurchaseList = new HashMap<>();

    public IabInventory() {
    }

    /**
     * Adding a second external purchase with the same product id replaces the first.
     */
    public void addExternalPurchase(ExternalPurchase externalPurchase) {
        mExternalPurchaseList.put(externalPurchase.getProductId(), externalPurchase);
    }

    public void addPurchase(APurchase purchase) {
        mPurchaseList.add(purchase);
    }

    /**
     * Returns a new list each call, in HashMap iteration order, so order is not insertion order.
     */
    public List<ExternalPurchase> getExternalPurchases() {
        return new ArrayList<>(mExternalPurchaseList.values());
    }

    /**
     * Returns the live list, so callers' changes affect this inventory.
     */
    public List<APurchase> getPurchases() {
        return mPurchaseList;
    }

}
