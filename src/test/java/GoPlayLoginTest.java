/*
 * Drives GoPlay sign-in through Unity's AuthPlugin and CommonPlugin, reading each reply back by
 * callback id through StartRunner.reply. setUp starts the backend, launches the game, registers
 * one event bus listener for the life of the class, inits the common plugin, fetches the service
 * URL and sets the VTC auth provider with the local GoPlay client credentials. The person helper
 * plays the GoPlay screens step by step through the start runner.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvano.platform.R;
import com.galvano.platform.account.net.Profile;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.unity.plugin.AuthPlugin;
import com.galvano.platform.unity.plugin.CommonPlugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.events.AppEvent;
import app.events.EventBusManager;
import backend.Backend;
import backend.GoPlayEndpoints;
import start.StartRunner;

/**
 * GoPlay sign-in (AuthType.VTC) for a Joyple game: Unity's AuthPlugin calls, the GoPlay screens
 * driven as a person would. The VTC client keeps the game activity it first started with, so one
 * test runs the jobs on that activity, after the refused start.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GoPlayLoginTest {
    /**
     * The numeric login type for GoPlay, sent as auth_type and to LoginWithType.
     */
    static final int VTC = AuthType.VTC.getLoginType();
    /**
     * Action names seen on the event bus, kept in a synchronized list because the listener may add
     * from another thread.
     */
    static final List<String> GOPLAY = Collections.synchronizedList(new ArrayList<>());
    /**
     * Static so the listener is registered only once across all tests in the class.
     */
    static boolean listening;
    /**
     * Counter shared by all tests that gives each callback id its own number, such as cb3 or url4.
     */
    static int ids;
    StartRunner runner;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        runner = new StartRunner();
        runner.launcher();
        if (!listening) {
            listening = true;
            EventBusManager.register(GOPLAY, e -> GOPLAY.add(((AppEvent.ActionEvent) e).getActionName()), true);
        }
        CommonPlugin.Init("secret-abc", 1203, 1, 1, "2022.3.1");
        // The pre-incremented counter gives this request its own callback id, which reply then
        // waits on.
        CommonPlugin.RequestJoypleServiceURL("url" + ++ids, 1);
        StartRunner.reply("url" + ids);
        AuthPlugin.SetAuthProviders(new JSONArray().put(new JSONObject().put("auth_type", VTC)
                .put("vtc_client_id", GoPlayEndpoints.CLIENT_ID).put("vtc_client_secret", GoPlayEndpoints.CLIENT_SECRET)).toString());
    }

    @Test
    public void beforeGoPlayIsEnabledLoginIsRefused() throws Exception {
        // With GoPlay disabled, a login attempt must fail with error code -699.
        CommonPlugin.SetVTCEnabled(false, false);
        assertEquals(-699, code(login()));
    }

    @Test
    public void loginReachesAJoypleSessionLogoutEndsGoPlaysAndCloseCancels() throws Exception {
        CommonPlugin.SetVTCEnabled(true, false);
        // The name takes the low five digits of nanoTime so repeated runs register new accounts.
        String cb = "cb" + ++ids, name = "minh." + System.nanoTime() % 100000;
        AuthPlugin.LoginWithType(cb, VTC);
        person("[\"click\", \"txt_register\"]", "[\"type\", \"edt_username\", \"" + name + "\"]",
                "[\"type\", \"edt_password\", \"Matkhau123\"]", "[\"type\", \"edt_rePassword\", \"Matkhau123\"]",
                "[\"click\", \"btn_register\"]");
        // Status 1 in the login callback is expected, after which the auth type and a non-empty
        // user key are checked.
        assertEquals(1, StartRunner.reply(cb).getInt("status"));
        assertEquals(VTC, AuthPlugin.GetCurrentAuthType());
        assertFalse(Profile.getLoginUserKey().isEmpty());

        AuthPlugin.Logout("out" + ids);
        assertEquals(1, StartRunner.reply("out" + ids).getInt("status"));
        // Gives the logout's asynchronous work 500 ms before checking for the GoPlay logout event.
        runner.settle(500);
        assertTrue(GOPLAY.toString(), GOPLAY.contains("vn.telvazo.sdk.logout.success"));
        assertFalse(AuthPlugin.IsLoggedIn());

        cb = "cb" + ++ids;
        AuthPlugin.LoginWithType(cb, VTC);
        // Closing the screen must cancel the login with error code -501.
        person("[\"click\", \"btn_close\"]");
        assertEquals(-501, code(StartRunner.reply(cb)));
        assertFalse(AuthPlugin.IsLoggedIn());
    }

    JSONObject login() throws Exception {
        String cb = "cb" + ++ids;
        AuthPlugin.LoginWithType(cb, VTC);
        return StartRunner.reply(cb);
    }

    /**
     * Pulls result.error.error_code from a callback reply; it throws JSONException if the reply
     * holds no error object.
     */
    static int code(JSONObject reply) throws Exception {
        return reply.getJSONObject("result").getJSONObject("error").getInt("error_code");
    }

    /** Once the GoPlay screen is up, steps as the start runner takes them, each given time for what it starts. */
    void person(String... steps) throws Exception {
        // Waits up to 50 settles of 200 ms, about 10 seconds, for btn_close as the sign that the
        // GoPlay screen is up; the steps then run whether or not it appeared.
        for (int i = 0; i < 50 && runner.screenRoot().findViewById(R.id.btn_close) == null; i++) runner.settle(200);
        for (String s : steps) {
            // Each step is a JSON array such as ["click", "txt_register"], or a type step with a
            // view id and its text.
            runner.perform(new JSONArray(s));
            runner.settle(300);
        }
    }
}
