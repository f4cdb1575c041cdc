// Stand-in for Play Games Services v2 (com.google.android.gms.games), which is not served: the
// members the Play Games sign-in and game service call. Play Games is a host: it answers with the
// player of this device, computed from the device and the app.
package com.google.android.gms.games;

import com.google.android.gms.games.playergameevent.PlayerGameEvent;

import java.util.ArrayList;
import java.util.List;

/** Queues player game events; flush hands the queue over (kept here as the host's record). */
public class PlayerGameEventsClient {
    static final List<PlayerGameEvent> QUEUE = new ArrayList<>();
    public static final List<PlayerGameEvent> RECORDED = new ArrayList<>();

    public synchronized void record(List<PlayerGameEvent> events) {
        QUEUE.addAll(events);
    }

    public synchronized void flush() {
        RECORDED.addAll(QUEUE);
        QUEUE.clear();
    }
}
