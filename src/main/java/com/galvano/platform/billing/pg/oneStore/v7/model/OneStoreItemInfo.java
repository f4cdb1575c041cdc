/*
 * Exposes store product details by reading fields from a JSON string parsed once in the
 * constructor, which throws JSONException on malformed text. The price comes from micro-units. The
 * display price joins the currency symbol with the amount formatted in the number style of a
 * locale that uses that currency. Description, icon URL, rewards and promotion info are constant
 * empty, zero or null values.
 */
package com.galvano.platform.billing.pg.oneStore.v7.model;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.DiscountPromotionInfo;

/**
 * store item info model class
 */
public class OneStoreItemInfo extends AItemInfo {
    private final JSONObject mParsedJson;

    public OneStoreItemInfo(String jsonStr) throws JSONException {
        mParsedJson = new JSONObject(jsonStr);
    }

    @Override
    public String getProductId() {
        return mParsedJson.optString("productId");
    }

    @Override
    public String getTitle() {
        return mParsedJson.optString("title");
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getCurrency() {
        return mParsedJson.optString("priceCurrencyCode");
    }

    @Override
    public String getCurrencySymbol() {

        // Currency.getInstance throws IllegalArgumentException for an unknown or empty code.
        // getSymbol depends on the default locale and can return the plain code when that locale
        // has no symbol; "SGD" is replaced with "S$".
        String currencySymbol = java.util.Currency.getInstance(getCurrency()).getSymbol();

        if (currencySymbol.equals("SGD")) {
            currencySymbol = "S$";
        }

        return currencySymbol;
    }

    @Override
    public String getDisplayPrice() {
        // The symbol is fetched outside the try below, so an invalid currency code throws here
        // instead of reaching the String.valueOf fallback.
        StringBuilder displayPriceBuilder = new StringBuilder(getCurrencySymbol());

        String amountFormatted;

        double amount = getPrice();
        String currencyCode = getCurrency();

        try {
            java.util.Currency currency = java.util.Currency.getInstance(currencyCode);
            Locale locale = Locale.getDefault();
            // Use the first locale whose currency matches, to format the amount in that locale's style
            for (Locale tempLocale : NumberFormat.getAvailableLocales()) {
                try {

                    if (currency.equals(java.util.Currency.getInstance(tempLocale))) {
                        locale = tempLocale;
                        break;
                    }
                } catch (IllegalArgumentException ignore) {
                }
            }

            // If no available locale uses the currency, the default locale is kept; with a
            // US-style locale, 1200.5 formats as "1,200.5".
            NumberFormat decimalFormat = NumberFormat.getNumberInstance(locale);
            amountFormatted = decimalFormat.format(amount);
        } catch (Exception ignored) {
            // Any formatting failure uses Double's plain text, so 1200.5 stays "1200.5".
            amountFormatted = String.valueOf(amount);
        }

        displayPriceBuilder.append(amountFormatted);

        return displayPriceBuilder.toString();
    }

    @Override
    public double getPrice() {
        // Micros are millionths of the currency unit: 1990000 becomes 1.99, and a missing field
        // gives 0.
        return (double) mParsedJson.optLong("priceAmountMicros") / 1000000D;
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getItemType() {
        return "inapp";
    }

    @Override
    public double getRewardPoints() {
        return 0D;
    }

    @Override
    public double getRewardBonusPoints() {
        return 0D;
    }

    @Override
    public DiscountPromotionInfo getDiscountPromotionInfo() {
        return null;
    }
}
