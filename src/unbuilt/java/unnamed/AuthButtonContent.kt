/*
 * Renders one of four composable bodies, chosen by switchingId, from three untyped captured values
 * that each branch casts to the types it needs. Branches 0 and 1 lay out a row holding a logo
 * image, a fixed spacer and a sign-in label. Branch 2 passes all three values to
 * ScreenContent.render. Any other id draws an agree-all text whose style and function argument
 * both come from a mutable state. In the row branches, every startGroup and startNode call must be
 * closed by ComposeGroups.endRow on each path that does not skip.
 */
package unnamed

import kotlin.Unit
import kotlin.jvm.functions.Function3

/**
 * first, second and third have no fixed type; each branch of invoke casts them to what it needs,
 * so a value of another type makes that branch throw.
 */
class AuthButtonContent(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val switchingId: Int
) : Function3<Any?, ComposeContext, Int, Unit> {

    /**
     * Puts agreeState in first and textStyles in third, and fixes switchingId at 3, so invoke
     * takes the final else branch; localizer goes into second, which that branch does not read.
     */
    constructor(localizer: Localizer, textStyles: TextStyles, agreeState: MutableValue) :
        this(agreeState, localizer, textStyles, 3)

    override fun invoke(scope: Any?, composer: ComposeContext, flags: Int) {
        when (switchingId) {
            0 -> {
                val numValue = flags
                val pcar = composer as ComposeContextImpl
                // The body runs unless flags masked with 0x51 equal 16 and the composer reports it
                // can skip; in that case skipToGroupEnd keeps the previous output.
                if ((numValue and 0x51) != 16 || !pcar.isSkipping()) {
                    val modifier = BaseModifier.instance
                    val weight1 = androidx.compose.foundation.layout.c.d(modifier, 1.0f)
                    val alignment1 = androidx.compose.foundation.layout.a.d(weight1, 1.0f)
                    val alignment = Alignments.rowAlignment
                    val authType = first as Dimens
                    val textButtonStyle = third as TextStyles
                    pcar.startGroup(693286680)
                    val rowComposable = RowLayout.measurePolicy(Arrangements.rowArrangement, alignment, pcar)
                    pcar.startGroup(-1323940314)
                    val locals = pcar.compoundKeyHash
                    val localeProvider = pcar.currentLocals()
                    val nodeFactory = ComposeNodeOps.create
                    val composableLambda = LayoutMaterializer.materializerOf(alignment1)
                    pcar.startNode()
                    // When the composer is inserting, a new row node is created from the factory;
                    // otherwise the current node is reused, and the measure policy and locals
                    // below are written to whichever node is current.
                    if (pcar.inserting) {
                        pcar.createNode(nodeFactory)
                    } else {
                        pcar.useNode()
                    }
                    NodeUpdater.set(pcar, rowComposable, ComposeNodeOps.setMeasurePolicy)
                    NodeUpdater.set(pcar, localeProvider, ComposeNodeOps.setLocals)
                    val keyHashSetter = ComposeNodeOps.setKeyHash
                    // The key hash is written only for a new node or when the remembered value
                    // differs from the current hash, so recompositions do not repeat the update.
                    if (pcar.inserting || pcar.rememberedValue() != locals) {
                        ComposeHelpers.updateKeyHash(locals, pcar, locals, keyHashSetter)
                    }
                    // The materializer built from the modifier runs for the row, and the image,
                    // spacer and text emitted next become children of this row node.
                    ComposeHelpers.invokeContent(0, composableLambda, ComposerUpdater(pcar), pcar, 2058660585)
                    // This branch always shows the Facebook logo, sized from the small icon
                    // dimension, and a Facebook label; second is not read.
                    val logoDrawable = PainterLoader.load(pcar, com.galvano.gw.R.drawable.logo_facebook)
                    val imageModifier = LayoutExtras.clip(modifier, RoundedShapes.of(3.0f))
                    val padding = androidx.compose.foundation.layout.c.i(imageModifier, authType.sizes.icon.small)
                    Widgets.image(logoDrawable, null, padding, null, null, 0.0f, null, pcar, 56, 120)
                    LayoutExtras.spacer(pcar, androidx.compose.foundation.layout.c.k(modifier, 10.0f))
                    val signInText = Localizer.getString("ui_profile_sign_in_facebook", "Sign in with Facebook.")
                    TextElement.render(
                        signInText,
                        null,
                        0L,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        textButtonStyle.bodyStyle,
                        pcar,
                        0,
                        0,
                        65534
                    )
                    // Closes the groups and node opened above; adding or removing a start call
                    // without matching it here would unbalance the composer.
                    ComposeGroups.endRow(pcar, false, true, false, false)
                } else {
                    pcar.skipToGroupEnd()
                }
            }

            1 -> {
                val numValue = flags
                val pcar = composer as ComposeContextImpl
                // Same skip rule as branch 0; the row setup below follows branch 0 step for step,
                // and only the children differ.
                if ((numValue and 0x51) != 16 || !pcar.isSkipping()) {
                    val modifier = BaseModifier.instance
                    val weight1 = androidx.compose.foundation.layout.c.d(modifier, 1.0f)
                    val alignment1 = androidx.compose.foundation.layout.a.d(weight1, 1.0f)
                    val alignment = Alignments.rowAlignment
                    val dimens = first as Dimens
                    val buttonText = second as SignInButton
                    val textButtonStyle = third as TextStyles
                    pcar.startGroup(693286680)
                    val rowComposable = RowLayout.measurePolicy(Arrangements.rowArrangement, alignment, pcar)
                    pcar.startGroup(-1323940314)
                    val locals = pcar.compoundKeyHash
                    val localeProvider = pcar.currentLocals()
                    val nodeFactory = ComposeNodeOps.create
                    val composableLambda = LayoutMaterializer.materializerOf(alignment1)
                    pcar.startNode()
                    if (pcar.inserting) {
                        pcar.createNode(nodeFactory)
                    } else {
                        pcar.useNode()
                    }
                    NodeUpdater.set(pcar, rowComposable, ComposeNodeOps.setMeasurePolicy)
                    NodeUpdater.set(pcar, localeProvider, ComposeNodeOps.setLocals)
                    val keyHashSetter = ComposeNodeOps.setKeyHash
                    if (pcar.inserting || pcar.rememberedValue() != locals) {
                        ComposeHelpers.updateKeyHash(locals, pcar, locals, keyHashSetter)
                    }
                    ComposeHelpers.invokeContent(0, composableLambda, ComposerUpdater(pcar), pcar, 2058660585)

                    val imageModifier = LayoutExtras.clip(modifier, RoundedShapes.of(3.0f))
                    // The image size is two less than the logo size from dimens; for a logoSize of
                    // 24 the value passed is 22.
                    val padding = androidx.compose.foundation.layout.c.i(imageModifier, dimens.metrics.logoSize - 2.0f)
                    // The drawable comes from the button description's logo for its own style, so
                    // this one branch serves every sign-in type.
                    val logoDrawable = PainterLoader.load(pcar, buttonText.logoFor(buttonText.style))
                    Widgets.image(logoDrawable, null, padding, null, null, 0.0f, null, pcar, 56, 120)
                    LayoutExtras.spacer(pcar, androidx.compose.foundation.layout.c.k(modifier, 10.0f))

                    val localizer = LocalizerHolder.instance
                    // Label chosen by the sign-in type's ordinal
                    val textResource = when (buttonText.type.ordinal) {
                        1 -> ComposeHelpers.localizedString(localizer, "ui_profile_sign_in_guest", "Sign in with GUEST")
                        // Ordinals 2 and 3 share the email label; ordinals with no case, such as 0
                        // or 7 through 11, give an empty string, so the row shows the logo beside
                        // empty text.
                        2, 3 -> ComposeHelpers.localizedString(localizer, "ui_profile_sign_in_email", "Sign in with Email")
                        // Ordinal 4 uses a key outside the ui_profile_sign_in family, and its
                        // fallback is in Korean rather than English.
                        4 -> ComposeHelpers.localizedString(
                            localizer,
                            "facebook_sign_in_termination_notice",
                            "페이스북 지원 종료"
                        )
                        5 -> ComposeHelpers.localizedString(localizer, "ui_profile_sign_in_google", "Sign in with Google")
                        6 -> ComposeHelpers.localizedString(localizer, "ui_profile_sign_in_x", "Sign in with X")
                        12 -> ComposeHelpers.localizedString(localizer, "ui_profile_sign_in_apple", "Sign in with Apple")
                        13 -> ComposeHelpers.localizedString(localizer, "ui_profile_sign_in_vtc", "Sign in with GoPlayID")
                        14 -> ComposeHelpers.localizedString(localizer, "ui_profile_sign_in_line", "Sign in with Line")
                        15 -> ComposeHelpers.localizedString(localizer, "ui_profile_sign_in_discord", "Sign in with Discord")
                        else -> ""
                    }

                    val textColor = buttonText.textColor()
                    // The shared body style is copied with the button's own text color, so each
                    // sign-in type tints its label without changing the style other buttons use.
                    val textStyle = TextStyleSpec.copyWith(
                        textButtonStyle.bodyStyle,
                        textColor,
                        0L,
                        null,
                        null,
                        0L,
                        0L,
                        null,
                        16777214
                    )
                    Widgets.styledText(null, textResource, null, textStyle, 0, pcar, 0, 21)
                    ComposeGroups.endRow(pcar, false, true, false, false)
                } else {
                    pcar.skipToGroupEnd()
                }
            }

            2 -> {
                // All three captured values are passed through with a fixed flags value of 6, so
                // the caller's flags have no effect here.
                ScreenContent.render(first as ContentState, second as ContentActions, third as ContentOptions, composer, 6)
            }

            else -> {
                val numValue = flags
                val numValue2 = numValue
                val checkbox = first as MutableValue
                val pcar = composer as ComposeContextImpl
                if ((numValue2 and 0x51) != 16 || !pcar.isSkipping()) {
                    val buttonText = Localizer.getString("ui_all_agree_button", "전체 동의하고 시작하기")
                    val textColor = third as TextStyles
                    // The state's current value must be a TextUnitBox; its packed field goes into
                    // the caption style copy along with bold weight.
                    val animatedColor = (checkbox.value as TextUnitBox).packed
                    val textStyle = TextStyleSpec.copyWith(
                        textColor.captionStyle,
                        0L,
                        animatedColor,
                        FontWeights.bold,
                        null,
                        0L,
                        0L,
                        null,
                        16777209
                    )
                    val backgroundModifier = ColorValues.white
                    val textAlignment = TextAlignment(3)
                    // The callback is remembered in its own group. It is rebuilt only when
                    // checkbox differs from the last composition or the slot still holds
                    // ComposeDefaults.empty, so recompositions reuse one lambda, and a new state
                    // object never keeps a callback bound to the old one.
                    pcar.startGroup(1157296644)
                    val changed = pcar.changed(checkbox)
                    var nextCallback = pcar.rememberedValue()
                    if (changed || nextCallback === ComposeDefaults.empty) {
                        nextCallback = ValueLambda(checkbox, 5)
                        pcar.updateRememberedValue(nextCallback)
                    }
                    pcar.endGroup(false)
                    @Suppress("UNCHECKED_CAST")
                    val block = nextCallback as (Any?) -> Unit
                    // The remembered block is passed as the text's function argument, beside the
                    // white color value and TextAlignment(3).
                    TextElement.render(
                        buttonText,
                        null,
                        backgroundModifier,
                        0L,
                        null,
                        0L,
                        textAlignment,
                        0L,
                        1,
                        false,
                        0,
                        0,
                        block,
                        textStyle,
                        pcar,
                        384,
                        48,
                        30202
                    )
                } else {
                    pcar.skipToGroupEnd()
                }
            }
        }
    }
}
