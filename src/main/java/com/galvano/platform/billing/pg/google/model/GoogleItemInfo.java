/*
 * Wraps a Play Billing ProductDetails as the platform's item info. Text fields are read straight
 * from the product; price fields come from one offer, chosen by the subscription flag. For
 * subscriptions that offer is the first subscription offer and its first pricing phase; otherwise
 * it is the one-time purchase offer. When the chosen offer is absent, the price getters fall back
 * to an empty string or zero, and icon, reward points and discount are fixed values.
 */
package com.galvano.platform.billing.pg.google.model;

import com.android.billingclient.api.ProductDetails;
import com.galvano.platform.billing.internal.BillingUtils;
import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.DiscountPromotionInfo;

import java.util.List;

import org.json.JSONException;

public class GoogleItemInfo extends AItemInfo {
    private final ProductDetails mProduct;
    private final boolean mIsSubscription;

    @Override
    public String getProductId() {
        return this.mProduct.getProductId();
    }

    @Override
    public String getTitle() {
        return this.mProduct.getTitle();
    }

    @Override
    public String getDescription() {
        return this.mProduct.getDescription();
    }

    @Override
    public String getItemType() {
        return this.mProduct.getProductType();
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getCurrency() {
        // Subscriptions read the currency code from the first offer's first pricing phase;
        // one-time products read it from their single offer.
        if(this.mIsSubscription) {
            if(this.getSubscriptionInfo() != null) {
                return this.getSubscriptionInfo().getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
            }
        } else if(this.getOneTimeInfo() != null) {
            return this.getOneTimeInfo().getPriceCurrencyCode();
        }

        return "";
    }

    /**
     * GetCurrencySymbol receives the formatted price, such as "$1.99", not the currency code; an
     * absent offer passes an empty string.
     */
    @Override
    public String getCurrencySymbol() {
        String currencyCode = "";
        if(this.mIsSubscription) {
            if(this.getSubscriptionInfo() != null) {
                currencyCode = this.getSubscriptionInfo().getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            }
        } else if(this.getOneTimeInfo() != null) {
            currencyCode = this.getOneTimeInfo().getFormattedPrice();
        }

        return BillingUtils.GetCurrencySymbol(currencyCode);
    }

    @Override
    public String getDisplayPrice() {
        if(this.mIsSubscription) {
            if(this.getSubscriptionInfo() != null) {
                return this.getSubscriptionInfo().getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            }
        } else if(this.getOneTimeInfo() != null) {
            return this.getOneTimeInfo().getFormattedPrice();
        }

        return "";
    }

    @Override
    public double getPrice() {
        long priceMicros = 0L;
        if(this.mIsSubscription) {
            if(this.getSubscriptionInfo() != null) {
                priceMicros = this.getSubscriptionInfo().getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
            }
        } else if(this.getOneTimeInfo() != null) {
            priceMicros = this.getOneTimeInfo().getPriceAmountMicros();
        }

        // Prices come in micros, millionths of the currency unit, so 1990000 micros becomes 1.99
        // and an absent offer gives 0.0.
        return (double)priceMicros / 1000000.0D;
    }

    @Override
    public double getRewardPoints() {
        return 0.0D;
    }

    @Override
    public double getRewardBonusPoints() {
        return 0.0D;
    }

    @Override
    public DiscountPromotionInfo getDiscountPromotionInfo() {
        return null;
    }

    public ProductDetails.SubscriptionOfferDetails getSubscriptionInfo() {
        List<ProductDetails.SubscriptionOfferDetails> subscriptionList = this.mProduct.getSubscriptionOfferDetails();
        // Null when the product has no subscription offers or the list is empty; otherwise the
        // first offer, so later offers are never read.
        return subscriptionList != null && !subscriptionList.isEmpty()?subscriptionList.get(0):null;
    }

    public ProductDetails.OneTimePurchaseOfferDetails getOneTimeInfo() {
        return this.mProduct.getOneTimePurchaseOfferDetails() != null?this.mProduct.getOneTimePurchaseOfferDetails():null;
    }

    /**
     * The body only stores both values; nothing in it throws the declared JSONException.
     */
    public GoogleItemInfo(ProductDetails pr, boolean isSubscription) throws JSONException {
        this.mProduct = pr;
        this.mIsSubscription = isSubscription;
    }
}
