/*
 * Declares the store-independent view of one purchasable item that the billing code reads,
 * whatever store supplied it. Each subclass maps its store's data onto these getters, and toString
 * and the subclasses' getItemInfo builders are composed only from the getters.
 */
package com.galvano.platform.billing.model.item.info;

import org.json.JSONObject;

public abstract class AItemInfo {
    public abstract String getItemType();

    public abstract String getProductId();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract double getPrice();

    public abstract String getCurrency();

    public abstract String getCurrencySymbol();

    public abstract double getOriginalPrice();

    public abstract String getIconUrl();

    public abstract JSONObject getItemInfo();

    @Override
    public String toString() {
        // The text is built from the abstract getters, so a subclass gets a matching dump without
        // overriding this; each field sits on its own line as "Name : value".
        return  "ProductId : " + getProductId() +
                "\nItemType : " + getItemType() +
                "\nTitle : " + getTitle() +
                "\nDescription : " + getDescription() +
                "\nPrice : " + getPrice() +
                "\nCurrency : " + getCurrency() +
                "\nCurrencySymbol : " + getCurrencySymbol() +
                "\nOriginalPrice : " + getOriginalPrice() +
                "\nIconUrl : " + getIconUrl() +
                "\n";
    }
}
