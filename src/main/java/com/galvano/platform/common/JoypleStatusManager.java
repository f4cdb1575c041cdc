/*
 * Broadcasts Status values to registered callbacks through a singleton. Each notityStatus call
 * hands the status to every registered callback in registration order, on the caller's thread.
 * Adding, removing and notifying all synchronize on one private lock, so a list change waits for
 * any broadcast in progress. Each Status constant carries a string that getValue returns.
 */
package com.galvano.platform.common;

import com.galvano.platform.common.log.JoypleLogger;

import java.util.ArrayList;
import java.util.List;

public class JoypleStatusManager {
    public static JoypleStatusManager GetInstance() { return JoypleStatusHolder.instance; }

    /**
     * An ArrayList accepts duplicates, so a callback added twice is notified twice, and one remove
     * drops only one occurrence.
     */
    private List<IStatusCallback> mJoypleStatusCallback = new ArrayList<>();
    private final Object mAsyncInProgressLock = new Object();

    private JoypleStatusManager() {}

    public interface IStatusCallback {
        void notityStatus(Status status);
    }

    public void addStatusCallback( IStatusCallback statusCallback ){
        synchronized (this.mAsyncInProgressLock) {
            mJoypleStatusCallback.add( statusCallback );
        }
    }

    public void removeStatusCallback( IStatusCallback statusCallback ){
        synchronized (this.mAsyncInProgressLock) {
            JoypleLogger.d("JoypleStatusManager remove");
            mJoypleStatusCallback.remove( statusCallback );
        }
    }

    /**
     * Callbacks run while the lock is held. A callback must not add or remove callbacks during
     * this call, because the list would then change inside the for-each loop.
     */
    public void notityStatus(Status status) {
        synchronized (this.mAsyncInProgressLock) {
            JoypleLogger.d("JoypleStatusManager + Test status cnt : "+ mJoypleStatusCallback.size() );

            for(IStatusCallback statusCallback : mJoypleStatusCallback) {
                statusCallback.notityStatus(status);
            }
        }
    }

    /**
     * The holder class is loaded, and the instance created, on the first GetInstance call.
     */
    private static final class JoypleStatusHolder {
        public static final JoypleStatusManager instance = new JoypleStatusManager();
    }

    public enum Status {
        JOYPLE_POLICY_START("OnPolicyStart"),
        JOYPLE_POLICY_SHOW("OnPolicyShow"),
        JOYPLE_POLICY_END("OnPolicyEnd"),
        JOYPLE_AUTH_SHOW("OnAuthShow"),
        BILLING_EXTERNAL_PURCHASE("OnExternalPurchase"),
        BILLING_GOOGLE_PENDING_SUCCESS("OnGooglePendingSuccess"),
        SURVEY_EXPIRED("OnSurveyExpired"),
        SURVEY_ALREADY_JOINED("OnSurveyAlreadyJoined"),
        SURVEY_START("OnSurveyStart"),
        SURVEY_CANCEL("OnSurveyCancel"),
        SURVEY_END("OnSurveyEnd");

        private String mValue;

        Status(String value){
            this.mValue = value;
        }

        /**
         * Returns the string given to the constant, for example "OnPolicyStart" for
         * JOYPLE_POLICY_START.
         */
        public String getValue(){
            return mValue;
        }
    }
}
