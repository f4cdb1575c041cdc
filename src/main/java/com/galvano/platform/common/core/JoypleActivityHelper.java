/*
 * Forwards the host activity's lifecycle callbacks to platform services through one lazily created
 * shared instance. onDestroy shuts down the thread manager and then stops billing.
 * onActivityResult offers each result to ActivityResultHelper first and passes it to the auth
 * service only when that helper declines it. Permission results are cut down to their first entry,
 * and the other callbacks only log.
 */
package com.galvano.platform.common.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.galvano.platform.account.JoypleAuthService;
import com.galvano.platform.billing.JoypleBillingService;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.permission.JoyplePermissionService;
import com.galvano.platform.common.utils.JoypleUtil;

public class JoypleActivityHelper
{
	private static final String TAG = JoypleUtil.GetClassTagName(JoypleActivityHelper.class);

	public void onResume(Activity activity)
	{
		JoypleLogger.d(TAG + "%s", "onResume()");
	}

	public void onPause()
	{
		JoypleLogger.d(TAG + "%s", "onPause()");
	}

	public void onDestroy()
	{
		Log.d("Test", "onDestroy : shutdown");
		JoypleLogger.d(TAG + "%s", "onDestroy()");
		JoypleThreadManager.GetInstance().shutdown();
		JoypleBillingService.GetInstance().stopService();
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		JoypleLogger.d(TAG + "onActivityResult() requestCode = %d resultCode = %d", requestCode, resultCode);
		// A true result here returns at once, so the auth service never sees that result;
		// otherwise auth handles it and the method still returns false.
		if( ActivityResultHelper.handleOnActivityResult(requestCode, resultCode, data) )
		{
			return true;
		}
		JoypleAuthService.GetInstance().onActivityResult(activity, requestCode, resultCode, data);

		return false;
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[], int[] grantResults)
	{
		// Only the first permission and its grant result are forwarded, and empty arrays are
		// dropped without a call.
		if (permissions.length > 0 && grantResults.length > 0)
			JoyplePermissionService.getInstance().onRequestPermissionsResult(activity, requestCode, permissions[0], grantResults[0]);
	}

	public void onWindowFocusChanged(boolean hasFocus)
	{
		JoypleLogger.d(TAG + "%s", "onWindowFocusChanged()");
	}

	public static JoypleActivityHelper getInstance()
	{
		return JoypleActivityHelperHolder.instance;
	}

	/**
	 * The holder class creates the instance when getInstance first touches it, and JVM class
	 * initialization runs that creation only once.
	 */
	private static final class JoypleActivityHelperHolder
	{
		public static JoypleActivityHelper instance = new JoypleActivityHelper();
	}
}
