import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;
import com.galvano.platform.unity.plugin.AuthPlugin;
import com.galvano.platform.unity.plugin.FacebookPlugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.GraphHost;

/**
 * Facebook's debug flag, app events, Graph requests and the gaming-only jobs through FacebookPlugin.
 * The user is signed in on the device as Facebook's login leaves it (GraphHost.SignIn).
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookPluginTest {

    @Before
    public void setUp() throws Exception {
        MsgArea.start();
        AuthPlugin.SetAuthProviders("[{\"auth_type\":4,\"facebook_app_id\":\"4321\",\"facebook_app_client_token\":\"tok4321\"}]");
        // the first call that loads the Facebook helper sets the SDK up with the game's app
        FacebookPlugin.SetIsDebugEnabled(true);
    }

    /** The reply for callbackId while the runner opens what the code starts (the gallery). */
    private static JSONObject replyAfterScreens(String callbackId) throws Exception {
        for (int i = 0; i < 10; i++) MsgArea.runner.settle(300);
        return MsgArea.reply(callbackId);
    }

    @Test
    public void eventsAndGraphRequestForTheSignedInUser() throws Exception {
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("4321", FacebookSdk.getApplicationId());
        FacebookPlugin.ActivateApp("4321");
        FacebookPlugin.AddPermissions("user_friends");
        FacebookPlugin.LogAppEvent("{\"logEvent\":\"level_up\",\"valueToSum\":2,\"parameters\":{\"level\":\"12\"}}");
        FacebookPlugin.LogAppEvent("{\"logPurchase\":1.99,\"currency\":\"USD\"}");
        // a purchase flushes the SDK's queue at once: both events reach the Graph host as sent
        JSONArray events = new JSONArray();
        for (int i = 0; i < 50 && events.length() < 2; i++) {
            MsgArea.runner.settle(200);
            events = new JSONArray(GraphHost.Events("4321"));
        }
        JSONObject level = events.getJSONObject(0), purchase = events.getJSONObject(1);
        assertEquals("level_up", level.getString("_eventName"));
        assertEquals(2, level.getDouble("_valueToSum"), 0);
        assertEquals("12", level.getString("level"));
        assertEquals("fb_mobile_purchase", purchase.getString("_eventName"));
        assertEquals(1.99, purchase.getDouble("_valueToSum"), 0);
        assertEquals("USD", purchase.getString("fb_currency"));

        GraphHost.SignIn("fb77", false);
        FacebookPlugin.ExecuteGraphRequest("f1", "me");
        JSONObject me = MsgArea.data(MsgArea.reply("f1"));
        assertEquals("fb77", me.getString("id"));
        assertEquals("fb77@facebook.example", me.getString("email"));
    }

    @Test
    public void facebookUsersPictureUrl() throws Exception {
        com.facebook.AccessToken.setCurrentAccessToken(null); // no one signed in to Facebook on the device yet
        AuthPlugin.LoginWithType("fb-login", 4);
        assertEquals(1, replyAfterScreens("fb-login").getInt("status"));
        AuthPlugin.GetIDPImageURL("fb-image", 4);
        assertEquals("https://platform-lookaside.fbsbx.com/platform/profilepic/?asid=" + com.facebook.AccessToken.getCurrentAccessToken().getUserId()
                + "&height=50&width=50", MsgArea.data(MsgArea.reply("fb-image")).getString("image_url"));
    }

    @Test
    public void friendFinderAndUploadsNeedAGamingAccount() throws Exception {
        GraphHost.SignIn("fb78", false);
        FacebookPlugin.OpenFriendFinderDialog("f2");
        assertEquals(-524, MsgArea.error(MsgArea.reply("f2")).getInt("error_code"));
        FacebookPlugin.UploadVideoToMediaLibrary("f3");
        assertEquals(-524, MsgArea.error(MsgArea.reply("f3")).getInt("error_code"));

        GraphHost.SignIn("fb79", true);
        FacebookPlugin.UploadImageToMediaLibrary("f4");
        assertEquals(1, replyAfterScreens("f4").getInt("status"));
        assertTrue(java.util.List.copyOf(GraphHost.SEEN).stream().anyMatch(r -> r.startsWith("POST /me/photos")));

        // the friend finder page opens in the browser; the person closes it
        FacebookPlugin.OpenFriendFinderDialog("f5");
        for (int i = 0; i < 10 && !MsgArea.runner.shows("Find friends"); i++) MsgArea.runner.settle(300);
        assertTrue(MsgArea.runner.shows("User fb78"));
        MsgArea.runner.perform(new JSONArray("[\"back\"]"));
        assertEquals(1, replyAfterScreens("f5").getInt("status"));

        // the video picked goes up in chunks of a resumable upload
        FacebookPlugin.UploadVideoToMediaLibrary("f6");
        assertEquals(1, replyAfterScreens("f6").getInt("status"));
        assertTrue(java.util.List.copyOf(GraphHost.SEEN).stream().anyMatch(r -> r.matches("(?s)POST /me/videos .*finish.*")));
    }
}
