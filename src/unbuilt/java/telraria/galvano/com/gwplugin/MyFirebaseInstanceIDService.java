package telraria.galvano.com.gwplugin;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{
	@Override
	public void onTokenRefresh()
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		
    try
    {
      String refreshedToken = FirebaseInstanceId.getInstance().getToken();
      Log.d("Unity", "Refreshed token: " + refreshedToken);

      pref.edit().putBoolean("sentTokenToServer", true).apply();
      pref.edit().putString("registrationKey", refreshedToken).apply();
    }
		catch (Exception e)
		{
			pref.edit().putBoolean("sentTokenToServer", false).apply();
		}
	}
}
