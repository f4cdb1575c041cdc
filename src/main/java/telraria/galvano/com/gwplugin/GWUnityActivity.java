/*
 * Unity player activity that keeps the screen on while in the foreground and tells the game's Main
 * object about every resume after the first. It also keeps a local broadcast receiver for the
 * "registrationComplete" action registered from onCreate or onResume until onPause.
 * receiverRegistered pairs the register and unregister calls so the receiver is added once per
 * foreground period. The permission-result callback closes the activity with a message when a
 * storage permission in request 101 is not granted.
 */
package telraria.galvano.com.gwplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class GWUnityActivity extends UnityPlayerActivity implements ActivityCompat.OnRequestPermissionsResultCallback
{
	/**
	 * Tracks whether registrationReceiver is registered; set in registerRegistrationReceiver and
	 * cleared in onPause.
	 */
	private boolean receiverRegistered;
	private BroadcastReceiver registrationReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
		}
	};
	private boolean pendingFlag = false;

	private static String[] permissionList =
	{
		android.Manifest.permission.READ_EXTERNAL_STORAGE,
		android.Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent)
	{
		return super.dispatchKeyEvent(keyEvent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		Log.d("Unity", "PushTokenSetOK");
		registerRegistrationReceiver();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	public void sendResumeGame()
	{
		// Sends an empty-argument message to the CallOnResumeGame method on the Unity GameObject
		// named Main.
		UnityPlayer.UnitySendMessage("Main", "CallOnResumeGame", "");
	}

	// the first resume after launch is not reported to the game
	private static boolean firstResume = true;
	@Override
	public void onResume()
	{
		super.onResume();
		// onCreate has already registered by the first resume, so the flag check keeps this from
		// registering a second time.
		registerRegistrationReceiver();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Because the flag is static, it is cleared once per process, so a recreated activity
		// reports even its first resume.
		if (firstResume)
		{
			firstResume = false;
		}
		else
		{
			sendResumeGame();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Unregisters on every pause and onResume registers again, so the receiver listens only
		// while the activity is in the foreground.
		LocalBroadcastManager.getInstance(UnityPlayer.currentActivity).unregisterReceiver(this.registrationReceiver);
		receiverRegistered = false;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void registerRegistrationReceiver()
	{
		if(!receiverRegistered)
		{
			LocalBroadcastManager.getInstance(UnityPlayer.currentActivity).registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));
			receiverRegistered = true;
		}
	}

	private void showPermissionDeniedAndFinish()
	{
		String msg = "권한 요청에 동의 해주셔야 이용 가능합니다. 설정에서 권한 허용 하시기 바랍니다.";
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		finish();
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 101:
			{
				// Android delivers empty result arrays when the request is interrupted, and that
				// is treated as a denial.
				if (grantResults.length > 0)
				{
					for (int i = 0; i < permissions.length; i++)
					{
						if (permissions[i].equals(permissionList[0]))
						{
							if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
							{
								showPermissionDeniedAndFinish();
							}
						}
						else if (permissions[i].equals(permissionList[1]))
						{
							if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
							{
								showPermissionDeniedAndFinish();
							}
						}
						else if (permissions[i].equals(permissionList[2]))
						{
							if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
							{
								showPermissionDeniedAndFinish();
							}
						}
					}

				}
				else
				{
					showPermissionDeniedAndFinish();
				}
			}
		}
	}
}
