/*
 * Stores requests as small files in three directories under the app cache directory (init, payment
 * and other), lists them back as CacheData objects and deletes them by file name. init must run
 * first, because it stores the Context that every directory lookup reads. Each write creates one
 * file named by a millisecond timestamp and holding "data=<message>\n". Payment and other writes
 * are refused once their directory holds the maximum number of files; init writes have no limit.
 * Each loaded CacheData carries its file name as its cache key, which is the key the delete
 * methods take.
 */
package com.galvano.tracker.cache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

public class CacheManager {
    /**
     * Created eagerly and shared; it holds no Context until init is called.
     */
    private static CacheManager instance = new CacheManager();
    /**
     * Set only by init; until then each directory lookup dereferences null, which the read and
     * write methods catch and log while the delete methods let the exception escape.
     */
    private Context mContext;

    public static final String JT_INIT_CACHE_DIR = "JTRequestInitCache";
    public static final String JT_OTHER_CACHE_DIR = "JTRequestOtherCache";
    public static final String JT_PAY_CACHE_DIR = "JTRequestPayCache";

    // 최대 40건 저장, 구매데이터는 특별 관리
    public static final int OTHER_CACHE_MAX_SIZE = 40;
    /**
     * Both limits are compared against the number of files already in the directory before a
     * write; the init directory has no such limit.
     */
    public static final int PAYMENT_CACHE_MAX_SIZE = 100;

    private CacheManager() {}

    public static CacheManager getInstance() {
        return instance;
    }

    private File getInitCacheDir(Context context) {
        return new File(context.getCacheDir(), JT_INIT_CACHE_DIR);
    }

    private File getOtherCacheDir(Context context) {
        return new File(context.getCacheDir(), JT_OTHER_CACHE_DIR);
    }

    private File getPayCacheDir(Context context) {
        return new File(context.getCacheDir(), JT_PAY_CACHE_DIR);
    }

    /**
     * Creates each missing directory with a single mkdir, which is enough because its parent is
     * the app cache directory; any failure is only logged.
     */
    public void init(Context context) {
        try {
            mContext = context;

            if(!getPayCacheDir(mContext).exists()) {
                getPayCacheDir(mContext).mkdir();
            }

            if(!getOtherCacheDir(mContext).exists()) {
                getOtherCacheDir(mContext).mkdir();
            }

            if(!getInitCacheDir(mContext).exists()) {
                getInitCacheDir(mContext).mkdir();
            }
        } catch (Exception e) {
            Log.i("JoypleTracker", "Could not create cache directory");
        }
    }

    /**
     * A key with no matching file in the payment directory only produces the log line; no error
     * reaches the caller.
     */
    public void deletePayCacheDataRequest(String cacheKey) {                // cacheKey :: 첨부된 file name
        File target = getPayCacheDir(mContext);
        File cache = new File(target, cacheKey);
        Log.i("JoypleTracker", "Delete CacheData cacheKey:::" + cacheKey);
        if (cache.exists()) {
            try {
                cache.delete();
            } catch (Exception e) {
                Log.i("JoypleTracker", "Could not delete pay CacheData cachekey:::" + cacheKey + ", exception:::" + e);
            }
        }
    }

    public void deleteInitCacheDataRequest(String cacheKey) {                // cacheKey :: 첨부된 file name
        File target = getInitCacheDir(mContext);
        File cache = new File(target, cacheKey);

        Log.i("JoypleTracker", "Delete CacheData cacheKey:::" + cacheKey);
        if (cache.exists()) {
            try {
                cache.delete();
            } catch (Exception e) {
                Log.i("JoypleTracker", "Could not delete init CacheData cachekey:::" + cacheKey + ", exception:::" + e);
            }
        }
    }

    public void deleteOtherCacheDataRequest(String cacheKey) {                // cacheKey :: 첨부된 file name
        File target = getOtherCacheDir(mContext);
        File cache = new File(target, cacheKey);

        Log.i("JoypleTracker", "Delete CacheData cacheKey:::" + cacheKey);
        if (cache.exists()) {
            try {
                cache.delete();
            } catch (Exception e) {
                Log.i("JoypleTracker","Could not delete other CacheData cachekey:::" + cacheKey + ", exception:::" + e);
            }
        }
    }

    /**
     * Each file becomes one CacheData in the order listFiles returns, which File does not define.
     * A file that fails to load adds a null entry. If the directory is missing, it is created and
     * an empty list is returned. An exception part way through keeps the entries gathered so far.
     */
    public List<CacheData> getInitCachedRequests() {
        List<CacheData> result = new ArrayList<>();

        try {
            File cacheDir = getInitCacheDir(mContext);
            if (cacheDir.exists()) {
                File[] cache = cacheDir.listFiles();
                for (File cf : cache) {
                    Log.i("JoypleTracker", "Found init cached request fileName:::" + cf.getName());
                    result.add(loadCacheDataRequest(cf));
                }
            } else {
                cacheDir.mkdir();
            }
        } catch (Exception e) {
            Log.i("JoypleTracker", "Could not cached request");
        }
        return result;
    }

    /**
     * Same listing as the init variant, run over the other-requests directory.
     */
    public List<CacheData> getOtherCachedRequests() {
        List<CacheData> result = new ArrayList<>();

        try {
            File cacheDir = getOtherCacheDir(mContext);
            if (cacheDir.exists()) {
                File[] cache = cacheDir.listFiles();
                for (File cf : cache) {
                    Log.i("JoypleTracker", "Found other cached request fileName:::" + cf.getName());
                    result.add(loadCacheDataRequest(cf));
                }
            } else {
                cacheDir.mkdir();
            }
        } catch (Exception e) {
            Log.i("JoypleTracker", "Could not cached request");
        }
        return result;
    }

    public List<CacheData> getPayCachedRequests() {
        List<CacheData> result = new ArrayList<>();

        try {
            File cacheDir = getPayCacheDir(mContext);
            if (cacheDir.exists()) {
                File[] cache = cacheDir.listFiles();
                for (File cf : cache) {
                    Log.i("JoypleTracker", "Found pay cached request fileName:::" + cf.getName());
                    result.add(loadCacheDataRequest(cf));
                }
            } else {
                cacheDir.mkdir();
            }
        } catch (Exception e) {
            Log.i("JoypleTracker", "Could not cached request");
        }
        return result;
    }

    /**
     * The limit counts every entry in the directory, so with 100 files present a 101st request is
     * dropped and only logged.
     */
    public void setPaymentCachedRequest(String message) {
        OutputStreamWriter outputStreamWriter = null;
        try {
            File cacheDir = getPayCacheDir(mContext);
            if (cacheDir.exists()) {
                File[] cache = cacheDir.listFiles();
                if (cache != null && cache.length >= PAYMENT_CACHE_MAX_SIZE) {
                    Log.i("JoypleTracker", "reached payment cache limit, not caching request");
                    return;
                }

                Log.i("JoypleTracker", "payment caching request...");
                // When a name is already taken, the next millisecond value is tried until a new
                // file is created.
                long cacheTime = System.currentTimeMillis();
                // Start with the current time in milliseconds; if a file named 1000 already
                // exists, 1001 is tried next, and so on.
                File cacheKey = new File(cacheDir, Long.toString(cacheTime));
                while (!cacheKey.createNewFile()) {
                    cacheKey = new File(cacheDir, Long.toString(++cacheTime));
                }
                // Append mode makes no difference here, because createNewFile has just made the
                // file empty.
                FileOutputStream fileOutputStream = new FileOutputStream(cacheKey.getPath(), true);
                outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                // Stored as "data=<message>\n", the form the CacheData parser reads.
                outputStreamWriter.write("data=");
                outputStreamWriter.write(message);
                outputStreamWriter.write("\n");
                outputStreamWriter.flush();
            } else {
                // When the directory is missing it is created, but this message is not written;
                // only later calls can store data.
                cacheDir.mkdir();
            }
        } catch (Exception e) {
            Log.i("JoypleTracker", "Could not payment cache request");
        } finally {
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Same write path as the payment version, but refused once 40 files are present.
     */
    public void setOtherCachedRequest(String message) {
        OutputStreamWriter outputStreamWriter = null;
        try {
            File cacheDir = getOtherCacheDir(mContext);
            if (cacheDir.exists()) {
                File[] cache = cacheDir.listFiles();
                if (cache != null && cache.length >= OTHER_CACHE_MAX_SIZE) {
                    Log.i("JoypleTracker", "reached other cache limit, not caching request");
                    return;
                }

                Log.i("JoypleTracker", "other caching request...");
                long cacheTime = System.currentTimeMillis();
                File cacheKey = new File(cacheDir, Long.toString(cacheTime));
                while (!cacheKey.createNewFile()) {
                    cacheKey = new File(cacheDir, Long.toString(++cacheTime));
                }
                FileOutputStream fileOutputStream = new FileOutputStream(cacheKey.getPath(), true);
                outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                outputStreamWriter.write("data=");
                outputStreamWriter.write(message);
                outputStreamWriter.write("\n");
                outputStreamWriter.flush();
            } else {
                cacheDir.mkdir();
            }
        } catch (Exception e) {
            Log.i("JoypleTracker", "Could not other cache request");
        } finally {
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    Log.i("JoypleTracker", "outputStreamWriter > IOException");
                }
            }
        }
    }
    /**
     * Unlike the payment and other writes, no count limit is checked, so init requests keep
     * accumulating until they are deleted.
     */
    public void setInitCachedRequest(String message) {
        OutputStreamWriter outputStreamWriter = null;
        try {
            File cacheDir = getInitCacheDir(mContext);
            if (cacheDir.exists()) {
                File[] cache = cacheDir.listFiles();

                Log.i("JoypleTracker", "init caching request...");
                long cacheTime = System.currentTimeMillis();
                File cacheKey = new File(cacheDir, Long.toString(cacheTime));
                while (!cacheKey.createNewFile()) {
                    cacheKey = new File(cacheDir, Long.toString(++cacheTime));
                }
                FileOutputStream fileOutputStream = new FileOutputStream(cacheKey.getPath(), true);
                outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                outputStreamWriter.write("data=");
                outputStreamWriter.write(message);
                outputStreamWriter.write("\n");
                outputStreamWriter.flush();
            } else {
                cacheDir.mkdir();
            }
        } catch (Exception e) {
            Log.i("JoypleTracker", "Could not init cache request");
        } finally {
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Reads a whole file into a CacheData and returns null on any exception, so callers must allow
     * null entries.
     */
    private CacheData loadCacheDataRequest(File cacheKey) {
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(cacheKey);
            // The buffer is sized from the file length in bytes; with multi-byte text fewer chars
            // are decoded and the unused tail of the array stays as zero chars.
            char[] result = new char[(int)cacheKey.length()];
            fileReader.read(result);

            CacheData cacheData = new CacheData(result);
            // The file name becomes the cache key that the delete methods resolve back to this
            // file.
            cacheData.setCacheKey(cacheKey.getName());
            return cacheData;
        } catch (Exception e) {
            return null;
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
