/*
 * Drives the in-app ad plugin the way Unity would, sending method calls through StartRunner and
 * reading replies that arrive as UnityPlayer messages. Before each test the backend starts, the
 * server info points the iaa endpoint at it, the launcher runs, the message and ad log lists are
 * emptied and a user is set. Asynchronous calls take a fresh callback id, and reply polls the
 * messages for it while advancing the looper clock. screen flattens the visible texts and events
 * lists the ad logs the service received, so a test can check both what the ad showed and what was
 * reported.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.galvano.platform.common.server.JoypleServer;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;
import backend.IaaEndpoints;
import start.StartRunner;

/** In-app ads through IAAPlugin, against the ad server stand-in and the ad SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class IaaTest {
    /**
     * One runner per test instance, used for settling, screen access and performed steps.
     */
    final StartRunner runner = new StartRunner();
    /**
     * Counter for callback ids cb0, cb1 and so on within a test.
     */
    int next;

    @Before
    public void start() throws Exception {
        String url = Backend.start();
        // Points the iaa entry of the server info at the local backend on a joyple-qa path; the
        // mediation debugger test later swaps this to a gbranch path and expects the debugger not
        // to open.
        JoypleServer.getInstance().setServerInfo(url + "/joyple-qa", new JSONObject().put("iaa", url + "/iaa"));
        runner.launcher();
        // Both lists are static and shared, so they are emptied before each test's calls.
        UnityPlayer.messages.clear();
        IaaEndpoints.LOGS.clear();
        // Every test starts with user1 and char1 set; the skip log is later checked for userkey
        // user1.
        plugin("SetUserInfo", "user1", "char1");
    }

    Object plugin(String method, Object... args) throws Exception {
        // A step is the plugin name, then the method, then the arguments, in that order.
        JSONArray step = new JSONArray().put("IAAPlugin").put(method);
        for (Object a : args) step.put(a);
        return StartRunner.call("IAAPlugin", method, step);
    }

    /** Calls an asynchronous method (callback id first) and waits for its reply. */
    JSONObject ask(String method, Object... args) throws Exception {
        // Prepends the callback id: ask("LoadRewardedAd", "rewarded_admob") sends cb0 then
        // rewarded_admob, and waits for the reply to cb0.
        String cb = "cb" + next++;
        Object[] all = new Object[args.length + 1];
        all[0] = cb;
        System.arraycopy(args, 0, all, 1, args.length);
        plugin(method, all);
        return reply(cb);
    }

    JSONObject reply(String cb) throws Exception {
        // Up to 200 rounds, each settling the runner and advancing the looper 300 ms, about a
        // minute of device time in all.
        for (int i = 0; i < 200; i++) {
            runner.settle(0);
            // the device's clock runs while the game waits: the in-house ad's player steps by it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    // The third element of each message is the JSON reply, and the first one whose
                    // callback_id matches is returned.
                    JSONObject r = new JSONObject(m[2]);
                    if (cb.equals(r.getString("callback_id"))) return r;
                }
            }
        }
        throw new AssertionError("no reply to " + cb);
    }

    void step(Object... step) throws Exception {
        runner.perform(new JSONArray(java.util.Arrays.asList(step)));
    }

    /**
     * Throws JSONException if the reply holds no result.data object.
     */
    static JSONObject data(JSONObject reply) throws Exception {
        return reply.getJSONObject("result").getJSONObject("data");
    }

    /**
     * Throws JSONException if the reply holds no result.error object.
     */
    static int error(JSONObject reply) throws Exception {
        return reply.getJSONObject("result").getJSONObject("error").getInt("error_code");
    }

    String screen() {
        StringBuilder sb = new StringBuilder();
        texts(runner.screenRoot(), sb);
        return sb.toString();
    }

    /**
     * Depth-first, appending each TextView's text on its own line, so tests can check the ad
     * screen's words with contains.
     */
    static void texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** The ad_event_type of each event log, oldest first. */
    static String events() {
        StringBuilder sb = new StringBuilder();
        synchronized (IaaEndpoints.LOGS) {
            // Event logs carry ad_event_type and skip logs carry ad_skip_reason_type instead, so
            // either one is listed.
            for (JSONObject log : IaaEndpoints.LOGS) sb.append(log.optString("ad_event_type", log.optString("ad_skip_reason_type"))).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Splitting and sorting lets two sets of event names be compared whatever order the logs
     * arrived in.
     */
    static java.util.List<String> sorted(String words) {
        java.util.List<String> l = new java.util.ArrayList<>(java.util.Arrays.asList(words.split(" ")));
        java.util.Collections.sort(l);
        return l;
    }

    JSONObject init() throws Exception {
        JSONObject r = ask("Init");
        assertEquals(1, r.getInt("status"));
        return r;
    }

    @Test
    public void initReportsEachAdNetwork() throws Exception {
        JSONArray statuses = data(init()).getJSONArray("ad_network_adapter_statuses");
        assertEquals("ADMOB", statuses.getJSONObject(0).getString("ad_network_type"));
        assertTrue(statuses.getJSONObject(0).getBoolean("initialization_success"));
        assertEquals("MAX", statuses.getJSONObject(1).getString("ad_network_type"));
    }

    @Test
    public void rewardedAdShowsGrantsTheRewardAndLogsRevenue() throws Exception {
        init();
        // Half volume is expected to show as Sound: 50% on the ad screen.
        plugin("SetVolume", 0.5f);
        JSONObject loaded = ask("LoadRewardedAd", "rewarded_admob");
        assertEquals("ADMOB", data(loaded).getString("iaa_type"));
        // uniq_id names the loaded ad in the later show and RewardDone calls.
        String id = data(loaded).getString("uniq_id");
        plugin("ShowRewardedAd", "s", id, "main");
        // Waits on the ad before closing; closing at once, as in the no-reward test, gives no
        // reward.
        step("wait", 4);
        assertTrue(screen(), screen().contains("Sound: 50%"));
        step("click", "Close");
        JSONObject shown = reply("s");
        assertEquals(1, shown.getInt("status"));
        assertEquals("Reward", data(shown).getString("item_id"));
        // After RewardDone the five logs below are expected, EARNED_REWARD among them.
        plugin("RewardDone", id);
        runner.settle(500);
        // each log is its own request, so they may arrive in any order
        assertEquals(sorted("SHOWED AD_VALUE_RECEIVED MEDIATION_REWARD COMPLETED EARNED_REWARD"), sorted(events()));
    }

    @Test
    public void interstitialAdShowsAndCloses() throws Exception {
        init();
        JSONObject loaded = ask("LoadInterstitialAd", "interstitial_admob");
        plugin("ShowInterstitialAd", "s", data(loaded).getString("uniq_id"), "lobby");
        runner.settle(0);
        assertTrue(screen().contains("Interstitial ad"));
        step("click", "Close");
        assertEquals(1, reply("s").getInt("status"));
        // Showing with an id that was never loaded fails with -5019.
        assertEquals(-5019, error(ask("ShowInterstitialAd", "gone", "lobby")));
    }

    @Test
    public void adSkipIsLogged() throws Exception {
        init();
        // Skip reason 1 is logged as AD_SKIP_BY_ITEM with the shop placement.
        plugin("LogAdSkipEvent", 1, "shop");
        runner.settle(500);
        JSONObject log = IaaEndpoints.LOGS.get(0);
        assertEquals("AD_SKIP_BY_ITEM", log.getString("ad_skip_reason_type"));
        assertEquals("shop", log.getString("placement"));
        assertEquals("user1", log.getString("userkey"));
    }

    @Test
    public void inHouseAdRewardsThroughItsPage() throws Exception {
        init();
        JSONObject loaded = ask("LoadRewardedAd", "rewarded_house");
        // This unit loads an in-house ad, reported as iaa_type JOYPLE, whose page has the claim
        // button.
        assertEquals("JOYPLE", data(loaded).getString("iaa_type"));
        plugin("ShowRewardedAd", "s", data(loaded).getString("uniq_id"), "main");
        step("wait", 1);
        step("click", "Claim reward");
        JSONObject shown = reply("s");
        assertEquals(1, shown.getInt("status"));
        assertTrue(data(shown).getString("item_id").startsWith("item"));
    }

    @Test
    public void aFailingSourceFallsToTheNextInOrder() throws Exception {
        init();
        // The first source of this unit fails, so the load succeeds from the next one, an ADMOB ad
        // with a ca-app-pub- unit id; the failure leaves a single LOAD_FAILED log for an id
        // starting with unit-.
        JSONObject loaded = ask("LoadRewardedAd", "rewarded_admobx_admob");
        assertEquals(1, loaded.getInt("status"));
        assertEquals("ADMOB", data(loaded).getString("iaa_type"));
        assertTrue(data(loaded).getString("ad_network_ad_unit_id").startsWith("ca-app-pub-"));
        runner.settle(300);
        assertEquals("LOAD_FAILED", events());
        assertTrue(IaaEndpoints.LOGS.get(0).getString("ad_network_ad_unit_id").startsWith("unit-"));
    }

    @Test
    public void lastSourceFailingFallsToTheDefaultVideo() throws Exception {
        init();
        JSONObject loaded = ask("LoadRewardedAd", "rewarded_admobx");
        assertEquals("DEFAULT", data(loaded).getString("iaa_type"));
        // the default video grants the unit's reward
        plugin("ShowRewardedAd", "s", data(loaded).getString("uniq_id"), "shop");
        step("wait", 1);
        step("click", "Claim reward");
        JSONObject reward = data(reply("s"));
        assertTrue(reward.getString("item_id").startsWith("item") && reward.getInt("count") > 0);
        // This unit gets no default fallback, so its load fails with -5004.
        assertEquals(-5004, error(ask("LoadRewardedAd", "rewarded_admobx_nodefault")));
    }

    @Test
    public void noNetworksStillGivesTheDefaultVideo() throws Exception {
        init();
        // Even a unit with no networks loads the default video.
        assertEquals("DEFAULT", data(ask("LoadRewardedAd", "rewarded_none")).getString("iaa_type"));
    }

    @Test
    public void noRewardWithoutACompletedView() throws Exception {
        init();
        JSONObject loaded = ask("LoadRewardedAd", "rewarded_admob");
        plugin("ShowRewardedAd", "s", data(loaded).getString("uniq_id"), "main");
        // Closing at once, without waiting, gives status 0 and error -5006, and no EARNED_REWARD
        // log is sent.
        runner.settle(0);
        step("click", "Close");
        JSONObject shown = reply("s");
        assertEquals(0, shown.getInt("status"));
        assertEquals(-5006, error(shown));
        assertFalse(events().contains("EARNED_REWARD"));
    }

    /**
     * Under a de-DE locale the ADMOB adapter does not initialize and ads cannot be requested until
     * the consent form is answered.
     */
    @Test
    @Config(qualifiers = "de-rDE")
    public void consentRefusedGivesALimitedAdAfterTheForm() throws Exception {
        JSONArray statuses = data(init()).getJSONArray("ad_network_adapter_statuses");
        assertFalse(statuses.getJSONObject(0).getBoolean("initialization_success"));
        assertFalse((Boolean) plugin("CanRequestAds"));
        JSONObject loaded = ask("LoadRewardedAd", "rewarded_admob");
        // The load answers at once with is_gdpr_delay set, and the consent form comes up when the
        // ad is shown.
        assertTrue(data(loaded).getBoolean("is_gdpr_delay"));
        plugin("ShowRewardedAd", "s", data(loaded).getString("uniq_id"), "main");
        runner.settle(500);
        step("click", "Do not consent");
        step("wait", 4);
        // Refusing consent still shows an ad, the limited one.
        assertTrue(screen(), screen().contains("Limited ad (no consent)"));
        step("click", "Close");
        assertEquals(1, reply("s").getInt("status"));
        // After the refusal the privacy options form is required.
        assertTrue((Boolean) plugin("IsPrivacyOptionsRequirement"));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void privacyOptionsFormChangesConsent() throws Exception {
        init();
        plugin("ShowPrivacyOptionsForm", "p");
        runner.settle(0);
        // Consenting through the options form lets ads be requested.
        step("click", "Consent");
        assertEquals(1, reply("p").getInt("status"));
        assertTrue((Boolean) plugin("CanRequestAds"));
    }

    @Test
    public void mediationDebuggerOpensOnQaBranchesOnly() throws Exception {
        init();
        plugin("ShowMediationDebugger", 40);
        runner.settle(0);
        assertTrue(screen().contains("Ad Inspector"));
        step("click", "Close");
        // A gbranch server URL with no server info, where the debugger must not open.
        JoypleServer.getInstance().setServerInfo(Backend.url() + "/gbranch", null);
        plugin("ShowMediationDebugger", 40);
        runner.settle(0);
        assertFalse(screen().contains("Ad Inspector"));
    }

    @Test
    public void qaSwitchFailsAnAdapterOnPurpose() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // Sets the QA switch in the player prefs file before Init reads it; the MAX adapter,
        // second in the list, then reports failure while ADMOB still succeeds.
        app.getSharedPreferences(app.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE).edit()
                .putString("joyple_sdk_qa_iaa_test_init_fail_max", "true").commit();
        JSONArray statuses = data(init()).getJSONArray("ad_network_adapter_statuses");
        assertTrue(statuses.getJSONObject(0).getBoolean("initialization_success"));
        assertFalse(statuses.getJSONObject(1).getBoolean("initialization_success"));
    }
}
