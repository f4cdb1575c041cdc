/*
 * Modifier element that hands its Function1 to InspectorInfoHolder and keeps a Function3 in a
 * final field.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class Function3Holder extends InspectorInfoHolder implements ModifierElement {
    public final Function3 transform;

    public Function3Holder(Function1 onClose, Function3 transform) {
        super(onClose);

        this.transform = transform;
    }
}
