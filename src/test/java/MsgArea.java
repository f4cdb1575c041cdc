import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import com.galvano.platform.account.JoypleAuthService;
import com.galvano.platform.account.model.local.JoypleData;
import com.galvano.platform.common.JoypleCommonService;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.Market;
import com.galvano.platform.common.log.LogLevel;
import com.galvano.platform.common.server.Server;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.message.JoypleMessageService;
import com.unity3d.player.UnityPlayer;

import kotlin.Unit;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import start.StartRunner;

/** Start-up and reply waiting shared by the push, recommendation, referral and user tests. */
final class MsgArea {

    static final int GAME = 4321;
    /** The runner of the last start: it opens the screens the code starts (settle) and goes back. */
    static StartRunner runner;

    private MsgArea() {
    }

    /** The launcher under Robolectric, the SDK initialised (with its push service) and the service URLs fetched. */
    static Activity start() throws Exception {
        Backend.start();
        // what an earlier test left: the stored profile, the QA MCC, the custom push user key
        JoypleData.getInstance().clear();
        DeviceUtilsManager.GetInstance().mccCodeOverride = "";
        JoypleMessageService.getInstance().setPushUserKey(null);
        runner = new StartRunner();
        Activity activity = runner.launcher();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        // a signed app, as on a device (the key hash is read at initialize)
        Map<String, PackageInfo> installed = ReflectionHelpers.getStaticField(ShadowPackageManager.class, "packageInfos");
        installed.get(activity.getPackageName()).signatures = new Signature[] {new Signature("0a1b2c3d")};
        JoypleCommonService.GetInstance().initialize(activity, "secret", GAME, Market.GOOGLE, LogLevel.DEBUG);
        JoypleMessageService.getInstance().initialize(activity);
        LinkedBlockingQueue<JoypleResult<JSONObject>> urls = new LinkedBlockingQueue<>();
        JoypleCommonService.GetInstance().requestJoypleServiceUrl(activity, Server.QA, urls::add);
        assertTrue(urls.poll(20, TimeUnit.SECONDS).isSuccess());
        return activity;
    }

    /** Signs in as this device's guest, or with a new email account when email is given. */
    static void login(Activity activity, String email) throws Exception {
        LinkedBlockingQueue<JoypleResult<Void>> done = new LinkedBlockingQueue<>();
        if (email == null) {
            JoypleAuthService.getInstance().loginWithType(activity, AuthType.GUEST, r -> { done.add(r); return Unit.INSTANCE; });
        } else {
            JoypleAuthService.getInstance().loginWithJoin(activity, email, "pw-" + email, r -> { done.add(r); return Unit.INSTANCE; });
        }
        JoypleResult<Void> r = null;
        for (int i = 0; i < 1000 && r == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            r = done.poll(20, TimeUnit.MILLISECONDS);
        }
        assertTrue(r.getErrorMessage(), r.isSuccess());
    }

    /** The reply to Unity with this callback id, waiting for it while the main looper runs. */
    static JSONObject reply(String callbackId) throws Exception {
        return StartRunner.reply(callbackId);
    }

    static JSONObject data(JSONObject reply) throws Exception {
        return reply.getJSONObject("result").getJSONObject("data");
    }

    static JSONObject error(JSONObject reply) throws Exception {
        return reply.getJSONObject("result").getJSONObject("error");
    }
}
