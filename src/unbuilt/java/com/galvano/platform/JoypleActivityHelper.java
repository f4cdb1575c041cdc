/*
 * Forwards activity lifecycle callbacks into the platform layer. Activity results go first to
 * ActivityResultHelper and reach Joyple only when that helper does not consume them. Permission
 * results pass straight to the permission helper, destroy tears down the shared thread pool and
 * the billing service, and pause, resume and focus changes are only logged.
 */
package com.galvano.platform;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.account.api.ui.Application;
import com.galvano.platform.account.core.Joyple;
import com.galvano.platform.billing.GalvanoIabService;
import com.galvano.platform.permission.JoyplePermissionHelper;

public class JoypleActivityHelper {

	private static final class JoypleActivityHelperHolder {
		public static JoypleActivityHelper instance = new JoypleActivityHelper();
	}

	private static final String TAG = "[JoypleActivityHelper] ";


	public static JoypleActivityHelper getInstance() {
		return JoypleActivityHelperHolder.instance;
	}


	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		JoypleLogger.d(TAG + "onActivityResult() requestCode = %d resultCode = %d", requestCode, resultCode);
        
        // Cleared for request code 15002 whatever the result code, before either handler runs.
        if ( requestCode == 15002) {
            Application.mainFlag = false;
        }
        
		boolean result = false;
		// Returns true only when ActivityResultHelper consumed the result; a result passed on to
		// Joyple yields false whatever Joyple does with it.
		if (!ActivityResultHelper.handleOnActivityResult(requestCode, resultCode, data)) {
			Joyple.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        } else
		     result = true;

		return result;
	}


	public void onDestroy() {
    Log.d ( "Test", "onDestroy : shutdown");
		JoypleLogger.d(TAG + "%s", "onDestroy()");
		// After this, a later execute call builds a new pool, so work submitted after destroy
		// still runs.
		JoypleThreadManager.getInstance().shutdown();
		GalvanoIabService.getInstance().stopService();
	}


	public void onPause() {
		JoypleLogger.d(TAG + "%s", "onPause()");
	}


	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		JoyplePermissionHelper.OnRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}


	public void onResume(Activity activity) {
		JoypleLogger.d(TAG + "%s", "onResume()");
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		JoypleLogger.d(TAG + "%s", "onWindowFocusChanged()");
	}
}
