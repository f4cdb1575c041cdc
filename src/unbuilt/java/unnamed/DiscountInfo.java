/*
 * Wraps an org.json object together with an int kind, and in the constructor reads the keys of one
 * of three JSON layouts chosen by kind. Kind 2 reads promotion keys and their condition at the top
 * level, kind 1 reads expiration_date and point, and every other kind reads price keys, three
 * optional nested objects and a condition_types array. All reads use the opt accessors, which
 * return defaults instead of throwing when a key is missing or of another type, so a sparse object
 * passes through without error. toString pretty-prints the stored object for kinds 0 and 2.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DiscountInfo {
    /**
     * Stored by reference as passed; toString prints it.
     */
    public final JSONObject json;
    public final int kind; // selects which JSON layout the constructor reads

    /**
     * Both fields are set before the switch, so the kind 2 branch can read through this.json,
     * which is the same object as the json parameter.
     */
    public DiscountInfo(JSONObject json, int kind) {
        this.kind = kind;
        this.json = json;

        // Any kind other than 1 or 2, including 0, falls through to the default layout.
        switch (kind) {
            case 2: {

                json.optLong("promotion_id");
                json.optLong("start_date");
                json.optLong("end_date");
                json.optString("title");
                json.optString("message");

                String targetType = json.optString("target_type");
                // Compares target_type, ignoring case, with EnumNames.targetTypeName of each value
                // from ArrayUtils.enumValues(2) and stops at the first match; with no match the
                // loop simply runs to its end.
                for (int value : ArrayUtils.enumValues(2)) {
                    if (EnumNames.targetTypeName(value).equalsIgnoreCase(targetType)) {
                        break;
                    }
                }

                String conditionType = this.json.optString("condition_type");
                // Same case-insensitive scan as above, for condition_type against
                // EnumNames.conditionTypeName.
                for (int value : ArrayUtils.enumValues(2)) {
                    if (EnumNames.conditionTypeName(value).equalsIgnoreCase(conditionType)) {
                        break;
                    }
                }

                this.json.optDouble("discount_amount");
                this.json.optDouble("default_discount_amount");
                this.json.optString("discount_display_price");
                this.json.optString("default_discount_display_price");

                // optJSONObject yields null when the key is absent or not an object; then neither
                // nested object is read and both locals stay null.
                JSONObject condition = this.json.optJSONObject("condition");
                JSONObject productDiscount = null;
                JSONObject purchaseLimit = null;
                if (condition != null) {
                    productDiscount = condition.optJSONObject("product_discount");
                    if (productDiscount != null) {
                        productDiscount.optInt("total_quantity");
                        productDiscount.optLong("reference_time_in_seconds");
                        productDiscount.optDouble("discount_percent");
                        productDiscount.optString("platform_device_type");

                        String promotionPeriodicType = productDiscount.optString("promotion_periodic_type");
                        // Scans the values from ArrayUtils.enumValues(4) for a name equal to
                        // promotion_periodic_type, ignoring case.
                        for (int value : ArrayUtils.enumValues(4)) {
                            if (EnumNames.periodicTypeName(value).equalsIgnoreCase(promotionPeriodicType)) {
                                break;
                            }
                        }
                    }

                    // purchase_limit is looked up even when product_discount is absent; each is
                    // read only if present.
                    purchaseLimit = condition.optJSONObject("purchase_limit");
                    if (purchaseLimit != null) {
                        purchaseLimit.optInt("total_quantity");
                        purchaseLimit.optLong("reference_time_in_seconds");
                        String promotionPeriodicType = purchaseLimit.optString("promotion_periodic_type");
                        for (int value : ArrayUtils.enumValues(4)) {
                            if (EnumNames.periodicTypeName(value).equalsIgnoreCase(promotionPeriodicType)) {
                                break;
                            }
                        }
                    }
                }
                break;
            }
            // Kind 1 reads only two top-level keys and no nested objects.
            case 1: {
                json.optLong("expiration_date");
                json.optDouble("point");
                break;
            }
            default: {
                json.optDouble("discount_percent");
                json.optDouble("discount_price");
                json.optDouble("default_discount_price");
                json.optString("discount_display_price");
                json.optString("default_discount_display_price");
                json.optDouble("discounted_price");
                json.optDouble("default_discounted_price");
                json.optString("discounted_display_price");
                json.optString("default_discounted_display_price");

                // Each of the three nested objects is optional; an absent one makes its block
                // below be skipped.
                JSONObject productDiscountPolicy = json.optJSONObject("product_discount_policy");
                JSONObject promotionDiscount = json.optJSONObject("promotion_discount");
                JSONObject preDiscount = json.optJSONObject("iap_discount_coupon");

                if (productDiscountPolicy != null) {
                    productDiscountPolicy.optLong("start_date");
                    productDiscountPolicy.optLong("end_date");
                    productDiscountPolicy.optDouble("discount_percent");
                    productDiscountPolicy.optDouble("discount_amount");
                    productDiscountPolicy.optDouble("default_discount_amount");
                    productDiscountPolicy.optString("discount_display_price");
                    productDiscountPolicy.optString("default_discount_display_price");
                }

                // Reads the same promotion keys and condition structure that kind 2 reads at the
                // top level, here from the nested object.
                if (promotionDiscount != null) {
                   promotionDiscount.optLong("promotion_id");
                   promotionDiscount.optLong("start_date");
                   promotionDiscount.optLong("end_date");
                    promotionDiscount.optString("title");
                    promotionDiscount.optString("message");

                    String targetType = promotionDiscount.optString("target_type");
                    for (int value : ArrayUtils.enumValues(2)) {
                        if (EnumNames.targetTypeName(value).equalsIgnoreCase(targetType)) {
                            break;
                        }
                    }

                    String conditionType = promotionDiscount.optString("condition_type");
                    for (int value : ArrayUtils.enumValues(2)) {
                        if (EnumNames.conditionTypeName(value).equalsIgnoreCase(conditionType)) {
                            break;
                        }
                    }

                    promotionDiscount.optDouble("discount_amount");
                    promotionDiscount.optDouble("default_discount_amount");
                    promotionDiscount.optString("discount_display_price");
                    promotionDiscount.optString("default_discount_display_price");

                    JSONObject productDiscount = null;
                    JSONObject purchaseLimit = null;
                    JSONObject condition = promotionDiscount.optJSONObject("condition");
                    if (condition != null) {
                        productDiscount = condition.optJSONObject("product_discount");
                        if (productDiscount != null) {
                            productDiscount.optInt("total_quantity");
                            productDiscount.optLong("reference_time_in_seconds");
                            productDiscount.optDouble("discount_percent");
                            productDiscount.optString("platform_device_type");

                            String promotionPeriodicType = productDiscount.optString("promotion_periodic_type");
                            for (int value : ArrayUtils.enumValues(4)) {
                                if (EnumNames.periodicTypeName(value).equalsIgnoreCase(promotionPeriodicType)) {
                                    break;
                                }
                            }
                        }

                        purchaseLimit = condition.optJSONObject("purchase_limit");
                        if (purchaseLimit != null) {
                            purchaseLimit.optInt("total_quantity");
                            purchaseLimit.optLong("reference_time_in_seconds");
                            String promotionPeriodicType = purchaseLimit.optString("promotion_periodic_type");
                            for (int value : ArrayUtils.enumValues(4)) {
                                if (EnumNames.periodicTypeName(value).equalsIgnoreCase(promotionPeriodicType)) {
                                    break;
                                }
                            }
                        }
                    }
                }

                if (preDiscount != null) {
                    preDiscount.optLong("coupon_id");
                    preDiscount.optLong("registration_date");
                    preDiscount.optLong("expiration_date");
                    preDiscount.optDouble("discount_percent");
                    preDiscount.optDouble("discount_amount");
                    preDiscount.optDouble("default_discount_amount");
                    preDiscount.optString("discount_display_price");
                    preDiscount.optString("default_discount_display_price");
                }

                // Holds one DiscountType per condition_types entry, in array order.
                ArrayList<DiscountType> conditionTypeList = new ArrayList<>();

                JSONArray conditionTypes = json.optJSONArray("condition_types");
                if (conditionTypes != null) {
                    int i = 0;
                    // The array length is taken once, before the loop starts.
                    for (int count = conditionTypes.length(); i < count; i++) {
                        String typename = conditionTypes.optString(i);
                        DiscountType type = null;
                        // Linear search over DiscountType.values() with a case-insensitive name
                        // comparison; the first match wins.
                        for (DiscountType type2 : DiscountType.values()) {
                            if (StringsKt.equals(type2.name(), typename, true)) {
                                type = type2;
                                break;
                            }
                        }
                        // An entry that matches no constant name becomes DISCOUNT_POLICY, so
                        // whenever the array is present the list ends up with exactly as many
                        // entries as the array.
                        if (type == null) {
                            type = DiscountType.DISCOUNT_POLICY;
                        }
                        conditionTypeList.add(type);
                    }
                }

                break;
            }
        }
    }

    /**
     * Kinds 0 and 2 print the JSON indented by 4 spaces per level; every other kind uses Object's
     * default string of class name and hash code.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 0:
            case 2: {
                // JSONObject.toString(int) declares JSONException; if it throws, the compact
                // single-line form is returned instead.
                try {
                    return json.toString(4);
                } catch (Exception e) {
                    return json.toString();
                }
            }
        }
        return super.toString();
    }
}
