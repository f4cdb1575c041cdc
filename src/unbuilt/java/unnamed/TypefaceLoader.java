/*
 * Loads a typeface for a font query, caching successes by id; the result holds either the typeface
 * or a nonzero error code. Fetch failures, per-font result codes and a failed build each map to a
 * code, and only a built typeface enters the cache.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TypefaceLoader {
    /**
     * Keyed only by id, so a later call with the same id returns the cached typeface whatever
     * query or style it passes.
     */
    public static final SimpleLruCache typefaceCache = new SimpleLruCache(16);
    public static final ThreadPoolExecutor executor;
    public static final Object lock;
    public static final SyncGate syncGate;

    static {
        WorkerThreadFactory factory = new WorkerThreadFactory();
        // No core threads and at most one worker, which ends after 10 seconds idle; tasks beyond
        // it wait in an unbounded deque.
        ThreadPoolExecutor executor1 = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<>(),
                factory);
        executor1.allowCoreThreadTimeOut(true);
        executor = executor1;
        lock = new Object();
        syncGate = new SyncGate(0);
    }

    public static TypefaceResult loadFont(String id, Context context, FontQuery ff, int style) {
        TypefaceResult success;
        Typeface typeface = (Typeface) typefaceCache.get(id);
        if (typeface != null) {
            success = new TypefaceResult(typeface);
        } else {
            FontFamilyResult fontFamilyResult;
            try {
                fontFamilyResult = LocaleUtil.fetchFontFamily(context, ff);
            } catch (PackageManager.NameNotFoundException e) {
                // NameNotFoundException maps to code -1.
                return new TypefaceResult(-1);
            }
            // Stays 1 when the fetch succeeds with no fonts, so that case also yields an error
            // result.
            int i = 1;
            if (fontFamilyResult.statusCode == 0) {
                FontEntry[] fonts = (FontEntry[]) fontFamilyResult.fonts;
                if (!(fonts == null || fonts.length == 0)) {
                    i = 0;
                    // The first font with a non-zero result code decides the outcome
                    for (FontEntry font : fonts) {
                        int code = font.resultCode;
                        if (code != 0) {
                            // Negative codes collapse to -3 and positive ones pass through; e.g.
                            // codes 0, 3, -1 give 3, while 0, -2 give -3.
                            if (code < 0) {
                                i = -3;
                                break;
                            }
                            i = code;
                            break;
                        }
                    }
                }
            } else {
                // Fetch status 1 maps to -2; any other nonzero status maps to -3.
                i = fontFamilyResult.statusCode == 1 ? -2 : -3;
            }
            if (i != 0) {
                success = new TypefaceResult(i);
            } else {
                Typeface loaded = TypefaceFactory.impl.createFromFonts(context, (FontEntry[]) fontFamilyResult.fonts, style);
                if (loaded != null) {
                    typefaceCache.put(id, loaded);
                    success = new TypefaceResult(loaded);
                } else {
                    // A null build result maps to -3 and is not cached.
                    success = new TypefaceResult(-3);
                }
            }
        }
        return success;
    }
}
