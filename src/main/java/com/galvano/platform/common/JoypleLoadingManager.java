/*
 * Keeps one reference-counted loading dialog per activity, keyed by the activity's local class
 * name. The public showProgress and hideProgress post their work to the activity's UI thread.
 * There they look up or create a JoypleLoadingInfo and raise or lower its count. The dialog is
 * shown on the first request and dismissed when the count falls to zero, and hideProgress then
 * drops the entry. The manifest flag read by initialize and the value from setRunJoypleUI together
 * decide whether showProgress does anything. clear tears every entry down at once.
 */
package com.galvano.platform.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galvano.platform.R;
import com.galvano.platform.account.JoypleThemeType;
import com.galvano.platform.common.core.JR;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;

import java.util.HashMap;
import java.util.Map;

public class JoypleLoadingManager {
    private final static String TAG = JoypleUtil.GetClassTagName(JoypleLoadingManager.class);
    static String getTag(){ return TAG ;};

    /**
     * Defaults to true, and initialize overwrites it only when the manifest carries the key.
     */
    private boolean mbEnableLoading = true;
    private boolean mbRunJoypleUI = false;
    /**
     * Keyed by Activity.getLocalClassName, so two live instances of the same activity class share
     * one entry and one count.
     */
    private final Map<String, JoypleLoadingInfo> mJoypleLoadings = new HashMap<>();

    /**
     * The holder class is loaded, and INSTANCE created, the first time GetInstance is called.
     */
    public static JoypleLoadingManager GetInstance() { return JoypleLoadingManagerHolder.INSTANCE; }

    private static class JoypleLoadingManagerHolder {
        public static final JoypleLoadingManager INSTANCE = new JoypleLoadingManager();
    }
    private JoypleLoadingManager() {}

    /**
     * Each entry's count is lowered by one, and any dialog still showing is then dismissed before
     * its entry is removed.
     */
    public void clear(){
        JoypleLogger.d(TAG + " clear all loading dialogs");
        // hideProgress dismisses only when the count reaches zero. For a count of 3 it becomes 2
        // and the dialog stays up, so the extra isShowing check is what closes it.
        for(JoypleLoadingInfo joypleLoadingInfo : mJoypleLoadings.values()){
            if(joypleLoadingInfo == null) continue;

            joypleLoadingInfo.hideProgress();
            if(joypleLoadingInfo.isShowing()) {
                joypleLoadingInfo.joypleLoadingDialog.dismiss();
            }
        }

        // Entries go regardless of their remaining count, so the next showProgress builds a fresh
        // entry starting at 0.
        mJoypleLoadings.clear();
    }

    /**
     * The returned dialog is not entered in the map, so this manager never shows, counts or
     * dismisses it.
     */
    public JoypleLoadingDialog createJoypleLoadingDialog(Context context, boolean isFocusAble){
        return new JoypleLoadingDialog(context, isFocusAble);
    }

    /**
     * Pairs one dialog built on the activity with the number of showProgress calls not yet matched
     * by hideProgress.
     */
    class JoypleLoadingInfo {
        private JoypleLoadingDialog joypleLoadingDialog;
        private String activityName;
        private int loadingCnt;

        JoypleLoadingInfo(@NonNull Activity activity) {
            // Focusable, so the dialog's show() copies the activity's system UI visibility and
            // then makes the window focusable.
            this.joypleLoadingDialog = new JoypleLoadingDialog(activity, true);
            this.activityName = activity.getLocalClassName();
            loadingCnt = 0;
        }

        boolean isShowing(){
            return this.joypleLoadingDialog.isShowing();
        }

        void showProgress(){
            ++loadingCnt;
            JoypleLogger.d(TAG+"[ " + activityName + " ] showProgress loadingCnt : " + loadingCnt);

            // On the first call the count is 1 and the dialog is shown. On a second call the count
            // is 2 and the dialog is already showing, so nothing happens. A count above 1 with the
            // dialog not showing shows it again.
            if(loadingCnt > 1 && joypleLoadingDialog.isShowing()) { return; }
            joypleLoadingDialog.show();
        }

        void hideProgress(){
            --loadingCnt;
            JoypleLogger.d(TAG+"[ " + activityName + " ] hideProgress loadingCnt : " + loadingCnt);

            // Going from 2 to 1 returns here with the dialog still up. Going from 1 to 0 falls
            // through to the dismissal.
            if(loadingCnt > 0) { return; }

            // A negative count means more hides than shows; it is only logged and not reset.
            if(loadingCnt < 0) {
                JoypleLogger.d(TAG+"loadingCnt < 0, Make sure it is called multiple times");
            }

            if(joypleLoadingDialog.isShowing()){
                joypleLoadingDialog.dismiss();
            }
        }

        /**
         * The manager removes the entry once this holds, so its count restarts at 0 on the next
         * showProgress.
         */
        boolean isDelete() {
            return loadingCnt <= 0;
        }
    }

    public void hideProgress( Activity activity )
    {
        if (activity == null) return;

        // The lookup and the count change run on the UI thread, which is also where showProgress's
        // work runs, so the two are applied in posting order.
        activity.runOnUiThread( () -> {
            JoypleLoadingInfo joypleLoadingInfo = mJoypleLoadings.get(activity.getLocalClassName());

            // Reached for a hide with no earlier show, or after clear or a previous hide already
            // removed the entry.
            if(joypleLoadingInfo == null) {
                JoypleLogger.d(TAG + " Error not find Activity : " + activity.getLocalClassName());
                return;
            }

            joypleLoadingInfo.hideProgress();

            if(joypleLoadingInfo.isDelete()) {
                mJoypleLoadings.remove(activity.getLocalClassName());
            }
        });
    }

    /**
     * Reads the application's meta-data. If the key is missing or the package lookup fails,
     * mbEnableLoading keeps its current value. It must run before showProgress for the flag to
     * apply.
     */
    public void initialize(Context context) {
        try {
            ApplicationInfo App_Info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA
            );

            if (App_Info.metaData != null
                    && App_Info.metaData.containsKey("joyple:enable_loading_bar")) {
                mbEnableLoading =  App_Info.metaData.getBoolean("joyple:enable_loading_bar");
            }

        } catch (PackageManager.NameNotFoundException e) {
            JoypleLogger.d(TAG + " Could not get package name " + e);
        }

        JoypleLogger.d(TAG + "Joyple Loading Enable : " + mbEnableLoading);
    }

    /**
     * Runs on the calling thread rather than being posted. It needs a non-null activity, and it
     * reports false when no entry exists for its class name.
     */
    public boolean isLoading(Activity activity) {
        JoypleLoadingInfo joypleLoadingInfo = mJoypleLoadings.get(activity.getLocalClassName());
        if( joypleLoadingInfo == null ) {
            return false;
        }
        return joypleLoadingInfo.isShowing();
    }

    /**
     * When true, showProgress proceeds even if the manifest turned loading off.
     */
    public void setRunJoypleUI( boolean b ) {
        this.mbRunJoypleUI = b;
    }

    public void showProgress( final Activity activity )
    {
        if (activity == null) return;
        // If the manifest sets false and setRunJoypleUI was never called with true, no dialog
        // appears. Either flag being true lets the call through.
        if (mbRunJoypleUI == false && mbEnableLoading == false) return;

        try
        {
            activity.runOnUiThread( () -> {
                JoypleLoadingInfo joypleLoadingInfo = mJoypleLoadings.get(activity.getLocalClassName());

                // An entry whose dialog was built on a destroyed activity is replaced, and the new
                // entry starts at count 0. This drops any unmatched count from the old activity.
                if(joypleLoadingInfo == null
                        || ((Activity) joypleLoadingInfo.joypleLoadingDialog.mContext).isDestroyed()) {
                    joypleLoadingInfo = new JoypleLoadingInfo(activity);
                    mJoypleLoadings.put(activity.getLocalClassName(),joypleLoadingInfo);
                }

                joypleLoadingInfo.showProgress();
            } );
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * A loading dialog with a transparent window and an animated progress image.
     * setCancelable(false) stops the back key or an outside touch from closing it.
     */
    public static class JoypleLoadingDialog extends Dialog {
        private Context mContext;
        /**
         * When true, show() casts mContext to Activity, so focusable dialogs need an Activity
         * context.
         */
        boolean mbIsFocusAble;

        public JoypleLoadingDialog(@NonNull Context context, boolean isFocusAble) {
            super(context);
            mContext = context;
            mbIsFocusAble = isFocusAble;
            setCancelable( false );
        }

        @Override
        protected void onCreate( Bundle savedInstanceState )
        {
            super.onCreate( savedInstanceState );
            // Window features must be requested before setContentView, or Android throws.
            requestWindowFeature( Window.FEATURE_NO_TITLE );
            getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
            // The layout and the view id are resolved by name through JR. That lookup yields 0 for
            // an unknown name, or -1 when no main context is set.
            setContentView( JR.layout( "custom_progress" ) );

            ImageView ivProgress = findViewById( JR.id( "iv_progress" ) );
            // The image resource comes from the theme in the auth info held by
            // JoypleGameInfoManager.
            JoypleThemeType joypleThemeType = JoypleGameInfoManager.GetInstance().getJoypleAuthInfo().getTheme();
            ivProgress.setBackgroundResource( JoypleThemeType.getThemeColors( joypleThemeType, getContext() ).getProgressImage() );

            Animation animation = AnimationUtils.loadAnimation( getContext(), R.anim.progress_style );
            ivProgress.startAnimation( animation );
        }

        @Override
        public void show() {
            Window window = getWindow();
            // Without a window there is nothing to flag, so the dialog is shown plainly.
            if (window == null) {
                super.show();
                return;
            }

            // The window is marked not focusable while it is added, so adding it does not take
            // focus. For focusable dialogs, the activity's system UI visibility is copied onto the
            // dialog's decor view first, and the flag is cleared afterwards.
            window.setFlags( WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE );
            super.show();
            if (mbIsFocusAble) {
                window.getDecorView().setSystemUiVisibility( ((Activity) mContext).getWindow().getDecorView().getSystemUiVisibility() );
                window.clearFlags( WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE );
            }
        }
    }
}
