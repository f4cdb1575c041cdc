// Stand-in for Play Games Services v2 (com.google.android.gms.games), which is not served: the
// members the Play Games sign-in and game service call. Play Games is a host: it answers with the
// player of this device, computed from the device and the app.
package com.google.android.gms.games;

import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * The player is signed in once signIn has run in this process (the host keeps no sign-in across
 * runs); the server-side access code names the player: "tok.<playerId>.<n>".
 */
public class GamesSignInClient {
    static boolean signedIn;
    private static int codes;

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }

    public Task<AuthenticationResult> signIn() {
        signedIn = PlayGamesSdk.app != null;
        return Tasks.forResult(new AuthenticationResult(signedIn));
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        if (!signedIn) return Tasks.forException(new IllegalStateException("Player is not signed in"));
        if (serverClientId == null || serverClientId.isEmpty()) return Tasks.forException(new IllegalArgumentException("no server client id"));
        return Tasks.forResult("tok." + playerId() + "." + (++codes));
    }

    static String playerId() {
        String device = Settings.Secure.getString(PlayGamesSdk.app.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = PlayGamesSdk.app.getPackageName() + ":" + device;
        return "g" + Long.toString(Math.abs(UUID.nameUUIDFromBytes(seed.getBytes()).getMostSignificantBits()), 10);
    }
}
