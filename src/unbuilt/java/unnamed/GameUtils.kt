/*
 * Collects static helpers in one companion object. They cover byte-level media parsing (start-code
 * search, emulation-prevention removal, H.264 and HEVC-style parameter sets, a sync-frame header,
 * a transport-stream clock value), layout-node and coordinate geometry, Material attribute checks
 * and icon tinting, request builders for recommendations, view logs and ad ids, and several
 * Compose screens. The parsers take raw byte arrays or readers with offsets and return result
 * holders. findNalUnitEnd keeps its state between buffers in a three-flag array owned by the
 * caller, while removeEmulationPrevention shares the ESCAPE_POSITIONS buffer under LOCK. The
 * composable functions pass one composer through nested keyed calls, and their V/W and r/zo3.u
 * calls have to keep the same nesting when edited.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import com.google.android.gms.ads.AdError
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.galvano.gw.R
import com.galvano.platform.account.model.JoypleService
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Arrays

abstract class GameUtils : re5 {
    override fun a() {}

    override fun b() {}

    /**
     * Holds no per-instance state; the only mutable shared value is ESCAPE_POSITIONS, and every
     * other field here is assigned once.
     */
    companion object Utils {
        const val DEFAULT_FLAG: Int = 0

        /**
         * Per-frame sample counts looked up by the 4-bit frame-rate index in parseAc3SyncFrame.
         * There are 14 entries, which matches that method's bound of index below 14, and on the
         * 44100 path index 13 is the only entry read.
         */
        @JvmField
        val SAMPLING_RATE_TABLE: IntArray = intArrayOf(2002, 2000, 1920, 1601, 1600, 1001, 1000, 960, 800, 800, 480, 400, 400, 2048)

        @JvmField
        val UNIT_SIZE: n21 = n21(1.0f, 1.0f)

        /**
         * Four-byte start-code pattern. findNalUnitEnd matches only the three-byte tail 0, 0, 1,
         * so in a four-byte code it reports the position of the second zero.
         */
        @JvmField
        val NAL_START_CODE: ByteArray = byteArrayOf(0, 0, 0, 1)

        /**
         * Ratios looked up by aspect_ratio_idc in both SPS parsers. Only indexes 0 to 16 are
         * valid; idc 255 takes an explicit width/height pair instead, and any other value leaves
         * the ratio at 1.0 after sg2.k is called.
         */
        @JvmField
        val PIXEL_ASPECT_RATIOS: FloatArray = floatArrayOf(1.0f, 1.0f, 1.0909091f, 0.90909094f, 1.4545455f, 1.2121212f, 2.1818182f, 1.8181819f,
            2.909091f, 2.4242425f, 1.6363636f, 1.3636364f, 1.939394f, 1.6161616f, 1.3333334f, 1.5f, 2.0f)

        /**
         * Monitor for removeEmulationPrevention. That method records offsets in the shared
         * ESCAPE_POSITIONS array, so two threads unescaping at the same time would overwrite each
         * other's entries without this lock.
         */
        @JvmField
        val LOCK: Any = Any()

        /**
         * Scratch list of escape offsets, reused across calls. It starts with room for 10 and
         * doubles whenever it is full (10, 20, 40...). This file only ever grows it, so it keeps
         * the largest size any buffer has needed.
         */
        @JvmField
        var ESCAPE_POSITIONS: IntArray = IntArray(10)

        /**
         * One-attribute arrays handed to checkThemeAttributes: colorPrimary for the AppCompat
         * check and colorPrimaryVariant for the MaterialComponents check.
         */
        @JvmField
        val COLOR_PRIMARY_ATTRS: IntArray = intArrayOf(R.attr.colorPrimary)

        @JvmField
        val COLOR_PRIMARY_VARIANT_ATTRS: IntArray = intArrayOf(R.attr.colorPrimaryVariant)

        /**
         * Scales first, adds half a pixel, then truncates. With density 2, dp 10 gives 10 × 2 +
         * 0.5 = 20.5, which becomes 20, and dp 0.3 gives 1.1, which becomes 1. Returns 0 when the
         * context has no Resources.
         */
        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Int {
            val resources: Resources? = context.resources
            return resources?.let { res ->
                (TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    res.displayMetrics
                ) + 0.5f).toInt()
            } ?: 0
        }

        /**
         * Codes 0–3, 5 and 6 each have their own scale type; 4 has no case, so 4 and every code
         * outside 0–6 fall through to CENTER.
         */
        @JvmStatic
        fun toScaleType(value: Int): ImageView.ScaleType {
            return when (value) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        /**
         * The message is formatted only when DEBUG is loggable for the derived tag, so the
         * formatting cost is skipped otherwise. args fills exactly one format slot, so message
         * should hold at most one placeholder.
         */
        @JvmStatic
        fun logDebug(tag: String, message: String, args: Any?) {
            val logTag = makeLogTag(tag)
            if (Log.isLoggable(logTag, Log.DEBUG)) {
                Log.d(logTag, String.format(message, args))
            }
        }

        /**
         * Uses the same tag derivation as logDebug. The exception goes to Log.e so its stack trace
         * is printed, and nothing is logged when ERROR is disabled for the tag.
         */
        @JvmStatic
        fun logError(tag: String, message: String, error: Exception) {
            val logTag = makeLogTag(tag)
            if (Log.isLoggable(logTag, Log.ERROR)) {
                Log.e(logTag, message, error)
            }
        }

        // Returns the node itself when it is active or captured, otherwise searches its focus children.
        @JvmStatic
        fun findFirstChildOfKind(node: lp1): lp1? {
            // Ordinals 0 and 2 return the node itself and 3 returns null. Ordinal 1 searches below
            // the node, and any other ordinal calls xc5.b() before returning null.
            when (node.B0().ordinal) {
                0 -> return node
                1 -> {
                    // The search starts from node.a_4, which must have its m flag set; otherwise
                    // v23.r receives the message and null is returned.
                    val root = node.a_4
                    if (!root.m) {
                        v23.r("visitChildren called on an unattached node")
                        return null
                    }
                    // An explicit stack with 16 initial slots handles the plain descent, so
                    // recursion happens only when a flagged lp1 is met.
                    val stack = ob3(arrayOfNulls<v83>(16))
                    // Without an f child, vw0.a is given the root to fill the stack; otherwise
                    // that single child is pushed directly.
                    val child = root.f
                    if (child == null) {
                        vw0.a(stack, root)
                    } else {
                        stack.b(child)
                    }
                    // Pops until the stack is empty. A popped node whose d field lacks bit 0x400
                    // is handed to vw0.a, and the loop moves on without walking that node's own
                    // chain.
                    while (stack.k()) {
                        var current: v83? = stack.m(stack.c - 1) as v83
                        if ((current!!.d and 0x400) == 0) {
                            vw0.a(stack, current)
                            continue
                        }
                        // Follows the f chain until a node has bit 0x400 in c_3. Only the first
                        // such node is expanded, and the break after it leaves the rest of the
                        // chain.
                        while (current != null) {
                            if ((current.c_3 and 0x400) != 0) {
                                var branches: ob3? = null
                                inner@ while (current != null) {
                                    // A flagged lp1 is resolved by recursing with the same rules,
                                    // so the first descendant whose ordinal is 0 or 2 wins. A null
                                    // result lets the walk continue with any saved branches.
                                    if (current is lp1) {
                                        val found = findFirstChildOfKind(current)
                                        if (found != null) {
                                            return found
                                        }
                                    } else if ((current.c_3 and 0x400) != 0 && current is u11) {
                                        // For a u11 the o chain is scanned. A single flagged entry
                                        // replaces current, and the inner loop restarts on it.
                                        // From the second flagged entry on, current and each later
                                        // match go into branches. Example: with A flagged, B not
                                        // and C flagged, A is pushed when C is seen, C is pushed
                                        // after it, and both are then drained through vw0.b.
                                        var delegate: v83? = current.o
                                        var count = 0
                                        while (delegate != null) {
                                            if ((delegate.c_3 and 0x400) != 0) {
                                                if (++count == 1) {
                                                    current = delegate
                                                } else {
                                                    if (branches == null) {
                                                        branches = ob3(arrayOfNulls<v83>(16))
                                                    }
                                                    if (current != null) {
                                                        branches.b(current)
                                                        current = null
                                                    }
                                                    branches.b(delegate)
                                                }
                                            }
                                            delegate = delegate.f
                                        }
                                        if (count == 1) {
                                            continue@inner
                                        }
                                    }
                                    // vw0.b supplies the next saved branch. When it yields null
                                    // the inner loop ends, and the break below stops scanning this
                                    // sibling chain.
                                    current = vw0.b(branches)
                                }
                                break
                            }
                            current = current.f
                        }
                    }
                    // Reached only when the stack empties without a match.
                    return null
                }
                2 -> return node
                3 -> return null
                else -> {
                    xc5.b()
                    return null
                }
            }
        }

        /**
         * Returns the index of the first 0, 0, 1 start code in data[startOffset, endOffset), or
         * endOffset when there is none. prefixFlags must be a three-element array owned by the
         * caller and reused across consecutive calls on one stream. It records a partial code at
         * the end of the previous buffer, so a code split across buffers is still found, with a
         * returned index up to 3 below startOffset.
         */
        @JvmStatic
        fun findNalUnitEnd(
            data: ByteArray,
            startOffset: Int,
            endOffset: Int,
            prefixFlags: BooleanArray
        ): Int {
            val length = endOffset - startOffset
            // checkCondition calls bq5.l() if endOffset is below startOffset. An empty range
            // returns endOffset and leaves the flags as they were.
            checkCondition(length >= 0)
            if (length == 0) {
                return endOffset
            }
            // These three checks finish a code begun in the previous buffer. Flag 0 means it ended
            // with all of 0, 0, 1; flag 1 that it ended with 0, 0 and needs a 1 here; flag 2 that
            // it ended with 0 and needs 0, 1. Each returns where the code began and clears the
            // flags.
            if (prefixFlags[0]) {
                resetFlags(prefixFlags)
                return startOffset - 3
            }
            if (length > 1 && prefixFlags[1] && data[startOffset].toInt() == 1) {
                resetFlags(prefixFlags)
                return startOffset - 2
            }
            if (length > 2 && prefixFlags[2] && data[startOffset].toInt() == 0 && data[startOffset + 1].toInt() == 1) {
                resetFlags(prefixFlags)
                return startOffset - 1
            }
            // Steps three bytes at a time and tests only the last byte of each window. Every byte
            // of a start code is 0 or 1 (the 0xfe mask), so a stride of 3 always lands on one of
            // them. For 5, 0, 0, 1, 7 from 0 to 5: i=2 sees 0 but 5, 0, 0 fails, so i moves to 3,
            // where 0, 0, 1 matches and 1 is returned.
            val limit = endOffset - 1
            var i = startOffset + 2
            while (i < limit) {
                val value = data[i]
                if ((value.toInt() and 0xfe) == 0) {
                    val start = i - 2
                    if (data[start].toInt() == 0 && data[i - 1].toInt() == 0 && value.toInt() == 1) {
                        resetFlags(prefixFlags)
                        return start
                    }
                    // Backing up two and then adding three advances by one, so the byte right
                    // after a 0 or 1 is checked next instead of being skipped.
                    i -= 2
                }
                i += 3
            }
            // No code was found, so the tail bytes are saved into the flags for the next call. A
            // code whose 1 is the last byte is recorded in flag 0 and reported by the next call as
            // startOffset - 3. Short buffers fall back on the old flags; for example, a one-byte
            // buffer holding 1 sets flag 0 only if flag 1 was already set.
            prefixFlags[0] =
                if (length > 2) {
                    data[endOffset - 3].toInt() == 0 && data[endOffset - 2].toInt() == 0 && data[limit].toInt() == 1
                } else {
                    if (length == 2) {
                        prefixFlags[2] && data[endOffset - 2].toInt() == 0 && data[limit].toInt() == 1
                    } else {
                        prefixFlags[1] && data[limit].toInt() == 1
                    }
                }
            prefixFlags[1] =
                if (length > 1) {
                    data[endOffset - 2].toInt() == 0 && data[limit].toInt() == 0
                } else {
                    prefixFlags[2] && data[limit].toInt() == 0
                }
            // Flag 2 depends only on whether the last byte is 0.
            prefixFlags[2] = data[limit].toInt() == 0
            return endOffset
        }

        /**
         * Climbs J() until it returns null. If that top node is a re3, its k links are followed to
         * the last one; any other type is returned as it was found.
         */
        @JvmStatic
        fun findLastNode(coordinates: qo2): qo2 {
            var current = coordinates
            var parent = current.J()
            while (parent != null) {
                current = parent
                parent = current.J()
            }
            var node = current as? re3 ?: return current
            var wrappedBy = node.k
            while (wrappedBy != null) {
                node = wrappedBy
                wrappedBy = node.k
            }
            return node
        }

        /**
         * Asks the outermost coordinates from findLastNode for the bounds of node.h through v,
         * with false as the flag. A node without h gets l04.e.
         */
        @JvmStatic
        fun getBoundsInRoot(node: lp1): l04 {
            val coordinator = node.h
            if (coordinator != null) {
                return findLastNode(coordinator).v(coordinator, false)
            }
            return l04.e
        }

        /**
         * Fills seven bytes of buffer.a after C(7): four constant bytes, then size as a big-endian
         * 24-bit value. Only the low 24 bits are kept, so size 0x012345 gives 0x01, 0x23, 0x45,
         * and sizes of 16,777,216 or more wrap.
         */
        @JvmStatic
        fun writeAdtsHeader(size: Int, buffer: sm3) {
            buffer.C(7)
            val data: ByteArray = buffer.a
            data[0] = (-84).toByte()
            data[1] = 64.toByte()
            data[2] = (-1).toByte()
            data[3] = (-1).toByte()
            data[4] = (size shr 16 and 0xff).toByte()
            data[5] = (size shr 8 and 0xff).toByte()
            data[6] = (size and 0xff).toByte()
        }

        /**
         * Uses the same stack walk as findFirstChildOfKind, but without recursion. It returns the
         * first flagged lp1 whose own a_4.m is set and whose B0() ordinal is 0, 1 or 2. An lp1
         * that fails this test moves the walk to the next saved branch. A starting node whose
         * a_4.m is false yields null at once.
         */
        @JvmStatic
        fun findAttachedChild(node: lp1): lp1? {
            val root = node.a_4
            val attached = root.m
            if (attached) {
                if (!attached) {
                    v23.r("visitChildren called on an unattached node")
                    return null
                }
                val stack = ob3(arrayOfNulls<v83>(16))
                val child = root.f
                if (child == null) {
                    vw0.a(stack, root)
                } else {
                    stack.b(child)
                }
                while (stack.k()) {
                    var current: v83? = stack.m(stack.c - 1) as v83
                    if ((current!!.d and 0x400) == 0) {
                        vw0.a(stack, current)
                        continue
                    }
                    while (current != null) {
                        if ((current.c_3 and 0x400) != 0) {
                            var branches: ob3? = null
                            inner@ while (current != null) {
                                if (current is lp1) {
                                    if (current.a_4.m) {
                                        val ordinal = current.B0().ordinal
                                        if (ordinal == 0 || ordinal == 1 || ordinal == 2) {
                                            return current
                                        }
                                    }
                                } else if ((current.c_3 and 0x400) != 0 && current is u11) {
                                    var delegate: v83? = current.o
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.c_3 and 0x400) != 0) {
                                            if (++count == 1) {
                                                current = delegate
                                            } else {
                                                if (branches == null) {
                                                    branches = ob3(arrayOfNulls<v83>(16))
                                                }
                                                if (current != null) {
                                                    branches.b(current)
                                                    current = null
                                                }
                                                branches.b(delegate)
                                            }
                                        }
                                        delegate = delegate.f
                                    }
                                    if (count == 1) {
                                        continue@inner
                                    }
                                }
                                current = vw0.b(branches)
                            }
                            break
                        }
                        current = current.f
                    }
                }
            }
            return null
        }

        /**
         * Halves xg3.c applied to the gm5.d pair built from zk4.d(size) and zk4.b(size). With
         * addPadding, density.d0(10f) is added to that half.
         */
        @JvmStatic
        fun computeElevationOffset(density: fp2, addPadding: Boolean, size: Long): Float {
            val radius = xg3.c(gm5.d(zk4.d(size), zk4.b(size))) / 2.0f
            return if (addPadding) {
                density.d0(10.0f) + radius
            } else {
                radius
            }
        }

        /**
         * Prefixes "TRuntime." and, below API 26, cuts the result to 23 characters, the tag length
         * the platform accepts there. The prefix uses 9 characters, so only 14 of str remain:
         * "NetworkRequestHandler" becomes "TRuntime.NetworkRequest".
         */
        @JvmStatic
        fun makeLogTag(str: String): String {
            return if (Build.VERSION.SDK_INT < 26) {
                val str2 = "TRuntime.$str"

                if (str2.length > 23) {
                    str2.substring(0, 23)
                } else {
                    str2
                }
            } else {
                "TRuntime.$str"
            }
        }

        /**
         * Returns true only when node.h and its i are present at both reads and i reports both C()
         * and B(). Any missing piece gives false.
         */
        @JvmStatic
        fun isLayoutAttached(node: lp1): Boolean {
            val coordinator = node.h
            if (coordinator != null) {
                val layoutNode = coordinator.i
                if (layoutNode != null && layoutNode.C()) {
                    val coordinator1 = node.h
                    if (coordinator1 != null) {
                        val layoutNode1 = coordinator1.i
                        if (layoutNode1 != null && layoutNode1.B()) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        /**
         * Runs the theme check and then the text-appearance check before obtaining the attributes,
         * so a misconfigured theme is reported before any value is read. The caller owns the
         * returned TypedArray and must recycle it.
         */
        @JvmStatic
        fun obtainValidatedAttributes(context: Context, attributeSet: AttributeSet?, iArr: IntArray, i: Int, i2: Int, vararg iArr2: Int): TypedArray {
            checkMaterialTheme(context, attributeSet, i, i2)
            checkTextAppearance(context, attributeSet, iArr, i, i2, *iArr2)
            return context.obtainStyledAttributes(attributeSet, iArr, i, i2)
        }

        /**
         * Reads a sync-frame header and returns c3(sampleRate, totalSize, sampleCount). The calls
         * follow the header's field order, so each one, including those whose result is discarded,
         * has to stay in place.
         */
        @JvmStatic
        fun parseAc3SyncFrame(bits: g80): c3 {
            val syncWord = bits.i(16)
            // A size field of 65535 is an escape: the real size follows in 24 bits, and the header
            // counts 7 bytes instead of 4. Size 1000 with sync word 44097 gives 1000 + 4 + 2 =
            // 1006.
            var frameSize = bits.i(16)
            val headerSize: Int
            if (frameSize == 65535) {
                frameSize = bits.i(24)
                headerSize = 7
            } else {
                headerSize = 4
            }
            var totalSize = frameSize + headerSize
            if (syncWord == 44097) {
                totalSize += 2 // CRC
            }
            // A 2-bit value of 3 is extended by further 2-bit groups for as long as the flag after
            // each group is set.
            if (bits.i(2) == 3) {
                do {
                    bits.i(2)
                } while (bits.h())
            }
            val sequenceCounter = bits.i(10)
            if (bits.h() && bits.i(3) > 0) {
                bits.s(2)
            }
            // Only two rates are possible, and this flag picks 48000 over 44100.
            val sampleRate = if (bits.h()) 48000 else 44100
            val frameRateIndex = bits.i(4)
            var sampleCount = 0
            // At 44100 only frame-rate index 13 yields a count. At 48000 any index below 14 uses
            // the table, and the sequence counter modulo 5 adds one sample on some frames: index 3
            // with counter 6 (6 % 5 = 1) gives 1601 + 1 = 1602. Every other combination leaves
            // sampleCount at 0.
            if (sampleRate == 44100 && frameRateIndex == 13) {
                sampleCount = SAMPLING_RATE_TABLE[frameRateIndex]
            } else if (sampleRate == 48000 && frameRateIndex < 14) {
                sampleCount = SAMPLING_RATE_TABLE[frameRateIndex]
                when (sequenceCounter % 5) {
                    1, 3 -> if (frameRateIndex == 3 || frameRateIndex == 8) {
                        sampleCount++
                    }
                    2 -> if (frameRateIndex == 8 || frameRateIndex == 11) {
                        sampleCount++
                    }
                    4 -> if (frameRateIndex == 3 || frameRateIndex == 8 || frameRateIndex == 11) {
                        sampleCount++
                    }
                }
            }
            return c3(sampleRate, totalSize, sampleCount)
        }

        /**
         * Parses an HEVC-style sequence parameter set, with profile space, tier flag, 32
         * compatibility flags, sub-layers and short-term reference picture sets. The reader starts
         * two bytes past startOffset, beyond the two-byte NAL header, and stops at limit. Each
         * call matches one syntax element in bitstream order, so removing or reordering any call
         * shifts every later field.
         */
        @JvmStatic
        fun parseH264Sps(startOffset: Int, limit: Int, data: ByteArray): bc3 {
            val bitArray = g80(data, startOffset + 2, limit)
            // Passes over the 4-bit parameter-set id, takes the 3-bit sub-layer count minus one,
            // then passes over one flag before the profile data.
            bitArray.s(4)
            val maxSubLayersMinus1 = bitArray.i(3)
            bitArray.r()
            val profileSpace = bitArray.i(2)
            val tierFlag = bitArray.h()
            val profileIdc = bitArray.i(5)
            var compatibilityFlags = 0
            // Bit i of compatibilityFlags comes from the i-th flag read, so the first flag lands
            // in bit 0.
            for (i in 0 until 32) {
                if (bitArray.h()) {
                    compatibilityFlags = compatibilityFlags or (1 shl i)
                }
            }
            val constraintBytes = IntArray(6)
            for (i in 0 until 6) {
                constraintBytes[i] = bitArray.i(8)
            }
            val levelIdc = bitArray.i(8)
            // Each sub-layer with profile data adds 89 bits to skip, and each with level data adds
            // 8. When max_sub_layers_minus1 is above 0, the remaining slots up to eight are padded
            // at 2 bits each: a value of 2 skips (8 - 2) × 2 = 12 bits.
            var toSkip = 0
            for (i in 0 until maxSubLayersMinus1) {
                if (bitArray.h()) {
                    toSkip += 89
                }
                if (bitArray.h()) {
                    toSkip += 8
                }
            }
            bitArray.s(toSkip)
            if (maxSubLayersMinus1 > 0) {
                bitArray.s((8 - maxSubLayersMinus1) * 2)
            }
            bitArray.l()
            val chromaFormatIdc = bitArray.l()
            // Chroma format 3 carries an extra flag, which is passed over.
            if (chromaFormatIdc == 3) {
                bitArray.r()
            }
            var width = bitArray.l()
            var height = bitArray.l()
            // The conformance window shrinks the coded size. Horizontal offsets count 2 pixels for
            // chroma formats 1 and 2, and vertical offsets count 2 only for format 1. So 1920 ×
            // 1088 in format 1 with a bottom offset of 4 becomes 1920 × 1080.
            if (bitArray.h()) {
                val left = bitArray.l()
                val right = bitArray.l()
                val top = bitArray.l()
                val bottom = bitArray.l()
                width -= (left + right) * (if (chromaFormatIdc != 1 && chromaFormatIdc != 2) 1 else 2)
                height -= (top + bottom) * (if (chromaFormatIdc == 1) 2 else 1)
            }
            // log2MaxPicOrderCntLsbMinus4 is kept because the long-term list later skips that many
            // bits plus 5 per entry.
            val bitDepthLumaMinus8 = bitArray.l()
            val bitDepthChromaMinus8 = bitArray.l()
            val log2MaxPicOrderCntLsbMinus4 = bitArray.l()
            // When the flag is set, ordering info is present for every sub-layer from 0 to
            // max_sub_layers_minus1. Otherwise it is present only for the last one, so the loop
            // runs once.
            for (i in (if (bitArray.h()) 0 else maxSubLayersMinus1)..maxSubLayersMinus1) {
                bitArray.l()
                bitArray.l()
                bitArray.l()
            }
            // Six values between the ordering info and the scaling-list flags are passed over in
            // order.
            bitArray.l()
            bitArray.l()
            bitArray.l()
            bitArray.l()
            bitArray.l()
            bitArray.l()
            // scaling list data
            if (bitArray.h() && bitArray.h()) {
                // Both preceding flags must be set for scaling data to follow. Each of the four
                // size groups has six matrices, except group 3, which steps by 3 and visits only 0
                // and 3. A matrix whose prediction flag is clear holds one value. Otherwise it
                // holds min(64, 2^(4 + 2·sizeId)) coefficients, which is 16 for size 0 and 64
                // after that, plus a DC value for groups 2 and 3.
                for (sizeId in 0 until 4) {
                    var matrixId = 0
                    while (matrixId < 6) {
                        if (!bitArray.h()) {
                            bitArray.l()
                        } else {
                            val coefficientCount = Math.min(64, 1 shl ((sizeId shl 1) + 4))
                            if (sizeId > 1) {
                                bitArray.m()
                            }
                            for (k in 0 until coefficientCount) {
                                bitArray.m()
                            }
                        }
                        matrixId += if (sizeId == 3) 3 else 1
                    }
                }
            }
            // Two flags come first. If the PCM flag is set, 8 bits, two values and one flag
            // follow, and all are passed over.
            bitArray.s(2)
            if (bitArray.h()) {
                bitArray.s(8)
                bitArray.l()
                bitArray.l()
                bitArray.r()
            }
            // short-term reference picture sets
            val numShortTermRefPicSets = bitArray.l()
            // The -1 starting counts are never read. Set 0 cannot take the predicted branch
            // because of the index check, so it always assigns both counts explicitly.
            var negativeDeltas = IntArray(0)
            var positiveDeltas = IntArray(0)
            var colorSpace = -1
            var numPositive = -1
            var numNegative = -1
            for (index in 0 until numShortTermRefPicSets) {
                val negativeCount: Int
                // A set prediction flag derives this set from the previous one. deltaRps is (1 -
                // 2·sign) × (magnitude + 1), so sign 1 with magnitude 0 gives -1. There is one
                // kept/dropped entry per previous delta plus one for the previous picture itself,
                // which makes numNegative + numPositive + 1 entries.
                if (index != 0 && bitArray.h()) {
                    val total = numNegative + numPositive
                    val deltaRps = (1 - (if (bitArray.h()) 1 else 0) * 2) * (bitArray.l() + 1)
                    val size = total + 1
                    val used = BooleanArray(size)
                    for (j in 0..total) {
                        if (!bitArray.h()) {
                            used[j] = bitArray.h()
                        } else {
                            used[j] = true
                        }
                    }
                    val negative = IntArray(size)
                    val positive = IntArray(size)
                    var negativeIndex = 0
                    // New negatives are the shifted deltas that end up below zero, collected from
                    // the old positives reversed, then deltaRps itself, then the old negatives, so
                    // nearest comes first. Old negatives [-1] with no positives, deltaRps -1 and
                    // everything kept give [-1, -2].
                    for (j in numPositive - 1 downTo 0) {
                        val delta = positiveDeltas[j] + deltaRps
                        if (delta < 0 && used[numNegative + j]) {
                            negative[negativeIndex] = delta
                            negativeIndex++
                        }
                    }
                    if (deltaRps < 0 && used[total]) {
                        negative[negativeIndex] = deltaRps
                        negativeIndex++
                    }
                    for (j in 0 until numNegative) {
                        val delta = negativeDeltas[j] + deltaRps
                        if (delta < 0 && used[j]) {
                            negative[negativeIndex] = delta
                            negativeIndex++
                        }
                    }
                    val newNegative = Arrays.copyOf(negative, negativeIndex)
                    // Positives mirror that pass, taking the old negatives reversed, then
                    // deltaRps, then the old positives, and keeping only results above zero.
                    var positiveIndex = 0
                    for (j in numNegative - 1 downTo 0) {
                        val delta = negativeDeltas[j] + deltaRps
                        if (delta > 0 && used[j]) {
                            positive[positiveIndex] = delta
                            positiveIndex++
                        }
                    }
                    if (deltaRps > 0 && used[total]) {
                        positive[positiveIndex] = deltaRps
                        positiveIndex++
                    }
                    for (j in 0 until numPositive) {
                        val delta = positiveDeltas[j] + deltaRps
                        if (delta > 0 && used[numNegative + j]) {
                            positive[positiveIndex] = delta
                            positiveIndex++
                        }
                    }
                    positiveDeltas = Arrays.copyOf(positive, positiveIndex)
                    negativeDeltas = newNegative
                    numPositive = positiveIndex
                    negativeCount = negativeIndex
                } else {
                    // Explicit sets store deltas cumulatively: negatives step down from 0 and
                    // positives step up, and the flag after each value is passed over. Reading 0
                    // and 1 for two negatives gives -1 and -3.
                    negativeCount = bitArray.l()
                    numPositive = bitArray.l()
                    negativeDeltas = IntArray(negativeCount)
                    for (j in 0 until negativeCount) {
                        negativeDeltas[j] = (if (j > 0) negativeDeltas[j - 1] else 0) - (bitArray.l() + 1)
                        bitArray.r()
                    }
                    positiveDeltas = IntArray(numPositive)
                    for (j in 0 until numPositive) {
                        val previous = if (j > 0) positiveDeltas[j - 1] else 0
                        positiveDeltas[j] = bitArray.l() + 1 + previous
                        bitArray.r()
                    }
                }
                numNegative = negativeCount
            }
            // Each long-term entry takes log2MaxPicOrderCntLsbMinus4 + 4 bits of order count plus
            // one flag, hence the + 5.
            if (bitArray.h()) {
                val numLongTermRefPics = bitArray.l()
                for (j in 0 until numLongTermRefPics) {
                    bitArray.s(log2MaxPicOrderCntLsbMinus4 + 5)
                }
            }
            // colorRange starts at 2 and becomes 1 when the range flag is set. Both it and
            // colorTransfer drop to -1 when the VUI or its signal-type block is absent.
            var colorRange = 2
            bitArray.s(2)
            val vuiPresent = bitArray.h()
            var pixelWidthHeightRatio = 1.0f
            val colorTransfer: Int
            if (vuiPresent) {
                if (bitArray.h()) {
                    val aspectRatioIdc = bitArray.i(8)
                    // aspect_ratio_idc 255 carries an explicit pair, which is used only when both
                    // parts are non-zero. Values 0 to 16 index PIXEL_ASPECT_RATIOS, and any other
                    // value keeps 1.0 and is passed to sg2.k.
                    if (aspectRatioIdc == 255) {
                        val sarWidth = bitArray.i(16)
                        val sarHeight = bitArray.i(16)
                        if (sarWidth != 0 && sarHeight != 0) {
                            pixelWidthHeightRatio = sarWidth.toFloat() / sarHeight
                        }
                    } else if (aspectRatioIdc < 17) {
                        pixelWidthHeightRatio = PIXEL_ASPECT_RATIOS[aspectRatioIdc]
                    } else {
                        sg2.k(aspectRatioIdc, "Unexpected aspect_ratio_idc value: ", "NalUnitUtil")
                    }
                }
                if (bitArray.h()) {
                    bitArray.r()
                }
                if (bitArray.h()) {
                    bitArray.s(3)
                    if (bitArray.h()) {
                        colorRange = 1
                    }
                    if (bitArray.h()) {
                        val colourPrimaries = bitArray.i(8)
                        val transferCharacteristics = bitArray.i(8)
                        bitArray.s(8)
                        // colorSpace and colorTransfer come from sd0.b and sd0.c applied to the
                        // first two 8-bit codes; the third code is passed over.
                        colorSpace = sd0.b(colourPrimaries)
                        colorTransfer = sd0.c(transferCharacteristics)
                    } else {
                        colorTransfer = -1
                    }
                } else {
                    colorRange = -1
                    colorTransfer = -1
                }
                if (bitArray.h()) {
                    bitArray.l()
                    bitArray.l()
                }
                bitArray.r()
                // When this last flag is set the height is doubled, so 540 becomes 1080.
                height = if (bitArray.h()) height * 2 else height
            } else {
                colorTransfer = -1
                colorRange = -1
            }
            return bc3(profileSpace, tierFlag, profileIdc, compatibilityFlags, bitDepthLumaMinus8, bitDepthChromaMinus8, constraintBytes, levelIdc, width, height, pixelWidthHeightRatio, colorSpace, colorRange, colorTransfer)
        }

        /**
         * Parses an H.264 sequence parameter set from one byte past startOffset, beyond the NAL
         * header byte, up to limit. It returns size, aspect ratio, bit depths, frame-numbering and
         * colour data in a dc3.
         */
        @JvmStatic
        fun parseAvcSpsFull(startOffset: Int, limit: Int, data: ByteArray): dc3 {
            val bitArray = g80(data, startOffset + 1, limit)
            val profileIdc = bitArray.i(8)
            val constraintsFlags = bitArray.i(8)
            val levelIdc = bitArray.i(8)
            val seqParameterSetId = bitArray.l()
            val chromaFormatIdc: Int
            val bitDepthLumaMinus8: Int
            val bitDepthChromaMinus8: Int
            val separateColorPlane: Boolean
            // Only the listed profiles carry chroma format, bit depth and scaling-matrix fields.
            // All others assume chroma format 1 and bit-depth offsets of 0, with no separate
            // colour planes.
            if (profileIdc != 100 && profileIdc != 110 && profileIdc != 122 && profileIdc != 244 && profileIdc != 44 && profileIdc != 83 && profileIdc != 86 && profileIdc != 118
                && profileIdc != 128 && profileIdc != 138) {
                chromaFormatIdc = 1
                bitDepthLumaMinus8 = 0
                bitDepthChromaMinus8 = 0
                separateColorPlane = false
            } else {
                chromaFormatIdc = bitArray.l()
                separateColorPlane = if (chromaFormatIdc == 3) bitArray.h() else false
                bitDepthLumaMinus8 = bitArray.l()
                bitDepthChromaMinus8 = bitArray.l()
                bitArray.r()
                // scaling matrices
                if (bitArray.h()) {
                    // The scaling matrices are only stepped over. There are 8 lists, or 12 for
                    // chroma format 3; the first six have 16 entries and the rest 64. Once
                    // nextScale reaches 0 no more deltas are read for that list. The + 256 keeps
                    // the sum non-negative before the modulo, so lastScale 8 with delta -8 gives
                    // 0.
                    val listCount = if (chromaFormatIdc != 3) 8 else 12
                    for (i in 0 until listCount) {
                        if (bitArray.h()) {
                            val listSize = if (i < 6) 16 else 64
                            var nextScale = 8
                            var lastScale = 8
                            for (j in 0 until listSize) {
                                if (nextScale != 0) {
                                    nextScale = (bitArray.m() + lastScale + 256) % 256
                                }
                                if (nextScale != 0) {
                                    lastScale = nextScale
                                }
                            }
                        }
                    }
                }
            }
            // The stored value is the field plus 4, so a field of 0 means 4 bits.
            val log2MaxFrameNum = bitArray.l() + 4
            val picOrderCntType = bitArray.l()
            val log2MaxPicOrderCntLsb: Int
            val deltaPicOrderAlwaysZero: Boolean
            // Order-count type 0 stores its lsb length plus 4. Type 1 takes the always-zero flag,
            // two signed offsets and one value per frame in the cycle. Other types have no extra
            // fields, which leaves the results at 0 and false.
            if (picOrderCntType == 0) {
                log2MaxPicOrderCntLsb = bitArray.l() + 4
                deltaPicOrderAlwaysZero = false
            } else if (picOrderCntType == 1) {
                deltaPicOrderAlwaysZero = bitArray.h()
                bitArray.m()
                bitArray.m()
                val numRefFramesInPicOrderCntCycle = bitArray.l().toLong()
                var i = 0
                while (i < numRefFramesInPicOrderCntCycle) {
                    bitArray.l()
                    i++
                }
                log2MaxPicOrderCntLsb = 0
            } else {
                log2MaxPicOrderCntLsb = 0
                deltaPicOrderAlwaysZero = false
            }
            // Passes over the reference-frame count and the flag after it, before the picture
            // size.
            bitArray.l()
            bitArray.r()
            val picWidthInMbs = bitArray.l() + 1
            val picHeightInMapUnits = bitArray.l() + 1
            var cropUnitX = 1
            // frameMbsOnlyFlag 0 doubles the frame height through cropUnitY = 2 - flag, which also
            // feeds the height. 1920 × 1080 is coded as 120 × 68 macroblocks, which is 1920 × 1088
            // with frame-only coding.
            val frameMbsOnlyFlag = if (bitArray.h()) 1 else 0
            var cropUnitY = 2 - frameMbsOnlyFlag
            val frameHeightInMbs = picHeightInMapUnits * cropUnitY
            // An extra flag is present only when the frame-only flag is clear.
            if (frameMbsOnlyFlag == 0) {
                bitArray.r()
            }
            bitArray.r()
            var width = picWidthInMbs * 16
            var height = frameHeightInMbs * 16
            var colorRange = 2
            // Crop units are 1 × (2 - frameMbsOnly) for monochrome. Otherwise the horizontal unit
            // is 2 except for format 3, and the vertical unit doubles for format 1. With format 1,
            // frame-only coding and a bottom crop of 4, the height drops by 4 × 2 = 8, from 1088
            // to 1080.
            if (bitArray.h()) {
                val cropLeft = bitArray.l()
                val cropRight = bitArray.l()
                val cropTop = bitArray.l()
                val cropBottom = bitArray.l()
                if (chromaFormatIdc != 0) {
                    if (chromaFormatIdc != 3) {
                        cropUnitX = 2
                    }
                    cropUnitY *= if (chromaFormatIdc == 1) 2 else 1
                }
                width -= (cropLeft + cropRight) * cropUnitX
                height -= (cropTop + cropBottom) * cropUnitY
            }
            var pixelWidthHeightRatio = 1.0f
            val colorTransfer: Int
            val colorSpace: Int
            // This VUI block follows the one in parseH264Sps, except that colorSpace is set to -1
            // explicitly on each path without colour codes.
            if (bitArray.h()) {
                if (bitArray.h()) {
                    val aspectRatioIdc = bitArray.i(8)
                    if (aspectRatioIdc == 255) {
                        val sarWidth = bitArray.i(16)
                        val sarHeight = bitArray.i(16)
                        if (sarWidth != 0 && sarHeight != 0) {
                            pixelWidthHeightRatio = sarWidth.toFloat() / sarHeight
                        }
                    } else if (aspectRatioIdc < 17) {
                        pixelWidthHeightRatio = PIXEL_ASPECT_RATIOS[aspectRatioIdc]
                    } else {
                        sg2.k(aspectRatioIdc, "Unexpected aspect_ratio_idc value: ", "NalUnitUtil")
                    }
                }
                if (bitArray.h()) {
                    bitArray.r()
                }
                if (bitArray.h()) {
                    bitArray.s(3)
                    if (bitArray.h()) {
                        colorRange = 1
                    }
                    if (bitArray.h()) {
                        val colourPrimaries = bitArray.i(8)
                        val transferCharacteristics = bitArray.i(8)
                        bitArray.s(8)
                        colorSpace = sd0.b(colourPrimaries)
                        colorTransfer = sd0.c(transferCharacteristics)
                    } else {
                        colorSpace = -1
                        colorTransfer = -1
                    }
                } else {
                    colorSpace = -1
                    colorRange = -1
                    colorTransfer = -1
                }
            } else {
                colorSpace = -1
                colorRange = -1
                colorTransfer = -1
            }
            return dc3(profileIdc, constraintsFlags, levelIdc, seqParameterSetId, width, height, pixelWidthHeightRatio, bitDepthLumaMinus8, bitDepthChromaMinus8, separateColorPlane, frameMbsOnlyFlag != 0, log2MaxFrameNum, picOrderCntType, log2MaxPicOrderCntLsb, deltaPicOrderAlwaysZero, colorSpace, colorRange, colorTransfer)
        }

        /**
         * Passes the xg3.b offset to N on the given coordinates and returns the packed Long it
         * gives back.
         */
        @JvmStatic
        fun positionInRoot(coordinates: qo2): Long {
            return coordinates.N(xg3.b)
        }

        /**
         * Repeats until index lies strictly between reader.t and reader.s, or both t and index are
         * 0. Each round calls B(), passes n() of the new t and the b groups to ze0.j, calls
         * writer.F() when that returns true, and then calls h().
         */
        @JvmStatic
        fun advanceUntil(
            reader: pl4,
            writer: p33,
            index: Int
        ) {
            while (true) {
                val t = reader.t
                if (index > t && index < reader.s || t == 0 && index == 0) {
                    return
                }
                reader.B()
                val current = reader.t
                val groups = reader.b
                if (ze0.j(reader.n(current), groups)) {
                    writer.F()
                }
                reader.h()
            }
        }

        /**
         * Returns the 33-bit clock base from the transport-stream packet at position when its
         * header carries pid. It returns -9223372036854775807 (Long.MIN_VALUE + 1) when the packet
         * is too short, flagged as errored, for another pid, or without a clock value in its
         * adaptation field.
         */
        @JvmStatic
        fun readPcrTimestamp(
            packet: sm3,
            position: Int,
            pid: Int
        ): Long {
            packet.F(position)
            if (packet.a() < 5) {
                return -9223372036854775807L
            }

            val header = packet.g()
            if ((0x800000 and header) != 0) { // transport error indicator
                return -9223372036854775807L
            }
            // The pid occupies bits 8 to 20 of the header: 0x1fff00 isolates those 13 bits, and
            // the shift moves them down.
            if (((0x1fff00 and header) shr 8) != pid) { // pid
                return -9223372036854775807L
            }

            // adaptation field present, long enough, with the PCR flag set
            if ((header and 0x20) != 0 && packet.u() >= 7 && packet.a() >= 7 && (packet.u() and 0x10) == 16) {
                // The base spans bits 0 to 32. Four whole bytes fill bits 32 down to 1, and the
                // top bit of the fifth byte becomes bit 0. Bytes 0, 0, 0, 1, 0x80 give (1 shl 1)
                // or 1 = 3.
                val bArr = ByteArray(6)
                packet.e(bArr, 0, 6)
                return ((bArr[0].toLong() and 0xffL) shl 25) or
                        ((bArr[1].toLong() and 0xffL) shl 17) or
                        ((bArr[2].toLong() and 0xffL) shl 9) or
                        ((bArr[3].toLong() and 0xffL) shl 1) or
                        ((bArr[4].toLong() and 0xffL) shr 7)
            }

            return -9223372036854775807L
        }

        /**
         * Resolves a stateful colour list against the layout's drawable state followed by the
         * button's, then tints a mutated drawable with that one colour. A null or non-stateful
         * list, or a button without a drawable, leaves the icon as it is.
         */
        @JvmStatic
        fun tintEndIcon(layout: TextInputLayout, button: CheckableImageButton, list: ColorStateList?) {
            val drawable = button.drawable
            if (button.drawable != null && list != null && list.isStateful) {
                val layoutDrawableState = layout.drawableState
                val drawableState = button.drawableState
                val length = layoutDrawableState.size
                // Builds the merged state: copyOf pads the layout's states with zeros, and
                // arraycopy writes the button's states into that tail, so [a, b] and [c] become
                // [a, b, c].
                val mergedState = Arrays.copyOf(layoutDrawableState, layoutDrawableState.size + drawableState.size)
                System.arraycopy(drawableState, 0, mergedState, length, drawableState.size)
                val color = list.getColorForState(mergedState, list.defaultColor)
                // mutate() gives this button its own drawable state, so the tint is not shared
                // with other users of the same resource.
                val drawableMutate = drawable.mutate()
                n71.h(drawableMutate, ColorStateList.valueOf(color))
                button.setImageDrawable(drawableMutate)
            }
        }

        /**
         * Returns true when there is nothing to compare (e12 null or its a() false), when both are
         * the same object, or when their c fields are equal. The checks run in that order and stop
         * at the first true.
         */
        @JvmStatic
        fun isSameRequest(e12: e04?, e22: e04): Boolean {
            return e12 == null || !e12.a() || e12 == e22 || e12.c == e22.c
        }

        /**
         * The button is focusable when bc5.a reports it clickable or a long-click listener is
         * given. Clickable and pressable follow bc5.a alone, long-clickable follows the listener,
         * and cc5.s gets 1 when focusable and 2 otherwise.
         */
        @JvmStatic
        fun updateClickableState(imageView: CheckableImageButton, onLongClickListener: View.OnLongClickListener?) {
            val zIsClickable = bc5.a(imageView)
            val z = onLongClickListener != null
            val zZ = zIsClickable || z
            imageView.setFocusable(zZ)
            imageView.setClickable(zIsClickable)
            imageView.setPressable(zIsClickable)
            imageView.setLongClickable(z)
            cc5.s(imageView, if (!zZ) 2 else 1)
        }

        /**
         * Copies e and the card's compat-padding and corner-overlap settings into the w64
         * background. The background is refreshed through b(null) and invalidateSelf only when one
         * of the three differs, and then the padding is set through ok1.x.
         */
        @JvmStatic
        fun updateCardPadding(ok1: ok, e: Float) {

            val aok1 = ok1.b as w64
            val cardView = ok1.c as CardView

            val zGetUseCompatPadding = cardView.getUseCompatPadding()
            val zGetPreventCornerOverlap = cardView.getPreventCornerOverlap()
            if (e != aok1.e || aok1.f != zGetUseCompatPadding || aok1.g != zGetPreventCornerOverlap) {
                aok1.e = e
                aok1.f = zGetUseCompatPadding
                aok1.g = zGetPreventCornerOverlap
                aok1.b(null)
                aok1.invalidateSelf()
            }

            // Without compat padding, all four padding values are 0.
            if (!cardView.getUseCompatPadding()) {
                ok1.x(0, 0, 0, 0)
                return
            }

            // The horizontal value is e, plus (1 - x64.a) × a when corner overlap is prevented;
            // the vertical value uses 1.5 × e in the same formula. Both are rounded up: e = 4
            // without overlap prevention gives 4 and 6, and e = 4.2 gives 5 and 7.
            val aok12 = ok1.b as w64
            val dimension = aok12.e
            val dimension2 = aok12.a
            val max: Float
            if (cardView.getPreventCornerOverlap()) {
                max = ((1.0 - x64.a) * dimension2 + dimension).toFloat()
            } else {
                max = dimension
            }

            val iCeil = Math.ceil(max.toDouble()).toInt()
            val iCeil2 =
                Math.ceil((if (cardView.getPreventCornerOverlap()) {
                    ((1.0 - x64.a) * dimension2 + dimension * 1.5f).toFloat()
                } else {
                    dimension * 1.5f
                }).toDouble()).toInt()
            // x receives the horizontal value in the first and third positions and the vertical
            // value in the second and fourth.
            ok1.x(iCeil, iCeil2, iCeil, iCeil2)
        }

        /**
         * Removes each 0x03 that follows two zero bytes in bs[0, i), shifting the remaining bytes
         * left in place, and returns the new length. 00 00 03 01 becomes 00 00 01 and 3 is
         * returned. Bytes from the returned length up to i keep their old values.
         */
        @JvmStatic
        fun removeEmulationPrevention(bs: ByteArray, i: Int): Int {
            synchronized(LOCK) {
                var escapeCount = 0
                var i0 = 0

                while (i0 < i) {
                    // find the next 0x00 0x00 0x03 sequence
                    while (true) {
                        if (i0 < i - 2) {
                            if (bs[i0].toInt() == 0 && bs[i0 + 1].toInt() == 0 && bs[i0 + 2].toInt() == 3) {
                                break
                            }
                            i0++
                        } else {
                            i0 = i
                            break
                        }
                    }

                    if (i0 < i) {
                        // Records the position, then resumes after the 0x03, so 00 00 03 00 00 03
                        // yields escapes at 0 and 3.
                        if (ESCAPE_POSITIONS.size <= escapeCount) {
                            ESCAPE_POSITIONS = Arrays.copyOf(
                                ESCAPE_POSITIONS,
                                ESCAPE_POSITIONS.size * 2
                            )
                        }
                        ESCAPE_POSITIONS[escapeCount] = i0
                        i0 += 3
                        escapeCount++
                    }
                }

                // Compacts the array. For each escape, the bytes before it move down, the two
                // zeros are rewritten, and the read index skips the 0x03. i3 is the write index
                // and i4 the read index, and they drift apart by one per escape.
                val i2 = i - escapeCount
                var i3 = 0
                var i4 = 0

                for (i5 in 0 until escapeCount) {
                    val i6 = ESCAPE_POSITIONS[i5] - i4
                    System.arraycopy(bs, i4, bs, i3, i6)
                    val i7 = i3 + i6
                    bs[i7] = 0
                    i3 = i7 + 2
                    bs[i7 + 1] = 0
                    i4 += i6 + 3
                }

                // Copies the tail after the last escape, whose length is the final size minus the
                // write index.
                System.arraycopy(bs, i4, bs, i3, i2 - i3)
                return i2
            }
        }

        /**
         * Checks the two ids in order and returns an AdError with code 101 for the first one that
         * is null or empty, logging it at error level. A null result means both are present.
         */
        @JvmStatic
        fun validateAdIds(s: String?, s1: String?): AdError? {
            if (TextUtils.isEmpty(s)) {
                val adErrorO = em.o(101,
                    "Missing or invalid ad Unit ID configured for this ad source instance in the AdMob" + " or Ad Manager UI.")
                Log.e("iy", adErrorO.toString())
                return adErrorO
            }

            if (TextUtils.isEmpty(s1)) {
                val adErrorO2 = em.o(101,
                    "Missing or invalid Placement ID configured for this ad source instance in the AdMob" + " or Ad Manager UI.")
                Log.e("iy", adErrorO2.toString())
                return adErrorO2
            }
            return null
        }

        /**
         * Runs validateAdIds first, so its error takes priority. Only after that is an empty third
         * value reported, with code 103 and at warning level.
         */
        @JvmStatic
        fun validateBiddingIds(s: String?, s2: String?, s3: String?): AdError? {
            val adErrorValidateAdIds = validateAdIds(s, s2)
            if (adErrorValidateAdIds != null) {
                return adErrorValidateAdIds
            }

            if (TextUtils.isEmpty(s3)) {
                val adErrorO = em.o(103,
                    "Missing or invalid Mintegral bidding signal in this ad request.")
                Log.w("iy", adErrorO.toString())
                return adErrorO
            }
            return null
        }

        /**
         * Draws a column with a spacer, a centred prompt and another spacer, then a scrolling
         * inner column with one LinkedServiceButton per entry of viewModel.linkedServices. The
         * processing flag and the list are read through h43.t from the view model.
         */
        @JvmStatic
        fun AccountLinkageScreen(modifier: w83, viewModel: AccountLinkageViewModel, composer: ci0, changed: Int) {
            val centerHorizontally = xc0.o
            // The composer must be an ii0, because the cast throws for any other type.
            val ii = composer as ii0
            ii.W(1355960905)
            ii.f(modifier)
            ii.S()
            // Q() is called when bit 1 of changed is set and B() is false; the drawing below runs
            // either way.
            if ((changed and 1) != 0 && !ii.B()) {
                ii.Q()
            }
            ii.s()
            val activity: Activity? = w20.N(ii)
            val typography = ii.k(AppThemeLocals.LocalTypography) as AppTypography
            val linkageDimens = (ii.k(AppThemeLocals.LocalDimens) as AppDimens).values.linkage
            val spacing = linkageDimens.spacing
            // Sends the localized title to ScreenTitleTracker under "TITLE_Text" each time this
            // function runs.
            ScreenTitleTracker.track(LocalizedStrings.get("auth_account_linkage_title", "\uacc4\uc815 \uc5f0\ub3d9"), "TITLE_Text")
            val scrollState = vw0.G(ii)
            val processing = h43.t(viewModel.isProcessing, ii)
            val services = h43.t(viewModel.linkedServices, ii)
            ii.V(-483455358)
            val arrangement = vw0.b
            val alignment = xc0.n
            // je0.a builds the column policy. When O is set, a node comes from vh0.b through m;
            // otherwise j0() is called. Policy and locals then go through zm2.K.
            val columnPolicy = je0.a(arrangement, alignment, ii)
            ii.V(-1323940314)
            val hash = ii.P
            val locals = ii.n()
            val factory = vh0.b
            val content = q20.C(modifier)
            ii.Y()
            if (ii.O) {
                ii.m(factory)
            } else {
                ii.j0()
            }
            val setMeasurePolicy = vh0.e
            zm2.K(ii, columnPolicy, setMeasurePolicy)
            val setLocals = vh0.d
            zm2.K(ii, locals, setLocals)
            val setHash = vh0.f
            // ro0.p is called only when O is set or L() differs from the current hash.
            if (ii.O || ii.L() != hash) {
                ro0.p(hash, ii, hash, setHash)
            }
            ro0.s(ii, content, ii, 0, 2058660585)
            val companion = t83.a
            f95.c(ii, androidx.compose.foundation.layout.c.f(companion, spacing))
            val alignElement = HorizontalAlignElement(centerHorizontally)
            val prompt = LocalizedStrings.get("auth_select_account_link_prompt",
                "\uc5f0\uacb0\ud560 \uacc4\uc815\uc744 \uc120\ud0dd\ud558\uc138\uc694.")
            val titleStyle = typography.title
            hx4.a(prompt, alignElement, 0L, 0L, null, 0L, fv4(3), 0L, 0, false, 0, 0, null, titleStyle, ii, 0, 0, 65020)
            f95.c(ii, androidx.compose.foundation.layout.c.f(companion, spacing))
            val listModifier = vw0.O(androidx.compose.foundation.layout.c.c, scrollState)
            ii.V(-483455358)
            val listPolicy = je0.a(arrangement, alignment, ii)
            ii.V(-1323940314)
            val listHash = ii.P
            val listLocals = ii.n()
            val listContent = q20.C(listModifier)
            ii.Y()
            if (ii.O) {
                ii.m(factory)
            } else {
                ii.j0()
            }
            zm2.K(ii, listPolicy, setMeasurePolicy)
            zm2.K(ii, listLocals, setLocals)
            if (ii.O || ii.L() != listHash) {
                ro0.p(listHash, ii, listHash, setHash)
            }
            ro0.s(ii, listContent, ii, 0, 2058660585)
            ii.V(-2011259985)
            // Each button gets two LinkedServiceClick handlers that differ only in the last
            // argument, 0 for the main click and 1 for the secondary one. All buttons share the
            // same processing value.
            for (service in services.value as List<LinkedServiceItem>) {
                LinkedServiceButton(androidx.compose.foundation.layout.a.h(HorizontalAlignElement(centerHorizontally), 0.0f, 0.0f, 0.0f, linkageDimens.itemSpacing, 7), service,
                    processing.value as Boolean, LinkedServiceClick(viewModel, activity, service, 0), LinkedServiceClick(viewModel, activity, service, 1), ii,
                    64)
            }
            // There is one zo3.u call for each of the two columns opened above.
            zo3.u(ii, false, false, true, false)
            zo3.u(ii, false, false, true, false)
            ii.r(false)
            // When v() returns a scope, its d becomes an AccountLinkageRestart holding the same
            // arguments; a null scope skips this step.
            val scope = ii.v() ?: return
            scope.d = AccountLinkageRestart(modifier, viewModel, changed, 2)
        }

        /**
         * Draws a labelled text field with an animated floating label, a rounded background with a
         * drawn border, optional password masking with a show/hide icon, and an optional error
         * line. focused, passwordVisible and the measured height live in h43.J states created
         * once. Focus loss is reported through onFocusLost and keyboard actions through
         * onImeAction.
         */
        @JvmStatic
        fun InputField(label: String, isPassword: Boolean, value: String, errorMessage: String?, onValueChange: Function1<String, Unit>, focusRequester: fp1,
                       onFocusLost: Function0<Unit>, keyboardOptions: jn2, onImeAction: Function0<Unit>, composer: ci0, changed: Int, defaults: Int) {
            val policy = w24.g
            var password = isPassword
            val ii = composer as ii0
            ii.W(-978265877)
            // Builds the dirty mask in three-bit fields laid out as in bitsForSlot. Each parameter
            // contributes the higher value of its pair (for example 4 for label) when the f, g or
            // h check returns true, and the lower value (2) otherwise.
            var dirty = changed or (if (ii.f(label)) 4 else 2)
            val passwordDefault = defaults and 2
            // Bit 2 of defaults means isPassword was not supplied. Its field gets 0x30, and
            // password is later forced to false.
            if (passwordDefault != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x70) == 0) {
                dirty = dirty or (if (ii.g(password)) 32 else 16)
            }
            val dirtyAll = dirty or (if (ii.f(value)) 256 else 128) or (if (ii.f(errorMessage)) 2048 else 1024) or (if (ii.h(onValueChange)) 16384 else 8192) or
                    (if (ii.f(focusRequester)) 131072 else 65536) or (if (ii.h(onFocusLost)) 1048576 else 524288) or
                    (if (ii.h(onImeAction)) 67108864 else 33554432)
            // The body is skipped through Q() only when the masked value equals 38347922 and D()
            // is true; otherwise everything below runs.
            if ((0xb6db6db and dirtyAll) == 38347922 && ii.D()) {
                ii.Q()
            } else {
                ii.S()
                if ((changed and 1) != 0 && !ii.B()) {
                    ii.Q()
                } else if (passwordDefault != 0) {
                    password = false
                }
                ii.s()
                val localDensity = xi0.e
                val density = ii.k(localDensity) as m21
                val dimens = ii.k(AppThemeLocals.LocalDimens) as AppDimens
                val typography = ii.k(AppThemeLocals.LocalTypography) as AppTypography
                val colors = ii.k(AppThemeLocals.LocalColors) as AppColors
                ii.V(-492369756)
                // Each state slot follows the same rule. If L() returns the ai0.a marker, a new
                // h43.J state (false, false, then a zero z51 height) is built and handed to g0;
                // otherwise the stored object is cast and reused.
                var focusedSlot = ii.L()
                val empty = ai0.a
                if (focusedSlot == empty) {
                    focusedSlot = h43.J(false, policy)
                    ii.g0(focusedSlot)
                }
                ii.r(false)
                val focused = focusedSlot as jb3
                ii.V(-492369756)
                var visibleSlot = ii.L()
                if (visibleSlot == empty) {
                    visibleSlot = h43.J(false, policy)
                    ii.g0(visibleSlot)
                }
                ii.r(false)
                val passwordVisible = visibleSlot as jb3
                ii.V(-492369756)
                var heightSlot = ii.L()
                if (heightSlot == empty) {
                    heightSlot = h43.J(z51(0.0f), policy)
                    ii.g0(heightSlot)
                }
                ii.r(false)
                val fieldHeightState = heightSlot as jb3
                // The label is raised while focused or once any text is present. A null or empty
                // errorMessage counts as no error.
                val labelRaised = (focused.value as Boolean) || value.length > 0
                val noError = errorMessage == null || errorMessage.length == 0
                val hasError = !noError
                val labelSize = qh.b(ay4.c(if (labelRaised) typography.labelFocused.a.b else typography.labelUnfocused.a.b), gm5.B(200, null, 6), ii, 48, 28)
                val values = dimens.values
                val values2 = dimens.values
                val fieldHeight = values.textField.height
                ii.V(-395734326)
                val labelOffset: Float
                // A raised label sits at offset 3. A resting label is centred by measuring the
                // text at the current animated size and using (fieldHeight - height) / 2, so a
                // field height of 48 and a label height of 16 give 16.
                if (labelRaised) {
                    labelOffset = 3.0f
                } else {
                    val fontSize = (labelSize.value as Number).toFloat()
                    ii.V(-1564884954)
                    ii.V(1538166871)
                    // The measurer is rebuilt only when one of the four keys changes (font
                    // resolver, density, layout direction, 8) or nothing is stored yet.
                    val keys = arrayOfNulls<Any>(4)
                    val fontFamilyResolver = ii.k(xi0.h) as vp1
                    keys[0] = fontFamilyResolver
                    val measureDensity = ii.k(localDensity) as m21
                    keys[1] = measureDensity
                    val layoutDirection = ii.k(xi0.k) as ro2
                    keys[2] = layoutDirection
                    keys[3] = 8
                    ii.V(-568225417)
                    var keysChanged = false
                    for (k in 0 until 4) {
                        keysChanged = keysChanged or ii.f(keys[k])
                    }
                    var measurerSlot = ii.L()
                    if (keysChanged || measurerSlot == empty) {
                        measurerSlot = nx4(fontFamilyResolver, measureDensity, layoutDirection)
                        ii.g0(measurerSlot)
                    }
                    ii.r(false)
                    val measurer = measurerSlot as nx4
                    ii.r(false)
                    val style = xx4(0L, ak3.s0(4294967296L, fontSize), null, 0L, 16777213)
                    val constraints = u22.b(0, 0, 15)
                    val direction = measurer.c
                    val textDensity = measurer.b
                    val resolver = measurer.a
                    val text = si(6, label, null)
                    val cache = measurer.d
                    val input = jx4(text, style, emptyList(), Int.MAX_VALUE, true, 1, textDensity, direction, resolver, constraints)
                    var cached: lx4? = null
                    // A cached layout is dropped when its paragraph reports a() true, which forces
                    // a fresh measurement.
                    if (cache != null) {
                        cached = (cache.b as bz1).b(e60(input)) as lx4?
                        if (cached != null && cached.b.a.a()) {
                            cached = null
                        }
                    }
                    val result: lx4
                    // The cached paragraph's width and height are rounded up and fitted to the
                    // constraints through u22.j.
                    if (cached != null) {
                        val paragraph = cached.b
                        val size = u22.j(constraints, ak3.J(Math.ceil(paragraph.d_3.toDouble()).toFloat().toInt(), Math.ceil(paragraph.e_3.toDouble()).toFloat().toInt()))
                        result = lx4(input, paragraph, size)
                    } else {
                        // For a fresh measurement, the width is the intrinsic width rounded up and
                        // clamped between min and max unless the two are equal. The result is
                        // stored back in the cache under the same input key.
                        val resolvedStyle = vi3.d0(style, direction)
                        val intrinsics = cd0(text, resolvedStyle, emptyList(), textDensity, resolver)
                        val minWidth = rl0.j(constraints)
                        val maxWidth: Int
                        if (rl0.d(constraints)) {
                            maxWidth = rl0.h(constraints)
                        } else {
                            maxWidth = Int.MAX_VALUE
                        }
                        val width = if (minWidth != maxWidth) cz3.c(Math.ceil(intrinsics.b().toDouble()).toFloat().toInt(), minWidth, maxWidth) else maxWidth
                        val paragraph = fa3(intrinsics, u22.b(width, rl0.g(constraints), 5), Int.MAX_VALUE, false)
                        result = lx4(input, paragraph,
                            u22.j(constraints, ak3.J(Math.ceil(paragraph.d_3.toDouble()).toFloat().toInt(), Math.ceil(paragraph.e_3.toDouble()).toFloat().toInt())))
                        if (cache != null) {
                            (cache.b as bz1).e(e60(input), result)
                        }
                    }
                    // The low 32 bits of the packed size hold the height.
                    val labelHeight = (result.c and 0xffffffffL).toInt().toFloat()
                    ii.r(false)
                    // centers the label vertically inside the field
                    labelOffset = (fieldHeight - density.X(labelHeight)) / 2.0f
                }
                ii.r(false)
                val labelOffsetAnimation = qh.a(labelOffset, gm5.B(200, null, 6), ii)
                // An error colour overrides both the label and outline colours. Without an error,
                // the label follows the raised or resting typography colour, and the outline uses
                // a fixed colour.
                val labelColor = uk4.a(if (!noError) colors.inputColors.error else if (labelRaised) typography.labelFocused.b() else typography.labelUnfocused.b(), gm5.B(200, null, 6), ii)
                val outlineColor = uk4.a(if (!noError) colors.inputColors.error else ov5.d(4279593446L), gm5.B(200, null, 6), ii)
                ii.V(-483455358)
                val arrangement = vw0.b
                val alignment = xc0.n
                val columnPolicy = je0.a(arrangement, alignment, ii)
                ii.V(-1323940314)
                val hash = ii.P
                val locals = ii.n()
                val factory = vh0.b
                val companion = t83.a
                val content = q20.C(companion)
                ii.Y()
                if (ii.O) {
                    ii.m(factory)
                } else {
                    ii.j0()
                }
                val setMeasurePolicy = vh0.e
                zm2.K(ii, columnPolicy, setMeasurePolicy)
                val setLocals = vh0.d
                zm2.K(ii, locals, setLocals)
                val setHash = vh0.f
                if (ii.O || ii.L() != hash) {
                    ro0.p(hash, ii, hash, setHash)
                }
                ro0.s(ii, content, ii, 0, 2058660585)
                val fieldModifier = androidx.compose.foundation.a.a(f95.u(androidx.compose.foundation.layout.c.f(androidx.compose.foundation.layout.c.d(companion,
                    1.0f), values2.textField.height), z64.a(4.0f)), colors.inputColors.background, vi3.g_3)
                val raisedKey: Boolean = labelRaised
                val errorKey: Boolean = hasError
                ii.V(1618982084)
                // The border drawer is rebuilt only when the raised state, the error state or the
                // outline colour changes.
                val borderChanged = ii.f(raisedKey) or ii.f(errorKey) or ii.f(outlineColor)
                var borderSlot = ii.L()
                if (borderChanged || borderSlot == empty) {
                    borderSlot = InputBorderDraw(labelRaised, hasError, outlineColor)
                    ii.g0(borderSlot)
                }
                ii.r(false)
                val borderedModifier = androidx.compose.ui.draw.a.a(fieldModifier, borderSlot as Function1<Any?, Unit>)
                ii.V(733328855)
                val topStart = xc0.c
                val boxPolicy = z20.c(topStart, false, ii)
                ii.V(-1323940314)
                val boxHash = ii.P
                val boxLocals = ii.n()
                val boxContent = q20.C(borderedModifier)
                ii.Y()
                if (ii.O) {
                    ii.m(factory)
                } else {
                    ii.j0()
                }
                zm2.K(ii, boxPolicy, setMeasurePolicy)
                zm2.K(ii, boxLocals, setLocals)
                if (ii.O || ii.L() != boxHash) {
                    ro0.p(boxHash, ii, boxHash, setHash)
                }
                ro0.s(ii, boxContent, ii, 0, 2058660585)
                val paddedModifier = androidx.compose.foundation.layout.a.h(companion, 8.0f, 0.0f, 8.0f, 0.0f, 10)
                ii.V(-483455358)
                val innerPolicy = je0.a(arrangement, alignment, ii)
                ii.V(-1323940314)
                val innerHash = ii.P
                val innerLocals = ii.n()
                val innerContent = q20.C(paddedModifier)
                ii.Y()
                if (ii.O) {
                    ii.m(factory)
                } else {
                    ii.j0()
                }
                zm2.K(ii, innerPolicy, setMeasurePolicy)
                zm2.K(ii, innerLocals, setLocals)
                if (ii.O || ii.L() != innerHash) {
                    ro0.p(innerHash, ii, innerHash, setHash)
                }
                ro0.s(ii, innerContent, ii, 0, 2058660585)
                val fullWidth = androidx.compose.foundation.layout.c.d(companion, 1.0f)
                ii.V(1618982084)
                // The size callback (variant 7) and the focus callback (variant 8) share
                // fieldHeightState, and each is rebuilt only when one of its three inputs changes.
                val sizeChanged = ii.f(fieldHeightState) or ii.f(density) or ii.f(dimens)
                var sizeSlot = ii.L()
                if (sizeChanged || sizeSlot == empty) {
                    sizeSlot = InputFieldCallback(density, dimens, fieldHeightState, 7)
                    ii.g0(sizeSlot)
                }
                ii.r(false)
                val focusModifier = androidx.compose.ui.focus.a.a(androidx.compose.ui.layout.a.b(fullWidth, sizeSlot as Function1<Any?, Unit>), focusRequester)
                ii.V(1618982084)
                val focusChanged = ii.f(focused) or ii.f(onFocusLost) or ii.f(fieldHeightState)
                var focusSlot = ii.L()
                if (focusChanged || focusSlot == empty) {
                    focusSlot = InputFieldCallback(onFocusLost, focused, fieldHeightState, 8)
                    ii.g0(focusSlot)
                }
                ii.r(false)
                val textFieldModifier = androidx.compose.ui.focus.a.b(focusModifier, focusSlot as Function1<Any?, Unit>)
                ii.V(733328855)
                val fieldPolicy = z20.c(topStart, false, ii)
                ii.V(-1323940314)
                val fieldHash = ii.P
                val fieldLocals = ii.n()
                val fieldContent = q20.C(textFieldModifier)
                ii.Y()
                if (ii.O) {
                    ii.m(factory)
                } else {
                    ii.j0()
                }
                zm2.K(ii, fieldPolicy, setMeasurePolicy)
                zm2.K(ii, fieldLocals, setLocals)
                if (ii.O || ii.L() != fieldHash) {
                    ro0.p(fieldHash, ii, fieldHash, setHash)
                }
                ro0.s(ii, fieldContent, ii, 0, 2058660585)
                val inputModifier = androidx.compose.foundation.layout.c.d(companion, 1.0f)
                val inputStyle = typography.input
                ii.V(1157296644)
                // The Done and Go actions both reach onImeAction through KeyboardActionHandler
                // variants 0 and 1, each cached against onImeAction.
                val doneChanged = ii.f(onImeAction)
                var doneSlot = ii.L()
                if (doneChanged || doneSlot == empty) {
                    doneSlot = KeyboardActionHandler(onImeAction, 0)
                    ii.g0(doneSlot)
                }
                ii.r(false)
                val onDone = doneSlot as Function1<Any?, Unit>
                ii.V(1157296644)
                val goChanged = ii.f(onImeAction)
                var goSlot = ii.L()
                if (goChanged || goSlot == empty) {
                    goSlot = KeyboardActionHandler(onImeAction, 1)
                    ii.g0(goSlot)
                }
                ii.r(false)
                val onGo = goSlot as Function1<Any?, Unit>
                val keyboardActions = gn2(58, onDone, onGo)
                // Text is masked with wm3 only for password fields while passwordVisible is false;
                // otherwise ui1.l is used.
                val transformation: if5 = if (password && !(passwordVisible.value as Boolean)) wm3() else ui1.l
                ii.V(1157296644)
                val changeChanged = ii.f(onValueChange)
                var changeSlot = ii.L()
                if (changeChanged || changeSlot == empty) {
                    changeSlot = ValueChangeHandler(onValueChange, 0)
                    ii.g0(changeSlot)
                }
                ii.r(false)
                // Bits 6 onward of the dirty mask, masked with 0xe, pass value's change field on
                // to ze0.b.
                ze0.b(value, changeSlot as Function1<Any?, Unit>, inputModifier, false, inputStyle, keyboardOptions, keyboardActions, true, 0, 0, transformation, null, null, null,
                    rememberComposableLambda(ii, 770194925, InputFieldDecoration(labelOffsetAnimation, errorMessage, typography, colors, label, dirtyAll, labelSize, labelColor)), ii,
                    ((dirtyAll shr 6) and 0xe) or 0x6180180, 30232)
                zo3.u(ii, false, true, false, false)
                zo3.u(ii, false, true, false, false)
                ii.V(-280602743)
                // The show/hide icon appears only for password fields that already hold text.
                // Tapping it runs ToggleAction on passwordVisible, and the icon shows eye_off
                // while the text is visible and eye_on while it is masked.
                if (password && value.length > 0) {
                    val iconArea = androidx.compose.foundation.layout.c.i(companion, values2.textField.iconSize + 20.0f)
                    val centerEnd = xc0.h
                    val boxScope = androidx.compose.foundation.layout.b.a
                    val alignedArea = boxScope.a(iconArea, centerEnd)
                    ii.V(1157296644)
                    val toggleChanged = ii.f(passwordVisible)
                    var toggleSlot = ii.L()
                    if (toggleChanged || toggleSlot == empty) {
                        toggleSlot = ToggleAction(passwordVisible, 4)
                        ii.g0(toggleSlot)
                    }
                    ii.r(false)
                    val toggleModifier = androidx.compose.foundation.a.d(alignedArea, false, toggleSlot as Function0<Unit>, 7)
                    ii.V(733328855)
                    val togglePolicy = z20.c(topStart, false, ii)
                    ii.V(-1323940314)
                    val toggleHash = ii.P
                    val toggleLocals = ii.n()
                    val toggleContent = q20.C(toggleModifier)
                    ii.Y()
                    if (ii.O) {
                        ii.m(factory)
                    } else {
                        ii.j0()
                    }
                    zm2.K(ii, togglePolicy, setMeasurePolicy)
                    zm2.K(ii, toggleLocals, setLocals)
                    if (ii.O || ii.L() != toggleHash) {
                        ro0.p(toggleHash, ii, toggleHash, setHash)
                    }
                    ro0.s(ii, toggleContent, ii, 0, 2058660585)
                    val iconModifier = boxScope.a(androidx.compose.foundation.layout.c.i(androidx.compose.foundation.layout.a.h(companion, 0.0f,
                        0.0f, 10.0f, 0.0f, 11), values2.textField.iconSize), centerEnd)
                    val icon: jl3
                    if (passwordVisible.value as Boolean) {
                        ii.V(-365105181)
                        icon = u22.B(ii, R.drawable.eye_off)
                        ii.r(false)
                    } else {
                        ii.V(-365105084)
                        icon = u22.B(ii, R.drawable.eye_on)
                        ii.r(false)
                    }
                    val tint = colors.inputColors.icon
                    // From API 29 the tint filter comes from m10.a.a. Below that, a
                    // PorterDuffColorFilter is built with d52.G(5), using the same mode value 5.
                    w20.d(icon, null, iconModifier, null, null, 0.0f,
                        k10(tint, 5,
                            if (Build.VERSION.SDK_INT >= 29) m10.a.a(tint, 5) else PorterDuffColorFilter(ov5.c0(tint), d52.G(5))),
                        ii, 56, 56)
                    zo3.u(ii, false, true, false, false)
                }
                zo3.u(ii, false, false, true, false)
                ii.r(false)
                ii.V(-395726174)
                // A non-null but empty message still draws an empty error text, although it counts
                // as no error for the colours.
                if (errorMessage != null) {
                    hx4.a(errorMessage, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, typography.error, ii, 0, 0, 65534)
                }
                zo3.u(ii, false, false, true, false)
                ii.r(false)
            }
            val scope = ii.v() ?: return
            // Registers an InputFieldRestart with the effective password value, so a later call
            // passes false instead of the original argument when the default applied.
            scope.d = InputFieldRestart(label, password, value, errorMessage, onValueChange, focusRequester, onFocusLost, keyboardOptions, onImeAction, changed, defaults)
        }

        /**
         * Shows a prompt, an InputField for the address, a weighted gap, and a bottom bar with a
         * login action and a no-account link. The email starts from the "login_email" preference
         * when an Activity is present, or empty otherwise. It is held in one state and a nullable
         * error in another.
         */
        @JvmStatic
        fun EmailLoginScreen(modifier: w83, actions: EmailLoginActions, composer: ci0, changed: Int) {
            val policy = w24.g
            val ii = composer as ii0
            ii.W(1114206048)
            ii.f(modifier)
            ii.S()
            if ((changed and 1) != 0 && !ii.B()) {
                ii.Q()
            }
            ii.s()
            val activity: Activity? = w20.N(ii)
            val dimens = ii.k(AppThemeLocals.LocalDimens) as AppDimens
            val typography = ii.k(AppThemeLocals.LocalTypography) as AppTypography
            ScreenTitleTracker.track(LocalizedStrings.get("ui_login_login_top_title", "\ub85c\uadf8\uc778") + " / "
                    + LocalizedStrings.get("etc_signup", "\ud68c\uc6d0\uac00\uc785"), "TITLE_Text")
            ii.V(-492369756)
            // Both slots are created only when L() returns the ai0.a marker, so the preference is
            // read once and later edits are kept.
            var emailSlot = ii.L()
            val empty = ai0.a
            if (emailSlot == empty) {
                var savedEmail: String? = ""
                if (activity != null) {
                    savedEmail = AppPreferences.get(activity).getString("login_email", "")
                }
                emailSlot = h43.J(savedEmail, policy)
                ii.g0(emailSlot)
            }
            ii.r(false)
            val email = emailSlot as jb3
            ii.V(-492369756)
            var errorSlot = ii.L()
            if (errorSlot == empty) {
                errorSlot = h43.J(null, policy)
                ii.g0(errorSlot)
            }
            ii.r(false)
            val error = errorSlot as jb3
            // w20.V yields a pair. The first part is the focus requester given to InputField, and
            // the second is a function passed to the submit actions.
            val pair = w20.V(ii)
            val focusRequester = pair.component1() as fp1
            val clearFocus = pair.component2() as Function0<Unit>
            ii.V(-483455358)
            val columnPolicy = je0.a(vw0.b, xc0.n, ii)
            ii.V(-1323940314)
            val hash = ii.P
            val locals = ii.n()
            val factory = vh0.b
            val content = q20.C(modifier)
            ii.Y()
            if (ii.O) {
                ii.m(factory)
            } else {
                ii.j0()
            }
            zm2.K(ii, columnPolicy, vh0.e)
            zm2.K(ii, locals, vh0.d)
            val setHash = vh0.f
            if (ii.O || ii.L() != hash) {
                ro0.p(hash, ii, hash, setHash)
            }
            ro0.o(0, content, el4(ii), ii, 2058660585)
            val prompt = LocalizedStrings.get("auth_email_login_signup_prompt",
                "\ub85c\uadf8\uc778 \ub610\ub294 \ud68c\uc6d0\uac00\uc785\uc744 \uc6d0\ud558\ub294 \uc774\uba54\uc77c\uc744 \uc785\ub825\ud574\uc8fc\uc138\uc694.")
            hx4.a(prompt, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, typography.title, ii, 0, 0, 65534)
            val spacing = dimens.values.layout.sectionSpacing
            f95.c(ii, androidx.compose.foundation.layout.c.f(t83.a, spacing))
            val label = LocalizedStrings.get("ui_register_email_account", "\uc774\uba54\uc77c \uacc4\uc815")
            val emailValue = email.value as String
            val errorValue = error.value as String?
            val keyboardOptions = jn2(6, 7, 19)
            ii.V(511388516)
            // Value changes and focus loss both go through helpers holding the email and error
            // states, rebuilt only when either state object changes.
            val changeChanged = ii.f(email) or ii.f(error)
            var changeSlot = ii.L()
            if (changeChanged || changeSlot == empty) {
                changeSlot = EmailValueChange(email, error, 8)
                ii.g0(changeSlot)
            }
            ii.r(false)
            val onValueChange = changeSlot as Function1<String, Unit>
            ii.V(511388516)
            val focusChanged = ii.f(email) or ii.f(error)
            var focusSlot = ii.L()
            if (focusChanged || focusSlot == empty) {
                focusSlot = EmailFocusAction(email, error, 7)
                ii.g0(focusSlot)
            }
            ii.r(false)
            // Passes false for isPassword with defaults 2. The keyboard action and the bottom
            // login button both use EmailSubmitAction, differing only in the last argument (0 and
            // 1).
            InputField(label, false, emailValue, errorValue, onValueChange, focusRequester, focusSlot as Function0<Unit>, keyboardOptions,
                EmailSubmitAction(actions, activity, email, clearFocus, error, 0), ii, 12582912, 2)
            // A spacer with weight 1 takes the remaining height, which pushes the bottom bar down.
            f95.c(ii, LayoutWeightElement(1.0f, true))
            val loginText = LocalizedStrings.get("ui_login_login_top_title", "\ub85c\uadf8\uc778")
            ov5.f(loginText, EmailSubmitAction(actions, activity, email, clearFocus, error, 1),
                LocalizedStrings.get("auth_no_account_prompt", "\uacc4\uc815\uc774 \uc5c6\uc73c\uc2ed\ub2c8\uae4c?"), EmailLoginClick(actions, 4),
                ii, 0, 0)
            // The scope returned by ro0.e gets an EmailLoginRestart; a null scope skips it.
            val scope = ro0.e(ii, false, true, false, false) ?: return
            scope.d = EmailLoginRestart(modifier, actions, changed, 1)
        }

        /**
         * Draws one service as a button sized from linkage buttonSize. The third argument to uy3.a
         * is !item.isLinked(), and the content lambda receives both colours and the secondary
         * handler.
         */
        @JvmStatic
        fun LinkedServiceButton(modifier: w83, item: LinkedServiceItem, processing: Boolean, onClick: LinkedServiceClick, onSecondaryClick: LinkedServiceClick, composer: ci0, changed: Int) {
            val ii = composer as ii0
            ii.W(1394588461)
            val activity: Activity? = w20.N(ii)
            val strings = LocalizedStringsHolder.instance
            val linkageDimens = (ii.k(AppThemeLocals.LocalDimens) as AppDimens).values.linkage
            val typography = ii.k(AppThemeLocals.LocalTypography) as AppTypography
            val colorPair: Pair<rd0, rd0>
            // While processing, or when the service is missing or its isUnlinkable() is false, the
            // same fixed pair is used. Only a present service reporting isUnlinkable() true gets
            // rd0.d and a different content colour.
            if (processing) {
                val background = ov5.d(4291611852L)
                val content = ov5.d(4284900966L)
                colorPair = rd0(background) to rd0(content)
            } else {
                val service: JoypleService? = item.service
                if (service != null && service.isUnlinkable()) {
                    val background = rd0.d
                    val content = ov5.d(4280427042L)
                    colorPair = rd0(background) to rd0(content)
                } else {
                    val background = ov5.d(4291611852L)
                    val content = ov5.d(4284900966L)
                    colorPair = rd0(background) to rd0(content)
                }
            }
            val backgroundColor = colorPair.component1().a
            val contentColor = colorPair.component2().a
            val size = linkageDimens.buttonSize
            val buttonModifier = androidx.compose.foundation.layout.c.j(modifier, c61.b(size), c61.a(size))
            val padding = cl3(0.0f, 0.0f, 0.0f, 0.0f)
            val shape = z64.a(4.0f)
            val style = item.style
            // The item's style supplies the container colour and border. Without a style, rd0.f is
            // used and no border is passed.
            val containerColor = if (style != null) style.color() else rd0.f
            val transparent = rd0.h
            val buttonColors = i32.h(containerColor, transparent, if (style != null) style.color() else rd0.f, transparent, ii, 0)
            val border = style?.border()
            uy3.a(onClick, buttonModifier, !item.isLinked(), shape, buttonColors, null, border, padding, null,
                rememberComposableLambda(ii, 353378077, LinkedServiceContent(linkageDimens, item, typography, strings, contentColor, backgroundColor, onSecondaryClick, changed, activity)), ii, 817889280, 288)
            val scope = ii.v() ?: return
            scope.d = LinkedServiceButtonRestart(modifier, item, processing, onClick, onSecondaryClick, changed)
        }

        /**
         * Draws either a full screen or a dialog. The dialog shows a title; the full screen shows
         * a clickable TermsCard. Below that comes a box listing each TermsItem with checkbox,
         * label and info icon, then a row of two buttons.
         */
        @JvmStatic
        fun TermsAgreementScreen(viewModel: TermsViewModel, isDialog: Boolean, composer: ci0, changed: Int, defaults: Int) {
            val policy = w24.g
            val canProceed = viewModel.canProceed
            val terms = viewModel.terms
            val countryCode = viewModel.countryCode
            val spaceBetween = vw0.a
            var dialog = isDialog
            val ii = composer as ii0
            ii.W(-1359465882)
            // Bit 4 of defaults forces the full-screen form whatever isDialog was.
            if ((defaults and 4) != 0) {
                dialog = false
            }
            val activity: Activity? = w20.N(ii)
            val strings = LocalizedStringsHolder.instance
            val dependencies = TermsDependenciesHolder.instance
            val dimens = ii.k(AppThemeLocals.LocalDimens) as AppDimens
            val typography = ii.k(AppThemeLocals.LocalTypography) as AppTypography
            val colors = ii.k(AppThemeLocals.LocalColors) as AppColors
            val icons = ii.k(AppThemeLocals.LocalIcons) as AppIcons
            ii.V(-492369756)
            var errorSlot = ii.L()
            val empty = ai0.a
            if (errorSlot == empty) {
                errorSlot = h43.J(false, policy)
                ii.g0(errorSlot)
            }
            ii.r(false)
            val showError = errorSlot as jb3
            ii.V(-492369756)
            var fontSizeSlot = ii.L()
            if (fontSizeSlot == empty) {
                val fontSize = typography.button.a.b
                fontSizeSlot = h43.J(ay4(fontSize), policy)
                ii.g0(fontSizeSlot)
            }
            ii.r(false)
            val buttonFontSize = fontSizeSlot as jb3
            val background = if (!dialog) colors.screenBackground else colors.dialogBackground
            // An empty country code is filled from SdkConfigHolder, falling back to DeviceInfo
            // when that is empty as well. It is stored only if isSupportedCountry accepts it;
            // otherwise it stays empty and this check repeats on the next run.
            if ((countryCode.value as CharSequence).length == 0) {
                var code = SdkConfigHolder.instance.countryCode
                if (code.length == 0) {
                    code = DeviceInfo.countryCode(activity)
                }
                if (viewModel.isSupportedCountry(code)) {
                    countryCode.value = code
                }
            }
            val rectangle = vi3.g_3
            val companion = t83.a
            val rootModifier = androidx.compose.foundation.layout.c.d(androidx.compose.foundation.a.a(companion, background, rectangle), 1.0f)
            val centerHorizontally = xc0.o
            ii.V(-483455358)
            val arrangement = vw0.b
            val rootPolicy = je0.a(arrangement, centerHorizontally, ii)
            ii.V(-1323940314)
            val hash = ii.P
            val locals = ii.n()
            val factory = vh0.b
            val content = q20.C(rootModifier)
            ii.Y()
            if (ii.O) {
                ii.m(factory)
            } else {
                ii.j0()
            }
            val setMeasurePolicy = vh0.e
            zm2.K(ii, rootPolicy, setMeasurePolicy)
            val setLocals = vh0.d
            zm2.K(ii, locals, setLocals)
            val setHash = vh0.f
            if (ii.O || ii.L() != hash) {
                ro0.p(hash, ii, hash, setHash)
            }
            ro0.s(ii, content, ii, 0, 2058660585)
            val values = dimens.values
            val values2 = dimens.values
            val contentModifier = androidx.compose.foundation.layout.c.k(companion, values.layout.contentWidth)
            ii.V(-483455358)
            val contentPolicy = je0.a(arrangement, xc0.n, ii)
            ii.V(-1323940314)
            val contentHash = ii.P
            val contentLocals = ii.n()
            val contentLambda = q20.C(contentModifier)
            ii.Y()
            if (ii.O) {
                ii.m(factory)
            } else {
                ii.j0()
            }
            zm2.K(ii, contentPolicy, setMeasurePolicy)
            zm2.K(ii, contentLocals, setLocals)
            if (ii.O || ii.L() != contentHash) {
                ro0.p(contentHash, ii, contentHash, setHash)
            }
            ro0.s(ii, contentLambda, ii, 0, 2058660585)
            f95.c(ii, androidx.compose.foundation.layout.c.f(companion, values2.smallSpacing))
            ii.V(-803445849)
            if (dialog) {
                f95.c(ii, androidx.compose.foundation.layout.c.f(companion, values2.titleSpacing))
                val horizontal = values2.horizontalPadding
                val titleModifier = androidx.compose.foundation.layout.a.h(companion, horizontal, 0.0f, horizontal, 0.0f, 10)
                val title = LocalizedStrings.get("ui_policy_title", "Terms and Conditions")
                hx4.a(title, titleModifier, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, typography.header, ii, 0, 0, 65532)
                f95.c(ii, androidx.compose.foundation.layout.c.f(companion, values2.titleSpacing))
            }
            ii.r(false)
            ii.V(-803445139)
            if (!dialog) {
                val horizontal = values2.horizontalPadding
                val cardModifier = androidx.compose.foundation.layout.a.h(androidx.compose.foundation.layout.c.f(androidx.compose.foundation.layout.c.d(companion,
                    1.0f), values2.headerHeight), horizontal, 0.0f, horizontal, 0.0f, 10)
                val border: w83
                // The card gets an error-coloured border with the corner radius only while
                // showError is true; otherwise the plain companion modifier is used.
                if (showError.value as Boolean) {
                    val errorColor = colors.inputColors.error
                    val borderShape = z64.a(values2.cornerRadius)
                    val brush = dn4(errorColor)
                    border = BorderModifierNodeElement(brush, borderShape)
                } else {
                    border = companion
                }
                val borderedCard = cardModifier.e(border)
                val shape = z64.a(values2.cornerRadius)
                val cardColors = i32.h(colors.cardBackground, 0L, 0L, 0L, ii, 14)
                val inner = values2.smallSpacing
                val padding = cl3(inner, inner, inner, inner)
                uy3.a(TermsCardClick(viewModel, 2), borderedCard, false, shape, cardColors, null, null, padding, null,
                    rememberComposableLambda(ii, 1167938452, TermsCardContent(viewModel, dependencies, strings, colors, icons, typography, showError, 2)), ii,
                    805306368, 356)
            }
            ii.r(false)
            f95.c(ii, androidx.compose.foundation.layout.c.f(companion, values2.smallSpacing))
            val items = (terms.value as TermsState).items
            val listBackground: Long
            if (!dialog) {
                listBackground = colors.cardBackground
            } else {
                listBackground = colors.popupSurface
            }
            // The dialog uses the compact list height and the popup surface, while the full screen
            // uses listHeight and the card background.
            val listHeight = if (dialog) values2.listHeightCompact else values2.listHeight
            val horizontal = values2.horizontalPadding
            val listModifier = androidx.compose.foundation.layout.c.f(androidx.compose.foundation.a.a(f95.u(androidx.compose.foundation.layout.a.h(companion,
                horizontal, 0.0f, horizontal, 0.0f, 10), z64.a(values2.cornerRadius)), listBackground, rectangle), listHeight)
            ii.V(733328855)
            val listPolicy = z20.c(xc0.c, false, ii)
            ii.V(-1323940314)
            val listHash = ii.P
            val listLocals = ii.n()
            val listContent = q20.C(listModifier)
            ii.Y()
            if (ii.O) {
                ii.m(factory)
            } else {
                ii.j0()
            }
            zm2.K(ii, listPolicy, setMeasurePolicy)
            zm2.K(ii, listLocals, setLocals)
            if (ii.O || ii.L() != listHash) {
                ro0.p(listHash, ii, listHash, setHash)
            }
            ro0.s(ii, listContent, ii, 0, 2058660585)
            val fill = androidx.compose.foundation.layout.c.d(companion, 1.0f)
            val center = xc0.g
            val itemsModifier = androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.b.a.a(fill, center), 10.0f)
            ii.V(-483455358)
            val itemsPolicy = je0.a(arrangement, centerHorizontally, ii)
            ii.V(-1323940314)
            val itemsHash = ii.P
            val itemsLocals = ii.n()
            val itemsContent = q20.C(itemsModifier)
            ii.Y()
            if (ii.O) {
                ii.m(factory)
            } else {
                ii.j0()
            }
            zm2.K(ii, itemsPolicy, setMeasurePolicy)
            zm2.K(ii, itemsLocals, setLocals)
            if (ii.O || ii.L() != itemsHash) {
                ro0.p(itemsHash, ii, itemsHash, setHash)
            }
            ro0.s(ii, itemsContent, ii, 0, 2058660585)
            ii.V(1245826670)
            val rowScope = i74.a
            for (next in items as Iterable<*>) {
                val item = next as TermsItem
                val rowModifier = androidx.compose.foundation.layout.c.d(companion, 1.0f)
                val centerVertically = xc0.l
                ii.V(693286680)
                val rowPolicy = g74.a(spaceBetween, centerVertically, ii)
                ii.V(-1323940314)
                val rowHash = ii.P
                val rowLocals = ii.n()
                val rowContent = q20.C(rowModifier)
                ii.Y()
                if (ii.O) {
                    ii.m(vh0.b)
                } else {
                    ii.j0()
                }
                zm2.K(ii, rowPolicy, vh0.e)
                zm2.K(ii, rowLocals, vh0.d)
                if (ii.O || ii.L() != rowHash) {
                    ro0.p(rowHash, ii, rowHash, vh0.f)
                }
                ro0.s(ii, rowContent, ii, 0, 2058660585)
                val weighted = rowScope.c(companion, 1.0f, true)
                val required = item.isRequired
                val adType = TermsType.PERSONAL_INFO_COLLECTION_AD
                var hasAdConsent = false
                // hasAdConsent is recomputed for each row by scanning every item. A row is
                // indented by 25 only when it is optional, is not the ad item, and an ad item
                // exists.
                for (other in (terms.value as TermsState).items) {
                    if ((other as TermsItem).type == adType) {
                        hasAdConsent = true
                    }
                }
                // optional items are indented when an ad consent item is present
                val labelRowModifier = androidx.compose.foundation.layout.a.h(weighted, if (!required && item.type != adType && hasAdConsent) 25.0f else 0.0f, 0.0f,
                    0.0f, 0.0f, 14)
                ii.V(693286680)
                val labelRowPolicy = g74.a(spaceBetween, centerVertically, ii)
                ii.V(-1323940314)
                val labelRowHash = ii.P
                val labelRowLocals = ii.n()
                val labelRowContent = q20.C(labelRowModifier)
                ii.Y()
                if (ii.O) {
                    ii.m(vh0.b)
                } else {
                    ii.j0()
                }
                zm2.K(ii, labelRowPolicy, vh0.e)
                zm2.K(ii, labelRowLocals, vh0.d)
                if (ii.O || ii.L() != labelRowHash) {
                    ro0.p(labelRowHash, ii, labelRowHash, vh0.f)
                }
                ro0.s(ii, labelRowContent, ii, 0, 2058660585)
                val checkboxIcon: Int
                // Checked items use checkbox_on_new_light and unchecked ones use the theme's
                // checkboxOff. The box and the label call TermsItemAction variants 0 and 1.
                if (item.isChecked) {
                    checkboxIcon = R.drawable.checkbox_on_new_light
                } else {
                    checkboxIcon = icons.checkboxOff
                }
                w20.d(u22.B(ii, checkboxIcon), null,
                    androidx.compose.foundation.a.d(androidx.compose.foundation.layout.c.n(companion), false,
                        TermsItemAction(viewModel, activity, item, 0), 7), null, null, 0.0f, null, ii, 56, 120)
                val labelModifier = rowScope.c(androidx.compose.foundation.layout.a.h(companion, 5.0f, 0.0f, 0.0f, 0.0f, 14), 1.0f, false)
                ii.V(-492369756)
                var interactionSlot = ii.L()
                if (interactionSlot == empty) {
                    interactionSlot = ra3()
                    ii.g0(interactionSlot)
                }
                ii.r(false)
                val clickableLabel = androidx.compose.foundation.a.c(labelModifier, interactionSlot as ra3, null, false, null, TermsItemAction(viewModel, activity, item, 1), 28)
                val optionalColor = colors.optionalLabel
                val requiredColor = colors.requiredLabel
                val title = item.title
                val text: si
                // Titles are styled only when an Activity exists and the title starts with "(" and
                // contains ")". That prefix, including the ")", takes the required or optional
                // colour, and the rest follows plain, so "(Required) Terms" splits into
                // "(Required)" and " Terms".
                if (activity == null) {
                    text = si(6, title, null)
                } else {
                    val open = title.indexOf("(")
                    var close = title.indexOf(")")
                    // a leading "(...)" prefix is drawn in its own color
                    if (open == 0 && close >= 1) {
                        close++
                        val prefix = title.substring(open, close)
                        val rest = kotlin.text.e.j(title.substring(close), "\n", "\n")
                        val prefixColor = if (required) requiredColor else optionalColor
                        val builder = qi()
                        val styleIndex = builder.f(kn4(prefixColor, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null,
                            65534))
                        // The style is popped in finally, so an exception while appending the
                        // prefix cannot leave it applied to later text.
                        try {
                            builder.c(prefix)
                        } finally {
                            builder.e(styleIndex)
                        }
                        builder.c(rest)
                        text = builder.g()
                    } else {
                        text = si(6, title, null)
                    }
                }
                hx4.b(text, clickableLabel, colors.termText, 0L, null, 0L, 0L, 0, false, 0, 0, null, null, typography.body, ii, 0, 131064)
                zo3.u(ii, false, true, false, false)
                // Rows with a URL get an info icon handled by TermsItemAction; rows without one
                // get a spacer of 25 in its place.
                if (item.url.length > 0) {
                    ii.V(519594251)
                    w20.d(u22.B(ii, icons.info), null,
                        androidx.compose.foundation.a.d(androidx.compose.foundation.layout.a.d(companion, 5.0f), false,
                            TermsItemAction(activity, viewModel, item), 7), null, null, 0.0f, null, ii, 56, 120)
                    ii.r(false)
                } else {
                    ii.V(519595289)
                    f95.c(ii, androidx.compose.foundation.layout.c.f(companion, 25.0f))
                    ii.r(false)
                }
                zo3.u(ii, false, true, false, false)
                f95.c(ii, androidx.compose.foundation.layout.c.f(companion, values2.itemSpacing))
            }
            zo3.u(ii, false, false, true, false)
            zo3.u(ii, false, false, true, false)
            ii.r(false)
            if (dialog) {
                ii.V(-803436366)
                f95.c(ii, androidx.compose.foundation.layout.c.f(companion, 16.0f))
                ii.r(false)
            } else {
                ii.V(-803436298)
                f95.c(ii, androidx.compose.foundation.layout.c.f(companion, values2.smallSpacing))
                ii.r(false)
            }
            val buttonsPadding = values2.horizontalPadding
            val buttonsModifier = androidx.compose.foundation.layout.a.h(androidx.compose.foundation.layout.c.d(companion, 1.0f), buttonsPadding,
                0.0f, buttonsPadding, 0.0f, 10)
            ii.V(693286680)
            val buttonsPolicy = g74.a(spaceBetween, xc0.k, ii)
            ii.V(-1323940314)
            val buttonsHash = ii.P
            val buttonsLocals = ii.n()
            val buttonsContent = q20.C(buttonsModifier)
            ii.Y()
            if (ii.O) {
                ii.m(vh0.b)
            } else {
                ii.j0()
            }
            zm2.K(ii, buttonsPolicy, vh0.e)
            zm2.K(ii, buttonsLocals, vh0.d)
            if (ii.O || ii.L() != buttonsHash) {
                ro0.p(buttonsHash, ii, buttonsHash, vh0.f)
            }
            ro0.s(ii, buttonsContent, ii, 0, 2058660585)
            // The text colour and the button colours both follow canProceed. Clicks go to
            // TermsButtonClick variant 2, which also receives showError.
            val buttonTextColor = if (canProceed.value as Boolean) colors.enabledButtonText else colors.disabledButtonText
            val buttonColors: u40
            if (canProceed.value as Boolean) {
                ii.V(1245831469)
                buttonColors = i32.h(colors.enabledButton, 0L, 0L, 0L, ii, 14)
                ii.r(false)
            } else {
                ii.V(1245831587)
                buttonColors = i32.h(colors.disabledButton, 0L, 0L, 0L, ii, 14)
                ii.r(false)
            }
            // Weights 1.5 and 3.0 split the width left after the spacer 1 : 2, so the second
            // button is twice as wide as the first.
            val firstButtonModifier = rowScope.c(androidx.compose.foundation.layout.c.f(rowScope.b(companion, xc0.m), values2.buttonHeight), 1.5f, true)
            val shape = z64.a(values2.cornerRadius)
            val padding = cl3(0.0f, 0.0f, 0.0f, 0.0f)
            uy3.a(TermsButtonClick(viewModel, activity, showError, 2), firstButtonModifier, false, shape, buttonColors, null, null, padding, null,
                rememberComposableLambda(ii, 29781670, TermsButtonContent(strings, typography, buttonTextColor)), ii, 817889280, 356)
            f95.c(ii, androidx.compose.foundation.layout.c.k(companion, values2.smallSpacing))
            val secondButtonModifier = rowScope.c(androidx.compose.foundation.layout.c.f(companion, values2.buttonHeight), 3.0f, true)
            val shape1 = z64.a(values2.cornerRadius)
            val secondColors = i32.h(ov5.d(4279593446L), 0L, 0L, 0L, ii, 14)
            val padding1 = cl3(0.0f, 0.0f, 0.0f, 0.0f)
            uy3.a(TermsButtonClick(viewModel, activity, showError, 3), secondButtonModifier, false, shape1, secondColors, null, null, padding1, null,
                rememberComposableLambda(ii, 274386269, TermsConfirmContent(strings, typography, buttonFontSize)), ii, 817889280, 356)
            zo3.u(ii, false, true, false, false)
            f95.c(ii, androidx.compose.foundation.layout.c.f(companion, 16.0f))
            ii.r(false)
            ii.r(true)
            zo3.u(ii, false, false, false, true)
            ii.r(false)
            ii.r(false)
            val scope = ii.v() ?: return
            // The restart stores companion as its modifier and the resolved dialog flag, so later
            // calls use the forced value.
            scope.d = TermsAgreementRestart(companion, viewModel, dialog, changed, defaults)
        }

        /**
         * Validates the request, then posts a recommendation query. Failures go straight to
         * callback with status 0, checked in this order: -527 for no scopes, -525 when scopes
         * contain "item" but similarItemId is empty, and -526 when there is no character or its
         * userId is empty.
         */
        @JvmStatic
        fun requestRecommendItems(request: RecommendRequest, callback: ResultCallback) {
            val api = RecommendApiHolder.instance
            val scopes = request.scopes as ArrayList<Any?>
            val similarItemId = request.similarItemId as String
            val response: ApiResponse
            if (scopes.size == 0) {
                val result = ApiResult()
                result.status = 0
                result.code = -527
                result.message = "Scope is Empty!!"
                response = ApiResponse(result)
            } else if (scopes.contains("item") && similarItemId.isEmpty()) {
                val result = ApiResult()
                result.status = 0
                result.code = -525
                result.message = "similarItemId is Empty!!"
                response = ApiResponse(result)
            } else {
                val character = SdkConfigHolder.instance.character
                if (character != null && !character.userId.isEmpty()) {
                    val result = ApiResult()
                    result.status = 1
                    response = ApiResponse(result)
                } else {
                    val result = ApiResult()
                    result.status = 0
                    result.code = -526
                    result.message = "Game Character info is Empty!!!"
                    response = ApiResponse(result)
                }
            }
            if (!response.isSuccess) {
                callback.onResult(response)
                return
            }
            // Scopes are joined with commas and the trailing comma is dropped, so ["item", "tag"]
            // gives "item,tag". Every entry must be a String, or the cast fails.
            val scope: String
            if (scopes.size == 0) {
                scope = ""
            } else {
                val builder = StringBuilder()
                val size = scopes.size
                var i = 0
                while (i < size) {
                    val o = scopes[i]
                    i++
                    builder.append(o as String)
                    builder.append(",")
                }
                val joined = builder.toString()
                scope = joined.substring(0, joined.length - 1)
            }
            val builder = StringBuilder().append(ServerConfig.get().url("bill")).append("/recommend/")
            val config = SdkConfigHolder.instance
            val url = ro0.g(config.gameCode, "/v2/item", builder)
            val character = config.character
            val requestBuilder = RequestBuilder(url)
            requestBuilder.method = 1
            val params = requestBuilder.params as MutableMap<String, Any?>
            params.put("client_secret", config.clientSecret)
            params.put("market_code", config.market.getCode(false))
            params.put("mcc", NetworkInfo.instance.mcc)
            params.put("userkey", f95.J())
            params.put("scope", scope)
            params.put("tag", request.tag as String)
            params.put("tag_sub", request.tagSub as String)
            params.put("similar_item", similarItemId)
            // Relies on the validation above having seen a non-null character with a userId; here
            // the value is read again from the config.
            params.put("game_user_id", character!!.userId)
            params.put("user_game_level", character.level)
            val apiRequest = Request(requestBuilder)
            val tag = a30.h(RecommendApi.TAG, "recommendItem", StringBuilder())
            // The response goes to RecommendResponseCallback with the joined scope, under a tag
            // built from RecommendApi.TAG.
            RequestExecutor.execute(apiRequest, ResponseHandler(tag, RecommendResponseCallback(api, callback, scope, 23)))
        }

        /**
         * Emits one layout node measured by pe.g, applies modifier to it, and invokes content
         * inside it. The body is skipped through Q() when the modifier bits of changed, masked
         * with 0x5b, equal 18 and D() is true.
         */
        @JvmStatic
        fun CustomLayout(modifier: w83, content: Function2<ci0, Int, Unit>, composer: ci0, changed: Int) {
            val ii = composer as ii0
            ii.W(-2105228848)
            if ((((if (ii.f(modifier)) 4 else 2) or changed) and 0x5b) == 18 && ii.D()) {
                ii.Q()
            } else {
                val measurePolicy = pe.g
                ii.V(-1323940314)
                val hash = ii.P
                val locals = ii.n()
                val factory = vh0.b
                val nodeContent = q20.C(modifier)
                ii.Y()
                if (ii.O) {
                    ii.m(factory)
                } else {
                    ii.j0()
                }
                zm2.K(ii, measurePolicy, vh0.e)
                zm2.K(ii, locals, vh0.d)
                val setHash = vh0.f
                if (ii.O || ii.L() != hash) {
                    ro0.p(hash, ii, hash, setHash)
                }
                ro0.o(0, nodeContent, el4(ii), ii, 2058660585)
                content.invoke(ii, 6)
                ii.r(false)
                ii.r(true)
                ii.r(false)
            }
            val scope = ii.v()
            if (scope != null) {
                scope.d = CustomLayoutRestart(modifier, content, changed, 22)
            }
        }

        /**
         * Serializes each element with ViewLog.toJson into a "logs" array and sends it. Every
         * element must be a ViewLog. A JSONException while building the array reports code -611
         * through CallbackDispatcher instead of sending.
         */
        @JvmStatic
        fun sendViewLogs(list: ArrayList<*>, callback: ResultCallback) {
            try {
                val url = ApiEndpoint.VIEW.url
                val json = JSONObject()
                val array = JSONArray()
                val size = list.size
                var i = 0
                while (i < size) {
                    val o = list[i]
                    i++
                    array.put((o as ViewLog).toJson())
                }
                json.put("logs", array)
                val builder = RequestBuilder(url)
                builder.method = 2
                builder.contentType = 2
                // An exception from uy3.P is caught here alone, so the request is still sent with
                // whatever params the builder held before.
                try {
                    builder.params = uy3.P(json)
                } catch (ignored: JSONException) {
                }
                RequestExecutor.execute(Request(builder), ResponseHandler(RecommendApi.TAG + "ViewLog", ViewLogCallback(callback, 8)))
            } catch (e: JSONException) {
                val result = ApiResult()
                result.status = 0
                result.code = -611
                result.message = "json parser error!!"
                CallbackDispatcher.deliver(result, callback)
            }
        }

        /**
         * The drawable is always mutated and tinted. A stateful list is resolved to one colour for
         * the merged layout-and-button state, any other list (including null) is passed through as
         * it is, and mode is applied only when given.
         */
        @JvmStatic
        fun applyIconTint(layout: TextInputLayout, button: CheckableImageButton, list: ColorStateList?, mode: PorterDuff.Mode?) {
            var drawable: Drawable? = button.drawable
            if (drawable != null) {
                drawable = drawable.mutate()
                if (list != null && list.isStateful) {
                    val layoutDrawableState = layout.drawableState
                    val drawableState = button.drawableState
                    val length = layoutDrawableState.size
                    val mergedState = Arrays.copyOf(layoutDrawableState, layoutDrawableState.size + drawableState.size)
                    System.arraycopy(drawableState, 0, mergedState, length, drawableState.size)
                    n71.h(drawable, ColorStateList.valueOf(list.getColorForState(mergedState, list.defaultColor)))
                } else {
                    n71.h(drawable, list)
                }
                if (mode != null) {
                    n71.i(drawable, mode)
                }
            }
            // The image is set again only if mutate() returned a different object, checked by
            // identity.
            if (button.drawable !== drawable) {
                button.setImageDrawable(drawable)
            }
        }

        /**
         * Shifts bits into the three-bit field for slot, starting at bit 1 and wrapping every 10
         * slots. Slot 0 shifts by 1, slot 1 by 4 and slot 12 by 7 (12 % 10 = 2), so 2 in slot 1
         * gives 32, matching InputField's dirty mask.
         */
        @JvmStatic
        fun bitsForSlot(bits: Int, slot: Int): Int {
            return bits shl (slot % 10 * 3 + 1)
        }

        /**
         * With a parent, the parent's v maps these coordinates with true as the flag. Without one,
         * the result is the node's own size at the origin, with width from the high 32 bits of m()
         * and height from the low 32, so 100 and 50 give (0, 0, 100, 50).
         */
        @JvmStatic
        fun boundsInParent(coordinates: qo2): l04 {
            val parent = coordinates.J()
            if (parent != null) {
                return parent.v(coordinates, true)
            }
            return l04(0.0f, 0.0f, (coordinates.m() shr 32).toInt().toFloat(), (coordinates.m() and 0xffffffffL).toInt().toFloat())
        }

        // Bounds clipped to the root and mapped through the root's transform.
        @JvmStatic
        fun visibleBoundsInRoot(coordinates: qo2): l04 {
            // The bounds are taken in the outermost coordinates' space, then each edge is limited
            // through cz3.b to between 0 and the root's width or height.
            val root = findLastNode(coordinates)
            val bounds = findLastNode(coordinates).v(coordinates, true)
            val rootWidth = (root.m() shr 32).toInt().toFloat()
            val rootHeight = (root.m() and 0xffffffffL).toInt().toFloat()
            val left = cz3.b(bounds.a, 0.0f, rootWidth)
            val top = cz3.b(bounds.b, 0.0f, rootHeight)
            val right = cz3.b(bounds.c, 0.0f, rootWidth)
            val bottom = cz3.b(bounds.d, 0.0f, rootHeight)
            // A rectangle clipped to zero width or height returns l04.e without mapping.
            if (left == right || top == bottom) {
                return l04.e
            }
            // All four corners go through root.x, and the min and max of their x and y are taken.
            // A rotating or mirroring transform can move any corner to any side, so after a
            // 90-degree turn the mapped top-left is no longer the minimum.
            val topLeft = root.x(gm5.d(left, top))
            val topRight = root.x(gm5.d(right, top))
            val bottomRight = root.x(gm5.d(right, bottom))
            val bottomLeft = root.x(gm5.d(left, bottom))
            var minX = xg3.d(topLeft)
            val xs = floatArrayOf(xg3.d(topRight), xg3.d(bottomLeft), xg3.d(bottomRight))
            for (k in 0 until 3) {
                minX = Math.min(minX, xs[k])
            }
            var minY = xg3.e(topLeft)
            val ys = floatArrayOf(xg3.e(topRight), xg3.e(bottomLeft), xg3.e(bottomRight))
            for (k in 0 until 3) {
                minY = Math.min(minY, ys[k])
            }
            var maxX = xg3.d(topLeft)
            val xs2 = floatArrayOf(xg3.d(topRight), xg3.d(bottomLeft), xg3.d(bottomRight))
            for (k in 0 until 3) {
                maxX = Math.max(maxX, xs2[k])
            }
            var maxY = xg3.e(topLeft)
            val ys2 = floatArrayOf(xg3.e(topRight), xg3.e(bottomLeft), xg3.e(bottomRight))
            for (k in 0 until 3) {
                maxY = Math.max(maxY, ys2[k])
            }
            return l04(minX, minY, maxX, maxY)
        }

        /**
         * Returns when z is true; otherwise s is handed to v23.l.
         */
        @JvmStatic
        fun checkState(s: String, z: Boolean) {
            if (z) {
                return
            }
            v23.l(s)
        }

        /**
         * Calls w33.a() only when z is false.
         */
        @JvmStatic
        fun ensureInitialized(z: Boolean) {
            if (z) {
                return
            }
            w33.a()
        }

        /**
         * Reads the flag at index 1 of ry3.A. When it is set and isMaterialTheme is unresolved or
         * resolves to boolean false (type 18 is TypedValue.TYPE_INT_BOOLEAN), colorPrimaryVariant
         * must exist in the theme. colorPrimary is checked in every case.
         */
        @JvmStatic
        fun checkMaterialTheme(context: Context, attributeSet: AttributeSet?, i: Int, i2: Int) {
            val typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ry3.A, i, i2)
            val z = typedArrayObtainStyledAttributes.getBoolean(1, false)
            // The array is recycled before either check, so it is released even when a check
            // reports.
            typedArrayObtainStyledAttributes.recycle()
            if (z) {
                val typedValue = TypedValue()
                if (!context.getTheme().resolveAttribute(R.attr.isMaterialTheme, typedValue, true) || (typedValue.type == 18 && typedValue.data == 0)) {
                    checkThemeAttributes(context, "Theme.MaterialComponents", COLOR_PRIMARY_VARIANT_ATTRS)
                }
            }
            checkThemeAttributes(context, "Theme.AppCompat", COLOR_PRIMARY_ATTRS)
        }

        /**
         * The valid range is 0 ≤ i < i2. With i2 = 3 only 0, 1 and 2 pass, and i2 of 0 or less
         * rejects every index.
         */
        @JvmStatic
        fun checkIndex(i: Int, i2: Int) {
            if (i < 0 || i >= i2) {
                throw IndexOutOfBoundsException()
            }
        }

        /**
         * Calls bq5.l() only when z is false; findNalUnitEnd relies on it for its range check.
         */
        @JvmStatic
        fun checkCondition(z: Boolean) {
            if (z) {
                return
            }
            bq5.l()
        }

        /**
         * Calls bq5.l() only when obj is null.
         */
        @JvmStatic
        fun checkNotNull(obj: Any?) {
            if (obj != null) {
                return
            }
            bq5.l()
        }

        /**
         * Hands str to v23.r only when obj is null.
         */
        @JvmStatic
        fun checkNotNullWithMessage(obj: Any?, str: String) {
            if (obj != null) {
                return
            }
            v23.r(str)
        }

        /**
         * The check is enforced only when index 2 of ry3.A is true. With extra indices in iArr2,
         * each of them must resolve to a resource id among the iArr attributes; with none, index 0
         * of ry3.A must resolve. Every TypedArray is recycled on each path before v23.l gets the
         * message.
         */
        @JvmStatic
        fun checkTextAppearance(context: Context, attributeSet: AttributeSet?, iArr: IntArray, i: Int, i2: Int,
                                vararg iArr2: Int
        ) {
            val typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, ry3.A, i, i2)
            var valid = false
            if (!typedArrayObtainStyledAttributes.getBoolean(2, false)) {
                typedArrayObtainStyledAttributes.recycle()
                return
            }
            run check@{
                if (iArr2.size != 0) {
                    val typedArrayObtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, iArr, i, i2)
                    for (i3 in iArr2) {
                        if (typedArrayObtainStyledAttributes2.getResourceId(i3, -1) == -1) {
                            typedArrayObtainStyledAttributes2.recycle()
                            return@check
                        }
                    }
                    typedArrayObtainStyledAttributes2.recycle()
                    valid = true
                } else if (typedArrayObtainStyledAttributes.getResourceId(0, -1) != -1) {
                    valid = true
                }
            }
            typedArrayObtainStyledAttributes.recycle()
            if (valid) {
                return
            }
            v23.l("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).")
        }

        /**
         * Reports the first attribute of iArr missing from the theme through v23.l, naming str,
         * and stops there. The array is recycled before the report.
         */
        @JvmStatic
        fun checkThemeAttributes(context: Context, str: String, iArr: IntArray) {
            val typedArrayObtainStyledAttributes = context.obtainStyledAttributes(iArr)
            for (i3 in iArr.indices) {
                if (!typedArrayObtainStyledAttributes.hasValue(i3)) {
                    typedArrayObtainStyledAttributes.recycle()
                    v23.l(a30.g("The style on this component requires your app theme to be ", str, " (or a descendant)."))
                    return
                }
            }
            typedArrayObtainStyledAttributes.recycle()
        }

        /**
         * Clears all three start-code flags. findNalUnitEnd calls it each time it returns a code,
         * so partial-code state does not carry into the next search.
         */
        @JvmStatic
        fun resetFlags(zArr: BooleanArray) {
            zArr[0] = false
            zArr[1] = false
            zArr[2] = false
        }

        /**
         * Returns the same ih0 instance for this slot across runs, keyed by i rotated left one
         * bit: 3 gives 6, and a set sign bit wraps to bit 0. The first run builds the instance;
         * later runs swap in c1 when it differs.
         */
        @JvmStatic
        fun rememberComposableLambda(ci: ci0, i: Int, c1: Lambda<*>): ih0 {
            val compositeKeyHash = Integer.rotateLeft(i, 1)
            val composer = ci as ii0
            composer.V(compositeKeyHash)
            val next = composer.L()

            val lambda: ih0
            if (next == ai0.a) {
                lambda = ih0(i, c1, true)
                composer.g0(lambda)
            } else {
                lambda = next as ih0
                // On a swap, if a previous lambda existed and b is set, every scope tracked in d
                // and e is passed to its owner's o with null. Both trackers are then emptied.
                if (lambda.c != c1) {
                    val wasNull = lambda.c == null
                    lambda.c = c1
                    // invalidate the scopes that observed the previous lambda
                    if (!wasNull && lambda.b) {
                        val d1 = lambda.d
                        if (d1 != null) {
                            val owner = d1.b
                            if (owner != null) {
                                owner.o(d1, null)
                            }
                            lambda.d = null
                        }
                        val e1 = lambda.e
                        if (e1 != null) {
                            val size = e1.size
                            for (i3 in 0 until size) {
                                val scope = e1[i3] as e04
                                val owner = scope.b
                                if (owner != null) {
                                    owner.o(scope, null)
                                }
                            }
                            e1.clear()
                        }
                    }
                }
            }
            // r(false) follows the V call on every path.
            composer.r(false)
            return lambda
        }
    }

}
