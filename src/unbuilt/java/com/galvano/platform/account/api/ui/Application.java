/*
 * Opens the main account activity by class name and turns its outcome into a session status
 * callback. A mainFlag guarded by LOCK lets only one launch run at a time: the flag is set before
 * launch and cleared when the result arrives. Unless the parameters already carry blurred image
 * bytes, it stores a blurred snapshot of the calling activity in the static backgroundImage first.
 */
package com.galvano.platform.account.api.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.galvano.platform.ActivityResultHelper;
import com.galvano.platform.JoypleUtil;
import com.galvano.platform.account.core.Joyple;
import com.galvano.platform.account.core.JoypleSession;
import com.galvano.platform.account.exception.JoypleException;
import com.galvano.platform.account.exception.type.JoypleExceptionType;

public class Application {

	private static final String TAG = "[Application] ";

	private static final Object LOCK = new Object();

	public static final String JOYPLE_MAIN_ACTIVITY = "com.galvano.platform.account.ui.JoypleMainActivity";

	public static final String JOYPLE_BLUR_IMAGE = "joyple_blur_image";

	public static boolean mainFlag = false;

	public static void main(Activity activity, Bundle param,
			final JoypleSession.JoypleStatusCallback authorizationCallback) {
		// The check and the set happen under one lock, so two concurrent callers cannot both
		// launch.
		synchronized (LOCK) {
			if (mainFlag == true) {
				return;
			}
			mainFlag = true;
		}

		try {
			// Because the class is resolved by name, a missing activity shows up as
			// ClassNotFoundException, which the catch below handles by hiding the progress
			// indicator.
			Intent intent = new Intent(activity, Class.forName(JOYPLE_MAIN_ACTIVITY));

			if (param == null) {
				param = new Bundle();
			}
			
			//블러된 이미지가 없으면 블러된 이미지를 가져온다.
			if(param.getByteArray(JOYPLE_BLUR_IMAGE) == null) {
				backgroundImage = JoypleUtil.getBackgroundWithBlur(activity, 15);
			} else {
				backgroundImage = null;
			}

			intent.putExtras(param);
			
			ActivityResultHelper.startActivityForResult(activity, 15002, intent, new ActivityResultHelper.ActivityResultListener() {

				@Override
				public void onActivityResult(int requestCode, Intent data) {
					synchronized (LOCK) {
						mainFlag = false;
					}

					// A value of 15012 maps to ACCESS_FAILED with a user-login-canceled exception.
					// Any other value reports the active session as OPEN.
					if (requestCode == 15012) {
						authorizationCallback.callback(JoypleSession
								.getActiveSession(),
								JoypleSession.State.ACCESS_FAILED, JoypleException
										.getJoypleExceptionTemplate(JoypleExceptionType.USER_LOGIN_CANCELED));
					} else {
						authorizationCallback.callback(JoypleSession.getActiveSession(),
								JoypleSession.State.OPEN, null);
					}
				}
				
			});
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			Joyple.getInstance().hideProgress();
		}

	}
	
	/**
	 * Set by main before each launch. It is null when the caller supplied blurred bytes.
	 */
	public static Bitmap backgroundImage = null;
	
}
