/*
 * Exercises the tracker's Unity-facing plugin under Robolectric, checking what reaches the local
 * log collector and Firebase Analytics. Before each test the backend starts, the tracker singleton
 * is cleared through reflection, the collector's received list and the Firebase record are
 * emptied, and the launcher runs, so each test begins as in a fresh app process. Tests call
 * GalvanoCommonLogPlugin.initialize first, then trigger events and read posted logs through
 * nextLog, which polls because posts arrive asynchronously. Firebase calls pass through the
 * FirebaseEvents shadow, which records each event name and bundle before running the real method.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.galvano.common.log.GalvanoCommonLog;
import com.galvano.common.log.unity.GalvanoCommonLogPlugin;
import com.galvano.tracker.cache.CacheManager;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import backend.LogEndpoints;
import start.StartRunner;

/**
 * Installs the FirebaseEvents shadow for every test in the class, so each
 * FirebaseAnalytics.logEvent call is recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GalvanoCommonLogTest.FirebaseEvents.class)
public class GalvanoCommonLogTest {

    /** Notes each event Firebase Analytics is given, then hands it on to Firebase. */
    @Implements(FirebaseAnalytics.class)
    public static class FirebaseEvents {
        /**
         * Static so tests can read it without a handle on the shadow instance; start clears it, so
         * index 0 is the first event of the current test.
         */
        static final List<Object[]> seen = new ArrayList<>();
        /**
         * Robolectric injects the FirebaseAnalytics instance this shadow stands behind, which is
         * needed to call through to its real code.
         */
        @RealObject FirebaseAnalytics real;

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Recorded before forwarding, so the event is noted even if the real method throws.
            seen.add(new Object[]{name, params});
            // The reflector's @Direct method runs the original logEvent instead of this shadow
            // again, which would otherwise call itself without end.
            reflector(Real.class, real).logEvent(name, params);
        }

        @ForType(FirebaseAnalytics.class)
        interface Real {
            @Direct
            void logEvent(String name, Bundle params);
        }
    }

    @Before
    public void start() throws Exception {
        // Starts the local backend that serves the collector endpoints before anything can post.
        Backend.start();
        // a fresh tracker for each test, as in a new app process
        ReflectionHelpers.setStaticField(GalvanoCommonLog.class, "INSTANCE", null);
        // Both lists are static and shared across tests, so leftovers from an earlier test would
        // shift the indices that nextLog and seen.get rely on.
        LogEndpoints.received.clear();
        FirebaseEvents.seen.clear();
        // Brings up the game launcher before any plugin call.
        new StartRunner().launcher();
    }

    /**
     * Waits up to about 5 seconds (100 tries of 50 ms) for at least count logs, then returns the
     * count-th one counting from 1, so nextLog(2) returns received.get(1); if the wait runs out it
     * fails with the number actually received.
     */
    static JSONObject nextLog(int count) throws Exception {
        for (int i = 0; i < 100 && LogEndpoints.received.size() < count; i++) {
            Thread.sleep(50);
        }
        assertTrue("logs received: " + LogEndpoints.received.size(), LogEndpoints.received.size() >= count);
        return LogEndpoints.received.get(count - 1);
    }

    @Test
    public void trackerSetUpAndDeviceGetters() {
        // Sets the secure ANDROID_ID that getDeviceUDID is expected to return below.
        Settings.Secure.putString(com.unity3d.player.UnityPlayer.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        GalvanoCommonLogPlugin.initialize(1203, 1, 5, 10, "[\"FIREBASE\"]", 2, false);
        GalvanoCommonLogPlugin.setTracker(3, "adj-77ab");
        // A second setTracker call must not replace the first: the asserts below still expect type
        // 3 and the first id.
        GalvanoCommonLogPlugin.setTracker(4, "later");
        assertEquals(3, GalvanoCommonLogPlugin.getMMPType());
        assertEquals("adj-77ab", GalvanoCommonLogPlugin.getTrackerID());
        assertEquals(Build.MODEL, GalvanoCommonLogPlugin.getDeviceModel());
        assertEquals(Build.VERSION.RELEASE, GalvanoCommonLogPlugin.getDeviceOsVersion());
        assertEquals("a1b2c3", GalvanoCommonLogPlugin.getDeviceUDID());
        assertEquals(1, GalvanoCommonLogPlugin.getPlatformDeviceType());
        // The ADID getter is expected to give an empty string here rather than null.
        assertEquals("", GalvanoCommonLogPlugin.getDeviceADID());
    }

    @Test
    public void funnelStepIsPostedToTheQaCollector() throws Exception {
        // The sixth initialize argument differs between tests; with 1 the log below is expected at
        // the QA host, while the play-time test passes 0 and expects the other host.
        GalvanoCommonLogPlugin.initialize(1203, 1, 5, 10, "[]", 1, false);
        GalvanoCommonLogPlugin.setGameBulidVersion("1.4.2");
        GalvanoCommonLogPlugin.trackerEventFunnelKpi(7100, "first gacha");
        JSONObject log = nextLog(1);
        assertEquals("atom-log-api-qa", log.getString("host"));
        assertEquals(7100, log.getInt("step_id"));
        assertEquals("first gacha", log.getString("step_name"));
        assertEquals(1203, log.getInt("game_id"));
        assertEquals("1.4.2", log.getString("game_build_version"));
    }

    @Test
    public void playTimeIsReportedWhenPlayEnds() throws Exception {
        GalvanoCommonLogPlugin.initialize(1203, 1, 5, 10, "[]", 0, false);
        // the timer thread sets its handler a moment after initialize starts it
        for (int i = 0; i < 100 && ReflectionHelpers.getField(GalvanoCommonLog.getInstance(), "mFiveMinTimerHandler") == null; i++) Thread.sleep(20);
        // Sets the account that the play logs carry; the end log is later checked for the name
        // hero and a null game_user_level.
        GalvanoCommonLogPlugin.trackerEventChangeUserInfo(3, "s-03", -1, "auth-9", "hero", "sub-1");
        GalvanoCommonLogPlugin.trackerEventGamePlayStart();
        // Advances the main looper's clock one second at a time, seven times, sleeping 50 ms after
        // each so the timer thread can handle the tick; the end log then reports 7 play_seconds.
        for (int s = 0; s < 7; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        GalvanoCommonLogPlugin.trackerEventGamePlayEnd();
        // Play start posts the first log with 0 seconds and play end posts the second.
        assertEquals(0, nextLog(1).getInt("play_seconds"));
        JSONObject end = nextLog(2);
        // With the sixth initialize argument 0 the log goes to the non-QA host.
        assertEquals("atom-log-api", end.getString("host"));
        assertEquals(7, end.getInt("play_seconds"));
        assertEquals("hero", end.getString("game_account_name"));
        assertTrue(end.isNull("game_user_level"));
    }

    @Test
    public void playStartRightAfterInitializeOpensASession() throws Exception {
        // each time in a fresh tracker, as in a new app process, so the timer thread's start races
        for (int i = 0; i < 20; i++) {
            // Clearing the singleton each round makes initialize build a new tracker and start a
            // new timer thread, so play start may run before that thread's handler exists.
            ReflectionHelpers.setStaticField(GalvanoCommonLog.class, "INSTANCE", null);
            GalvanoCommonLogPlugin.initialize(1203, 1, 5, 10, "[]", 0, false);
            GalvanoCommonLogPlugin.trackerEventGamePlayStart();
        }
        // Every one of the 20 play starts must post a log, and the 20th must still report 0
        // play_seconds.
        assertEquals(0, nextLog(20).getInt("play_seconds"));
    }

    @Test
    public void aTickHandledAfterPlayEndDoesNotKeepTheTimerGoing() throws Exception {
        GalvanoCommonLogPlugin.initialize(1203, 1, 5, 10, "[]", 0, false);
        GalvanoCommonLogPlugin.trackerEventGamePlayStart();
        GalvanoCommonLogPlugin.trackerEventGamePlayEnd();
        // The private handler is read after play end; the what=0 message dispatched next is
        // handled directly on this thread, as if the timer thread had already taken it off its
        // queue.
        Handler timer = ReflectionHelpers.getField(GalvanoCommonLog.getInstance(), "mFiveMinTimerHandler");
        // a tick the timer thread had taken off its queue before play end removed the rest
        timer.dispatchMessage(timer.obtainMessage(0));
        // Handling that tick after play end must not queue another what=0 message.
        assertTrue(!timer.hasMessages(0));
    }

    @Test
    public void aCachedPaymentRequestLoadsWithItsData() {
        // The cache is given a context before any request is stored.
        CacheManager.getInstance().init(com.unity3d.player.UnityPlayer.currentActivity);
        CacheManager.getInstance().setPaymentCachedRequest("{\"logs\":[{\"subid\":7}]}");
        // The stored request body must come back unchanged from the first cached entry.
        assertEquals("{\"logs\":[{\"subid\":7}]}", CacheManager.getInstance().getPayCachedRequests().get(0).getData());
    }

    @Test
    public void namedEventsGoToFirebaseAnalytics() {
        GalvanoCommonLogPlugin.initialize(1203, 1, 5, 10, "[\"FIREBASE\"]", 0, false);
        // The JSON params are expected to arrive as a Bundle with typed values: level as an int
        // and class as a string.
        GalvanoCommonLogPlugin.trackerEvent("level_up", "{\"level\":18,\"class\":\"mage\"}");
        // The auth-end funnel step is expected to reach Firebase as a second event named login.
        GalvanoCommonLogPlugin.trackerEventFunnelAuthEnd();
        assertEquals("level_up", FirebaseEvents.seen.get(0)[0]);
        Bundle params = (Bundle) FirebaseEvents.seen.get(0)[1];
        assertEquals(18, params.getInt("level"));
        assertEquals("mage", params.getString("class"));
        assertEquals("login", FirebaseEvents.seen.get(1)[0]);
    }

    @Test
    public void aPercentSignInAnEventValueReachesFirebaseWithConsoleLogOn() {
        // With the last initialize argument true, a value containing a percent sign must still
        // reach Firebase unchanged.
        GalvanoCommonLogPlugin.initialize(1203, 1, 5, 10, "[\"FIREBASE\"]", 0, true);
        GalvanoCommonLogPlugin.trackerEvent("quest_done", "{\"progress\":\"50%\"}");
        assertEquals("50%", ((Bundle) FirebaseEvents.seen.get(0)[1]).getString("progress"));
    }

    @Test
    public void refusedLogPostIsOnlyLoggedAndLaterLogsStillGo() throws Exception {
        // With game_id 0 the collector refuses the post, and the test checks that the refusal is
        // only logged under the GalvanoCommonLog tag.
        GalvanoCommonLogPlugin.initialize(0, 1, 5, 10, "[]", 0, true);
        GalvanoCommonLogPlugin.trackerEventFunnelInstallGame();
        // Initializing again with a real game_id; the next post must still go through.
        GalvanoCommonLogPlugin.initialize(1203, 1, 5, 10, "[]", 0, true);
        GalvanoCommonLogPlugin.trackerEventFunnelInstallGame();
        assertEquals(1203, nextLog(1).getInt("game_id"));
        // Exactly one log arrived, so the refused post is not in the collector's list.
        assertEquals(1, LogEndpoints.received.size());
        boolean refusalLogged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GalvanoCommonLog")) {
            // Looks for a logged reply with status 0 whose text contains the refusal reason.
            refusalLogged |= item.msg.contains("\"status\":0") && item.msg.contains("names no game_id");
        }
        assertTrue(refusalLogged);
    }
}
