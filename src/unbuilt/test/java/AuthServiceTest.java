import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;

import com.galvano.platform.account.JoypleAuthService;
import com.galvano.platform.account.JoypleSession;
import com.galvano.platform.account.net.Profile;
import com.galvano.platform.common.JoypleCommonService;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.Market;
import com.galvano.platform.common.log.LogLevel;
import com.galvano.platform.common.server.Server;
import com.galvano.platform.user.JoypleUserServiceNew;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import backend.AuthEndpoints;
import backend.Backend;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The sign-in jobs through JoypleAuthService (what Joyple.Auth forwards to) against the backend
 * stand-in. The backend keeps its users for the run, and the device's guest gains an email in the
 * link test, so the guest test comes first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AuthServiceTest {
    private Activity activity;
    private final JoypleAuthService auth = JoypleAuthService.getInstance();

    /** Runs a call whose Kotlin callback takes a JoypleResult and waits for the reply. */
    private static <T> JoypleResult<T> call(Consumer<Function1<JoypleResult<T>, Unit>> job) throws Exception {
        LinkedBlockingQueue<JoypleResult<T>> replies = new LinkedBlockingQueue<>();
        job.accept(r -> {
            replies.add(r);
            return Unit.INSTANCE;
        });
        JoypleResult<T> r = replies.poll(20, TimeUnit.SECONDS);
        if (r == null) throw new AssertionError("no reply");
        return r;
    }

    @Before
    public void start() throws Exception {
        Backend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        JoypleCommonService.GetInstance().initialize(activity, "secret", 77, Market.GOOGLE, LogLevel.DEBUG);
        LinkedBlockingQueue<JoypleResult<JSONObject>> urls = new LinkedBlockingQueue<>();
        JoypleCommonService.GetInstance().requestJoypleServiceUrl(activity, Server.QA, urls::add);
        assertTrue(urls.poll(20, TimeUnit.SECONDS).isSuccess());
        JoypleGameInfoManager.GetInstance().setEnableRevokeWithdrawalUI(false);
        if (auth.isLoggedIn()) call(cb -> auth.logout(activity, cb));
    }

    private JoypleResult<Void> join(String email, String pw) throws Exception {
        return call(cb -> auth.loginWithJoin(activity, email, pw, cb));
    }

    @Test
    public void guestLoginOpensSessionWithProfile() throws Exception {
        JoypleResult<Void> r = call(cb -> auth.loginWithType(activity, AuthType.GUEST, cb));
        assertTrue(r.getErrorMessage(), r.isSuccess());
        assertTrue(auth.isLoggedIn());
        assertTrue(auth.isGuestUser(activity));
        assertEquals(AuthType.GUEST, auth.getCurrentAuthType());
        assertFalse(Profile.getLoginUserKey().isEmpty());
    }

    @Test
    public void emailJoinThenLoginAndAnEmptyPassword() throws Exception {
        assertTrue(join("ann@example.com", "pw-ann").isSuccess());
        String ann = Profile.getLoginUserKey();
        call(cb -> auth.logout(activity, cb));

        JoypleResult<Void> empty = call(cb -> auth.loginWithEmail(activity, "ann@example.com", "", cb));
        assertEquals(-101, empty.getErrorCode());
        assertFalse(auth.isLoggedIn());

        assertTrue(call(cb -> auth.loginWithEmail(activity, "ann@example.com", "pw-ann", cb)).isSuccess());
        assertEquals(ann, Profile.getLoginUserKey());
        assertEquals(-113, join("ann@example.com", "other").getErrorCode());
    }

    @Test
    public void linkConflictThenVerifyAndMerge() throws Exception {
        assertTrue(join("bob@example.com", "pw-bob").isSuccess());
        String bob = Profile.getLoginUserKey();
        call(cb -> auth.logout(activity, cb));
        assertTrue(call(cb -> auth.loginWithType(activity, AuthType.GUEST, cb)).isSuccess());
        String guest = Profile.getLoginUserKey();

        JoypleResult<Void> link = call(cb -> auth.linkServiceWithEmail(activity, "bob@example.com", "pw-bob", cb));
        assertEquals(-121, link.getErrorCode());
        JoypleResult<JSONObject> verified = call(cb -> auth.requestVerifyAccount(activity, cb));
        assertEquals(bob, verified.getContent().getString("userkey"));
        assertTrue(call(cb -> auth.requestMergeAccount(activity, guest, cb)).isSuccess());
        // a second merge needs a new conflict first
        assertEquals(-500, call(cb -> auth.requestMergeAccount(activity, guest, cb)).getErrorCode());

        call(cb -> auth.logout(activity, cb));
        assertTrue(call(cb -> auth.loginWithEmail(activity, "bob@example.com", "pw-bob", cb)).isSuccess());
        assertEquals(guest, Profile.getLoginUserKey());
    }

    @Test
    public void withdrawnAccountCodesThenRestore() throws Exception {
        assertTrue(join("cid@example.com", "pw-cid").isSuccess());
        String cid = Profile.getLoginUserKey();
        assertTrue(call(cb -> auth.withdraw(activity, cb)).isSuccess());
        assertFalse(auth.isLoggedIn());

        JoypleResult<Void> quit = call(cb -> auth.loginWithEmail(activity, "cid@example.com", "pw-cid", cb));
        assertEquals(-127, quit.getErrorCode());
        assertEquals(cid, quit.getErrorData().getString("uid"));
        assertTrue(quit.getErrorData().has("purge_date"));

        assertTrue(call(cb -> auth.revokeWithdrawal(activity, cid, cb)).isSuccess());
        assertEquals(cid, Profile.getLoginUserKey());
        assertTrue(call(cb -> auth.withdraw(activity, cb)).isSuccess());
        JoypleResult<Void> again = call(cb -> auth.loginWithEmail(activity, "cid@example.com", "pw-cid", cb));
        assertEquals(-221, again.getErrorCode());
    }

    @Test
    public void expiredTokenIsReissuedOnce() throws Exception {
        assertTrue(join("dee@example.com", "pw-dee").isSuccess());
        String before = JoypleSession.getInstance().getAccessToken();
        AuthEndpoints.expireAccessTokens();

        JoypleResult<?> r = JoypleUserServiceNew.getInstance().requestProfileSync(activity);
        assertTrue(r.getErrorMessage(), r.isSuccess());
        assertNotEquals(before, JoypleSession.getInstance().getAccessToken());
    }

    @Test
    public void logoutWithoutSessionIsRefused() throws Exception {
        assertEquals(-540, call(cb -> auth.logout(activity, cb)).getErrorCode());
        assertEquals(-540, call(cb -> auth.withdraw(activity, cb)).getErrorCode());
    }
}
