package unnamed

/**
 * Applies a text change and returns false when disabled. With an active session, it pushes the
 * edit through that session. Otherwise, it replaces the current selection with the change.
 */
class TextFieldValueChange(
    private val enabled: Boolean,
    private val state: pw4,
    mapping: ke4,
    private val value: qw4
) : Function1<AnnotatedText, Boolean> {
    override fun invoke(change: AnnotatedText): Boolean {
        if (!enabled) return false
        val f = this.state
        val session = f.e
        if (session != null) {
            val newValue = f.d.e(listOf(zk1(), ve0(change, 1)))
            session.a(null, newValue)
            f.t.invoke(newValue)
        } else {
            val v = this.value
            val annotatedText = v.annotatedText
            val sel = v.selection
            // selection packs the start in the high 32 bits and the end in the low 32 bits
            val start = (sel shr 32).toInt()
            val end = (sel and 0xffffffffL).toInt()
            val newText = annotatedText.text.replaceRange(start, end, change).toString()
            // For example, "hello" with selection 1..3 and change "XY" gives "hXYlo", and the
            // cursor collapses at 3.
            val newCursor = start + change.text.length
            f.t.invoke(qw4(newText, h43.k(newCursor, newCursor), 4))
        }
        return true
    }
}
