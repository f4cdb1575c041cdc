// Stand-in for the Discord Social SDK (com.discord.socialsdk), which is not served: only the
// members the Discord sign-in client calls. The SDK's work runs in the game's own native bridge
// (libdiscord_auth_bridge.so), which this tree does not hold, so the bridge reports itself
// unavailable and the client answers -145 without reaching here.
package com.discord.socialsdk;

import android.app.Activity;

public final class DiscordSocialSdkInit {
    static Activity engineActivity;

    private DiscordSocialSdkInit() {
    }

    /** The activity the SDK opens its screens from. */
    public static void setEngineActivity(Activity activity) {
        engineActivity = activity;
    }
}
