/*
 * Draws the face of a dropdown: a row whose modifier comes from the item's horizontal padding and
 * height, holding the label, which takes the spare width, and an arrow icon. When expanded is true
 * the arrow points up and the label keeps the plain label style; otherwise the arrow points down
 * and the label is bold in the dropdown's text color. Each arrow vector is built when its holder
 * is empty and then stored there, so later compositions reuse it without rebuilding the path.
 */
package unnamed

import androidx.compose.foundation.layout.LayoutWeightElement
import java.util.ArrayList
import kotlin.Unit
import kotlin.jvm.functions.Function2

class DropdownArrowContent(
    @JvmField val item: DropdownStyle,
    @JvmField val expanded: Boolean,
    @JvmField val textStyles: TextStyles,
    @JvmField val colors: DropdownColors,
    @JvmField val label: String,
    @JvmField val changed: Int
) : Function2<ComposeContext, Int, Unit> {

    override fun invoke(composer: ComposeContext, flags: Int) {
        // When flags masked with 0xB equal 2 and the composer can skip, the previous output is
        // kept and none of the row is rebuilt.
        if ((flags and 0xB) == 2 && (composer as ComposeContextImpl).isSkipping()) {
            (composer as ComposeContextImpl).skipToGroupEnd()
        } else {
            val horizontalPadding = item.horizontalPadding
            // horizontalPadding is passed as both outer arguments with zeros between them, and
            // item.height goes to the outer call; the row node below materializes this modifier.
            val paddingModifier = androidx.compose.foundation.layout.c.f(
                androidx.compose.foundation.layout.a.h(
                    BaseModifier.instance,
                    horizontalPadding,
                    0.0f,
                    horizontalPadding,
                    0.0f,
                    10
                ),
                item.height
            )
            val alignment = Alignments.rowAlignment
            val composerImpl = composer as ComposeContextImpl
            composerImpl.startGroup(693286680)
            val row = RowLayout.measurePolicy(Arrangements.rowArrangement, alignment, composerImpl)
            composerImpl.startGroup(-1323940314)
            val compositionLocalMap = composerImpl.compoundKeyHash
            val localMap = composerImpl.currentLocals()

            val nodeFactory = ComposeNodeOps.create
            val content = LayoutMaterializer.materializerOf(paddingModifier)
            composerImpl.startNode()

            // An inserting composer gets a new node from the factory; otherwise the current node
            // is reused before the measure policy and locals are set on it.
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }

            NodeUpdater.set(composerImpl, row, ComposeNodeOps.setMeasurePolicy)
            NodeUpdater.set(composerImpl, localMap, ComposeNodeOps.setLocals)
            val keyHashSetter = ComposeNodeOps.setKeyHash
            // The key hash is rewritten only for a new node or when the remembered value no longer
            // matches.
            if (composerImpl.inserting || composerImpl.rememberedValue() != compositionLocalMap) {
                ComposeHelpers.updateKeyHash(compositionLocalMap, composerImpl, compositionLocalMap, keyHashSetter)
            }

            ComposeHelpers.invokeContent(0, content, ComposerUpdater(composerImpl), composerImpl, 2058660585)

            // Collapsed state copies the shared label style with the dropdown's text color and
            // bold weight, leaving the shared style unchanged for other users.
            val processedTextStyle = if (expanded) {
                textStyles.labelStyle
            } else {
                TextStyleSpec.copyWith(
                    textStyles.labelStyle,
                    colors.textColor,
                    0L,
                    FontWeights.bold,
                    null,
                    0L,
                    0L,
                    null,
                    16777210
                )
            }

            // LayoutWeightElement(1.0f, true) gives the label the remaining width, so the icon
            // sits after it at the row's end; changed masked with 0xE is forwarded as the text's
            // change flags.
            TextElement.render(
                label,
                LayoutWeightElement(1.0f, true),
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
                processedTextStyle,
                composerImpl,
                changed and 0xE,
                0,
                65532
            )

            val imageVector = if (expanded) {
                // If the holder already has an icon it is returned as is; otherwise run builds the
                // path, stores the result in the holder and returns it.
                ArrowUpIconHolder.icon ?: run {
                    val builder = VectorBuilder("Filled.KeyboardArrowUp", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    VectorDefaults.emptyPath
                    val fill = SolidFill(ColorValues.black)
                    val path = ArrayList<PathCommand>(32)
                    path.add(MoveTo(7.41f, 15.41f))
                    path.add(LineTo(12.0f, 10.83f))
                    path.add(RelativeLineTo(4.59f, 4.58f))
                    path.add(LineTo(18.0f, 14.0f))
                    path.add(RelativeLineTo(-6.0f, -6.0f))
                    path.add(RelativeLineTo(-6.0f, 6.0f))
                    path.add(PathCommand.close)
                    VectorBuilder.addPath(builder, path, fill)
                    val built = builder.build()
                    ArrowUpIconHolder.icon = built
                    built
                }
            } else {
                // The down arrow follows the same pattern with its own holder, so the two
                // directions are cached separately.
                ArrowDownIconHolder.icon ?: run {
                    val builder = VectorBuilder("Filled.KeyboardArrowDown", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                    VectorDefaults.emptyPath
                    val fill = SolidFill(ColorValues.black)
                    val path = ArrayList<PathCommand>(32)
                    path.add(MoveTo(7.41f, 8.59f))
                    path.add(LineTo(12.0f, 13.17f))
                    path.add(RelativeLineTo(4.59f, -4.58f))
                    path.add(LineTo(18.0f, 10.0f))
                    path.add(RelativeLineTo(-6.0f, 6.0f))
                    path.add(RelativeLineTo(-6.0f, -6.0f))
                    path.add(RelativeLineTo(1.41f, -1.41f))
                    path.add(PathCommand.close)
                    VectorBuilder.addPath(builder, path, fill)
                    val built = builder.build()
                    ArrowDownIconHolder.icon = built
                    built
                }
            }

            // The content description is fixed text, and colors.iconTint tints whichever arrow was
            // chosen.
            IconElement.render(imageVector, "Dropdown Arrow", null, colors.iconTint, composerImpl, 48)
            // Closes the groups and node opened at the start of the row; each start call above
            // needs this matching close.
            ComposeGroups.endRow(composerImpl, false, true, false, false)
        }
    }
}
