/*
 * One activity-result callback whose kind picks the handling. Kind 0 reports a verification
 * outcome to a callback adapter. Kind 1 turns a returned content URI into a cache-directory file
 * and completes a mutex lock with it. Kinds 2 and 3 settle pending requests kept in a
 * PermissionHelper's map. Any other kind reports the exact-alarm permission state. The handler and
 * host objects are cast according to kind, so a kind paired with the wrong objects throws
 * ClassCastException when a result arrives.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.HashMap;

import kotlin.jvm.functions.Function1;

public final class ActivityResultHandler extends ResultCallbackBase {
    /**
     * 0 to 3 have their own cases in onActivityResult; every other value runs the exact-alarm
     * check.
     */
    public final int kind;
    /**
     * Depending on kind this is a CallbackAdapter, a MutexLock or a PermissionHelper.
     */
    public final Object handler;
    /**
     * An Activity for every kind except 3, where it is the CallbackAdapter that receives the
     * result.
     */
    public final Object host;

    /**
     * Fixes kind 1, with the lock as handler and the activity as host.
     */
    public ActivityResultHandler(MutexLock mutexLock, Activity activity, StateHolder stateHolder) {
        super();
        this.kind = 1;
        this.handler = mutexLock;
        this.host = activity;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri data = null;
        Bundle extras = null;
        int kind = this.kind;
        Object host = this.host;
        Object handler = this.handler;
        switch (kind) {
            case 0: {
                CallbackAdapter callback = (CallbackAdapter) handler;
                // Only 15015 counts as success; every other code, RESULT_OK (-1) included, is
                // reported as a cancel with error -510.
                if (resultCode != 15015) {
                    AdResultData result = new AdResultData();
                    result.status = 0;
                    result.errorCode = -510;
                    result.message = "User Cancel";
                    callback.invoke(new AdResultWrapper(result));
                } else {
                    // On success the activity first shows a localized message, then the callback
                    // gets status 1.
                    UiMessages.show((Activity) host, LocalizedStrings.get("ui_chinese_realname_success"));
                    AdResultData result = new AdResultData();
                    result.status = 1;
                    callback.invoke(new AdResultWrapper(result));
                }
                return;
            }
            case 1:
                MutexLock mutexLock = (MutexLock) handler;
                Activity activity = (Activity) host;
                // -1 is Activity.RESULT_OK; any other result code completes the lock with error
                // -501.
                if (resultCode != -1) {
                    AdResultData cancelled = new AdResultData();
                    cancelled.status = 0;
                    cancelled.errorCode = -501;
                    cancelled.message = "USER_CANCELED";
                    ArrayUtils.complete(cancelled, mutexLock);
                    return;
                }
                if (intent != null) {
                    data = intent.getData();
                }
                // A null intent or a null data URI falls through to the -614 failure at the end of
                // this case.
                if (intent != null && data != null) {
                    File cacheDir = activity.getCacheDir();
                    // The file name is looked up only for content URIs. An empty cursor, a missing
                    // column or a null name throws inside the try; the exception is printed. With
                    // no name the file would be the cache directory itself, so the lock is
                    // completed with error -614 instead.
                    boolean isContent = kotlin.text.e.g(data.getScheme(), "content", false);
                    // For example, a file scheme URI never queries the resolver, keeps this empty
                    // name and fails with -614.
                    String displayName = "";
                    if (isContent) {
                        Cursor cursor = activity.getContentResolver().query(data, null, null, null, null);
                        if (cursor != null) {
                            try {
                                cursor.moveToNext();
                                String name = cursor.getString(cursor.getColumnIndex("_display_name"));
                                // Forces a NullPointerException on a null name, so the catch
                                // leaves displayName empty.
                                name.getClass();
                                displayName = name;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            } finally {
                                // Closed in finally whether or not reading the row threw.
                                cursor.close();
                            }
                        }
                    }
                    if (displayName.isEmpty()) {
                        AdResultData failed = new AdResultData();
                        failed.status = 0;
                        failed.errorCode = -614;
                        failed.message = "Croped Image is Empty";
                        ArrayUtils.complete(failed, mutexLock);
                        return;
                    }
                    // The payload is just a File path under the cache directory built from the
                    // display name; nothing here opens or checks the file.
                    File file = new File(cacheDir, displayName);
                    AdResultData cropped = new AdResultData();
                    cropped.status = 1;
                    cropped.payload = file;
                    ArrayUtils.complete(cropped, mutexLock);
                    return;
                }
                AdResultData empty = new AdResultData();
                empty.status = 0;
                empty.errorCode = -614;
                empty.message = "Croped Image is Empty";
                ArrayUtils.complete(empty, mutexLock);
                return;
            case 2:
                PermissionHelper permissionHelper = (PermissionHelper) handler;
                HashMap requests = permissionHelper.pendingRequests;
                // Only the request stored under the helper's active request code is handled; if
                // none is pending, nothing is dispatched.
                PendingPermission pending = (PendingPermission) requests.get(permissionHelper.activeRequestCode);
                if (pending != null) {
                    PermissionLabel permission = pending.permission;
                    // Removed before dispatching, so a repeated result for the same code finds
                    // nothing.
                    requests.remove(Integer.valueOf(permissionHelper.activeRequestCode));
                    Function1 callback = pending.callback;
                    // The outcome comes from the current permission state, not from resultCode:
                    // granted dispatches (3, 0), denied dispatches (4, 5).
                    if (PermissionHelper.hasPermission((Activity) host, permission.getShortName())) {
                        PermissionHelper.dispatchResult(3, 0, permission.getShortName(), callback);
                        return;
                    } else {
                        PermissionHelper.dispatchResult(4, 5, permission.getShortName(), callback);
                        return;
                    }
                }
                return;
            case 3:
                PermissionHelper permissionHelper2 = (PermissionHelper) handler;
                HashMap map = permissionHelper2.pendingRequests;
                // Cleared first, so the flag is reset even when the intent or its extras are
                // missing.
                permissionHelper2.awaitingResult = false;
                if (intent != null) {
                    extras = intent.getExtras();
                }
                if (extras != null) {
                    CallbackAdapter callbackAdapter = (CallbackAdapter) host;
                    // The key comes from the intent extras, and is -1 when absent.
                    int requestKey = extras.getInt("permission_request_key", -1);
                    if (map.containsKey(Integer.valueOf(requestKey))) {
                        PendingPermission pending2 = (PendingPermission) map.get(Integer.valueOf(requestKey));
                        if (pending2 != null) {
                            // Dispatches (7, 0) with the pending permission's short name to the
                            // host adapter.
                            PermissionHelper.dispatchResult(7, 0, pending2.permission.getShortName(), callbackAdapter);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                // Ignores resultCode and asks AlarmManager directly whether exact alarms may be
                // scheduled.
                Object systemService = ((Activity) host).getSystemService("alarm");
                // A null service throws here rather than at the cast.
                systemService.getClass();
                if (((AlarmManager) systemService).canScheduleExactAlarms()) {
                    PermissionHelper.dispatchResult(3, 0, "SCHEDULE_EXACT_ALARM", (CallbackAdapter) handler);
                    return;
                } else {
                    PermissionHelper.dispatchResult(4, 5, "SCHEDULE_EXACT_ALARM", (CallbackAdapter) handler);
                    return;
                }
        }
    }

    /**
     * General constructor; kind must match the object types its branch casts handler and host to.
     */
    public ActivityResultHandler(int kind, Object handler, Object host) {
        super();
        this.kind = kind;
        this.handler = handler;
        this.host = host;
    }

    /**
     * Fixes kind 4, which falls into the exact-alarm branch and reports to the adapter.
     */
    public ActivityResultHandler(Activity activity, PermissionHelper permissionHelper, CallbackAdapter callbackAdapter) {
        super();
        this.kind = 4;
        this.host = activity;
        this.handler = callbackAdapter;
    }
}
