/*
 * Gathers unrelated helper implementations in one open class that implements many interfaces.
 * These cover package signature lookup, a reflective read of a system debug property, scale
 * computation, byte copying and a walk that cancels pointer input over modifier nodes. They also
 * cover profile installer logging, trivial view model and component factories, and whitespace
 * normalization with fixed-size byte encoding. The companion exposes five shared instances and two
 * static helpers. encodeUtf8Buffer calls normalizeWhitespace first. The FaultGuard-guarded methods
 * return null when their class or instance is listed as disabled, or when their body throws.
 */
package unnamed

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.text.TextUtils
import android.util.Log
import androidx.compose.ui.platform.AndroidComposeView
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import java.io.File
import java.nio.charset.Charset
import java.util.Arrays

open class SystemCompatUtils : SizeScaler, Converter, Cancelable, kotlin.coroutines.f, ByteCopier, TreeVisitor, ModelFactory, HitTestTarget, InstallDiagnostics {

    @Throws(PackageManager.NameNotFoundException::class)
    fun getSignatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // The signatures field may be null, and NameNotFoundException propagates when the package
        // is not installed.
        return manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
    }

    companion object {
        @JvmField
        val defaultInstance = SystemCompatUtils()

        @JvmField
        val secondaryInstance = SystemCompatUtils()

        @JvmField
        val tertiaryInstance = SystemCompatUtils()

        @JvmField
        val quaternaryInstance = SystemCompatUtils()

        @JvmField
        val quinaryInstance = SystemCompatUtils()

        @JvmStatic
        fun isDebugLayoutEnabled(): Boolean {
            // Looks up android.os.SystemProperties and its getBoolean(String, boolean) method and
            // stores them in the two static fields on AndroidComposeView. Later calls reuse the
            // stored method.
            try {
                if (AndroidComposeView.v0 == null) {
                    val systemProperties = Class.forName("android.os.SystemProperties")
                    AndroidComposeView.v0 = systemProperties
                    AndroidComposeView.w0 = systemProperties.getDeclaredMethod("getBoolean", String::class.java, Boolean::class.javaPrimitiveType)
                }
                val getBoolean = AndroidComposeView.w0
                // Reads the debug.layout property with a default of false. A missing method, a
                // non-Boolean result or any exception gives false.
                val value = getBoolean?.invoke(null, "debug.layout", false)
                val debug = value as? Boolean
                if (debug != null) return debug
            } catch (ex: Exception) {
            }
            return false
        }

        @JvmStatic
        fun getFacebookMlDirectory(): File? {
            if (FaultGuard.disabledObjects.contains(SystemCompatUtils::class.java)) {
                return null
            }
            try {
                // Uses a facebook_ml/ directory under filesDir and creates it if needed. It
                // returns null when the directory cannot be created or anything throws, and it
                // passes the throwable to FaultGuard.
                val f = File(com.facebook.u.a().filesDir, "facebook_ml/")
                if (!f.exists() && !f.mkdirs()) return null
                return f
            } catch (th: Throwable) {
                FaultGuard.handleThrowable(SystemCompatUtils::class.java, th)
                return null
            }
        }
    }

    override fun computeScale(
        srcSize: Long,
        dstSize: Long
    ): Long {
        // Both axes get the larger of the width and height ratios, so the scaled source covers the
        // destination in both directions. For a 100x50 source and a 200x200 destination the ratios
        // are 2 and 4, and both scales become 4.
        val max = Math.max(SizeBits.width(dstSize) / SizeBits.width(srcSize), SizeBits.height(dstSize) / SizeBits.height(srcSize))
        return ScaleFactors.pack(max, max)
    }

    override fun cancel() {
    }

    override fun copyFrom(
        src: ByteArray,
        fromIndex: Int,
        size: Int
    ): ByteArray {
        // Copies size bytes starting at fromIndex. Arrays.copyOfRange pads with zeros when the end
        // passes the array length, and it throws when fromIndex is out of range or size is
        // negative.
        return Arrays.copyOfRange(src, fromIndex, size + fromIndex)
    }

    // Walks the node and its delegates, calling cancelInput on every pointer input node found.
    override fun isHitTarget(
        node: NodeLink?
    ): Boolean {
        // Depth-first walk: current holds the node being visited, and the stack holds nodes still
        // to visit. The stack is allocated with 16 slots, and only once a node has two or more
        // matching delegates. The method only returns from the null check, so its result is always
        // false.
        var current: NodeLink? = node
        var stack: ObjectList2<NodeLink?>? = null
        while (true) {
            var count = 0
            if (current == null) return false
            if (current is PointerInputNode) {
                current.cancelInput()
            } else if ((current.kindSet and 0x10) != 0 && current is DelegatingNode) {
                var child = current.delegate
                while (child != null) {
                    if ((child.kindSet and 0x10) != 0) {
                        count++
                        if (count == 1) {
                            // A single matching delegate is visited next, directly, without
                            // touching the stack. From the second match on, the first match is
                            // moved to the stack and each further match is pushed too.
                            current = child
                        } else {
                            if (stack == null) {
                                stack = ObjectList2(arrayOfNulls<NodeLink>(16))
                            }
                            if (current != null) {
                                stack.add(current)
                                current = null
                            }
                            stack.add(child)
                        }
                    }
                    child = child.next
                }
                if (count == 1) {
                    continue
                }
            }
            // Reached after a pointer input node, a node with no matching delegate, or a node with
            // several. The next node comes from the stack, and a null result ends the walk.
            current = LayoutUtils.getLastNodeOrNull(stack)
        }
    }

    override fun getDepth(): Int {
        return 16
    }

    override fun close(fp: ReleaseTarget) {
        fp.release()
    }

    override fun logCompressedProfile() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun logResultCode(resultCode: Int, data: Any?) {
        // Codes without a name here, such as 9, map to an empty string.
        val resultName = when (resultCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with data as the throwable, so data must be null
        // or a Throwable for them. All other codes are logged as debug messages.
        if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
            Log.d("ProfileInstaller", resultName)
        } else {
            Log.e("ProfileInstaller", resultName, data as Throwable?)
        }
    }

    override fun pointerHit(
        node: androidx.compose.ui.node.a,
        pointerPosition: Long,
        hitTestResult: HitResultList,
        isInLayer: Boolean,
        isTouchEvent: Boolean
    ) {
        val target = node
        // Perform the hit test on the target:
        target.u(pointerPosition, hitTestResult, isInLayer, isTouchEvent)
    }

    override fun isAttached(node: androidx.compose.ui.node.a): Boolean {
        return true
    }

    override fun createFactory(c: Class<*>): BaseViewModel {
        // The requested class is ignored; every call builds a new PlainViewModel.
        return PlainViewModel()
    }

    override fun convert(r: ComponentLookup): Any? {
        return FirebaseMessagingRegistrar.`_lambda$getComponents$0$FirebaseMessagingRegistrar`(r)
    }

    fun normalizeWhitespace(message: String?): String? {
        if (FaultGuard.disabledObjects.contains(this)) {
            return null
        }
        try {
            // Trims characters with code 32 or less from both ends: start advances to the first
            // other character, then end moves back to the last one. For "  a b " start stops at 2
            // and end at 4, leaving "a b". An empty or all-blank message gives an empty string.
            var isStartFound = false
            var start = 0
            var end = message!!.length - 1
            while (start <= end) {
                val index = if (!isStartFound) start else end
                val character = message[index]
                val val1 = character.code <= 32
                if (!isStartFound) {
                    if (!val1) {
                        isStartFound = true
                    } else {
                        start++
                    }
                } else {
                    if (!val1) {
                        break
                    }
                    end--
                }
            }
            val str = message.subSequence(start, end + 1).toString()
            // The pieces that the regex's c call returns for the trimmed text are joined with
            // single spaces.
            return TextUtils.join(" ", (Regex("\\s+").c(str)).toTypedArray())
        } catch (th: Throwable) {
            // A null message fails at the !! check and ends up here, so null input returns null
            // after FaultGuard receives the throwable.
            FaultGuard.handleThrowable(this, th)
            return null
        }
    }

    fun encodeUtf8Buffer(
        input: String?
    ): IntArray? {
        if (FaultGuard.disabledObjects.contains(this)) {
            return null
        }
        try {
            // Always has 128 entries: the UTF-8 bytes of the normalized input, zero-filled after
            // the last byte. Bytes past the 128th are dropped. For "hi" the array starts with 104
            // and 105, and the other 126 entries are 0.
            val shortArray = IntArray(128)
            val newInput = normalizeWhitespace(input!!)
            val charset = Charset.forName("UTF-8")
            val bytes = newInput!!.toByteArray(charset)
            var i = 0
            while (true) {
                val j = i + 1
                // Masking with 0xFF turns signed bytes into values from 0 to 255, so a byte of -61
                // is stored as 195.
                shortArray[i] = if (i >= bytes.size) {
                    0
                } else {
                    (bytes[i].toInt() and 0xFF)
                }
                // The loop stops after writing index 127, since j reaches 128 there.
                if (j >= 128) {
                    break
                }
                i = j
            }
            return shortArray
        } catch (th: Throwable) {
            FaultGuard.handleThrowable(this, th)
            return null
        }
    }
}
