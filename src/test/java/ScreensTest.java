/*
 * Drives the policy, permission and survey flows under Robolectric and checks the JSON reply each
 * one sends to Unity. setUp starts a fresh game for every test. A test then calls a plugin with
 * its own callback id, and reply waits for the message carrying that id. Screens open through a
 * proxy activity: proxyOf builds the proxy from the game's next started intent, and the test
 * builds the screen from the proxy's started-for-result intent, acts on it and feeds its result
 * back with receiveResult.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.AssertionsKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;

import com.galvano.platform.common.JoypleCommonService;
import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.Market;
import com.galvano.platform.common.database.LanguageDataAdapter;
import com.galvano.platform.common.log.LogLevel;
import com.galvano.platform.common.permission.ui.PermissionActivity;
import com.galvano.platform.common.policy.PolicyAndCountryActivity;
import com.galvano.platform.common.server.Server;
import com.galvano.platform.survey.SurveyService;
import com.galvano.platform.survey.model.Survey;
import com.galvano.platform.survey.net.JoypleSurveyAPI;
import com.galvano.platform.unity.plugin.CommonPlugin;
import com.galvano.platform.unity.plugin.PermissionPlugin;
import com.galvano.platform.unity.plugin.SurveyPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import start.StartRunner;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * The policy, permission and survey jobs as a person drives them, through their Unity plugins
 * (survey's answer check through SurveyService, which no plugin reaches).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * An empty rule opens no activity of its own; its finders search the composed screens the
     * tests build themselves, such as the policy activity.
     */
    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    Activity game;

    @Before
    public void setUp() throws Exception {
        game = startGame();
    }

    /** A game activity with the SDK started and its server table filled from the backend stand-in. */
    static Activity startGame() throws Exception {
        Backend.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Unity's current activity must point at this game before any plugin runs, and clearing
        // the messages keeps replies from an earlier test from matching a reused callback id.
        UnityPlayer.currentActivity = game;
        UnityPlayer.messages.clear();
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        JoypleCommonService.GetInstance().initialize(game, "secret", 1234, Market.GOOGLE, LogLevel.DEBUG);
        // The URL request answers through a callback, and the queue lets this thread wait for it.
        // poll gives null after 20 seconds instead of failing, and the result is not checked here.
        LinkedBlockingQueue<JoypleResult<JSONObject>> urls = new LinkedBlockingQueue<>();
        JoypleCommonService.GetInstance().requestJoypleServiceUrl(game, Server.QA, urls::add);
        urls.poll(20, TimeUnit.SECONDS);
        return game;
    }

    /** The "result" of the Unity reply for callbackId, waiting for it to arrive. */
    static JSONObject reply(String callbackId) throws Exception {
        return StartRunner.reply(callbackId);
    }

    /**
     * Waits for the first item through up to 200 rounds of a looper idle plus a 50 ms poll, so
     * roughly 10 seconds, then throws AssertionError.
     */
    static <T> T take(LinkedBlockingQueue<T> q) throws Exception {
        for (int i = 0; i < 200; i++) {
            // Robolectric runs work posted to the main thread only when the looper is idled, so a
            // callback posted there would otherwise never reach the queue.
            shadowOf(Looper.getMainLooper()).idle();
            T t = q.poll(50, TimeUnit.MILLISECONDS);
            if (t != null) return t;
        }
        throw new AssertionError("no result");
    }

    /** Opens the screen the code started through the proxy activity; returns the proxy. */
    static JoypleProxyActivity proxyOf(Activity from) {
        // getNextStartedActivity removes the intent it returns, so a second call reads the next
        // launch rather than the same one.
        Intent proxyIntent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(JoypleProxyActivity.class, proxyIntent).setup().get();
    }

    // ---- survey (SurveyPlugin -> JoypleSurveyService -> SurveyImpl -> SurveyService)

    @Test
    public void surveyListAndDetailReachUnity() throws Exception {
        // Plugin calls return at once; the answer arrives later as a Unity message tagged with
        // this callback id, which reply waits for.
        SurveyPlugin.GetSurveyAvailableList("s1");
        JSONObject list = reply("s1");
        assertEquals(1, list.getInt("status"));
        assertEquals(3, list.getJSONObject("result").getJSONObject("data").getJSONArray("surveyIdList").length());

        SurveyPlugin.GetSurveyDetail("s2", "1002");
        assertEquals("Survey 1002", reply("s2").getJSONObject("result").getJSONObject("data").getString("Description"));
    }

    @Test
    public void unknownSurveyDetailFails() throws Exception {
        // An id the backend does not know gives a failure reply, status 0 with the code under
        // result.error, rather than an exception.
        SurveyPlugin.GetSurveyDetail("s3", "77");
        JSONObject r = reply("s3");
        assertEquals(0, r.getInt("status"));
        assertEquals(-700, r.getJSONObject("result").getJSONObject("error").getInt("error_code"));
    }

    @Test
    public void unansweredRequiredQuestionIsNotAccepted() throws Exception {
        // The survey is fetched through the API on this thread and handed to the service with no
        // question answered, so no screen is involved.
        Survey survey = new Survey(JoypleSurveyAPI.INSTANCE.requestSurvey("c1", "1001").getContent());
        LinkedBlockingQueue<JoypleResult<Void>> q = new LinkedBlockingQueue<>();
        // The callback type expects a return value, so the lambda returns null after queuing the
        // result; take then waits for it while idling the main looper.
        SurveyService.GetInstance().updateSurveyData(game, survey, r -> { q.add(r); return null; });
        JoypleResult<Void> r = take(q);
        assertEquals(false, r.isSuccess());
        assertEquals(-110, r.getErrorCode());
    }

    // ---- permission (PermissionPlugin -> Joyple.AndroidPermission -> JoyplePermissionService)

    @Test
    public void grantedPermissionIsAllowed() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        PermissionPlugin.RequestPermission("p1", "android.permission.CAMERA", false);
        JSONObject r = reply("p1");
        assertEquals(1, r.getInt("status"));
        assertEquals("USER_ALLOWED", r.getJSONObject("result").getJSONObject("data").getString("permission_status"));
    }

    @Test
    public void undeclaredPermissionIsNotAsked() throws Exception {
        // Nothing grants this permission and no dialog is answered, yet a reply still comes back,
        // as a failure with NOT_OPEND.
        PermissionPlugin.RequestPermission("p2", "android.permission.BODY_SENSORS", false);
        JSONObject r = reply("p2");
        assertEquals(0, r.getInt("status"));
        assertEquals("NOT_OPEND", r.getJSONObject("result").getJSONObject("data").getString("permission_status"));
    }

    @Test
    public void detailViewClosedByExit() throws Exception {
        // The detail view runs as its own activity that the proxy starts for a result, so the test
        // builds the proxy, then the screen, then returns the result by hand.
        PermissionPlugin.ShowDetailPermissionView("p3", "android.permission.READ_PHONE_STATE", false);
        JoypleProxyActivity proxy = proxyOf(game);
        ShadowActivity.IntentForResult started = shadowOf(proxy).getNextStartedActivityForResult();
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, started.intent).setup().get();
        screen.findViewById(com.galvano.platform.R.id.btn_permission_top_exit).performClick();
        // receiveResult delivers that result to the proxy as Android would after the screen
        // finishes; passing the started intent lets Robolectric find the request code it was
        // launched with.
        shadowOf(proxy).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("DETAIL_VIEW_CLOSE", reply("p3").getJSONObject("result").getJSONObject("data").getString("permission_status"));
    }

    /** The start runner's device over the game: it shows and answers the system's permission dialog. */
    static StartRunner device() throws Exception {
        StartRunner r = new StartRunner();
        r.launcher();
        return r;
    }

    /** Asks for the camera and answers the system's dialog with the button given. */
    JSONObject cameraAnswered(String callbackId, String button) throws Exception {
        StartRunner r = device();
        PermissionPlugin.RequestPermission(callbackId, "android.permission.CAMERA", false);
        // The runner settles after the request and before the click, so the click is aimed at what
        // the request put on screen.
        r.settle(0);
        r.perform(new JSONArray().put("click").put(button));
        return reply(callbackId);
    }

    @Test
    public void cameraAllowedAtTheSystemDialogIsGranted() throws Exception {
        JSONObject reply = cameraAnswered("p4", "Allow");
        assertEquals(1, reply.getInt("status"));
        assertEquals("USER_ALLOWED", reply.getJSONObject("result").getJSONObject("data").getString("permission_status"));
        // Beyond the reply, the plugin's own grant query must agree with the answer given at the
        // dialog.
        assertTrue(PermissionPlugin.IsPermissionGranted("android.permission.CAMERA"));
    }

    @Test
    public void cameraDeniedAtTheSystemDialogIsDenied() throws Exception {
        JSONObject reply = cameraAnswered("p5", "Deny");
        assertEquals("USER_DENIED", reply.getJSONObject("result").getJSONObject("data").getString("permission_status"));
        assertEquals(-604, reply.getJSONObject("result").getJSONObject("error").getInt("error_code"));
        assertFalse(PermissionPlugin.IsPermissionGranted("android.permission.CAMERA"));
    }

    @Test
    public void permissionSnackClosesByItself() throws Exception {
        StartRunner r = device();
        PermissionPlugin.ShowPermissionSnack("p6", "android.permission.READ_EXTERNAL_STORAGE", false, 2500);
        // No button is pressed here; the runner only waits, and the plugin must still send its
        // reply once the snack is gone.
        r.perform(new JSONArray().put("wait").put(3));
        JSONObject reply = reply("p6");
        assertEquals(1, reply.getInt("status"));
        assertEquals("SNACKBAR_DISMISSED", reply.getJSONObject("result").getJSONObject("data").getString("permission_status"));
    }

    // ---- policy (CommonPlugin.ShowPolicyUI -> Joyple.Common.ShowPolicyUI -> JoypleCommonService)

    private PolicyAndCountryActivity openPolicy(String callbackId, JoypleProxyActivity[] proxy,
                                                ShadowActivity.IntentForResult[] started) throws Exception {
        // The launch may come after the plugin call returns, so the loop waits up to 200 rounds of
        // 50 ms, about 10 seconds, for the game to start an activity.
        CommonPlugin.ShowPolicyUI(callbackId);
        // peek leaves the intent in place for proxyOf to take; the sleep gives other threads time,
        // since idling only runs main-thread work.
        for (int i = 0; i < 200 && shadowOf(game).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The one-element arrays carry the proxy and its request back to the caller, which needs
        // both to return the screen's result later.
        proxy[0] = proxyOf(game);
        started[0] = shadowOf(proxy[0]).getNextStartedActivityForResult();
        return Robolectric.buildActivity(PolicyAndCountryActivity.class, started[0].intent).setup().get();
    }

    @Test
    public void agreeAllSendsEveryPolicyAgreed() throws Exception {
        JoypleProxyActivity[] proxy = new JoypleProxyActivity[1];
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        PolicyAndCountryActivity screen = openPolicy("c1", proxy, started);

        // The button text is looked up by language key; the last finder argument selects the
        // unmerged semantics tree, where the label can be matched even inside a clickable parent.
        ActionsKt.performClick(FindersKt.onNodeWithText(compose, LanguageDataAdapter.GetInstance().getString("ui_all_agree_button", "전체 동의"), false, false, true));
        shadowOf(proxy[0]).receiveResult(started[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        JSONObject r = reply("c1");
        // The whole reply is the assertion message, so a failed status shows the error it carried.
        assertEquals(r.toString(), 1, r.getInt("status"));
        assertEquals(5, r.getJSONObject("result").getJSONObject("data").getJSONArray("info").length());
    }

    @Test
    public void policyScreenShowsWordsNotLanguageKeys() throws Exception {
        openPolicy("c3", new JoypleProxyActivity[1], new ShadowActivity.IntentForResult[1]);
        // Literal English text is searched for, so a raw language key showing on screen would fail
        // the test.
        FindersKt.onNodeWithText(compose, "Agree to Terms", false, false, false).assertExists(null);
        FindersKt.onNodeWithText(compose, "Agree to All", false, false, true).assertExists(null);
    }

    @Test
    public void agreeStaysOffWhileRequiredPoliciesAreUnchecked() throws Exception {
        openPolicy("c2", new JoypleProxyActivity[1], new ShadowActivity.IntentForResult[1]);
        // With nothing checked, the agree button must exist and be disabled; the assertion also
        // fails if no node has that text.
        AssertionsKt.assertIsNotEnabled(FindersKt.onNodeWithText(compose, LanguageDataAdapter.GetInstance().getString("ui_agree_button", "동의"), false, false, false));
    }
}
