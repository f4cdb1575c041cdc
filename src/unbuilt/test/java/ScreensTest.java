import static org.junit.Assert.assertEquals;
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
import com.galvano.platform.common.permission.JoyplePermissionInfo;
import com.galvano.platform.common.permission.JoyplePermissionService;
import com.galvano.platform.common.permission.PermissionStatus;
import com.galvano.platform.common.permission.ui.PermissionActivity;
import com.galvano.platform.common.policy.PolicyAndCountryActivity;
import com.galvano.platform.common.policy.model.JoypleUserPolicyInfo;
import com.galvano.platform.common.server.Server;
import com.galvano.platform.survey.SurveyService;
import com.galvano.platform.survey.model.Survey;
import com.galvano.platform.survey.net.JoypleSurveyAPI;
import com.galvano.platform.unity.plugin.SurveyPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;

/**
 * The policy, permission and survey jobs as a person drives them. Survey runs through its plugin;
 * policy and permission through the services the facade (Joyple.Common / Joyple.AndroidPermission)
 * calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public ComposeTestRule compose = AndroidComposeTestRule_androidKt.createEmptyComposeRule();

    Activity game;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = game;
        UnityPlayer.messages.clear();
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        JoypleCommonService.GetInstance().initialize(game, "secret", 1234, Market.GOOGLE, LogLevel.DEBUG);
        LinkedBlockingQueue<JoypleResult<JSONObject>> urls = new LinkedBlockingQueue<>();
        JoypleCommonService.GetInstance().requestJoypleServiceUrl(game, Server.QA, urls::add);
        urls.poll(20, TimeUnit.SECONDS);
    }

    /** The "result" of the Unity reply for callbackId, waiting for it to arrive. */
    static JSONObject reply(String callbackId) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    JSONObject json = new JSONObject(m[2]);
                    if (callbackId.equals(json.optString("callback_id"))) return json;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no reply for " + callbackId);
    }

    static <T> T take(LinkedBlockingQueue<T> q) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = q.poll(50, TimeUnit.MILLISECONDS);
            if (t != null) return t;
        }
        throw new AssertionError("no result");
    }

    /** Opens the screen the code started through the proxy activity; returns the proxy. */
    static JoypleProxyActivity proxyOf(Activity from) {
        Intent proxyIntent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(JoypleProxyActivity.class, proxyIntent).setup().get();
    }

    // ---- survey (SurveyPlugin -> JoypleSurveyService -> SurveyImpl -> SurveyService)

    @Test
    public void surveyListAndDetailReachUnity() throws Exception {
        SurveyPlugin.GetSurveyAvailableList("s1");
        JSONObject list = reply("s1");
        assertEquals(1, list.getInt("status"));
        assertEquals(3, list.getJSONObject("result").getJSONObject("data").getJSONArray("surveyIdList").length());

        SurveyPlugin.GetSurveyDetail("s2", "1002");
        assertEquals("Survey 1002", reply("s2").getJSONObject("result").getJSONObject("data").getString("Description"));
    }

    @Test
    public void unknownSurveyDetailFails() throws Exception {
        SurveyPlugin.GetSurveyDetail("s3", "77");
        JSONObject r = reply("s3");
        assertEquals(0, r.getInt("status"));
        assertEquals(-700, r.getJSONObject("result").getJSONObject("error").getInt("error_code"));
    }

    @Test
    public void unansweredRequiredQuestionIsNotAccepted() throws Exception {
        Survey survey = new Survey(JoypleSurveyAPI.INSTANCE.requestSurvey("c1", "1001").getContent());
        LinkedBlockingQueue<JoypleResult<Void>> q = new LinkedBlockingQueue<>();
        SurveyService.GetInstance().updateSurveyData(game, survey, r -> { q.add(r); return null; });
        JoypleResult<Void> r = take(q);
        assertEquals(false, r.isSuccess());
        assertEquals(-110, r.getErrorCode());
    }

    // ---- permission (JoyplePermissionService, which Joyple.AndroidPermission calls)

    @Test
    public void grantedPermissionIsAllowed() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        LinkedBlockingQueue<JoypleResult<JoyplePermissionInfo>> q = new LinkedBlockingQueue<>();
        JoyplePermissionService.getInstance().requestPermission(game, "android.permission.CAMERA", false, r -> { q.add(r); return null; });
        assertEquals(PermissionStatus.USER_ALLOWED, take(q).getContent().getPermissionStatus());
    }

    @Test
    public void undeclaredPermissionIsNotAsked() throws Exception {
        LinkedBlockingQueue<JoypleResult<JoyplePermissionInfo>> q = new LinkedBlockingQueue<>();
        JoyplePermissionService.getInstance().requestPermission(game, "android.permission.BODY_SENSORS", false, r -> { q.add(r); return null; });
        JoypleResult<JoyplePermissionInfo> r = take(q);
        assertEquals(false, r.isSuccess());
        assertEquals(PermissionStatus.NOT_OPEND, r.getContent().getPermissionStatus());
    }

    @Test
    public void detailViewClosedByExit() throws Exception {
        LinkedBlockingQueue<JoypleResult<JoyplePermissionInfo>> q = new LinkedBlockingQueue<>();
        JoyplePermissionService.getInstance().showDetailPermissionView(game, "android.permission.READ_PHONE_STATE", false, r -> { q.add(r); return null; });
        JoypleProxyActivity proxy = proxyOf(game);
        ShadowActivity.IntentForResult started = shadowOf(proxy).getNextStartedActivityForResult();
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, started.intent).setup().get();
        screen.findViewById(com.galvano.platform.R.id.btn_permission_top_exit).performClick();
        shadowOf(proxy).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(PermissionStatus.DETAIL_VIEW_CLOSE, take(q).getContent().getPermissionStatus());
    }

    // ---- policy (JoypleCommonService.showPolicyUI, which Joyple.Common.ShowPolicyUI calls)

    private PolicyAndCountryActivity openPolicy(LinkedBlockingQueue<JoypleResult<List<JoypleUserPolicyInfo>>> q,
                                                JoypleProxyActivity[] proxy, ShadowActivity.IntentForResult[] started) throws Exception {
        JoypleCommonService.GetInstance().showPolicyUI(game, q::add);
        for (int i = 0; i < 200 && shadowOf(game).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        proxy[0] = proxyOf(game);
        started[0] = shadowOf(proxy[0]).getNextStartedActivityForResult();
        return Robolectric.buildActivity(PolicyAndCountryActivity.class, started[0].intent).setup().get();
    }

    @Test
    public void agreeAllSendsEveryPolicyAgreed() throws Exception {
        LinkedBlockingQueue<JoypleResult<List<JoypleUserPolicyInfo>>> q = new LinkedBlockingQueue<>();
        JoypleProxyActivity[] proxy = new JoypleProxyActivity[1];
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        PolicyAndCountryActivity screen = openPolicy(q, proxy, started);

        ActionsKt.performClick(FindersKt.onNodeWithText(compose, LanguageDataAdapter.GetInstance().getString("ui_all_agree_button", "전체 동의"), false, false, true));
        shadowOf(proxy[0]).receiveResult(started[0].intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        JoypleResult<List<JoypleUserPolicyInfo>> r = take(q);
        assertTrue(r.getErrorMessage(), r.isSuccess());
        assertEquals(5, r.getContent().size());
        for (JoypleUserPolicyInfo info : r.getContent()) assertTrue(info.isAgreePolicy());
    }

    @Test
    public void agreeStaysOffWhileRequiredPoliciesAreUnchecked() throws Exception {
        LinkedBlockingQueue<JoypleResult<List<JoypleUserPolicyInfo>>> q = new LinkedBlockingQueue<>();
        openPolicy(q, new JoypleProxyActivity[1], new ShadowActivity.IntentForResult[1]);
        AssertionsKt.assertIsNotEnabled(FindersKt.onNodeWithText(compose, LanguageDataAdapter.GetInstance().getString("ui_agree_button", "동의"), false, false, true));
    }
}
