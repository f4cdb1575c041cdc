import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.webview.model.WebViewActivity;
import com.galvano.platform.inappupdate.InAppUpdateImpl;
import com.galvano.platform.unity.plugin.AuthPlugin;
import com.galvano.platform.unity.plugin.BillingPlugin;
import com.galvano.platform.unity.plugin.CommonPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import backend.Backend;
import backend.CommonEndpoints;
import backend.LogEndpoints;
import device.PlayUpdates;
import start.StartRunner;

/**
 * The common services through CommonPlugin (Joyple.Common) against the backend stand-in, as Unity
 * calls them; the screens they open are driven by the start runner as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonServicesTest {
    /**
     * Incremented in start before each test, and the result becomes that test's gcode, the key
     * under which the test's server-side state is set.
     */
    private static int game = 500;
    private final StartRunner runner = new StartRunner();
    private Activity activity;
    private int gcode;

    @Before
    public void start() throws Exception {
        Backend.start();
        gcode = ++game;
        activity = runner.launcher();
        UnityPlayer.messages.clear();
    }

    /**
     * Clears the update manager a test may have swapped in, so the next test does not inherit it.
     */
    @After
    public void end() {
        InAppUpdateImpl.setManager(null);
    }

    /** Init and the service URLs of this test's game, as the game starts. */
    private void init() throws Exception {
        // The service-URL reply is awaited before init returns, so every plugin call a test makes
        // afterwards runs with the URLs already fetched.
        CommonPlugin.Init("secret", gcode, 1, 3, "2022.3");
        CommonPlugin.RequestJoypleServiceURL("url" + gcode, 1);
        StartRunner.reply("url" + gcode);
    }

    /**
     * Uses step rather than StartRunner.reply because a login can open a maintenance dialog or
     * other screens that must keep settling before the reply arrives.
     */
    private JSONObject guest(String id) throws Exception {
        AuthPlugin.LoginWithType(id, 1);
        return step(id);
    }

    /** Waits for the reply to id while the screens run. */
    private JSONObject step(String id) throws Exception {
        // Polls 60 times, settling 100 per round, and scans every message each round. Each entry's
        // third element is the JSON payload, and the first one whose callback_id matches is
        // returned, so an id reused within a test finds the earlier reply.
        for (int i = 0; i < 60; i++) {
            runner.settle(100);
            // Locked because the message list is shared with whatever code appends replies while
            // the screens run.
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) if (id.equals(new JSONObject(m[2]).optString("callback_id"))) return new JSONObject(m[2]);
            }
        }
        throw new AssertionError("no reply to " + id);
    }

    /** A person's click on a view of the screen on top. */
    private void click(String view) throws Exception {
        runner.perform(new JSONArray().put("click").put(view));
        runner.settle(200);
    }

    private static JSONObject data(JSONObject reply) throws Exception {
        return reply.getJSONObject("result").getJSONObject("data");
    }

    /**
     * getInt throws when error_code is absent, unlike BillingTest's optInt, so a reply without one
     * fails the test here.
     */
    private static int error(JSONObject reply) throws Exception {
        return reply.getJSONObject("result").getJSONObject("error").getInt("error_code");
    }

    private Activity top() {
        return runner.top();
    }

    // ---- one test per job ----

    @Test
    public void countryCodeByTheDeviceMcc() throws Exception {
        // The first three digits of the operator string are the mobile country code 450, which the
        // reply must report as KR.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45005");
        init();
        CommonPlugin.RequestCountryCodeByMcc("mcc");
        assertEquals("KR", data(StartRunner.reply("mcc")).getString("code"));
    }

    @Test
    public void couponRedeemsOnceAndItsPageCarriesTheUser() throws Exception {
        init();
        CommonEndpoints.IssueCoupon("SPRING-" + gcode, 5);
        assertEquals(1, guest("login").getInt("status"));
        // The coupon was issued in upper case and is redeemed here in lower case, so the code must
        // match regardless of case.
        CommonPlugin.RegisterCoupon("c1", "spring-" + gcode);
        assertEquals(1, StartRunner.reply("c1").getInt("status"));
        CommonPlugin.RegisterCoupon("c2", "SPRING-" + gcode);
        // A second redemption of the same code must fail, this time with -602; the unknown
        // WINTER-1 gives -601.
        assertEquals(-602, error(StartRunner.reply("c2")));
        CommonPlugin.RegisterCoupon("c3", "WINTER-1");
        assertEquals(-601, error(StartRunner.reply("c3")));

        CommonPlugin.ShowCouponByUI("page");
        runner.settle(500);
        WebView web = top().findViewById(top().getResources().getIdentifier("joyple_webview_content", "id", activity.getPackageName()));
        // The coupon page URL must carry this game's code, the signed-in user's hexadecimal uid
        // and lan=en.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches(".*/sys/coupon/event\\?gcode=" + gcode + "&uid=[0-9a-f]+&lan=en.*"));
        click("webview_close");
        // The ShowCouponByUI callback is answered only after the page is closed, hence step.
        assertEquals(1, step("page").getInt("status"));
    }

    @Test
    public void noticesFollowLevelVipAndUser() throws Exception {
        init();
        // Each notice text ends with the gcode, so the assertions only match this test's notices.
        CommonEndpoints.PostNotice("noticeList", "For all " + gcode, 0, 0, false);
        CommonEndpoints.PostNotice("imageNoticeList", "Level 30 " + gcode, 30, 0, false);
        CommonEndpoints.PostNotice("bannerNoticeList", "VIP users " + gcode, 0, 2, true);
        guest("login");
        CommonPlugin.RequestNoticeInfos("all");
        String all = data(StartRunner.reply("all")).toString();
        assertTrue(all.contains("For all " + gcode) && all.contains("Level 30 " + gcode) && all.contains("VIP users " + gcode));
        // Level 12 with VIP 3 drops the level-30 notice and keeps the VIP one; level 40 with VIP 1
        // keeps the level-30 notice and drops the VIP one. The plain request returns all three.
        CommonPlugin.RequestNoticeInfosWithUserData("user", 12, 3);
        String user = data(StartRunner.reply("user")).toString();
        assertTrue(user.contains("VIP users " + gcode) && !user.contains("Level 30 " + gcode));
        CommonPlugin.RequestNoticeInfosWithUserData("low-vip", 40, 1);
        String lowVip = data(StartRunner.reply("low-vip")).toString();
        assertTrue(lowVip.contains("Level 30 " + gcode) && !lowVip.contains("VIP users " + gcode));
    }

    @Test
    public void maintenanceDialogAndLoginRefusedUntilItEnds() throws Exception {
        // Scheduled before init, so the maintenance is already in place when the SDK starts. The
        // same call with a final 0 later ends it.
        CommonEndpoints.ScheduleMaintenance(gcode, 2, 1, "", 30);
        init();
        CommonPlugin.RequestMaintenanceInfo("m");
        assertEquals("Game maintenance", data(StartRunner.reply("m")).getJSONObject("info").getString("title"));
        // GetMaintenanceInfo returns a JSON string cached from the last request, and its
        // joyple_check.flag mirrors the scheduled type 2.
        assertEquals(2, new JSONObject(CommonPlugin.GetMaintenanceInfo()).getJSONObject("joyple_check").getInt("flag"));

        CommonPlugin.ShowMaintenanceInfoByUI("dialog");
        click("joyple_dialog_confirm_1_btn");
        assertEquals(1, step("dialog").getInt("status"));

        AuthPlugin.LoginWithType("refused", 1);
        // A refused login shows a dialog first. The test waits 1500 for it and confirms it, and
        // only then does the login callback get -517.
        runner.settle(1500);
        click("joyple_dialog_confirm_1_btn");
        assertEquals(-517, error(step("refused")));

        CommonEndpoints.ScheduleMaintenance(gcode, 2, 1, "", 0);
        CommonPlugin.RequestMaintenanceInfo("over");
        // Once the maintenance has ended, a new request returns empty data and also clears the
        // cached info to null.
        assertEquals(0, data(StartRunner.reply("over")).length());
        assertNull(CommonPlugin.GetMaintenanceInfo());
    }

    @Test
    public void externalLinkSignsInThenOpensBrowserOrWebView() throws Exception {
        init();
        guest("login");
        CommonPlugin.ShowExternalLink("shop", 0, 0, "https://shop.example/gems");
        assertEquals(1, StartRunner.reply("shop").getInt("status"));
        // Robolectric's shadow application hands back the next started intent and removes it from
        // its queue. With arguments 0, 0 the link leaves the app through ACTION_VIEW to the
        // webshop sign-in URL, with the target URL-encoded as the final redirect parameter.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().contains("/sys/external/webshop?code=") && view.getDataString().endsWith("redirect=https%3A%2F%2Fshop.example%2Fgems"));

        CommonPlugin.ShowExternalLink("lounge", 1, 1, "https://lounge.example/board");
        runner.settle(500);
        // With arguments 1, 1 the link opens inside the app's WebViewActivity instead of starting
        // an intent.
        assertTrue(top() instanceof WebViewActivity);
    }

    @Test
    public void shareTextGoesThroughTheSystemChooser() throws Exception {
        init();
        CommonPlugin.ShowShareUI("share", "Join me!");
        assertEquals(1, step("share").getInt("status"));
    }

    @Test
    public void webViewTurnsAsTheServerSaysAndClosesFromItsPage() throws Exception {
        // Set before init so the option is in the service data that init fetches; the value 2 must
        // make the web view request sensor landscape.
        CommonEndpoints.SetSdkOption(gcode, "webview_rotation", "2");
        init();
        CommonPlugin.ShowWebviewByUI("web", false, "https://policy.example/en/ingame/privacy/1");
        runner.settle(500);
        Activity web = top();
        assertTrue(web instanceof WebViewActivity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, web.getRequestedOrientation());
        WebView view = web.findViewById(web.getResources().getIdentifier("joyple_webview_content", "id", web.getPackageName()));
        assertEquals("https://policy.example/en/ingame/privacy/1", shadowOf(view).getLastLoadedUrl());
        // Fetches the object the SDK registered on the WebView under JoypleData and calls it the
        // way the page's script would. setAccessible lets invoke succeed even when the bridge's
        // class is not public.
        Object bridge = shadowOf(view).getJavascriptInterface("JoypleData");
        java.lang.reflect.Method call = bridge.getClass().getMethod("joypleResponse", String.class);
        call.setAccessible(true);
        call.invoke(bridge, "{\"joyple\":{\"action\":\"webview_close\"}}");
        assertEquals(1, step("web").getInt("status"));
    }

    @Test
    public void ageRangeFromTheStoreOrTheAccountServer() throws Exception {
        CommonEndpoints.SetSdkOption(gcode, "age_verification_enable", "true");
        init();
        // Switched off so the guest login below is not refused by the age gate.
        CommonPlugin.SetAgeCheckOnLoginEnabled(false);
        assertEquals(1, guest("login").getInt("status"));
        // Play's age service is absent here: the account server answers (a US user with no age tags)
        CommonPlugin.GetAgeRange("server");
        assertEquals("MARKET_REQUIRED", data(StartRunner.reply("server")).getString("user_state"));
        // the game's test configuration answers through Play's fake manager
        CommonPlugin.SetAgeRangeTestConfig("{\"user_state\":\"DECLARED\",\"age_lower\":18,\"age_upper\":20}");
        CommonPlugin.GetAgeRange("store");
        JSONObject store = data(StartRunner.reply("store"));
        assertEquals("VERIFIED", store.getString("user_state"));
        assertEquals(18, store.getInt("age_lower"));
        // Cleared so later tests go back to asking the account server.
        CommonPlugin.SetAgeRangeTestConfig("");
    }

    @Test
    public void loginHandsOnThePlayGamesCodeAndTheAccountScreenOpensTheCommunity() throws Exception {
        init();
        // auth_type 5 with a server id is set up before the Play Games sign-in, so that the later
        // guest login has a code to hand on.
        AuthPlugin.SetAuthProviders("[{\"auth_type\":5,\"google_server_id\":\"web-" + gcode + ".apps\"}]");
        com.galvano.platform.unity.plugin.PlayGamePlugin.SignIn("pgs");
        step("pgs");
        guest("login");
        String user = com.galvano.platform.account.net.Profile.INSTANCE.getLoginUserKey();
        // The hand-off happens after the login reply, so the test polls up to 50 times for the
        // user's entry to appear.
        for (int i = 0; i < 50 && !CommonEndpoints.THIRD_PARTY.containsKey(user); i++) runner.settle(100);
        assertTrue(CommonEndpoints.THIRD_PARTY.toString(), CommonEndpoints.THIRD_PARTY.containsKey(user));

        AuthPlugin.LinkServiceWithGuestByUI("account");
        runner.settle(500);
        click("joyple_menu_community_btn");
        runner.settle(1000);
        WebView web = top().findViewById(top().getResources().getIdentifier("joyple_webview_content", "id", activity.getPackageName()));
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith("/sys/community/" + gcode + "?lan=en"));
    }

    @Test
    public void emulatorByBuildMarkers() throws Exception {
        CommonPlugin.CheckEmulator("device");
        assertFalse(data(StartRunner.reply("device")).getBoolean("is_emulator"));
        // A fingerprint with generic and sdk_gphone markers flips is_emulator to true, while
        // Robolectric's default build reads as a device.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11");
        CommonPlugin.CheckEmulator("emulator");
        assertTrue(data(StartRunner.reply("emulator")).getBoolean("is_emulator"));
    }

    @Test
    public void googleLinkedUserOfTheDevice() throws Exception {
        init();
        CommonPlugin.CheckExistGoogleUser("google");
        JSONObject reply = StartRunner.reply("google");
        assertEquals(1, reply.getInt("status"));
        assertFalse(data(reply).getBoolean("is_exist"));
    }

    @Test
    public void policyListAgreementAndItsUpdate() throws Exception {
        init();
        guest("login");
        CommonPlugin.RequestPolicyInfo("info");
        assertEquals(5, data(StartRunner.reply("info")).getJSONArray("info").length());
        CommonPlugin.CheckUserPolicy("before");
        // Before the update the first policy entry reads N; after agreeing to SERVICE, the check
        // must read Y.
        assertEquals("N", data(StartRunner.reply("before")).getJSONArray("policyList").getJSONObject(0).getString("agreed"));
        CommonPlugin.UpdateUserPolicy("update", "{\"agreedPolicyList\":[{\"type\":\"SERVICE\",\"agreed\":\"Y\"}]}");
        assertEquals(1, StartRunner.reply("update").getInt("status"));
        CommonPlugin.CheckUserPolicy("after");
        assertEquals("Y", data(StartRunner.reply("after")).getJSONArray("policyList").getJSONObject(0).getString("agreed"));
    }

    @Test
    public void inAppUpdateCheckShowInstall() throws Exception {
        init();
        CommonPlugin.CheckUpdate("none");
        assertEquals("UPDATE_NOT_AVAILABLE", data(StartRunner.reply("none")).getString("update_status"));

        // Walks the full flow: not available, then available once an update is offered, in
        // progress after ShowUpdate, downloaded after the person clicks Update on Play's screen,
        // and not available again after the install.
        PlayUpdates.OfferUpdate(2);
        CommonPlugin.CheckUpdate("check");
        assertEquals("UPDATE_AVAILABLE", data(StartRunner.reply("check")).getString("update_status"));
        CommonPlugin.ShowUpdate("show", 0);
        assertEquals("UPDATE_IN_PROGRESS", data(StartRunner.reply("show")).getString("update_status"));
        runner.perform(new JSONArray("[\"click\", \"Update\"]"));
        runner.settle(0);
        CommonPlugin.CheckUpdate("downloaded");
        assertEquals("DOWNLOADED", data(StartRunner.reply("downloaded")).getString("update_status"));
        CommonPlugin.InstallUpdate("install");
        assertEquals(1, StartRunner.reply("install").getInt("status"));
        CommonPlugin.CheckUpdate("installed");
        assertEquals("UPDATE_NOT_AVAILABLE", data(StartRunner.reply("installed")).getString("update_status"));

        // no Play Store's update service: Play's -9
        InAppUpdateImpl.setManager(null);
        CommonPlugin.CheckUpdate("absent");
        assertEquals(-616, error(StartRunner.reply("absent")));
    }

    @Test
    public void errorAndCrashLogsReachTheCollector() throws Exception {
        // Installed before init, so the handler fetched later is the SDK's, and the thrown crash
        // ends here instead of failing the test.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { });  // the platform's, which the SDK chains to
        CommonEndpoints.SetSdkOption(gcode, "log_level", "2");    // crash and error logs
        init();
        // billing refuses a start without a user key (a user left signed in would lend it one)
        AuthPlugin.Logout("logout");
        StartRunner.reply("logout");
        // With no user key the billing start fails, and that failure is what produces the error
        // log.
        BillingPlugin.Init("billing", "{}");
        StartRunner.reply("billing");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        CommonPlugin.RequestJoypleServiceURL("again", 1);   // the next start sends the cached crash log
        StartRunner.reply("again");
        // Waits, up to 100 rounds, for at least two log posts: the error log and the crash log.
        for (int i = 0; i < 100 && LogEndpoints.clients.size() < 2; i++) runner.settle(100);
        String logs = LogEndpoints.clients.toString();
        // The error log's code must be five digits of the form 130x0, and it must follow an error
        // log_type in the same post list.
        assertTrue(logs, logs.matches(".*\"log_type\":\"error\".*\"log_code\":130[0-9]0.*"));
        assertTrue(logs, logs.contains("\"log_type\":\"crash\"") && logs.contains("boom"));
    }

    // ---- rules and error paths ----

    @Test
    public void platformMaintenanceRefusesLoginAtOnceUnlessTheGameAnnouncesNone() throws Exception {
        // Under type 1 with notice value 2, the login is refused at once, with no dialog to click.
        CommonEndpoints.ScheduleMaintenance(gcode, 1, 2, "", 30);
        init();
        assertEquals(-517, error(guest("platform")));

        CommonEndpoints.ScheduleMaintenance(gcode, 1, 0, "", 30);
        // init runs again so the SDK reads the rescheduled maintenance, which has notice value 0
        // and now lets the login through.
        init();
        assertEquals(1, guest("no-notice").getInt("status"));
    }

    @Test
    public void gameMaintenanceLetsItsBypassUsersIn() throws Exception {
        init();
        guest("first");
        String user = com.galvano.platform.account.net.Profile.INSTANCE.getLoginUserKey();
        // The bypass list is comma-separated, and the signed-in user's key is one of its entries.
        CommonEndpoints.ScheduleMaintenance(gcode, 2, 2, "900001," + user, 30);
        init();
        assertEquals(1, guest("bypass").getInt("status"));
    }

    @Test
    public void gameMaintenanceKeepsOutAUserWhoseKeyIsOnlyPartOfABypassKey() throws Exception {
        init();
        guest("first");
        String user = com.galvano.platform.account.net.Profile.INSTANCE.getLoginUserKey();
        // The key with an extra 0 appended contains the user's key only as a prefix, and the login
        // must still be refused, so entries are compared whole.
        CommonEndpoints.ScheduleMaintenance(gcode, 2, 2, user + "0", 30);
        init();
        assertEquals(-517, error(guest("kept-out")));
    }

    @Test
    public void ageGateAtLoginRefusesAnUnverifiedUser() throws Exception {
        CommonEndpoints.SetSdkOption(gcode, "age_verification_enable", "true");
        init();
        CommonPlugin.SetAgeCheckOnLoginEnabled(true);
        // With the verification UI off, an unverified user is refused at login with -560 and no
        // screen is shown.
        CommonPlugin.SetAgeVerificationUIEnabled(false);
        JSONObject reply = guest("gated");
        assertEquals(-560, error(reply));
        CommonPlugin.SetAgeCheckOnLoginEnabled(false);
    }

    @Test
    public void externalLinkToAnotherSchemeIsRefused() throws Exception {
        init();
        guest("login");
        CommonPlugin.ShowExternalLink("ftp", 0, 0, "ftp://files.example/a");
        // Only some schemes are accepted for an external link; ftp is refused with -102.
        assertEquals(-102, error(StartRunner.reply("ftp")));
    }

    @Test
    public void closedPolicyScreenStoresNoAgreement() throws Exception {
        // Written with commit before init, so the player prefs file already holds the
        // country-select test type when the SDK starts.
        activity.getSharedPreferences(activity.getPackageName() + ".v2.playerprefs", Context.MODE_PRIVATE).edit()
                .putString("joyple_sdk_qa_policy_test_type", "CountrySelect").commit();
        init();
        CommonPlugin.ShowPolicyUI("policy");
        runner.settle(1000);
        // The tap at these fixed coordinates must close the policy screen, giving -501 and leaving
        // the agreement status false.
        runner.perform(new JSONArray().put("tap").put(298).put(25));
        assertEquals(-501, error(step("policy")));
        assertFalse(JoypleSharedPreferenceManager.getAgreementStatus(activity));
    }
}
