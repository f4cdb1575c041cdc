/*
 * Static entry points called from Unity, marked Keep so code shrinking leaves them in place and
 * unrenamed. Most act on UnityPlayer.currentActivity, and window and clipboard changes are posted
 * to its UI thread. OpenGallery and OpenCamera both start UnityProxyActivity and differ only in
 * the IsPhoto extra. PNG loading and buffer clearing pass straight through to AndroidGallery.
 * Several methods return fixed values or do nothing.
 */
package telraria.galvano.com.gwplugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Keep;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import telraria.galvano.com.gwplugin.process.AndroidAppProcess;
import telraria.galvano.com.gwplugin.process.AndroidProcesses;

@Keep
public class GWPlugin {
    static private final String TAG = "Unity";
    /**
     * ImageCapture passes this to FileProvider.getUriForFile, which needs it to equal the
     * authority of a provider declared for the app.
     */
    public static final String providerAuthirities = "telraria.galvano.com.gwplugin.provider";

    private static BroadcastReceiver mRegistrationBroadcastReceiver;

    @Keep
    static public void CopyStringToClipboard(String text) {
        Log.d("unity", "CopyStringToClipboard");
        ClipData clip = ClipData.newPlainText("Text", text);
        ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
    }

    @Keep
    public static boolean isEmulator(){
        return false;
    }

    /**
     * True only when the product is google_sdk or the hardware name contains vbox86; the leading
     * false just starts the chain.
     */
    @Keep
    public static boolean isEmulatorTest() {
        return false
                || "google_sdk".equals(Build.PRODUCT)
                || Build.HARDWARE.contains("vbox86");
    }

    @Keep
    public static boolean checkBlustack(){
        return false;
    }

    @Keep
    public static boolean needFilePermission() {
        return false;
    }

    @Keep
    public static String getBootloader(){
        return Build.BOOTLOADER;
    }

    @Keep
    static public String getPushJson() {
        return "";
    }

    @Keep
    public static int getPid(String procName) {
        List<AndroidAppProcess> processes = AndroidProcesses.getRunningAppProcesses();
        for(AndroidAppProcess p : processes){
            if(p.getPackageName().equals(procName)){
                return p.pid;
            }
        }
        return -1;
    }

    @Keep
    public static void showAlertDialog(final String title, final String message, final String posBtText
            , final String negBtText, final String neuBtText, final boolean cancelable) {
    }

    @Keep
    static public void ClearPngByteBuffer() {
        AndroidGallery.ClearPngByteBuffer();
    }

    @Keep
    static public byte[] LoadPngBytesFromPath(String path, int MaxSize) {
        return AndroidGallery.LoadPngBytesFromPath(path, MaxSize);
    }

    @Keep
    public static void setNightPush(boolean value) {
    }

    @Keep
    public static void setCopyBufferString(final String txtToCopy) {
        // Queued through runSafe, so the copy happens after this method returns and any exception
        // it throws is dropped.
        runSafe(new Runnable() {

            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(null, txtToCopy);
                clipboard.setPrimaryClip(clip);
            }
        });
    }

    @Keep
    public static void runSafe(final Runnable action) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    action.run();
                } catch (Exception e) {
                }
            }
        });
    }

    @Keep
    public static boolean isNetworkReachable()
    {
        return true;
    }

    public static void SetPushService() {
    }

    public static String GetPushTocken() {
        return "";
    }

    public static void SetPushToken() {
    }

    @Keep
    public static void OpenGallery() {
        // IsPhoto false selects the gallery; OpenCamera sends the same intent with true.
        Intent intent = new Intent(UnityPlayer.currentActivity, UnityProxyActivity.class);
        intent.putExtra("IsPhoto",false);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    @Keep
    public static void OpenCamera() {
        Intent intent = new Intent(UnityPlayer.currentActivity, UnityProxyActivity.class);
        intent.putExtra("IsPhoto",true);
        UnityPlayer.currentActivity.startActivity(intent);
    }

    @Keep
    public static void SetKeepScreenOn() {
        Log.d("unity", "SetKeepScreenOn");
        // Window flags are changed on the UI thread, so the change is posted rather than made on
        // Unity's calling thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                UnityPlayer.currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    @Keep
    public static void onPauseApp() {
        // Clears the keep-screen-on flag; onResumeApp sets it again, so the flag follows pause and
        // resume when Unity calls both.
        Log.d("unity", "onPauseApp");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                UnityPlayer.currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }
    @Keep
    public static void onResumeApp() {
        Log.d("unity", "onResumeApp");
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                UnityPlayer.currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    public static void RemoveTempImage() {
    }
}
