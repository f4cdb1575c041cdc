// Stand-in for Play Games Services v2 (com.google.android.gms.games), which is not served: the
// members the Play Games sign-in and game service call. Play Games is a host: it answers with the
// player of this device, computed from the device and the app.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }

    public static PlayerGameEventsClient getPlayerGameEventsClient(Activity activity) {
        return new PlayerGameEventsClient();
    }
}
