/*
 * Static helpers that read an audio stream's minimum volume and set a window's display-cutout
 * layout mode on layout params; the two setters assign the same field in the same way.
 */
package unnamed;

import android.media.AudioManager;
import android.view.DisplayCutout;
import android.view.WindowManager;

public abstract class WindowHelper {
    public static int getMinStreamVolume(AudioManager audioManager) {
        // Stream type 3 is the platform's music stream constant, so this returns that stream's
        // minimum volume index.
        return audioManager.getStreamMinVolume(3);
    }

    public static void getSafeInsetBottom(DisplayCutout displayCutout) {
        displayCutout.getSafeInsetBottom();
    }

    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }

    public static void setCutoutModeForWindow(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
