/*
 * Calls AuthPlugin and CommonPlugin methods and reads their replies straight from Unity's message
 * list. call() hands a fresh callback id to the method, and await() polls the list until a message
 * with that callback_id arrives. When asked, await also settles the start runner so screens the
 * call opens can finish. start() gives the app a signature and an Android id, runs Init and the
 * service-URL request and sets the auth providers. It logs out any user left over, since the
 * backend and SDK keep their state from test to test. Tests run in name order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import com.galvano.platform.account.JoypleSession;
import com.galvano.platform.account.net.Profile;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.unity.plugin.AuthPlugin;
import com.galvano.platform.unity.plugin.CommonPlugin;
import com.galvano.platform.user.JoypleUserServiceNew;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import backend.AuthEndpoints;
import backend.Backend;
import start.StartRunner;

/**
 * The sign-in jobs through the Unity entry AuthPlugin against the backend stand-in. The backend
 * keeps its users for the run, and the device's guest gains an email in the link test, so the
 * guest test comes first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AuthServiceTest {
    /**
     * The launcher activity from start(), used by the token test's direct profile request.
     */
    private Activity activity;
    private final StartRunner runner = new StartRunner();
    /**
     * Static, so callback ids grow across the whole run: cb1, cb2 and so on.
     */
    private static int ids;

    /** Calls a plugin method with a new callback id and waits for its reply to Unity. */
    private JSONObject call(Consumer<String> job) throws Exception {
        return call(job, false);
    }

    /** The same, the start runner starting and ending the screens the job opens (sign-in hosts, pickers). */
    private JSONObject onScreen(Consumer<String> job) throws Exception {
        return call(job, true);
    }

    private JSONObject call(Consumer<String> job, boolean screens) throws Exception {
        // The id is made before the job runs, so the job can pass it to the plugin method it
        // calls.
        String id = "cb" + (++ids);
        job.accept(id);
        return await(id, screens);
    }

    private JSONObject await(String id, boolean screens) throws Exception {
        // A 20-second wall-clock limit for each reply.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Settling the runner lets screens opened by the call (sign-in hosts, pickers) act and
            // close; plain calls skip it.
            if (screens) runner.settle(0);
            // Runs whatever is posted on the main looper, where the plugins' replies are made.
            shadowOf(Looper.getMainLooper()).idle();
            // The list is scanned under its own monitor.
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    // m[2] is the reply's JSON. The quoted contains check skips most messages
                    // without parsing, and the parsed callback_id must then equal the id exactly;
                    // this rules out a reply that only names the id in another field.
                    if (m[2].contains("\"" + id + "\"") && id.equals(new JSONObject(m[2]).optString("callback_id"))) return new JSONObject(m[2]);
                }
            }
            // Twenty milliseconds between polls, so the loop runs about a thousand times before it
            // fails.
            Thread.sleep(20);
        }
        throw new AssertionError("no reply to " + id);
    }

    private static JSONObject data(JSONObject reply) throws Exception {
        return reply.getJSONObject("result").getJSONObject("data");
    }

    private static boolean ok(JSONObject reply) {
        // optInt gives 0 when status is missing, so a reply without a status counts as a failure.
        return reply.optInt("status") == 1;
    }

    private static JSONObject error(JSONObject reply) throws Exception {
        return reply.getJSONObject("result").getJSONObject("error");
    }

    private static int code(JSONObject reply) throws Exception {
        return error(reply).getInt("error_code");
    }

    @Before
    public void start() throws Exception {
        Backend.start();
        activity = runner.launcher();
        // The package info gets a single signature made of three bytes, so reading the app's
        // signatures from the package manager yields one entry.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // a real device has an Android id; Robolectric's has none
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        CommonPlugin.Init("secret", 77, 1, 1, "2022.3");
        // Every test needs the service URL, so a failed request fails the test at setup.
        assertTrue(ok(call(id -> CommonPlugin.RequestJoypleServiceURL(id, 1))));
        // With the revoke UI off, the withdrawn account's login in
        // withdrawnAccountCodesThenRestore answers with code -127 and no screen.
        CommonPlugin.SetEnableRevokeWithdrawalUI(false);
        // Google (type 5) with its server id and types 44 and 45 with no settings;
        // emptyProviderIdIsLeftOut replaces this list for its own run.
        AuthPlugin.SetAuthProviders("[{\"auth_type\":5,\"google_server_id\":\"web-77.apps\"},{\"auth_type\":44},{\"auth_type\":45}]");
        // A user left from an earlier test is logged out. logoutWithoutSessionIsRefused needs no
        // session, and each test's join or guest login must start signed out.
        if (AuthPlugin.IsLoggedIn()) call(AuthPlugin::Logout);
    }

    private JSONObject join(String email, String pw) throws Exception {
        return call(id -> AuthPlugin.LoginWithJoin(id, email, pw));
    }

    @Test
    public void guestLoginOpensSessionWithProfile() throws Exception {
        JSONObject r = call(id -> AuthPlugin.LoginWithType(id, AuthType.GUEST.getLoginType()));
        assertTrue(r.toString(), ok(r));
        assertTrue(AuthPlugin.IsLoggedIn());
        assertTrue(AuthPlugin.IsGuestUser());
        assertEquals(AuthType.GUEST.getLoginType(), AuthPlugin.GetCurrentAuthType());
        // A guest still gets a user key.
        assertFalse(Profile.getLoginUserKey().isEmpty());
    }

    @Test
    public void emailJoinThenLoginAndAnEmptyPassword() throws Exception {
        assertTrue(ok(join("ann@example.com", "pw-ann")));
        String ann = Profile.getLoginUserKey();
        call(AuthPlugin::Logout);

        // An empty password gives -101 and leaves nobody signed in.
        assertEquals(-101, code(call(id -> AuthPlugin.LoginWithEmail(id, "ann@example.com", ""))));
        assertFalse(AuthPlugin.IsLoggedIn());

        assertTrue(ok(call(id -> AuthPlugin.LoginWithEmail(id, "ann@example.com", "pw-ann"))));
        assertEquals(ann, Profile.getLoginUserKey());
        // Joining with an address already taken gives -113, the same code as EMAIL_DUPLICATE in
        // emailAccountManagement.
        assertEquals(-113, code(join("ann@example.com", "other")));
    }

    @Test
    public void linkConflictThenVerifyAndMerge() throws Exception {
        assertTrue(ok(join("bob@example.com", "pw-bob")));
        String bob = Profile.getLoginUserKey();
        call(AuthPlugin::Logout);
        assertTrue(ok(call(id -> AuthPlugin.LoginWithType(id, AuthType.GUEST.getLoginType()))));
        String guest = Profile.getLoginUserKey();

        // Linking bob's email to the guest gives -121. Verifying the email then names bob's user
        // key, and the merge succeeds.
        assertEquals(-121, code(call(id -> AuthPlugin.LinkServiceWithEmail(id, "bob@example.com", "pw-bob"))));
        JSONObject verified = call(id -> AuthPlugin.RequestVerifyAccount(id, AuthType.EMAIL.getLoginType()));
        assertEquals(bob, verified.getJSONObject("result").getJSONObject("data").getString("userkey"));
        assertTrue(ok(call(id -> AuthPlugin.RequestMergeAccount(id, guest))));
        // a second merge needs a new conflict first
        assertEquals(-500, code(call(id -> AuthPlugin.RequestMergeAccount(id, guest))));

        call(AuthPlugin::Logout);
        assertTrue(ok(call(id -> AuthPlugin.LoginWithEmail(id, "bob@example.com", "pw-bob"))));
        // After the merge, bob's email signs in to the guest's user key.
        assertEquals(guest, Profile.getLoginUserKey());
    }

    @Test
    public void withdrawnAccountCodesThenRestore() throws Exception {
        assertTrue(ok(join("cid@example.com", "pw-cid")));
        String cid = Profile.getLoginUserKey();
        // Withdraw succeeds and ends the session.
        assertTrue(ok(call(AuthPlugin::Withdraw)));
        assertFalse(AuthPlugin.IsLoggedIn());

        JSONObject quit = call(id -> AuthPlugin.LoginWithEmail(id, "cid@example.com", "pw-cid"));
        // The withdrawn account's login gives -127, with the user's uid and a purge_date in
        // error_data.
        assertEquals(-127, code(quit));
        assertEquals(cid, error(quit).getJSONObject("error_data").getString("uid"));
        assertTrue(error(quit).getJSONObject("error_data").has("purge_date"));

        // Revoking with the uid from that error brings the same user back signed in.
        assertTrue(ok(call(id -> AuthPlugin.RevokeWithdrawal(id, cid))));
        assertEquals(cid, Profile.getLoginUserKey());
        assertTrue(ok(call(AuthPlugin::Withdraw)));
        // After a second withdrawal, the same login gives -221 instead of -127.
        assertEquals(-221, code(call(id -> AuthPlugin.LoginWithEmail(id, "cid@example.com", "pw-cid"))));
    }

    @Test
    public void expiredTokenIsReissuedOnce() throws Exception {
        assertTrue(ok(join("dee@example.com", "pw-dee")));
        String before = JoypleSession.getInstance().getAccessToken();
        // The backend drops every access token it issued. The direct profile request then succeeds
        // only if a new token is obtained, and the session's token changes.
        AuthEndpoints.expireAccessTokens();

        JoypleResult<?> r = JoypleUserServiceNew.getInstance().requestProfileSync(activity);
        assertTrue(r.getErrorMessage(), r.isSuccess());
        assertNotEquals(before, JoypleSession.getInstance().getAccessToken());
    }

    @Test
    public void logoutWithoutSessionIsRefused() throws Exception {
        // With start() having logged out, both logout and withdraw give -540.
        assertEquals(-540, code(call(AuthPlugin::Logout)));
        assertEquals(-540, code(call(AuthPlugin::Withdraw)));
    }

    @Test
    public void providerSignInsGiveTheUsersOfTheirHosts() throws Exception {
        // LINE and Google Play sign-ins run on screens and give different users.
        assertTrue(ok(onScreen(id -> AuthPlugin.LoginWithType(id, AuthType.LINE.getLoginType()))));
        String line = Profile.getLoginUserKey();
        call(AuthPlugin::Logout);
        assertTrue(ok(onScreen(id -> AuthPlugin.LoginWithType(id, AuthType.GOOGLE_PLAY.getLoginType()))));
        assertNotEquals(line, Profile.getLoginUserKey());
        call(AuthPlugin::Logout);

        assertTrue(ok(onScreen(id -> AuthPlugin.LoginWithType(id, AuthType.GOOGLE.getLoginType()))));
        String google = Profile.getLoginUserKey();
        assertEquals(AuthType.GOOGLE.getLoginType(), AuthPlugin.GetCurrentAuthType());
        assertTrue(data(call(id -> AuthPlugin.GetIDPImageURL(id, AuthType.GOOGLE.getLoginType()))).getString("image_url").startsWith("https://"));
        assertTrue(ok(onScreen(id -> AuthPlugin.IDPLogin(id, AuthType.GOOGLE.getLoginType()))));
        call(AuthPlugin::Logout);
        assertTrue(ok(onScreen(id -> AuthPlugin.LoginWithType(id, AuthType.GOOGLE.getLoginType()))));
        // Two Google sign-ins give the same user key.
        assertEquals(google, Profile.getLoginUserKey());
        // the game's Discord bridge (a native library) is not in the tree
        assertEquals(-555, code(onScreen(id -> AuthPlugin.LoginWithType(id, AuthType.DISCORD.getLoginType()))));
    }

    @Test
    public void emptyProviderIdIsLeftOut() throws Exception {
        // Google's server id is empty while type 44 keeps its entry.
        AuthPlugin.SetAuthProviders("[{\"auth_type\":5,\"google_server_id\":\"\"},{\"auth_type\":44}]");
        // Google's setting is dropped, not left as an empty slot: a setting error, not a crash
        assertEquals(-533, code(onScreen(id -> AuthPlugin.LoginWithType(id, AuthType.GOOGLE.getLoginType()))));
    }

    @Test
    public void linkAndUnlinkAProvider() throws Exception {
        assertTrue(ok(join("fay@example.com", "pw-fay")));
        assertTrue(ok(onScreen(id -> AuthPlugin.LinkServiceWithAuthType(id, AuthType.LINE.getLoginType()))));
        // While LINE is linked, IDPLogin for LINE gives -699.
        assertEquals(-699, code(call(id -> AuthPlugin.IDPLogin(id, AuthType.LINE.getLoginType()))));
        assertTrue(ok(call(id -> AuthPlugin.UnLinkServiceWithAuthType(id, AuthType.LINE.getLoginType()))));
        // Unlinking LINE again gives -111.
        assertEquals(-111, code(call(id -> AuthPlugin.UnLinkServiceWithAuthType(id, AuthType.LINE.getLoginType()))));
    }

    @Test
    public void emailAccountManagement() throws Exception {
        assertTrue(ok(join("eve@example.com", "pw-eve")));
        String eve = Profile.getLoginUserKey();
        // The operation type picks the action. Checking a duplicate email gives -113, and checking
        // a wrong current password gives -114.
        assertEquals(-113, code(email("eve@example.com", "", "EMAIL_DUPLICATE")));
        assertTrue(ok(email("", "pw-eve", "EMAIL_CHECK_PASSWORD")));
        assertEquals(-114, code(email("", "nope", "EMAIL_CHECK_PASSWORD")));
        assertTrue(ok(email("", "pw-eve-2", "EMAIL_CHANGE_PASSWORD")));
        call(AuthPlugin::Logout);
        // Find-password works signed out for a known address; an unknown one gives -100.
        assertTrue(ok(email("eve@example.com", "", "EMAIL_FIND_PASSWD")));
        assertEquals(-100, code(email("nobody@example.com", "", "EMAIL_FIND_PASSWD")));
        assertTrue(ok(call(id -> AuthPlugin.LoginWithEmail(id, "eve@example.com", "pw-eve-2"))));
        // The changed password pw-eve-2 signs in to eve's key.
        assertEquals(eve, Profile.getLoginUserKey());
    }

    private JSONObject email(String email, String pw, String op) throws Exception {
        // Every operation sends all three fields; fields an operation does not use are empty
        // strings.
        String json = new JSONObject().put("email", email).put("password", pw).put("operationType", op).toString();
        return call(id -> AuthPlugin.ManagementEmailAccount(id, json));
    }

    @Test
    public void quickLoginKeepsTheStoredSession() throws Exception {
        assertTrue(ok(join("gil@example.com", "pw-gil")));
        String gil = Profile.getLoginUserKey();
        // Quick login keeps the joined user and the email sign-in type.
        assertTrue(ok(call(AuthPlugin::LoginByQuick)));
        assertEquals(gil, Profile.getLoginUserKey());
        assertEquals(AuthType.EMAIL.getLoginType(), AuthPlugin.GetCurrentAuthType());
    }

    @Test
    public void guestSessionQueriesThenReset() throws Exception {
        assertTrue(ok(call(id -> AuthPlugin.LoginWithType(id, AuthType.GUEST.getLoginType()))));
        String guest = Profile.getLoginUserKey();
        assertTrue(AuthPlugin.HasAccessToken() && AuthPlugin.IsAlreadyLogin());
        assertEquals(JoypleSession.getInstance().getAccessToken(), AuthPlugin.GetAccessToken());
        assertFalse(AuthPlugin.GetRefreshToken().isEmpty());
        // The device's guest exists (game_exists 1), and the device's user lookup lists a service
        // 1.
        assertEquals(1, data(call(AuthPlugin::CheckExistGuest)).getInt("game_exists"));
        assertTrue(data(call(AuthPlugin::CheckExistUserWithJDID)).getJSONArray("services").toString().contains("1"));

        assertTrue(ok(call(AuthPlugin::ResetGuest)));
        // the device has no guest now, in the device's user lookup either
        assertEquals(0, data(call(AuthPlugin::CheckExistGuest)).getInt("game_exists"));
        // The regex matches 1 only as a whole array element: [1,5] and [5,1] match, while [15] and
        // [51] do not.
        assertFalse(data(call(AuthPlugin::CheckExistUserWithJDID)).getJSONArray("services").toString().matches(".*[\\[,]1[,\\]].*"));
        assertTrue(ok(call(id -> AuthPlugin.LoginWithType(id, AuthType.GUEST.getLoginType()))));
        // After the reset, a guest login makes a new user.
        assertNotEquals(guest, Profile.getLoginUserKey());
    }

    @Test
    public void profileImageIsPickedCroppedAndUploaded() throws Exception {
        assertTrue(ok(join("hal@example.com", "pw-hal")));
        // An image step with width 400, height 300 and a colour, performed before the picker
        // opens.
        runner.perform(new org.json.JSONArray("[\"image\", 400, 300, \"#3366cc\"]"));
        AuthPlugin.UpdateProfileImage("img");
        // Up to 20 rounds of settle(300) until the crop screen is on top, then Crop.
        for (int i = 0; i < 20 && !(runner.top() instanceof com.android.camera.CropImage); i++) runner.settle(300);
        runner.perform(new org.json.JSONArray("[\"click\", \"Crop\"]"));
        // Await with screens on, so the runner keeps settling while the cropped image uploads.
        JSONObject r = await("img", true);
        assertTrue(r.toString(), ok(r));
        // The uploaded image's URL contains the signed-in user's key.
        assertTrue(data(r).getString("profile_img").contains(Profile.getLoginUserKey()));
    }

    @Test
    public void realNameAndPccChecks() throws Exception {
        CommonPlugin.SetChinaBuild(true);
        try {
            assertTrue(ok(join("ivy@example.com", "pw-ivy")));
            assertFalse(data(call(AuthPlugin::CheckExistChineseRealName)).getBoolean("exists"));
            // A short ID number is refused with -139; the full-length number that follows is
            // accepted.
            assertEquals(-139, code(call(id -> AuthPlugin.AddChineseRealName(id, "Li Lei", "12345"))));
            assertTrue(ok(call(id -> AuthPlugin.AddChineseRealName(id, "Li Lei", "110101199003070011"))));
            assertTrue(data(call(AuthPlugin::CheckExistChineseRealName)).getBoolean("exists"));
            assertTrue(data(call(id -> AuthPlugin.CheckDuplicateExistChineseIDNumber(id, "110101199003070011"))).getBoolean("exists"));
            assertTrue(data(call(id -> AuthPlugin.RequestExistRealName(id, "CN"))).getBoolean("exists"));
        } finally {
            // The Chinese build is switched off even when an assert fails, so later tests run as a
            // normal build.
            CommonPlugin.SetChinaBuild(false);
        }
        assertEquals("verified", data(call(AuthPlugin::RequestPccInfoByGameLocalMode)).getString("mode"));
        String url = data(call(id -> AuthPlugin.RequestPccUrl(id, true, true, ""))).getString("url");
        // The PCC URL carries adult=false and mode=77.
        assertTrue(url, url.contains("adult=false") && url.contains("mode=77"));
    }

    @Test
    public void tagsAndCountryCode() throws Exception {
        // The country code is set before the join, and the country tag is read from it after
        // login.
        com.galvano.platform.common.JoypleGameInfoManager.GetInstance().setUserCountryCode("KR");
        assertTrue(ok(join("jon@example.com", "pw-jon")));
        String jon = Profile.getLoginUserKey();
        Thread.sleep(500); // the country tag is registered in the background after login
        assertEquals("KR", data(call(id -> AuthPlugin.RequestTag(id, "country", ""))).getString("tag_value"));
        assertEquals("", data(call(id -> AuthPlugin.RequestTag(id, "nickname", ""))).getString("tag_value"));
        // An empty tag name gives -617; an unset tag such as nickname gives an empty value.
        assertEquals(-617, code(call(id -> AuthPlugin.RequestTag(id, "", ""))));
        call(AuthPlugin::Logout);
        assertTrue(ok(join("kim@example.com", "pw-kim")));
        // A user key as the second argument reads another user's tag, here jon's, while kim is
        // signed in.
        assertEquals("KR", data(call(id -> AuthPlugin.RequestTag(id, "country", jon))).getString("tag_value"));
        // the game asks for no country selection: the code is empty
        assertEquals("", data(call(AuthPlugin::RequestUserCountryCode)).getString("code"));
    }

    @Test
    public void customerServiceAndKoreanAdPushReminder() throws Exception {
        assertTrue(ok(join("lee@example.com", "pw-lee")));
        // Back on the customer-service screen answers "cs" with success.
        AuthPlugin.ShowCustomerServiceByUI("cs", "Lee", "S1", "{}");
        runner.settle(1000);
        runner.perform(new org.json.JSONArray("[\"back\"]"));
        assertTrue(ok(await("cs", true)));
        // no ad-information consent for a user outside Korea: nothing to remind
        assertTrue(ok(call(AuthPlugin::ShowKRAgreeAdPushUI)));
        call(AuthPlugin::Logout);

        // Sets the device's country code, and the finally block clears it so later tests see no
        // override.
        DeviceUtilsManager.GetInstance().mccCodeOverride = "450";
        try {
            assertTrue(ok(join("min@example.com", "pw-min")));
            AuthPlugin.ShowKRAgreeAdPushUI("kr");
            runner.settle(500);
            // A click on the reminder dialog's confirm button answers "kr".
            runner.perform(new org.json.JSONArray("[\"click\", \"확인\"]"));
            assertTrue(ok(await("kr", true)));
        } finally {
            DeviceUtilsManager.GetInstance().mccCodeOverride = "";
        }
    }

    @Test
    public void koreanAdPushReminderAnswersBackOnce() throws Exception {
        DeviceUtilsManager.GetInstance().mccCodeOverride = "450";
        try {
            assertTrue(ok(join("han@example.com", "pw-han")));
            AuthPlugin.ShowKRAgreeAdPushUI("kr-back");
            runner.settle(500);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            // A full back key press, down then up, sent to the reminder dialog.
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            assertTrue(ok(await("kr-back", true)));
            runner.settle(500);
            synchronized (UnityPlayer.messages) {
                // After more settling, exactly one message carries "kr-back", so back answers the
                // call once.
                assertEquals(1, UnityPlayer.messages.stream().filter(m -> m[2].contains("\"kr-back\"")).count());
            }
        } finally {
            DeviceUtilsManager.GetInstance().mccCodeOverride = "";
        }
    }
}
