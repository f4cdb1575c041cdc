import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.Signature;

import com.galvano.platform.common.JoypleCommonService;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.Market;
import com.galvano.platform.common.database.LanguageDataAdapter;
import com.galvano.platform.common.log.LogLevel;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.server.Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CommonStartTest {

    private static JoypleResult<JSONObject> serviceUrl(int gameCode, Server server) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // an installed app always carries its signing certificate
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        JoypleCommonService.GetInstance().initialize(activity, "secret", gameCode, Market.GOOGLE, LogLevel.DEBUG);
        LinkedBlockingQueue<JoypleResult<JSONObject>> replies = new LinkedBlockingQueue<>();
        JoypleCommonService.GetInstance().requestJoypleServiceUrl(activity, server, replies::add);
        return replies.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void initThenServiceUrlFillsServerTable() throws Exception {
        String base = Backend.start();
        JoypleResult<JSONObject> result = serviceUrl(1234, Server.QA);

        assertTrue(result.getErrorMessage(), result.isSuccess());
        assertEquals(base + "/sys", result.getContent().getString("sys"));
        assertEquals(base + "/account", JoypleServer.getInstance().getAccountServerUrl());
        assertEquals(Server.QA.getUrl(), JoypleServer.getInstance().getBranchUrl());
        assertTrue(JoypleGameInfoManager.GetInstance().isQAServer());
        assertTrue(JoypleGameInfoManager.GetInstance().getCryptoInfo().isValidCrypto());
        assertEquals(1234, JoypleCommonService.GetInstance().getGameCode());
        assertEquals("ui_common_confirm_btn_title", LanguageDataAdapter.GetInstance().getLocalizeString("ui_common_confirm_btn_title"));

        LinkedBlockingQueue<JoypleResult<String>> country = new LinkedBlockingQueue<>();
        JoypleCommonService.GetInstance().requestCountryCode("45005", country::add);
        assertEquals("KR", country.poll(20, TimeUnit.SECONDS).getContent());
    }

    @Test
    public void deviceInfoAndCopyText() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JoypleCommonService common = JoypleCommonService.GetInstance();
        assertEquals(android.os.Build.MODEL, common.getDeviceModel());
        assertEquals("en", common.getDeviceLanguage(activity));
        LinkedBlockingQueue<JoypleResult<Void>> done = new LinkedBlockingQueue<>();
        common.CopyText(activity, "code-42", done::add);
        assertTrue(done.poll().isSuccess());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void serverErrorReachesCallbackAsError() throws Exception {
        Backend.start();
        JoypleResult<JSONObject> result = serviceUrl(0, Server.LIVE);

        assertFalse(result.isSuccess());
        assertEquals(-101, result.getErrorCode());
    }
}
