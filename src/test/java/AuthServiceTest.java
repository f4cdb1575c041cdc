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
    private Activity activity;
    private static int ids;

    /** Calls a plugin method with a new callback id and waits for its reply to Unity. */
    private static JSONObject call(Consumer<String> job) throws Exception {
        String id = "cb" + (++ids);
        job.accept(id);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (UnityPlayer.messages) {
                for (String[] m : UnityPlayer.messages) {
                    if (m[2].contains("\"" + id + "\"") && id.equals(new JSONObject(m[2]).optString("callback_id"))) return new JSONObject(m[2]);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no reply to " + id);
    }

    private static boolean ok(JSONObject reply) {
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
        activity = new StartRunner().launcher();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        // a real device has an Android id; Robolectric's has none
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        CommonPlugin.Init("secret", 77, 1, 1, "2022.3");
        assertTrue(ok(call(id -> CommonPlugin.RequestJoypleServiceURL(id, 1))));
        CommonPlugin.SetEnableRevokeWithdrawalUI(false);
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
        assertFalse(Profile.getLoginUserKey().isEmpty());
    }

    @Test
    public void emailJoinThenLoginAndAnEmptyPassword() throws Exception {
        assertTrue(ok(join("ann@example.com", "pw-ann")));
        String ann = Profile.getLoginUserKey();
        call(AuthPlugin::Logout);

        assertEquals(-101, code(call(id -> AuthPlugin.LoginWithEmail(id, "ann@example.com", ""))));
        assertFalse(AuthPlugin.IsLoggedIn());

        assertTrue(ok(call(id -> AuthPlugin.LoginWithEmail(id, "ann@example.com", "pw-ann"))));
        assertEquals(ann, Profile.getLoginUserKey());
        assertEquals(-113, code(join("ann@example.com", "other")));
    }

    @Test
    public void linkConflictThenVerifyAndMerge() throws Exception {
        assertTrue(ok(join("bob@example.com", "pw-bob")));
        String bob = Profile.getLoginUserKey();
        call(AuthPlugin::Logout);
        assertTrue(ok(call(id -> AuthPlugin.LoginWithType(id, AuthType.GUEST.getLoginType()))));
        String guest = Profile.getLoginUserKey();

        assertEquals(-121, code(call(id -> AuthPlugin.LinkServiceWithEmail(id, "bob@example.com", "pw-bob"))));
        JSONObject verified = call(id -> AuthPlugin.RequestVerifyAccount(id, AuthType.EMAIL.getLoginType()));
        assertEquals(bob, verified.getJSONObject("result").getJSONObject("data").getString("userkey"));
        assertTrue(ok(call(id -> AuthPlugin.RequestMergeAccount(id, guest))));
        // a second merge needs a new conflict first
        assertEquals(-500, code(call(id -> AuthPlugin.RequestMergeAccount(id, guest))));

        call(AuthPlugin::Logout);
        assertTrue(ok(call(id -> AuthPlugin.LoginWithEmail(id, "bob@example.com", "pw-bob"))));
        assertEquals(guest, Profile.getLoginUserKey());
    }

    @Test
    public void withdrawnAccountCodesThenRestore() throws Exception {
        assertTrue(ok(join("cid@example.com", "pw-cid")));
        String cid = Profile.getLoginUserKey();
        assertTrue(ok(call(AuthPlugin::Withdraw)));
        assertFalse(AuthPlugin.IsLoggedIn());

        JSONObject quit = call(id -> AuthPlugin.LoginWithEmail(id, "cid@example.com", "pw-cid"));
        assertEquals(-127, code(quit));
        assertEquals(cid, error(quit).getJSONObject("error_data").getString("uid"));
        assertTrue(error(quit).getJSONObject("error_data").has("purge_date"));

        assertTrue(ok(call(id -> AuthPlugin.RevokeWithdrawal(id, cid))));
        assertEquals(cid, Profile.getLoginUserKey());
        assertTrue(ok(call(AuthPlugin::Withdraw)));
        assertEquals(-221, code(call(id -> AuthPlugin.LoginWithEmail(id, "cid@example.com", "pw-cid"))));
    }

    @Test
    public void expiredTokenIsReissuedOnce() throws Exception {
        assertTrue(ok(join("dee@example.com", "pw-dee")));
        String before = JoypleSession.getInstance().getAccessToken();
        AuthEndpoints.expireAccessTokens();

        JoypleResult<?> r = JoypleUserServiceNew.getInstance().requestProfileSync(activity);
        assertTrue(r.getErrorMessage(), r.isSuccess());
        assertNotEquals(before, JoypleSession.getInstance().getAccessToken());
    }

    @Test
    public void logoutWithoutSessionIsRefused() throws Exception {
        assertEquals(-540, code(call(AuthPlugin::Logout)));
        assertEquals(-540, code(call(AuthPlugin::Withdraw)));
    }
}
