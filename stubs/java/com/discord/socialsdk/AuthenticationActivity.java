// Stand-in for the Discord Social SDK's authorization screen (see DiscordSocialSdkInit).
package com.discord.socialsdk;

import android.app.Activity;

public class AuthenticationActivity extends Activity {
    /** The pending authorization's callback, cleared by the bridge before a new request. */
    static Object currentCallback;
}
