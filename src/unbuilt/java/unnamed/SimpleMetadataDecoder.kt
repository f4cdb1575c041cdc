/*
 * Defines an abstract media metadata decoder that requires an array-backed buffer read from
 * position zero, and keeps in its companion a set of static helpers, most of which stand alone.
 * The helpers cover composable login, password and country-policy screens, hit-region and ancestor
 * walks over node trees, requests for friends, profile and game-character updates, CEA payload
 * handling inside SEI NAL units, a dependency-order check over components, model config parsing
 * with cached asset download, and duration formatting. Each composable builds its nodes the same
 * way: read impl.P, build content with createLayoutNode, then set the policy and locals. Shared
 * state lives only in statics such as of2.a.x and the hp queue, and in the composer passed to each
 * composable.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.Region
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.media3.common.Metadata
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvano.gw.R
import com.galvano.platform.account.model.JoypleFriends
import com.galvano.platform.account.model.JoypleGame
import com.galvano.platform.account.model.JoypleGameCharacterInfo
import com.galvano.platform.account.model.JoypleProfile
import com.galvano.platform.account.model.local.JoypleData
import com.galvano.platform.common.log.JoypleLogger
import java.io.File
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Objects
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply only the two-argument decode; the one-argument form takes the buffer from the
 * input and checks its layout before handing both on.
 */
abstract class SimpleMetadataDecoder {

    /**
     * The boolean given to iy.q is true only when the buffer is at position 0, has a backing array
     * and that array starts at offset 0, so a subclass can index the array directly from 0. The
     * `!!` throws NullPointerException when inputBuffer.e is null.
     */
    open fun decode(inputBuffer: i73): Metadata? {
        val buffer = inputBuffer.e!!
        iy.q(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0)
        return decode(inputBuffer, buffer)
    }

    /**
     * When reached through the one-argument decode, buffer is the same object as inputBuffer.e and
     * has already met the layout condition checked there.
     */
    abstract fun decode(inputBuffer: i73, buffer: ByteBuffer): Metadata?

    companion object {
        // addHitRegions uses these four values for a node's rectangle when the node's parent is
        // missing or its layout node's C() is false, giving a rectangle from (0, 0) to (10, 10)
        // after rounding.
        @JvmField
        val FALLBACK_BOUNDS = l04(0.0f, 0.0f, 10.0f, 10.0f)

        // Seven drawable ids whose order matches LIGHT_ICONS entry by entry, so one index selects
        // the same icon in either set.
        @JvmField
        val DARK_ICONS = l71(
            R.drawable.account_terms_dark, R.drawable.account_privacy_dark,
            R.drawable.checkbox_off_new_dark, R.drawable.arrow_up_new_dark, R.drawable.arrow_down_new_dark,
            R.drawable.arrow_right_dark, R.drawable.country_checkbox_dark
        )

        // Same seven icons as DARK_ICONS in the same order; keep both lists in step when adding or
        // reordering.
        @JvmField
        val LIGHT_ICONS = l71(
            R.drawable.account_terms, R.drawable.account_privacy,
            R.drawable.checkbox_off_new_light, R.drawable.arrow_up_new_light, R.drawable.arrow_down_new_light,
            R.drawable.arrow_right, R.drawable.country_checkbox_light
        )

        // Differs from UNINITIALIZED_SYMBOL only in its text; both are built with 17 and false.
        @JvmField
        val NULL_SYMBOL = l5("NULL", 17, false)

        @JvmField
        val UNINITIALIZED_SYMBOL = l5("UNINITIALIZED", 17, false)

        // One shared empty instance: size 0 with zero-length long and object arrays, so it needs
        // no allocation per use.
        @JvmField
        val EMPTY_TABLE = sy4(0, LongArray(0), arrayOfNulls<Any>(0))

        // Returns true at once when config.b is true; otherwise returns true only if some key of
        // config.a, cast to we4, has c set. An empty key set gives false. addHitRegions uses a
        // true result to cut the node's rectangle out of the remaining region after its children
        // have been visited.
        @JvmStatic
        fun isOutermostNode(node: pe4): Boolean {
            val config = node.d_3
            if (!config.b) {
                val iterable: Iterable<*> = config.a.keys
                // A Collection is checked for emptiness up front; any other Iterable is walked,
                // and reaching its end without a match also yields false.
                if (iterable !is Collection<*> || !iterable.isEmpty()) {
                    val iterator = iterable.iterator()
                    // Every key must be a we4, or the cast throws ClassCastException; the loop
                    // stops at the first key whose c is true.
                    do {
                        if (!iterator.hasNext()) {
                            return false
                        }
                    } while (!(iterator.next() as we4).c)
                    return true
                }
                return false
            }
            return true
        }

        // Compares eight values, oo0.b and oo0.c of each of e, f, g and h, against oo0.b(v.e); a
        // single mismatch gives false. Equal b and c on e alone are not enough.
        @JvmStatic
        fun isUniformCornerRadius(v: v64): Boolean =
            oo0.b(v.e) == oo0.c(v.e) &&
            oo0.b(v.e) == oo0.b(v.f) &&
            oo0.b(v.e) == oo0.c(v.f) &&
            oo0.b(v.e) == oo0.b(v.g) &&
            oo0.b(v.e) == oo0.c(v.g) &&
            oo0.b(v.e) == oo0.b(v.h) &&
            oo0.b(v.e) == oo0.c(v.h)

        // Every composable below passes its node's modifier here; the key and the flag are fixed,
        // so only u5(modifier, 4) varies between calls.
        @JvmStatic
        fun createLayoutNode(modifier: w83): ih0 = ih0(-1586257396, u5(modifier, 4), true)

        // Returns the gi0 held by a stored fi0, making one on first use. The object impl.F()
        // returns is reused only when it is an fi0; anything else, null included, leads to a new
        // fi0 that is handed to impl.h0. impl.r(false) is called twice before returning, once
        // after each of the two entry calls V and T.
        @JvmStatic
        fun rememberScopeHolder(composer: ci0): gi0 {
            val impl = composer as ii0
            impl.V(-1165786124)
            impl.T(206, f95.f)
            if (impl.O) {
                // Marks the current group of the slot writer as containing a composition context
                val writer = impl.H
                // Each group takes five ints in the groups array, with its flag word at offset 1:
                // group index 3 gives flagsIndex 3 * 5 + 1 = 16.
                val currentGroup = writer.t
                val groupIndex = writer.n(currentGroup)
                val groups = writer.b
                val flagsIndex = groupIndex * 5 + 1
                val flags = groups[flagsIndex]
                // The bit is set only once; when it is already present nothing else runs, so
                // repeated passes skip the ze0.f check and the writer.H call.
                if ((flags and 0x8000000) == 0) {
                    groups[flagsIndex] = flags or 0x8000000
                    if (!ze0.f(groupIndex, groups)) {
                        writer.H(writer.v(currentGroup, writer.b))
                    }
                }
            }
            val o = impl.F()
            val found = if (o is fi0) o else null
            val holder = found ?: fi0(gi0(impl, impl.P, impl.p, impl.B, impl.g.o)).also { impl.h0(it) }
            val context = holder.a
            // The f value is refreshed from impl.n() on every call, also when the holder is
            // reused, so it always reflects the composer at the latest call.
            context.f.setValue(impl.n())
            impl.r(false)
            impl.r(false)
            return context
        }

        // Looks up each id in map and feeds the result to e45.a in array order; ids missing from
        // map give null to a(). With no style and several ids a new e45 is built, so ["x", "y"]
        // yields e45().a(map["x"]).a(map["y"]). A given style is changed in place and returned. A
        // null or empty id array returns style unchanged, which is null when no style was given.
        @JvmStatic
        fun mergeByKeys(style: e45?, styleIds: Array<String>?, map: Map<String, e45?>): e45? {
            if (style == null) {
                if (styleIds == null) return null
                // One id returns the map's own object rather than a copy, so a later a() call on
                // the result changes the entry in map.
                if (styleIds.size == 1) return map[styleIds[0]]
                if (styleIds.size > 1) {
                    val merged = e45()
                    for (s in styleIds) merged.a(map[s])
                    return merged
                }
            } else {
                if (styleIds != null && styleIds.size == 1) {
                    style.a(map[styleIds[0]])
                    return style
                }
                if (styleIds != null && styleIds.size > 1) {
                    for (s in styleIds) style.a(map[s])
                }
            }
            return style
        }

        // Linear scan over the map from getLayoutNodeToHolder, returning the holder of the first
        // key whose b_3 equals id, or null when none does. Every key must be an
        // androidx.compose.ui.node.a or the cast throws.
        @JvmStatic
        fun findHolderByNodeId(view: hh, id: Int): bh? {
            for ((key, value) in view.getLayoutNodeToHolder()) {
                if ((key as androidx.compose.ui.node.a).b_3 == id) return value as bh?
            }
            return null
        }

        // Passing null stores null under the same tag id, since View.setTag takes any object.
        @JvmStatic
        fun setViewTreeLifecycleOwner(view: View, owner: ss2?) {
            view.setTag(R.id.view_tree_lifecycle_owner, owner)
        }

        // Records that an int argument for parameter was supplied, then writes value into
        // operations.c. parameter must lie in 0..31, because each parameter owns one bit of the
        // Int mask g. The slot is d - f().a + parameter: with d = 10, f().a = 2 and parameter 1
        // the value lands at index 9. A second push for the same parameter writes nothing and
        // hands a message built from f().b(parameter) to w33.i.
        @JvmStatic
        fun pushIntArgument(operations: yj3, parameter: Int, value: Int) {
            val mask = 1 shl parameter
            if ((operations.g and mask) == 0) {
                operations.g = mask or operations.g
                operations.c[operations.d - operations.f().a + parameter] = value
            } else {
                w33.i("Already pushed argument ".plus(operations.f().b(parameter)))
            }
        }

        // Object counterpart of pushIntArgument: bit mask in h, storage in e, and the slot is
        // operations.f - operations.f().b + parameter, the field f rather than the method. Bits of
        // h and g are independent, so one parameter index may carry one int and one object. A
        // repeated push writes nothing and hands the f().c(parameter) text to w33.i.
        @JvmStatic
        fun pushObjectArgument(operations: yj3, parameter: Int, value: Any?) {
            val mask = 1 shl parameter
            if ((operations.h and mask) == 0) {
                operations.h = mask or operations.h
                operations.e[operations.f - operations.f().b + parameter] = value
            } else {
                w33.i("Already pushed argument ".plus(operations.f().c(parameter)))
            }
        }

        // Draws a box holding a column with a top bar and one page body chosen by the last element
        // of the view model's q list. The view model is the one passed in, or one made through
        // cm.a0 when needed. When impl.v() returns an object at the end, its d is set to z4
        // holding the same arguments.
        @JvmStatic
        fun LoginScreen(modifier: w83, viewModel: m6?, composer: ci0?, changed: Int) {
            val impl = composer as ii0
            impl.W(-1766925621)
            val local: m6?
            if (((changed or (if (impl.f(modifier)) 4 else 2) or 0x10) and 0x5b) == 18 && impl.D()) {
                impl.Q()
                local = viewModel
            } else {
                impl.S()
                // With bit 0 of changed set and impl.B() false, the given viewModel is used as is;
                // it must then be non-null, or local!! below throws.
                if ((changed and 1) != 0 && !impl.B()) {
                    impl.Q()
                    local = viewModel
                } else {
                    impl.V(1729797275)
                    val owner = rv2.a(impl)
                    // Without an owner the method returns at once, so neither the rest of the body
                    // nor the scope assignment at the end runs.
                    if (owner == null) {
                        v23.r("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        return
                    }
                    // Owners that are qx1 supply their own creation extras; any other owner falls
                    // back to wr0.b.
                    val extras = if (owner is qx1) owner.getDefaultViewModelCreationExtras() else wr0.b
                    val created = cm.a0(m6::class.java, owner, null, extras, impl)
                    impl.r(false)
                    local = created as m6
                }
                impl.s()
                t40.c(false, q5(local, 0), impl, 0)
                val dimens = impl.k(si2.c) as zl
                val colors = impl.k(si2.a) as kj
                val title = h43.t(local!!.e_3, impl)
                val topBarStyle = h43.t(local.g, impl)
                val canGoBack = h43.t(local.s, impl)
                // The q value must be a List; its last element picks the page, and an empty list
                // gives ob4.a.
                val page: qb4 = (h43.t(local.q, impl).value as List<*>).lastOrNull() as qb4? ?: ob4.a
                impl.V(-492369756)
                // The flag is built with h43.J(false, w24.g) only when impl.L() returns the marker
                // ai0.a; any other stored object is reused as the flag.
                var o = impl.L()
                val empty = ai0.a
                if (o == empty) {
                    o = h43.J(false, w24.g)
                    impl.g0(o)
                }
                impl.r(false)
                val menuOpen = o as jb3
                // The target is dimens.a.b.a while the flag is true and 0 otherwise; qh.a receives
                // it with gm5.B(300, null, 6), and its value moves the column sideways below.
                val menuOffset = qh.a(if (menuOpen.value as Boolean) dimens.a.b.a else 0.0f, gm5.B(300, null, 6), impl)
                val sizes = dimens.b
                val spacing = dimens.a
                val height = sizes.b
                // contentHeight is the height minus spacing.a.a; for example a height of 400 with
                // spacing.a.a of 56 gives 344.
                val contentHeight = height - spacing.a.a
                val boxModifier = androidx.compose.foundation.layout.c.j(t83.a, height, contentHeight)
                val padding = spacing.d.a
                val contentModifier = androidx.compose.foundation.layout.a.h(boxModifier, padding, 0.0f, padding, padding, 2)
                val ordinal = (topBarStyle.value as a6).ordinal
                // Each top bar style ordinal picks three values: the color passed to the top bar,
                // whether the right button shows, and the color given to the column modifier.
                // Ordinal 0 uses colors.b.c, false and colors.e.a; 1 uses colors.b.b, true and
                // colors.a.a; 2 uses colors.b.b, true and colors.e.a.
                val rdTriple = when (ordinal) {
                    0 -> {
                        val rd = rd0(colors.b.c)
                        val b = java.lang.Boolean.FALSE
                        val rd2 = rd0(colors.e.a)
                        s35(rd, b, rd2)
                    }
                    1 -> {
                        val rd = rd0(colors.b.b)
                        val b = java.lang.Boolean.TRUE
                        val rd2 = rd0(colors.a.a)
                        s35(rd, b, rd2)
                    }
                    2 -> {
                        val rd = rd0(colors.b.b)
                        val b = java.lang.Boolean.TRUE
                        val rd2 = rd0(colors.e.a)
                        s35(rd, b, rd2)
                    }
                    else -> {
                        // Any other ordinal calls xc5.b() and returns, so the scope at the end is
                        // not set either.
                        xc5.b()
                        return
                    }
                }
                val btnBgColor = (rdTriple.a as rd0).a
                val showRightButton = rdTriple.b as Boolean
                val btnTextColor = (rdTriple.c as rd0).a
                val outerModifier = f95.v(androidx.compose.foundation.layout.c.i(modifier, spacing.e.a))
                impl.V(733328855)
                val boxPolicy = z20.c(xc0.c, false, impl)
                impl.V(-1323940314)
                val boxKeyHash = impl.P
                val boxLocals = impl.n()
                val factory = vh0.b
                val boxContent = createLayoutNode(outerModifier)
                impl.Y()
                // A new node is built with the factory only when impl.O is true; otherwise
                // impl.j0() runs.
                if (impl.O) impl.m(factory) else impl.j0()
                val setMeasurePolicy = vh0.e
                zm2.K(impl, boxPolicy, setMeasurePolicy)
                val setLocals = vh0.d
                zm2.K(impl, boxLocals, setLocals)
                val setKeyHash = vh0.f
                // The key hash is passed to ro0.p when impl.O is true or the stored value differs
                // from it, so an unchanged hash skips that call.
                if (impl.O || impl.L() != boxKeyHash) ro0.p(boxKeyHash, impl, boxKeyHash, setKeyHash)
                ro0.s(impl, boxContent, impl, 0, 2058660585)
                w20.a(null, local, menuOpen.value as Boolean, impl, 64)
                // The column's horizontal shift comes from the animated menuOffset value, and the
                // third value of the triple is passed with vi3.g_3 to
                // androidx.compose.foundation.a.a.
                val columnModifier = androidx.compose.foundation.a.a(
                    androidx.compose.foundation.layout.a.b(
                        androidx.compose.foundation.layout.c.c,
                        (menuOffset.value as z51).a,
                        0.0f,
                        2
                    ),
                    btnTextColor,
                    vi3.g_3
                )
                impl.V(-483455358)
                val columnPolicy = je0.a(vw0.b, xc0.n, impl)
                impl.V(-1323940314)
                val columnKeyHash = impl.P
                val columnLocals = impl.n()
                val columnContent = createLayoutNode(columnModifier)
                impl.Y()
                if (impl.O) impl.m(factory) else impl.j0()
                zm2.K(impl, columnPolicy, setMeasurePolicy)
                zm2.K(impl, columnLocals, setLocals)
                if (impl.O || impl.L() != columnKeyHash) ro0.p(columnKeyHash, impl, columnKeyHash, setKeyHash)
                ro0.s(impl, columnContent, impl, 0, 2058660585)
                val s = title.value as String
                // Back is shown while the s state is true, Menu otherwise.
                val icon = if (canGoBack.value as Boolean) zz4.Back else zz4.Menu
                val onNavigate = q5(local, 1)
                impl.V(1157296644)
                // The handler r5(menuOpen, 0) is rebuilt when impl.f reports the flag object
                // changed or when nothing is stored yet; otherwise the stored handler is passed
                // on.
                val menuChanged = impl.f(menuOpen)
                var onMenu = impl.L()
                if (menuChanged || onMenu == empty) {
                    onMenu = r5(menuOpen, 0)
                    impl.g0(onMenu)
                }
                impl.r(false)
                d52.d(
                    s,
                    icon,
                    btnBgColor,
                    null,
                    showRightButton,
                    onNavigate,
                    onMenu as Function0<Unit>,
                    s5.f,
                    impl,
                    12582912,
                    8
                )
                // Each page type gets its own V key and one body call: ob4 and lb4 receive the
                // view model, cb4 and db4 receive null, eb4 passes ga1 with 1, page.a and an empty
                // string, and fb4 passes ga1 with 2, page.a and page.b. Any other type draws
                // nothing.
                when (page) {
                    is ob4 -> {
                        impl.V(-741197137)
                        t40.b(contentModifier, local, impl, 64)
                        impl.r(false)
                    }
                    is cb4 -> {
                        impl.V(-741196959)
                        tk2.a(contentModifier, null, impl, 0)
                        impl.r(false)
                    }
                    is lb4 -> {
                        impl.V(-741196870)
                        iy.d(contentModifier, local, impl, 64)
                        impl.r(false)
                    }
                    is db4 -> {
                        impl.V(-741196690)
                        cm.a(contentModifier, null, impl, 0)
                        impl.r(false)
                    }
                    is eb4 -> {
                        impl.V(-741196590)
                        em.a(contentModifier, local, ga1(1, page.a, ""), impl, 64)
                        impl.r(false)
                    }
                    is fb4 -> {
                        impl.V(-741196210)
                        em.a(contentModifier, local, ga1(2, page.a, page.b), impl, 64)
                        impl.r(false)
                    }
                    else -> {
                        impl.V(-741195795)
                        impl.r(false)
                    }
                }
                // Called twice, once for each of the two nodes started with impl.Y() above, column
                // first and then box.
                zo3.u(impl, false, true, false, false)
                zo3.u(impl, false, true, false, false)
            }
            val scope = impl.v() ?: return
            scope.d = z4(modifier, local, changed, 3)
        }

        // Has no skip check, so the body runs on every call. It draws a column with the text s, a
        // prompt, a password field with its error text, and a login button with a forgot-password
        // link. xa is used only as given and is never created here.
        @JvmStatic
        fun AuthButtonScreen(
            modifier: w83,
            xa: xa1?,
            s: String,
            composer: ci0?,
            changed: Int
        ) {
            val policy = w24.g
            val impl = composer as ii0
            impl.W(-466059359)
            // flags is used only to derive the mask given to gm5.b: with changed = 0,
            // impl.f(modifier) false and impl.f(s) true, flags = 258, and (258 shr 3) and 0x70 =
            // 32; with impl.f(s) false, flags = 130 and the mask is 16.
            val flags = changed or (if (impl.f(modifier)) 4 else 2) or (if (impl.f(s)) 256 else 128)
            impl.S()
            if ((changed and 1) != 0 && !impl.B()) {
                impl.Q()
            }
            impl.s()
            val activity = w20.N(impl)
            val dimens = impl.k(si2.c) as zl
            val typography = impl.k(si2.d) as fn
            // The string from jo2.b, which falls back to the escaped literal when the key gives
            // nothing, is passed to u60.a with "TITLE_Text"; the result is not used.
            u60.a(jo2.b("ui_login_login_top_title", "\ub85c\uadf8\uc778"), "TITLE_Text")
            impl.V(-492369756)
            // Two states are created once each, when impl.L() returns ai0.a: the password text
            // starting as "" and the error text starting as null.
            var o = impl.L()
            val empty = ai0.a
            if (o == empty) {
                o = h43.J("", policy)
                impl.g0(o)
            }
            impl.r(false)
            val pwdState = o as jb3
            impl.V(-492369756)
            var o1 = impl.L()
            if (o1 == empty) {
                o1 = h43.J(null, policy)
                impl.g0(o1)
            }
            impl.r(false)
            val pwdErrorState = o1 as jb3
            // The pair from w20.V supplies the focus target handed to the field and the function
            // that oa1 receives as clearFocus.
            val intentPair = w20.V(impl)
            val focusTarget = intentPair.component1() as fp1
            val clearFocus = intentPair.component2() as Function0<Unit>
            impl.V(-483455358)
            val columnPolicy = je0.a(vw0.b, xc0.n, impl)
            impl.V(-1323940314)
            val keyHash = impl.P
            val locals = impl.n()
            val factory = vh0.b
            val content = createLayoutNode(modifier)
            impl.Y()
            if (impl.O) impl.m(factory) else impl.j0()
            zm2.K(impl, columnPolicy, vh0.e)
            zm2.K(impl, locals, vh0.d)
            val setKeyHash = vh0.f
            if (impl.O || impl.L() != keyHash) ro0.p(keyHash, impl, keyHash, setKeyHash)
            ro0.o(0, content, el4(impl), impl, 2058660585)
            gm5.b(
                null,
                s,
                typography.f,
                0,
                ka1(activity, s, 3),
                impl,
                (flags shr 3) and 0x70,
                9
            )
            // Both this prompt and the label below go through jo2.b with a key and an escaped
            // fallback literal.
            val prompt = jo2.b("auth_password_login_prompt", "\ube44\ubc00\ubc88\ud638\ub97c \uc785\ub825\ud558\uc5ec \ub85c\uadf8\uc778\uc744 \uc644\ub8cc\ud574\uc8fc\uc138\uc694.")
            hx4.a(prompt, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, typography.g, impl, 0, 0, 65534)
            val gap = dimens.a.e.i
            f95.c(impl, androidx.compose.foundation.layout.c.f(t83.a, gap))
            val label = jo2.b("ui_register_password", "\ube44\ubc00\ubc88\ud638")
            val password = pwdState.value as String?
            val error = pwdErrorState.value as String?
            val keyboard = jn2(7, 7, 19)
            impl.V(511388516)
            // Both handlers are rebuilt when either state object changes according to impl.f, or
            // when nothing is stored yet, so they always capture the current state pair.
            val changeChanged = impl.f(pwdState) or impl.f(pwdErrorState)
            var onChange = impl.L()
            if (changeChanged || onChange == empty) {
                onChange = c5(pwdState, pwdErrorState, 9)
                impl.g0(onChange)
            }
            impl.r(false)
            impl.V(511388516)
            val clearChanged = impl.f(pwdState) or impl.f(pwdErrorState)
            var onClear = impl.L()
            if (clearChanged || onClear == empty) {
                onClear = d5(pwdState, pwdErrorState, 8)
                impl.g0(onClear)
            }
            impl.r(false)
            // The field and the button below both get an oa1 with the same captured values,
            // differing only in the last int, 4 for the field and 5 for the button.
            iy.e(
                label,
                true,
                password,
                error,
                onChange as Function1<String, Unit>,
                focusTarget,
                onClear as Function0<Unit>,
                keyboard,
                oa1(xa, activity, s, pwdState, clearFocus, pwdErrorState, 4),
                impl,
                12582960,
                0
            )
            // f95.c is given a weight-1 layout element with fill set, placed between the field and
            // the button block.
            f95.c(impl, LayoutWeightElement(1.0f, true))
            val buttonText = jo2.b("ui_login_login_top_title", "\ub85c\uadf8\uc778")
            ov5.f(
                buttonText,
                oa1(xa, activity, s, pwdState, clearFocus, pwdErrorState, 5),
                jo2.b("link_forgot_password", "\ube44\ubc00\ubc88\ud638\uac00 \uc0dd\uac01\ub098\uc9c0 \uc54a\uc2b5\ub2c8\uae4c?"),
                na1(xa, s, 3),
                impl,
                0,
                0
            )
            // When ro0.e returns null the method ends without setting a scope.
            val scope = ro0.e(impl, false, true, false, false) ?: return
            scope.d = ma1(modifier, xa, s, changed, 4)
        }

        // On API 26 and later the bitmap comes from vi.b with the ee0.c color space; earlier
        // levels use the platform createBitmap with the config from f95.d0 and then mark it as
        // having alpha. bitmapConfig is computed on both paths but used only on the older one.
        // Width and height must be positive, as the platform createBitmap throws otherwise.
        @JvmStatic
        fun createBitmap(width: Int, height: Int, config: Int): ze {
            val colorSpace = ee0.c
            val bitmapConfig = f95.d0(config)
            val bitmap: Bitmap
            if (Build.VERSION.SDK_INT >= 26) {
                bitmap = vi.b(width, height, config, true, colorSpace)
            } else {
                bitmap = Bitmap.createBitmap(null as DisplayMetrics?, width, height, bitmapConfig)
                bitmap.setHasAlpha(true)
            }
            return ze(bitmap)
        }

        // Builds the account and login view models when needed, then draws a column with a top bar
        // and one of three bodies chosen by the last element of loginModel.k. A height state
        // shared between the first body and the other two sizes those two bodies. When impl.v()
        // returns an object at the end, its d is set to k5 holding the same arguments.
        @JvmStatic
        fun LoginContent(
            modifier: w83,
            xa: xa1?,
            hx: hx2?,
            composer: ci0?,
            changed: Int
        ) {
            val rectangleShape = vi3.g_3
            val horizontal = xc0.o
            val impl = composer as ii0
            impl.W(179354569)
            val accountModel: xa1?
            val loginModel: hx2?
            if (((changed or (if (impl.f(modifier)) 4 else 2) or 0x90) and 0x2db) == 146 && impl.D()) {
                impl.Q()
                accountModel = xa
                loginModel = hx
            } else {
                impl.S()
                // On this path xa and hx are used as given; hx must then be non-null, or
                // loginModel!! below throws.
                if ((changed and 1) != 0 && !impl.B()) {
                    impl.Q()
                    accountModel = xa
                    loginModel = hx
                } else {
                    impl.V(1729797275)
                    val owner = rv2.a(impl)
                    if (owner == null) {
                        v23.r("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        return
                    }
                    val extras = if (owner is qx1) owner.getDefaultViewModelCreationExtras() else wr0.b
                    val created = cm.a0(xa1::class.java, owner, null, extras, impl)
                    impl.r(false)
                    accountModel = created as xa1
                    // The login model is made with a factory that captures the account model, so
                    // both come from the same owner lookup order and the second depends on the
                    // first.
                    val factory = ix2(accountModel)
                    impl.V(1729797275)
                    val owner2 = rv2.a(impl)
                    // A missing owner at either lookup returns at once, skipping the rest of the
                    // body and the scope assignment.
                    if (owner2 == null) {
                        v23.r("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        return
                    }
                    val extras2 = if (owner2 is qx1) owner2.getDefaultViewModelCreationExtras() else wr0.b
                    val created2 = cm.a0(hx2::class.java, owner2, factory, extras2, impl)
                    impl.r(false)
                    loginModel = created2 as hx2
                }
                impl.s()
                t40.c(false, yw2(loginModel, 0), impl, 0)
                val activity = w20.N(impl)
                val density = impl.k(xi0.e) as m21
                val dimens = impl.k(si2.c) as zl
                val colors = impl.k(si2.a) as kj
                val title = h43.t(loginModel!!.f, impl)
                impl.V(-492369756)
                var o = impl.L()
                val empty = ai0.a
                if (o == empty) {
                    // The pixel height starts at 0 and is created once; the first body is given a
                    // handler bound to this state, and heightInDp is built from it.
                    o = zm2.B(0)
                    impl.g0(o)
                }
                impl.r(false)
                val glSurfaceHeightPixel = o as ParcelableSnapshotMutableIntState
                val canGoBack = h43.t(loginModel.m, impl)
                val lastPage = (h43.t(loginModel.k, impl).value as List<*>).lastOrNull() as ax2?
                val layoutType = if (lastPage == null) ax2.Main else lastPage
                // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE.
                val landscape = (impl.k(de.a) as Configuration).orientation == 2
                impl.V(-492369756)
                var o2 = impl.L()
                if (o2 == empty) {
                    // Built once, from dimens, density and the pixel-height state; later calls
                    // reuse the stored object.
                    o2 = h43.w(na(dimens, density, glSurfaceHeightPixel, 16))
                    impl.g0(o2)
                }
                impl.r(false)
                val heightInDp = o2 as xo4
                // Both log lines run on every pass through the body, not just when the height
                // changes.
                JoypleLogger.a("LoginScreen containerHeight: " + glSurfaceHeightPixel.g())
                JoypleLogger.a("LoginScreen heightInDp: " + z51.b((heightInDp.value as z51).a))
                // Both orientations paint the background and apply dimens.b.a through c.k;
                // landscape then applies dimens.b.b with c.f, portrait with c.b and 1.
                val columnModifier = if (landscape) {
                    androidx.compose.foundation.layout.c.f(
                        androidx.compose.foundation.layout.c.k(
                            androidx.compose.foundation.a.a(modifier, colors.a.a, rectangleShape),
                            dimens.b.a
                        ),
                        dimens.b.b
                    )
                } else {
                    androidx.compose.foundation.layout.c.b(
                        androidx.compose.foundation.layout.c.k(
                            androidx.compose.foundation.a.a(modifier, colors.a.a, rectangleShape),
                            dimens.b.a
                        ),
                        dimens.b.b,
                        1
                    )
                }
                impl.V(-483455358)
                val columnPolicy = je0.a(vw0.b, xc0.n, impl)
                impl.V(-1323940314)
                val keyHash = impl.P
                val locals = impl.n()
                val nodeFactory = vh0.b
                val content = createLayoutNode(columnModifier)
                impl.Y()
                if (impl.O) impl.m(nodeFactory) else impl.j0()
                zm2.K(impl, columnPolicy, vh0.e)
                zm2.K(impl, locals, vh0.d)
                val setKeyHash = vh0.f
                if (impl.O || impl.L() != keyHash) ro0.p(keyHash, impl, keyHash, setKeyHash)
                ro0.o(0, content, el4(impl), impl, 2058660585)
                d52.d(
                    title.value as String,
                    if (canGoBack.value as Boolean) zz4.Back else zz4.None,
                    colors.b.b,
                    null,
                    false,
                    yw2(loginModel, 1),
                    null,
                    ri2.t,
                    impl,
                    12582912,
                    88
                )
                // Ordinal 0 is the only branch given a Function1<Int, Unit> bound to the
                // pixel-height state; ordinals 1 and 2 take their height from heightInDp; any
                // other ordinal draws nothing.
                when (layoutType.ordinal) {
                    0 -> {
                        impl.V(338733212)
                        val element = HorizontalAlignElement(horizontal)
                        impl.V(1157296644)
                        val heightChanged = impl.f(glSurfaceHeightPixel)
                        var onHeight = impl.L()
                        // The handler is rebuilt when impl.f reports the state object changed or
                        // when nothing is stored yet.
                        if (heightChanged || onHeight == empty) {
                            onHeight = zw2(glSurfaceHeightPixel, 0)
                            impl.g0(onHeight)
                        }
                        impl.r(false)
                        w20.f(element, loginModel, onHeight as Function1<Int, Unit>, x5(26, loginModel, activity), impl, 64)
                        impl.r(false)
                    }
                    1 -> {
                        impl.V(338733610)
                        w20.c(
                            androidx.compose.foundation.layout.c.f(t83.a, (heightInDp.value as z51).a)
                                .e(HorizontalAlignElement(horizontal)),
                            accountModel,
                            impl,
                            64
                        )
                        impl.r(false)
                    }
                    2 -> {
                        impl.V(338733907)
                        vi3.F(
                            androidx.compose.foundation.layout.c.f(t83.a, (heightInDp.value as z51).a)
                                .e(HorizontalAlignElement(horizontal)),
                            h5(loginModel, activity, 26),
                            impl,
                            0
                        )
                        impl.r(false)
                    }
                    else -> {
                        impl.V(338734210)
                        impl.r(false)
                    }
                }
                // One call, matching the single column node started above.
                zo3.u(impl, false, true, false, false)
            }
            val scope = impl.v() ?: return
            scope.d = k5(changed, 10, modifier, accountModel, loginModel)
        }

        // Draws a column holding a colored box with a row: a title, and for the CountrySelect
        // screen a leading spacer and a close icon wired to onClose. For any other screen the
        // default title is shown without spacer or icon. When impl.v() returns an object at the
        // end, its d is set to y5 with the same arguments.
        @JvmStatic
        fun CountryPolicyRow(screen: js3, onClose: Function0<Unit>?, composer: ci0?, changed: Int) {
            val impl = composer as ii0
            impl.W(-242515929)
            // No constant bits are added here, so with changed = 0 the value is 2 and the body
            // always runs; with changed = 16 and impl.f(screen) false, 18 and 0x5b = 18 and the
            // body is skipped when impl.D() is true.
            if (((changed or (if (impl.f(screen)) 4 else 2)) and 0x5b) == 18 && impl.D()) {
                impl.Q()
            } else {
                val colorsLocal = si2.a
                val colors = impl.k(colorsLocal) as kj
                val typography = impl.k(si2.d) as fn
                val dimens = impl.k(si2.c) as zl
                // Reads the same local as colors a second time; the close icon's tint comes from
                // this copy.
                val iconColors = impl.k(colorsLocal) as kj
                impl.V(-483455358)
                val columnPolicy = je0.a(vw0.b, xc0.n, impl)
                impl.V(-1323940314)
                val columnKeyHash = impl.P
                val columnLocals = impl.n()
                val factory = vh0.b
                val baseModifier = t83.a
                val columnContent = createLayoutNode(baseModifier)
                impl.Y()
                if (impl.O) impl.m(factory) else impl.j0()
                val setMeasurePolicy = vh0.e
                zm2.K(impl, columnPolicy, setMeasurePolicy)
                val setLocals = vh0.d
                zm2.K(impl, columnLocals, setLocals)
                val setKeyHash = vh0.f
                if (impl.O || impl.L() != columnKeyHash) ro0.p(columnKeyHash, impl, columnKeyHash, setKeyHash)
                ro0.s(impl, columnContent, impl, 0, 2058660585)
                val spacing = dimens.a
                // The box's height is spacing.a.a, filled with colors.b.b through vi3.g_3, the
                // same shape used for the other backgrounds in this file.
                val boxModifier = androidx.compose.foundation.a.a(
                    androidx.compose.foundation.layout.c.f(baseModifier, spacing.a.a),
                    colors.b.b,
                    vi3.g_3
                )
                impl.V(733328855)
                val boxPolicy = z20.c(xc0.c, false, impl)
                impl.V(-1323940314)
                val boxKeyHash = impl.P
                val boxLocals = impl.n()
                val boxContent = createLayoutNode(boxModifier)
                impl.Y()
                if (impl.O) impl.m(factory) else impl.j0()
                zm2.K(impl, boxPolicy, setMeasurePolicy)
                zm2.K(impl, boxLocals, setLocals)
                if (impl.O || impl.L() != boxKeyHash) ro0.p(boxKeyHash, impl, boxKeyHash, setKeyHash)
                ro0.s(impl, boxContent, impl, 0, 2058660585)
                val fillWidth = androidx.compose.foundation.layout.c.d(baseModifier, 1.0f)
                val rowAlignment = xc0.f
                val rowModifier = androidx.compose.foundation.layout.b.a.a(fillWidth, rowAlignment)
                impl.V(693286680)
                val rowPolicy = g74.a(vw0.a, xc0.k, impl)
                impl.V(-1323940314)
                val rowKeyHash = impl.P
                val rowLocals = impl.n()
                val rowContent = createLayoutNode(rowModifier)
                impl.Y()
                if (impl.O) impl.m(factory) else impl.j0()
                zm2.K(impl, rowPolicy, setMeasurePolicy)
                zm2.K(impl, rowLocals, setLocals)
                if (impl.O || impl.L() != rowKeyHash) ro0.p(rowKeyHash, impl, rowKeyHash, setKeyHash)
                ro0.s(impl, rowContent, impl, 0, 2058660585)
                var title = jo2.b("country_region_and_policy", "\uad6d\uac00\u00b7\uc9c0\uc5ed \uc124\uc815 \ubc0f \uc774\uc6a9 \uc57d\uad00")
                impl.V(1863891430)
                val countrySelect = js3.CountrySelect
                // For CountrySelect the title changes and an element sized with spacing.a.b goes
                // before it, the same size the close icon gets at its side.
                if (screen == countrySelect) {
                    title = jo2.b("country_settings", "\uad6d\uac00\u00b7\uc9c0\uc5ed \uc124\uc815")
                    f95.c(impl, androidx.compose.foundation.layout.c.i(baseModifier, spacing.a.b))
                }
                impl.r(false)
                val verticalAlignment = xc0.l
                val rowScope = i74.a
                // The title takes weight 1 with fill inside the row, so it uses all space the
                // spacer and the icon leave.
                val titleModifier = rowScope.c(rowScope.b(baseModifier, verticalAlignment), 1.0f, true)
                val titleStyle = typography.a
                hx4.a(title, titleModifier, 0L, 0L, null, 0L, fv4(3), 0L, 0, false, 2, 0, null, titleStyle, impl, 0, 3072, 56828)
                impl.V(1672201498)
                if (screen == countrySelect) {
                    val iconModifier = rowScope.b(androidx.compose.foundation.layout.c.i(baseModifier, spacing.a.b), verticalAlignment)
                    impl.V(1157296644)
                    // The click handler w4(onClose, 13) is rebuilt when onClose changes according
                    // to impl.f, or when nothing is stored yet.
                    val closeChanged = impl.f(onClose)
                    var onClick = impl.L()
                    if (closeChanged || onClick == ai0.a) {
                        onClick = w4(onClose, 13)
                        impl.g0(onClick)
                    }
                    impl.r(false)
                    val clickableModifier = androidx.compose.foundation.a.d(iconModifier, true, onClick as Function0<Unit>, 6)
                    val painter = u22.B(impl, R.drawable.title_close)
                    val tint = iconColors.b.a
                    // Both tint paths pass the same blend index 5: API 29 and later through
                    // m10.a.a, older levels through a PorterDuffColorFilter built from
                    // ov5.c0(tint) and d52.G(5).
                    w20.d(
                        painter, null, clickableModifier, null, null, 0.0f,
                        k10(
                            tint, 5,
                            if (Build.VERSION.SDK_INT >= 29) m10.a.a(tint, 5) else PorterDuffColorFilter(ov5.c0(tint), d52.G(5))
                        ),
                        impl, 56, 56
                    )
                }
                // Three calls, one for each node started above: row, box, then column. The final
                // impl.r(false) follows them.
                zo3.u(impl, false, false, true, false)
                zo3.u(impl, false, false, true, false)
                zo3.u(impl, false, false, true, false)
                impl.r(false)
            }
            val scope = impl.v() ?: return
            scope.d = y5(screen, onClose, changed, 19)
        }

        // Builds a request from tc2.e with a = 1 and c = 4, tags it with cj2.a and
        // "requestFriends", and sends it through wf2.a with ig4 holding the friends model class as
        // the response type. callback may be null and is passed to ig4 unchanged.
        @JvmStatic
        fun requestFriendList(callback: k12?) {
            val url = tc2.e
            val builder = ob1(url)
            builder.a = 1
            builder.c = 4
            val request = yf2(builder)
            val sb = StringBuilder()
            val tag = a30.h(cj2.a, "requestFriends", sb)
            wf2.a(request, ig4(tag, callback, JoypleFriends::class.java))
        }

        // Wraps callback in sc2 and hands a y91 built from the v92.s() service, the activity and
        // that listener to ui2.a.f with 1; the log line is written on every call.
        @JvmStatic
        fun requestProfile(callback: k12?, activity: Activity) {
            val service = v92.s()
            val listener = sc2(callback, 29)
            JoypleLogger.a("requestProfile Test")
            ui2.a.f(1, y91(service, activity, listener))
        }

        // Sets two analytics user properties, builds an e10 result with a = 1 and passes it with
        // callback to xj1.q, then sends an update request only when the character differs from
        // both the cached one and the matching profile entry. Every path stores character in
        // of2.a.x before it returns. The response of the update request goes to hg4 with a null
        // callback, so callback sees only the earlier result.
        @JvmStatic
        fun updateGameCharacter(activity: Activity?, character: kf2, callback: k12?) {
            val characterId = character.a
            try {
                // Firebase Analytics is reached by reflection so the dependency stays optional
                val analytics = FirebaseAnalytics::class.java.getDeclaredMethod("getInstance", Context::class.java).invoke(null, activity)
                val setUserProperty: Method = FirebaseAnalytics::class.java.getDeclaredMethod("setUserProperty", String::class.java, String::class.java)
                val sdk = of2.a
                val userKey = sdk.b()
                // The "userkey" property falls back to sdk.e() when sdk.b() is null or empty.
                setUserProperty.invoke(analytics, "userkey", if (TextUtils.isEmpty(userKey)) sdk.e() else userKey)
                setUserProperty.invoke(analytics, "game_character_id", characterId)
            } catch (e: Exception) {
                JoypleLogger.a(e.message)
            }
            val result = e10()
            result.a = 1
            xj1.q(result, callback)
            val cached = of2.a.x
            val level = character.e
            val serverId = character.b
            val name = character.c
            val job = character.d
            val worldId = character.f
            val emptyText = ""
            // Null cached fields count as "", so a cached null name matches a new character whose
            // name is "". The level is compared directly, the six text fields with equals; all
            // seven must match to skip the request.
            if (cached != null) {
                val cachedId = cached.a ?: ""
                val cachedServerId = cached.b ?: ""
                val cachedName = cached.c ?: ""
                val cachedJob = cached.d ?: ""
                val cachedWorldId = cached.f ?: ""
                val cachedExtra = cached.g ?: ""
                if (level == cached.e && characterId.equals(cachedId) && serverId.equals(cachedServerId)
                    && name.equals(cachedName) && job.equals(cachedJob) && worldId.equals(cachedWorldId)
                    && character.g.equals(cachedExtra)
                ) {
                    of2.a.x = character
                    return
                }
            }
            val profile: JoypleProfile? = JoypleData.getInstance().getProfile()
            if (profile != null) {
                var game: JoypleGame? = null
                for (candidate in profile.getGames()) {
                    // Only the first game whose code equals of2.a.c is searched, and inside it
                    // only the first character with the same id.
                    if (candidate.getGameCode() == of2.a.c) {
                        game = candidate
                        break
                    }
                }
                if (game != null && game.getGameCharacterInfos() != null) {
                    var info: JoypleGameCharacterInfo? = null
                    for (candidate in game.getGameCharacterInfos()) {
                        if (candidate.getCharacterId().equals(characterId)) {
                            info = candidate
                            break
                        }
                    }
                    if (info != null) {
                        // Profile fields get the same null-to-"" rule as the cached record, so
                        // both skip checks behave alike.
                        val infoId = if (info.getCharacterId() == null) "" else info.getCharacterId()
                        val infoServerId = if (info.getServerId() == null) "" else info.getServerId()
                        val infoName = if (info.getName() == null) "" else info.getName()
                        val infoJob = if (info.getJob() == null) "" else info.getJob()
                        val infoWorldId = if (info.getWorldId() == null) "" else info.getWorldId()
                        val infoExtra = if (info.getExtraInfo() != null) info.getExtraInfo() else emptyText
                        if (level == info.getLevel() && characterId.equals(infoId) && serverId.equals(infoServerId)
                            && name.equals(infoName) && job.equals(infoJob) && worldId.equals(infoWorldId)
                            && character.g.equals(infoExtra)
                        ) {
                            of2.a.x = character
                            of2.a.x = character
                            return
                        }
                    }
                }
            }
            // Reached when there is no cache, no profile, no matching game or character, or some
            // field differs; the cache is set to the new character before the request is sent.
            of2.a.x = character
            val url = tc2.c
            val builder = ob1(url)
            // This request sets a = 2, c = 3 and b = 2, where the friends request sets only a = 1
            // and c = 4.
            builder.a = 2
            builder.c = 3
            builder.b = 2
            (builder.f as MutableMap<Any?, Any?>).put("character_id", characterId)
            (builder.f as MutableMap<Any?, Any?>).put("server_id", serverId)
            (builder.f as MutableMap<Any?, Any?>).put("name", name)
            (builder.f as MutableMap<Any?, Any?>).put("job", job)
            (builder.f as MutableMap<Any?, Any?>).put("level", level)
            (builder.f as MutableMap<Any?, Any?>).put("world_id", worldId)
            // xj1.d receives the map, the "extra_info" key and character.g, and its result is the
            // request that is sent.
            val request = xj1.d(builder.f as MutableMap<Any?, Any?>, "extra_info", character.g, builder)
            val sb = StringBuilder()
            val tag = a30.h(cj2.a, "requestUpdateGameCharacter", sb)
            wf2.a(request, hg4(tag, null))
        }

        // Returns true exactly when ak3.i0 finds nothing for te4.i in node.h().
        @JvmStatic
        fun isOverlapping(node: pe4): Boolean {
            return ak3.i0(node.h(), te4.i) == null
        }

        // Logs at FINE on zu4.i as "<queue.b> <message>: <task.a>", with message padded on the
        // right to 22 characters, so "run" is followed by 19 spaces.
        @JvmStatic
        fun logDebug(task: uu4, queue: yu4, message: String) {
            zu4.i.fine("${queue.b} ${String.format("%-22s", message)}: ${task.a}")
        }

        // Only roles 0, 1, 3, 5 and 6 have a widget class name; every other value, 2 and 4
        // included, gives null.
        @JvmStatic
        fun widgetClassName(role: Int): String? {
            return when (role) {
                0 -> "android.widget.Button"
                1 -> "android.widget.CheckBox"
                3 -> "android.widget.RadioButton"
                5 -> "android.widget.ImageView"
                6 -> "android.widget.Spinner"
                else -> null
            }
        }

        // Returns one of three results: a node whose time g has been reached, unlinked from the
        // head hp.l; hp.l itself when the queue was still empty after waiting hp.j milliseconds
        // and at least hp.k nanoseconds passed; or null when the caller should try again. hp.l
        // must be non-null or the `!!` throws.
        @JvmStatic
        @Throws(InterruptedException::class)
        fun takeFromQueue(): hp? {
            val head = hp.l!!
            val node = head.f
            if (node == null) {
                val startNanos = System.nanoTime()
                hp.i.await(hp.j, TimeUnit.MILLISECONDS)
                val headAfterWait = hp.l!!
                if (headAfterWait.f == null && System.nanoTime() - startNanos >= hp.k) {
                    return hp.l
                }
                return null
            }
            val now = System.nanoTime()
            // If node.g is 5,000,000 nanoseconds ahead of now, the method waits that long on hp.i
            // and returns null without unlinking, so the next call sees the node again.
            val waitNanos = node.g - now
            if (waitNanos > 0L) {
                hp.i.await(waitNanos, TimeUnit.NANOSECONDS)
                return null
            }
            // Only the first node after the head is taken; its successor becomes the new first
            // node and its own link is cleared.
            val currentHead = hp.l!!
            currentHead.f = node.f
            node.f = null
            return node
        }

        // Returns null for a null json and also when use_case, asset_uri, version_id or thresholds
        // is missing or mistyped, because the JSONException from those reads is caught and handler
        // stays null. rules_uri is optional and defaults to null.
        @JvmStatic
        fun parseConfig(json: JSONObject?): o83? {
            var handler: o83? = null
            if (json == null) {
                return null
            }
            try {
                val useCase = json.getString("use_case")
                val assetUri = json.getString("asset_uri")
                val rulesUri = json.optString("rules_uri", null)
                val versionId = json.getInt("version_id")
                val manager = p83.a
                val thresholdsJson: JSONArray? = json.getJSONArray("thresholds")
                val shielded = zp0.a
                var thresholds: FloatArray?
                if (!shielded.contains(p83::class.java)) {
                    try {
                        if (!shielded.contains(manager) && thresholdsJson != null) {
                            try {
                                // An empty array gives a zero-length FloatArray. ["0.5", "0.9"]
                                // gives [0.5, 0.9]; an element that getString rejects is skipped
                                // and stays 0.0.
                                val values = FloatArray(thresholdsJson.length())
                                thresholds = values
                                val length = thresholdsJson.length()
                                if (length > 0) {
                                    var index = 0
                                    while (true) {
                                        val next = index + 1
                                        try {
                                            val value = thresholdsJson.getString(index)
                                            // A string that is not a number throws
                                            // NumberFormatException, which is not a JSONException,
                                            // so it reaches the Throwable catch below: zp0.a is
                                            // called with p83.a and thresholds becomes null for
                                            // the whole array.
                                            values[index] = value.toFloat()
                                        } catch (ignored: JSONException) {
                                        }
                                        if (next >= length) {
                                            break
                                        }
                                        index = next
                                    }
                                }
                            } catch (e: Throwable) {
                                zp0.a(manager, e)
                                thresholds = null
                            }
                        } else {
                            thresholds = null
                        }
                    } catch (e: Throwable) {
                        zp0.a(p83::class.java, e)
                        thresholds = null
                    }
                } else {
                    thresholds = null
                }
                handler = o83(Objects.requireNonNull(useCase), Objects.requireNonNull(assetUri), rulesUri, versionId, thresholds)
            } catch (ignored: Exception) {
            }
            return handler
        }

        // Walks the SEI payloads in seiBuffer, passing CEA payloads that pass the header checks to
        // consumeCeaPayload for every output. Each round ends by moving to the position computed
        // for the next payload, so a handler that reads more or less than the payload cannot shift
        // the walk.
        @JvmStatic
        fun consumeSeiNalUnits(presentationTimeUs: Long, seiBuffer: sm3, outputs: Array<r15>) {
            while (true) {
                val remaining = seiBuffer.a()
                var identifierMatches = 1
                // A round needs more than one remaining byte; with one or none the method returns.
                if (remaining <= 1) {
                    return
                }
                var payloadType = 0
                var typeByte = 0
                // Type bytes are summed while the last one is 255: 255, 255, 3 gives 513. Running
                // out of bytes sets payloadType to -1.
                do {
                    if (seiBuffer.a() == 0) {
                        payloadType = -1
                        break
                    }
                    typeByte = seiBuffer.u()
                    payloadType += typeByte
                } while (typeByte == 255)
                var payloadSize = 0
                var sizeByte = 0
                // Size uses the same summing rule; running out gives -1, which the check below
                // treats as malformed.
                do {
                    if (seiBuffer.a() == 0) {
                        payloadSize = -1
                        break
                    }
                    sizeByte = seiBuffer.u()
                    payloadSize += sizeByte
                } while (sizeByte == 255)
                // Computed from seiBuffer.b after the type and size fields but before any payload
                // field is read, so it marks the end of this payload.
                var nextPayloadPosition = seiBuffer.b + payloadSize
                if (payloadSize != -1 && payloadSize <= seiBuffer.a()) {
                    // user_data_registered_itu_t_t35 payloads may carry CEA-608/708 captions
                    if (payloadType == 4 && payloadSize >= 8) {
                        val countryCode = seiBuffer.u()
                        val providerCode = seiBuffer.z()
                        val userIdentifier = if (providerCode == 49) seiBuffer.g() else 0
                        val userDataTypeCode = seiBuffer.u()
                        if (providerCode == 47) {
                            seiBuffer.G(1)
                        }
                        var messageIsSupported: Int
                        // The payload is passed on only for country code 181, provider 49 or 47
                        // and user data type 3; for provider 49 the identifier must also equal the
                        // fixed constant, and provider 47 skips one extra byte first.
                        if (countryCode == 181 && (providerCode == 49 || providerCode == 47) && userDataTypeCode == 3) {
                            messageIsSupported = 1
                        } else {
                            messageIsSupported = 0
                        }
                        if (providerCode == 49) {
                            if (userIdentifier != 1195456820) {
                                identifierMatches = 0
                            }
                            messageIsSupported = messageIsSupported and identifierMatches
                        }
                        if (messageIsSupported != 0) {
                            consumeCeaPayload(presentationTimeUs, seiBuffer, outputs)
                        }
                    }
                } else {
                    ov5.f0("CeaUtil", "Skipping remainder of malformed SEI NAL unit.")
                    // A size of -1 or one larger than what remains moves to seiBuffer.c, which
                    // leaves no more than one byte, so the next round returns.
                    nextPayloadPosition = seiBuffer.c
                }
                seiBuffer.F(nextPayloadPosition)
            }
        }

        @JvmStatic
        fun consumeCeaPayload(presentationTimeUs: Long, ccDataBuffer: sm3, outputs: Array<r15>) {
            // Nothing is read beyond this byte unless bit 0x40 is set.
            val firstByte = ccDataBuffer.u()
            if ((firstByte and 0x40) != 0) {
                ccDataBuffer.G(1)
                // The low five bits count three-byte entries: a first byte of 0x43 gives 3 * 3 =
                // 9.
                val sampleLength = (firstByte and 0x1f) * 3
                val sampleStartPosition = ccDataBuffer.b
                for (output in outputs) {
                    // The position is reset before each output, so every output receives the same
                    // sampleLength bytes.
                    ccDataBuffer.F(sampleStartPosition)
                    output.b(ccDataBuffer, sampleLength, 0)
                    // The sentinel -9223372036854775807 means no time; then output.a is not
                    // called, and output.b alone receives the bytes.
                    if (presentationTimeUs != -9223372036854775807L) {
                        output.a(presentationTimeUs, 1, sampleLength, 0, null)
                    }
                }
            }
        }

        // Configuration.fontWeightAdjustment exists only from API 31, so older levels use 0.
        @JvmStatic
        fun createFontResolver(context: Context): wp1 {
            val loader = si1(context, 1)
            val weightAdjustment = if (Build.VERSION.SDK_INT >= 31) context.resources.configuration.fontWeightAdjustment else 0
            val adapter = ye(weightAdjustment)
            return wp1(loader, adapter)
        }

        // Checks that the components in list can be ordered by their dependencies and throws s21
        // naming the involved components when they cannot. Each component becomes one ru0, filed
        // under an su0 key for every entry of its b set; only components filed this way are
        // counted, so each needs at least one entry in b. Nodes are taken out starting from those
        // in no other node's b.
        @JvmStatic
        fun sortDependencies(list: ArrayList<*>) {
            val map = HashMap<su0, HashSet<ru0>>(list.size)
            val size = list.size
            var processed = 0
            var index = 0
            while (index < size) {
                val item = list[index]
                index++
                val component = item as dg0
                val node = ru0(component)
                for (anInterface in component.b as Set<zx3>) {
                    val isValue = component.e == 0
                    // Components with e == 0 are filed under keys with false and may have only one
                    // provider per entry; others use true and may share a key. The two kinds never
                    // collide because the flag differs.
                    val key = su0(anInterface, !isValue)
                    if (!map.containsKey(key)) {
                        map[key] = HashSet()
                    }
                    val set = map[key]!!
                    if (!set.isEmpty() && isValue) {
                        throw IllegalArgumentException("Multiple components provide $anInterface.")
                    }
                    set.add(node)
                }
            }
            val iterator = map.values.iterator()
            while (iterator.hasNext()) {
                for (node in iterator.next()) {
                    for (dependency in node.a.c as Set<q21>) {
                        // Only dependencies with c == 0 add edges. The looked-up key is
                        // su0(dependency.a, dependency.b == 2), and a dependency nobody provides
                        // adds no edge. For each edge the target goes into node.b and the node
                        // into target.c.
                        if (dependency.c == 0) {
                            val set = map[su0(dependency.a, dependency.b == 2)] ?: continue
                            for (target in set) {
                                node.b.add(target)
                                target.c.add(node)
                            }
                        }
                    }
                }
            }
            val all = HashSet<ru0>()
            for (set in map.values) {
                all.addAll(set)
            }
            val roots = HashSet<ru0>()
            for (node in all) {
                // Roots are nodes whose c set is empty, that is, nodes no other node lists in its
                // b.
                if (node.c.isEmpty()) {
                    roots.add(node)
                }
            }
            // Removing a node takes it out of the c set of every node in its b. If A depends on B
            // and B on C, A is taken first, then B, then C, and processed reaches 3.
            while (!roots.isEmpty()) {
                val node = roots.iterator().next()
                roots.remove(node)
                processed++
                for (dependent in node.b as Set<ru0>) {
                    dependent.c.remove(node)
                    if (dependent.c.isEmpty()) {
                        roots.add(dependent)
                    }
                }
            }
            // A full ordering removes every component, so processed equals list.size.
            if (processed == list.size) {
                return
            }
            val cycle = ArrayList<Any?>()
            // Nodes still holding both incoming and outgoing edges are reported; nodes that only
            // lead into a cycle are left out.
            for (node in all) {
                if (!node.c.isEmpty() && !node.b.isEmpty()) {
                    cycle.add(node.a)
                }
            }
            throw s21("Dependency cycle detected: " + Arrays.toString(cycle.toArray()))
        }

        // Deletes cached files of other versions of the use case, then either downloads the asset
        // to useCase_versionId through kj1 or passes the existing file straight to the zf2 handler
        // built from slaves. With no asset URI the handler receives the file even if it does not
        // exist.
        @JvmStatic
        fun downloadToCache(handler: o83, slaves: ArrayList<*>) {
            val useCase = handler.a
            val versionId = handler.d
            val directory = o95.k()
            if (directory != null) {
                val files = directory.listFiles()
                if (files != null && files.size != 0) {
                    val prefixWithVersion = useCase + "_" + versionId
                    val length = files.size
                    var index = 0
                    while (index < length) {
                        val existing = files[index]
                        index++
                        val name = existing.name
                        // Removes files of older versions of the same use case
                        if (name.startsWith(useCase, false) && !name.startsWith(prefixWithVersion, false)) {
                            existing.delete()
                        }
                    }
                }
            }
            val fileName = useCase + "_" + versionId
            val assetUri = handler.b
            val onComplete = zf2(slaves, 9)
            val file = File(o95.k(), fileName)
            if (assetUri != null && !file.exists()) {
                kj1(assetUri, file, onComplete).execute()
                return
            }
            onComplete.a(file)
        }

        // The node itself is never tested; the walk starts at its parent and returns the first
        // ancestor the predicate accepts, or null after the top.
        @JvmStatic
        fun findAncestor(
            node: androidx.compose.ui.node.a,
            predicate: Function1<androidx.compose.ui.node.a, Boolean>
        ): androidx.compose.ui.node.a? {
            var parent = node.q()
            while (parent != null) {
                if (predicate.invoke(parent)) {
                    return parent
                }
                parent = parent.q()
            }
            return null
        }

        // Rounds half away from zero into seconds, milliseconds or microseconds and right-aligns
        // the result to width 6. 1,499,999 ns gives (1,499,999 + 500,000) / 1,000,000 = 1 ms;
        // 999,600 ns is at least 999,500 so it becomes 1 ms rather than 1000 µs; -1,500,000 ns
        // gives -2 ms; 0 gives 0 µs. Each unit text is three characters, " s " included.
        @JvmStatic
        fun formatDuration(nanos: Long): String {
            val s: String
            if (nanos <= -999500000L) {
                val builder = StringBuilder()
                s = sg2.g((nanos - 500000000L) / 1000000000L, " s ", builder)
            } else if (nanos <= -999500L) {
                val builder = StringBuilder()
                s = sg2.g((nanos - 500000L) / 1000000L, " ms", builder)
            } else if (nanos <= 0L) {
                val builder = StringBuilder()
                s = sg2.g((nanos - 500L) / 1000L, " \u00b5s", builder)
            } else if (nanos < 999500L) {
                val builder = StringBuilder()
                s = sg2.g((nanos + 500L) / 1000L, " \u00b5s", builder)
            } else if (nanos < 999500000L) {
                val builder = StringBuilder()
                s = sg2.g((nanos + 500000L) / 1000000L, " ms", builder)
            } else {
                val builder = StringBuilder()
                s = sg2.g((nanos + 500000000L) / 1000000000L, " s ", builder)
            }
            return String.format("%6s", s)
        }

        // The value is cast to ss2?, so a non-null result of another type throws
        // ClassCastException.
        @JvmStatic
        fun getViewTreeLifecycleOwner(view: View): ss2? {
            return nf4.d(nf4.f(kf4.c(y95.w, view), y95.x)) as ss2?
        }

        // Records in map, under each node's id, the part of region that node occupies, visiting
        // children last-first and removing outermost nodes' rectangles from region so nodes
        // visited later cannot claim that area. The root's id is stored as -1. nodeRegion is
        // reused as scratch by every nested call, which is why the rectangle is kept in locals
        // before recursing.
        @JvmStatic
        fun addHitRegions(
            region: Region,
            root: pe4,
            map: LinkedHashMap<Int, qe4>,
            node: pe4,
            nodeRegion: Region
        ) {
            val rootId = root.g
            val layoutNode = node.c
            var id = node.g
            val notPlaced = if (layoutNode.C() && layoutNode.B()) 0 else 1
            // A node is handled only while some region remains, or when it is the root, and only
            // if its layout node's C() and B() are both true or node.e is set.
            if ((!region.isEmpty || id == rootId) && (notPlaced == 0 || node.e)) {
                var outerNode: Any = node.a
                val config = node.d_3
                if (config.b) {
                    val mergingNode = fl4.H(layoutNode)
                    if (mergingNode != null) {
                        outerNode = mergingNode
                    }
                }
                val modifierNode = (outerNode as v83).a_4
                // Without a je4.b entry the bounds come from the root coordinator's v; with one
                // they are clipped by hand below.
                val clips = if (ak3.i0(config, je4.b) != null) 1 else 0
                val bounds: l04
                if (modifierNode.a_4.m) {
                    if (clips == 0) {
                        val coordinator = vw0.H(modifierNode, 8)
                        bounds = iy.G(coordinator).v(coordinator, true)
                    } else {
                        var coordinator = vw0.H(modifierNode, 8)
                        if (coordinator.E0().m) {
                            val rootCoordinator = iy.G(coordinator)
                            var rect = coordinator.v
                            if (rect == null) {
                                rect = eb3()
                                rect.a = 0.0f
                                rect.b = 0.0f
                                rect.c = 0.0f
                                rect.d = 0.0f
                                coordinator.v = rect
                            }
                            // The rectangle starts as the coordinator's size offset by the negated
                            // position from u0(D0()), then Q0 applies each coordinator up the
                            // chain until the root is reached.
                            val offset = coordinator.u0(coordinator.D0())
                            rect.a = -zk4.d(offset)
                            rect.b = -zk4.b(offset)
                            val width = coordinator.U().toFloat()
                            rect.c = zk4.d(offset) + width
                            val height = coordinator.S().toFloat()
                            rect.d = zk4.b(offset) + height
                            // Clips the node's bounds by every ancestor up to the root
                            var clipped: l04? = null
                            while (true) {
                                if ((coordinator as Any) === rootCoordinator) {
                                    clipped = l04(rect.a, rect.b, rect.c, rect.d)
                                    break
                                }
                                coordinator.Q0(rect, false, true)
                                // When rect.b() returns true the loop stops with clipped still
                                // null, so the bounds become l04.e.
                                if (rect.b()) {
                                    break
                                }
                                coordinator = coordinator.k!!
                            }
                            bounds = clipped ?: l04.e
                        } else {
                            bounds = l04.e
                        }
                    }
                } else {
                    bounds = l04.e
                }
                val left = o13.b(bounds.a)
                val top = o13.b(bounds.b)
                val right = o13.b(bounds.c)
                val bottom = o13.b(bounds.d)
                nodeRegion.set(left, top, right, bottom)
                // The root is stored under -1 rather than its own id, so callers look it up by -1.
                if (id == rootId) {
                    id = -1
                }
                // Region.op returns true when the intersection is not empty; the entry then gets a
                // new Rect from getBounds, which later reuse of nodeRegion by children cannot
                // change.
                if (nodeRegion.op(region, Region.Op.INTERSECT)) {
                    map[id] = qe4(node, nodeRegion.bounds)
                    val children = node.g(false, true)
                    for (index in children.size - 1 downTo 0) {
                        addHitRegions(region, root, map, children[index] as pe4, nodeRegion)
                    }
                    // After the children, an outermost node subtracts its full rounded rectangle
                    // from region, not just the visible part.
                    if (isOutermostNode(node)) {
                        region.op(left, top, right, bottom, Region.Op.DIFFERENCE)
                        return
                    }
                } else {
                    // A node without a visible area but with node.e set still gets an entry, using
                    // its parent's bounds when the parent's layout node passes C(), otherwise
                    // FALLBACK_BOUNDS.
                    if (node.e) {
                        val parent = node.i()
                        val parentLayoutNode = parent?.c
                        val parentBounds: l04 = if (parent != null && parentLayoutNode != null && parentLayoutNode.C()) {
                            parent.e()
                        } else {
                            FALLBACK_BOUNDS
                        }
                        map[id] = qe4(
                            node,
                            Rect(o13.b(parentBounds.a), o13.b(parentBounds.b), o13.b(parentBounds.c), o13.b(parentBounds.d))
                        )
                        return
                    }
                    // Only the root keeps an entry when it has no visible area and node.e is
                    // false; other such nodes are left out.
                    if (id == -1) {
                        map[id] = qe4(node, nodeRegion.bounds)
                    }
                }
            }
        }

        // The composables here read the same impl.P as the key hash they compare before each node.
        @JvmStatic
        fun getCompositeKey(composer: ci0?): Int {
            return (composer as ii0).P
        }

        // Strict check: a node is not its own descendant. Parents are compared with ==, and the
        // recursion adds one stack frame per tree level.
        @JvmStatic
        fun isDescendantOf(ancestor: androidx.compose.ui.node.a, node: androidx.compose.ui.node.a): Boolean {
            val parent = node.q() ?: return false
            return parent == ancestor || isDescendantOf(ancestor, parent)
        }
    }
}
