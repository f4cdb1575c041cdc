// Stand-in for Play Games Services v2 (com.google.android.gms.games), which is not served: the
// members the Play Games sign-in and game service call. Play Games is a host: it answers with the
// player of this device, computed from the device and the app.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.internal.GamesUiActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/** Best score per leaderboard. */
public class LeaderboardsClient {
    static final Map<String, Long> BEST = new LinkedHashMap<>();

    public void submitScore(String leaderboardId, long score) {
        synchronized (BEST) {
            Long best = BEST.get(leaderboardId);
            if (best == null || score > best) BEST.put(leaderboardId, score);
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(GamesUiActivity.intent(PlayGamesSdk.app, "leaderboard " + leaderboardId, String.valueOf(BEST.get(leaderboardId))));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(GamesUiActivity.intent(PlayGamesSdk.app, "leaderboards", BEST.toString()));
    }
}
