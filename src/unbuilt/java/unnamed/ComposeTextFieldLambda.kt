/*
 * Renders GameUtils.EmailInputField from the arguments captured when the lambda was built, passing
 * the composer it is invoked with.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ComposeTextFieldLambda(val title: String,
                             val enabled: Boolean,
                             val subtitle: String,
                             val hint: String,
                             val onValueChange: Function1<*, *>,
                             val colors: InputFieldColors,
                             val onClick: Function0<*>,
                             val shape: InputKeyboardOptions,
                             val onDismiss: Function0<*>,
                             val flags: Int,
                             val extraFlags: Int)  : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as UiComposer
        (p2 as Number).toInt()
        // flags is ORed with 1 before updateChangedFlags, so flags 4 becomes 5; extraFlags is
        // passed unchanged.
        GameUtils.EmailInputField(
            this.title,
            this.enabled,
            this.subtitle,
            this.hint,
            onValueChange,
            this.colors,
            this.onClick,
            this.shape,
            onDismiss,
            composer,
            GlobalSnapshotLock.updateChangedFlags(this.flags or 1),
            this.extraFlags
        )
    }
}
