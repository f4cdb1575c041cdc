import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.ServerResponseHandler;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.server.Server;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CommonNetTest {

    /**
     * Reads the result as soon as onComplete returns, so it is null unless the handler calls back
     * synchronously; every test here relies on that synchronous call.
     */
    private static JoypleResult<JSONObject> handle(JSONObject reply) {
        AtomicReference<JoypleResult<JSONObject>> got = new AtomicReference<>();
        new ServerResponseHandler("test", got::set).onComplete(reply);
        return got.get();
    }

    @Test
    public void serverErrorReplyReachesCallbackAsError() throws Exception {
        Backend.start();
        Backend.Request r = new Backend.Request();
        r.method = "GET";
        r.path = "/joyple-qa/service/url";
        r.params.put("gcode", "0");
        JoypleResult<JSONObject> result = handle(Backend.answer(r));
        assertFalse(result.isSuccess());
        assertEquals(-101, result.getErrorCode());
        assertEquals("invalid gcode: 0", result.getErrorMessage());
    }

    @Test
    public void envelopeDefaults() throws Exception {
        // A status-1 envelope with no data gives an empty JSON object as content, while a status-0
        // envelope with an empty error object falls back to code -400 and "Json parsing error".
        assertEquals("{}", handle(new JSONObject("{\"status\":1}")).getContent().toString());
        JoypleResult<JSONObject> bare = handle(new JSONObject("{\"status\":0,\"error\":{}}"));
        assertEquals(-400, bare.getErrorCode());
        assertEquals("Json parsing error", bare.getErrorMessage());
    }

    @Test
    public void settingPointsPlaceholderHostsAtStandIn() throws Exception {
        String base = Backend.start();
        assertEquals(base + "/branch/code/country", JoypleServer.resolve("https://branch.example/code/country"));
        assertEquals("https://other.host/a", JoypleServer.resolve("https://other.host/a"));
        assertEquals(Server.REVIEW, Server.findByURL(Server.REVIEW.getUrl()));
        assertEquals(Server.QA, Server.findByValue(99));
        assertTrue(Server.LIVE.getUrl().startsWith(base));
    }
}
