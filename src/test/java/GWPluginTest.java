/*
 * Exercises the GW plugin under Robolectric with native graphics, so bitmaps are really encoded
 * and decoded. The profile-picture flows are scripted through the start runner's steps and read
 * back from the single CallUpdateProfilepathChange message Unity receives. Static helpers are
 * checked for PNG loading, the clipboard, the keep-screen-on flag and process and device queries.
 * The GW launcher activity and the Firebase messaging service are checked for resume messages,
 * refused storage, the registration broadcast, notifications and token storage. Before each test,
 * Unity messages and the FileProvider cache are cleared and a fresh activity is launched into
 * game.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.os.Build;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.RemoteMessage;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import start.StartRunner;
import telraria.galvano.com.gwplugin.AndroidGallery;
import telraria.galvano.com.gwplugin.GWPlugin;
import telraria.galvano.com.gwplugin.GWUnityActivity;
import telraria.galvano.com.gwplugin.MyFirebaseMessagingService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GWPluginTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own runner.
     */
    StartRunner runner = new StartRunner();
    /**
     * Launched in start() and used for system services and window flags.
     */
    Activity game;

    @Before
    public void start() throws Exception {
        // Cleared so profileReply sees only messages from the current test.
        UnityPlayer.messages.clear();
        // each test has new app folders, but FileProvider keeps the first test's in a static cache
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        game = runner.launcher();
    }

    /**
     * Runs one scripted action, then lets the runner settle so screens it opens and replies it
     * posts arrive before the next step.
     */
    void step(String json) throws Exception {
        runner.perform(new JSONArray(json));
        runner.settle(500);
    }

    /**
     * Requires exactly one Unity message, the profile-path change, and parses its third element as
     * the JSON payload; a second reply, such as a repeated cancel, fails the size check.
     */
    JSONObject profileReply() throws Exception {
        assertEquals(1, UnityPlayer.messages.size());
        assertEquals("CallUpdateProfilepathChange", UnityPlayer.messages.get(0)[1]);
        return new JSONObject(UnityPlayer.messages.get(0)[2]);
    }

    /**
     * Writes a solid green w×h picture into the app cache folder at quality 95 and returns the
     * file, for tests that call the loaders directly rather than through the gallery.
     */
    static File picture(String name, int w, int h, Bitmap.CompressFormat format) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        File f = new File(ApplicationProvider.getApplicationContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(format, 95, out);
        }
        return f;
    }

    @Test
    public void galleryPictureIsCroppedToAProfilePng() throws Exception {
        // The picture offered is 800×600 in #3366cc; the crop must come out as a 128×128 square
        // whose centre pixel (64, 64) keeps that exact colour.
        step("[\"image\", 800, 600, \"#3366cc\"]");
        step("[\"GWPlugin\", \"OpenGallery\"]");
        step("[\"click\", \"Crop\"]");
        JSONObject reply = profileReply();
        assertEquals("true", reply.getString("succeeded"));
        Bitmap saved = BitmapFactory.decodeFile(reply.getString("path"));
        assertEquals(128, saved.getWidth());
        assertEquals(128, saved.getHeight());
        assertEquals(Color.parseColor("#3366cc"), saved.getPixel(64, 64));
    }

    @Test
    public void cameraPhotoIsReadFromWhereTheCameraWroteIt() throws Exception {
        // A portrait picture for the camera path; #20c040 has green 192 and red 32, which the
        // range check below accepts instead of an exact match.
        step("[\"image\", 600, 800, \"#20c040\"]");
        step("[\"GWPlugin\", \"OpenCamera\"]");
        step("[\"click\", \"Crop\"]");
        JSONObject reply = profileReply();
        assertEquals("true", reply.getString("succeeded"));
        Bitmap saved = BitmapFactory.decodeFile(reply.getString("path"));
        int pixel = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 150 && Color.red(pixel) < 80);
    }

    @Test
    public void cancelledCropRepliesOnceAsCancelled() throws Exception {
        step("[\"GWPlugin\", \"OpenGallery\"]");
        // Backing out of the gallery must produce one reply with succeeded "false" and cancelled
        // "true".
        step("[\"back\"]");
        JSONObject reply = profileReply();
        assertEquals("false", reply.getString("succeeded"));
        assertEquals("true", reply.getString("cancelled"));
    }

    @Test
    public void pngBytesFollowTheExifRotation() throws Exception {
        File photo = picture("rotated.jpg", 400, 200, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // A 90° rotation on a 400×200 JPEG is expected to be applied, giving 200 wide and 400
        // tall; the cap of 1000 exceeds both sides, so size does not change the result.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        byte[] png = GWPlugin.LoadPngBytesFromPath(photo.getPath(), 1000);
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(200, b.getWidth());
        assertEquals(400, b.getHeight());
    }

    @Test
    public void oversizedPictureIsDownsampledUnderTheCap() throws Exception {
        File big = picture("big.png", 1200, 800, Bitmap.CompressFormat.PNG);
        // The expected 150×100 is one eighth of each side: halving 1200 gives 600, then 300, and
        // only 150 falls below the cap of 300.
        byte[] png = AndroidGallery.LoadPngBytesFromPath(big.getPath(), 300);
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(150, b.getWidth());
        assertEquals(100, b.getHeight());
        // A missing file yields an empty array rather than an exception.
        assertEquals(0, GWPlugin.LoadPngBytesFromPath(new File(big.getParent(), "none.png").getPath(), 300).length);
    }

    @Test
    public void clipboardTakesBothForms() {
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        GWPlugin.CopyStringToClipboard("invite-42");
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Unlike CopyStringToClipboard, this form takes effect only once the main looper runs, so
        // the looper is idled before reading the clip.
        GWPlugin.setCopyBufferString("room 7");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("room 7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void keepScreenOnFollowsPauseAndResume() {
        // Each call changes the window only after the main looper is idled; pause clears the flag
        // and resume sets it again.
        GWPlugin.SetKeepScreenOn();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keepsScreenOn());
        GWPlugin.onPauseApp();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(keepsScreenOn());
        GWPlugin.onResumeApp();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keepsScreenOn());
    }

    /**
     * Tests the FLAG_KEEP_SCREEN_ON bit in the game window's attributes.
     */
    boolean keepsScreenOn() {
        return (game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * /proc/<pid>/cmdline holds the process arguments separated by NUL bytes; the first one is the
     * process name. "self" names the JVM running the test, so this needs a Linux /proc.
     */
    static String cmdline(String pid) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(new File("/proc/" + pid + "/cmdline").toPath())).split("\0")[0];
    }

    @Test
    public void deviceChecksReadTheDevice() throws Exception {
        String self = cmdline("self");
        // Looking up the test process by its own name must give a pid whose command line matches;
        // an unknown name gives -1.
        assertEquals(self, cmdline(String.valueOf(GWPlugin.getPid(self))));
        assertEquals(-1, GWPlugin.getPid("no.such.app"));
        assertEquals(Build.BOOTLOADER, GWPlugin.getBootloader());
        assertFalse(GWPlugin.isEmulatorTest());
    }

    @Test
    public void gwGameActivityReportsResumesAndRefusedStorage() throws Exception {
        // the GW game's own launcher, started as the start runner does with -Dlauncher
        System.setProperty("launcher", GWUnityActivity.class.getName());
        // The launcher property is set only around the launch and is cleared in finally, so later
        // tests get the default activity even if launching throws.
        StartRunner gwRunner = new StartRunner();
        Activity gw;
        try {
            gw = gwRunner.launcher();
        } finally {
            System.clearProperty("launcher");
        }
        UnityPlayer.messages.clear();
        gwRunner.perform(new JSONArray("[\"home\", 1]"));
        // After the home step, the last Unity message must be the resume callback, and the window
        // must again keep the screen on.
        assertEquals("CallOnResumeGame", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[1]);
        assertTrue((gw.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ((GWUnityActivity) gw).onRequestPermissionsResult(101, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Refusing READ_EXTERNAL_STORAGE for request code 101 must show a toast and finish the
        // activity.
        assertTrue(ShadowToast.getTextOfLatestToast() != null && gw.isFinishing());
    }

    @Test
    public void gwGameActivityTakesTheRegistrationBroadcast() throws Exception {
        System.setProperty("launcher", GWUnityActivity.class.getName());
        Activity gw;
        try {
            gw = new StartRunner().launcher();
        } finally {
            System.clearProperty("launcher");
        }
        LocalBroadcastManager.getInstance(gw).sendBroadcastSync(new Intent("registrationComplete")); // throws if no receiver takes it
    }

    @Test
    public void pushBecomesANotificationAndANewTokenIsKept() {
        // setupService creates the service and runs its onCreate before the test calls it
        // directly.
        MyFirebaseMessagingService fcm = Robolectric.setupService(MyFirebaseMessagingService.class);
        fcm.onMessageReceived(new RemoteMessage.Builder("game@fcm.googleapis.com")
                .addData("title", "Raid").addData("body", "Boss at 20:00").build());
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification must carry the message's data title and body as its title
        // and text.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Raid", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Boss at 20:00", shown.extras.getString(Notification.EXTRA_TEXT));
        fcm.onNewToken("token-1");
        // A new token is stored in the default shared preferences under "registrationKey".
        assertEquals("token-1", PreferenceManager.getDefaultSharedPreferences(game).getString("registrationKey", null));
    }
}
