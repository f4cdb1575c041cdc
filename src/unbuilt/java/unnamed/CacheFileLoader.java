package unnamed;

import android.app.Activity;

import com.galvano.platform.common.log.JoypleLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Central class to download/retrieve file resources from server */
public final class CacheFileLoader {

  public static final String TAG = ClassTagUtils.tagFor(CacheFileLoader.class);

  /**
   * Download specified URL's contents to cache
   *
   * @param context current runtime context
   * @param url target URL for specified resource
   */
  public static AdResultWrapper loadCachedFile(Activity context, String url) {
    // The cache directory is built from the app cache dir and "iaa"; mkdir creates only the last
    // path level.
    StringBuilder cachePathBuilder = new StringBuilder().append(context.getCacheDir());
    String cacheDirPath = TextJoiner.join(File.separator, "iaa", cachePathBuilder);
    File cacheDir = new File(cacheDirPath);

    AdResultData data = null;

    if (!cacheDir.exists()) {
      cacheDir.mkdir();
    }

    final CachePathResolver cacheManager =
        new CachePathResolver(cacheDirPath, 4, false);
    String savePath = cacheManager.pathFor(url);
    File saveResultFile = new File(savePath);
    // A file already present for the URL is returned with status 1 and no network access.
    if (saveResultFile.exists()) {
      JoypleLogger.a("get Cache File Name : " + savePath + " is EXIST");
    } else {
      saveResultFile = null;
    }

    if (saveResultFile != null) {
      JoypleLogger.b(
          TextJoiner.join(TAG, "get cache File ( %s ) ", new StringBuilder()),
          saveResultFile.getAbsolutePath());

      data = new AdResultData();
      data.status = 1;
      data.file = saveResultFile;
      return new AdResultWrapper(data);
    }

    // Uses the same path as the lookup, so a download lands where the next call will find it.
    String filePath = cacheManager.pathFor(url);
    File file = new File(filePath);
    InputStream is = null;
    BufferedOutputStream bos = null;
    try {
      is = new BufferedInputStream(new URL(url).openConnection().getInputStream());
      bos = new BufferedOutputStream(new FileOutputStream(file));

      int inByte;
      while ((inByte = is.read()) != -1) bos.write(inByte);

      // Flushed before success is reported so the file holds all the bytes read.
      bos.flush();

      data = new AdResultData();
      data.status = 1;
      data.file = file;
      return new AdResultWrapper(data);
    } catch (IOException e) {
      JoypleLogger.b(
          "File resource URL:%s, download Error:%s", url, e.getClass().getSimpleName());
      // Any I/O failure gives status 0, error code -500 and the exception's simple name as the
      // message.
      data = new AdResultData();
      data.status = 0;
      data.errorCode = -500;
      data.errorMessage = e.getClass().getSimpleName();
      return new AdResultWrapper(data);

    } finally {
      // Both streams are closed on every path, and either may still be null.
      IoUtils.closeQuietly(is);
      IoUtils.closeQuietly(bos);
    }
  }
}
