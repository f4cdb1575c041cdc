package app.prefs

import android.content.Context
import android.content.SharedPreferences

/** The SDK's own preferences file for device data. */
class PrefStore(context: Context) :
    SharedPreferences by context.applicationContext.getSharedPreferences("com.goplay.gamesdk.device", Context.MODE_PRIVATE)
