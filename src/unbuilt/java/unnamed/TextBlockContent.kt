/*
 * Emits one layout node that holds a text, then runs the caller's content inside it. The emission
 * follows the composer's group and node protocol: it opens a group, creates or reuses the node,
 * and updates the node's measure policy, locals and key hash. It then renders the text with a size
 * and color read from the state holders. The three endGroup calls at the end must stay balanced
 * with the group and node opened above.
 */
package unnamed

/**
 * 가로를 채우는 레이아웃 노드 안에 텍스트를 그리고, 전달된 콘텐츠를 이어서 구성합니다.
 * 강조 텍스트가 비어 있지 않으면 강조 색으로 스타일을 바꿉니다.
 */
class MessageTextBlock(
    val layoutState: StateValue,
    val highlightText: String?,
    val typography: TextStyles,
    val colors: AppColors,
    val text: String,
    val changedFlags: Int,
    val fontSizeState: StateValue,
    val colorState: StateValue,
) : ((UiComposer, Int) -> Unit, UiComposer, Int) -> Unit {

    override fun invoke(content: (UiComposer, Int) -> Unit, composer: UiComposer, changed: Int) {
        var flags = changed
        // If the caller left the 0xe bits unset, the composer is asked about content: 4 is
        // recorded when it reports a change, 2 when it does not.
        if ((flags and 0xe) == 0) {
            flags = flags or if ((composer as UiComposerImpl).changed(content)) 4 else 2
        }
        // Work is skipped only when the masked flags equal 18 and the composer is skipping. In
        // that case nothing is emitted, and the composer jumps to the group's end.
        if ((flags and 0x5b) == 18 && (composer as UiComposerImpl).isSkipping()) {
            (composer as UiComposerImpl).skipToGroupEnd()
        } else {
            val modifier = androidx.compose.foundation.layout.c.d(EmptyModifier.INSTANCE, 1.0f)
            val measurePolicy = StateMeasurePolicy(layoutState, 0)
            var style = typography.style
            val composerImpl = composer as UiComposerImpl
            composerImpl.startReplaceableGroup(-1323940314)
            val keyHash = composerImpl.compoundKeyHash
            val locals = composerImpl.currentLocals()
            val factory = UiNodeCallbacks.create
            val materialized = ModifierMaterializer.materialize(modifier)
            composerImpl.startReusableNode()
            // A new node is created while inserting. Otherwise the node already at this position
            // is reused.
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.update(composerImpl, measurePolicy, UiNodeCallbacks.setMeasurePolicy)
            NodeUpdater.update(composerImpl, locals, UiNodeCallbacks.setLocals)
            val setKeyHash = UiNodeCallbacks.setKeyHash
            // The key hash is pushed to the node on insertion or when the remembered value differs
            // from it, so an unchanged hash causes no update.
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                CommonUtils.updateKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            CommonUtils.materializeAndStartGroup(0, materialized, UpdaterScope(composerImpl), composerImpl, 2058660585)
            val fontSize = UnitPacking.pack(4294967296L, (fontSizeState.value as Number).toFloat())
            val color = (colorState.value as ColorValue).value
            val highlight = highlightText
            // A null or empty highlight keeps the base style. Any non-empty highlight switches the
            // style to the emphasis text color.
            if (highlight != null && highlight.length != 0) {
                style = TextStyleSpec.copyWith(style, colors.text.emphasis, 0L, null, null, 0L, 0L, null, 16777214)
            }
            TextRenderer.render(
                text, null, color, fontSize, null, 0L, null, 0L, 0, false, 0, 0, null, style,
                composerImpl, changedFlags and 0xe, 0, 65522
            )
            // content receives the 0xe bits computed at the top, so it sees the result of the
            // earlier change check.
            content.invoke(composerImpl, flags and 0xe)
            composerImpl.endGroup(false)
            composerImpl.endGroup(true)
            composerImpl.endGroup(false)
        }
    }
}
