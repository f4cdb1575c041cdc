// Stand-in for Play Games Services v2 (com.google.android.gms.games), which is not served: the
// members the Play Games sign-in and game service call. Play Games is a host: it answers with the
// player of this device, computed from the device and the app.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AchievementBuffer implements Iterable<Achievement> {
    private final List<Achievement> items = new ArrayList<>();

    public AchievementBuffer(Map<String, int[]> steps) {
        synchronized (steps) {
            for (Map.Entry<String, int[]> e : steps.entrySet()) {
                final String id = e.getKey();
                final int current = e.getValue()[0], total = e.getValue()[1];
                items.add(new Achievement() {
                    public String getAchievementId() { return id; }
                    public int getType() { return TYPE_INCREMENTAL; }
                    public int getState() { return current >= total ? STATE_UNLOCKED : STATE_REVEALED; }
                    public int getCurrentSteps() { return current; }
                    public int getTotalSteps() { return total; }
                });
            }
        }
    }

    public Achievement byId(String id) {
        for (Achievement a : items) if (a.getAchievementId().equals(id)) return a;
        return null;
    }

    public int getCount() {
        return items.size();
    }

    public Achievement get(int i) {
        return items.get(i);
    }

    @Override
    public Iterator<Achievement> iterator() {
        return items.iterator();
    }

    public void release() {
    }
}
