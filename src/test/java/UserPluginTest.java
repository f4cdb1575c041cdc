/*
 * Exercises the user plugin end to end under Robolectric, reading each reply by the request id
 * passed to the plugin call. The first test logs in once to learn a second account's userkey, then
 * logs in again with null. It then checks the profile, search, friend, recommendation and
 * character calls in an order where each step depends on the one before. The second test saves a
 * character and polls the profile until that character appears in the first game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galvano.platform.account.net.Profile;
import com.galvano.platform.unity.plugin.UserPlugin;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPluginTest {

    @Test
    public void profileFriendsAndCharacters() throws Exception {
        Activity activity = MsgArea.start();
        MsgArea.login(activity, "friend@example.com");
        // The friend's key must be read here, before the next login replaces the current user.
        int friend = Integer.parseInt(Profile.getLoginUserKey());
        MsgArea.login(activity, null);

        UserPlugin.RequestProfile("u1");
        // The profile's userkey must match the locally cached user.
        String me = MsgArea.data(MsgArea.reply("u1")).getJSONObject("user_info").getString("userkey");
        assertEquals(me, new JSONObject(UserPlugin.GetJoypleLocalUser()).getJSONObject("user_info").getString("userkey"));

        UserPlugin.RequestSearchUsers("u2", "player" + friend);
        assertEquals(String.valueOf(friend), MsgArea.data(MsgArea.reply("u2")).getJSONArray("users").getJSONObject(0).getString("userkey"));
        // The friend must already be found by search; this first add returns status 1.
        UserPlugin.RequestAddFriend("u3", friend);
        assertEquals(1, MsgArea.reply("u3").getInt("status"));
        UserPlugin.RequestUpdateFriendStatus("u4", friend, 1);
        assertEquals(1, MsgArea.reply("u4").getInt("status"));
        UserPlugin.RequestFriends("u5");
        assertEquals(String.valueOf(friend), MsgArea.data(MsgArea.reply("u5")).getJSONArray("game_friends").getJSONObject(0).getString("userkey"));
        UserPlugin.RequestRecommendFriends("u5r");
        assertEquals(String.valueOf(friend), MsgArea.data(MsgArea.reply("u5r")).getJSONArray("game_friends").getJSONObject(0).getString("userkey"));
        // Adding the same friend again returns status 0, since it is a duplicate.
        UserPlugin.RequestAddFriend("u6", friend);
        assertEquals(0, MsgArea.reply("u6").getInt("status"));

        UserPlugin.RequestUpdateGameCharacter("u7", "{\"character_id\":\"c1\",\"name\":\"Ayla\",\"level\":12}");
        assertEquals(1, MsgArea.reply("u7").getInt("status"));
        UserPlugin.RequestDeleteGameCharacter("u8", "c404");
        // An unknown character id reports error code -404 instead of a status.
        assertEquals(-404, MsgArea.error(MsgArea.reply("u8")).getInt("error_code"));
        // Status starts at 0, so the loop runs at least once. It retries the delete up to 20 times
        // with fresh ids d0, d1, and so on, until one reply has status 1.
        int status = 0;
        for (int i = 0; i < 20 && status != 1; i++) {
            UserPlugin.RequestDeleteGameCharacter("d" + i, "c1");
            status = MsgArea.reply("d" + i).getInt("status");
        }
        assertTrue("c1 deleted", status == 1);
    }

    @Test
    public void profileListsTheGamesCharacters() throws Exception {
        MsgArea.login(MsgArea.start(), null);
        UserPlugin.RequestUpdateGameCharacter("char-save", "{\"character_id\":\"hero-2\",\"name\":\"Bram\",\"level\":7}");
        assertEquals(1, MsgArea.reply("char-save").getInt("status"));
        JSONObject game = null;
        // Polls the profile up to 20 times until the first game's JSON text contains "Bram". If
        // that never happens, game keeps the last reply and the checks below fail.
        for (int i = 0; i < 20 && (game == null || !game.toString().contains("Bram")); i++) {
            UserPlugin.RequestProfile("char-profile" + i);
            game = MsgArea.data(MsgArea.reply("char-profile" + i)).getJSONArray("games").getJSONObject(0);
        }
        assertEquals(MsgArea.GAME, game.getInt("game_code"));
        assertEquals(7, game.getJSONArray("characters").getJSONObject(0).getInt("level"));
    }
}
