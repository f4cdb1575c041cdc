/*
 * Reacts to an ApiResult for an Activity in one of three modes chosen at construction. Mode 0
 * posts a push-status update on success, and mode 1 clears the account and refreshes. Any other
 * mode, including the 2 fixed by the two-argument constructor, handles account-linking errors.
 * Most failures show an error toast chosen by result code.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kotlin.Unit;

public final class ResultHandler implements ApiResultListener {
    public final Activity activity;
    public final int mode;
    public final AccountController callback;

    /**
     * Fixes mode 2, so onResult takes the default branch.
     */
    public ResultHandler(AccountController callback, Activity activity) {
        this.mode = 2;

        this.callback = callback;
        this.activity = activity;
    }

    public ResultHandler(int mode, AccountController callback, Activity act) {
        this.mode = mode;
        this.activity = act;
        this.callback = callback;
    }
    
    @Override
    public final void onResult(ApiResult result) {
        int mode = this.mode;
        Activity activity = this.activity;
        AccountController callback = this.callback;
        switch (mode) {
            // On success, a CallbackAction built with 4 is wrapped in a PushStatusRunnable and
            // posted to the UI thread.
            case 0:
                if (!result.success) {
                    ErrorToasts.show(activity, result.code);
                } else {
                    CallbackAction action = new CallbackAction(callback, 4);
                    UiThread.post(activity, new PushStatusRunnable(activity, callback, action, 0));
                }
                return;
            // On success, the account is set to null and then the controller refreshes; a failure
            // shows a toast.
            case 1:
                if (!result.success) {
                    ErrorToasts.show(activity, result.code);
                } else {
                    callback.setAccount(null);
                    callback.refresh();
                }
                return;
            default:
                if (!result.success) {
                    ServiceContainer services = SharedServiceHolder.services;
                    int code = result.code;
                    // -501: the user cancelled, nothing to report
                    if (code != -501) {
                        // Codes -122 and -121 skip the toast and branch on the current config. An
                        // unlinked account gets an Activity_Close event, and a linked one gets an
                        // alert or a switch prompt.
                        if (code != -122 && code != -121) {
                            ErrorToasts.show(activity, code);
                        } else {
                            String name = ConfigConstants.NAME;
                            ConfigConstants config = AppContextHolder.current;
                            boolean accountLinked = config.accountLinked;
                            if (!accountLinked) {
                                // The code and message travel in a nested "error" bundle inside
                                // the intent, sent as an ActivityResultEvent built with 15019.
                                Intent intent = new Intent();
                                Bundle extras = new Bundle();
                                extras.putInt("errorCode", code);
                                extras.putString("errorMsg", result.message);
                                Unit unit = Unit.a;
                                intent.putExtra("error", extras);
                                ActivityResultEvent event = new ActivityResultEvent(15019, intent);
                                EventBus.post(event, "Activity_Close");
                            } else {
                                boolean allowSwitch = config.allowSwitch;
                                // When switching is not allowed, the resource-id fields are set to
                                // -1 and the text fields hold two localized strings before the
                                // dialog is shown.
                                if (!allowSwitch) {
                                    AlertBuilder builder = new AlertBuilder(activity);
                                    String text = ServiceContainer.localize("alert_duplication_account_head_label_title");
                                    builder.titleResId = -1;
                                    builder.title = text;
                                    text = ServiceContainer.localize("errorui_account_connected_label_title");
                                    builder.messageResId = -1;
                                    builder.message = text;
                                    builder.create().show();
                                } else {
                                    // Otherwise the user is asked to confirm a switch, with a
                                    // PushStatusRunnable over services and callback as the
                                    // follow-up.
                                    AccountPrompts.confirmSwitch(activity, new PushStatusRunnable(activity, services, callback));
                                }
                            }
                        }
                    }
                } else {
                    // Success in this mode posts the same runnable type, with NoOpAction instead
                    // of a CallbackAction.
                    NoOpAction action = NoOpAction.INSTANCE;
                    UiThread.post(activity, new PushStatusRunnable(activity, callback, action, 0));
                }
        }

    }
}
