// Stand-in for Play Games Services v2 (com.google.android.gms.games), which is not served: the
// members the Play Games sign-in and game service call. Play Games is a host: it answers with the
// player of this device, computed from the device and the app.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.internal.GamesUiActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's achievements as the host keeps them: each id the game names is an incremental
 * achievement of 100 steps (the stand-in has no console set-up), unlocked at the last step.
 */
public class AchievementsClient {
    static final Map<String, int[]> STEPS = new LinkedHashMap<>();

    public Task<Intent> getAchievementsIntent() {
        StringBuilder list = new StringBuilder();
        synchronized (STEPS) {
            for (Map.Entry<String, int[]> e : STEPS.entrySet()) list.append(e.getKey()).append(' ').append(e.getValue()[0]).append('/').append(e.getValue()[1]).append('\n');
        }
        return Tasks.forResult(GamesUiActivity.intent(PlayGamesSdk.app, "achievements", list.toString().trim()));
    }

    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(STEPS)));
    }

    /**
     * The game's achievements as its console set-up lists them: test code and the calls file
     * declare each id with known(id); the game's own set or unlock of an id makes it known too.
     */
    public static Achievement known(String id) {
        synchronized (STEPS) {
            if (!STEPS.containsKey(id)) STEPS.put(id, new int[]{0, 100});
        }
        return new AchievementBuffer(STEPS).byId(id);
    }

    public void setSteps(String id, int steps) {
        known(id);
        STEPS.get(id)[0] = Math.min(Math.max(steps, STEPS.get(id)[0]), 100);
    }

    public void unlock(String id) {
        known(id);
        STEPS.get(id)[0] = 100;
    }
}
