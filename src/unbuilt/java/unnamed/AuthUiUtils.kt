/*
 * Gathers unrelated static helpers behind one object: numeric conversion and bit packing,
 * platform-version switches for insets, edge effects, tracing and StrictMode, MediaFormat setters,
 * ad error factories, snapshot and pointer-input helpers, and a set of composables that draw an
 * account settings screen. The composables form one tree. AccountSettingsScreen lays out a column
 * holding LinkageHeader and AccountSettingsContent. The content then draws CurrentLoginRow,
 * AccountChipGroup (which splits accounts across AccountChipRow rows of AccountItemRow buttons)
 * and LinkedAccountSection. Several of them read the same AccountSettingsState flows through
 * collectAsState, so a change in accounts, expansion or current account recomposes each reader.
 * Every composable opens a restart group first, and its start and end calls must stay balanced in
 * reverse order before endRestartGroup.
 */
package unnamed

import android.graphics.PorterDuffColorFilter
import android.media.MediaFormat
import android.os.Binder
import android.os.Build
import android.os.Parcelable
import android.os.RemoteException
import android.os.StrictMode
import android.os.Trace
import android.util.Size
import android.util.SizeF
import android.util.SparseArray
import android.view.Window
import android.widget.EdgeEffect
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.VerticalAlignElement
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.internal.util.client.zzo
import com.galvano.gw.R
import java.io.Serializable
import java.nio.ByteBuffer
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Level
import kotlin.coroutines.coroutineContext

public object AuthUiUtils {
    // Value types that can be stored in a Bundle
    @JvmField
    public val supportedBundleTypes: Array<Class<*>> = arrayOf(
        Serializable::class.java, Parcelable::class.java, String::class.java, SparseArray::class.java,
        Binder::class.java, Size::class.java, SizeF::class.java
    )

    // NUL-terminated ASCII version tags
    @JvmField
    public val VERSION_015: ByteArray = byteArrayOf(48, 49, 53, 0)
    /**
     * Each tag is a single mutable array instance shared by every reader, so writing into one
     * changes it for all callers.
     */
    @JvmField
    public val VERSION_010: ByteArray = byteArrayOf(48, 49, 48, 0)
    @JvmField
    public val VERSION_009: ByteArray = byteArrayOf(48, 48, 57, 0)
    @JvmField
    public val VERSION_005: ByteArray = byteArrayOf(48, 48, 53, 0)
    @JvmField
    public val VERSION_001: ByteArray = byteArrayOf(48, 48, 49, 0)
    @JvmField
    public val METADATA_VERSION_001: ByteArray = byteArrayOf(48, 48, 49, 0)
    @JvmField
    public val METADATA_VERSION_002: ByteArray = byteArrayOf(48, 48, 50, 0)
    /**
     * One pool and one cache instance are created at class initialisation with fixed constructor
     * arguments and shared by every user of this object.
     */
    @JvmField
    public val sharedPool: ByteArrayPool = ByteArrayPool(8)
    @JvmField
    public val sharedCache: SharedCache = SharedCache(4)

    // Stores each buffer as codec-specific data "csd-0", "csd-1", ...
    @JvmStatic
    public final fun setCodecSpecificData(format: MediaFormat, list: List<*>) {
        // The list index decides which key a buffer gets, so reordering the list reorders the csd
        // entries. Each element must be a ByteArray or the cast throws ClassCastException.
        // ByteBuffer.wrap shares the array rather than copying it, so later writes to an array
        // show through in the format.
        for (i in 0 until list.size) {
            format.setByteBuffer(SharedUtils.concat(i, "csd-"), ByteBuffer.wrap(list[i] as ByteArray))
        }
    }

    /**
     * Chooses the insets helper by running SDK: API 30 and up go to WindowInsetsApi30, anything
     * older goes to WindowInsetsLegacy. z is passed unchanged to either one.
     */
    @JvmStatic
    public final fun setLightStatusBar(window: Window, z: Boolean) {
        if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsApi30.setLightStatusBar(window, z)
        } else {
            WindowInsetsLegacy.setLightStatusBar(window, z)
        }
    }

    /**
     * Temporarily widens the calling thread's StrictMode policy to allow disk reads and writes
     * while ph runs, then returns ph's result.
     */
    @JvmStatic
    public final fun runWithDiskAccess(ph: ThrowingSupplier): Any? {
        val oldPolicy = StrictMode.getThreadPolicy()
        try {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder(oldPolicy).permitDiskReads().permitDiskWrites().build()
            )
            return ph.get()
        } finally {
            // Restoring in finally puts the caller's policy back even when ph.get() throws, so the
            // relaxed policy does not outlive this call on this thread.
            StrictMode.setThreadPolicy(oldPolicy)
        }
    }

    /**
     * Calls n with the current referent of atomicReference. A null referent means nothing is
     * called at all.
     */
    @JvmStatic
    public final fun invokeRemoteListener(atomicReference: AtomicReference<*>, n: RemoteCallback) {
        val `object`: Any = atomicReference.get() ?: return
        try {
            // A RemoteException or NullPointerException from the call is logged through zzo and
            // swallowed. Any other exception propagates to the caller.
            n.call(`object`)
        } catch (e: RemoteException) {
            zzo.zzl("#007 Could not call remote method.", e)
        } catch (e: NullPointerException) {
            zzo.zzk("NullPointerException occurs when invoking a method from a delegating listener.", e)
        }
    }

    /**
     * Narrows by truncating, then checks that widening back gives the same Long. Example:
     * 5_000_000_000 truncates to 705_032_704, which differs, so checkArgument receives false with
     * the out-of-range message. 42 passes the check and returns 42.
     */
    @JvmStatic
    public final fun toIntExact(l: Long): Int {
        val i = l.toInt()
        ArgumentChecks.checkArgument(l, i.toLong() == l, "Out of range: %s")
        return i
    }

    /**
     * Raises i to at least i1, then caps the result at 1073741823 (2^30 − 1). Example: clampInt(3,
     * 10) = 10 and clampInt(2_000_000_000, 0) = 1073741823. If i1 itself exceeds the cap, the cap
     * wins.
     */
    @JvmStatic
    public final fun clampInt(i: Int, i1: Int): Int {
        return minOf(maxOf(i, i1), 1073741823)
    }

    /**
     * Packages the log call into a LogRecordTask and hands it to executor, so the record is
     * produced on the executor's thread rather than the caller's.
     */
    @JvmStatic
    public final fun logAsync(level: Level, executor: Executor, e: Exception?, s: String, vararg os: Any?) {
        val task = LogRecordTask(10, level, e, s, os, false)
        val flags = LogConfig.flags
        // LogContexts.current() is read here on the calling thread. The context paired with the
        // task is therefore the caller's, even though the task executes later elsewhere.
        val context = LogContexts.current()
        val scope = LogScope(0)
        executor.execute(ContextualRunnable(scope, context, task, 16))
    }

    /**
     * Reads the first four bytes as a big-endian int and ignores any further bytes. Example:
     * {0x01, 0x02, 0x03, 0x04} gives 0x01020304.
     */
    @JvmStatic
    public final fun readBigEndianInt(bytes: ByteArray): Int {
        val length: Int = bytes.size
        if (length >= 4) {
            // Byte 0 needs no mask, because shifting left by 24 pushes its sign-extended high bits
            // out of the Int and leaves only its eight bits on top. Bytes 1 to 3 are masked with
            // 0xff so that negative bytes do not spread ones into higher positions.
            val b0 = bytes[0].toInt() shl 24
            val b1 = bytes[1].toInt() and 0xff
            val b2 = bytes[2].toInt() and 0xff
            return (bytes[3].toInt() and 0xff) or (b0 or (b1 shl 16) or (b2 shl 8))
        }
        // Arrays shorter than four bytes reach Check.illegalArgument with a message naming the
        // actual length.
        Check.illegalArgument(TextFormat.format("array too small: %s < %s", length, 4))
        return 0
    }

    /**
     * Clamps into Int range instead of truncating. Example: 3_000_000_000 gives Int.MAX_VALUE,
     * -3_000_000_000 gives Int.MIN_VALUE, and in-range values convert exactly.
     */
    @JvmStatic
    public final fun saturatedToInt(l: Long): Int {
        if (l > 2147483647L) {
            return Int.MAX_VALUE
        }
        if (l < -2147483648L) {
            return Int.MIN_VALUE
        }
        return l.toInt()
    }

    /**
     * With no arguments it returns the shared Collections.EMPTY_LIST, which is immutable.
     * Otherwise IntArrayList is given 0, the length and the vararg array.
     */
    @JvmStatic
    public final fun asList(vararg values: Int): List<*> {
        val length = values.size
        if (length == 0) {
            return Collections.EMPTY_LIST
        }
        return IntArrayList(0, length, values)
    }

    /**
     * Copies through the collection's boxed toArray, then unboxes each element with
     * Number.toInt(). An element that is null or not a Number fails the cast.
     */
    @JvmStatic
    public final fun toIntArray(xi: IntCollection): IntArray {
        val os = xi.toArray(ObjectArrays.EMPTY)
        val length = os.size
        val iArr = IntArray(length)
        for (i in 0 until length) {
            iArr[i] = (os[i] as Number).toInt()
        }
        return iArr
    }

    /**
     * Draws one account as an outlined button with zero padding and a rounded shape of 4. The
     * border is platform?.border(), so an item without a platform passes null. The button content
     * is the AccountItemContent lambda for item.
     */
    @JvmStatic
    public final fun AccountItemRow(modifier: UiModifier, item: AccountItem, onClick: ItemAction, composer: UiComposer, changed: Int) {
        val ok = composer as UiComposerImpl
        ok.startRestartGroup(-1514131363)
        val padding = EdgePadding(0.0f, 0.0f, 0.0f, 0.0f)
        val shape = CornerShapes.rounded(4.0f)
        val container = BaseColors.containerColor
        val content = BaseColors.contentColor
        val colors = ButtonColorDefaults.colors(container, content, container, content, ok, 0)
        val platform = item.platform
        // The flags word remaps this function's change bits into outlinedButton's parameter order.
        // changed shr 6 and 0xe moves onClick's bits (0x380, the third slot here) into the first
        // slot. changed shl 3 and 0x70 moves modifier's bits (0xe) into the second slot.
        OutlinedButtons.outlinedButton(
            onClick, modifier, false, shape, colors, null, platform?.border(), padding, null,
            ComposableLambdas.composableLambda(ok, -2010717587, AccountItemContent(item, 0)),
            ok, changed shr 6 and 0xe or 0x30c00000 or (changed shl 3 and 0x70), 292
        )
        // When endRestartGroup returns a scope, ModifierRestart stores the same arguments so this
        // function can be run again for that scope. A null scope returns without setting one.
        val scope = ok.endRestartGroup() ?: return
        scope.updateBlock = ModifierRestart(changed, 0, modifier, item, onClick)
    }

    /**
     * Builds the top-level column in this order: a titleTop spacer, a toggle row wired to
     * selectionState and the activity, a fixed 13-unit spacer, LinkageHeader, a contentTop spacer,
     * and AccountSettingsContent.
     */
    @JvmStatic
    public final fun AccountSettingsScreen(modifier: UiModifier, selectionState: AccountSettingsState, composer: UiComposer, changed: Int) {
        val ok = composer as UiComposerImpl
        ok.startRestartGroup(656791211)
        ok.changed(modifier)
        ok.startDefaults()
        if ((changed and 1) != 0 && !ok.defaultsInvalid()) {
            ok.skipToGroupEnd()
        }
        ok.endDefaults()
        // The activity found from the composition is handed to the toggle, customer-centre and
        // item-click callbacks below.
        val activity = ComposeResources.findActivity(ok)
        val dimens = ok.consume(ThemeLocals.LocalDimens) as DimensTheme
        val labels = UiLabels.labels
        // The title string is registered under the key TITLE_Text as a side effect of every
        // composition of this screen.
        UiLabels.register(LocalizedStrings.get("ui_account_settings_title", "\uacc4\uc815 \uc124\uc815"), "TITLE_Text")
        ok.startReplaceableGroup(-483455358)
        val policy = ColumnLayout.measurePolicy(Arrangements.top, Alignments.start, ok)
        ok.startReplaceableGroup(-1323940314)
        val keyHash = ok.compoundKeyHash
        val localMap = ok.currentLocalMap()
        val factory = UiNodeSetters.factory
        val content = ComposableLambdas.materializerOf(modifier)
        ok.startReusableNode()
        // Node pattern repeated by every layout in this object: while inserting, a new node is
        // built from factory, otherwise the node already at this slot is reused. The measure
        // policy and local map are written to it in either case.
        if (ok.inserting) {
            ok.createNode(factory)
        } else {
            ok.useNode()
        }
        NodeUpdater.set(ok, policy, UiNodeSetters.setMeasurePolicy)
        NodeUpdater.set(ok, localMap, UiNodeSetters.setLocalMap)
        val setKeyHash = UiNodeSetters.setKeyHash
        // The compound key hash is written only on first insertion or when the remembered value
        // differs. This spares the node an update on recompositions where the hash is unchanged.
        if (ok.inserting || ok.rememberedValue() != keyHash) {
            LayoutHelpers.updateKeyHash(keyHash, ok, keyHash, setKeyHash)
        }
        LayoutHelpers.applyContent(0, content, SkippableUpdater(ok), ok, 2058660585)
        val theme = dimens.values
        val titleTop = theme.spacing.titleTop
        val empty = EmptyUiModifier.INSTANCE
        Spacers.spacer(ok, androidx.compose.foundation.layout.c.f(empty, titleTop))
        OptionRows.toggleRow(OptionRows.defaultOption(), true, StateCallback(selectionState, 2), ActivityCallback(4, selectionState, activity), ok, 48, 0)
        val spacing = theme.spacing
        Spacers.spacer(ok, androidx.compose.foundation.layout.c.f(empty, 13.0f))
        LinkageHeader(CustomerCenterAction(activity, 0), ok, 0)
        Spacers.spacer(ok, androidx.compose.foundation.layout.c.f(empty, theme.spacing.contentTop))
        AccountSettingsContent(selectionState, AccountClickHandler(0, selectionState, activity), ok, 8)
        // ScreenRestart records modifier, selectionState and changed so the screen can be run
        // again. A null result from endLayoutAndRestart returns before that.
        val scope = LayoutHelpers.endLayoutAndRestart(ok, false, true, false, false) ?: return
        scope.updateBlock = ScreenRestart(modifier, selectionState, changed, 4)
    }

    // Packs two ints into one long: high word i, low word i1
    @JvmStatic
    public final fun packIntPair(i: Int, i1: Int): Long {
        // i1 is masked to its low 32 bits before the OR so that a negative i1 does not sign-extend
        // over the high word. Example: (1, -1) gives 0x00000001FFFFFFFF, and (-1, 0) gives
        // 0xFFFFFFFF00000000.
        val zero = PackedInts.zero
        return (i1.toLong() and 0xffffffffL) or (i.toLong() shl 32)
    }

    /**
     * Treats l as a packed position and l1 as a packed size, and builds a rect whose right and
     * bottom are position plus size. Example: position (2, 3) with size (10, 5) gives (2, 3, 12,
     * 8).
     */
    @JvmStatic
    public final fun toRect(l: Long, l1: Long): FloatRect {
        val left = PointOps.x(l)
        val top = PointOps.y(l)
        val x = PointOps.x(l)
        val right = SizeOps.width(l1) + x
        val y = PointOps.y(l)
        val bottom = SizeOps.height(l1) + y
        return FloatRect(left, top, right, bottom)
    }

    /**
     * Shows a row with a platform logo and one styled label: the auth_current_login text, a colon
     * and a space, then the platform name in bold highlight colour.
     */
    @JvmStatic
    public final fun CurrentLoginRow(loginType: LoginType, composer: UiComposer, changed: Int) {
        val ok = composer as UiComposerImpl
        ok.startRestartGroup(-1547837596)
        // 4 marks loginType as changed and 2 as unchanged. Masking with 0xb keeps only the bits
        // that matter here, so the result equals 2 only when loginType is unchanged and no other
        // bit forces work. Only then, and only if the composer allows skipping, is the body
        // skipped.
        if ((((if (ok.changed(loginType)) 4 else 2) or changed) and 0xb) == 2 && ok.skipping()) {
            ok.skipToGroupEnd()
        } else {
            val styles = ok.consume(ThemeLocals.LocalTextStyles) as TextStyles
            val spacing = (ok.consume(ThemeLocals.LocalDimens) as DimensTheme).values.spacing
            val colors = (ok.consume(ThemeLocals.LocalColors) as ColorTheme).colors
            val label = LocalizedStrings.get("auth_current_login", "\ud604\uc7ac \ub85c\uadf8\uc778")
            val centerVertically = Alignments.centerVertically
            ok.startReplaceableGroup(693286680)
            val policy = RowLayout.measurePolicy(Arrangements.start, centerVertically, ok)
            ok.startReplaceableGroup(-1323940314)
            val keyHash = ok.compoundKeyHash
            val localMap = ok.currentLocalMap()
            val factory = UiNodeSetters.factory
            val empty = EmptyUiModifier.INSTANCE
            val content = ComposableLambdas.materializerOf(empty)
            ok.startReusableNode()
            if (ok.inserting) {
                ok.createNode(factory)
            } else {
                ok.useNode()
            }
            NodeUpdater.set(ok, policy, UiNodeSetters.setMeasurePolicy)
            NodeUpdater.set(ok, localMap, UiNodeSetters.setLocalMap)
            val setKeyHash = UiNodeSetters.setKeyHash
            if (ok.inserting || ok.rememberedValue() != keyHash) {
                LayoutHelpers.updateKeyHash(keyHash, ok, keyHash, setKeyHash)
            }
            LayoutHelpers.applyContent(0, content, SkippableUpdater(ok), ok, 2058660585)
            Spacers.spacer(ok, androidx.compose.foundation.layout.c.k(empty, 12.0f))
            val iconModifier = androidx.compose.foundation.layout.c.i(Clipping.clip(empty, CornerShapes.rounded(2.0f)), spacing.loginIconSize)
            // Icon and name are picked from loginType.ordinal by two separate tables. Ordinals 2
            // and 3 share the email logo and the "Email" name. Ordinal 5 and any unlisted ordinal
            // keep the initial logo_google drawable.
            val ordinal = loginType.ordinal
            var iconRes = R.drawable.logo_google
            when (ordinal) {
                1 -> iconRes = R.drawable.logo_guest
                2, 3 -> iconRes = R.drawable.logo_email
                4 -> iconRes = R.drawable.logo_facebook
                5 -> {}
                6 -> iconRes = R.drawable.logo_x
                12 -> iconRes = R.drawable.logo_apple
                13 -> iconRes = R.drawable.logo_vtc_icon
                14 -> iconRes = R.drawable.logo_line_icon
                15 -> iconRes = R.drawable.logo_discord
                else -> {}
            }
            Images.image(ComposeResources.painterResource(ok, iconRes), null, iconModifier, null, null, 0.0f, null, ok, 56, 120)
            Spacers.spacer(ok, androidx.compose.foundation.layout.c.k(empty, 4.0f))
            val builder = StyledTextBuilder()
            builder.append(label)
            builder.append(": ")
            // The bold highlight style covers only text appended between pushStyle and pop. The
            // finally pops it even if building the name throws, keeping pushes and pops paired
            // before build().
            val styleIndex = builder.pushStyle(
                SpanStyleSpec(colors.highlight, 0L, FontWeights.bold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65530)
            )
            try {
                val name = when (loginType.ordinal) {
                    1 -> "Guest"
                    2, 3 -> "Email"
                    4 -> "Facebook"
                    5 -> "Google"
                    6 -> "X"
                    12 -> "Apple"
                    13 -> "VTC"
                    14 -> "LINE"
                    15 -> "Discord"
                    else -> ""
                }
                builder.append(name)
            } finally {
                builder.pop(styleIndex)
            }
            Texts.styledText(builder.build(), null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, null, styles.loginLabel, ok, 0, 131070)
            // Closes the row node and the groups opened for it above.
            SharedUtils.endNodeGroups(ok, false, true, false, false)
        }
        val scope = ok.endRestartGroup() ?: return
        // ComposeCallback receives loginType, changed and 1 so this row can be run again for the
        // returned scope.
        scope.updateBlock = ComposeCallback(loginType, changed, 1)
    }

    /**
     * Draws a row with the linkage title on the left and a weighted spacer that pushes the rest to
     * the right. The rest is a clickable inner row holding a tinted help icon and the
     * customer-centre label, which triggers onCustomerCenter.
     */
    @JvmStatic
    public final fun LinkageHeader(onCustomerCenter: CustomerCenterAction, composer: UiComposer, changed: Int) {
        val ok = composer as UiComposerImpl
        ok.startRestartGroup(-1447700869)
        // Same skip rule as CurrentLoginRow, except that changedInstance compares the callback by
        // identity.
        if (((changed or (if (ok.changedInstance(onCustomerCenter)) 4 else 2)) and 0xb) == 2 && ok.skipping()) {
            ok.skipToGroupEnd()
        } else {
            val strings = LocalizationHolder.strings
            val styles = ok.consume(ThemeLocals.LocalTextStyles) as TextStyles
            val spacing = (ok.consume(ThemeLocals.LocalDimens) as DimensTheme).values.spacing
            val colors = (ok.consume(ThemeLocals.LocalColors) as ColorTheme).colors
            val empty = EmptyUiModifier.INSTANCE
            val rowModifier = androidx.compose.foundation.layout.c.d(empty, 1.0f)
            ok.startReplaceableGroup(693286680)
            val start = Arrangements.start
            val top = Alignments.top
            val policy = RowLayout.measurePolicy(start, top, ok)
            ok.startReplaceableGroup(-1323940314)
            val keyHash = ok.compoundKeyHash
            val localMap = ok.currentLocalMap()
            val factory = UiNodeSetters.factory
            val content = ComposableLambdas.materializerOf(rowModifier)
            ok.startReusableNode()
            if (ok.inserting) {
                ok.createNode(factory)
            } else {
                ok.useNode()
            }
            val setMeasurePolicy = UiNodeSetters.setMeasurePolicy
            NodeUpdater.set(ok, policy, setMeasurePolicy)
            val setLocalMap = UiNodeSetters.setLocalMap
            NodeUpdater.set(ok, localMap, setLocalMap)
            val setKeyHash = UiNodeSetters.setKeyHash
            if (ok.inserting || ok.rememberedValue() != keyHash) {
                LayoutHelpers.updateKeyHash(keyHash, ok, keyHash, setKeyHash)
            }
            LayoutHelpers.applyContentTo(ok, content, ok, 0, 2058660585)
            Texts.text(
                LayoutHelpers.localized(strings, "auth_account_linkage_title", "\uacc4\uc815 \uc5f0\ub3d9"), null, 0L, 0L, null, 0L, null,
                0L, 0, false, 0, 0, null, styles.body, ok, 0, 0, 65534
            )
            Spacers.spacer(ok, LayoutWeightElement(1.0f, true))
            ok.startReplaceableGroup(1157296644)
            val actionChanged = ok.changed(onCustomerCenter)
            // The click callback is remembered. It is rebuilt only when onCustomerCenter changes
            // or the slot still holds the empty sentinel, so the clickable modifier receives the
            // same instance across recompositions.
            var onClick = ok.rememberedValue()
            if (actionChanged || onClick === ComposerSentinel.EMPTY) {
                onClick = ClickCallback(onCustomerCenter, 2)
                ok.updateRememberedValue(onClick)
            }
            ok.end(false)
            val clickableModifier = androidx.compose.foundation.a.d(empty, true, onClick as Function0<*>, 6)
            ok.startReplaceableGroup(693286680)
            // The inner row reuses factory, setMeasurePolicy, setLocalMap and setKeyHash from the
            // outer row, but has its own policy, local map and key hash.
            val innerPolicy = RowLayout.measurePolicy(start, top, ok)
            ok.startReplaceableGroup(-1323940314)
            val innerKeyHash = ok.compoundKeyHash
            val innerLocalMap = ok.currentLocalMap()
            val innerContent = ComposableLambdas.materializerOf(clickableModifier)
            ok.startReusableNode()
            if (ok.inserting) {
                ok.createNode(factory)
            } else {
                ok.useNode()
            }
            NodeUpdater.set(ok, innerPolicy, setMeasurePolicy)
            NodeUpdater.set(ok, innerLocalMap, setLocalMap)
            if (ok.inserting || ok.rememberedValue() != innerKeyHash) {
                LayoutHelpers.updateKeyHash(innerKeyHash, ok, innerKeyHash, setKeyHash)
            }
            LayoutHelpers.applyContentTo(ok, innerContent, ok, 0, 2058660585)
            val iconSize = androidx.compose.foundation.layout.c.i(empty, spacing.helpIconSize)
            val centerVertically = Alignments.centerVertically
            val iconModifier = iconSize.then(VerticalAlignElement(centerVertically))
            val painter = ComposeResources.painterResource(ok, R.drawable.account_help)
            val tint = colors.accent
            // On API 29 and up the tint filter comes from BlendFilterFactory. Below that, a
            // PorterDuffColorFilter is built from the ARGB form of the same colour and blend mode
            // 5, so both paths tint with one colour.
            Images.image(
                painter, null, iconModifier, null, null, 0.0f,
                TintFilter(
                    tint, 5,
                    if (Build.VERSION.SDK_INT >= 29) BlendFilterFactory.INSTANCE.create(tint, 5)
                    else PorterDuffColorFilter(ColorConversions.toArgb(tint), BlendModes.toPorterDuff(5))
                ), ok,
                56, 56
            )
            Spacers.spacer(ok, androidx.compose.foundation.layout.c.k(empty, spacing.helpIconGap))
            val s = LocalizedStrings.get("ui_customer_title", "\uace0\uac1d\uc13c\ud130")
            Texts.text(s, null, colors.accent, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, styles.body, ok, 0, 0, 65530)
            // Two closings are needed: the first ends the clickable inner row, the second ends the
            // outer row.
            SharedUtils.endNodeGroups(ok, false, true, false, false)
            SharedUtils.endNodeGroups(ok, false, true, false, false)
        }
        val scope = ok.endRestartGroup() ?: return
        scope.updateBlock = ComposeCallback(onCustomerCenter, changed, 2)
    }

    /**
     * Lays out a box with the panel background and a rounded shape of 4. Inside it is a padded
     * column holding the current login row and a gap when a login type is known, then the centred
     * account chips and the linked-account section.
     */
    @JvmStatic
    public final fun AccountSettingsContent(selectionState: AccountSettingsState, onItemClick: Function1<*, *>, composer: UiComposer, changed: Int) {
        val ok = composer as UiComposerImpl
        ok.startRestartGroup(-1113195927)
        // 32 marks onItemClick as a changed instance and 16 as the same one. This bit sits in the
        // second slot (0x70) and is shifted left by 3 into AccountChipGroup's third slot (0x380)
        // below, with 0x40 added.
        val dirty = (if (ok.changedInstance(onItemClick)) 32 else 16) or changed
        ok.startDefaults()
        if ((changed and 1) != 0 && !ok.defaultsInvalid()) {
            ok.skipToGroupEnd()
        }
        ok.endDefaults()
        val dimens = ok.consume(ThemeLocals.LocalDimens) as DimensTheme
        val colorTheme = ok.consume(ThemeLocals.LocalColors) as ColorTheme
        val fillMax = androidx.compose.foundation.layout.c.c
        val boxModifier = androidx.compose.foundation.a.a(fillMax, colorTheme.colors.panelBackground, CornerShapes.rounded(4.0f))
        ok.startReplaceableGroup(733328855)
        val policy = BoxLayout.measurePolicy(Alignments.topStart, false, ok)
        ok.startReplaceableGroup(-1323940314)
        val keyHash = ok.compoundKeyHash
        val localMap = ok.currentLocalMap()
        val factory = UiNodeSetters.factory
        val content = ComposableLambdas.materializerOf(boxModifier)
        ok.startReusableNode()
        if (ok.inserting) {
            ok.createNode(factory)
        } else {
            ok.useNode()
        }
        val setMeasurePolicy = UiNodeSetters.setMeasurePolicy
        NodeUpdater.set(ok, policy, setMeasurePolicy)
        val setLocalMap = UiNodeSetters.setLocalMap
        NodeUpdater.set(ok, localMap, setLocalMap)
        val setKeyHash = UiNodeSetters.setKeyHash
        if (ok.inserting || ok.rememberedValue() != keyHash) {
            LayoutHelpers.updateKeyHash(keyHash, ok, keyHash, setKeyHash)
        }
        LayoutHelpers.applyContentTo(ok, content, ok, 0, 2058660585)
        val columnModifier = androidx.compose.foundation.layout.a.d(fillMax, dimens.values.spacing.panelPadding)
        ok.startReplaceableGroup(-483455358)
        val columnPolicy = ColumnLayout.measurePolicy(Arrangements.top, Alignments.start, ok)
        ok.startReplaceableGroup(-1323940314)
        val columnKeyHash = ok.compoundKeyHash
        val columnLocalMap = ok.currentLocalMap()
        val columnContent = ComposableLambdas.materializerOf(columnModifier)
        ok.startReusableNode()
        if (ok.inserting) {
            ok.createNode(factory)
        } else {
            ok.useNode()
        }
        NodeUpdater.set(ok, columnPolicy, setMeasurePolicy)
        NodeUpdater.set(ok, columnLocalMap, setLocalMap)
        if (ok.inserting || ok.rememberedValue() != columnKeyHash) {
            LayoutHelpers.updateKeyHash(columnKeyHash, ok, columnKeyHash, setKeyHash)
        }
        LayoutHelpers.applyContentTo(ok, columnContent, ok, 0, 2058660585)
        val store = AuthState.defaultStore
        AuthManager.getInstance()
        val loginType = AuthState.currentLoginType()
        ok.startReplaceableGroup(477915122)
        // When currentLoginType() returns null, the row and its gap are left out. The replaceable
        // group around them is still opened and closed, so the slot layout stays the same either
        // way.
        if (loginType != null) {
            CurrentLoginRow(loginType, ok, 0)
            val gap = dimens.values.spacing.loginRowGap
            Spacers.spacer(ok, androidx.compose.foundation.layout.c.f(EmptyUiModifier.INSTANCE, gap))
        }
        ok.end(false)
        val centerHorizontally = Alignments.centerHorizontally
        AccountChipGroup(HorizontalAlignElement(centerHorizontally), selectionState, onItemClick, ok, dirty shl 3 and 0x380 or 0x40)
        LinkedAccountSection(selectionState, ok, 8)
        // These end calls and endNodeGroups close the column and the box, together with their
        // groups, in reverse of the order in which they were opened.
        ok.end(false)
        ok.end(true)
        SharedUtils.endNodeGroups(ok, false, false, false, true)
        ok.end(false)
        ok.end(false)
        val scope = ok.endRestartGroup() ?: return
        scope.updateBlock = ContentRestart(selectionState, onItemClick, changed, 0)
    }

    /**
     * Chooses chip size, row spacing and the row split from the account count and the expansion
     * and current-account flags. It then stacks one or two AccountChipRow rows in a column.
     */
    @JvmStatic
    public final fun AccountChipGroup(modifier: UiModifier, selectionState: AccountSettingsState, onItemClick: Function1<*, *>, composer: UiComposer, changed: Int) {
        val ok = composer as UiComposerImpl
        ok.startRestartGroup(-1939838373)
        var dirty: Int
        // Caller-supplied bits take priority. The composer is asked whether an argument changed
        // only when the caller left that argument's slot (0xe for modifier, 0x380 for onItemClick)
        // blank.
        if ((changed and 0xe) == 0) {
            dirty = (if (ok.changed(modifier)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x380) == 0) {
            dirty = dirty or (if (ok.changedInstance(onItemClick)) 256 else 128)
        }
        ok.startDefaults()
        if ((changed and 1) != 0 && !ok.defaultsInvalid()) {
            ok.skipToGroupEnd()
        }
        ok.endDefaults()
        val spacing = (ok.consume(ThemeLocals.LocalDimens) as DimensTheme).values.spacing
        val rowSpacing = spacing.chipRowSpacing
        val chipHeight = spacing.chipHeight
        val accounts = StateHelpers.collectAsState(selectionState.accounts, ok)
        val expanded = StateHelpers.collectAsState(selectionState.linkageExpanded, ok)
        val current = StateHelpers.collectAsState(selectionState.currentAccount, ok)
        // Expanded with no current account uses modifier.then(c.c). Any other combination uses c.f
        // with spacing.groupHeight.
        val groupModifier = if ((expanded.value as Boolean) && (current.value as AccountItem?) == null)
            modifier.then(androidx.compose.foundation.layout.c.c) else androidx.compose.foundation.layout.c.f(modifier, spacing.groupHeight)
        val size = (accounts.value as List<*>).size
        val empty = EmptyUiModifier.INSTANCE
        val pair: Pair<UiModifier, DpValue>
        // Small chips (chipHeight, chipRowSpacing) are used for 9 or more accounts, or for 5 or
        // more when collapsed or when a current account exists. Everything else gets large chips.
        // Example: 6 accounts, expanded, with no current account, give large chips, while the same
        // 6 collapsed give small ones.
        if (size >= 9) {
            pair = androidx.compose.foundation.layout.c.i(empty, chipHeight) to DpValue(rowSpacing)
        } else if ((accounts.value as List<*>).size >= 5 && !(expanded.value as Boolean)) {
            pair = androidx.compose.foundation.layout.c.i(empty, chipHeight) to DpValue(rowSpacing)
        } else if ((accounts.value as List<*>).size >= 5 && (current.value as AccountItem?) != null) {
            pair = androidx.compose.foundation.layout.c.i(empty, chipHeight) to DpValue(rowSpacing)
        } else {
            val largeModifier = androidx.compose.foundation.layout.c.i(empty, spacing.largeChipHeight)
            val largeSpacing = spacing.largeChipRowSpacing
            pair = largeModifier to DpValue(largeSpacing)
        }
        val (chipModifier, spacingValue) = pair
        val verticalSpacing = spacingValue.value
        // The denser spacing between chips in a row applies only from 9 accounts on.
        val chipSpacing = if ((accounts.value as List<*>).size >= 9) spacing.denseChipSpacing else spacing.chipSpacing
        // Splits the accounts into a first and second row; the third value is the number of empty slots
        val split: RowSplit
        // Split by count: up to 4 stay in one row, 5 or 6 split after 3, 7 or 8 after 4, and 9 or
        // more after 5. The third value is the first row's width minus the second row's length.
        // Example: 7 accounts give 4 + 3 with 1 empty slot, and 6 give 3 + 3 with 0.
        if ((accounts.value as List<*>).size <= 4) {
            split = RowSplit(accounts.value as List<*>, emptyList<Any>(), 0)
        } else if ((accounts.value as List<*>).size != 5 && (accounts.value as List<*>).size != 6) {
            if ((accounts.value as List<*>).size >= 9) {
                val list = (accounts.value as List<*>).take(5)
                val list1 = (accounts.value as List<*>).drop(5)
                split = RowSplit(list, list1, 5 - list1.size)
            } else {
                val list = (accounts.value as List<*>).take(4)
                val list1 = (accounts.value as List<*>).drop(4)
                split = RowSplit(list, list1, 4 - list1.size)
            }
        } else {
            val list = (accounts.value as List<*>).take(3)
            val list1 = (accounts.value as List<*>).drop(3)
            split = RowSplit(list, list1, 3 - list1.size)
        }
        val firstRow = split.first as List<*>
        val secondRow = split.second as List<*>
        val emptySlots = (split.third as Number).toInt()
        val arrangement = SpacedArrangement(verticalSpacing, false, ArrangementAlignment(2, 7))
        ok.startReplaceableGroup(-483455358)
        val policy = ColumnLayout.measurePolicy(arrangement, Alignments.start, ok)
        ok.startReplaceableGroup(-1323940314)
        val keyHash = ok.compoundKeyHash
        val localMap = ok.currentLocalMap()
        val factory = UiNodeSetters.factory
        val content = ComposableLambdas.materializerOf(groupModifier)
        ok.startReusableNode()
        if (ok.inserting) {
            ok.createNode(factory)
        } else {
            ok.useNode()
        }
        NodeUpdater.set(ok, policy, UiNodeSetters.setMeasurePolicy)
        NodeUpdater.set(ok, localMap, UiNodeSetters.setLocalMap)
        val setKeyHash = UiNodeSetters.setKeyHash
        if (ok.inserting || ok.rememberedValue() != keyHash) {
            LayoutHelpers.updateKeyHash(keyHash, ok, keyHash, setKeyHash)
        }
        LayoutHelpers.applyContentTo(ok, content, ok, 0, 2058660585)
        // Shifting dirty left by 6 moves onItemClick's bits from slot 0x380 to 0xE000, which is
        // the fifth-parameter slot of AccountChipRow, where onItemClick sits.
        val rowChanged = 0xe000 and (dirty shl 6) or 0x40
        // The first row passes default flag 8, which makes AccountChipRow ignore its emptySlots
        // argument and use 0. Only the second row gets placeholders.
        AccountChipRow(chipModifier, firstRow, chipSpacing, 0, onItemClick, ok, rowChanged, 8)
        ok.startReplaceableGroup(-1876906475)
        // The second row sits in its own replaceable group, so it can appear or vanish as the
        // count crosses 4 without shifting other slots.
        if (!secondRow.isEmpty()) {
            AccountChipRow(chipModifier, secondRow, chipSpacing, emptySlots, onItemClick, ok, rowChanged, 0)
        }
        SharedUtils.endNodeGroups(ok, false, false, true, false)
        ok.end(false)
        val scope = ok.endRestartGroup() ?: return
        scope.updateBlock = ModifierRestart(changed, 1, modifier, selectionState, onItemClick)
    }

    /**
     * Draws items as AccountItemRow buttons in a spaced row, followed by slots empty boxes. With
     * the split above, a short second row therefore keeps as many cells as the first.
     */
    @JvmStatic
    public final fun AccountChipRow(
        modifier: UiModifier,
        items: List<*>,
        spacing: Float,
        emptySlots: Int,
        onItemClick: Function1<*, *>,
        composer: UiComposer,
        changed: Int,
        default: Int
    ) {
        val ok = composer as UiComposerImpl
        ok.startRestartGroup(-1728708976)
        var slots = emptySlots
        // Bit 8 of default means emptySlots was not supplied, so it falls back to 0. The resolved
        // value, not the argument, is stored for restart.
        if ((default and 8) != 0) {
            slots = 0
        }
        val arrangement = SpacedArrangement(spacing, true, ArrangementAlignment(2, 6))
        val rowModifier = androidx.compose.foundation.layout.c.d(EmptyUiModifier.INSTANCE, 1.0f)
        ok.startReplaceableGroup(693286680)
        val policy = RowLayout.measurePolicy(arrangement, Alignments.top, ok)
        ok.startReplaceableGroup(-1323940314)
        val keyHash = ok.compoundKeyHash
        val localMap = ok.currentLocalMap()
        val factory = UiNodeSetters.factory
        val content = ComposableLambdas.materializerOf(rowModifier)
        ok.startReusableNode()
        if (ok.inserting) {
            ok.createNode(factory)
        } else {
            ok.useNode()
        }
        NodeUpdater.set(ok, policy, UiNodeSetters.setMeasurePolicy)
        NodeUpdater.set(ok, localMap, UiNodeSetters.setLocalMap)
        val setKeyHash = UiNodeSetters.setKeyHash
        if (ok.inserting || ok.rememberedValue() != keyHash) {
            LayoutHelpers.updateKeyHash(keyHash, ok, keyHash, setKeyHash)
        }
        LayoutHelpers.applyContent(0, content, SkippableUpdater(ok), ok, 2058660585)
        ok.startReplaceableGroup(-375076200)
        for (item in items) {
            // Each item must be an AccountItem. ItemAction pairs onItemClick with that account, so
            // every chip's click carries its own account.
            val account = item as AccountItem
            AccountItemRow(modifier, account, ItemAction(1, onItemClick, account), ok, changed and 0xe or 0x40)
        }
        ok.end(false)
        ok.startReplaceableGroup(-1979054748)
        for (slot in 0 until slots) {
            // Placeholders receive the same modifier and modifier bits as the chips.
            BoxLayout.emptySlot(modifier, ok, changed and 0xe)
        }
        SharedUtils.endNodeGroups(ok, false, false, true, false)
        ok.end(false)
        val scope = ok.endRestartGroup() ?: return
        scope.updateBlock = ChipRowRestart(modifier, items, spacing, slots, onItemClick, changed, default)
    }

    /**
     * When linkage is collapsed, shows a text button on the fillMax modifier that calls
     * StateCallback(selectionState, 3). When a current account exists, adds a row with the
     * account's icon and name link plus a change-password button.
     */
    @JvmStatic
    public final fun LinkedAccountSection(selectionState: AccountSettingsState, composer: UiComposer, changed: Int) {
        val ok = composer as UiComposerImpl
        ok.startRestartGroup(553940211)
        ok.startDefaults()
        if ((changed and 1) != 0 && !ok.defaultsInvalid()) {
            ok.skipToGroupEnd()
        }
        ok.endDefaults()
        val activity = ComposeResources.findActivity(ok)
        val styles = ok.consume(ThemeLocals.LocalTextStyles) as TextStyles
        val spacing = (ok.consume(ThemeLocals.LocalDimens) as DimensTheme).values.spacing
        val colors = (ok.consume(ThemeLocals.LocalColors) as ColorTheme).colors
        val expanded = StateHelpers.collectAsState(selectionState.linkageExpanded, ok)
        val value = StateHelpers.collectAsState(selectionState.currentAccount, ok).value as AccountItem?
        ok.startReplaceableGroup(1548587582)
        val isExpanded = expanded.value as Boolean
        val empty = EmptyUiModifier.INSTANCE
        // The collapsed-only button sits inside replaceable group 1548587582, which is opened and
        // closed whether or not the button is drawn.
        if (!isExpanded) {
            Spacers.spacer(ok, androidx.compose.foundation.layout.c.f(empty, 9.0f))
            val s = LocalizedStrings.get("auth_account_linkage_title", "\uacc4\uc815 \uc5f0\ub3d9")
            val fillMax = androidx.compose.foundation.layout.c.c
            val color = colors.linkButtonColor
            val style = styles.linkButton
            ArgumentChecks.textButton(fillMax, s, color, style, 0.0f, null, false, StateCallback(selectionState, 3), ok, 6, 112)
        }
        ok.end(false)
        // Everything in this branch depends on the current account. With none, only the optional
        // button above is drawn.
        if (value != null) {
            Spacers.spacer(ok, androidx.compose.foundation.layout.c.f(empty, 9.0f))
            val fillMax = androidx.compose.foundation.layout.c.c
            ok.startReplaceableGroup(693286680)
            val start = Arrangements.start
            val top = Alignments.top
            val policy = RowLayout.measurePolicy(start, top, ok)
            ok.startReplaceableGroup(-1323940314)
            val keyHash = ok.compoundKeyHash
            val localMap = ok.currentLocalMap()
            val factory = UiNodeSetters.factory
            val content = ComposableLambdas.materializerOf(fillMax)
            ok.startReusableNode()
            if (ok.inserting) {
                ok.createNode(factory)
            } else {
                ok.useNode()
            }
            val setMeasurePolicy = UiNodeSetters.setMeasurePolicy
            NodeUpdater.set(ok, policy, setMeasurePolicy)
            val setLocalMap = UiNodeSetters.setLocalMap
            NodeUpdater.set(ok, localMap, setLocalMap)
            val setKeyHash = UiNodeSetters.setKeyHash
            if (ok.inserting || ok.rememberedValue() != keyHash) {
                LayoutHelpers.updateKeyHash(keyHash, ok, keyHash, setKeyHash)
            }
            LayoutHelpers.applyContentTo(ok, content, ok, 0, 2058660585)
            val fillHeight = androidx.compose.foundation.layout.c.c(empty, 1.0f)
            val rowWidth = spacing.linkedRowWidth
            val rowGap = spacing.linkedRowGap
            val rowModifier = androidx.compose.foundation.a.a(androidx.compose.foundation.layout.c.k(fillHeight, rowWidth), colors.linkedRowBackground, OutlinedButtons.defaultShape)
            ok.startReplaceableGroup(693286680)
            val innerPolicy = RowLayout.measurePolicy(start, top, ok)
            ok.startReplaceableGroup(-1323940314)
            val innerKeyHash = ok.compoundKeyHash
            val innerLocalMap = ok.currentLocalMap()
            val innerContent = ComposableLambdas.materializerOf(rowModifier)
            ok.startReusableNode()
            if (ok.inserting) {
                ok.createNode(factory)
            } else {
                ok.useNode()
            }
            NodeUpdater.set(ok, innerPolicy, setMeasurePolicy)
            NodeUpdater.set(ok, innerLocalMap, setLocalMap)
            if (ok.inserting || ok.rememberedValue() != innerKeyHash) {
                LayoutHelpers.updateKeyHash(innerKeyHash, ok, innerKeyHash, setKeyHash)
            }
            LayoutHelpers.applyContentTo(ok, innerContent, ok, 0, 2058660585)
            Spacers.spacer(ok, androidx.compose.foundation.layout.c.k(empty, rowGap))
            val iconSize = androidx.compose.foundation.layout.c.i(empty, spacing.linkedIconSize)
            val centerVertically = Alignments.centerVertically
            val rowScope = RowScopeDefaults.INSTANCE
            val iconModifier = rowScope.align(iconSize, centerVertically)
            val platform: LoginPlatform?
            val iconRes: Int
            // The platform icon is used only when the account does not ask for the default icon
            // and has a non-null platform. Otherwise logo_account_setting is shown.
            if (!value.usesDefaultIcon && value.platform.also { platform = it } != null) {
                iconRes = platform!!.iconRes(2)
            } else {
                iconRes = R.drawable.logo_account_setting
            }
            Images.image(ComposeResources.painterResource(ok, iconRes), null, iconModifier, null, null, 0.0f, null, ok, 56, 120)
            Spacers.spacer(ok, androidx.compose.foundation.layout.c.k(empty, rowGap))
            // The display name is drawn as link text that runs LinkedAccountAction with the
            // activity and the account.
            StateHelpers.linkText(
                rowScope.align(androidx.compose.foundation.layout.c.d(empty, 1.0f), centerVertically), value.displayName(), styles.body, 0,
                LinkedAccountAction(activity, value, 1), ok, 0, 8
            )
            // This closes the inner background row. The weighted spacer and the password button
            // after it belong to the outer row, which the second endNodeGroups closes.
            SharedUtils.endNodeGroups(ok, false, true, false, false)
            Spacers.spacer(ok, rowScope.weight(empty, 1.0f, true))
            val s = LocalizedStrings.get("ui_email_change_password", "\ube44\ubc00\ubc88\ud638 \ubcc0\uacbd")
            val buttonModifier = androidx.compose.foundation.layout.c.k(androidx.compose.foundation.layout.c.c(empty, 1.0f), spacing.passwordButtonWidth)
            val color = colors.passwordButtonColor
            val style = styles.passwordButton
            // The password button's action is built from the current account and selectionState.
            ArgumentChecks.textButton(buttonModifier, s, color, style, 0.0f, null, false, ItemAction(2, value, selectionState), ok, 0, 112)
            SharedUtils.endNodeGroups(ok, false, true, false, false)
        }
        val scope = ok.endRestartGroup() ?: return
        scope.updateBlock = ComposeCallback(selectionState, changed, 3)
    }

    // Waits until no pointer of the current event is pressed any more
    @JvmStatic
    public final suspend fun dispatchAll(scope: PointerScope) {
        // Starts from the event the node already holds, and returns at once without suspending if
        // nothing is pressed there. Each further wait uses the Final pass, so other handlers see
        // the event in earlier passes first.
        var changes = scope.node.currentEvent.changes as List<*>
        while (changes.any { (it as PointerChangeData).pressed }) {
            changes = (scope.awaitEvent(PointerPass.Final) as PointerEventData).changes as List<*>
        }
    }

    /**
     * Captures the caller's coroutine context and hands it, together with function, to
     * ScopedBlock, which awaitEventScope then runs.
     */
    @JvmStatic
    public final suspend fun runInScope(zy: PointerScopeOwner, function: Function2<*, *, *>) {
        val context = coroutineContext
        zy.awaitEventScope(ScopedBlock(context, function, null))
    }

    @JvmStatic
    public final fun beginTrace(s: String) {
        // Sections are opened only on SDK 18 and up according to DeviceInfo.sdkInt. Each call must
        // be matched by endTrace on the same thread, because Trace sections nest per thread.
        if (DeviceInfo.sdkInt >= 18) {
            Trace.beginSection(s)
        }
    }

    /**
     * Plain values are matched against supportedBundleTypes in order. A null value matches none of
     * them and gives false. A LambdaMarker that is also Serializable is refused even though
     * Serializable would match.
     */
    @JvmStatic
    public final fun isSupportedBundleValue(arbitraryValue: Any?): Boolean {
        if (arbitraryValue !is SDKConstraint) {
            if (arbitraryValue is LambdaMarker && arbitraryValue is Serializable) {
                return false
            }
            for (type in supportedBundleTypes) {
                if (type.isInstance(arbitraryValue)) {
                    return true
                }
            }
            return false
        }
        // A state holder counts only if its policy is one of the three listed. Its content is then
        // checked recursively, and null content is accepted. Example: a holder with
        // StructuralStatePolicy wrapping a String gives true, while any other policy gives false.
        if (arbitraryValue.getTopic() !== NeverEqualStatePolicy.INSTANCE && arbitraryValue.getTopic() !== StructuralStatePolicy.INSTANCE && arbitraryValue.getTopic() !== ReferentialStatePolicy.INSTANCE) {
            return false
        }
        val `object`: Any? = arbitraryValue.getValue()
        return if (`object` != null) isSupportedBundleValue(`object`) else true
    }

    @JvmStatic
    public final fun withPointerHandler(modifier: UiModifier, function: Function1<*, *>, function1: Function3<*, *, *, *>): UiModifier {
        // ComposedElement is appended after the existing elements, so it comes last in the chain.
        return modifier.then(ComposedElement(function, function1))
    }

    @JvmStatic
    public final fun createPangleAdError(i: Int, s: String): AdError {
        // createPangleError below builds the same code and message with a different domain string.
        return AdError(i, s, "com.google.ads.mediation.pangle")
    }

    @JvmStatic
    public final fun createPangleError(i: Int, s: String): AdError {
        return AdError(i, s, "com.pangle.ads")
    }

    @JvmStatic
    public final fun endTrace() {
        // Uses the same SDK 18 check as beginTrace, so a section is closed only where one could
        // have been opened.
        if (DeviceInfo.sdkInt >= 18) {
            Trace.endSection()
        }
    }

    @JvmStatic
    public final fun getDistance(edgeEffect: EdgeEffect): Float {
        // Below API 31 there is no distance to report, so 0 is returned.
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.getDistance(edgeEffect)
        }
        return 0.0f
    }

    @JvmStatic
    public final fun requireStableDescriptor(wq: TypeSerializer): TypeSerializer {
        // Returns the serializer unchanged when its descriptor is already nullable, so it is
        // wrapped at most once.
        if (wq.getDescriptor().isNullable()) {
            return wq
        }
        return NullableTypeSerializer(wq)
    }

    @JvmStatic
    public final fun isAttachedRoot(node: androidx.compose.ui.node.a): Boolean {
        // True when node.c is set and either the parent from q() is missing or has no c, or
        // node.x.b holds. A node whose c is null always gives false.
        if (node.c != null) {
            val parent = node.q()
            if ((parent?.c) == null || node.x.b) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    public final fun withDefaultPadding(composer: UiComposer, modifier: UiModifier): UiModifier {
        // When every element satisfies notComposed, the modifier is returned as is without opening
        // a group. Otherwise it is folded from the empty modifier with ComposeCallback inside a
        // replaceable group.
        if (modifier.all(ModifierPredicates.notComposed)) {
            return modifier
        }
        val ok = composer as UiComposerImpl
        ok.startReplaceableGroup(1219399079)
        val fold = ComposeCallback(ok, 6)
        val result = modifier.foldIn(EmptyUiModifier.INSTANCE, fold) as UiModifier
        ok.end(false)
        return result
    }

    @JvmStatic
    public final fun setIntegerIfSet(mediaFormat: MediaFormat, string: String, i: Int) {
        // -1 marks an unset value and leaves the key absent. Any other number, including 0, is
        // written.
        if (i != -1) {
            mediaFormat.setInteger(string, i)
        }
    }

    // Runs the block inside a snapshot that reports reads to the observer
    @JvmStatic
    public final fun runWithTraceContext(function: Function0<*>, function1: Function1<*, *>?): Any? {
        // With no observer the block runs directly and no snapshot is created.
        if (function1 == null) {
            return function.invoke()
        }
        val current = Snapshots.current.get() as StateSnapshot?
        val snapshot: StateSnapshot
        // A current snapshot that is not mutable gets a nested child carrying the observer. A
        // mutable or missing one is wrapped in a TransparentSnapshot that receives the mutable
        // parent, or null.
        if (current != null && current !is MutableStateSnapshot) {
            snapshot = current.takeNested(function1)
        } else {
            snapshot = TransparentSnapshot(if (current is MutableStateSnapshot) current else null, function1, null, true, false)
        }
        // Order matters: the inner finally restores the previous snapshot first, and the outer
        // finally disposes the new one afterwards, so the disposed snapshot is no longer current
        // when it is disposed.
        try {
            val previous = snapshot.makeCurrent()
            try {
                return function.invoke()
            } finally {
                StateSnapshot.restoreCurrent(previous)
            }
        } finally {
            snapshot.dispose()
        }
    }

    @JvmStatic
    public final fun onPullDistance(edgeEffect: EdgeEffect, f: Float, f1: Float): Float {
        // On API 31 and up the platform call reports how much of the pull it consumed. Older
        // versions call onPull and return f, as if the whole delta was consumed.
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.onPullDistance(edgeEffect, f, f1)
        }
        EdgeEffectApi21.onPull(edgeEffect, f, f1)
        return f
    }

    @JvmStatic
    public final fun initRoute(target: RouteTarget) {
        val defaultRoute = Routes.DEFAULT
    }
}
