/*
 * Coordinates runtime permission work behind a lazily created shared instance: it checks grants,
 * launches a permission activity or the app details settings screen through a proxy activity with
 * callback objects, and turns a status and error type into an ApiResult handed to
 * ResultDispatcher. requestPermission guards against overlapping requests with the isRequesting
 * flag under lock, so a second call while one is active does nothing. The static helpers keep no
 * state and can be called without the instance.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.common.permission.ui.PermissionActivity;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class PermissionHelper {

    public static final String TAG = ClassTagUtils.getTag(PermissionHelper.class);

    /**
     * getInstance returns the value of this lazy holder, which is built from
     * SharedLambdas.PERMISSION_HELPER_FACTORY on first access.
     */
    public static final SynchronizedLazy INSTANCE_LAZY = ValueFactory.wrap(SharedLambdas.PERMISSION_HELPER_FACTORY);
    /**
     * Set under lock by requestPermission; while it is true, further requests return at once.
     */
    public boolean isRequesting;
    public boolean isDenied;
    public boolean isPending;
    public boolean isDone;
    public boolean isEnabled = true;
    /**
     * Monitor guarding the check and set of isRequesting.
     */
    public final Object lock = new Object();

    public final HashMap pendingRequests = new HashMap<>();
    public int requestCode = -1;

    public static final PermissionHelper getInstance() {
        return (PermissionHelper) INSTANCE_LAZY.getValue();
    }

    /**
     * Returns the part starting one past the index given by StringsKt.F; a null permission gives
     * an empty string.
     */
    public static String getPermissionName(String permission) {
        String name = "";
        if (permission != null) {
            int start = StringsKt.F(6, permission, ".") + 1;
            name = permission.substring(start, permission.length());
        }
        return name;
    }

    /**
     * When e.g reports a match against SCHEDULE_EXACT_ALARM, the answer comes from
     * AlarmManager.canScheduleExactAlarms on API 31 and above and is always true below that; every
     * other permission is reduced to its short name, prefixed with android.permission., and
     * counted as granted only when checkSelfPermission returns 0.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean isExactAlarm = kotlin.text.e.g(permission, "SCHEDULE_EXACT_ALARM", false);
        boolean granted = false;
        if (isExactAlarm) {
            if (Build.VERSION.SDK_INT >= 31) {
                Object systemService = context.getSystemService("alarm");
                if (!((AlarmManager) systemService).canScheduleExactAlarms()) {
                    return false;
                }
            }
            return true;
        } else {
            String permissionName = getPermissionName(permission);
            if (PermissionCompat.checkSelfPermission(context, "android.permission." + permissionName) == 0) {
                granted = true;
            }
            return granted;
        }
    }

    /**
     * Status 0 and unknown error types end in a NullPointerException from throw null. Statuses 3,
     * 7, 10 and 12 dispatch a type 1 result that carries only the PermissionState; any other
     * status dispatches a type 0 result with an error code and message derived from errorType.
     */
    public static void dispatchResult(int status, int errorType, String permission, Function1 callback) {
        int code;
        if (status == 0) {
            throw null;
        }
        if (status != 3 && status != 7 && status != 10 && status != 12) {

            PermissionState state = new PermissionState(status, permission);
            String message = "";
            // errorType 1 to 7 maps to codes -600 to -606 in order, and 0 gives -1; for example,
            // errorType 5 gives -604 with the denied-permission message.
            if (errorType != 0) {
                if (errorType == 1) {
                    code = -600;
                } else if (errorType == 2) {
                    code = -601;
                } else if (errorType == 3) {
                    code = -602;
                } else if (errorType == 4) {
                    code = -603;
                } else if (errorType == 5) {
                    code = -604;
                } else if (errorType == 6) {
                    code = -605;
                } else if (errorType == 7) {
                    code = -606;
                } else {
                    throw null;
                }
            } else {
                code = -1;
            }
            // Error type 0 keeps the empty message; this chain accepts the same seven values as
            // the code chain.
            if (errorType != 0) {
                if (errorType == 1) {
                    message = "permission defulat error";
                } else if (errorType == 2) {
                    message = "activity is null";
                } else if (errorType == 3) {
                    message = "Request Dangerous Permission enabled Build version 23+";
                } else if (errorType == 4) {
                    message = "Not android Dangerous Permission or not exist AndroidManifest.xml";
                } else if (errorType == 5) {
                    message = "The user denied android permission";
                } else if (errorType == 6) {
                    message = "Not description";
                } else if (errorType == 7) {
                    message = "Already permission. not show snack bar";
                } else {
                    throw null;
                }
            }
            ApiResult result = new ApiResult();
            result.type = 0;
            result.data = state;
            result.errorCode = code;
            result.message = message;
            ResultDispatcher.dispatch(result, callback);
            return;
        }

        PermissionState state = new PermissionState(status, permission);
        ApiResult result = new ApiResult();
        result.type = 1;
        result.data = state;
        ResultDispatcher.dispatch(result, callback);
    }

    /**
     * The flag is checked and set together under lock, so two threads cannot both start a request;
     * the activity launch runs outside the lock.
     */
    public final void requestPermission(Activity activity, boolean showSnackBar, Bundle... extras) {
        Object lockObject = this.lock;
        synchronized (lockObject) {
            boolean requesting = this.isRequesting;
            if (requesting) {
                return;
            }
            this.isRequesting = true;
            Unit unit = Unit.INSTANCE;
        }
        try {
            // keeps the ClassNotFoundException handler valid for the compiler
            if (false) {
                throw (ClassNotFoundException) null;
            }
            String activityTag = PermissionActivity.l;
            Intent intent = new Intent(activity, PermissionActivity.class);
            // Only the first extras bundle is attached; any further bundles are ignored.
            if (extras.length != 0) {
                intent.putExtras(extras[0]);
            }
            // PermissionActivityCallback receives this helper, the snack-bar flag and the calling
            // activity.
            JoypleProxyActivity.a(activity, intent, new PermissionActivityCallback(this, showSnackBar, activity));
        } catch (ClassNotFoundException classNotFoundException) {
            // A ClassNotFoundException is printed and not rethrown.
            classNotFoundException.printStackTrace();
        }
    }

    /**
     * Opens this app's details page in system settings, identified by a package URI built from the
     * activity's package name; SettingsResultCallback is given the permission, the callback and
     * the snack-bar flag.
     */
    public final void openAppSettings(Activity activity, String permission, boolean showSnackBar, Function1 callback) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        JoypleProxyActivity.a(activity, intent, new SettingsResultCallback(permission, this, activity, callback, showSnackBar));
    }
}
