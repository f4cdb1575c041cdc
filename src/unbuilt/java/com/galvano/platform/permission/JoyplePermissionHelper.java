/*
 * Asks for Android runtime permissions and reports each outcome through an IPermissionCallback
 * with a PermissionStatus. RequestPermission checks the activity, the manifest and the current
 * grant. Only when something is still missing does it register the request in a static map keyed
 * by request code and ask through a_2.a. The Activity forwards its result to
 * OnRequestPermissionsResult, which finds the entry, reports the grant or opens a detail view or
 * this app's settings page, then removes the entry and calls back. Static fields carry state
 * between these steps: permissionFlag, set under LOCK, allows one detail view at a time, and
 * preShowDetailView, settingRequestCode, snackBarDetailClick and _enableChoiceStr pass state
 * between calls. ShowPermissionSnack shows a prompt whose action opens the same detail view.
 */
package com.galvano.platform.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.a.a_2;
import android.support.v4.content.b;

import com.b.a.b_2;
import com.galvano.android.database.LanguageDataAdapter;
import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.ActivityResultHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 延伸出來請求Dangerous Permission。結果經由IPermissionCallback回調。
 * 設定<param>SetAutoOpenPermissionView<param/>成true啟用權限詳細View顯示。權限詳細View會有需求權限來源名稱和描述
 *
 * Activity需轉呼叫請求權限回調：

 @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        JoyplePermissionHelper.OnRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

 */

public class JoyplePermissionHelper {
//=============================================================================
// private
//=============================================================================
    ///<summary>
    ///TAG
    ///</summary>
    private static String TAG = "[JoyplePermissionHelper] ";
    ///<summary>
    ///Android權限字首
    ///</summary>
    private static final String PERMISSION_PREFIX = "android.permission.";

    ///<summary>
    ///JoyplePermissionHelper Activity
    ///</summary>
    private static final String PERMISSION_ACTIVITY = "com.galvano.platform.permission.ui.PermissionActivity";

    ///<summary>
    ///RequestPermission 請全傳送Key
    ///</summary>
    private static final String PERMISSION_REQUEST_KEY = "permission_request_key";

    ///<summary>
    ///是否啟用選項
    ///</summary>
    private static final String PERMISSION_ENABLE_CHOICE_KEY = "permission_enable_choice";

    ///<summary>
    ///RequestPermission 請求名稱Key
    ///</summary>
    private static final String PERMISSIONS_NAME_KEY = "permissions_name_key";

    ///<summary>
    ///請求權限 request code
    ///</summary>
    private static final int UI_PERMISSION_REQUEST_CODE = 25001;
    /**
     * Request code for the app settings page opened after a denial. It stays apart from 25001, the
     * detail view's code.
     */
    private static final int UI_PERMISSION_SETTING_REQUEST_CODE = 25002;

    ///<summary>
    ///RequestPermissionList
    ///</summary>
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, RequestPermission> requestPermissionList = new HashMap<>();
    ///<summary>
    ///LOCK Object
    ///</summary>
    private static final Object LOCK = new Object();
    ///<summary>
    ///Open Permission Activity flag
    ///</summary>
    private static boolean permissionFlag = false;
    ///<summary>
    ///是否自動
    ///</summary>
    private static boolean autoOpenPermissionView = true;
    ///<summary>
    ///Snack bar detail action clicked
    ///</summary>
    private static boolean snackBarDetailClick = false;

    /**
     * Set to true only by the public array ShowDetailPermissionView, just before it opens the
     * view. OnRequestPermissionsResult reads it to choose the settings branch and clears it in
     * both denial branches.
     */
    private static boolean preShowDetailView = false;

    ///<summary>
    ///啟用選項
    ///</summary>
    private static boolean _enableChoiceStr = false;

    /**
     * Holds one request code at a time, shared by both settings-page listeners, which look up
     * their entry with it. It is -1 until a settings page has been opened.
     */
    private static int settingRequestCode = -1;

    /**
     * 取得Permission 請求揀值
     * @param permission
     * @return
     */
    private static String GetPermissionName(String permission){
        // Keeps the text after the last dot, so "android.permission.CAMERA" gives "CAMERA". A bare
        // "CAMERA" stays unchanged because lastIndexOf returns -1 and the substring then starts at
        // 0.
        return permission.substring(permission.lastIndexOf(".") + 1, permission.length());
    }

    /**
     * 檢查是否存Permission
     * @param permission
     * @return
     */
    private static boolean IsExistPermission(Context context, String permission){
        boolean isExist = false;

        try {
            // Reads the permissions this package requests in its manifest, fetched with the
            // GET_PERMISSIONS flag, for an exact string comparison below.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);

            String permissionsName[] = info.requestedPermissions;

            for(String perm : permissionsName){
                // compareTo returning 0 means an exact, case-sensitive match, and the loop stops
                // at the first one.
                if(perm.compareTo(permission) == 0){
                    isExist = true;
                    break;
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only printed, and the method then reports false.
            e.printStackTrace();
        }

        return isExist;
    }

//=============================================================================
// public
//=============================================================================

    /**
     * 是否啟用權限
     * @param context
     * @param permission
     * @return
     */
    public static boolean IsPermissionGranted(Context context, String permission){

        // The name is normalized to the full form, so "CAMERA" and "android.permission.CAMERA"
        // both become "android.permission.CAMERA".
        String permissions = PERMISSION_PREFIX + GetPermissionName(permission);

        // Counts as granted only when b.b returns PackageManager.PERMISSION_GRANTED.
        return ((b.b(context, permissions) == PackageManager.PERMISSION_GRANTED));

    }

    /**
     * 是否啟用多權限
     * @param context
     * @param permissions
     * @return
     */
    public static boolean IsPermissionGranted(Context context, String[] permissions){
        // Returns false at the first permission not granted. An empty array counts as granted,
        // because the loop never runs and true is returned.
        boolean isGranted = false;

        for (String perm : permissions) {
            if(b.b(context, PERMISSION_PREFIX + GetPermissionName(perm)) != PackageManager.PERMISSION_GRANTED){
              return isGranted;
            }
        }

        isGranted = true;
        return isGranted;
    }

    /**
     * 設取請求權限回調
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void OnRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults){

        // Only codes registered by this class are handled, and any other request code is ignored.
        // This lets the Activity forward every result here.
        if(requestPermissionList.containsKey(requestCode)){
            RequestPermission requestPerm = requestPermissionList.get(requestCode);
            // The platform results are stored on the entry before getGrantResult is read, so the
            // check below reflects this response.
            requestPerm.setRequestResult(permissions, grantResults);

            if(requestPerm.getGrantResult() == PackageManager.PERMISSION_GRANTED){
                if(requestPerm.getCallback() != null){
                    requestPerm.getCallback().callback(PermissionStatus.USER_ALLOWED, requestPerm.getRequestPermissions(), null);
                }

                // After a grant nothing else will resolve the entry, so it is dropped here.
                requestPermissionList.remove(requestCode);
            }else{
                // Settings branch: taken only right after the public detail view was shown, and
                // only when PermissionUtils.isPermissionCheck accepts the entry's don't-show
                // names. This app's details page in system settings then opens instead of a denial
                // being reported.
                if(preShowDetailView && PermissionUtils.isPermissionCheck(activity, requestPerm.getDontShowPermissionNames()) == true){
                    // Cleared first so that the next denied result does not take this branch
                    // again.
                    preShowDetailView = false;

                    // Kept in the shared field because the listener below looks the entry up by
                    // this code after the settings page returns.
                    settingRequestCode = requestCode;
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI with this app's package name selects this app's details
                    // page.
                    i.setData(Uri.fromParts("package", activity.getPackageName(), null));

                    ActivityResultHelper.startActivityForResult(activity, UI_PERMISSION_SETTING_REQUEST_CODE, i, new ActivityResultHelper.ActivityResultListener() {
                        @Override
                        public void onActivityResult(int i, Intent intent) {
                            // The result code and intent are ignored, and the outcome comes from
                            // checking the permissions again.
                            RequestPermission requestPerm = requestPermissionList.get(settingRequestCode);

                            if(requestPerm != null){
                                // Removed before the callback, so a callback that starts a new
                                // request finds no stale entry under this code.
                                requestPermissionList.remove(settingRequestCode);

                                if(requestPerm.getCallback() != null){
                                    // Every requested permission is checked again, so the status is
                                    // USER_ALLOWED only when all of them are granted.
                                    if(IsPermissionGranted(activity, requestPerm.getRequestPermissionWithStr())){
                                        requestPerm.getCallback().callback(PermissionStatus.USER_ALLOWED, requestPerm.getRequestPermissions(), null);
                                    }else{
                                        requestPerm.getCallback().callback(PermissionStatus.USER_DENIED, requestPerm.getRequestPermissions(), null);
                                    }
                                }
                            }
                        }
                    });

                }else{
                    // Cleared here as well, so a flag left over from an earlier detail view cannot
                    // redirect a later denial to settings.
                    preShowDetailView = false;

                    // When auto view is on, a description exists and no detail view is open, the
                    // entry stays registered. The detail view listener finishes it, using the code
                    // sent under PERMISSION_REQUEST_KEY.
                    if(autoOpenPermissionView && requestPerm.getExistDesc() && !permissionFlag){
                        Bundle bundle = new Bundle();
                        bundle.putInt(PERMISSION_REQUEST_KEY, requestPerm.getRequestCode());
                        bundle.putBoolean(PERMISSION_ENABLE_CHOICE_KEY, _enableChoiceStr);
                        // Only the permissions still needed are sent to the view. The public
                        // ShowDetailPermissionView sends all requested permissions instead.
                        bundle.putStringArray(PERMISSIONS_NAME_KEY, requestPerm.getNeedPermissionsWithStr());

                        PermissionUtils.saveLocalPermissionCheck(activity, requestPerm.getDontShowPermissionNames());
                        // isRequestPermission is true, so when this view closes its listener goes
                        // to settings or reports USER_DENIED, not DETAIL_VIEW_CLOSE.
                        ShowDetailPermissionView(activity, true, bundle);
                    }else{
                        //remove Request object.
                        requestPermissionList.remove(requestCode);

                        if(requestPerm.getCallback() != null){
                            // Only this denial path attaches a USER_DENIED exception. The settings
                            // and detail-view paths report denial with a null exception.
                            JoyplePermissionException.JoyplePermissionExceptionType type = JoyplePermissionException.JoyplePermissionExceptionType.USER_DENIED;
                            requestPerm.getCallback().callback(PermissionStatus.USER_DENIED, requestPerm.getRequestPermissions(), JoyplePermissionException.getExceptionTemplate(type));
                        }
                    }
                }
            }
        }
    }

    /**
     * The overloads without enableChoice pass false, and the single-permission forms wrap the name
     * in a one-element array.
     */
    public static void RequestPermission(Activity activity, String permission, IPermissionCallback callback){
        RequestPermission(activity, new String[]{permission}, false, callback);
    }

    public static void RequestPermission(Activity activity, String permission, boolean enableChoice, IPermissionCallback callback){
        RequestPermission(activity, new String[]{permission}, enableChoice, callback);
    }

    public static void RequestPermission(Activity activity, String[] permissions, IPermissionCallback callback){
        RequestPermission(activity, permissions, false, callback);
    }

    /**
     * 請求權限
     * @param activity
     * @param permissions
     * @param enableChoice
     */
    public static void RequestPermission(Activity activity, String[] permissions, boolean enableChoice, IPermissionCallback callback){
        // A null callback is only logged. The request still goes ahead, and its outcome is then
        // not reported.
        if(callback == null){
            JoypleLogger.d(TAG + "permission callback is null");
        }

        // A null array ends the call here with no callback.
        if(permissions == null){
            JoypleLogger.d(TAG + "String permissions is null");
            return;
        }

        RuntimePermissions[] runtimePermissionses = new RuntimePermissions[permissions.length];

        for(int i = 0; i < runtimePermissionses.length; i++){
            // Each name maps to a RuntimePermissions entry, in the order given.
            runtimePermissionses[i] = RuntimePermissions.getRuntimePermissions(permissions[i]);
        }

        RequestPermission requestPermission = new RequestPermission(activity, runtimePermissionses, callback);

        // Checks run in order: null activity, permissions missing from the manifest, then already
        // granted. Only when all of them pass is a dialog requested.
        if(activity == null){
            JoyplePermissionException.JoyplePermissionExceptionType exceptionType = JoyplePermissionException.JoyplePermissionExceptionType.ACTIVITY_NULL;
            if(callback != null){
                callback.callback(PermissionStatus.NOT_OPEND, runtimePermissionses, JoyplePermissionException.getExceptionTemplate(exceptionType));
            }
        }else if(!requestPermission.isExist()){
            JoyplePermissionException.JoyplePermissionExceptionType exceptionType = JoyplePermissionException.JoyplePermissionExceptionType.PERMISSION_NOT_EXIST;
            if(callback != null){
                callback.callback(PermissionStatus.PERMISSION_NOT_EXIST, runtimePermissionses, JoyplePermissionException.getExceptionTemplate(exceptionType));
            }
        }else if(requestPermission.isAllowed()){
            if(callback != null){
                callback.callback(PermissionStatus.USER_ALLOWED, runtimePermissionses, null);
            }
        }else{
            JoypleLogger.d(TAG + "RequestPermission : " + requestPermission.toString());

            // Stored in a shared field, so the detail view opened after a denial gets the
            // enableChoice of the most recent request that reached the dialog.
            _enableChoiceStr = enableChoice;

            // Registered before asking, so the forwarded result can find the entry by its request
            // code.
            requestPermissionList.put(requestPermission.getRequestCode(), requestPermission);
            // Only the permissions still needed are asked for, under the entry's own request code.
            a_2.a(activity, requestPermission.getNeedPermissionsWithStr(), requestPermission.getRequestCode());
        }
    }

    /**
     * 動自權限detail view
     * @param autoOpenPermissionView
     */
    public static void SetAutoOpenPermissionView(boolean autoOpenPermissionView){
        // Read when a result arrives or a snackbar action is clicked, not when the request is
        // made, so a change here also affects requests already waiting.
        JoyplePermissionHelper.autoOpenPermissionView = autoOpenPermissionView;
    }

    /**
     * 是否需要顯示請求權限
     * @param activity
     * @param permission
     * @return
     */
    public static boolean ShouldShowRequestPermissionRationale(Activity activity, String permission){
        // Normalizes the name to the full "android.permission." form before passing it to a_2.a.
        return a_2.a(activity, PERMISSION_PREFIX + GetPermissionName(permission));
    }

    ///<summary>
    ///顯示Permission view
    ///</summary>
    public static void ShowDetailPermissionView(final Activity activity, String permission, boolean enableChoice, IPermissionCallback callback){
        // A single permission is wrapped in a one-element array and goes through the same
        // existence and description checks.
        ShowDetailPermissionView(activity, new String[] { permission }, enableChoice, callback);
    }

    ///<summary>
    ///顯示多Permission view
    ///</summary>
    private static void ShowDetailPermissionView(final Activity activity, final boolean isRequestPermission, Bundle... bundles){
        // Only one detail view at a time: the flag is tested and set under LOCK. A second call
        // while a view is open returns without opening anything and without a callback.
        synchronized (LOCK){
            if(permissionFlag){
                return;
            }else{
                permissionFlag = true;
            }
        }

        try{
            Class<?> permissionClass = Class.forName(PERMISSION_ACTIVITY);
            Intent permissionIntent = new Intent(activity, permissionClass);
            // Only the first bundle is used, and any others are ignored.
            if(bundles != null && bundles.length != 0){
                permissionIntent.putExtras(bundles[0]);
            }

            ActivityResultHelper.startActivityForResult(activity, UI_PERMISSION_REQUEST_CODE, permissionIntent, new ActivityResultHelper.ActivityResultListener() {
                @Override
                public void onActivityResult(int i, Intent intent) {
                    // Cleared as soon as any result arrives, before the checks below, so a new
                    // view can open even when this listener finds no entry.
                    permissionFlag = false;

                    if(intent != null && intent.getExtras() != null){
                        // The view hands the request code back in its result extras, and the value
                        // defaults to -1 when the key is absent.
                        int _Code = intent.getExtras().getInt(PERMISSION_REQUEST_KEY, -1);
                        if(requestPermissionList.containsKey(_Code)){
                            RequestPermission requestPerm = requestPermissionList.get(_Code);

                            if(requestPerm != null && requestPerm.getCallback() != null){
                                // True marks a denial that came from the dialog. False marks the
                                // public detail view, which ends with DETAIL_VIEW_CLOSE.
                                if(isRequestPermission){
                                    // When isDontShowPermission holds, this app's settings page
                                    // opens. Otherwise the request ends as USER_DENIED with no
                                    // exception.
                                    if(requestPerm.isDontShowPermission()){
                                        //need Manual open Permission checkbox.

                                        settingRequestCode = _Code;
                                        preShowDetailView = false;

                                        PermissionUtils.saveLocalPermissionCheck(activity, requestPerm.getDontShowPermissionNames());

                                        Intent settingIntent = new Intent();
                                        settingIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        settingIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));

                                        ActivityResultHelper.startActivityForResult(activity, UI_PERMISSION_SETTING_REQUEST_CODE, settingIntent, new ActivityResultHelper.ActivityResultListener() {
                                            @Override
                                            public void onActivityResult(int i, Intent intent) {
                                                // Same re-check as in OnRequestPermissionsResult:
                                                // USER_ALLOWED only when every requested permission
                                                // is now granted.
                                                RequestPermission requestPerm = requestPermissionList.get(settingRequestCode);

                                                if(requestPerm != null){
                                                    requestPermissionList.remove(settingRequestCode);

                                                    if(requestPerm.getCallback() != null){
                                                        if(IsPermissionGranted(activity, requestPerm.getRequestPermissionWithStr())){
                                                            requestPerm.getCallback().callback(PermissionStatus.USER_ALLOWED, requestPerm.getRequestPermissions(), null);
                                                        }else{
                                                            requestPerm.getCallback().callback(PermissionStatus.USER_DENIED, requestPerm.getRequestPermissions(), null);
                                                        }
                                                    }
                                                }
                                            }
                                        });
                                    }else{
                                        requestPermissionList.remove(_Code);
                                        requestPerm.getCallback().callback(PermissionStatus.USER_DENIED, requestPerm.getRequestPermissions(), null);
                                    }
                                }else{
                                    // The entry is dropped, and the callback gets
                                    // DETAIL_VIEW_CLOSE regardless of what happened inside the
                                    // view.
                                    requestPermissionList.remove(_Code);
                                    requestPerm.getCallback().callback(PermissionStatus.DETAIL_VIEW_CLOSE, requestPerm.getRequestPermissions(), null);
                                }
                            }
                        }
                    }
                }
            });


        }catch (ClassNotFoundException e){
            // The missing class is only printed, and no callback is made.
            e.printStackTrace();
        }
    }

    ///<summary>
    ///show detail view.
    ///</summary>
    public static void ShowDetailPermissionView(final Activity activity, String[] permissions, boolean enableChoice, IPermissionCallback callback){
        //為了檢查有否需求權限，並檢查是否有Android Permission
        RuntimePermissions[] runtimePermissionses = new RuntimePermissions[permissions.length];
        for(int i = 0; i < runtimePermissionses.length; i++){
            runtimePermissionses[i] = RuntimePermissions.getRuntimePermissions(permissions[i]);
        }

        // Built to check manifest presence and descriptions. It is registered only when the view
        // will actually open.
        RequestPermission requestPermission = new RequestPermission(activity, runtimePermissionses, callback);

        // Checks run in order: not in the manifest, then no description. Each ends with one
        // callback and no view.
        if(!requestPermission.isExist()){
            JoyplePermissionException.JoyplePermissionExceptionType exceptionType =JoyplePermissionException.JoyplePermissionExceptionType.PERMISSION_NOT_EXIST;

            if(callback != null){
                callback.callback(PermissionStatus.PERMISSION_NOT_EXIST, runtimePermissionses, JoyplePermissionException.getExceptionTemplate(exceptionType));
            }
        }else if(!requestPermission.getExistDesc()){
            JoyplePermissionException.JoyplePermissionExceptionType exceptionType =JoyplePermissionException.JoyplePermissionExceptionType.NOT_DESC;

            JoypleLogger.d(TAG + "DetailView not open" + exceptionType.getErrorMessage());
            if(callback != null){
                callback.callback(PermissionStatus.DETAIL_NOT_OPEN, runtimePermissionses, JoyplePermissionException.getExceptionTemplate(exceptionType));
            }
        }else{
            // Registered so the view's listener can find the entry from the code returned in its
            // result extras.
            requestPermissionList.put(requestPermission.getRequestCode(), requestPermission);

            Bundle bundle = new Bundle();
            bundle.putInt(PERMISSION_REQUEST_KEY, requestPermission.getRequestCode());
            bundle.putBoolean(PERMISSION_ENABLE_CHOICE_KEY, enableChoice);
            // Lists every requested permission, not only those still needed.
            bundle.putStringArray(PERMISSIONS_NAME_KEY, requestPermission.getRequestPermissionWithStr());
            // Set before opening, so the next denied dialog result handled by
            // OnRequestPermissionsResult may take the settings branch.
            preShowDetailView = true;
            // isRequestPermission is false, so closing this view reports DETAIL_VIEW_CLOSE.
            ShowDetailPermissionView(activity, false, bundle);
        }
    }

    ///<summary>
    ///顯示權限quickview
    ///</summary>

    public static void ShowPermissionSnack(final Activity activity, String permission, long time, IPermissionCallback callback){
        // The time value takes over from LENGTH_INDEFINITE unless it is -1. For example, 3000 sets
        // a duration of 3000, and -1 would keep the indefinite length.
        ShowPermissionSnack(activity, permission, false, com.b.a.a_2.a_3.LENGTH_INDEFINITE, time, callback);
    }

    public static void ShowPermissionSnack(final Activity activity, String permission, com.b.a.a_2.a_3 snackbarLength, IPermissionCallback callback){
        // Passing -1 as the time makes the given length apply.
        ShowPermissionSnack(activity, permission, false, snackbarLength, -1, callback);
    }

    public static void ShowPermissionSnack(final Activity activity, String permission, IPermissionCallback callback){
        // Uses the short length and no choice option.
        JoyplePermissionHelper.ShowPermissionSnack(activity, permission, false, com.b.a.a_2.a_3.LENGTH_SHORT, -1, callback);
    }

    public static void ShowPermissionSnack(final Activity activity, String permission, boolean enableChoice, long time, IPermissionCallback callback){
        ShowPermissionSnack(activity, permission, enableChoice, com.b.a.a_2.a_3.LENGTH_INDEFINITE, time, callback);
    }

    ///<summary>
    ///顯示權限quickview，啟用權限選項
    ///</summary>
    private static void ShowPermissionSnack(final Activity activity, String permission, final boolean _enableChoiceStr, com.b.a.a_2.a_3 snackbarLength, long value, final IPermissionCallback permissionCallback){
        // The short name is used from here on, for example "CAMERA".
        String perm = GetPermissionName(permission);
        final RuntimePermissions runtimePermission = RuntimePermissions.getRuntimePermissions(perm);
        // The status starts as NONE and is changed below only when the manifest check fails.
        runtimePermission.setPermissionStatus(PermissionStatus.NONE);

        // Checks run in order: null activity, not in the manifest, no description, then already
        // granted. Each ends with one callback and no snackbar.
        if(activity == null){
            JoyplePermissionException.JoyplePermissionExceptionType exceptionType = JoyplePermissionException.JoyplePermissionExceptionType.ACTIVITY_NULL;
            JoypleLogger.d(TAG + exceptionType.getErrorMessage());

            if(permissionCallback != null){
                permissionCallback.callback(PermissionStatus.NOT_OPEND, new RuntimePermissions[] { runtimePermission }, JoyplePermissionException.getExceptionTemplate(exceptionType));
            }
        }else if(!IsExistPermission(activity, runtimePermission.getPermissionName())){
            JoyplePermissionException.JoyplePermissionExceptionType exceptionType = JoyplePermissionException.JoyplePermissionExceptionType.PERMISSION_NOT_EXIST;
            JoypleLogger.d(TAG + perm + " " + exceptionType.getErrorMessage());

            runtimePermission.setPermissionStatus(PermissionStatus.PERMISSION_NOT_EXIST);
            if(permissionCallback != null){
                permissionCallback.callback(PermissionStatus.PERMISSION_NOT_EXIST, new RuntimePermissions[] { runtimePermission }, JoyplePermissionException.getExceptionTemplate(exceptionType));
            }
        }else if(!PermissionUtils.existDescription(runtimePermission.getPermission())){
            JoyplePermissionException.JoyplePermissionExceptionType exceptionType = JoyplePermissionException.JoyplePermissionExceptionType.NOT_DESC;
            JoypleLogger.d(TAG + perm + " " + exceptionType.getErrorMessage());

            if(permissionCallback != null){
                permissionCallback.callback(PermissionStatus.SNACKBAR_NOT_OPEN, new RuntimePermissions[] { runtimePermission }, JoyplePermissionException.getExceptionTemplate(exceptionType));
            }
        }else if(IsPermissionGranted(activity, perm)){
            // An already granted permission still reports SNACKBAR_NOT_OPEN. The
            // SNACKBAR_ALREADY_PERMISSION exception tells it apart from the missing-description
            // case.
            JoyplePermissionException.JoyplePermissionExceptionType exceptionType = JoyplePermissionException.JoyplePermissionExceptionType.SNACKBAR_ALREADY_PERMISSION;
            JoyplePermissionException exception = new JoyplePermissionException(exceptionType);
            JoypleLogger.d(TAG + perm + " " + exception.getErrorMessage());

            if(permissionCallback != null){
                permissionCallback.callback(PermissionStatus.SNACKBAR_NOT_OPEN, new RuntimePermissions[] { runtimePermission }, exception);
            }
        }else{
            String desc;
            //Dangerous Group Storage permission something custom text.
            if(runtimePermission.getPermission() == RuntimePermissions.Permission.WRITE_EXTERNAL_STORAGE || runtimePermission.getPermission() == RuntimePermissions.Permission.READ_EXTERNAL_STORAGE){
              desc = LanguageDataAdapter.getInstance().getLocalizeString("permission_writestore_simple_desc");
            }else{
              desc = LanguageDataAdapter.getInstance().getLocalizeString("permission_account_simple_desc");
            }

            // The snackbar is built here on the caller's thread and shown below on the UI thread.
            // Its dismiss and action listeners coordinate through snackBarDetailClick.
            com.b.a.a_2 snackbar = com.b.a.a_2.a((Context)activity).a(desc)
                .a(com.b.a.a.a_2.MULTI_LINE)
                .b(LanguageDataAdapter.getInstance().getLocalizeString("permission_detail"))
                .a(Color.RED)
                //Snack bar dismiss listener.
                .a(new com.b.a.c.b() {
                    @Override
                    public void onShow(com.b.a.a_2 snackbar) {}

                    @Override
                    public void onShown(com.b.a.a_2 snackbar) {}

                    @Override
                    public void onDismiss(com.b.a.a_2 snackbar) {}

                    @Override
                    public void onDismissed(com.b.a.a_2 snackbar) {
                        // If the action was clicked first, the flag is reset and no callback is
                        // made. Any other dismissal reports SNACKBAR_DISMISSED.
                        if(snackBarDetailClick){
                            snackBarDetailClick = false;
                        }else{
                            if(permissionCallback != null){
                                permissionCallback.callback(PermissionStatus.SNACKBAR_DISMISSED, new RuntimePermissions[] { runtimePermission }, null);
                            }
                        }
                    }
                })
                //snack bar clickListener
                .a(new com.b.a.c.a_2() {
                    @Override
                    public void onActionClicked(com.b.a.a_2 snackbar) {
                        JoypleLogger.v(TAG, "snackbar autoOpenPermissionView " + autoOpenPermissionView);
                        // Set before anything else, so the dismiss listener does not also report
                        // SNACKBAR_DISMISSED.
                        snackBarDetailClick = true;

                        RuntimePermissions[] permissions = new RuntimePermissions[] {runtimePermission};

                        // With the automatic view off, the caller gets SNACKBAR_DETAIL and decides
                        // what to show.
                        if(!autoOpenPermissionView){
                            if(permissionCallback != null){
                                permissionCallback.callback(PermissionStatus.SNACKBAR_DETAIL, permissions, null);
                            }
                        }else{
                            // Registered before the permissionFlag check, and removed again when
                            // no view ends up opening.
                            RequestPermission requestPermission = new RequestPermission(activity, permissions, permissionCallback);
                            JoyplePermissionHelper.requestPermissionList.put(requestPermission.getRequestCode(), requestPermission);

                            final Bundle bundle = new Bundle();
                            bundle.putInt(PERMISSION_REQUEST_KEY, requestPermission.getRequestCode());
                            bundle.putBoolean(PERMISSION_ENABLE_CHOICE_KEY, _enableChoiceStr);
                            bundle.putStringArray(PERMISSIONS_NAME_KEY, requestPermission.getRequestPermissionWithStr());

                            synchronized (LOCK){
                                if(permissionFlag){
                                    requestPermissionList.remove(requestPermission.getRequestCode());
                                    // A view that is already open makes this click end without any
                                    // callback.
                                    return;
                                }else{
                                    permissionFlag = true;
                                }
                            }

                            try{
                                Class<?> permissionClass = Class.forName(PERMISSION_ACTIVITY);
                                Intent permissionIntent = new Intent(activity, permissionClass);
                                permissionIntent.putExtras(bundle);
                                ActivityResultHelper.startActivityForResult(activity, UI_PERMISSION_REQUEST_CODE, permissionIntent, new ActivityResultHelper.ActivityResultListener() {
                                    @Override
                                    public void onActivityResult(int i, Intent intent) {
                                        // Cleared on any result, so later views can open.
                                        permissionFlag = false;

                                        if(intent != null && intent.getExtras() != null){
                                            int _Code = intent.getExtras().getInt(PERMISSION_REQUEST_KEY, -1);
                                            if(requestPermissionList.containsKey(_Code)){
                                                // remove both fetches and drops the entry, so
                                                // closing the view ends this request.
                                                RequestPermission requestPerm = requestPermissionList.remove(_Code);

                                                if(requestPerm != null && permissionCallback != null){
                                                    permissionCallback.callback(PermissionStatus.DETAIL_VIEW_CLOSE, requestPerm.getRequestPermissions(), null);
                                                }
                                            }
                                        }
                                    }
                                });


                            }catch (ClassNotFoundException e){
                                e.printStackTrace();
                            }
                        }
                    }
                });

            // -1 selects the length preset, and any other value is passed as the duration instead.
            if(value == -1){
                snackbar.a(snackbarLength);
            }else{
                snackbar.a(value);
            }

            final com.b.a.a_2 _snack = snackbar;
            // Only the showing step is posted to the activity's UI thread. The checks and building
            // above run on the caller's thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    b_2.a(_snack);
                }
            });

        }
    }


    public static void ShowPermissionSnack(final Activity activity, String permission, boolean enableChoice, IPermissionCallback callback) {
        // Uses the short length and passes the given enableChoice on to the detail view.
        ShowPermissionSnack(activity, permission, enableChoice, com.b.a.a_2.a_3.LENGTH_SHORT, -1, callback);
    }

}
