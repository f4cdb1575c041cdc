/*
 * Stores each new Firebase messaging token in the default shared preferences under
 * "registrationKey" and sets "sentTokenToServer" to true, or to false if saving throws.
 */
package telraria.galvano.com.gwplugin;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIDService extends FirebaseMessagingService
{
	@Override
	public void onNewToken(String refreshedToken)
	{
		// Fetched outside the try so the catch block can still record the failure.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		
    try
    {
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
