// Stand-in for Google's User Messaging Platform (UMP) SDK, not usable here: the form's dismissal
// listener.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        /** formError is null when the form closed normally. */
        void onConsentFormDismissed(FormError formError);
    }
}
