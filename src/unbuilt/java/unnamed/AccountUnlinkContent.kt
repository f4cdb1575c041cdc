/*
 * Draws one account row inside a Compose row scope: a rounded icon, a spacer, the provider label
 * and, when the account is connected to its service, an unlink button between two spacers. Each
 * invoke either skips the whole body or builds a row layout node and fills it in that order. Every
 * group it starts must be closed before it returns. The icon and label color come from the
 * account's provider when there is one. The clickable label runs an AccountLinkClick built from
 * the activity and the account.
 */
package unnamed

import android.app.Activity
import androidx.compose.foundation.layout.c
import com.galvano.gw.R
import kotlin.jvm.internal.Lambda

class AccountUnlinkContent(
    val style: AuthScreenStyle,
    val account : AccountLinkState,
    val theme: AppTypography,
    val strings: Localizer,
    val unlinkColor: Long,
    val unlinkSize: Long,
    val buttonStyle: AuthButtonStyle,
    i :Int,
    val activity: Activity
) : Lambda<Any?>(3), Function3<RowContentScope, UiComposer, Int, Any?> {
    override fun invoke(
        p1: RowContentScope,
        p2: UiComposer,
        p3: Int
    ): Any? {
        // Skips all drawing when the bit test on p3 passes and the composer reports that it is
        // skipping; otherwise the whole body below runs.
        if ((p3 and 0x51 xor 0x10) == 0 && (p2 as UiComposerImpl).isSkipping()) {
            p2.skipToGroupEnd()
        } else {
            val root = AlignmentBase.instance
            val rowModifier = androidx.compose.foundation.layout.a.h(
                c.d(root, 1.0f),
                1.0f,
                1.0f,
                0.0f,
                1.0f,
                4
            )
            val alignment = Alignments.rowAlignment
            val arrangement = LayoutUtils.defaultArrangement
            val composer = p2 as UiComposerImpl
            composer.startGroup(693286680)
            val measurePolicy = RowPolicies.measurePolicy(arrangement, alignment, composer)
            composer.startGroup(-1323940314)
            val compoundKey = composer.compoundKey
            val locals = composer.currentLocals()
            val factory = UiNodeOps.constructor
            val rowContent = Materializers.of(rowModifier)
            composer.startNode()
            // A node is created only while the composer is inserting new content; on recomposition
            // the existing node is reused, and the setters below run in both cases.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            NodeUpdater.set(composer, measurePolicy, UiNodeOps.setMeasurePolicy)
            NodeUpdater.set(composer, locals, UiNodeOps.setLocals)
            val setKey = UiNodeOps.setCompoundKey
            // The compound key is written to the node only when inserting or when the remembered
            // value differs from the current key, so an unchanged key is not written again.
            if (composer.inserting || composer.rememberedValue() != compoundKey) {
                ComposeGlue.updateKey(compoundKey, composer, compoundKey, setKey)
            }
            ComposeGlue.invokeContent(0, rowContent, NodeUpdateScope(composer), composer, 2058660585)

            val iconModifier = ViewRegistry.clip(root, CornerShapes.roundedCorners(4.0f))
            val iconSize = style.iconSize
            val buttonSize = style.buttonSize
            // The icon sits on a modifier clipped to rounded corners of 4, and its height is the
            // style's icon height minus 2.
            val sizedIcon = c.i(iconModifier, SizePacking.height(iconSize) - 2.0f)
            val linked = account.linked
            val provider = account.account
            // The generic account logo is shown when the account is linked or has no provider;
            // only an unlinked account with a provider shows the provider's own icon.
            MembershipDialogFragmentListener.image(
                DialogTextFactory.painterResource(
                    composer,
                    if (linked || provider == null) R.drawable.logo_account_setting else provider.getIconRes(1)
                ),
                null,
                sizedIcon,
                null,
                null,
                0.0f,
                null,
                composer,
                56,
                120
            )
            ViewRegistry.spacer(composer, c.k(root, 10.0f))

            val z = account.isConnectedToService()
            val rowScope = RowScopeInstance.instance
            // Both branches weight the label to fill the remaining row width and color it with the
            // provider's text color, or with Colors.unset when there is no provider. Only a
            // connected account gets a clickable label. Each branch sits in its own group with a
            // distinct key, so the composer keeps their slots apart.
            if (z) {
                composer.startGroup(915555295)
                GlobalSnapshotLock.clickableText(
                    rowScope.weight(root, 1.0f, true),
                    account.getProviderLabel(),
                    TextStyleSpec.copyOf(
                        theme.textStyle,
                        if (provider != null) provider.getTextColor() else Colors.unset,
                        0L,
                        null,
                        null,
                        0L,
                        0L,
                        null,
                        16777214
                    ),
                    2,
                    AccountLinkClick(
                        activity,
                        account,
                        0
                    ),
                    composer,
                    3072,
                    0
                )
                composer.endGroup(false)
            } else {
                composer.startGroup(915555756)
                val weighted = rowScope.weight(root, 1.0f, true)
                TextLabel.text(
                    account.getProviderLabel(),
                    weighted,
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
                    TextStyleSpec.copyOf(
                        theme.textStyle,
                        if (provider != null) provider.getTextColor() else Colors.unset,
                        0L,
                        null,
                        null,
                        0L,
                        0L,
                        null,
                        16777214
                    ),
                    composer,
                    0,
                    0,
                    65532
                )
                composer.endGroup(false)
            }
            composer.startGroup(1488914518)
            // The connection state is checked again here rather than reusing z. The unlink button
            // and its surrounding spacers are added only for a connected account.
            if (account.isConnectedToService()) {
                ViewRegistry.spacer(composer, c.k(root, 5.0f))
                val text = strings.localized(
                    "auth_unlink",
                    "해제"
                )
                // The button takes the width and the height packed in buttonSize.
                val modifier = c.f(
                    c.l(
                        root,
                        SizePacking.width(buttonSize),
                        0.0f,
                        2
                    ),
                    SizePacking.height(buttonSize)
                )
                val b = ColorUtils.fromArgb(
                    4291940817L
                )
                val borderStroke = StrokeBrush(SolidPaint(
                    b
                ))
                // The button text uses unlinkColor over the theme's action style, and the border
                // stroke uses a fixed ARGB color.
                val textStyle = TextStyleSpec.copyOf(
                    theme.actionStyle,
                    unlinkColor,
                    0L,
                    null,
                    null,
                    0L,
                    0L,
                    null,
                    16777214
                )
                AuthButton.show(
                    modifier,
                    text,
                    unlinkSize,
                    textStyle,
                    5.0f,
                    borderStroke,
                    false,
                    buttonStyle,
                    composer,
                    221184,
                    64
                )
                ViewRegistry.spacer(composer, c.k(root, 5.0f))
            }
            // Together with the final endGroup, this closes what was opened around the row content
            // before invoke returns; group starts and ends must stay paired.
            EnumNames.closeGroups(
                composer,
                false,
                false,
                true,
                false
            )
            composer.endGroup(false)
        }

        return Unit
    }
}
