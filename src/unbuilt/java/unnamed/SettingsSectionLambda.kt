/*
 * A composable body lambda whose mode picks one of two layouts. Modes 0 to 2 emit a row with the
 * selected country's name or a prompt, a weighted spacer and an icon, and the text color follows
 * the enabled flag and whether a code is selected. Any other mode emits a column inside a
 * constraints scope. The column holds a header whose height a remembered position callback
 * records, then an option picker sized to the height left. Each branch casts the four untyped
 * fields back to its own types, so the constructor used must match the mode.
 */
package unnamed

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import java.util.Locale

@Suppress("UNCHECKED_CAST")
class SettingsSectionLambda : Function3<Any?, Any?, Any?, Any?> {

    // Modes 0 to 2 draw the country row, mode 3 draws the pay limit section.
    val mode: Int
    /**
     * In modes 0 to 2 this is read as a Boolean that selects the highlight color; in mode 3 it is
     * read as a DpValue holding the header height and is also handed to the position callback.
     */
    val enabledState: MutableValueState

    // In mode 3 these hold the density, layout metrics, pay limit state and selected index state.
    val countryState: Any
    /**
     * In modes 0 to 2 these slots hold the country state, the country code lookup, the colors and
     * the icon sizes.
     */
    val countryCodes: Any
    val colors: Any
    val sizes: Any

    val strings: LocalizedStrings
    val typography: Typography

    /**
     * Fixes mode to 3 and stores density, metrics, pay limit and selection in the four untyped
     * slots in that order, which is the order the else branch casts them back.
     */
    constructor(
        enabledState: MutableValueState,
        density: ScreenDensity,
        metrics: LayoutMetrics,
        payLimit: PayLimitState,
        selection: ParcelableSnapshotMutableIntState,
        strings: LocalizedStrings,
        typography: Typography,
    ) {
        mode = 3
        this.enabledState = enabledState
        countryState = density
        countryCodes = metrics
        colors = payLimit
        sizes = selection
        this.strings = strings
        this.typography = typography
    }

    /**
     * The mode is not checked here; any value other than 0, 1 or 2 routes to the else branch,
     * whose casts of these typed arguments would then fail.
     */
    constructor(
        countryState: CountryState,
        countryCodes: TaggedHolder,
        strings: LocalizedStrings,
        colors: ColorPalette,
        sizes: SizeSet,
        typography: Typography,
        enabledState: MutableValueState,
        mode: Int,
    ) {
        this.mode = mode
        this.countryState = countryState
        this.countryCodes = countryCodes
        this.strings = strings
        this.colors = colors
        this.sizes = sizes
        this.typography = typography
        this.enabledState = enabledState
    }

    /**
     * Follows the Compose calling shape of scope, composer and changed flags, and always returns
     * Unit after emitting its layout or skipping.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val modifier = EmptyModifier
        when (mode) {
            0, 1, 2 -> {
                val composer = composerArg as ComposerImpl
                val changed = (changedArg as Number).toInt()
                // When the masked change flags equal 16 and the composer is skipping, the inputs
                // are unchanged, so the previous output is kept and the body is not run again.
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val rowModifier = androidx.compose.foundation.layout.c.m(
                        androidx.compose.foundation.layout.c.d(
                            androidx.compose.foundation.layout.a.d(modifier, 1.0f), 1.0f
                        )
                    )
                    val alignment = Alignments.rowAlignment
                    val countryState = countryState as CountryState
                    val countryCodes = countryCodes as TaggedHolder
                    val colors = colors as ColorPalette
                    val sizes = sizes as SizeSet
                    // These group starts, the reusable node and the materializer group are closed
                    // together by the endLayout call at the end of this branch, so adding or
                    // removing a start here must be balanced there.
                    composer.startReplaceableGroup(693286680)
                    val measurePolicy = RowLayout.measurePolicy(Arrangements.rowArrangement, alignment, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap()
                    val factory = NodeOps.constructor
                    val materializer = Layouts.materializerOf(rowModifier)
                    composer.startReusableNode()
                    // On first composition a new layout node is created from the factory; on
                    // recomposition the node already in this slot is reused.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, measurePolicy, NodeOps.setMeasurePolicy)
                    NodeUpdater.set(composer, localMap, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setCompositeKeyHash
                    // The key hash is written only for a new node or when the stored value
                    // differs, which avoids a redundant node update on each recomposition.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeHelpers.applyMaterializer(0, materializer, SkippableUpdater(composer), composer, 2058660585)
                    val selectedCode = countryState.selectedCode
                    val title: String
                    // A non-empty code is uppercased with Locale.ROOT so the lookup key does not
                    // depend on the device locale, for example "jp" always becomes "JP"; an empty
                    // code shows the localized title, using the built-in default text when no
                    // translation exists.
                    if ((selectedCode.value as CharSequence).length > 0) {
                        val code = (selectedCode.value as String).uppercase(Locale.ROOT)
                        val name = countryCodes.nameFor(code)
                        title = if (name.isEmpty()) "KR" else name
                    } else {
                        title = strings.text("country_region_title", "\uad6d\uac00\u00b7\uc9c0\uc5ed \uc120\ud0dd")
                    }
                    // The enabled flag takes priority: when it is true the highlight color is used
                    // whatever is selected; otherwise a code of "jp" gives textFilled and an empty
                    // code gives textHint.
                    val textColor = if (enabledState.value as Boolean) colors.highlight.main
                        else if ((selectedCode.value as CharSequence).length > 0) colors.textFilled else colors.textHint
                    val iconId = if ((selectedCode.value as CharSequence).length > 0) sizes.filledIcon else sizes.emptyIcon
                    val style = typography.body
                    Texts.text(title, null, textColor, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, style, composer, 0, 0, 65530)
                    // A weight of 1 with fill set takes all spare width, which pushes the icon to
                    // the end of the row.
                    Spacers.spacer(composer, LayoutWeightElement(1.0f, true))
                    Images.image(
                        Painters.resource(composer, iconId), null,
                        androidx.compose.foundation.layout.a.d(androidx.compose.foundation.layout.c.f(modifier, 25.0f), 5.0f),
                        null, null, 0.0f, null, composer, 440, 120
                    )
                    GroupHelpers.endLayout(composer, false, true, false, false)
                }
                return Unit
            }
            else -> {
                val constraintsScope = scope as BoxConstraintsScope
                val composer = composerArg as ComposerImpl
                val changed = (changedArg as Number).toInt()
                // When the low flag bits say nothing about the scope, the composer is asked
                // directly: 4 if the scope changed, 2 if not. For example, changed = 16 with an
                // unchanged scope gives dirty = 18, and 18 and 0x5b is 18, so the body is skipped
                // when the composer is skipping.
                val dirty = if ((changed and 0xe) == 0) {
                    changed or (if (composer.changed(constraintsScope)) 4 else 2)
                } else {
                    changed
                }
                if ((dirty and 0x5b) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val scopeDensity = constraintsScope.density
                    val constraints = constraintsScope.constraints
                    // Unbounded height constraints give an infinite maxHeight, so the space
                    // available to the picker below is infinite as well.
                    val maxHeight = if (ConstraintValues.hasBoundedHeight(constraints)) {
                        scopeDensity.toDp(ConstraintValues.maxHeight(constraints))
                    } else {
                        Float.POSITIVE_INFINITY
                    }
                    val horizontal = Alignments.columnAlignment
                    val density = countryState as ScreenDensity
                    val metrics = countryCodes as LayoutMetrics
                    val payLimit = colors as PayLimitState
                    val selection = sizes as ParcelableSnapshotMutableIntState
                    composer.startReplaceableGroup(-483455358)
                    val arrangement = Arrangements.columnArrangement
                    val measurePolicy = ColumnLayout.measurePolicy(arrangement, horizontal, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap()
                    val factory = NodeOps.constructor
                    val materializer = Layouts.materializerOf(modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = NodeOps.setMeasurePolicy
                    NodeUpdater.set(composer, measurePolicy, setMeasurePolicy)
                    val setLocalMap = NodeOps.setLocalMap
                    NodeUpdater.set(composer, localMap, setLocalMap)
                    val setKeyHash = NodeOps.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposeHelpers.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeHelpers.applyMaterializerBoxed(composer, materializer, composer, 0, 2058660585)

                    // Remembered callback that stores the measured header height.
                    composer.startReplaceableGroup(511388516)
                    // The callback is rebuilt on first composition, when the remembered slot holds
                    // the empty sentinel, or when the enabled state or density instance changes;
                    // otherwise the same instance is reused, so the header modifier stays equal
                    // across recompositions.
                    val invalid = composer.changed(enabledState) or composer.changed(density)
                    var positionCallback = composer.rememberedValue()
                    val empty = ComposerSentinels.empty
                    if (invalid || positionCallback === empty) {
                        positionCallback = PositionCallback(density, enabledState, 1)
                        composer.updateRememberedValue(positionCallback)
                    }
                    composer.end(false)
                    // The header column carries the callback, so the height it reports covers the
                    // label and the 10 dp spacer placed inside it.
                    val headerModifier = ModifierExtensions.withPositionCallback(modifier, positionCallback as (Any?) -> Unit)

                    composer.startReplaceableGroup(-483455358)
                    val headerPolicy = ColumnLayout.measurePolicy(arrangement, horizontal, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val headerKeyHash = composer.compoundKeyHash
                    val headerLocalMap = composer.currentCompositionLocalMap()
                    val headerMaterializer = Layouts.materializerOf(headerModifier)
                    composer.startReusableNode()
                    // The header node reuses the factory, measure policy setter, local map setter
                    // and key hash setter taken for the outer column.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, headerPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, headerLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != headerKeyHash) {
                        ComposeHelpers.updateKeyHash(headerKeyHash, composer, headerKeyHash, setKeyHash)
                    }
                    ComposeHelpers.applyMaterializerBoxed(composer, headerMaterializer, composer, 0, 2058660585)
                    // The template's "()" placeholder is replaced with the currency code in
                    // parentheses, and String.replace does this for every occurrence; with no
                    // currency the code falls back to "KRW", giving a label ending in "(KRW)".
                    val template = ComposeHelpers.localized(
                        strings, "pay_limit_set_flex_month",
                        "\uc774\ubc88 \ub2ec \uacb0\uc81c \ud55c\ub3c4\ub97c \uc124\uc815\ud574 \uc8fc\uc138\uc694.()"
                    )
                    val currencyCode = payLimit.currency?.code ?: "KRW"
                    val label = template.replace("()", "($currencyCode)")
                    val labelStyle = typography.caption
                    Texts.text(label, null, 0L, 0L, null, 0L, TextAlignment(3), 0L, 0, false, 0, 0, null, labelStyle, composer, 0, 0, 65022)
                    Spacers.spacer(composer, androidx.compose.foundation.layout.c.f(modifier, 10.0f))
                    // These four ends close, innermost first, the materializer group, the header
                    // node, and the two header groups, so the picker below becomes a sibling of
                    // the header inside the outer column.
                    composer.end(false)
                    composer.end(true)
                    composer.end(false)
                    composer.end(false)

                    // Height left for the picker below the header.
                    val gap = metrics.dimens.section.spacing
                    // For example, a maxHeight of 600 dp, a recorded header height of 80 dp and a
                    // section spacing of 16 dp leave 504 dp for the picker.
                    val available = maxHeight - (enabledState.value as DpValue).value - gap
                    val options = payLimit.options
                    val selectedIndex = selection.g()
                    composer.startReplaceableGroup(1157296644)
                    val selectionChanged = composer.changed(selection)
                    var onSelect = composer.rememberedValue()
                    // The selection setter is remembered per selection state instance and is
                    // recreated only when a different state object is passed.
                    if (selectionChanged || onSelect === empty) {
                        onSelect = IntStateSetter(selection, 1)
                        composer.updateRememberedValue(onSelect)
                    }
                    composer.end(false)
                    OptionPicker.picker(options, selectedIndex, onSelect as (Any?) -> Unit, available, composer, 8)
                    // Closes the outer column's materializer group, node and groups opened at the
                    // start of this branch.
                    GroupHelpers.endLayout(composer, false, true, false, false)
                }
                return Unit
            }
        }
    }
}
