/*
 * Opens deep links the way a browser would while the game runs, then drives the resulting screens
 * and checks what reaches the backend and Unity. For survey links, open builds the scheme
 * activity, survey builds the screen it started, and click taps nodes once node finds them.
 * answers then polls the backend's stored answers, and events collects what Unity received under
 * the events callback id. For sign-in links, a proxy with a custom-tab request is launched first,
 * and the link's base64 callback is what its listener receives.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.SemanticsNodeInteraction;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.compose.ui.test.junit4.ComposeTestRule;

import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleSchemeActivity;
import com.galvano.platform.common.database.LanguageDataAdapter;
import com.galvano.platform.survey.ui.SurveyActivity;
import com.galvano.platform.unity.plugin.CommonPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import unnamed.ProxyCustomTabActivity;

/**
 * Deep links joyple://<host> as the browser opens them while the game runs: the survey host takes
 * the survey through its screens, any other host answers the custom-tab sign-in that waits for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SurveyScreenTest {
    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    Activity game;

    @Before
    public void setUp() throws Exception {
        // The receiver id registered here is the one events() filters on, and clearing stored
        // answers means each answers lookup sees only this test's submit.
        game = ScreensTest.startGame();
        CommonPlugin.SetNativeEventReceiver("events");
        backend.PolicyEndpoints.ANSWERS.clear();
    }

    /** Opens uri as the browser does while the game's task runs; returns the scheme activity. */
    static Activity open(String uri) {
        // Built but not yet set up, so the shadow can be told the activity is not its task's root
        // before setup runs its create, start and resume.
        ActivityController<JoypleSchemeActivity> c = Robolectric.buildActivity(JoypleSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        shadowOf(c.get()).setIsTaskRoot(false);
        return c.setup().get();
    }

    /** The survey screen that the link started. */
    static SurveyActivity survey(Activity scheme) {
        return Robolectric.buildActivity(SurveyActivity.class, shadowOf(scheme).getNextStartedActivity()).setup().get();
    }

    static String text(String key, String fallback) {
        return LanguageDataAdapter.GetInstance().getString(key, fallback);
    }

    /** The node showing text, once it shows (the survey loads over the network). */
    SemanticsNodeInteraction node(String text) throws Exception {
        // Polls up to 200 times, idling the main looper and letting Compose settle, with 50 ms
        // sleeps, giving network-loaded text about 10 seconds to appear; matching is by
        // case-sensitive substring.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            compose.waitForIdle();
            // fetchSemanticsNodes returns an empty list when nothing matches, which lets the loop
            // retry where onNodeWithText would throw.
            if (!compose.onAllNodes(androidx.compose.ui.test.FiltersKt.hasText(text, true, false), false)
                    .fetchSemanticsNodes(false, "").isEmpty()) {
                return FindersKt.onNodeWithText(compose, text, true, false, false);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not shown: " + text);
    }

    void click(String text) throws Exception {
        SemanticsNodeInteraction n = node(text);
        // performScrollTo throws AssertionError when the node has no scrollable parent; the node
        // is then tapped where it is.
        try {
            ActionsKt.performScrollTo(n);
        } catch (AssertionError notInAScrollingList) {
            // shown whole
        }
        ActionsKt.performClick(n);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps only messages sent to the events receiver and returns their event names in arrival
     * order, locking the list while it is read.
     */
    static List<String> events() throws Exception {
        List<String> names = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                JSONObject json = new JSONObject(m[2]);
                if ("events".equals(json.optString("callback_id"))) {
                    names.add(json.getJSONObject("result").getJSONObject("data").getString("eventName"));
                }
            }
        }
        return names;
    }

    /**
     * Waits about 5 seconds, 100 rounds of 50 ms, for answers stored under the survey id plus a
     * colon, and returns null rather than failing, so a test can assert nothing was sent.
     */
    static JSONObject answers(String surveyId) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            JSONObject a = backend.PolicyEndpoints.ANSWERS.get(surveyId + ":");
            if (a != null) return a;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void surveyLinkIsAnsweredAndSubmitted() throws Exception {
        // The returned screen is not kept; the clicks find nodes through the compose rule.
        survey(open("joyple://survey?survey_id=1001"));
        click(text("survey_start", "시작하기"));
        click("Daily");
        click("Arena");
        click(text("submit", "제출"));

        JSONObject sent = answers("1001");
        // Daily is option 11 of question 1, Arena option 22 of question 2; question 3 left empty
        assertEquals("[11]", sent.getJSONArray("choices").getJSONObject(0).getJSONArray("option_ids").toString());
        assertEquals("[22]", sent.getJSONArray("choices").getJSONObject(1).getJSONArray("option_ids").toString());
        assertFalse(sent.getJSONArray("choices").getJSONObject(2).has("option_ids"));
        // node fails the test if the completion title never shows.
        node(text("survey_terms_submit_title", "제출이 완료되었습니다."));
        assertEquals(List.of("OnSurveyStart", "OnSurveyEnd"), events());
    }

    @Test
    public void personalDataSurveyAsksConsentFirst() throws Exception {
        survey(open("joyple://survey?survey_id=1002"));
        click(text("survey_start", "시작하기"));
        click(text("survey_agree_all", "모든 약관에 동의합니다"));
        click("Weekly");
        click(text("survey_next", "다음"));
        click(text("survey_submit", "제출하기"));

        JSONObject sent = answers("1002");
        assertTrue(backend.PolicyEndpoints.agreed(sent, "YOUTH_POLICY") && backend.PolicyEndpoints.agreed(sent, "PRIVACY"));
        assertEquals(List.of("OnSurveyStart", "OnSurveyEnd"), events());
    }

    @Test
    public void unansweredRequiredQuestionBlocksSubmit() throws Exception {
        survey(open("joyple://survey?survey_id=1001"));
        click(text("survey_start", "시작하기"));
        // Only the second question is answered, leaving the first one empty.
        click("Arena");
        click(text("submit", "제출"));

        // answers waits its full time here and returns null, and no end event follows the start.
        assertEquals(null, answers("1001"));
        assertEquals(List.of("OnSurveyStart"), events());
    }

    @Test
    public void aSignInAnsweredByTheLinkIsNotAlsoReportedAsClosed() throws Exception {
        LinkedBlockingQueue<JoypleResult<JSONObject>> results = new LinkedBlockingQueue<>();
        // launch hands the custom-tab request to the proxy; the game then holds the proxy's start
        // intent, which the next line builds into the proxy.
        JoypleProxyActivity.launch(game, null, new ProxyCustomTabActivity() {
            @Override public Uri getCustomTabUri() { return Uri.parse(Backend.url() + "/account/x/login"); }
            @Override public void onCustomTabResult(JoypleResult<JSONObject> result) { results.add(result); }
        });
        ActivityController<JoypleProxyActivity> proxy = Robolectric.buildActivity(JoypleProxyActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        // The callback is a JSON result encoded as URL-safe base64 without line breaks, as the
        // link's callback parameter carries it.
        String callback = "{\"status\":1,\"result\":{\"access_token\":\"tok.7.2\"}}";
        open("joyple://login?callback=" + Base64.encodeToString(callback.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE));
        assertTrue(results.poll(5, TimeUnit.SECONDS).isSuccess());
        // the link brings the proxy back to the front, its second resume
        proxy.pause().resume();
        // Once the link has delivered the result, the resume that follows must close the proxy
        // without queuing a second result.
        assertTrue(proxy.get().isFinishing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void otherHostAnswersTheCustomTabSignIn() throws Exception {
        LinkedBlockingQueue<JoypleResult<JSONObject>> results = new LinkedBlockingQueue<>();
        JoypleProxyActivity.launch(game, null, new ProxyCustomTabActivity() {
            @Override
            public Uri getCustomTabUri() {
                return Uri.parse(Backend.url() + "/account/x/login");
            }

            @Override
            public void onCustomTabResult(JoypleResult<JSONObject> result) {
                results.add(result);
            }
        });
        // The proxy is set up before the link arrives, so a sign-in request is already waiting for
        // it.
        Robolectric.buildActivity(JoypleProxyActivity.class, shadowOf(game).getNextStartedActivity()).setup();

        String callback = "{\"status\":1,\"result\":{\"access_token\":\"tok.7.1\"}}";
        open("joyple://login?callback=" + Base64.encodeToString(callback.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE));
        JoypleResult<JSONObject> r = results.poll(5, TimeUnit.SECONDS);
        assertTrue(r.isSuccess());
        // The token inside the link's callback reaches the listener unchanged.
        assertEquals("tok.7.1", r.getContent().getString("access_token"));
    }
}
