// Stand-in for Google's User Messaging Platform (UMP) SDK, not usable here. Consent is required
// where the device's country (its locale's region, which the real SDK learns from the network)
// is in the EEA, the UK or Switzerland; until the person has chosen there, ads cannot be
// requested. As with the real SDK, either choice lets ads be requested, and the choice is written
// to the app's default SharedPreferences under the IAB TCF keys, where the ad SDK reads it
// (consent to purpose 1 allows personalized ads, its refusal allows limited ads only).
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.List;

public final class UserMessagingPlatform {
    static final List<String> CONSENT_REGION = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
            "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO",
            "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new Info(context.getApplicationContext());
    }

    /** Shows the form only while consent is required and no choice has been made yet. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        Info info = new Info(activity.getApplicationContext());
        if (!info.prefs.contains("required")) {
            listener.onConsentFormDismissed(new FormError(FormError.INVALID_OPERATION, "Consent info has not been requested."));
        } else if (info.prefs.getBoolean("required", false) && !info.prefs.contains("choice")) {
            showForm(activity, info, listener);
        } else {
            listener.onConsentFormDismissed(null);
        }
    }

    /** Lets the person change the choice; an error where no consent is required. */
    public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        Info info = new Info(activity.getApplicationContext());
        if (info.getPrivacyOptionsRequirementStatus() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            listener.onConsentFormDismissed(new FormError(FormError.INVALID_OPERATION, "Privacy options form is not required."));
            return;
        }
        showForm(activity, info, listener);
    }

    private static void showForm(Activity activity, Info info, ConsentForm.OnConsentFormDismissedListener listener) {
        CharSequence app = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        new AlertDialog.Builder(activity)
                .setTitle("Privacy & consent")
                .setMessage(app + " asks for your consent to use your personal data to show you ads.")
                .setCancelable(false)
                .setPositiveButton("Consent", (d, w) -> choose(info, true, listener))
                .setNegativeButton("Do not consent", (d, w) -> choose(info, false, listener))
                .show();
    }

    private static void choose(Info info, boolean consent, ConsentForm.OnConsentFormDismissedListener listener) {
        info.prefs.edit().putBoolean("choice", consent).apply();
        PreferenceManager.getDefaultSharedPreferences(info.context).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", consent ? "1111111111" : "0000000000")
                .apply();
        listener.onConsentFormDismissed(null);
    }

    static final class Info implements ConsentInformation {
        final Context context;
        final SharedPreferences prefs;

        Info(Context context) {
            this.context = context;
            this.prefs = context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             OnConsentInfoUpdateSuccessListener onSuccess,
                                             OnConsentInfoUpdateFailureListener onFailure) {
            String country = context.getResources().getConfiguration().getLocales().get(0).getCountry();
            boolean required = CONSENT_REGION.contains(country);
            prefs.edit().putBoolean("required", required).apply();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("IABTCF_gdprApplies", required ? 1 : 0).apply();
            new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
        }

        @Override
        public boolean canRequestAds() {
            return prefs.contains("required") && (!prefs.getBoolean("required", false) || prefs.contains("choice"));
        }

        @Override
        public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
            if (!prefs.contains("required")) return PrivacyOptionsRequirementStatus.UNKNOWN;
            return prefs.getBoolean("required", false) ? PrivacyOptionsRequirementStatus.REQUIRED
                    : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        }
    }
}
