package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Log tags and main-thread posting. A tag is "[SimpleName] ", the form JoypleUtil.GetClassTagName
 * gives.
 */
public final class ClassTagUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static String getTag(Class<?> cls) {
        return "[" + cls.getSimpleName() + "] ";
    }

    public static String tagOf(Class<?> cls) {
        return getTag(cls);
    }

    public static String tagFor(Class<?> cls) {
        return getTag(cls);
    }

    public static String forClass(Class<?> cls) {
        return getTag(cls);
    }

    /**
     * Runs at once on the main thread, otherwise posts there.
     */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    public static void runTask(Runnable task) {
        runOnUiThread(task);
    }

    /**
     * Always posted, so the task runs after the current main-thread work even when called there.
     */
    public static void post(Runnable task) {
        MAIN.post(task);
    }
}
