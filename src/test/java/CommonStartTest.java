/*
 * Drives the common plugin's start-up calls the way Unity makes them and checks the JSON replies
 * Unity receives, along with the singleton state they leave behind. Each test launches the game
 * through StartRunner, and two of them first start a local backend. serviceUrl clears captured
 * Unity messages, launches, runs Init and then RequestJoypleServiceURL, and returns the reply for
 * the "url" callback. Status 1 marks success and 0 an error.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.database.LanguageDataAdapter;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.server.Server;
import com.galvano.platform.unity.plugin.CommonPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import start.StartRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonStartTest {

    /** The game's Init then RequestJoypleServiceURL, as Unity calls them; the reply Unity gets. */
    static JSONObject serviceUrl(int gameCode, int serverType) throws Exception {
        // Drops messages captured earlier so the reply read below comes from this call.
        UnityPlayer.messages.clear();
        new StartRunner().launcher();
        // Init runs before the service-URL request, matching the order Unity uses.
        CommonPlugin.Init("secret", gameCode, 1, 1, "2022.3");
        CommonPlugin.RequestJoypleServiceURL("url", serverType);
        return StartRunner.reply("url");
    }

    @Test
    public void initThenServiceUrlFillsServerTable() throws Exception {
        // Backend.start returns the base URL; the sys and account URLs asserted below are that
        // base plus a path, so the server table is filled from the backend's answer.
        String base = Backend.start();
        JSONObject reply = serviceUrl(1234, Server.QA.getValue());

        // Passing the whole reply as the message shows its contents if the status check fails.
        assertEquals(reply.toString(), 1, reply.getInt("status"));
        assertEquals(base + "/sys", reply.getJSONObject("result").getJSONObject("data").getString("sys"));
        assertEquals(base + "/account", CommonPlugin.GetAccountServiceURL());
        assertEquals(Server.QA.getUrl(), JoypleServer.getInstance().getBranchUrl());
        assertTrue(JoypleGameInfoManager.GetInstance().isQAServer());
        assertTrue(JoypleGameInfoManager.GetInstance().getCryptoInfo().isValidCrypto());
        assertEquals("OK", LanguageDataAdapter.GetInstance().getLocalizeString("ui_common_confirm_btn_title"));

        // The country-code request works only after start-up has run, and it replies under its own
        // callback id.
        CommonPlugin.RequestCountryCode("country");
        assertEquals("US", StartRunner.reply("country").getJSONObject("result").getJSONObject("data").getString("code"));
    }

    @Test
    public void deviceInfoAndCopyText() throws Exception {
        Activity game = new StartRunner().launcher();
        assertEquals(android.os.Build.MODEL, CommonPlugin.GetDeviceModel());
        assertEquals("en", CommonPlugin.GetDeviceLanguage());
        // Cleared after launch so the only reply read is the one from CopyText.
        UnityPlayer.messages.clear();
        CommonPlugin.CopyText("copy", "code-42");
        assertEquals(1, StartRunner.reply("copy").getInt("status"));
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void serverErrorReachesCallbackAsError() throws Exception {
        Backend.start();
        // With game code 0 on the LIVE server, the failure comes back through the callback as
        // status 0 with error_code -101, not as an exception.
        JSONObject reply = serviceUrl(0, Server.LIVE.getValue());

        assertEquals(0, reply.getInt("status"));
        assertEquals(-101, reply.getJSONObject("result").getJSONObject("error").getInt("error_code"));
    }
}
