/*
 * Groups unrelated static helpers in a companion object, next to an abstract typeface-retrieval
 * callback. Several helpers chain together: invert, multiply and transformInPlace feed
 * chromaticAdaptation, which adaptToReferenceWhitePoint uses to move an RGB color space to a
 * reference white point. resumeCancellableWith serves both resumeCancellable and
 * startCoroutineCancellable. hexToBytes turns a config's hex key and IV into bytes for
 * encryptToHex, the attribute arrays drive wrapThemeOverlay, and the embedded certificates feed
 * requestApkMd5. The remaining helpers stand alone: pointer-change checks, font meta-table
 * parsing, set and join helpers, billing-response parsing, an app-indexing request and two Compose
 * screens.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Base64
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement

import com.facebook.AccessToken
import com.google.android.gms.internal.play_billing.zzc
import com.google.android.gms.internal.play_billing.zzdw
import com.google.android.gms.internal.play_billing.zziw
import com.google.android.gms.internal.play_billing.zzjd
import com.google.android.gms.internal.play_billing.zzjk
import com.galvano.gw.R

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.util.Arrays
import java.util.Locale
import java.util.SortedSet
import java.util.concurrent.CancellationException
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Abstract callback for a typeface retrieval, with one hook for success and one for failure;
 * subclasses must supply both.
 */
abstract class HexUtils {

    /**
     * Posts a MainThreadTask built from this callback and the reason to the main looper, so the
     * task runs on the main thread whichever thread calls this. Subclasses may override it to
     * report the failure differently.
     */
    open fun failAsync(reason: Int) {
        Handler(Looper.getMainLooper()).post(MainThreadTask(this, reason, 3))
    }

    /**
     * Failure hook, taking the Int reason code supplied by the retrieval.
     */
    abstract fun onRetrievalFailed(reason: Int)

    /**
     * Success hook, receiving the loaded Typeface.
     */
    abstract fun onRetrieved(typeface: Typeface)

    companion object {
        // Mutable, companion-wide slot that starts as null, so readers must handle null until
        // something assigns it.
        @JvmField
        var sharedState: SharedState? = null

        // Base64-encoded X.509 certificates passed as trusted installers when requesting checksums
        @JvmField
        val PLATFORM_CERTIFICATES: Array<String> = arrayOf("MIIEQzCCAyugAwIBAgIJAMLgh0ZkSjCNMA0GCSqGSIb3DQEBBAUAMHQxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpDYWxpZm9ybmlhMRYwFAYDVQQHEw1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKEwtHb29nbGUgSW5jLjEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDAeFw0wODA4MjEyMzEzMzRaFw0zNjAxMDcyMzEzMzRaMHQxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpDYWxpZm9ybmlhMRYwFAYDVQQHEw1Nb3VudGFpbiBWaWV3MRQwEgYDVQQKEwtHb29nbGUgSW5jLjEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBAKtWLgDYO6IIrgqWbxJOKdoR8qtW0I9Y4sypEwPpt1TTcvZApxsdyxMJZ2JORland2qSGT2y5b+3JKkedxiLDmpHpDsz2WCbdxgxRczfey5YZnTJ4VZbH0xqWVW/8lGmPav5xVwnIiJS6HXk+BVKZF+JcWjAsb/GEuq/eFdpuzSqeYTcfi6idkyugwfYwXFU1+5fZKUaRKYCwkkFQVfcAs1fXA5V+++FGfvjJ/CxURaSxaBvGdGDhfXE28LWuT9ozCl5xw4Yq5OGazvV24mZVSoOO0yZ31j7kYvtwYK6NeADwbSxDdJEqO4k//0zOHKrUiGYXtqw/A0LFFtqoZKFjnkCAQOjgdkwgdYwHQYDVR0OBBYEFMd9jMIhF1Ylmn/Tgt9r45jk14alMIGmBgNVHSMEgZ4wgZuAFMd9jMIhF1Ylmn/Tgt9r45jk14aloXikdjB0MQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEUMBIGA1UEChMLR29vZ2xlIEluYy4xEDAOBgNVBAsTB0FuZHJvaWQxEDAOBgNVBAMTB0FuZHJvaWSCCQDC4IdGZEowjTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBAUAA4IBAQBt0lLO74UwLDYKqs6Tm8/yzKkEu116FmH4rkaymUIE0P9KaMftGlMexFlaYjzmB2OxZyl6euNXEsQH8gjwyxCUKRJNexBiGcCEyj6z+a1fuHHvkiaai+KL8W1EyNmgjmyy8AW7P+LLlkR+ho5zEHatRbM/YAnqGcFh5iZBqpknHf1SKMXFh4dd239FJ1jWYfbMDMy3NS5CTMQ2XFI1MvcyUTdZPErjQfTbQe3aDQsQcafEQPD+nqActifKZ0Np0IS9L9kR/wbNvyz6ENwPiTrjV2KRkEjH78ZMcUQXg0L3BYHJ3lc69Vs5Ddf9uUGGMYldX3WfMBEmh/9iFBDAaTCK", "MIIEqDCCA5CgAwIBAgIJANWFuGx90071MA0GCSqGSIb3DQEBBAUAMIGUMQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbTAeFw0wODA0MTUyMzM2NTZaFw0zNTA5MDEyMzM2NTZaMIGUMQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbTCCASAwDQYJKoZIhvcNAQEBBQADggENADCCAQgCggEBANbOLggKv+IxTdGNs8/TGFy0PTP6DHThvbbR24kT9ixcOd9W+EaBPWW+wPPKQmsHxajtWjmQwWfna8mZuSeJS48LIgAZlKkpFeVyxW0qMBujb8X8ETrWy550NaFtI6t9+u7hZeTfHwqNvacKhp1RbE6dBRGWynwMVX8XW8N1+UjFaq6GCJukT4qmpN2afb8sCjUigq0GuMwYXrFVee74bQgLHWGJwPmvmLHC69EH6kWr22ijx4OKXlSIx2xT1AsSHee70w5iDBiK4aph27yH3TxkXy9V89TDdexAcKk/cVHYNnDBapcavl7y0RiQ4biu8ymM8Ga/nmzhRKya6G0cGw8CAQOjgfwwgfkwHQYDVR0OBBYEFI0cxb6VTEM8YYY6FbBMvAPyT+CyMIHJBgNVHSMEgcEwgb6AFI0cxb6VTEM8YYY6FbBMvAPyT+CyoYGapIGXMIGUMQswCQYDVQQGEwJVUzETMBEGA1UECBMKQ2FsaWZvcm5pYTEWMBQGA1UEBxMNTW91bnRhaW4gVmlldzEQMA4GA1UEChMHQW5kcm9pZDEQMA4GA1UECxMHQW5kcm9pZDEQMA4GA1UEAxMHQW5kcm9pZDEiMCAGCSqGSIb3DQEJARYTYW5kcm9pZEBhbmRyb2lkLmNvbYIJANWFuGx90071MAwGA1UdEwQFMAMBAf8wDQYJKoZIhvcNAQEEBQADggEBABnTDPEF+3iSP0wNfdIjIz1AlnrPzgAIHVvXxunW7SBrDhEglQZBbKJEk5kT0mtKoOD1JMrSu1xuTKEBahWRbqHsXclaXjoBADb0kkjVEJu/Lh5hgYZnOjvlba8Ld7HCKePCVePoTJBdI4fvugnL8TsgK05aIskyY0hKI9L8KfqfGTl1lzOv2KoWD0KWwtAWPoGChZxmQ+nBli+gwYMzM1vAkP+aayLe0a1EQimlOalO762r0GXO0ks+UeXde2Z4e+8S/pf7pITEI/tP+MxJTALw9QUWEv9lKTk+jkbqxbsh8nfBUapfKqYn0eidpwq2AzVp3juYl7//fKnaPhJD9gs=")

        // Lowercase hex alphabet indexed by nibble value 0..15; for example, index 10 gives 'a'
        // and index 15 gives 'f'.
        @JvmField
        val HEX_DIGITS: CharArray = "0123456789abcdef".toCharArray()

        // UNDEFINED, REUSABLE_CLAIMED, NONE and PENDING are built with the same number and flag,
        // so only their name and object identity tell them apart.
        @JvmField
        val UNDEFINED: Marker = Marker("UNDEFINED", 17, false)

        @JvmField
        val REUSABLE_CLAIMED: Marker = Marker("REUSABLE_CLAIMED", 17, false)

        // The order matters: wrapThemeOverlay reads index 0, the platform android:theme, first and
        // falls back to index 1, the app's own theme attribute.
        @JvmField
        val THEME_ATTRS: IntArray = intArrayOf(android.R.attr.theme, R.attr.theme)

        // Single-entry array, so wrapThemeOverlay reads the overlay resource at index 0 of the
        // resulting TypedArray, with 0 meaning none set.
        @JvmField
        val MATERIAL_THEME_OVERLAY_ATTRS: IntArray = intArrayOf(R.attr.materialThemeOverlay)

        @JvmField
        val NONE: Marker = Marker("NONE", 17, false)

        @JvmField
        val PENDING: Marker = Marker("PENDING", 17, false)

        // Both operands are checked under the names set1 and set2, so a null shows up in the
        // failure message under those names. Both are then handed to a CombinedSetView with mode
        // 1.
        @JvmStatic
        fun combine(set: Set<*>, other: SetOperand): CombinedSetView {
            Defaults.checkNotNull(set, "set1")
            Defaults.checkNotNull(other, "set2")
            return CombinedSetView(set, other, 1)
        }

        // Inverts a 3x3 matrix stored column-major (row r, column c at index 3c+r) by the adjugate
        // method. c0..c2 are the cofactors of the entries at indices 0, 3 and 6, det is the
        // expansion along those entries, and each output entry is a cofactor divided by det. For
        // example, diag(2,4,8) gives diag(0.5,0.25,0.125). A singular matrix makes det zero, so
        // float division fills the result with Infinity or NaN instead of throwing. Only nine
        // entries are read, but the result has m.size entries.
        @JvmStatic
        fun invert(m: FloatArray): FloatArray {
            // The local names follow the index layout: mXY holds m[3X+Y], so m10 is m[3] and m21
            // is m[7].
            val m00 = m[0]
            val m10 = m[3]
            val m20 = m[6]
            val m01 = m[1]
            val m11 = m[4]
            val m21 = m[7]
            val m02 = m[2]
            val m12 = m[5]
            val m22 = m[8]
            val c0 = m11 * m22 - m21 * m12
            val c1 = m21 * m02 - m01 * m22
            val c2 = m01 * m12 - m11 * m02
            // The determinant comes from expanding along entries 0, 3 and 6; it is 0 for a
            // singular matrix.
            val det = m20 * c2 + (m10 * c1 + m00 * c0)
            val inverse = FloatArray(m.size)
            inverse[0] = c0 / det
            inverse[1] = c1 / det
            inverse[2] = c2 / det
            inverse[3] = (m20 * m12 - m10 * m22) / det
            inverse[4] = (m22 * m00 - m20 * m02) / det
            inverse[5] = (m02 * m10 - m12 * m00) / det
            inverse[6] = (m10 * m21 - m20 * m11) / det
            inverse[7] = (m20 * m01 - m21 * m00) / det
            inverse[8] = (m00 * m11 - m10 * m01) / det
            return inverse
        }

        // A context without a job counts as active; otherwise the job's own isActive decides.
        @JvmStatic
        fun isActive(coroutineContext: CoroutineContext): Boolean {
            val job: JobHandle? = coroutineContext.get(CoreConstants.JOB_KEY)
            return if (job != null) job.isActive() else true
        }

        // size packs the width into its high 32 bits and the height into its low 32 bits; for
        // example, (200L shl 32) or 100 means 200 by 100. The edges are inclusive: x = 200.0 is
        // inside, x = 200.5 is outside, and any negative coordinate is outside.
        @JvmStatic
        fun isOutOfBounds(change: Source, size: Long): Boolean {
            val position = change.position
            val x = Offsets.x(position)
            val y = Offsets.y(position)
            return x < 0.0f || x > (size shr 32).toInt().toFloat() || y < 0.0f || y > (size and 4294967295L).toInt().toFloat()
        }

        // Only changes whose type is 1 get the padded test; every other type falls back to
        // isOutOfBounds. The padding's width and height widen the allowed box on both sides. With
        // a size of 200x100 and padding of 10x5, the inside range is x in [-10, 210] and y in [-5,
        // 105].
        @JvmStatic
        fun isOutOfBoundsWithPadding(change: Source, size: Long, padding: Long): Boolean {
            if (change.type != 1) {
                return isOutOfBounds(change, size)
            }
            val position = change.position
            val x = Offsets.x(position)
            val y = Offsets.y(position)
            val minX = -Sizes.width(padding)
            val maxX = Sizes.width(padding) + (size shr 32).toInt()
            val minY = -Sizes.height(padding)
            val maxY = Sizes.height(padding) + (size and 4294967295L).toInt()
            return x < minX || x > maxX || y < minY || y > maxY
        }

        // Returns left × right for column-major 3x3 matrices. Output entry 3c+r is the dot product
        // of row r of left (indices r, r+3, r+6) with column c of right (indices 3c..3c+2).
        // Neither input is modified and a new array is returned. For example, multiplying by the
        // identity yields a copy of the other operand.
        @JvmStatic
        fun multiply(left: FloatArray, right: FloatArray): FloatArray {
            val f = left[0]
            val f2 = right[0]
            val f3 = left[3]
            val f4 = right[1]
            val f5 = left[6]
            val f6 = right[2]
            val f7 = left[1]
            val f8 = left[4]
            val f9 = left[7]
            val f10 = left[2]
            val f11 = left[5]
            val f12 = left[8]
            val f13 = right[3]
            val f14 = right[4]
            val f15 = right[5]
            val f16 = right[6]
            val f17 = right[7]
            val f18 = right[8]
            return floatArrayOf((f * f2) + (f3 * f4) + (f5 * f6), (f2 * f7) + (f4 * f8) + (f6 * f9), (f2 * f10) + (f4 * f11) + (f6 * f12), (f * f13) + (f3 * f14) + (f5 * f15), (f7 * f13) + (f8 * f14) + (f9 * f15), (f10 * f13) + (f11 * f14) + (f12 * f15), (f * f16) + (f3 * f17) + (f5 * f18), (f7 * f16) + (f8 * f17) + (f9 * f18), (f10 * f16) + (f11 * f17) + (f12 * f18))
        }

        // Multiplies a column-major 3x3 matrix by a 3-element vector and writes the result back
        // into that vector, so the caller's array changes; chromaticAdaptation relies on this. All
        // three components are copied into locals first because vector[0] and vector[1] are
        // overwritten before the later rows need their original values.
        @JvmStatic
        fun transformInPlace(matrix: FloatArray, vector: FloatArray) {
            val f = vector[0]
            val f2 = vector[1]
            val f3 = vector[2]
            val f4 = matrix[0]
            vector[0] = (f4 * f) + (matrix[3] * f2) + (matrix[6] * f3)
            val f5 = matrix[1]
            vector[1] = (f * f5) + (matrix[4] * f2) + (matrix[7] * f3)
            val f6 = matrix[2]
            vector[2] = (f * f6) + (matrix[5] * f2) + (matrix[8] * f3)
        }

        // Returns only the x component of matrix × (f, f2, f3), the same value as row 0 of
        // transformInPlace, without allocating or mutating anything.
        @JvmStatic
        fun transformX(matrix: FloatArray, f: Float, f2: Float, f3: Float): Float {
            return (matrix[0] * f) + (matrix[3] * f2) + (matrix[6] * f3)
        }

        // Returns the y component of matrix × (f, f2, f3), using row 1 (indices 1, 4, 7).
        @JvmStatic
        fun transformY(matrix: FloatArray, f: Float, f2: Float, f3: Float): Float {
            return (f * matrix[1]) + (matrix[4] * f2) + (matrix[7] * f3)
        }

        // Returns the z component of matrix × (f, f2, f3), using row 2 (indices 2, 5, 8).
        @JvmStatic
        fun transformZ(matrix: FloatArray, f: Float, f2: Float, f3: Float): Float {
            return (f * matrix[2]) + (matrix[5] * f2) + (matrix[8] * f3)
        }

        // Returns at once when there is no InputConnection or when the EditorInfo already has hint
        // text. Otherwise it climbs the TextView's ancestors while they are Views, stopping at the
        // first parent that is not a View, or at null.
        @JvmStatic
        fun walkHintParents(editorInfo: EditorInfo, inputConnection: InputConnection?, textView: TextView) {
            if (inputConnection == null || editorInfo.hintText != null) {
                return
            }
            var parent: ViewParent? = textView.parent
            while (parent is View) {
                parent = parent.parent
            }
        }

        // Returns the packed position minus previousPosition. If the change is already consumed
        // and ignoreConsumed is false, it returns Offsets.ZERO instead.
        @JvmStatic
        fun positionChange(change: Source, ignoreConsumed: Boolean): Long {
            val previous = change.previousPosition
            val delta = Offsets.minus(change.position, previous)
            return if (ignoreConsumed || !change.isConsumed()) delta else Offsets.ZERO
        }

        // Parses a font held in a mapped buffer. It finds the 'meta' entry in the big-endian table
        // directory, then the data map inside it tagged 'Emji' or 'emji', and returns a
        // MetadataTable pointing at the little-endian root table stored there. All reads go
        // through a duplicate, so the caller's buffer keeps its own position and byte order. It
        // returns null after Failures.ioError when more than 100 tables are declared, when no meta
        // table exists, or when no matching data map is found.
        @JvmStatic
        fun readMetadata(mappedByteBuffer: MappedByteBuffer): MetadataTable? {
            val duplicate: ByteBuffer = mappedByteBuffer.duplicate()
            duplicate.order(ByteOrder.BIG_ENDIAN)
            // Skips the 4-byte version at the start of the font to reach the 16-bit table count.
            // The count is read unsigned through "and 0xffff", so counts above 32767 do not turn
            // negative.
            duplicate.position(duplicate.position() + 4)
            val tableCount = duplicate.short.toInt() and 0xffff
            if (tableCount > 100) {
                Failures.ioError("Cannot read metadata.")
                return null
            }
            // Skips the three 16-bit search fields after the count, landing on the first 16-byte
            // table record.
            duplicate.position(duplicate.position() + 6)
            var listIndex = 0
            var tableIndex = 0
            var metaOffset: Long
            while (true) {
                if (tableIndex >= tableCount) {
                    // The sentinel -1 means the directory ran out without a meta entry.
                    metaOffset = -1L
                    break
                }
                // Each record holds a tag, a checksum (skipped), an offset and a length (skipped).
                // The offset is widened to an unsigned Long.
                val tag = duplicate.int
                duplicate.position(duplicate.position() + 4)
                metaOffset = duplicate.int.toLong() and 0xffffffffL
                duplicate.position(duplicate.position() + 4)
                // 'meta' table tag
                if (1835365473 == tag) {
                    break
                }
                tableIndex++
            }
            if (metaOffset != -1L) {
                // The net effect is an absolute jump to metaOffset. The offset is cast to Int, so
                // it must fit within a buffer position.
                duplicate.position(duplicate.position() + (metaOffset - duplicate.position()).toInt())
                // Skips 12 bytes of the meta header to reach the 32-bit data-map count.
                duplicate.position(duplicate.position() + 12)
                val listCount = duplicate.int.toLong() and 0xffffffffL
                while (listIndex < listCount) {
                    // Each data map holds a tag, an offset relative to the start of the meta
                    // table, and a length that is read and discarded.
                    val tag2 = duplicate.int
                    val dataOffset = duplicate.int.toLong() and 0xffffffffL
                    duplicate.int
                    // 'Emji' / 'emji' metadata tags
                    if (1164798569 != tag2 && 1701669481 != tag2) {
                        listIndex++
                        continue
                    }
                    // Data offsets are relative to the meta table, hence the sum. For example, a
                    // meta table at 1000 with a data offset of 40 lands at 1040.
                    duplicate.position((dataOffset + metaOffset).toInt())
                    val table = MetadataTable()
                    // The embedded data is little-endian, unlike the font tables read above, so
                    // the byte order must switch before any getInt on it.
                    duplicate.order(ByteOrder.LITTLE_ENDIAN)
                    // The first Int is the root offset from the current position, and the table
                    // starts there. The Int stored at the table start is subtracted to find its
                    // vtable, whose first short is the vtable size. Example: at position 1040 with
                    // a root offset of 12, the table is at 1052; if 1052 holds 8, the vtable is at
                    // 1044. The absolute getInt and getShort calls leave the position unchanged.
                    val rootOffset = duplicate.getInt(duplicate.position())
                    val tablePosition = duplicate.position() + rootOffset
                    table.buffer = duplicate
                    table.offset = tablePosition
                    table.vtableOffset = tablePosition - duplicate.getInt(tablePosition)
                    table.vtableSize = (table.buffer as ByteBuffer).getShort(table.vtableOffset).toInt()
                    return table
                }
            }
            Failures.ioError("Cannot read metadata.")
            return null
        }

        // Resumes a continuation with a result, applying dispatch rules when it is a
        // DispatchedTask. If the dispatcher needs to dispatch, the state is stored with resumeMode
        // 1 and the task is handed to the dispatcher. Otherwise the task runs inline on the
        // current thread's event loop, or is queued on that loop when its use count is at or above
        // 4294967296. Any other continuation is resumed directly on the calling thread.
        @JvmStatic
        fun resumeCancellableWith(continuation: ContinuationLike, result: Any?) {
            if (continuation is DispatchedTask) {
                val task = continuation
                val dispatcher = task.dispatcher
                val delegate = task.continuation
                val exception = Outcome.exceptionOf(result)
                // A failure becomes a FailedState so that the stored state carries the exception;
                // a successful result is stored as it is.
                val state: Any? = if (exception == null) {
                    result
                } else {
                    FailedState(exception, false)
                }
                delegate.context
                if (dispatcher.isDispatchNeeded()) {
                    // The task carries its state and resume mode with it, so both are set before
                    // it is handed to the dispatcher.
                    task.state = state
                    task.resumeMode = 1
                    dispatcher.dispatch(delegate.context, task)
                    return
                }
                val eventLoop = EventLoops.current()
                // At or above this use count, the task is stored with its state and resumeMode 1
                // and enqueued on the current event loop instead of running now.
                if (eventLoop.useCount >= 4294967296L) {
                    task.state = state
                    task.resumeMode = 1
                    eventLoop.enqueue(task)
                } else {
                    // Inline path: the use count is raised for the duration, and every exit below
                    // lowers it exactly once. That includes the case where handleFatalException
                    // itself throws.
                    eventLoop.incrementUseCount(true)
                    try {
                        val job: JobHandle? = delegate.context.get(CoreConstants.JOB_KEY)
                        // If the job is no longer active, the result is handed to
                        // cancelCompletedResult and the continuation resumes with the job's
                        // CancellationException instead of the result.
                        if (job != null && !job.isActive()) {
                            val cause: CancellationException = job.cancellationException()
                            task.cancelCompletedResult(state, cause)
                            task.resumeWith(ResultFactory.failure(cause))
                        } else {
                            val countOrElement = task.countOrElement
                            val context = delegate.context
                            // The coroutine's thread-context elements are installed around the
                            // resume and restored in finally. When an undispatched completion
                            // exists, its clearThreadContext decides whether the restore happens
                            // here.
                            val oldValue: Any? = ThreadContexts.update(context, countOrElement)
                            val completion: UndispatchedCompletion? = if (oldValue !== ThreadContexts.NO_ELEMENTS) {
                                Helpers.undispatchedCompletion(delegate, context, oldValue)
                            } else {
                                null
                            }
                            try {
                                delegate.resumeWith(result)
                            } finally {
                                if (completion == null || completion.clearThreadContext()) {
                                    ThreadContexts.restore(context, oldValue)
                                }
                            }
                        }
                        // Drains tasks queued on the event loop during the resume before the use
                        // count is lowered.
                        while (eventLoop.processNext()) {
                        }
                    } catch (th: Throwable) {
                        // Failures from the resume or the drain go to the task's fatal handler. If
                        // that handler throws too, the use count is lowered before rethrowing so
                        // it stays balanced.
                        try {
                            task.handleFatalException(th, null)
                        } catch (fatal: Throwable) {
                            eventLoop.decrementUseCount(true)
                            throw fatal
                        }
                    }
                    eventLoop.decrementUseCount(true)
                }
                return
            }
            // A continuation that is not a DispatchedTask is resumed at once on the calling
            // thread.
            continuation.resumeWith(result)
        }

        // Same behaviour as resumeCancellableWith, under a second name.
        @JvmStatic
        fun resumeCancellable(continuation: ContinuationLike, o: Any?) {
            resumeCancellableWith(continuation, o)
        }

        // Creates the coroutine for block with receiver and completion, intercepts it and starts
        // it with Unit through the cancellable resume path. If creation or the start throws,
        // completion is resumed with that failure and the exception is still rethrown to the
        // caller.
        @JvmStatic
        fun startCoroutineCancellable(block: Function2<*, *, *>, receiver: ContinuationBase, completion: ContinuationBase) {
            try {
                val continuation = CoroutineStarts.intercepted(CoroutineStarts.createUnintercepted(receiver, completion, block))
                resumeCancellableWith(continuation, Unit)
            } catch (th: Throwable) {
                completion.resumeWith(OutcomeFailure(th))
                throw th
            }
        }

        // Wraps context in a ThemedContext carrying the materialThemeOverlay taken from attrs or
        // the default style. Context is returned unchanged when no overlay is set, or when it is
        // already a ThemedContext with that same theme. Each TypedArray is recycled before the
        // next one is obtained.
        @JvmStatic
        fun wrapThemeOverlay(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int): Context {
            val obtainStyledAttributes = context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTRS, defStyleAttr, defStyleRes)
            val resourceId = obtainStyledAttributes.getResourceId(0, 0)
            obtainStyledAttributes.recycle()
            val themed = context as? ThemedContext
            val alreadyThemed: Boolean = themed != null && themed.themeResId == resourceId
            // The check against an existing ThemedContext with the same id stops the same overlay
            // from being wrapped twice when this is called again on an already wrapped context.
            if (resourceId != 0 && !alreadyThemed) {
                val context2: Context = ThemedContext(context, resourceId)
                val obtainStyledAttributes2 = context.obtainStyledAttributes(attrs, THEME_ATTRS)
                var resourceId2 = obtainStyledAttributes2.getResourceId(0, 0)
                val resourceId3 = obtainStyledAttributes2.getResourceId(1, 0)
                obtainStyledAttributes2.recycle()
                if (resourceId2 == 0) {
                    resourceId2 = resourceId3
                }
                // After wrapping, the view's own theme from attrs is applied over the overlay with
                // force true, preferring android:theme over the app theme attribute. If neither is
                // set, only the overlay remains.
                if (resourceId2 != 0) {
                    (context2 as ThemedContext).getTheme().applyStyle(resourceId2, true)
                }
                return context2
            }
            return context
        }

        // Builds a BillingOutcome from a backend response bundle. The bytes under BILLING_RESULT
        // are parsed into a response code and debug message, and a non-zero code is logged and
        // returned as it is. A zero code is returned only when RESPONSE_DATA is also present;
        // otherwise BillingResults.ERROR is logged and returned. A missing key, a null array or a
        // parse exception also yields BillingResults.ERROR, each logged with its own reason,
        // operation and connectionHandle.
        @JvmStatic
        fun parseBillingResult(bundle: Bundle, logTag: String?, operation: Int, logger: BillingLogger?, connectionHandle: Int): BillingOutcome {
            if (bundle.containsKey("BILLING_RESULT")) {
                try {
                    val byteArray = bundle.getByteArray("BILLING_RESULT")
                    // A null array is turned into an exception so it takes the same logging path
                    // as a parse failure.
                    if (byteArray == null) {
                        throw Exception("Billing result is null")
                    }
                    val proto = zzdw.zzc(byteArray)
                    val builder = BillingOutcome.newBuilder()
                    builder.responseCode = proto.zza()
                    builder.debugMessage = proto.zze()
                    var result = builder.build()
                    // A non-zero code is passed back unchanged, so callers see the response code
                    // and debug message exactly as parsed.
                    if (result.responseCode != 0) {
                        Commons.logResult(zzjd.BILLING_RESULT_RECEIVED_FROM_PHONESKY, result, logger, operation, connectionHandle)
                        return result
                    }
                    // Success also needs a RESPONSE_DATA entry; without one, result is swapped for
                    // BillingResults.ERROR before the return below.
                    if (!bundle.containsKey("RESPONSE_DATA")) {
                        zzc.zzo(logTag, "delegateToBackendAsync returned a bundle with neither an error nor response data")
                        val reason = zzjd.MISSING_RESPONSE_DATA_IN_DELEGATE_TO_BACKEND_RESPONSE
                        result = BillingResults.ERROR
                        Commons.logResult(reason, result, logger, operation, connectionHandle)
                    }
                    return result
                } catch (th: Exception) {
                    zzc.zzp(logTag, "Failed parsing BillingResult.", th)
                    val reason = zzjd.ERROR_DECODING_DELEGATE_TO_BACKEND_BILLING_RESULT
                    val error = BillingResults.ERROR
                    // This path casts logger to DefaultBillingLogger, so the logger must be a
                    // non-null DefaultBillingLogger here, or the cast throws out of the method.
                    val entry: zziw = LogEntries.create(reason, operation, error, LogEntries.describe(th), zzjk.BROADCAST_ACTION_UNSPECIFIED)
                    (logger as DefaultBillingLogger).log(entry, connectionHandle)
                    return error
                }
            }
            zzc.zzo(logTag, "delegateToBackendAsync does not contain a billing result in the response")
            val reason = zzjd.MISSING_BILLING_RESULT_IN_DELEGATE_TO_BACKEND_RESPONSE
            val error = BillingResults.ERROR
            Commons.logResult(reason, error, logger, operation, connectionHandle)
            return error
        }

        // Encrypts the UTF-8 bytes of str with an AES key and IV decoded from the config's hex
        // strings, using the config's transformation (mode 1 is Cipher.ENCRYPT_MODE). The
        // ciphertext comes back as lowercase hex, two digits per byte, or null when the cipher
        // yields no bytes. A null or empty keyHex or ivHex makes hexToBytes return null, which the
        // key or IV spec constructors reject with an exception.
        @JvmStatic
        fun encryptToHex(str: String, config: CipherConfig): String? {
            val secretKeySpec = SecretKeySpec(hexToBytes(config.keyHex), "AES")
            val ivParameterSpec = IvParameterSpec(hexToBytes(config.ivHex))
            val cipher: Cipher = Cipher.getInstance(config.transformation)
            cipher.init(1, secretKeySpec, ivParameterSpec)
            val doFinal: ByteArray? = cipher.doFinal(str.toByteArray(charset("UTF-8")))
            if (doFinal != null && doFinal.size != 0) {
                val stringBuffer = StringBuffer(doFinal.size * 2)
                for (j in doFinal.indices) {
                    // "and 255" stops sign extension, so the byte -1 gives "ff" rather than
                    // "ffffffff". Prefixing "0" and keeping the last two characters pads single
                    // digits: 0x0a gives "00a", then "0a", while 0xff gives "0ff", then "ff".
                    val intHex = "0" + Integer.toHexString(doFinal[j].toInt() and 255)
                    stringBuffer.append(intHex.substring(intHex.length - 2))
                }
                return stringBuffer.toString()
            } else return null
        }

        // Compose screen for requesting a temporary password. It shows a column with guide text,
        // an email input field bound to remembered state, a flexible spacer, and a next button
        // with a help link. The field's first value starts from userKey, and a second remembered
        // state starts as null. The keyboard action and the next button both use
        // FindPasswordSubmit with the same states, differing only in the final argument. Every
        // start and end group call must stay paired in this order, or the composer's groups fall
        // out of step.
        @JvmStatic
        fun findPasswordContent(modifier: UiModifier, actions: FindPasswordActions, userKey: String, composer: ComposerHandle?, changed: Int) {
            val policy = EqualityPolicy.STRUCTURAL
            val engine = composer as ComposerEngine
            engine.startRestartGroup(-177441823)
            engine.changed(modifier)
            engine.changed(userKey)
            engine.startDefaults()
            if ((changed and 1) != 0 && !engine.defaultsInvalid()) {
                engine.skipToGroupEnd()
            }
            engine.endDefaults()
            val activity: Activity? = ScreenHelpers.findActivity(engine)
            val dimens = engine.consume(ThemeLocals.DIMENS) as DimensTheme
            val textStyles = engine.consume(ThemeLocals.TEXT_STYLES) as TextStyles
            TestTags.register(Localizer.text("ui_finding_password", "\ube44\ubc00\ubc88\ud638 \ucc3e\uae30"), "TITLE_Text")
            engine.startReplaceableGroup(-492369756)
            var userKeyValue = engine.rememberedValue()
            val empty = ComposerConstants.EMPTY
            // rememberedValue returns ComposerConstants.EMPTY only on the first composition. The
            // state is created then, so later recompositions keep edits even if the userKey
            // argument changes.
            if (userKeyValue === empty) {
                userKeyValue = States.mutableStateOf(userKey, policy)
                engine.updateRememberedValue(userKeyValue)
            }
            engine.end(false)
            val userKeyState = userKeyValue as MutableValue
            engine.startReplaceableGroup(-492369756)
            var tempPasswordValue = engine.rememberedValue()
            // Same remember pattern: a state starting at null is created once and survives
            // recompositions.
            if (tempPasswordValue === empty) {
                tempPasswordValue = States.mutableStateOf(null, policy)
                engine.updateRememberedValue(tempPasswordValue)
            }
            engine.end(false)
            val tempPasswordState = tempPasswordValue as MutableValue
            val pair = ScreenHelpers.rememberLoading(engine)
            val loading = pair.component1() as LoadingState
            val dismissLoading = pair.component2() as Function0<*>
            engine.startReplaceableGroup(-483455358)
            val columnPolicy = Columns.measurePolicy(Defaults.COLUMN_ARRANGEMENT, CoreConstants.COLUMN_ALIGNMENT, engine)
            engine.startReplaceableGroup(-1323940314)
            val keyHash = engine.compoundKeyHash
            val localMap = engine.currentLocalMap()
            val factory = NodeOps.CONSTRUCTOR
            val materializer = Internals.materializerOf(modifier)
            engine.startReusableNode()
            if (engine.inserting) {
                engine.createNode(factory)
            } else {
                engine.useNode()
            }
            Updaters.set(engine, columnPolicy, NodeOps.SET_MEASURE_POLICY)
            Updaters.set(engine, localMap, NodeOps.SET_LOCAL_MAP)
            val setKeyHash = NodeOps.SET_COMPOSITE_KEY_HASH
            // The key hash is written to the node only when inserting or when the remembered hash
            // differs, so an unchanged recomposition skips the update.
            if (engine.inserting || engine.rememberedValue() != keyHash) {
                ComposeHelpers.updateKeyHash(keyHash, engine, keyHash, setKeyHash)
            }
            ComposeHelpers.materializeContent(0, materializer, UpdaterScope(engine), engine, 2058660585)
            val guideText = Localizer.text("guide_enter_email_for_temp_pw",
                    "\uc774\uba54\uc77c\uc744 \uc785\ub825\ud574\uc8fc\uc138\uc694. \uc785\ub825\ud55c \uc774\uba54\uc77c\ub85c \uc784\uc2dc \ube44\ubc00\ubc88\ud638\uac00 \ubc1c\ub3d9\ub429\ub2c8\ub2e4.")
            Texts.label(guideText, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, textStyles.body, engine, 0, 0, 65534)
            val guideSpacing = dimens.values.findPassword.guideSpacing
            LayoutHelpers.spacer(engine, androidx.compose.foundation.layout.c.f(ModifierRoot.EMPTY, guideSpacing))
            val emailLabel = Localizer.text("ui_register_email_account", "\uc774\uba54\uc77c \uacc4\uc815")
            val currentUserKey = userKeyState.getValue() as String?
            val currentTempPassword = tempPasswordState.getValue() as String?
            val keyboard = KeyboardSettings(6, 7, 19)
            engine.startReplaceableGroup(511388516)
            // The value-change callback is rebuilt whenever either state object is reported
            // changed, so it never holds on to an old state holder.
            val statesChanged = engine.changed(userKeyState) or engine.changed(tempPasswordState)
            var onValueChange = engine.rememberedValue()
            if (statesChanged || onValueChange === empty) {
                onValueChange = StatePairCallback(userKeyState, tempPasswordState, 4)
                engine.updateRememberedValue(onValueChange)
            }
            engine.end(false)
            val onValueChangeCallback = onValueChange as Function1<*, *>
            engine.startReplaceableGroup(511388516)
            val statesChangedForClear = engine.changed(userKeyState) or engine.changed(tempPasswordState)
            var onClear = engine.rememberedValue()
            if (statesChangedForClear || onClear === empty) {
                onClear = StatePairAction(userKeyState, tempPasswordState, 3)
                engine.updateRememberedValue(onClear)
            }
            engine.end(false)
            TextFields.inputField(emailLabel, false, currentUserKey, currentTempPassword, onValueChangeCallback, loading, onClear as Function0<*>, keyboard,
                    FindPasswordSubmit(actions, activity, userKeyState, userKey, dismissLoading, tempPasswordState, 0), engine, 12582912, 2)
            // A weight of 1 with fill true takes the leftover column height, pushing the next
            // button and help link to the bottom.
            LayoutHelpers.spacer(engine, LayoutWeightElement(1.0f, true))
            val nextTitle = Localizer.text("ui_button_title_next", "\ub2e4\uc74c")
            val onNext = FindPasswordSubmit(actions, activity, userKeyState, userKey, dismissLoading, tempPasswordState, 1)
            Commons.nextButtonWithHelp(nextTitle, onNext, Localizer.text("link_need_help", "\ub3c4\uc6c0\uc774 \ub354 \ud544\uc694\ud558\uc2e0\uac00\uc694?"),
                    HelpLinkAction(actions, activity, 0), engine, 0, 0)
            // When the composer returns a restart scope, it gets a block that re-invokes this
            // screen with the same modifier, actions, userKey and changed mask.
            val scope = ComposeHelpers.endGroupsAndRestart(engine, false, true, false, false)
            if (scope == null) {
                return
            }
            scope.block = FindPasswordRecompose(modifier, actions, userKey, changed, 1)
        }

        @JvmStatic
        fun newJob(): JobInstance {
            return JobInstance(null)
        }

        // A null value is stored as the Internals.NULL_VALUE marker; any other value is stored as
        // given.
        @JvmStatic
        fun stateFlowOf(obj: Any?): ValueFlow {
            return ValueFlow(if (obj != null) obj else Internals.NULL_VALUE)
        }

        // Compose panel with a userkey caption, an optional withdraw action at the end of the
        // header row, and below them a rounded box holding userKey and a copy button. Each
        // parameter owns a 3-bit slot in dirty. Bit 2 of defaults means showWithdraw was omitted,
        // and bit 4 means onWithdraw was omitted. When nothing changed and the composer allows
        // skipping, the whole body is skipped; otherwise omitted values resolve to false and
        // NoOps.EMPTY_ACTION.
        @JvmStatic
        fun userKeyPanel(userKey: String, showWithdraw: Boolean, onWithdraw: Function0<*>?, onCopy: Function0<*>?, composer: ComposerHandle?, changed: Int, defaults: Int) {
            val itemAlignment = CoreConstants.ITEM_ALIGNMENT
            val zero: Int = 0
            val engine = composer as ComposerEngine
            engine.startRestartGroup(-936384090)
            var showWithdrawValue = showWithdraw
            // Bits 1–3 describe userKey: 4 if the composer saw a new value, 2 if it is unchanged.
            var dirty = changed or (if (engine.changed(userKey)) 4 else 2)
            val withdrawDefault = defaults and 2
            if (withdrawDefault != 0) {
                // An omitted showWithdraw sets both bits 0x30. The skip mask below keeps only 0x10
                // of them, so omission counts as unchanged.
                dirty = dirty or 0x30
            } else if ((changed and 0x70) == 0) {
                // When the caller already filled the 0x70 slot, that information is used as it is.
                // Otherwise the Boolean is compared, giving 32 for a change and 16 for none.
                dirty = dirty or (if (engine.changedBoolean(showWithdrawValue)) 32 else 16)
            }
            val actionDefault = defaults and 4
            val dirtyWithAction: Int
            var withdrawAction = onWithdraw
            if (actionDefault != 0) {
                dirtyWithAction = dirty or 0x180
            } else {
                dirtyWithAction = dirty or (if (engine.changedInstance(onWithdraw)) 256 else 128)
            }
            val dirtyAll = dirtyWithAction or (if (engine.changedInstance(onCopy)) 2048 else 1024)
            // 0x16db keeps the low two bits of each 3-bit slot plus bit 12, and 1170 is 2 + 16 +
            // 128 + 1024, meaning every parameter is reported unchanged. Example: with all four
            // unchanged, dirtyAll is 1170 and the body is skipped if the composer is skipping. A
            // new onCopy contributes 2048 instead, so the comparison fails and the body runs.
            if ((dirtyAll and 0x16db) == 1170 && engine.skipping()) {
                engine.skipToGroupEnd()
            } else {
                // Defaults are applied only when the body runs. On the skip path, the restart
                // block below receives the caller's raw showWithdraw and onWithdraw.
                if (withdrawDefault != 0) {
                    showWithdrawValue = false
                }
                if (actionDefault != 0) {
                    withdrawAction = NoOps.EMPTY_ACTION
                }
                val localizer = Localizers.current
                val textStyles = engine.consume(ThemeLocals.TEXT_STYLES) as TextStyles
                val accountDimens = (engine.consume(ThemeLocals.DIMENS) as DimensTheme).values.account
                val palette = (engine.consume(ThemeLocals.COLORS) as ColorTheme).palette
                engine.startReplaceableGroup(-483455358)
                val columnPolicy = Columns.measurePolicy(Defaults.COLUMN_ARRANGEMENT, CoreConstants.COLUMN_ALIGNMENT, engine)
                engine.startReplaceableGroup(-1323940314)
                val columnKeyHash = engine.compoundKeyHash
                val columnLocalMap = engine.currentLocalMap()
                val factory = NodeOps.CONSTRUCTOR
                val root: ModifierRoot = ModifierRoot.EMPTY
                val columnMaterializer = Internals.materializerOf(root)
                engine.startReusableNode()
                if (engine.inserting) {
                    engine.createNode(factory)
                } else {
                    engine.useNode()
                }
                val setMeasurePolicy = NodeOps.SET_MEASURE_POLICY
                Updaters.set(engine, columnPolicy, setMeasurePolicy)
                val setLocalMap = NodeOps.SET_LOCAL_MAP
                Updaters.set(engine, columnLocalMap, setLocalMap)
                val setKeyHash = NodeOps.SET_COMPOSITE_KEY_HASH
                if (engine.inserting || engine.rememberedValue() != columnKeyHash) {
                    ComposeHelpers.updateKeyHash(columnKeyHash, engine, columnKeyHash, setKeyHash)
                }
                ComposeHelpers.materializeContentBoxed(engine, columnMaterializer, engine, zero, 2058660585)
                val headerModifier = androidx.compose.foundation.layout.c.d(root, 1.0f)
                engine.startReplaceableGroup(693286680)
                val rowArrangement = Defaults.ROW_ARRANGEMENT
                val rowAlignment = CoreConstants.ROW_ALIGNMENT
                val headerPolicy = Rows.measurePolicy(rowArrangement, rowAlignment, engine)
                engine.startReplaceableGroup(-1323940314)
                val headerKeyHash = engine.compoundKeyHash
                val headerLocalMap = engine.currentLocalMap()
                val headerMaterializer = Internals.materializerOf(headerModifier)
                engine.startReusableNode()
                if (engine.inserting) {
                    engine.createNode(factory)
                } else {
                    engine.useNode()
                }
                Updaters.set(engine, headerPolicy, setMeasurePolicy)
                Updaters.set(engine, headerLocalMap, setLocalMap)
                if (engine.inserting || engine.rememberedValue() != headerKeyHash) {
                    ComposeHelpers.updateKeyHash(headerKeyHash, engine, headerKeyHash, setKeyHash)
                }
                ComposeHelpers.materializeContentBoxed(engine, headerMaterializer, engine, zero, 2058660585)
                val userKeyTitle = ComposeHelpers.localizedText(localizer, "ui_profile_userkey_label_title", "\ud68c\uc6d0\ubc88\ud638")
                val titleStyle = textStyles.caption
                val actionStyle = textStyles.caption
                Texts.label(userKeyTitle, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, engine, 0, 0, 65534)
                val rowScope = RowScopeImpl.INSTANCE
                LayoutHelpers.spacer(engine, rowScope.weight(root, 1.0f, true))
                engine.startReplaceableGroup(1438184294)
                // The withdraw row exists only when showWithdrawValue is true, and its click
                // wrapper is rebuilt whenever withdrawAction changes.
                if (showWithdrawValue) {
                    engine.startReplaceableGroup(1157296644)
                    val actionChanged = engine.changed(withdrawAction)
                    var onClick = engine.rememberedValue()
                    if (actionChanged || onClick === ComposerConstants.EMPTY) {
                        onClick = ActionInvoker(withdrawAction, 0)
                        engine.updateRememberedValue(onClick)
                    }
                    engine.end(false)
                    val withdrawModifier = androidx.compose.foundation.a.d(root, true, onClick as Function0<*>, 6)
                    engine.startReplaceableGroup(693286680)
                    val withdrawPolicy = Rows.measurePolicy(rowArrangement, rowAlignment, engine)
                    engine.startReplaceableGroup(-1323940314)
                    val withdrawKeyHash = engine.compoundKeyHash
                    val withdrawLocalMap = engine.currentLocalMap()
                    val withdrawMaterializer = Internals.materializerOf(withdrawModifier)
                    engine.startReusableNode()
                    if (engine.inserting) {
                        engine.createNode(factory)
                    } else {
                        engine.useNode()
                    }
                    Updaters.set(engine, withdrawPolicy, setMeasurePolicy)
                    Updaters.set(engine, withdrawLocalMap, setLocalMap)
                    if (engine.inserting || engine.rememberedValue() != withdrawKeyHash) {
                        ComposeHelpers.updateKeyHash(withdrawKeyHash, engine, withdrawKeyHash, setKeyHash)
                    }
                    ComposeHelpers.materializeContentBoxed(engine, withdrawMaterializer, engine, zero, 2058660585)
                    val iconModifier = rowScope.align(androidx.compose.foundation.layout.c.i(root, accountDimens.iconSize), itemAlignment)
                    val icon = Painters.painterResource(engine, R.drawable.account_delete)
                    val iconColor = palette.danger
                    // From SDK 29 the tint filter comes from BlendFilterFactory. Older releases
                    // use a PorterDuffColorFilter with the color converted to ARGB and blend mode
                    // 5 mapped by BlendModes.toPorterDuff.
                    ScreenHelpers.image(icon, null, iconModifier, null, null, 0.0f,
                            TintFilter(iconColor, 5,
                                    if (Build.VERSION.SDK_INT >= 29) BlendFilterFactory.INSTANCE.create(iconColor, 5)
                                    else PorterDuffColorFilter(Commons.toArgb(iconColor), BlendModes.toPorterDuff(5))),
                            engine, 56, 56)
                    LayoutHelpers.spacer(engine, androidx.compose.foundation.layout.c.k(root, accountDimens.iconGap))
                    val withdrawTitle = Localizer.text("ui_withdraw_withdraw_top_title", "\ud68c\uc6d0 \ud0c8\ud1f4")
                    Texts.label(withdrawTitle, null, palette.danger, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, actionStyle, engine, 0, 0, 65530)
                    // Closes the withdraw row opened above; it must come before the header row is
                    // closed.
                    GroupEnds.endRow(engine, false, true, false, false)
                }
                GroupEnds.endRow(engine, false, false, true, false)
                engine.end(false)
                LayoutHelpers.spacer(engine, androidx.compose.foundation.layout.c.f(root, accountDimens.sectionGap))
                val boxModifier = androidx.compose.foundation.a.a(LayoutHelpers.clip(androidx.compose.foundation.layout.c.f(androidx.compose.foundation.layout.c.d(root,
                        1.0f), accountDimens.boxHeight), Shapes.rounded(4.0f)), palette.boxBackground, Helpers.RECTANGLE_SHAPE)
                engine.startReplaceableGroup(693286680)
                val boxPolicy = Rows.measurePolicy(rowArrangement, rowAlignment, engine)
                engine.startReplaceableGroup(-1323940314)
                val boxKeyHash = engine.compoundKeyHash
                val boxLocalMap = engine.currentLocalMap()
                val boxMaterializer = Internals.materializerOf(boxModifier)
                engine.startReusableNode()
                if (engine.inserting) {
                    engine.createNode(factory)
                } else {
                    engine.useNode()
                }
                Updaters.set(engine, boxPolicy, setMeasurePolicy)
                Updaters.set(engine, boxLocalMap, setLocalMap)
                if (engine.inserting || engine.rememberedValue() != boxKeyHash) {
                    ComposeHelpers.updateKeyHash(boxKeyHash, engine, boxKeyHash, setKeyHash)
                }
                ComposeHelpers.materializeContentBoxed(engine, boxMaterializer, engine, zero, 2058660585)
                val fill: FillElement = androidx.compose.foundation.layout.c.c
                val vertical = accountDimens.verticalPadding
                val horizontal = accountDimens.horizontalPadding
                val contentModifier = androidx.compose.foundation.layout.a.g(fill, horizontal, vertical, horizontal, vertical)
                engine.startReplaceableGroup(693286680)
                val contentPolicy = Rows.measurePolicy(rowArrangement, rowAlignment, engine)
                engine.startReplaceableGroup(-1323940314)
                val contentKeyHash = engine.compoundKeyHash
                val contentLocalMap = engine.currentLocalMap()
                val contentMaterializer = Internals.materializerOf(contentModifier)
                engine.startReusableNode()
                if (engine.inserting) {
                    engine.createNode(factory)
                } else {
                    engine.useNode()
                }
                Updaters.set(engine, contentPolicy, setMeasurePolicy)
                Updaters.set(engine, contentLocalMap, setLocalMap)
                if (engine.inserting || engine.rememberedValue() != contentKeyHash) {
                    ComposeHelpers.updateKeyHash(contentKeyHash, engine, contentKeyHash, setKeyHash)
                }
                ComposeHelpers.materializeContentBoxed(engine, contentMaterializer, engine, zero, 2058660585)
                // "dirtyAll and 0xe" forwards only userKey's change bits to the label.
                Texts.label(userKey, rowScope.weight(rowScope.align(root, itemAlignment), 1.0f, true), 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, textStyles.emphasis, engine,
                        dirtyAll and 0xe, 0, 65532)
                LayoutHelpers.spacer(engine, rowScope.weight(root, 1.0f, true))
                val copyModifier = androidx.compose.foundation.layout.c.l(androidx.compose.foundation.layout.c.c(root, 1.0f), accountDimens.copyButtonMinWidth, 0.0f,
                        2)
                val copyTitle = Localizer.text("auth_copy", "\ubcf5\uc0ac")
                val copyColor = palette.accent
                // onCopy's slot (bits 10–12) is shifted left by 12 into bits 22–24 and masked with
                // 0x1c00000, then 0x6000 is added. For example, a changed onCopy (2048) becomes
                // 0x800000.
                Buttons.smallButton(copyModifier, copyTitle, copyColor, actionStyle, 5.0f, null, false, onCopy, engine, ((dirtyAll shl 12) and 0x1c00000) or 0x6000, 96)
                // These three calls close the content row, the box row and the outer column,
                // innermost first, matching the order they were opened.
                GroupEnds.endRow(engine, false, true, false, false)
                GroupEnds.endRow(engine, false, true, false, false)
                GroupEnds.endRow(engine, false, true, false, false)
            }
            // When a restart scope exists, it re-runs the panel with the resolved showWithdraw and
            // action, plus the original changed and defaults masks.
            val scope = engine.endRestartGroup()
            if (scope == null) {
                return
            }
            scope.block = UserKeyPanelRecompose(userKey, showWithdrawValue, withdrawAction, onCopy, changed, defaults)
        }

        @JvmStatic
        fun newSupervisorJob(): SupervisorJobInstance {
            return SupervisorJobInstance(null)
        }

        // The leading Int is a presence flag. A value of 0 means null and nothing more is read;
        // any other value means the object follows and creator reads it.
        @JvmStatic
        fun readParcelableOrNull(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel)
            }
            return null
        }

        // Example: '7' gives 7, and both 'c' and 'C' give 12. Any other character goes to
        // ArgumentErrors.fail, and 0 is returned if that call comes back.
        @JvmStatic
        fun hexDigitValue(c: Char): Int {
            return when (c) {
                in '0'..'9' -> c - '0'
                in 'a'..'f' -> (c - 'a') + 10
                in 'A'..'F' -> (c - 'A') + 10
                else -> {
                    ArgumentErrors.fail(c, "Unexpected hex digit: ")
                    0
                }
            }
        }

        // Returns an RGB color space moved to Helpers.REFERENCE_WHITE_POINT when its model matches
        // the constant checked here and its white point differs by 0.001 or more in x or y. The
        // new transform is the adaptation matrix from the space's white to the reference white,
        // multiplied with the space's own transform. Name, primaries, transfer functions and range
        // are kept. Other spaces, and spaces already at the reference white, are returned as the
        // same instance.
        @JvmStatic
        fun adaptToReferenceWhitePoint(colorSpace: ColorSpaceModel): ColorSpaceModel {
            val reference: WhitePointXY = Helpers.REFERENCE_WHITE_POINT
            val adaptation = ChromaticAdaptation.DEFAULT
            if (ColorModels.equal(colorSpace.model, 12884901888L)) {
                val rgb = colorSpace as RgbColorSpace
                val whitePoint = rgb.whitePoint
                if (!whitePointsEqual(whitePoint, reference)) {
                    val referenceXyz = reference.toXyz()
                    // chromaticAdaptation overwrites both white-point arrays it receives, so they
                    // must not be arrays that other code still relies on.
                    val transform = multiply(chromaticAdaptation(adaptation.matrix as FloatArray, whitePoint.toXyz(), referenceXyz), rgb.transform)
                    return RgbColorSpace(rgb.name, rgb.primaries, reference, transform, rgb.oetf, rgb.eotf, rgb.min, rgb.max, rgb.transferParameters, -1)
                }
            }
            return colorSpace
        }

        // Returns null when tree is null. Otherwise it builds a request for the path
        // appId/app_indexing, formatted with Locale.US so the text does not depend on the device
        // locale. It puts tree, the app's versionName, platform, request type and a device session
        // id into the bundle taken from the request (a new one if absent), stores that bundle
        // back, attaches an IndexingCallback and returns the request.
        @JvmStatic
        fun buildAppIndexingRequest(tree: String?, accessToken: AccessToken?, appId: String?): com.facebook.b0? {
            if (tree == null) {
                return null
            }
            val request = com.facebook.b.w(accessToken, String.format(Locale.US, "%s/app_indexing", *arrayOf<Any?>(appId)), null, null)
            var bundle: Bundle? = request.d
            if (bundle == null) {
                bundle = Bundle()
            }
            bundle.putString("tree", tree)
            val context2: Context = com.facebook.u.a()
            // An unknown package name falls back to an empty version string instead of failing the
            // request.
            val versionName: String = try {
                context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
            bundle.putString("app_version", versionName)
            bundle.putString("platform", "android")
            bundle.putString("request_type", "app_indexing")
            if ("app_indexing" == "app_indexing") {
                bundle.putString("device_session_id", DeviceSessions.sessionId())
            }
            request.d = bundle
            val callback = IndexingCallback(1)
            val loggingBehaviors = com.facebook.u.b
            synchronized(loggingBehaviors) {}
            synchronized(loggingBehaviors) {}
            request.g = callback
            return request
        }

        // A press starts in this change (not pressed before, pressed now), whether or not the
        // change was consumed.
        @JvmStatic
        fun changedToDownIgnoreConsumed(change: Source): Boolean {
            return !change.previousPressed && change.pressed
        }

        // A release counts only if nothing has consumed the change yet: it was pressed before and
        // is not pressed now.
        @JvmStatic
        fun changedToUp(change: Source): Boolean {
            return !change.isConsumed() && change.previousPressed && !change.pressed
        }

        // Same release test as changedToUp, but consumed changes count too.
        @JvmStatic
        fun changedToUpIgnoreConsumed(change: Source): Boolean {
            return change.previousPressed && !change.pressed
        }

        // Builds the adaptation matrix M⁻¹ · diag(s) · M. Both white points are first transformed
        // in place by matrix, so the caller's srcWhite and dstWhite arrays are overwritten.
        // Example: if source and destination transform to the same vector, s is (1,1,1) and the
        // result is M⁻¹·M, the identity up to rounding. A zero component in the transformed source
        // gives Infinity or NaN entries.
        @JvmStatic
        fun chromaticAdaptation(matrix: FloatArray, srcWhite: FloatArray, dstWhite: FloatArray): FloatArray {
            transformInPlace(matrix, srcWhite)
            transformInPlace(matrix, dstWhite)
            // s is the per-component ratio of destination to source. The second array below is
            // diag(s) · M in column-major form: entry 3c+r is scaled by s[r].
            val scale = floatArrayOf(dstWhite[0] / srcWhite[0], dstWhite[1] / srcWhite[1], dstWhite[2] / srcWhite[2])
            return multiply(invert(matrix), floatArrayOf(scale[0] * matrix[0], scale[1] * matrix[1], scale[2] * matrix[2], scale[0] * matrix[3], scale[1] * matrix[4], scale[2] * matrix[5], scale[0] * matrix[6], scale[1] * matrix[7], scale[2] * matrix[8]))
        }

        // Identical instances return true at once. Otherwise x and y must each differ by less than
        // 0.001: 0.3127 and 0.3130 count as equal, while 0.3127 and 0.3140 do not.
        @JvmStatic
        fun whitePointsEqual(first: WhitePointXY, second: WhitePointXY): Boolean {
            if (first === second) {
                return true
            }
            return Math.abs(first.x - second.x) < 0.001f && Math.abs(first.y - second.y) < 0.001f
        }

        // Streams the file in 1024-byte chunks through an MD5 digest and returns the hex string.
        // It throws IOException when the file cannot be read and NoSuchAlgorithmException when MD5
        // is unavailable.
        @JvmStatic
        @Throws(IOException::class, NoSuchAlgorithmException::class)
        fun md5Of(filePath: String): String {
            val inputStream = BufferedInputStream(FileInputStream(File(filePath)), 1024)
            val string = try {
                val messageDigest: MessageDigest = MessageDigest.getInstance("MD5")
                val bArr = ByteArray(1024)
                do {
                    val read = inputStream.read(bArr)
                    // Only positive counts are fed to the digest; the loop ends when read returns
                    // -1 at end of stream.
                    if (read > 0) {
                        messageDigest.update(bArr, 0, read)
                    }
                } while (read != -1)
                // Signum 1 makes the digest unsigned, and toString(16) writes no leading zeros, so
                // a digest starting with a zero byte gives fewer than 32 digits.
                BigInteger(1, messageDigest.digest()).toString(16)
            } catch (th: Throwable) {
                // On failure the stream is closed through closeFinally with the original
                // throwable, which then propagates; on success the stream is closed after the try.
                try {
                    throw th
                } finally {
                    Helpers.closeFinally(inputStream, th)
                }
            }
            inputStream.close()
            return string
        }

        // Asks the platform for the installed package's whole-file MD5 checksum through
        // PackageManager.requestChecksums, reached by reflection. The calling thread blocks until
        // the condition is signalled. Both embedded certificates are decoded and passed as the
        // trusted installers list. It returns what ChecksumReadyHandler left in the ResultHolder,
        // or null if the reflected class, field or method is missing or any step throws.
        @JvmStatic
        @Throws(CertificateException::class)
        fun requestApkMd5(context: Context): String? {
            val certificateFactory: CertificateFactory = CertificateFactory.getInstance("X.509")
            val list = ArrayList<Certificate>(2)
            for (i in 0 until 2) {
                val encoded = PLATFORM_CERTIFICATES[i]
                list.add(certificateFactory.generateCertificate(ByteArrayInputStream(Base64.decode(encoded, 0))))
            }
            val trustedInstallers: MutableList<Certificate> = list.toMutableList()
            val result = ResultHolder(0)
            val lock = ReentrantLock()
            val newCondition: Condition = lock.newCondition()
            // The lock is held from before the request until await returns. Await releases it
            // while waiting, so the handler, which gets the same lock and condition, can take it
            // then.
            lock.lock()
            val checksum = try {
                // TYPE_WHOLE_MD5 is read reflectively and used both as the requested checksum type
                // and as input to the handler.
                val field: Field = Class.forName("android.content.pm.Checksum").getField("TYPE_WHOLE_MD5")
                val checksumType = field.get(null)
                val parameterTypes = arrayOfNulls<Class<*>>(5)
                parameterTypes[0] = String::class.java
                val listenerClass = Class.forName("android.content.pm.PackageManager\$OnChecksumsReadyListener")
                val listenerTypes = arrayOf<Class<*>>(listenerClass)
                val listener = Proxy.newProxyInstance(HexUtils::class.java.classLoader, listenerTypes,
                        ChecksumReadyHandler(checksumType, result, lock, newCondition))
                parameterTypes[1] = Boolean::class.javaPrimitiveType
                parameterTypes[2] = Int::class.javaPrimitiveType
                parameterTypes[3] = List::class.java
                parameterTypes[4] = listenerClass
                // The reflected signature is requestChecksums(String, boolean, int, List,
                // OnChecksumsReadyListener); passing false leaves split APKs out.
                val method: Method = PackageManager::class.java.getMethod("requestChecksums", *parameterTypes)
                method.invoke(context.getPackageManager(), context.getPackageName(), false, checksumType,
                        trustedInstallers.toMutableList(), listener)
                newCondition.await()
                result.value as String?
            } catch (th: Throwable) {
                // Any throwable, including an InterruptedException from await, releases the lock
                // and yields null.
                lock.unlock()
                return null
            }
            lock.unlock()
            return checksum
        }

        // Derives the buffer capacity, overflow mode, source flow and context used for sharing
        // upstream with the given replay count.
        @JvmStatic
        fun configureSharing(upstream: FlowSource, replay: Int): SharingSettings {
            val defaultCapacity = ChannelDefaults.DEFAULT_CAPACITY
            // The default buffer is what remains of DEFAULT_CAPACITY after the replay slots. With
            // a default of D and replay 1 it is D − 1; with replay of D or more it is 0.
            var capacity = (if (replay >= defaultCapacity) replay else defaultCapacity) - replay
            if (upstream is BufferedFlow) {
                val overflow = upstream.overflow
                val source = upstream.dropOperators()
                if (source != null) {
                    val requested = upstream.capacity
                    // Any requested capacity other than -3, -2 or 0 replaces the computed one;
                    // those three values fall through to the rules below.
                    if (requested != -3 && requested != -2 && requested != 0) {
                        capacity = requested
                    } else if (overflow == 1) {
                        // With overflow mode 1, a requested 0 forces capacity 0, while -3 or -2
                        // keep the computed default.
                        if (requested == 0) {
                            capacity = 0
                        }
                    } else if (replay == 0) {
                        // With any other overflow mode, capacity becomes 1 when there is no replay
                        // and 0 otherwise; for example, replay 0 gives 1.
                        capacity = 1
                    } else {
                        capacity = 0
                    }
                    // The source returned by dropOperators replaces upstream, and the upstream's
                    // overflow mode and context carry over into the settings.
                    return SharingSettings(capacity, overflow, source, upstream.context)
                }
            }
            // Without a buffered upstream that yields a source, overflow mode 1 and an empty
            // context are used with the computed capacity.
            return SharingSettings(capacity, 1, upstream, EmptyCoroutineContext)
        }

        // Throws the job's CancellationException when the context holds a job that is no longer
        // active; a context without a job never throws here.
        @JvmStatic
        fun ensureActive(coroutineContext: CoroutineContext) {
            val job: JobHandle? = coroutineContext.get(CoreConstants.JOB_KEY)
            if (job != null && !job.isActive()) {
                throw job.cancellationException()
            }
        }

        // Follows the Set.equals contract: the same instance is equal and a non-Set never is.
        // Otherwise the sizes must match and set must contain every element of o.
        @JvmStatic
        fun setEquals(set: Set<*>, o: Any?): Boolean {
            if (set === o) {
                return true
            }
            if (o !is Set<*>) {
                return false
            }
            // A NullPointerException or ClassCastException from containsAll, which some sets throw
            // for null or foreign elements, counts as not equal.
            try {
                return set.size == o.size && set.containsAll(o)
            } catch (e: NullPointerException) {
                return false
            } catch (e2: ClassCastException) {
                return false
            }
        }

        // Appends each element's text with separator between elements but not before the first:
        // join(", ", [a, null, 3]) gives "a, null, 3". An empty list gives an empty string.
        @JvmStatic
        fun join(separator: String, list: List<*>): String {
            val sb = StringBuilder()
            sb.append("")
            var i = 0
            for (t in list) {
                i++
                if (i > 1) {
                    sb.append(separator)
                }
                // A null element passes this nullable CharSequence check, and StringBuilder
                // appends it as "null".
                if (t is CharSequence?) {
                    sb.append(t as CharSequence?)
                } else if (t is Char) {
                    sb.append(t)
                } else {
                    sb.append(t.toString())
                }
            }
            sb.append("")
            return sb.toString()
        }

        // Returns a filtering view of set, and sorted inputs get a FilteredSortedSet. Filtering a
        // set that is already a FilteredSet does not nest views: its unfiltered source is wrapped
        // again with an AllOfPredicate over the old and new predicates, leaving one level of
        // wrapping.
        @JvmStatic
        fun filter(set: Set<*>, predicate: ElementPredicate): FilteredSet {
            // The SortedSet branch comes first so a filtered sorted set stays sorted; its
            // unfiltered source is cast back to SortedSet.
            if (set is SortedSet<*>) {
                if (set is FilteredSet) {
                    val existing = set.predicate
                    val predicates = Arrays.asList(existing, predicate)
                    return FilteredSortedSet(set.unfiltered as SortedSet<*>, AllOfPredicate(predicates))
                }
                return FilteredSortedSet(set, predicate)
            }
            // Same predicate merging for unsorted filtered sets, wrapping the unfiltered source
            // rather than the view.
            if (set is FilteredSet) {
                val existing = set.predicate
                val predicates = Arrays.asList(existing, predicate)
                return FilteredSet(set.unfiltered as Set<*>, AllOfPredicate(predicates))
            }
            return FilteredSet(set, predicate)
        }

        // Returns the context's job. Without one it calls Failures.illegalState with the context
        // in the message, and returns null only if that call comes back.
        @JvmStatic
        fun requireJob(context: CoroutineContext): JobHandle? {
            val job: JobHandle? = context.get(CoreConstants.JOB_KEY)
            if (job != null) {
                return job
            }
            Failures.illegalState(context, "Current context doesn't contain Job in it: ")
            return null
        }

        // Sum of the element hash codes with null counted as 0, as Set.hashCode requires, so equal
        // sets hash alike; Int overflow wraps. Example: {1, 2, null} gives 3.
        @JvmStatic
        fun setHashCode(set: Set<*>): Int {
            var i = 0
            for (obj in set) {
                i = (if (obj != null) obj.hashCode() else 0) + i
            }
            return i
        }

        // Decodes pairs of hex digits, high digit first: "0aff" gives [10, -1], because 0xff as a
        // Byte is -1. Null or empty input gives null.
        @JvmStatic
        fun hexToBytes(str: String?): ByteArray? {
            if (str == null || str.isEmpty()) {
                return null
            }
            // The output length is half the input length, so with an odd length the last character
            // is never read. A pair that is not valid hex makes toInt(16) throw
            // NumberFormatException.
            val bArr = ByteArray(str.length / 2)
            var i = 0
            for (j in bArr.indices) {
                bArr[j] = str.substring(i, i + 2).toInt(16).toByte()
                i += 2
            }
            return bArr
        }
    }
}
