import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Out of the build: in a full run the in-house video (ExoPlayer over HTTP from the backend
 * stand-in) often hits the SDK's 15 s loading timeout, so the unit falls to the default video.
 * Alone it passes.
 */
public class IaaInHouseTest extends IaaTest {
    @Test
    public void inHouseAdRewardsThroughItsPage() throws Exception {
        init();
        JSONObject loaded = ask("LoadRewardedAd", "rewarded_house");
        assertEquals("JOYPLE", data(loaded).getString("iaa_type"));
        plugin("ShowRewardedAd", "s", data(loaded).getString("uniq_id"), "main");
        step("wait", 1);
        step("click", "Claim reward");
        JSONObject shown = reply("s");
        assertEquals(1, shown.getInt("status"));
        assertTrue(data(shown).getString("item_id").startsWith("item"));
    }

}
