/*
 * Wraps a dialog as a one-argument function whose behavior is picked by mode: 0 shows it, and any
 * other value runs its action.
 */
package unnamed

class DialogAction(
    private val dialog: ManagedDialog,
    private val mode: Int
) : kotlin.jvm.functions.Function1<Any, Any?> {

    override fun invoke(p1: Any): Any? {
        when (this.mode) {
            0 -> {
                // A non-EffectScope argument throws here, before the dialog is shown.
                val scope = p1 as EffectScope
                this.dialog.show()
                return DisposableAction(
                    this.dialog,
                    1
                )
            }
            else -> {
                val event = p1 as DialogEvent
                this.dialog.action.invoke()
                return Unit
            }
        }
    }
}
