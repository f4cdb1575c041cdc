/*
 * A plain holder for a referral credit list (a total, account details, two flags and the raw JSON)
 * that is registered with TypeRegistry when the class first initializes.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ReferralCreditList {
    public ArrayList accountDetails;
    public boolean primaryFlag;
    public boolean secondaryFlag;
    public JSONObject rawData;
    public int total;

    static {
        TypeRegistry.register(ReferralCreditList.class);
    }

    @Override
    public final String toString() {
        // Builds a multi-line dump with labelled lines for the total, the details and the raw
        // data; the two flags are appended after the details.
        StringBuilder sb = new StringBuilder("JoypleReferralCreditList {\nTotal = ");
        sb.append(this.total);
        sb.append("\nAccountDetails = ");
        sb.append(this.accountDetails);
        sb.append("");
        sb.append(this.primaryFlag);
        sb.append("");
        sb.append(this.secondaryFlag);
        sb.append("\nRawData = ");
        sb.append(this.rawData);
        sb.append("\n}");
        return sb.toString();
    }
}
