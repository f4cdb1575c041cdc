/*
 * Wraps a user JSON object, copying five fields into final members. It can rebuild a JSON object
 * from those fields or print them, together with the raw object, as a multi-line debug string.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReferralPaycoUserInfo {
    static {
        LogTagFactory.createLogTag(ReferralPaycoUserInfo.class);
    }

    public final String memberKey;
    public final String maskedMemberId;
    public final long restMileage;
    public final long availableMileage;
    public final long updatedDate;
    /**
     * Kept by reference with every key it holds. toString prints it, but toJson omits it and any
     * keys that were not copied.
     */
    public final JSONObject rawData;

    public ReferralPaycoUserInfo(final JSONObject user) {
        rawData = user;
        // The opt getters never throw. A missing key yields an empty string or 0, so absent
        // mileage cannot be told apart from zero.
        memberKey = user.optString("memberKey");
        maskedMemberId = user.optString("maskedMemberId");
        restMileage = user.optLong("restMileage");
        availableMileage = user.optLong("availableMileage");
        updatedDate = user.optLong("updatedDate");
    }

    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        // Only the five copied fields are written back, under the same keys that were read.
        try {
            json.put("memberKey", memberKey);
            json.put("maskedMemberId", maskedMemberId);
            json.put("restMileage", restMileage);
            json.put("availableMileage", availableMileage);
            json.put("updatedDate", updatedDate);
        }
        catch (JSONException ignored) {}
        // If a put throws, the exception is discarded and the object is returned holding only the
        // fields added before the failure.
        return json;
    }

    @Override
    public String toString() {
        // Each field goes on its own line as "Name = value", and the raw JSON is appended last.
        final StringBuilder sb = new StringBuilder();
        sb.append("JoypleReferralPaycoUserInfo {\n");
        sb.append("MemberKey").append(" = ").append(memberKey).append("\n");
        sb.append("MaskedMemberId").append(" = ").append(maskedMemberId).append("\n");
        sb.append("RestMileage").append(" = ").append(restMileage).append("\n");
        sb.append("AvailableMileage").append(" = ").append(availableMileage).append("\n");
        sb.append("UpdatedDate").append(" = ").append(updatedDate).append("\n");
        sb.append("RawData").append(" = ").append(rawData).append("\n");
        sb.append("}");
        return sb.toString();
    }
}
