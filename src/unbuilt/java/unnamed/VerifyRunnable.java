/*
 * Runs one age-verification step from inputs captured at construction. Without the dialog flag, it
 * releases the lock with a passed result. With it, it picks dialog texts from the current and
 * expected age levels and shows the verification dialog, handing the lock to that dialog.
 */
package unnamed;

import android.app.Activity;

public final class VerifyRunnable implements Runnable {

    public final VerifyHolder holder;

    public final AgeLevel expectedLevel;

    public final boolean showDialog;

    public final boolean isMandatory;

    public final LocalizedStrings strings;

    public final Activity activity;

    /**
     * Receives the outcome. This runnable sets it only on the no-dialog path; otherwise the dialog
     * is given the lock.
     */
    public final MutexLock lock;

    public VerifyRunnable(boolean showDialog, boolean isMandatory, VerifyHolder verifyHolder, AgeLevel ageLevel, LocalizedStrings localizedStrings, Activity activity, MutexLock mutexLock) {
        this.showDialog = showDialog;
        this.isMandatory = isMandatory;
        this.holder = verifyHolder;
        this.expectedLevel = ageLevel;
        this.strings = localizedStrings;
        this.activity = activity;
        this.lock = mutexLock;
    }

    @Override
    public final void run() {
        TextTriple texts;
        AgeLevel ageLevel = this.holder.current;
        AgeLevel expectedLevel = this.expectedLevel;
        boolean showDialog = this.showDialog;
        MutexLock mutexLock = this.lock;
        if (showDialog) {
            boolean isMandatory = this.isMandatory;
            LocalizedStrings localizedStrings = this.strings;
            Activity activity = this.activity;
            // A mandatory check where the current level equals the expected one uses three fixed
            // localized texts. Other mandatory checks and all optional checks build their texts
            // from the current level.
            if (isMandatory && ageLevel == expectedLevel) {
                texts = new TextTriple(LocalizedStrings.get("age_verify_desc_required"), LocalizedStrings.get("age_verify_desc_not_found_play_store"), LocalizedStrings.get("age_verify_desc_retry_login"));
            } else if (isMandatory) {
                texts = DialogTextFactory.mandatoryTexts(ageLevel, localizedStrings, activity);
            } else {
                texts = DialogTextFactory.optionalTexts(ageLevel, localizedStrings, activity);
            }
            // Only optional checks show a short message with the first text before the dialog
            // appears.
            if (!isMandatory) {
                SdkCleanup.showMessage(activity, (String) texts.first);
            }
            VerifyDialogs.show(activity, texts, ageLevel, mutexLock, isMandatory);
            return;
        }
        mutexLock.setContentAndUnlock(VerifyResult.PASSED);
    }
}
