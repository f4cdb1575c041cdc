/*
 * Checks that an API call sent with an expired access token still succeeds. The test backend
 * answers /sys/test/me with the userkey of the session behind the request. The client is started,
 * initialized and pointed at the QA server. A session is then restored from tokens issued for user
 * uk77, and those tokens are expired on the backend before the call is made. The call succeeding
 * with uk77 while the access token has changed shows the token was reissued and the call resent.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.galvano.platform.account.JoypleSession;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.JoypleHttpCall;
import com.galvano.platform.common.internal.net.JoypleHttpRequest;
import com.galvano.platform.common.internal.net.ServerResponseHandler;
import com.galvano.platform.common.internal.net.http.HttpRequestType;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.server.Server;
import com.galvano.platform.unity.plugin.CommonPlugin;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import start.StartRunner;

@RunWith(RobolectricTestRunner.class)
public class TokenReissueTest {

    @Test
    public void expiredTokenIsReissuedAndTheCallResent() throws Exception {
        Backend.start();
        Backend.route("GET", "/sys/test/me", r -> new JSONObject().put("userkey", AuthEndpoints.session(r, false).key));
        UnityPlayer.messages.clear();
        new StartRunner().launcher();
        CommonPlugin.Init("secret", 77, 1, 1, "2022.3");
        CommonPlugin.RequestJoypleServiceURL("url", Server.QA.getValue());
        // Status 1 means the service URL was fetched, and the common server URL used below depends
        // on it.
        assertEquals(1, StartRunner.reply("url").getInt("status"));

        AuthEndpoints.User user = new AuthEndpoints.User("uk77");
        // The user is registered before its tokens are issued.
        AuthEndpoints.USERS.put(user.key, user);
        JSONObject tokens = AuthEndpoints.tokens(user);
        JoypleSession.getInstance().restoreSessionByTokenInfo(tokens.getString("token"), tokens.getString("refresh_token"));
        // Expiry comes after the restore, so the session holds tokens the backend now rejects.
        AuthEndpoints.expireAccessTokens();

        // The queue hands the asynchronous handler's result to the test thread, which waits up to
        // 20 seconds for it.
        LinkedBlockingQueue<JoypleResult<JSONObject>> replies = new LinkedBlockingQueue<>();
        JoypleHttpCall.call(new JoypleHttpRequest.Builder(JoypleServer.getInstance().getCommonServerUrl() + "/test/me")
                .requestType(HttpRequestType.API).build(), new ServerResponseHandler("me", replies::add));
        JoypleResult<JSONObject> result = replies.poll(20, TimeUnit.SECONDS);

        assertTrue(result.getErrorMessage(), result.isSuccess());
        assertEquals("uk77", result.getContent().getString("userkey"));
        // An access token differing from the issued one proves a reissue happened.
        assertNotEquals(tokens.getString("token"), JoypleSession.getInstance().getAccessToken());
    }
}
