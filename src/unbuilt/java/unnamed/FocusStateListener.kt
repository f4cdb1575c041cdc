/*
 * Writes a text field's semantics into the given property scope in one pass. Plain properties come
 * first, then action entries. Each entry wraps a small action object built from the field's state,
 * value, layout manager, offset mapping or focus requester. The flags decide which entries appear:
 * enabled gates cut and paste, and password mode together with the selection gates the copy and
 * cut pair.
 */
package unnamed

/**
 * 텍스트 필드의 편집 텍스트, 선택 범위, 상태 플래그와 시맨틱 동작을 설정합니다.
 */
class FocusStateListener(
    val transformedText: AdapterResult,
    val value: TextFieldValue,
    val enabled: Boolean,
    val isPassword: Boolean,
    val imeOptions: SizeHolder,
    val state: TextFieldState,
    val offsetMapping: IndexMapper,
    val manager: TextLayoutHolder,
    val focusRequester: FocusRequesterValue,
) : (PropertyScope) -> Unit {

    override fun invoke(receiver: PropertyScope) {
        receiver.set(PropKeys.editableText, transformedText.text)
        // The selection is wrapped as a range value and published unchanged. It is read again
        // below to decide whether copy and cut are offered.
        receiver.set(PropKeys.textSelectionRange, TextRangeValue(value.selection))
        if (!enabled) {
            receiver.set(PropKeys.disabled, Unit)
        }
        if (isPassword) {
            receiver.set(PropKeys.password, Unit)
        }
        SemanticsHelpers.setTextLayoutResult(receiver, TextFieldStateAction(state, 2))
        val setTextAction = ReporterAction(enabled, state, receiver)
        receiver.set(ActionKeys.setText, ActionEntry(null, setTextAction))
        val insertTextAction = SelectionAction(enabled, state, receiver, value)
        receiver.set(ActionKeys.insertTextAtCursor, ActionEntry(null, insertTextAction))
        val selectionAction = CursorAction(offsetMapping, enabled, value, manager, state)
        receiver.set(ActionKeys.setSelection, ActionEntry(null, selectionAction))
        val imeAction = imeOptions.imeAction
        val imeActionHandler = ActionRunner(10, state, imeOptions)
        // The IME action value is published as a property, and its handler is registered
        // separately. Both draw on the same imeOptions instance.
        receiver.set(PropKeys.imeAction, ScrollValue(imeAction))
        receiver.set(ActionKeys.performImeAction, ActionEntry(null, imeActionHandler))
        val clickAction = ActionRunner(11, state, focusRequester)
        receiver.set(ActionKeys.onClick, ActionEntry(null, clickAction))
        val longClickAction = SimpleAction(manager, 1)
        receiver.set(ActionKeys.onLongClick, ActionEntry(null, longClickAction))
        // Copy needs a non-collapsed selection and is withheld for password fields. Cut also needs
        // the field to be enabled, so a disabled field with selected text gets only copy.
        if (!TextRangeValue.isCollapsed(value.selection) && !isPassword) {
            val copyAction = SimpleAction(manager, 2)
            receiver.set(ActionKeys.copyText, ActionEntry(null, copyAction))
            if (enabled) {
                val cutAction = SimpleAction(manager, 3)
                receiver.set(ActionKeys.cutText, ActionEntry(null, cutAction))
            }
        }
        // Paste depends only on enabled and not on the selection, so a field with a collapsed
        // cursor still offers paste.
        if (enabled) {
            val pasteAction = SimpleAction(manager, 0)
            receiver.set(ActionKeys.pasteText, ActionEntry(null, pasteAction))
        }
    }
}
