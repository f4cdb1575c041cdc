// Stand-in for Play Games Services v2 (com.google.android.gms.games), which is not served: the
// members the Play Games sign-in and game service call. Play Games is a host: it answers with the
// player of this device, computed from the device and the app.
package com.google.android.gms.games.playergameevent;

import android.os.Bundle;

/** One player event: a name, when it happened (elapsed realtime) and its properties. */
public class PlayerGameEvent {
    private final String eventName;
    private final long timestamp;
    private final Bundle properties;

    public PlayerGameEvent(String eventName, long timestamp, Bundle properties) {
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.properties = properties;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Bundle getProperties() {
        return properties;
    }
}
