/*
 * Checks RecommendPlugin after a user key and a character id are set through TestPlugin. A request
 * names scopes, a tag and a similar item id, its items are read per position with GetItems, and
 * view and click logs are sent with callback ids. The second test feeds requests and logs that
 * fail validation and reads their error codes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvano.platform.unity.plugin.RecommendPlugin;
import com.galvano.platform.unity.plugin.TestPlugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendPluginTest {

    @Test
    public void itemsByPositionPurchasePowerAndLogs() throws Exception {
        MsgArea.start();
        TestPlugin.SetUserKey("700010");
        TestPlugin.SetCharacterID("hero-1");

        // With this request, position 0 holds the items for tag pvp, position 2 the items similar
        // to sword, and position 1 stays empty.
        RecommendPlugin.RequestInfo("{\"scope\":[\"algorithm\",\"item\"],\"tag\":\"pvp\",\"similar_item_id\":\"sword\"}", "r1");
        assertEquals(1, MsgArea.reply("r1").getInt("status"));
        JSONArray recommended = new JSONObject(RecommendPlugin.GetItems(0)).getJSONArray("result");
        assertEquals("pvp_lv1_1", recommended.getJSONObject(0).getString("kind"));
        JSONArray similar = new JSONObject(RecommendPlugin.GetItems(2)).getJSONArray("result");
        assertEquals("sword_3", similar.getJSONObject(2).getString("kind"));
        assertEquals(0, new JSONObject(RecommendPlugin.GetItems(1)).getJSONArray("result").length());
        // The purchase power is read as JSON after the request, with a price_upper of 5000.
        assertEquals(5000, new JSONObject(RecommendPlugin.GetUserPurchasePower()).getLong("price_upper"));

        // a successful view log is reported as a success
        RecommendPlugin.ViewLog(new JSONObject().put("recommend_items", recommended).toString(), "r2");
        assertEquals(1, MsgArea.reply("r2").getInt("status"));
        // Log takes a type number first, 2 here, and one recommended item as JSON.
        RecommendPlugin.Log(2, similar.getJSONObject(0).toString(), "r3");
        assertEquals(1, MsgArea.reply("r3").getInt("status"));
    }

    @Test
    public void requestsThatFailValidation() throws Exception {
        MsgArea.start();
        TestPlugin.SetUserKey("700011");
        TestPlugin.SetCharacterID("hero-2");
        // An item scope with no tag or similar id fails with -525.
        RecommendPlugin.RequestInfo("{\"scope\":[\"item\"]}", "v1");
        assertEquals(-525, MsgArea.error(MsgArea.reply("v1")).getInt("error_code"));
        // An empty recommend_items list gives -400, and text that is not JSON gives -611.
        RecommendPlugin.ViewLog("{\"recommend_items\":[]}", "v2");
        assertEquals(-400, MsgArea.error(MsgArea.reply("v2")).getInt("error_code"));
        RecommendPlugin.ViewLog("not json", "v3");
        assertEquals(-611, MsgArea.error(MsgArea.reply("v3")).getInt("error_code"));
    }
}
