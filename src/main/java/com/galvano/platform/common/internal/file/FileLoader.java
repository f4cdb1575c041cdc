package com.galvano.platform.common.internal.file;

import android.content.Context;

import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleThreadManager;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.CodecUtils;
import com.galvano.platform.common.utils.JoypleUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class FileLoader {
    /**
     * Prefixed to debug messages so they show where they come from.
     */
    private static final String TAG = JoypleUtil.GetClassTagName(FileLoader.class);

    /**
     * The JVM creates INSTANCE only when GetInstance first loads this holder class, and class
     * initialization runs once even across threads.
     */
    private static final class FileLoaderHolder {
        static final FileLoader INSTANCE = new FileLoader();
    }

    public static FileLoader GetInstance() {
        return FileLoaderHolder.INSTANCE;
    }

    /**
     * Url에서 file을 다운로드 하기 위한 메서드
     * @param url fileUrl
     */
    public void loadFileWithUrl(final Context context, final String url, final IJoypleResultCallback<File> callback) {
        // 캐쉬를 먼저 조회하여 존재하면 캐쉬 리턴
        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.DEFAULT, new Runnable() {
            @Override
            public void run() {
                DiskCache cache = DiskCache.openCache(context, "iaa");
                File file = cache.getCacheFile(url);

                // A null file means nothing is stored for this URL yet, so control falls through
                // to the download.
                if(file != null) {
                    JoypleLogger.d(TAG + "get cache File ( %s ) ", file.getAbsolutePath());
                    callback.onResult(JoypleResult.<File>GetSuccessResult(file));
                    return;
                }

                // 캐쉬가 없으면 다운로드
                startDownload(FileLoader.this, cache, url, callback);
            }
        });
    }

    /**
     * 동기로 동작하는 메소드로, 조심해서 사용 해 주세요.
     * Url에서 file을 다운로드 하기 위한 메서드
     * @param context Context
     * @param url fileUrl
     * @return file
     */
    public JoypleResult<File> loadFileWithUrlSync(Context context, String url) {
        DiskCache cache = DiskCache.openCache(context, "iaa");
        File file = cache.getCacheFile(url);

        if(file != null) {
            JoypleLogger.d(TAG + "get cache File ( %s ) ", file.getAbsolutePath());
            return JoypleResult.GetSuccessResult(file);
        }

        // Resolves the same path that getCacheFile checked, so a later lookup for this URL finds
        // the downloaded file.
        String cacheFilePath = cache.createCacheFilePath(url);
        File cacheFile = new File(cacheFilePath);

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openConnection().getInputStream());
            out = new BufferedOutputStream(new FileOutputStream(cacheFile));

            // Copies one byte per call; the buffered streams batch the actual network reads and
            // disk writes.
            int i = 0;
            while ((i = in.read()) != -1) {
                out.write(i);
            }
            // Pushes buffered bytes into the file before it is returned; the streams are closed
            // only afterwards, in finally.
            out.flush();

            return JoypleResult.GetSuccessResult(cacheFile);
        } catch (IOException e) {
            JoypleLogger.d("File resource URL:%s, download Error:%s", url, e.getClass().getSimpleName());
            // Closes the output stream before deleting the partial file, so a half-written
            // download is not later served as a cache hit.
            CodecUtils.CloseQuietly(out);
            cacheFile.delete();
            return JoypleResult.<File>GetFailResult(-500, e.getClass().getSimpleName());
        } finally {
            CodecUtils.CloseQuietly(in);
            CodecUtils.CloseQuietly(out);
        }
    }

    /**
     * 파일 다운로드를 수행하고 콜백으로 결과를 전달하는 메서드
     * @param cache 캐쉬파일 관리용 cache
     * @param url 대상 fileURL
     * @param callback 콜백
     */
    static void startDownload(FileLoader loader, DiskCache cache, String url, IJoypleResultCallback<File> callback) {
        // Passes the call on to the instance's private downloadFile.
        loader.downloadFile(cache, url, callback);
    }

    /**
     * 실제 파일 다운로드를 진행하는 메서드
     * @param cache DiskCache
     * @param url 대상 fileUrl
     * @param callback 콜백
     */
    private void downloadFile(DiskCache cache, String url, IJoypleResultCallback<File> callback){
        JoypleLogger.d(TAG + "Download ( %s ) Start", url);

        //파일 생성
        String cacheFilePath = cache.createCacheFilePath(url);
        File cacheFile = new File(cacheFilePath);

        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(new URL(url).openConnection().getInputStream());
            out = new BufferedOutputStream(new FileOutputStream(cacheFile));

            int i = 0;
            while ((i = in.read()) != -1) {
                out.write(i);
            }
            out.flush();

            // The callback runs on the calling thread, which for loadFileWithUrl is the worker
            // thread rather than the caller's.
            callback.onResult(JoypleResult.GetSuccessResult(cacheFile));
        } catch (IOException e) {
            JoypleLogger.d("File resource URL:%s, download Error:%s", url, e.getClass().getSimpleName());
            CodecUtils.CloseQuietly(out);
            cacheFile.delete();
            callback.onResult(JoypleResult.<File>GetFailResult(-500, e.getClass().getSimpleName()));
        } finally {
            CodecUtils.CloseQuietly(in);
            CodecUtils.CloseQuietly(out);
        }
    }

    /**
     * Exposes the log tag to other code.
     */
    static String getTag() {
        return TAG;
    }
}
