package unnamed;

import android.app.Activity;

import android.net.Uri;

import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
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
  public static JoypleResult<File> loadCachedFile(Activity context, String url) {
    // The cache directory is built from the app cache dir and "iaa"; mkdir creates only the last
    // path level.
    StringBuilder cachePathBuilder = new StringBuilder().append(context.getCacheDir());
    String cacheDirPath = cachePathBuilder.append(File.separator).append("iaa").toString();
    File cacheDir = new File(cacheDirPath);

    if (!cacheDir.exists()) {
      cacheDir.mkdir();
    }

    String savePath = pathFor(cacheDirPath, url);
    File saveResultFile = new File(savePath);
    // A file already present for the URL is returned with status 1 and no network access.
    if (saveResultFile.exists()) {
      JoypleLogger.a("get Cache File Name : " + savePath + " is EXIST");
    } else {
      saveResultFile = null;
    }

    if (saveResultFile != null) {
      JoypleLogger.b(TAG + "get cache File ( %s ) ", saveResultFile.getAbsolutePath());

      return JoypleResult.GetSuccessResult(saveResultFile);
    }

    // Uses the same path as the lookup, so a download lands where the next call will find it.
    String filePath = pathFor(cacheDirPath, url);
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

      return JoypleResult.GetSuccessResult(file);
    } catch (IOException e) {
      JoypleLogger.b(
          "File resource URL:%s, download Error:%s", url, e.getClass().getSimpleName());
      closeQuietly(bos);
      file.delete();
      // Any I/O failure gives status 0, error code -500 and the exception's simple name as the
      // message.
      return JoypleResult.GetFailResult(-500, e.getClass().getSimpleName());

    } finally {
      // Both streams are closed on every path, and either may still be null.
      closeQuietly(is);
      closeQuietly(bos);
    }
  }

  /**
   * One file per URL in the cache directory: the URL's hash, then its last path segment (which
   * keeps the extension the player and web view look at).
   */
  private static String pathFor(String cacheDirPath, String url) {
    String name = Uri.parse(url).getLastPathSegment();
    return cacheDirPath + File.separator + Integer.toHexString(url.hashCode()) + "_" + (name == null ? "" : name);
  }

  private static void closeQuietly(Closeable closeable) {
    try {
      if (closeable != null) closeable.close();
    } catch (IOException ignore) {
    }
  }
}
