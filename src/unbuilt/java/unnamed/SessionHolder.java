/*
 * Holds a ready flag, a lock object and an initially empty pending list.
 */
package unnamed;

import java.util.ArrayList;

public final class SessionHolder {
    public boolean ready;
    public final Object lock = new Object();
    public final ArrayList pending = new ArrayList<>();

    public SessionHolder(androidx.activity.a activity, ActivityCallback callback) {}
}
