/*
 * Draws a surface around caller-supplied content during composition. It derives a colour from
 * durationMillis and alpha, builds the surface modifier from it, then emits one layout node with a
 * remembered box measure policy and invokes content inside that node. Each startGroup,
 * startReusableNode and startContent is matched by one of the four end calls at the bottom, so the
 * start and end calls must stay balanced when this is changed.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ComposeContentLambda(
    val modifier: UiModifier,
    val interactionSource: TimedRenderer,
    val durationMillis: Long,
    val alpha: Float,
    val content: Function2<Any?, Any?, Any?>
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as UiComposer
        val changed = (p2 as Number).toInt()
        // Skips only when the low two bits of changed equal 2 and the composer is skipping.
        // Example: changed 6 gives 6 and 3 = 2, so it may skip; changed 1 gives 1, so the body
        // runs.
        if ((changed and 3) == 2 && (composer as UiComposerImpl).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val color = AnimationDurations.surfaceColor(this.durationMillis, this.alpha, composer)
            val composerImpl = composer as UiComposerImpl
            val currentValue = composerImpl.consume(ContentAction.localDensity) as UiDensity

            val surfaceModifier = ComposeSetup.attachInput(
                SizeCalculator.applyProperties(
                    AnimationDurations.surfaceModifier(
                        this.modifier,
                        this.interactionSource,
                        color,
                        null,
                        currentValue.toPx(0.0f)
                    ),
                    false,
                    PropertyDefaults.surfaceProperties
                ),
                Unit, KeyedAnimation(2, null, 3)
            )

            // Emits the layout node that hosts the content
            composerImpl.startGroup(733328855)
            val measurePolicy =
                ContainerBox.rememberMeasurePolicy(UiAlignment.defaultAlignment, true, composerImpl)
            composerImpl.startGroup(-1323940314)
            val keyHash = composerImpl.keyHash
            val localMap = composerImpl.currentLocalMap()
            val nodeFactory = UiNodeOps.factory
            val materializer = LayoutNodeFactory.materialize(surfaceModifier)
            composerImpl.startReusableNode()

            // A fresh insertion creates the node from the factory, while recomposition reuses the
            // existing node.
            if (composerImpl.inserting) {
                composerImpl.createNode(nodeFactory)
            } else {
                composerImpl.useNode()
            }

            ComposerUpdater.set(
                composerImpl,
                measurePolicy,
                UiNodeOps.measurePolicySetter
            )
            ComposerUpdater.set(composerImpl, localMap, UiNodeOps.localMapSetter)

            val keyHashSetter = UiNodeOps.keyHashSetter
            // The key hash is written on insert or when it differs from the remembered value.
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                SharedOutlines.updateKeyHash(keyHash, composerImpl, keyHash, keyHashSetter)
            }

            SharedOutlines.startContent(composerImpl, materializer, composerImpl, 0, 2058660585)
            this.content.invoke(composerImpl, 0)
            // Closes the scopes opened above in reverse order of opening.
            composerImpl.end(false)
            composerImpl.end(true)
            composerImpl.end(false)
            composerImpl.end(false)
        }
    }
}
