/*
 * Implements Volley's ImageLoader.ImageCache by storing bitmaps in a DiskLruCache under the app's
 * cache directory. Each key is hashed to a hex name. putBitmap compresses the bitmap into an
 * editor and then commits or aborts, and getBitmap decodes the stored stream. If opening the cache
 * fails in init, mDiskCache stays uninitialized and both methods return without touching disk,
 * with getBitmap yielding null.
 */
package app.prefs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.android.volley.toolbox.ImageLoader
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest

// disk-backed image cache for Volley's ImageLoader
internal class DiskImageCache(context: Context, uniqueName: String, diskCacheSize: Int, compressFormat: Bitmap.CompressFormat, quality: Int) : ImageLoader.ImageCache {
    companion object

    private lateinit var mDiskCache // diskcache object
            : DiskLruCache
    private var compressFormat // compressFormat
            = Bitmap.CompressFormat.JPEG
        set
    private var quality // quality of compression factor
            = 70

    // constructor
    init {
        try {
            val diskCacheDir = buildCacheFile(context, uniqueName)
            // The arguments 1 and 1 give a cache version and one value per entry, which is why
            // reads and writes use index 0.
            mDiskCache = DiskLruCache.open(diskCacheDir, 1, 1, diskCacheSize.toLong())
            this.compressFormat = compressFormat
            this.quality = quality
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun buildCacheFile(c: Context, uniqueName: String): File {
        val cachePath = c.cacheDir.path
        return File(cachePath + File.separator + uniqueName)
    }

    private fun cacheKeyFor(key: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
        // Each digest byte becomes two lowercase hex digits, e.g. 0x0a gives "0a", so any key,
        // such as a URL, maps to a fixed 64-character name.
        return digest.joinToString("") { "%02x".format(it) }
    }

    // disk cache bitmap
    @Throws(IOException::class)
    private fun writeBitmap(bitmap: Bitmap, editor: DiskLruCache.Editor): Boolean {
        val out = BufferedOutputStream(editor.newOutputStream(0), 8192)
        try {
            return bitmap.compress(compressFormat, quality, out)
        } finally {
            out.close()
        }
    }

    // retrieve bitmap from disk cache
    override fun getBitmap(key: String): Bitmap? {
        var snapshot: DiskLruCache.Snapshot? = null
        var bitmap: Bitmap? = null
        var inputStream: InputStream? = null
        try {
            if (!::mDiskCache.isInitialized) return null
            val cacheKey = cacheKeyFor(key)
            snapshot = mDiskCache.get(cacheKey)
            if (snapshot == null) {
                return null
            }
            inputStream = BufferedInputStream(snapshot.getInputStream(0), 8192)
            // The snapshot is closed in finally only after decoding has consumed the stream, and a
            // stream that cannot be decoded yields null.
            return BitmapFactory.decodeStream(inputStream)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (ignore: OutOfMemoryError) {
        } finally {
            snapshot?.close()
        }
        // Reached only after a caught IOException or OutOfMemoryError, so the result is null.
        return bitmap
    }

    // save bitmap to disk cache
    override fun putBitmap(key: String, data: Bitmap) {
        var editor: DiskLruCache.Editor? = null
        try {
            if (!::mDiskCache.isInitialized) return
            val cacheKey = cacheKeyFor(key)
            editor = mDiskCache.edit(cacheKey)
            if (editor == null) {
                return
            }
            // The entry is committed only when compression succeeded; otherwise abort discards the
            // partly written value.
            if (writeBitmap(data, editor)) {
                mDiskCache.flush()
                editor.commit()
            } else {
                editor.abort()
            }
        } catch (e: IOException) {
            try {
                editor?.abort()
            } catch (ignored: IOException) {
            }
        }
    }
}
