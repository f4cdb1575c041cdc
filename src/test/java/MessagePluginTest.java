/*
 * Exercises the push-message Unity plugin under Robolectric. Each test starts the SDK through
 * MsgArea.start, calls static MessagePlugin methods with a callback id, and reads the JSON reply
 * for that id through MsgArea.reply. Remote sends and local pushes are checked through the
 * notifications and alarms that Robolectric's shadows record. The main looper is idled so that
 * work posted there runs before each assertion. Push status is kept per user key, so a test that
 * sets a key, through SetPushUserKey or an argument, reads the status back through the same key.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.galvano.platform.Joyple;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.unity.plugin.MessagePlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Fcm;

@RunWith(RobolectricTestRunner.class)
public class MessagePluginTest {

    /**
     * Returns the newest notification that is not a group summary, so a summary posted alongside a
     * message is never taken for it. Because the comparison is ">=", a tie on when goes to the
     * notification iterated last. Returns null when nothing is posted.
     */
    private static Notification lastNotification(Context c) {
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification latest = null;
        for (Notification n : shadowOf(nm).getAllNotifications()) if (!n.isGroupSummary() && (latest == null || n.when >= latest.when)) latest = n;
        return latest;
    }

    @Test
    public void tokenFromFcmIsRegisteredAndSendReachesTheDevice() throws Exception {
        Activity activity = MsgArea.start();
        String token = Fcm.IssueToken();
        // Idling runs the work the token issue posted to the main looper before GetPushToken reads
        // the token.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(token, new JSONObject(MessagePlugin.GetPushToken()).getString("push_token"));
        // Asking for token type 1 yields an empty string, while the untyped GetPushToken carries
        // the issued token.
        assertEquals("", MessagePlugin.GetPushTokenWithType(1));

        // Registering ties the token to user key 700001, which is the key SendToUser addresses
        // next.
        MessagePlugin.RequestRegisterPushToken("m1", "700001", token);
        assertEquals(1, MsgArea.reply("m1").getInt("status"));

        MessagePlugin.SendToUser("m2", "700001", "Raid", "The boss is up");
        assertEquals(1, MsgArea.reply("m2").getInt("status"));
        // The sent message is posted through the main looper, so the looper is idled before the
        // notification list is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = lastNotification(activity);
        assertEquals("Raid", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("The boss is up", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // no icon names set: the app's icon
        assertEquals(activity.getApplicationInfo().icon, n.getSmallIcon().getResId());
    }

    @Test
    public void pushOnOffAndStatusCodes() throws Exception {
        MsgArea.start();
        MessagePlugin.SetPushUserKey("700002");
        // The reply's method_name holds the string "MessageOnOff(callbackID, isEnable)" rather
        // than the plugin method's own name.
        MessagePlugin.SetPushEnabled("s1", false);
        assertEquals("MessageOnOff(callbackID, isEnable)", MsgArea.reply("s1").getString("method_name"));
        MessagePlugin.RequestPushStatus("s2");
        // After push is disabled for the key set above, the status read without a key is 2.
        assertEquals(2, MsgArea.data(MsgArea.reply("s2")).getInt("status"));

        // logout (1) is not "off": only 2 is
        MessagePlugin.UpdatePushStatusWithLogout("s3", "700002");
        // The reply is awaited only so that the logout update has finished before the status is
        // read.
        MsgArea.reply("s3");
        MessagePlugin.RequestPushStatus("s4", "700002");
        assertEquals(0, MsgArea.data(MsgArea.reply("s4")).getInt("status"));

        MessagePlugin.RequestPushSettingInfo("s5");
        JSONObject info = MsgArea.data(MsgArea.reply("s5"));
        // These are the default settings before any update: ad push "ShowAndActive" and night push
        // "Hide".
        assertEquals("ShowAndActive", info.getString("ad_push_status"));
        assertEquals("Hide", info.getString("night_push_status"));

        // the first AD setting decides the push status outside the Korean policy path
        MessagePlugin.UpdatePushSettingInfo("s6", "{\"push_setting_infos\":[{\"push_type\":\"NIGHT_PUSH\",\"push_enable\":true},"
                + "{\"push_type\":\"AD\",\"push_enable\":false}]}");
        assertEquals(1, MsgArea.reply("s6").getInt("status"));
        MessagePlugin.RequestPushStatus("s7");
        // Trace: NIGHT_PUSH true comes first and AD false second, and the status still reads 2, so
        // the earlier night entry did not decide it.
        assertEquals(2, MsgArea.data(MsgArea.reply("s7")).getInt("status"));
    }

    @Test
    public void sendWithoutTitleIsRefused() throws Exception {
        MsgArea.start();
        // An empty title is enough to be refused, even with a non-empty body.
        MessagePlugin.SendToUser("e1", "700003", "", "body");
        JSONObject reply = MsgArea.reply("e1");
        assertEquals(0, reply.getInt("status"));
        // The failure details sit under result.error, and -104 is the code this refusal carries.
        assertEquals(-104, MsgArea.error(reply).getInt("error_code"));
    }

    @Test
    public void pushSettingsWithoutTheirListAreRefused() throws Exception {
        MsgArea.start();
        // An empty JSON object has no push_setting_infos, and the reply's status is 0.
        MessagePlugin.UpdatePushSettingInfo("u1", "{}");
        assertEquals(0, MsgArea.reply("u1").getInt("status"));
    }

    @Test
    public void localPushIsScheduledShownAndCancelled() throws Exception {
        Activity activity = MsgArea.start();
        // The first name is what the small icon of a later local push resolves to, as a drawable
        // in the app's package.
        MessagePlugin.SetNotificationIconStyle("btn_close", "btn_back");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        // The plugin's delay is in seconds (60 here), unlike the facade's SendLocalPush further
        // down, which takes milliseconds.
        MessagePlugin.SendLocalPush(7, true, 60, "Energy", "Your energy is full");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The trigger time is compared with a clock read taken after scheduling, so the 55000 to
        // 60000 ms window absorbs the time spent between the two.
        long delay = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue("60 s ahead: " + delay, delay > 55000 && delay <= 60000);
        MessagePlugin.SendLocalPush(8, true, 120, "Chest", "A chest is ready");
        // Cancelling id 7 leaves only id 8's alarm, so the scheduled count drops from 2 to 1.
        MessagePlugin.CancelLocalPush(7);
        assertEquals(1, alarms.getScheduledAlarms().size());
        // the device's clock reaches both times: the chest's push shows, the cancelled one does not
        MsgArea.runner.settle(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(130));
        MsgArea.runner.settle(0);
        assertEquals("Chest", String.valueOf(lastNotification(activity).extras.getCharSequence(Notification.EXTRA_TITLE)));
        // The shadow's size counts every posted notification, group summaries included, unlike
        // lastNotification.
        assertEquals(2, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // Id 8 is scheduled again so that CancelAllLocalPush has a pending alarm to remove, and
        // the null check below is not passed on an already empty list.
        MessagePlugin.SendLocalPush(8, true, 120, "Chest", "A chest is ready");
        MessagePlugin.CancelAllLocalPush();
        assertNull(alarms.getNextScheduledAlarm());

        // A delay of 0 posts at once without an alarm, as shown by the notification read next and
        // the empty alarm list.
        MessagePlugin.SendLocalPush(9, true, 0, "Now", "Shown at once");
        Notification n = lastNotification(activity);
        assertEquals("Now", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // getIdentifier looks up "btn_close" among the drawables of the app's own package, the
        // same name the icon style call gave.
        assertEquals(activity.getResources().getIdentifier("btn_close", "drawable", activity.getPackageName()),
                n.getSmallIcon().getResId());
        assertFalse(alarms.getScheduledAlarms().size() > 0);
        // one not to be shown while the game is in front is not
        MessagePlugin.SendLocalPush(12, false, 0, "Hidden", "Not while playing");
        // The newest notification still reads "Now", so push 12, passed false, posted nothing
        // while the launcher is in front.
        assertEquals("Now", String.valueOf(lastNotification(activity).extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    /**
     * Polls up to 400 times with a 50 ms wait each, idling the main looper before every poll so
     * callbacks posted there can run. That gives about 20 s before it fails with "no result".
     */
    private static <T> JoypleResult<T> take(LinkedBlockingQueue<JoypleResult<T>> q) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JoypleResult<T> r = q.poll(50, TimeUnit.MILLISECONDS);
            if (r != null) return r;
        }
        throw new AssertionError("no result");
    }

    /** The facade's token/user key, title/message/user key and milliseconds reach the service in its roles. */
    @Test
    public void facadeMessageArgumentsKeepTheirRoles() throws Exception {
        Activity activity = MsgArea.start();
        String token = Fcm.IssueToken();
        LinkedBlockingQueue<JoypleResult<Void>> q = new LinkedBlockingQueue<>();
        // The facade takes the token before the user key, the reverse of the order
        // MessagePlugin.RequestRegisterPushToken uses.
        Joyple.Message.RequestRegisterPushToken(activity, token, "700004", q::add);
        assertTrue(take(q).isSuccess());
        // The order is title, message, then user key, and the title is then checked on the posted
        // notification.
        Joyple.Message.RequestSendMessage("Raid", "The boss is up", "700004", q::add);
        assertTrue(take(q).isSuccess());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Raid", String.valueOf(lastNotification(activity).extras.getCharSequence(Notification.EXTRA_TITLE)));

        // The facade's delay is in milliseconds, so 60000 here must land in the same 55 to 60 s
        // window as 60 did through the plugin.
        Joyple.Message.SendLocalPush(activity, 5, true, 60000, "Energy", "Your energy is full");
        long delay = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getTriggerAtMs()
                - System.currentTimeMillis();
        assertTrue("60 s ahead: " + delay, delay > 55000 && delay <= 60000);
    }

    /** Push off for a user key; Korean push settings through the policies; the ad-push consent of a Korean game toasts its date and turns push on again. */
    @Test
    public void pushStatusForAUserKeyAndKoreanAdPushConsent() throws Exception {
        Activity activity = MsgArea.start();
        // A null email logs in as this device's guest.
        MsgArea.login(activity, null);
        // Status 2 written for key 700005 is read back as 2 through the same key in a2.
        MessagePlugin.UpdatePushStatus("a1", "700005", 2);
        assertEquals(1, MsgArea.reply("a1").getInt("status"));
        MessagePlugin.RequestPushStatus("a2", "700005");
        assertEquals(2, MsgArea.data(MsgArea.reply("a2")).getInt("status"));

        // in Korean with no push user key the settings are the user's ad and night policies
        Joyple.Common.SetJoypleLanguage("ko");
        // In this path NIGHT_PUSH false comes back as "ShowAndDeactive", whereas the default
        // outside it was "Hide".
        MessagePlugin.UpdatePushSettingInfo("k1", "{\"push_setting_infos\":[{\"push_type\":\"AD\",\"push_enable\":true},"
                + "{\"push_type\":\"NIGHT_PUSH\",\"push_enable\":false}]}");
        assertEquals(1, MsgArea.reply("k1").getInt("status"));
        MessagePlugin.RequestPushSettingInfo("k2");
        assertEquals("ShowAndDeactive", MsgArea.data(MsgArea.reply("k2")).getString("night_push_status"));

        // Setting the key before the consent call lets a4, which passes no key, read 0 for 700005,
        // where a2 had read 2.
        MessagePlugin.SetPushUserKey("700005");
        MessagePlugin.UpdateAdPushStatus("a3", true, 0);
        JSONObject reply = MsgArea.reply("a3");
        // The language goes back to en once the consent reply is in, so Korean applies only to the
        // settings and consent calls above.
        Joyple.Common.SetJoypleLanguage("en");
        assertEquals("on", MsgArea.data(reply).getString("changed_ad_status"));
        // The toast is posted to the main looper and exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the prefix up to "(" is compared, because the date that follows changes from day to
        // day.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("광고성 정보 알림 수신 동의가 처리되었습니다.\n("));
        MessagePlugin.RequestPushStatus("a4");
        assertEquals(0, MsgArea.data(MsgArea.reply("a4")).getInt("status"));
    }
}
