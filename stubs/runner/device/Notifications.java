// Stand-in for what the device does with the app's notifications and alarms, which Robolectric's
// NotificationManager and AlarmManager only record: the status bar shows each notification the app
// posts (shown() gives its channel, title and text, once), and the alarm service fires each alarm
// whose time the device clock has reached, sending its PendingIntent (fireDue(); a local push is
// such an alarm). The app reads the wall clock from the JVM, which Robolectric's moves of the device
// clock leave behind and which runs on while a wait moves them: a wall-clock alarm's device time is
// the JVM's wall clock when the alarm was first seen plus the device clock's moves since.
package device;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

public final class Notifications {
    static final Set<Notification> SEEN = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Each alarm's wall clock less the device time (elapsed) when first seen. */
    static final Map<ShadowAlarmManager.ScheduledAlarm, Long> SIGHTED = new WeakHashMap<>();

    private Notifications() {
    }

    /** The notifications posted since the last call: channel, title and text. */
    public static List<String> shown(Context app) {
        List<String> lines = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (!SEEN.add(n)) continue;
            lines.add(n.getChannelId() + ": " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + (n.isGroupSummary() ? " (group summary)" : ""));
        }
        lines.sort(Comparator.comparing(l -> l.endsWith("(group summary)"))); // a group's summary after its message
        return lines;
    }

    /** Fires the alarms set through this context whose time has come, the earliest first. */
    public static void fireDue(Context context) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        Collections.sort(scheduled);
        for (ShadowAlarmManager.ScheduledAlarm a : scheduled) {
            long now = SystemClock.elapsedRealtime(), wallNow = now + SIGHTED.computeIfAbsent(a, x -> System.currentTimeMillis() - now);
            boolean wall = a.getType() == AlarmManager.RTC || a.getType() == AlarmManager.RTC_WAKEUP;
            if (a.getTriggerAtMs() > (wall ? wallNow : now)) continue;
            Intent sent = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
            System.out.println("alarm: " + (sent == null ? a.getTag() : sent.getComponent() != null ? sent.getComponent().getShortClassName() : sent.getAction()));
            alarms.fireAlarm(a);
        }
    }
}
