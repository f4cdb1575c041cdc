/*
 * Turns an activity result into a ResultStatus and hands it to the stored callback through
 * ResultDispatcher. The index given at construction picks the branch. Index 0 always reports
 * success. Any other index reads the result code and the extras. Result code 1 with extras reports
 * the extras' success flag or their error code and type. Any other result code reports a cancel
 * with code -501. Result code 1 without extras delivers nothing, so the callback may never hear
 * back. State 1 means success and state 0 means failure, with errorCode and errorMessage filled in
 * only on failure.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class ResultForwardingListener extends ActivityListenerAdapter {
    @Override
    public final void onCreate(Activity activity, Bundle bundle) {
        int index = this.index;
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        int index = this.index;
    }

    /**
     * Reads callback once up front, and each branch delivers at most one status before returning.
     */
    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        String string2;
        Bundle extras;
        ResultCallback callback = this.callback;
        switch (this.index) {
            // Ignores the request code, result code and intent entirely, so even a canceled
            // activity reports success for index 0.
            case 0: {
                ResultStatus status = new ResultStatus();
                status.state = 1;
                ResultDispatcher.deliver(status, callback);
                return;
            }
            case 1:
                // Only result code 1 opens the extras; for example, a result code of 0 goes
                // straight to the cancel status below.
                if (i2 == 1) {
                    // Called only when the result code is 1, so the intent must be non-null on
                    // that path.
                    extras = intent.getExtras();
                    // A null Bundle ends the method without calling ResultDispatcher, so the
                    // callback gets no status for this result.
                    if (extras != null) {
                        // Bundle.getBoolean returns false for a missing key, so extras without
                        // "success" take the error path.
                        if (extras.getBoolean("success")) {
                            ResultStatus status = new ResultStatus();
                            status.state = 1;
                            ResultDispatcher.deliver(status, callback);
                            return;
                        } else {
                            // Bundle.getInt gives 0 for a missing "error_code", so a failure with
                            // no code is reported with errorCode 0.
                            int i3 = extras.getInt("error_code");
                            string2 = extras.getString("error_type");
                            // A missing "error_type" becomes an empty message, so errorMessage is
                            // never null on this path.
                            if (string2 == null) {
                                string2 = "";
                            }
                            ResultStatus status = new ResultStatus();
                            status.state = 0;
                            status.errorCode = i3;
                            status.errorMessage = string2;
                            ResultDispatcher.deliver(status, callback);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    ResultStatus status = new ResultStatus();
                    status.state = 0;
                    // -501 and the fixed text mark a cancel, and the caller cannot tell it apart
                    // from any other result code that is not 1.
                    status.errorCode = -501;
                    status.errorMessage = "User canceled.";
                    ResultDispatcher.deliver(status, callback);
                    return;
                }
            // Runs the same steps as index 1: result code 1 reads the extras, and any other code
            // reports the -501 cancel.
            case 2:
                if (i2 == 1) {
                    extras = intent.getExtras();
                    if (extras != null) {
                        // Extras with "success" set to true report state 1 with no error fields.
                        if (extras.getBoolean("success")) {
                            ResultStatus status = new ResultStatus();
                            status.state = 1;
                            ResultDispatcher.deliver(status, callback);
                            return;
                        } else {
                            // For example, extras holding error_code 7 and no error_type give
                            // state 0, errorCode 7 and an empty errorMessage.
                            int i3 = extras.getInt("error_code");
                            string2 = extras.getString("error_type");
                            if (string2 == null) {
                                string2 = "";
                            }
                            ResultStatus status = new ResultStatus();
                            status.state = 0;
                            status.errorCode = i3;
                            status.errorMessage = string2;
                            ResultDispatcher.deliver(status, callback);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    ResultStatus status = new ResultStatus();
                    status.state = 0;
                    status.errorCode = -501;
                    status.errorMessage = "User canceled.";
                    ResultDispatcher.deliver(status, callback);
                    return;
                }
            // Index 3 also follows the index 1 steps, including delivering nothing when the result
            // code is 1 and the extras are null.
            case 3:
                if (i2 == 1) {
                    extras = intent.getExtras();
                    if (extras != null) {
                        if (extras.getBoolean("success")) {
                            ResultStatus status = new ResultStatus();
                            status.state = 1;
                            ResultDispatcher.deliver(status, callback);
                            return;
                        } else {
                            int i3 = extras.getInt("error_code");
                            string2 = extras.getString("error_type");
                            if (string2 == null) {
                                string2 = "";
                            }
                            ResultStatus status = new ResultStatus();
                            status.state = 0;
                            status.errorCode = i3;
                            status.errorMessage = string2;
                            ResultDispatcher.deliver(status, callback);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    ResultStatus status = new ResultStatus();
                    status.state = 0;
                    status.errorCode = -501;
                    status.errorMessage = "User canceled.";
                    ResultDispatcher.deliver(status, callback);
                    return;
                }
            // Any index above 3, or a negative one, lands here and behaves like indices 1 to 3.
            default:
                if (i2 == 1) {
                    extras = intent.getExtras();
                    if (extras != null) {
                        if (extras.getBoolean("success")) {
                            ResultStatus status = new ResultStatus();
                            status.state = 1;
                            ResultDispatcher.deliver(status, callback);
                            return;
                        } else {
                            int i3 = extras.getInt("error_code");
                            string2 = extras.getString("error_type");
                            if (string2 == null) {
                                string2 = "";
                            }
                            ResultStatus status = new ResultStatus();
                            status.state = 0;
                            status.errorCode = i3;
                            status.errorMessage = string2;
                            ResultDispatcher.deliver(status, callback);
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    ResultStatus status = new ResultStatus();
                    status.state = 0;
                    status.errorCode = -501;
                    status.errorMessage = "User canceled.";
                    ResultDispatcher.deliver(status, callback);
                    return;
                }
        }
    }

    /**
     * The index is fixed for the listener's lifetime, so one instance always takes the same
     * onActivityResult branch.
     */
    public ResultForwardingListener(ResultCallback resultCallback, int i) {
        this.index = i;
        this.callback = resultCallback;
    }

    private final void handleCreateFirst(Activity activity, Bundle bundle) {}

    private final void handleCreateSecond(Activity activity, Bundle bundle) {}

    private final void handleCreateThird(Activity activity, Bundle bundle) {}

    private final void handleCreateFourth(Activity activity, Bundle bundle) {}

    private final void handleCreateFifth(Activity activity, Bundle bundle) {}

    private final void handlePermissionsFirst(int i, String[] strArr, int[] iArr) {}

    private final void handlePermissionsSecond(int i, String[] strArr, int[] iArr) {}

    private final void handlePermissionsThird(int i, String[] strArr, int[] iArr) {}

    private final void handlePermissionsFourth(int i, String[] strArr, int[] iArr) {}

    private final void handlePermissionsFifth(int i, String[] strArr, int[] iArr) {}


    public final int index;
    public final ResultCallback callback;
}
