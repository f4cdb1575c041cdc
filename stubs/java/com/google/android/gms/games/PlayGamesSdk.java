// Stand-in for Play Games Services v2 (com.google.android.gms.games), which is not served: the
// members the Play Games sign-in and game service call. Play Games is a host: it answers with the
// player of this device, computed from the device and the app.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    static Context app;

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        app = context.getApplicationContext();
    }
}
