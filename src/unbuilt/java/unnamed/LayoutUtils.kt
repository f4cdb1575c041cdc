package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.MetricAffectingSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView

import com.google.android.gms.ads.MobileAds
import com.inmobi.compliance.InMobiPrivacyCompliance

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater

import kotlin.math.pow

@JvmField
val startArrangement = StartArrangement()

@JvmField
val endArrangement = EndArrangement()

@JvmField
val sharedCallback = SharedCallback(6)

@JvmField
val sharedAction = SharedAction(6)

@JvmField
val disabledToggle = ToggleState(false)

@JvmField
val sharedFactory = SharedFactory(0)

@JvmField
val migration1To2 = DatabaseMigration(1, 2, 0)

@JvmField
val migration3To4 = DatabaseMigration(3, 4, 1)

@JvmField
val migration4To5 = DatabaseMigration(4, 5, 2)

@JvmField
val migration6To7 = DatabaseMigration(6, 7, 3)

@JvmField
val migration7To8 = DatabaseMigration(7, 8, 4)

@JvmField
val migration8To9 = DatabaseMigration(8, 9, 5)

@JvmField
val migration11To12 = DatabaseMigration(11, 12, 6)

/**
 * Arranges a group of children in the center of the available space.
 *
 * @param totalSize Total available size in a certain direction.
 * @param sizes Sizes of all children in the same direction.
 * @param outPositions Array of the same size as [sizes] to receive the positions of all children.
 * @param reverseInput Whether to arrange the children in the reverse order.
 */
fun arrangeCenter(
    totalSize: Int,
    sizes: IntArray,
    outPositions: IntArray,
    reverseInput: Boolean
) {
    var occupiedSpace = 0
    sizes.forEach { size -> occupiedSpace += size }
    // Free space is split evenly before and after the group. Example: total 100 and sizes [20, 30]
    // give free space 50 and center 25, so positions are 25 and 45.
    val mainAxisRange = totalSize - occupiedSpace
    // Offsets are accumulated as Float and rounded per child, so rounding errors do not add up
    // along the row.
    val center = mainAxisRange.toFloat() / 2f
    if (!reverseInput) {
        var currentOffset = center
        sizes.forEachIndexed { index, size ->
            outPositions[index] = currentOffset.fastRoundToInt()
            currentOffset += size.toFloat()
        }
    } else {
        // Reversed input places the last child first. With the same example, index 1 gets 25 and
        // index 0 gets 55.
        var currentOffset = center
        for (index in sizes.indices.reversed()) {
            val size = sizes[index]
            outPositions[index] = currentOffset.fastRoundToInt()
            currentOffset += size.toFloat()
        }
    }
}

/**
 * Arranges a group of children with equal space between them.
 *
 * @param totalSize Total available size in a certain direction.
 * @param sizes Sizes of all children in the same direction.
 * @param outPositions Array of the same size as [sizes] to receive the positions of all children.
 * @param reverseInput Whether to arrange the children in the reverse order.
 */
fun arrangeSpaceBetween(
    totalSize: Int,
    sizes: IntArray,
    outPositions: IntArray,
    reverseInput: Boolean
) {
    if (sizes.isEmpty()) return
    var occupiedSpace = 0
    sizes.forEach { size -> occupiedSpace += size }
    val mainAxisRange = totalSize - occupiedSpace
    // Dividing by `size - 1` puts all free space between children. Example: total 100 and sizes
    // [10, 20, 30] give space 20 and positions 0, 30, 70. With one child the divisor is coerced to
    // 1, which avoids division by zero.
    val space = mainAxisRange.toFloat() / (sizes.size - 1).coerceAtLeast(1)
    if (!reverseInput) {
        var currentOffset = 0f
        sizes.forEachIndexed { index, size ->
            outPositions[index] = currentOffset.fastRoundToInt()
            currentOffset += size.toFloat() + space
        }
    } else {
        // With a single child, reversed input pushes it to the far end. Example: total 100 and
        // size [40] give position 60.
        var currentOffset = if (sizes.size == 1) {
            space.toFloat()
        } else {
            0f
        }
        for (index in sizes.indices.reversed()) {
            val size = sizes[index]
            outPositions[index] = currentOffset.fastRoundToInt()
            currentOffset += size.toFloat() + space
        }
    }
}

/**
 * Returns the value stored for [key] in this map, or the key's default value when the map has no
 * entry for it.
 */
fun LocalValueMap.getLocalValue(key: LocalKey): Any? {
    // Checking `containsKey` first means an entry that is present always wins over the key's
    // default, even when its holder or value is null.
    return if (this.containsKey(key)) {
        (this[key] as ValueHolder?)?.value
    } else {
        key.defaultValueHolder.lazyValue.value
    }
}

/**
 * Read exactly byteCount number of bytes from this InputStream. Returns null if there are not
 * enough bytes before stream is exhausted.
 */
@Throws(IOException::class)
fun InputStream.readFully(byteCount: Int): ByteArray? {
    val bytes = ByteArray(byteCount)
    var i = 0
    // A single `read` may return fewer bytes than asked for, so this loops until `byteCount` bytes
    // are filled.
    while (i < byteCount) {
        val count = read(bytes, i, byteCount - i)
        if (count < 0) {
            ThrowHelpers.throwIllegalStateException(
                StringHelpers.concat(byteCount, "Not enough bytes to read: ")
            )
            return null
        }
        i += count
    }
    return bytes
}

/**
 * Inflates [n] compressed bytes read from [inputStream] into a buffer of [size] bytes.
 * Throws [IllegalStateException] if the data is truncated, corrupted or does not decompress fully.
 */
@Throws(IOException::class)
fun inflateBytes(inputStream: FileInputStream, n: Int, size: Int): ByteArray {
    val inflater = Inflater()
    try {
        val buffer = ByteArray(size)
        val inflaterInput = ByteArray(2048)
        var inflatedBytes = 0
        var totalBytesRead = 0
        // first, fill inflater with enough input to complete decompression
        while (
            !inflater.finished() &&
            !inflater.needsDictionary() &&
            totalBytesRead < n
        ) {
            val c = inputStream.read(inflaterInput)
            if (c < 0) {
                val errorMessage = "Invalid zip data. Stream ended after $totalBytesRead bytes. " +
                    "Expected $n bytes"
                error(errorMessage)
            }
            inflater.setInput(inflaterInput, 0, c)
            val spaceLeftInBuffer = buffer.size - inflatedBytes
            try {
                // The output buffer has a fixed `size`, so each call only writes into the space
                // still left after earlier output.
                val bytesWritten = inflater.inflate(buffer, inflatedBytes, spaceLeftInBuffer)
                inflatedBytes += bytesWritten
                totalBytesRead += c
            } catch (exception: DataFormatException) {
                throw IllegalStateException(exception.message)
            }
        }

        // Both checks are needed: all `n` input bytes must be consumed, and the deflate stream
        // must have reached its end.
        if (totalBytesRead != n) {
            val errorMessage = "Didn't read enough bytes during decompression. " +
                "expected=$n actual=$totalBytesRead"
            error(errorMessage)
        }

        if (!inflater.finished()) {
            error("Inflater did not finish")
        }
        return buffer
    } finally {
        // Runs on success and on error, so the native memory held by the inflater is always
        // released.
        inflater.end()
    }
}

@Throws(IOException::class)
fun InputStream.readLittleEndianLong(byteCount: Int): Long {
    val data = readFully(byteCount)!!
    var value = 0L
    for (i in 0 until byteCount) {
        // The mask stops sign extension of negative bytes, and byte `i` lands at bit `8 * i`.
        // Example: bytes [0x34, 0x12] give 0x1234. More than 8 bytes would shift past the width of
        // a Long.
        value += (data[i].toLong() and 0xFFL) shl 8 * i
    }
    return value
}

/**
 * Remembers a saveable [ScrollPosition] that starts at 0.
 */
fun rememberEmptyAction(composer: CompositionComposer): ScrollPosition {
    val composerImpl = composer as CompositionComposerImpl
    composerImpl.startReplaceGroup(-1464256199)
    val inputs = arrayOfNulls<Any>(0)
    val saver = ScrollPosition.saver
    composerImpl.startReplaceGroup(-699453458)
    // Nothing is passed to `rememberSaveable` as an input. The initializer is created only when
    // this slot holds no value yet.
    val changed = composerImpl.changed(0)
    var initializer = composerImpl.rememberedValue()
    if (changed || initializer === RememberSentinel.EMPTY) {
        initializer = StateInitializer(0, 9)
        composerImpl.updateRememberedValue(initializer)
    }
    val factory = initializer as () -> Any?
    composerImpl.endGroup(false)
    // The state is restored through `ScrollPosition.saver` and starts at 0.
    val state = AndroidUtils.rememberSaveable(inputs, saver, factory, composerImpl, 4) as ScrollPosition
    composerImpl.endGroup(false)
    return state
}

fun NodeLink.findNodeCoordinator(mask: Int): Coordinator {
    val coordinator = (this as ModifierNode).node.coordinator!!
    // When this node is the outermost one on its coordinator and the mask is layout aware,
    // `previousPlaceable` is returned instead of the coordinator itself.
    return if (coordinator.outerCoordinator() === this &&
        NodeKinds.isLayoutAware(mask)
    ) {
        coordinator.previousPlaceable!!
    } else {
        coordinator
    }
}

/**
 * Returns the layout node of the coordinator this node is attached to.
 */
fun NodeLink.requireLayoutNode(): androidx.compose.ui.node.a? {
    val coordinator = (this as ModifierNode).node.coordinator
    if (coordinator != null) {
        return coordinator.layoutNode
    }
    ThrowHelpers.throwIllegalStateException("Cannot obtain node coordinator. Is the Modifier.Node attached?")
    return null
}

/**
 * Returns the owner of the layout node this node is attached to.
 */
fun NodeLink.requireOwner(): NodeOwner? {
    val owner = requireLayoutNode()!!.i
    if (owner != null) {
        return owner
    }
    ThrowHelpers.throwIllegalStateException("This node does not have an owner.")
    return null
}

fun BottomSnackbar.showSnackbar(activity: Activity) {
    // Only one snackbar at a time
    val previous = SnackbarRegistry.current
    if (previous != null) {
        previous.dismiss()
    }
    SnackbarRegistry.current = this
    val inflater = LayoutInflater.from(activity)
    val template = inflater.inflate(
        AndroidUtils.getResourceId("sb__template", "layout"),
        this,
        true
    ) as SnackbarLayout
    val res = resources
    // -1 marks an unset color, in which case the resource color is used. The same marker applies
    // to `textColor` and `actionColor` below.
    if (color == -1) {
        color = res.getColor(
            AndroidUtils.getResourceId("sb__background", "color")
        )
    }
    offset = res.getDimensionPixelOffset(AndroidUtils.getResourceId("sb__offset", "dimen"))
    val density = res.displayMetrics.density
    // Converts dp to pixels and rounds to the nearest pixel. Example: density 2.0 gives a minimum
    // height of 96.
    template.minimumHeight = (48f * density + 0.5f).toInt()
    template.maxHeight = (type.height * density + 0.5f).toInt()
    template.setBackgroundColor(color)
    val params = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    params.gravity = Gravity.BOTTOM
    val text = template.findViewById<TextView>(AndroidUtils.getResourceId("sb__text", "id"))
    text.text = this.text
    text.typeface = null
    if (textColor != -1) {
        text.setTextColor(textColor)
    }
    text.maxLines = type.maxLines
    val action = template.findViewById<TextView>(AndroidUtils.getResourceId("sb__action", "id"))
    if (!TextUtils.isEmpty(actionLabel)) {
        requestLayout()
        action.text = actionLabel
        action.typeface = null
        if (actionColor != -1) {
            action.setTextColor(actionColor)
        }
        action.setOnClickListener { dismiss() }
        action.maxLines = type.maxLines
    } else {
        action.visibility = View.GONE
    }
    isClickable = true
    val parent = activity.findViewById<View>(android.R.id.content) as ViewGroup
    // Removing the view first keeps a repeated call from adding the same view to this parent
    // twice.
    parent.removeView(this)
    parent.addView(this, params)
    bringToFront()
    showing = true
    viewTreeObserver.addOnPreDrawListener(
        object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself, so the measured height is pinned only on the first
                // pre-draw. Returning true lets that frame draw.
                viewTreeObserver.removeOnPreDrawListener(this)
                val newHeight = measuredHeight
                val params = layoutParams
                params.height = newHeight
                requestLayout()
                return true
            }
        }
    )
    if (animated) {
        val `in` = AnimationUtils.loadAnimation(context, AndroidUtils.getResourceId("sb__in", "anim"))
        `in`.setAnimationListener(
            object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    showing = true

                    // A duration of -1 means no automatic dismiss. When animated, the timer only
                    // starts after the enter animation ends.
                    if (duration != -1L) {
                        postDelayed(dismissRunnable, duration)
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
                override fun onAnimationStart(animation: Animation) {}
            }
        )

        startAnimation(`in`)
    } else {
        if (duration != -1L) {
            postDelayed(dismissRunnable, duration)
        }
    }
}

/**
 * Utility function to get the string representation and identity hash code of a task.
 */
fun toDebugString(task: ResumableTask): String =
    when (task) {
        is DispatchedResumable -> task.toString()
        else -> kotlin.runCatching { "$task@${task.identityHashHex()}" }.getOrElse {
            "${task::class.java.name}@${task.identityHashHex()}"
        }
    }

/**
 * Utility function to get hash code in the hex format.
 */
fun Any.identityHashHex(): String =
    Integer.toHexString(System.identityHashCode(this))

/**
 * Formats this value rounded half up to one decimal place.
 */
fun Float.formatRounded(): String {
    val absDecimals = maxOf(1, 0)
    val factor = 10.0.pow(absDecimals).toFloat()
    val scaledValue = this * factor
    val scaled = scaledValue.toInt()
    // Rounds half up by truncating the scaled value. Example: 1.25f becomes 12.5, which rounds to
    // 13 and gives 1.3. For negative values `toInt` truncates toward zero first: -1.26f becomes
    // -12.6, which gives -12 and -1.2.
    val rounded = (if (scaledValue - scaled >= 0.5f) scaled + 1 else scaled) / factor

    return if (absDecimals > 0) {
        rounded.toString()
    } else {
        rounded.toInt().toString()
    }
}

/**
 * Builds a map holding the provided values that may be set: those allowed to override and those
 * whose local is not yet present in [parentValues]. Each value is stored together with the holder
 * found for its local in [defaultValues].
 */
fun Array<out ProvidedLocal>.mergeLocalValues(
    parentValues: LocalValueMap,
    defaultValues: LocalValueMap
): LocalValueMap {
    val empty = LocalValueMap.EMPTY
    val builder = LocalValueMapBuilder(empty)
    builder.map = empty
    for (provided in this) {
        val local = provided.local
        // A value is kept if it may override, or if the parent has no value for its local yet. The
        // holder from `defaultValues` is handed to `updatedStateOf` together with the new value.
        if (provided.canOverride || !parentValues.containsKey(local)) {
            val previous = defaultValues[local] as ValueHolder?
            builder.put(local, local.updatedStateOf(provided.value, previous))
        }
    }
    return builder.build()
}

fun UiModifier.applyScrollable(
    scrollState: ScrollPosition,
): UiModifier {
    return ModifierFactory.composed(this, InspectorDefaults.none, ScrollModifierBlock(scrollState, 7))
}

/**
 * Writes the long to the stream in little endian with the specified byteCount number of bytes.
 */
@Throws(IOException::class)
fun ByteArrayOutputStream.writeLittleEndian(value: Long, byteCount: Int) {
    val data = ByteArray(byteCount)
    for (i in 0 until byteCount) {
        // Writes the low byte first. Example: value 0x1234 with byteCount 2 gives [0x34, 0x12].
        data[i] = ((value shr 8 * i) and 0xFF).toByte()
    }
    write(data)
}

@Throws(IOException::class)
fun ByteArrayOutputStream.writeShort(value: Int) {
    // Only the low 16 bits are written. Example: 0x12345 gives [0x45, 0x23].
    return writeLittleEndian(value.toLong(), 2)
}

/**
 * Adds the head nodes of all children of [node]'s layout node, last child first.
 */
fun NodeVector.collectLayoutNodes(node: ModifierNode) {
    val nodeChildren = node.requireLayoutNode()!!.t()
    var i = nodeChildren.size
    if (i > 0) {
        // Children are pushed last to first, so `pop`, which removes the last element, hands back
        // the first child first.
        i--
        val children = nodeChildren.content
        do {
            add((children[i] as androidx.compose.ui.node.a).w.e)
        } while (--i >= 0)
    }
}

/**
 * Removes and returns the last node, or null if the vector is null or empty.
 */
fun NodeVector?.pop(): ModifierNode? {
    if (this != null && !isEmpty()) {
        return removeAt(size - 1) as ModifierNode
    }
    return null
}

fun areObjectsOfSameType(first: Any, second: Any): Boolean {
    return first.javaClass == second.javaClass
}

/**
 * Returns this node, or the first layout-aware node among its delegates, when the node carries
 * the layout kind flag.
 */
fun ModifierNode.asLayoutAwareNode(): LayoutAwareNode? {
    if ((kindSet and 2) != 0) {
        if (this is LayoutAwareNode) {
            return this
        }
        if (this is DelegatingModifierNode) {
            var node: ModifierNode? = delegate
            while (node != null) {
                if (node is LayoutAwareNode) {
                    return node
                }
                // A delegate is only followed while the node still carries the flag. Otherwise the
                // walk moves on to `child`.
                node = if (node is DelegatingModifierNode && (node.kindSet and 2) != 0) {
                    node.delegate
                } else {
                    node.child
                }
            }
        }
    }
    return null
}

fun badPositionIndex(index: Int, size: Int, desc: String): String? {
    if (index < 0) {
        return CommonHelpers.lenientFormat("%s (%s) must not be negative", desc, index)
    }
    // For a non-negative size this function is only reached when `index > size`. A negative size
    // is reported through the helper instead.
    if (size >= 0) {
        return CommonHelpers.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
    }
    MessageHelpers.throwWithValue(26, size, "negative size: ")
    return null
}

/**
 * Builds the extras for an InMobi ad request, copying [bundle] and adding the US privacy,
 * partner and child-directed treatment values.
 */
fun buildMediationExtras(context: Context, partner: String, bundle: Bundle?): MediationExtras {
    val map = HashMap<String, String?>()
    if (bundle != null && bundle.keySet() != null) {
        for (key in bundle.keySet()) {
            // Keys containing the privacy string are left out of the extras. The value stored in
            // shared preferences is passed to `InMobiPrivacyCompliance` instead.
            if (!key.contains("IABUSPrivacy_String")) {
                map[key] = bundle.getString(key)
            }
        }
    }
    val string = context.getSharedPreferences("NonNullPackage", 0).getString("IABUSPrivacy_String", null)
    if (string != null) {
        InMobiPrivacyCompliance.setUSPrivacyString(string)
    }
    map["tp"] = partner
    map["tp-ver"] = MobileAds.getVersion().toString()
    // The flag is "1" only when child-directed treatment is tagged as 1. Every other setting gives
    // "0".
    if (MobileAds.getRequestConfiguration().tagForChildDirectedTreatment == 1) {
        map["coppa"] = "1"
    } else {
        map["coppa"] = "0"
    }
    val extras = MediationExtras(0)
    extras.parameters = map
    return extras
}

fun checkArgument(expression: Boolean, errorMessageTemplate: String, p1: Long) {
    if (expression) {
        return
    }
    ThrowHelpers.throwIllegalArgumentException(CommonHelpers.lenientFormat(errorMessageTemplate, p1))
}

fun checkElementIndex(index: Int, size: Int) {
    // Element indexes must lie in [0, size), while position indexes in `checkPositionIndex` may
    // also equal `size`.
    if (index >= 0 && index < size) {
        return
    }
    val message: String
    if (index >= 0) {
        if (size < 0) {
            MessageHelpers.throwWithValue(26, size, "negative size: ")
            return
        }
        message = CommonHelpers.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
    } else {
        message = CommonHelpers.lenientFormat("%s (%s) must not be negative", "index", index)
    }
    throw IndexOutOfBoundsException(message)
}

fun checkNotNull(reference: Any?, errorMessage: String?) {
    if (reference != null) {
        return
    }
    CheckHelpers.throwNullPointerException(errorMessage)
}

fun checkPositionIndex(index: Int, size: Int) {
    if (index >= 0 && index <= size) {
        return
    }
    ThrowHelpers.throwIndexOutOfBoundsException(badPositionIndex(index, size, "index"))
}

fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    // The message blames the first bad bound it finds: start is checked first, then end, then
    // their order.
    if (start < 0 || end < start || end > size) {
        throw IndexOutOfBoundsException(
            if (start >= 0 && start <= size) {
                if (end >= 0 && end <= size) {
                    CommonHelpers.lenientFormat(
                        "end index (%s) must not be less than start index (%s)", end, start
                    )
                } else {
                    badPositionIndex(end, size, "end index")
                }
            } else {
                badPositionIndex(start, size, "start index")
            }
        )
    }
}

fun checkState(errorMessage: String, expression: Boolean) {
    if (expression) {
        return
    }
    ThrowHelpers.throwIllegalStateException(errorMessage)
}

/**
 * Compresses [data] with the fastest deflate level.
 */
@Throws(IOException::class)
fun compress(data: ByteArray): ByteArray {
    val deflater = Deflater(Deflater.BEST_SPEED)
    val outputStream = ByteArrayOutputStream()
    try {
        // `use` closes the stream, which writes the deflate trailer before `toByteArray` reads the
        // output. Closing it does not end a deflater that was passed in, so `end` below releases
        // its native memory.
        DeflaterOutputStream(outputStream, deflater).use { it.write(data) }
    } finally {
        deflater.end()
    }
    return outputStream.toByteArray()
}

/**
 * Deletes every file below [file]; directories themselves are kept.
 * Returns false if a directory could not be listed.
 */
fun deleteFilesRecursively(file: File): Boolean {
    if (file.isDirectory) {
        val files = file.listFiles() ?: return false
        var success = true
        for (child in files) {
            // The recursive call comes first so that `&&` never skips deleting the remaining
            // children after one failure.
            success = deleteFilesRecursively(child) && success
        }
        return success
    }
    file.delete()
    return true
}

/**
 * Binary search for the paragraph containing the character [index].
 * Returns -(insertion point + 1) if no paragraph contains it.
 */
fun findParagraphByIndex(index: Int, paragraphs: List<*>): Int {
    // Paragraph ranges are treated as half-open [start, end). Example: with [0,5) and [5,9), index
    // 5 gives 1 and index 20 gives -3.
    var high = paragraphs.size - 1
    var low = 0
    while (low <= high) {
        // `ushr` keeps the midpoint non-negative even if `low + high` overflows.
        val mid = (low + high) ushr 1
        val paragraph = paragraphs[mid] as ParagraphEntry
        val comparison = if (paragraph.startIndex > index) {
            1
        } else if (paragraph.endIndex <= index) {
            -1
        } else {
            0
        }
        if (comparison < 0) {
            low = mid + 1
            continue
        }
        if (comparison <= 0) {
            return mid
        }
        high = mid - 1
    }
    return -(low + 1)
}

/**
 * Binary search for the paragraph containing the line [lineIndex].
 * Returns -(insertion point + 1) if no paragraph contains it.
 */
fun findParagraphByLineIndex(lineIndex: Int, paragraphs: List<*>): Int {
    var high = paragraphs.size - 1
    var low = 0
    while (low <= high) {
        val mid = (low + high) ushr 1
        val paragraph = paragraphs[mid] as ParagraphEntry
        val comparison = if (paragraph.startLineIndex > lineIndex) {
            1
        } else if (paragraph.endLineIndex <= lineIndex) {
            -1
        } else {
            0
        }
        if (comparison < 0) {
            low = mid + 1
            continue
        }
        if (comparison <= 0) {
            return mid
        }
        high = mid - 1
    }
    return -(low + 1)
}

/**
 * Binary search for the paragraph covering the vertical position [y].
 * Returns -(insertion point + 1) if no paragraph covers it.
 */
fun findParagraphByY(paragraphs: ArrayList<*>, y: Float): Int {
    var high = paragraphs.size - 1
    var low = 0
    while (low <= high) {
        val mid = (low + high) ushr 1
        val paragraph = paragraphs[mid] as ParagraphEntry
        val comparison = if (paragraph.top > y) {
            1
        } else if (paragraph.bottom <= y) {
            -1
        } else {
            0
        }
        if (comparison < 0) {
            low = mid + 1
            continue
        }
        if (comparison <= 0) {
            return mid
        }
        high = mid - 1
    }
    return -(low + 1)
}

/**
 * Calls [action] for every non-empty paragraph that starts before the end of [range],
 * beginning with the paragraph that contains the start of [range].
 */
fun findParagraphsByRange(paragraphs: ArrayList<*>, range: Long, action: (ParagraphEntry) -> Unit) {
    var index = findParagraphByIndex(TextRanges.min(range), paragraphs)
    val size = paragraphs.size
    while (index < size) {
        val paragraph = paragraphs[index] as ParagraphEntry
        // `TextRanges.max(range)` is exclusive, so a paragraph that starts exactly there is not
        // visited. Empty paragraphs are skipped.
        if (paragraph.startIndex >= TextRanges.max(range)) {
            break
        }
        if (paragraph.startIndex != paragraph.endIndex) {
            action(paragraph)
        }
        index++
    }
}

/**
 * Measures the bounds of [text] between [start] and [end], applying metric affecting spans
 * piece by piece when there are any.
 */
fun getCharSequenceBounds(paint: TextPaint, text: CharSequence, start: Int, end: Int): Rect {
    if (text is Spanned) {
        // Starting the search at `start - 1` also reports a span that begins exactly at `start`.
        // If the first transition is `end`, no metric affecting span changes inside the range and
        // the plain measurement below is used.
        if (text.nextSpanTransition(start - 1, end, MetricAffectingSpan::class.java) != end) {
            val bounds = Rect()
            val spanBounds = Rect()
            val spanPaint = TextPaint()
            var spanStart = start
            // Each piece is measured with its own span-adjusted paint. Widths are added side by
            // side, and top and bottom take the union. Because `bounds` starts at zero, top never
            // goes above 0 and bottom never goes below 0.
            while (spanStart < end) {
                val spanEnd = text.nextSpanTransition(spanStart, end, MetricAffectingSpan::class.java)
                val spans = text.getSpans(spanStart, spanEnd, MetricAffectingSpan::class.java)
                spanPaint.set(paint)
                for (span in spans) {
                    // Zero-length spans are skipped because they cover no measured text.
                    if (text.getSpanStart(span) != text.getSpanEnd(span)) {
                        span.updateMeasureState(spanPaint)
                    }
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    TextBoundsApi29.getTextBounds(spanPaint, text, spanStart, spanEnd, spanBounds)
                } else {
                    spanPaint.getTextBounds(text.toString(), spanStart, spanEnd, spanBounds)
                }
                val right = bounds.right
                bounds.right = spanBounds.width() + right
                bounds.top = Math.min(bounds.top, spanBounds.top)
                bounds.bottom = Math.max(bounds.bottom, spanBounds.bottom)
                spanStart = spanEnd
            }
            return bounds
        }
    }
    val bounds = Rect()
    if (Build.VERSION.SDK_INT >= 29) {
        TextBoundsApi29.getTextBounds(paint, text, start, end, bounds)
        return bounds
    }
    paint.getTextBounds(text.toString(), start, end, bounds)
    return bounds
}

fun sharedInstance(): SharedInstance {
    return SharedInstance.lazyInstance.value as SharedInstance
}

/**
 * Walks up through the lookahead roots of the ancestors and returns the lookahead layer of the
 * outermost one.
 */
fun findRootLookaheadDelegate(delegate: LookaheadLayer): LookaheadLayer {
    var root = delegate.coordinator.layoutNode
    while (root.q()?.c != null) {
        root = root.q()!!.c!!
    }
    return root.w.c.lookaheadDelegate()!!
}

/**
 * Returns whether any registered feature named [feature] is supported by the framework or the
 * WebView. Throws for unknown feature names.
 */
fun isFeatureSupported(feature: String): Boolean {
    // Reading a declared feature makes sure the feature registry is initialized
    WebFeatures.firstFeature
    val features: Collection<WebFeature> = Collections.unmodifiableSet(WebFeature.registeredFeatures)
    val matching = HashSet<WebFeature>()
    for (candidate in features) {
        // Several registered features can share a name. The result is true if any one of them is
        // supported by the framework or the WebView.
        if (candidate.name.equals(feature)) {
            matching.add(candidate)
        }
    }
    if (!matching.isEmpty()) {
        for (candidate in matching) {
            if (!candidate.isSupportedByFramework() && !candidate.isSupportedByWebView()) {
                continue
            }
            return true
        }
        return false
    }
    CheckHelpers.throwRuntimeException("Unknown feature $feature")
    return false
}

/**
 * Returns whether [index] lies between the first visible item and the last visible item.
 */
fun isLineIndexValid(holder: StateHolder, index: Int): Boolean {
    val firstVisibleIndex = (holder.state as ListScrollState).firstVisibleItemIndex()
    val lastVisible = (holder.state as ListScrollState).layoutInfo().visibleItemsInfo.lastOrNull() as VisibleItemInfo?
    return index <= (lastVisible?.index ?: 0) && firstVisibleIndex <= index
}

fun adjustTypefaceWeight(fontConfiguration: Configuration, typeface: Typeface?): Typeface? {
    // Returns null when no adjustment applies. Weights are clamped to 1..1000. Example: weight 400
    // with adjustment 300 gives 700.
    if (Build.VERSION.SDK_INT >= 31 &&
        fontConfiguration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED &&
        fontConfiguration.fontWeightAdjustment != 0 &&
        typeface != null
    ) {
        val weight = typeface.weight
        return Typeface.create(
            typeface,
            RangeUtils.clamp(fontConfiguration.fontWeightAdjustment + weight, 1, 1000),
            typeface.isItalic
        )
    }
    return null
}

/**
 * When focused, reports the bounds of the character at the end of the selection, in root
 * coordinates, as the focused rectangle of the active input session.
 */
fun bringIntoView(
    value: TextEditValue,
    measureParams: TextMeasureParams,
    textLayoutResult: TextLayout,
    coordinates: PositionedLayout,
    session: InputSession,
    hasFocus: Boolean,
    offsetMap: OffsetMap
) {
    if (hasFocus) {
        var selectionEnd = offsetMap.originalToTransformed(TextRanges.max(value.selection))
        val endRect: BoundsRect
        // An offset at the end of the text has no character box of its own, so the previous
        // character's box is used.
        if (selectionEnd < textLayoutResult.layoutInput.text.text.length) {
            endRect = textLayoutResult.getBoundingBox(selectionEnd)
        } else if (selectionEnd != 0) {
            selectionEnd--
            endRect = textLayoutResult.getBoundingBox(selectionEnd)
        } else {
            val defaultSize = TextSizing.computeSizeForDefaultText(
                measureParams.textStyle as TextStyleSpec,
                measureParams.density as DensitySpec,
                measureParams.fontResolver as FontResolver
            )
            // Empty text gets a box 1 pixel wide whose height is the low 32 bits of the packed
            // default text size.
            endRect = BoundsRect(0f, 0f, 1f, (defaultSize and 0xffffffffL).toInt().toFloat())
        }
        val rootOffset = coordinates.localToRoot(Offsets.pack(endRect.left, endRect.top))
        val rootRect = CommonHelpers.rectOf(
            Offsets.pack(OffsetValues.x(rootOffset), OffsetValues.y(rootOffset)),
            SizePacking.pack(endRect.width(), endRect.height())
        )
        // Only the input session that is still current reports its rectangle.
        if (session.inputService.currentSession.get() == session) {
            val platformInput = session.platformService
            platformInput.focusedRect = Rect(
                rootRect.left.fastRoundToInt(),
                rootRect.top.fastRoundToInt(),
                rootRect.right.fastRoundToInt(),
                rootRect.bottom.fastRoundToInt()
            )
            // The view is scrolled only when no input commands are waiting, reusing the rectangle
            // just stored.
            if (platformInput.pendingCommands.isEmpty()) {
                val focusedRect = platformInput.focusedRect
                if (focusedRect != null) {
                    platformInput.view.requestRectangleOnScreen(Rect(focusedRect))
                }
            }
        }
    }
}
