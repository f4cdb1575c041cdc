/*
 * Tests sign-in with type 31 (Apple) and type 6 (X) through AuthPlugin. login() asks for the
 * sign-in, waits until the runner's top screen is the Browser, performs a person's steps on that
 * page and returns the reply that reached Unity. setUp starts the backend, launches the app and
 * calls CommonPlugin directly rather than as runner steps, taking the service-URL reply before any
 * test. All callback ids draw on one static counter, so no reply is mixed up with another test's.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.galvano.platform.account.net.Profile;
import com.galvano.platform.unity.plugin.AuthPlugin;
import com.galvano.platform.unity.plugin.CommonPlugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import backend.Backend;
import start.Browser;
import start.StartRunner;

/**
 * Apple (31) and X (6) sign-in from Unity's AuthPlugin: the web sign-in page opens in the browser
 * stand-in, a person signs in there as the start runner does, and the link back to the app ends
 * the login.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppleXSignInTest {
    /**
     * One counter for service-URL, logout and sign-in callbacks, so "url3" and "cb4" are never
     * used twice in the run.
     */
    static int ids;
    StartRunner runner;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        runner = new StartRunner();
        runner.launcher();
        CommonPlugin.Init("secret", 77, 1, 3, "2022.3");
        CommonPlugin.RequestJoypleServiceURL("url" + ++ids, 1);
        StartRunner.reply("url" + ids);
    }

    @Test
    public void appleSignInKnowsTheAppleIdAgain() throws Exception {
        assertEquals(1, login(31, "[\"type\", \"Apple ID\", \"kim@example.com\"]", "[\"click\", \"Continue\"]").getInt("status"));
        assertEquals(31, AuthPlugin.GetCurrentAuthType());
        String kim = Profile.getLoginUserKey();
        AuthPlugin.Logout("out" + ++ids);
        StartRunner.reply("out" + ids);

        // The same address in other letter case signs in the same user as before.
        assertEquals(1, login(31, "[\"type\", \"Apple ID\", \"KIM@example.com\"]", "[\"click\", \"Continue\"]").getInt("status"));
        assertEquals(kim, Profile.getLoginUserKey());
    }

    @Test
    public void xSignInGivesEachUsernameItsUser() throws Exception {
        assertEquals(1, login(6, "[\"type\", \"X username\", \"lee\"]", "[\"click\", \"Authorize app\"]").getInt("status"));
        assertEquals(6, AuthPlugin.GetCurrentAuthType());
        String lee = Profile.getLoginUserKey();
        AuthPlugin.Logout("out" + ++ids);
        StartRunner.reply("out" + ids);

        assertEquals(1, login(6, "[\"type\", \"X username\", \"park\"]", "[\"click\", \"Authorize app\"]").getInt("status"));
        // Two usernames give two different user keys.
        assertNotEquals(lee, Profile.getLoginUserKey());
    }

    @Test
    public void closingThePageCancels() throws Exception {
        // No person's steps, only back on the page.
        JSONObject r = login(6, "[\"back\"]");
        assertEquals(-501, r.getJSONObject("result").getJSONObject("error").getInt("error_code"));
        assertFalse(AuthPlugin.IsLoggedIn());
    }

    /** LoginWithType, then the person's steps on the sign-in page; the reply that reaches Unity. */
    JSONObject login(int type, String... steps) throws Exception {
        String cb = "cb" + ++ids;
        AuthPlugin.LoginWithType(cb, type);
        // At most 50 rounds of settle(200); if the Browser never comes to the top, the steps run
        // on whatever screen is there.
        for (int i = 0; i < 50 && !(runner.top() instanceof Browser); i++) runner.settle(200);
        for (String s : steps) {
            // Each step is a JSON string, parsed into the runner's step array here.
            runner.perform(new JSONArray(s));
            runner.settle(300);
        }
        return StartRunner.reply(cb);
    }
}
