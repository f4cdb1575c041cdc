/*
 * Builds Unity replies from success and failure results and checks the envelope of the last
 * message UnityPlayer recorded: object, method, status, callback id, and the data and error parts.
 * Each test sends its reply just before reading, so lastReply takes the newest message as that
 * reply.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.unity.UnitySendObject;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnityReplyTest {

    private static JSONObject lastReply() throws Exception {
        // Each message is an array of game object name, method name and JSON payload.
        String[] m = UnityPlayer.messages.get(UnityPlayer.messages.size() - 1);
        assertEquals("JoyplePluginObject", m[0]);
        assertEquals("onComplete", m[1]);
        return new JSONObject(m[2]);
    }

    @Test
    public void failedResultReachesUnityAsEnvelope() throws Exception {
        // A failure carries its code, message and extra data under result.error, while result.data
        // stays an empty object.
        JoypleResult<Void> result = JoypleResult.GetFailResult(-540, "UserKey is null!!!", new JSONObject().put("k", "v"));
        UnitySendObject.CreateDefaultSendObjectBuilder("cb7", "Logout(callbackID)", result).build().SendUnityMessage();

        JSONObject reply = lastReply();
        assertEquals(0, reply.getInt("status"));
        assertEquals("Logout(callbackID)", reply.getString("method_name"));
        assertEquals("cb7", reply.getString("callback_id"));
        assertFalse(reply.getBoolean("is_keep_callback"));
        JSONObject error = reply.getJSONObject("result").getJSONObject("error");
        assertEquals(-540, error.getInt("error_code"));
        assertEquals("UserKey is null!!!", error.getString("error_message"));
        assertEquals("v", error.getJSONObject("error_data").getString("k"));
        assertEquals(0, reply.getJSONObject("result").getJSONObject("data").length());
    }

    @Test
    public void successCarriesItsData() throws Exception {
        // responseData attaches the object that appears as result.data.
        UnitySendObject.CreateDefaultSendObjectBuilder("cb8", "GetAgeRange(callbackId)", JoypleResult.GetSuccessResult())
                .responseData(new JSONObject().put("age", 20)).build().SendUnityMessage();

        JSONObject reply = lastReply();
        assertEquals(1, reply.getInt("status"));
        assertEquals(20, reply.getJSONObject("result").getJSONObject("data").getInt("age"));
    }
}
