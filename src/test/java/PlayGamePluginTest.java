/*
 * Drives the Play Games plugin and the PC plugin through their static methods, checking replies by
 * callback id through MsgArea. What reached the Play Games clients is read from static state on
 * those client classes: AchievementsClient.known, PlayerGameEventsClient.RECORDED and
 * InputMappingClient.registered. Screens the code opens are read as text from the runner's current
 * screen root and then closed with back. The input-mapping test declares the PC system feature
 * partway through to compare behaviour with and without it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galvano.platform.unity.plugin.GooglePCPlugin;
import com.galvano.platform.unity.plugin.PlayGamePlugin;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.PlayerGameEventsClient;
import com.google.android.gms.games.playergameevent.PlayerGameEvent;
import com.google.android.libraries.play.games.inputmapping.InputMappingClient;
import com.google.android.libraries.play.games.inputmapping.datamodel.InputMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Play Games (PlayGamePlugin) and Play Games on PC (GooglePCPlugin) through their Unity plugins. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamePluginTest {

    /** The text of the Play Games screen the code opened; back closes it. */
    private static String shownText() throws Exception {
        // A 500 ms settle lets the opened screen come up before its views are walked. The back
        // action and the shorter settle return to the previous screen, so the next call starts
        // from there.
        MsgArea.runner.settle(500);
        StringBuilder out = new StringBuilder();
        collect(MsgArea.runner.screenRoot(), out);
        MsgArea.runner.perform(new JSONArray("[\"back\"]"));
        MsgArea.runner.settle(300);
        return out.toString();
    }

    /**
     * A depth-first walk that appends each TextView's text and a newline in child order. Other
     * views add no text, but their children are still visited.
     */
    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void signInAchievementsLeaderboardAndEvents() throws Exception {
        MsgArea.start();
        PlayGamePlugin.SignIn("p1");
        assertEquals(1, MsgArea.reply("p1").getInt("status"));
        assertTrue(PlayGamePlugin.IsAuthenticated());

        // Registering the id makes it known to the client, whereas ach_nowhere in the next test is
        // never registered.
        AchievementsClient.known("ach_first_win");
        // Progress is passed as a percentage string, and 50 appears as "50/100" on the
        // achievements screen.
        PlayGamePlugin.ReportProgress("p2", "ach_first_win", "50");
        assertEquals(1, MsgArea.reply("p2").getInt("status"));
        PlayGamePlugin.ShowAchievementsByUI("p3");
        assertTrue(shownText().contains("ach_first_win 50/100"));
        assertEquals(1, MsgArea.reply("p3").getInt("status"));

        // Two scores go to one board, and the screen is only checked for containing 1200, the
        // higher and first one.
        PlayGamePlugin.ReportScore("p4", 1200, "board_main");
        PlayGamePlugin.ReportScore("p5", 900, "board_main");
        // Neither score report is awaited through reply, so settling lets both finish before the
        // board is opened.
        MsgArea.runner.settle(300);
        PlayGamePlugin.ShowLeaderboardByUI("p6", "board_main");
        String board = shownText();
        assertTrue(board, board.contains("1200"));
        assertEquals(1, MsgArea.reply("p6").getInt("status"));

        // RecordEvents takes no callback id, so the result is read from the last recorded event.
        // The JSON integer 3 reads back through getLong as 3L.
        PlayGamePlugin.RecordEvents("[{\"event_name\":\"matchCompleted\",\"event_properties\":{\"kills\":3,\"mode\":\"duo\"}}]");
        MsgArea.runner.settle(300);
        PlayerGameEvent recorded = PlayerGameEventsClient.RECORDED.get(PlayerGameEventsClient.RECORDED.size() - 1);
        assertEquals("matchCompleted", recorded.getEventName());
        assertEquals(3L, recorded.getProperties().getLong("kills"));
        assertEquals("duo", recorded.getProperties().getString("mode"));

        PlayGamePlugin.SignOut("p7");
        assertEquals(1, MsgArea.reply("p7").getInt("status"));
    }

    @Test
    public void unknownAchievementAndBelowFullProgress() throws Exception {
        MsgArea.start();
        PlayGamePlugin.SignIn("q1");
        MsgArea.reply("q1");
        PlayGamePlugin.ReportProgress("q2", "ach_nowhere", "100");
        JSONObject r = MsgArea.reply("q2");
        assertEquals(0, r.getInt("status"));
        // An unregistered achievement gets status 0 with error code -538.
        assertEquals(-538, MsgArea.error(r).getInt("error_code"));

        // 99.6 % of 100 steps rounds to the last step, which only 100 % may reach
        AchievementsClient.known("ach_almost");
        PlayGamePlugin.ReportProgress("q3", "ach_almost", "99.6");
        MsgArea.reply("q3");
        // 99.6 percent of 100 steps is 99.6 and rounds to 100, yet the stored steps read 99.
        assertEquals(99, AchievementsClient.known("ach_almost").getCurrentSteps());
    }

    @Test
    public void inputKeyMappingOnlyOnThePc() throws Exception {
        Activity activity = MsgArea.start();
        String mapping = "[{\"group_label\":\"Move\",\"input_actions\":[{\"action_label\":\"Jump\",\"unique_id\":1,\"key_events\":\"62,51\"}]}]";
        // Without the PC feature, IsGooglePC is false and SetInputKeyMapping registers nothing, so
        // registered stays null.
        assertFalse(GooglePCPlugin.IsGooglePC());
        GooglePCPlugin.SetInputKeyMapping(mapping);
        MsgArea.runner.settle(300);
        assertNull(InputMappingClient.registered);

        // Declaring this system feature is what turns IsGooglePC true.
        shadowOf(activity.getPackageManager()).setSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE", true);
        assertTrue(GooglePCPlugin.IsGooglePC());
        GooglePCPlugin.SetInputKeyMapping(mapping);
        MsgArea.runner.settle(300);
        // The key_events string "62,51" becomes the keycodes 62 and 51, in that order, under the
        // action Jump in the group Move.
        InputMap map = InputMappingClient.registered.onProvideInputMap();
        assertEquals("Move", map.inputGroups.get(0).groupLabel);
        assertEquals("Jump", map.inputGroups.get(0).inputActions.get(0).actionLabel);
        assertEquals(java.util.Arrays.asList(62, 51), map.inputGroups.get(0).inputActions.get(0).inputControls.keycodes);
    }
}
