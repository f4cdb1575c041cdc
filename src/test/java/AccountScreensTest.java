/*
 * Drives the account screens from Unity's plugin entry points. Each step is a JSON array that the
 * start runner performs, after which the paused main looper is settled, and replies to Unity are
 * read back by their callback id. setUp gives each test a new Android id and clears Unity's
 * messages. It then runs the plugin's Init and service-URL request, logs out and clears the async
 * UI flag, so every test starts signed out with no screen open. Email addresses come from a
 * counter, because the backend keeps the users it has made.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import com.galvano.platform.account.model.JoypleProfile;
import com.galvano.platform.account.model.common.JoypleObject;
import com.galvano.platform.account.model.local.JoypleData;
import com.galvano.platform.account.net.Profile;
import com.galvano.platform.account.ui.JoypleMainActivity;
import com.galvano.platform.common.JoypleErrorCode;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.unity.plugin.AuthPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import start.StartRunner;

/**
 * The account screens (login, email, account settings, side menu, help desk, real name) from the
 * Unity plugins, driven as a person would through the start runner's steps.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountScreensTest {
    /**
     * Static, so the count carries over from test to test although JUnit makes a new instance for
     * each one; email() bumps it before use.
     */
    static int serial;
    /**
     * A new runner for each test instance; setUp calls its launcher before any step runs.
     */
    StartRunner r = new StartRunner();

    @Before
    public void setUp() throws Exception {
        backend.Backend.start();
        r.launcher();
        // each test on a device of its own, so each has a guest of its own
        android.provider.Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "d" + System.nanoTime());
        // Callback ids such as "login" and "profile" come back in many tests, so earlier tests'
        // messages are dropped before this test's replies are read.
        UnityPlayer.messages.clear();
        // Init goes through act like any step, so the screen settles after it before the service
        // URL is asked for.
        act("CommonPlugin", "Init", "secret", 77, 1, 3, "2022.3");
        act("CommonPlugin", "RequestJoypleServiceURL", "url", 1);
        // The "url" reply is taken before the logout step; its content is not checked.
        StartRunner.reply("url");
        // one SDK for the whole class: the last test's user and screen flag go
        act("AuthPlugin", "Logout", "reset");
        // The logout reply is not read; the one-second wait lets it finish before the UI flag is
        // reset.
        act("wait", 1);
        // Left set, the flag would make this test's first LoginByUI answer as if a screen were
        // already open, as secondScreenIsToldOnlyThatTheUiIsOpen shows.
        com.galvano.platform.common.utils.JoypleUtils.INSTANCE.resetAsyncJoypleUI();
    }

    /** One step of a calls file, then the screen settles. */
    void act(Object... step) throws Exception {
        // The varargs become one step array, so act("click", "Log In") performs ["click", "Log
        // In"]. The first element is either a runner action (click, type, tap, back, wait) or a
        // plugin name followed by its method and arguments.
        r.perform(new JSONArray(step));
        // Every step ends with a 300 settle, so tests need no settle of their own after act.
        r.settle(300);
    }

    /** Lets the screen come up until it shows key (a first screen of the run loads its classes slowly). */
    void until(String key) throws Exception {
        // Gives up after 100 rounds without failing; a key that never shows makes the next click
        // or assert fail instead.
        for (int i = 0; i < 100 && !r.shows(key); i++) r.settle(300);
    }

    static int code(JSONObject reply) throws Exception {
        // Reads result.error.error_code. optInt gives 0 when only the code is missing, but
        // getJSONObject throws when the reply has no result or error object.
        return reply.getJSONObject("result").getJSONObject("error").optInt("error_code");
    }

    static String email() {
        return "user" + (++serial) + "@example.com";
    }

    /** From the login screen to the email screen's first field. */
    void openEmail(String email) throws Exception {
        act("AuthPlugin", "LoginByUI", "login", 0);
        until("Sign in with Email");
        act("click", "Sign in with Email");
        act("type", "Email", email);
        // What follows Log In depends on the address: a new one leads to "Set password and sign
        // up", while a known one leads to the Password field.
        act("click", "Log In");
        act("wait", 1);
    }

    void guestProfile() throws Exception {
        // Signs in without UI and reads the "guest" reply, so the profile screen opens for a
        // signed-in guest. until("Copy") then waits for that screen.
        act("AuthPlugin", "LoginWithType", "guest", 1);
        StartRunner.reply("guest");
        act("wait", 1);
        act("AuthPlugin", "ShowProfileByUI", "profile");
        until("Copy");
    }

    // ---- jobs

    @Test
    public void guestFromTheLoginScreen() throws Exception {
        act("AuthPlugin", "LoginByUI", "login", 0);
        until("Sign in with Email");
        act("click", "Sign in as Guest");
        // A status of 1 is a success, as AuthServiceTest's ok() reads it.
        assertEquals(1, StartRunner.reply("login").getInt("status"));
        assertTrue(AuthPlugin.IsGuestUser());
    }

    @Test
    public void emailSignUpSignsIn() throws Exception {
        openEmail(email());
        act("click", "Set password and sign up");
        act("type", "Password", "pass-word1");
        act("click", "Sign Up");
        assertEquals(1, StartRunner.reply("login").getInt("status"));
        // An email sign-up leaves a non-guest user signed in.
        assertFalse(AuthPlugin.IsGuestUser());
    }

    @Test
    public void emailLoginAfterAWrongPassword() throws Exception {
        String email = email();
        // Called directly rather than through act, so nothing settles here; reading the "join"
        // reply is what moves the test on.
        AuthPlugin.LoginWithJoin("join", email, "pass-word1");
        StartRunner.reply("join");
        // Signs the new account out, so openEmail starts from the login screen and reaches that
        // account's Password field.
        act("AuthPlugin", "Logout", "out");
        act("wait", 1);
        openEmail(email);
        act("type", "Password", "wrong-pass1");
        act("click", "Log In");
        act("wait", 1);
        // After the wrong password the test stays on the same screen; the message shows there, and
        // the second try below signs in.
        assertTrue(r.shows("The password is incorrect. Enter it again."));
        act("type", "Password", "pass-word1");
        act("click", "Log In");
        assertEquals(1, StartRunner.reply("login").getInt("status"));
    }

    @Test
    public void findPasswordEndsOnItsCompletion() throws Exception {
        String email = email();
        AuthPlugin.LoginWithJoin("join", email, "pass-word1");
        StartRunner.reply("join");
        act("AuthPlugin", "Logout", "out");
        act("wait", 1);
        openEmail(email);
        // The path leads from the Password field through the find-password link and Next to the
        // completion message.
        act("click", "Forgot your password?");
        act("click", "Next");
        act("wait", 1);
        assertTrue(r.shows("Check your temporary password."));
    }

    @Test
    public void settingsCopyTheUserKeyAndLinkAnEmail() throws Exception {
        guestProfile();
        act("click", "Copy");
        ClipboardManager clip = (ClipboardManager) ApplicationProvider.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the signed-in user's key on the clipboard as its first item.
        assertEquals(Profile.getLoginUserKey(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        linkEmail(email(), "pass-word2");
        // Once the email is linked, the settings offer Change Password.
        assertTrue(r.shows("Change Password"));
        act("back");
        // Closing the settings answers the "profile" call with success.
        assertEquals(1, StartRunner.reply("profile").getInt("status"));
    }

    void linkEmail(String email, String password) throws Exception {
        // Link Account, then Link Email, then the email and password, then Finish Sign-up; the
        // two-second wait covers the sign-up call.
        act("click", "Link Account");
        act("wait", 1);
        act("click", "Link Email");
        act("type", "Email", email);
        act("type", "Password", password);
        act("click", "Finish Sign-up");
        act("wait", 2);
    }

    /** A guest links a new email with pass-word2 and, in Change Password, gives current; the email. */
    String checkCurrentPassword(String current) throws Exception {
        // Each call makes a new guest with a new linked email. The returned address lets the
        // caller sign in again with whichever password should now hold.
        String email = email();
        guestProfile();
        linkEmail(email, "pass-word2");
        act("click", "Change Password");
        act("type", "Password", current);
        act("click", "Next");
        act("wait", 1);
        return email;
    }

    @Test
    public void changedPasswordSignsIn() throws Exception {
        String email = checkCurrentPassword("pass-word2");
        act("type", "New Password", "pass-word3");
        act("click", "Done");
        act("wait", 2);
        // Logs out and signs in again by email without UI; success with pass-word3 shows the
        // change reached the backend.
        act("AuthPlugin", "Logout", "out");
        act("AuthPlugin", "LoginWithEmail", "again", email, "pass-word3");
        assertEquals(1, StartRunner.reply("again").getInt("status"));
    }

    @Test
    public void wrongCurrentPasswordIsToldOnItsField() throws Exception {
        String email = checkCurrentPassword("wrong-pass2");
        // The wrong current password is reported on its field; the test goes no further in Change
        // Password.
        assertTrue(r.shows("The password is incorrect. Enter it again."));
        act("AuthPlugin", "Logout", "out");
        // The old password pass-word2 still signs in, so the refused check changed nothing.
        act("AuthPlugin", "LoginWithEmail", "again", email, "pass-word2");
        assertEquals(1, StartRunner.reply("again").getInt("status"));
    }

    @Test
    public void withdrawEndsTheSession() throws Exception {
        guestProfile();
        // Delete Account on the settings, Delete My Account, then Delete Account again to confirm,
        // and OK on the result.
        act("click", "Delete Account");
        act("click", "Delete My Account");
        act("click", "Delete Account");
        act("wait", 2);
        act("click", "OK");
        // The profile reply reports the WITHDRAW state in its data, and the session has ended.
        assertEquals("WITHDRAW", StartRunner.reply("profile").getJSONObject("result").getJSONObject("data").getString("profile_ui_state"));
        assertFalse(AuthPlugin.IsLoggedIn());
    }

    @Test
    public void sideMenuOpensTheHelpDesk() throws Exception {
        act("AuthPlugin", "LoginWithType", "guest", 1);
        StartRunner.reply("guest");
        act("wait", 1);
        // Opens the main account screen for a signed-in guest; until waits for its menu button.
        act("AuthPlugin", "LinkServiceWithGuestByUI", "link");
        until("joyple_menu_btn");
        act("click", "joyple_menu_btn");
        act("click", "joyple_menu_help_btn");
        act("wait", 1);
        // The help desk shows as a web view, and back returns to the main screen, whose close
        // button answers the "link" call.
        assertTrue(r.shows("joyple_customer_service_wv"));
        act("back");
        act("click", "joyple_main_close_btn");
        assertEquals(1, StartRunner.reply("link").getInt("status"));
    }

    @Test
    public void helpDeskClosesAndTheNextScreenOpens() throws Exception {
        act("AuthPlugin", "LoginWithType", "guest", 1);
        StartRunner.reply("guest");
        act("AuthPlugin", "ShowCustomerServiceByUI", "cs", "Hero", "S1", "{}");
        until("joyple_customer_service_wv");
        act("back");
        assertEquals(1, StartRunner.reply("cs").getInt("status"));
        // A second screen opens after the help desk closes, so closing it clears the open-UI
        // state.
        act("AuthPlugin", "ShowProfileByUI", "profile");
        until("Copy");
        assertTrue(r.shows("Copy"));
    }

    @Test
    public void chineseRealNameIsRegistered() throws Exception {
        openRealName();
        // The fields and the confirm button are found by their view ids.
        act("type", "joyple_chinese_realname_name_edit", "王小明");
        act("type", "joyple_chinese_realname_idnumber_edit", "110101199003077777");
        act("click", "joyple_chinese_realname_confirm_btn");
        assertEquals(1, StartRunner.reply("cn").getInt("status"));
    }

    // ---- form rules and error paths

    @Test
    public void emailFormRules() throws Exception {
        // An empty address, then one without email form, each shows its own message under the
        // field.
        openEmail("");
        assertTrue(r.shows("Enter your email."));
        act("type", "Email", "not-an-email");
        assertTrue(r.shows("The email is not valid."));
        act("type", "Email", email());
        act("click", "Log In");
        act("wait", 1);
        act("click", "Set password and sign up");
        // Both a short password and one of letters only are refused with the same message.
        act("type", "Password", "short");
        act("click", "Sign Up");
        assertTrue(r.shows("The password is not valid."));
        act("type", "Password", "onlyletters");
        act("click", "Sign Up");
        assertTrue(r.shows("The password is not valid."));
    }

    @Test
    public void closingTheLoginScreenCancels() throws Exception {
        act("AuthPlugin", "LoginByUI", "login", 0);
        until("Sign in with Email");
        // The tap is at fixed screen coordinates; the reply is the one asserted below.
        act("tap", 298, 24);
        // The reply carries error code -501 and no session, the same code AppleXSignInTest gets
        // when a sign-in page is closed.
        assertEquals(-501, code(StartRunner.reply("login")));
        assertFalse(AuthPlugin.IsLoggedIn());
    }

    @Test
    public void realNameClosedIsACancel() throws Exception {
        openRealName();
        act("back");
        // Back on the real-name form answers the "cn" call with error code -510.
        assertEquals(-510, code(StartRunner.reply("cn")));
    }

    /** A Chinese build's guest at the real-name form (after its notice's Verify). */
    void openRealName() throws Exception {
        // Marks the build as Chinese before sign-in; the real-name screen first shows a notice
        // whose Verify leads to the form.
        act("CommonPlugin", "SetChinaBuild", true);
        act("AuthPlugin", "LoginWithType", "guest", 1);
        StartRunner.reply("guest");
        act("wait", 1);
        act("AuthPlugin", "ShowChineseRealNameAuthByUI", "cn");
        until("Verify");
        act("click", "Verify");
        act("wait", 1);
    }

    @Test
    public void facebookOnlyUserRelinksWithGoogle() throws Exception {
        // Provider settings: type 5 with a server id and type 4 with an app id and client token.
        // After the Google sign-in, the current type is 5.
        act("AuthPlugin", "SetAuthProviders", "[{\"auth_type\":5,\"google_server_id\":\"web-77.apps\"},{\"auth_type\":4,\"facebook_app_id\":\"777\",\"facebook_app_client_token\":\"tok777\"}]");
        act("AuthPlugin", "LoginWithType", "fb", 4);
        act("wait", 3);
        assertEquals(1, StartRunner.reply("fb").getInt("status"));
        // The notice's OK leads to a sign-in choice; signing in with Google and a final OK answer
        // the "notice" call.
        act("AuthPlugin", "ShowFacebookRestrictionUI", "notice");
        act("click", "OK");
        until("Sign in with Google");
        act("click", "Sign in with Google");
        act("wait", 3);
        act("click", "OK");
        assertEquals(1, StartRunner.reply("notice").getInt("status"));
        assertEquals(5, AuthPlugin.GetCurrentAuthType());
    }

    @Test
    public void profileNeedsASignedInUser() throws Exception {
        act("AuthPlugin", "ShowProfileByUI", "profile");
        // setUp's logout leaves no user, so the profile call answers with status 0 and opens no
        // screen.
        assertEquals(0, StartRunner.reply("profile").getInt("status"));
    }

    @Test
    public void anotherUsersServiceIsNoMatch() throws Exception {
        // Stores a profile with one Google service straight into the local data, without the
        // backend; isMatchService then matches only that service's third-party user id.
        JoypleData.getInstance().castAndStoreJoypleObject(JoypleObject.Factory.create(new JSONObject(
                "{\"result\":{\"services\":[{\"service_type\":\"google\",\"third_user_id\":\"g1\"}]}}")).getInnerObject(JoypleProfile.class));
        assertTrue(Profile.isMatchService(AuthType.GOOGLE, "g1"));
        assertFalse(Profile.isMatchService(AuthType.GOOGLE, "g2"));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void gdprEntryOpensThePrivacyOptions() throws Exception {
        // The ad plugin is set up first, and the test runs with fr-rFR resources; the side menu
        // then has the entry that opens the privacy options.
        act("IAAPlugin", "Init", "iaa");
        StartRunner.reply("iaa");
        act("AuthPlugin", "LoginWithType", "guest", 1);
        StartRunner.reply("guest");
        act("AuthPlugin", "LinkServiceWithGuestByUI", "link");
        until("joyple_menu_btn");
        act("click", "joyple_menu_btn");
        act("click", "joyple_menu_gdpr_btn");
        assertTrue(r.shows("Privacy & consent"));
    }

    @Test
    public void secondScreenIsToldOnlyThatTheUiIsOpen() throws Exception {
        // Both calls go through act, so the first screen is up when the second is asked for.
        act("AuthPlugin", "LoginByUI", "first", 0);
        act("AuthPlugin", "LoginByUI", "second", 0);
        int code = code(StartRunner.reply("second"));
        assertEquals(JoypleErrorCode.JOYPLE_UI_ALREADY_OPEN, code);
        // The second reply gets the UI-already-open code, not a missing-class error.
        assertNotEquals(JoypleErrorCode.CLASS_NOT_FOUND, code);
    }

    @Test
    public void mainScreenComesBackFromItsSavedState() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), JoypleMainActivity.class);
        Bundle saved = new Bundle();
        // The first activity is set up and its state saved into saved. A second one set up from
        // that state must stay open instead of finishing.
        Robolectric.buildActivity(JoypleMainActivity.class, intent).setup().saveInstanceState(saved);
        assertFalse(Robolectric.buildActivity(JoypleMainActivity.class, intent).setup(saved).get().isFinishing());
    }
}
