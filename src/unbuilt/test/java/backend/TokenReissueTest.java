package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.Signature;

import com.galvano.platform.account.JoypleSession;
import com.galvano.platform.common.JoypleCommonService;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.Market;
import com.galvano.platform.common.internal.net.JoypleHttpCall;
import com.galvano.platform.common.internal.net.JoypleHttpRequest;
import com.galvano.platform.common.internal.net.ServerResponseHandler;
import com.galvano.platform.common.internal.net.http.HttpRequestType;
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

@RunWith(RobolectricTestRunner.class)
public class TokenReissueTest {

    @Test
    public void expiredTokenIsReissuedAndTheCallResent() throws Exception {
        Backend.start();
        Backend.route("GET", "/sys/test/me", r -> new JSONObject().put("userkey", AuthEndpoints.session(r, false).key));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1})};
        JoypleCommonService.GetInstance().initialize(activity, "secret", 77, Market.GOOGLE, LogLevel.DEBUG);
        LinkedBlockingQueue<JoypleResult<JSONObject>> replies = new LinkedBlockingQueue<>();
        JoypleCommonService.GetInstance().requestJoypleServiceUrl(activity, Server.QA, replies::add);
        assertTrue(replies.poll(20, TimeUnit.SECONDS).isSuccess());

        AuthEndpoints.User user = new AuthEndpoints.User("uk77");
        AuthEndpoints.USERS.put(user.key, user);
        JSONObject tokens = AuthEndpoints.tokens(user);
        JoypleSession.getInstance().restoreSessionByTokenInfo(tokens.getString("token"), tokens.getString("refresh_token"));
        AuthEndpoints.expireAccessTokens();

        JoypleHttpCall.call(new JoypleHttpRequest.Builder(JoypleServer.getInstance().getCommonServerUrl() + "/test/me")
                .requestType(HttpRequestType.API).build(), new ServerResponseHandler("me", replies::add));
        JoypleResult<JSONObject> result = replies.poll(20, TimeUnit.SECONDS);

        assertTrue(result.getErrorMessage(), result.isSuccess());
        assertEquals("uk77", result.getContent().getString("userkey"));
        assertNotEquals(tokens.getString("token"), JoypleSession.getInstance().getAccessToken());
    }
}
