/*
 * Inserts committed text into an editing buffer, replacing the active composition if there is one
 * and the selection otherwise, then sets a collapsed cursor from newCursorPosition.
 */
package unnamed

class CommitTextCommand(
    @JvmField val annotatedText: AnnotatedString,
    @JvmField val newCursorPosition: Int
) : EditCommand {

    constructor(text: String, newCursorPosition: Int) : this(AnnotatedString(6, text, null), newCursorPosition)

    override fun apply(buffer: EditingBuffer) {
        // A compositionStart of -1 means no composition is active.
        if (buffer.compositionStart != -1) {
            buffer.replace(buffer.compositionStart, buffer.compositionEnd, annotatedText.text)
        } else {
            buffer.replace(buffer.selectionStart, buffer.selectionEnd, annotatedText.text)
        }

        // The cursor counts as -1 while the selection is not collapsed
        val newCursor = (buffer.selectionStart.takeIf { it == buffer.selectionEnd } ?: -1) + newCursorPosition.let {
            // Positive values subtract one and others subtract the text length: with a collapsed
            // selection at 5 and text "abc", 1 gives 5, 0 gives 2 and -1 gives 1.
            if (it > 0) {
                it - 1
            } else {
                it - annotatedText.text.length
            }
        }
        // Clamping to 0..length puts any out-of-range offset at the nearest edge of the text.
        val cursor = IntRanges.coerceIn(newCursor, 0, (buffer.gapBuffer as TextGapBuffer).length())
        buffer.setSelection(cursor, cursor)
    }

    /**
     * Only the plain text and the cursor position are compared, so commands that differ only in
     * annotations are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CommitTextCommand) return false

        if (annotatedText.text != other.annotatedText.text) return false
        if (newCursorPosition != other.newCursorPosition) return false

        return true
    }

    override fun hashCode(): Int {
        var result = annotatedText.text.hashCode()
        result = 31 * result + newCursorPosition
        return result
    }

    override fun toString(): String =
        "CommitTextCommand(text='${annotatedText.text}', newCursorPosition=$newCursorPosition)"
}
