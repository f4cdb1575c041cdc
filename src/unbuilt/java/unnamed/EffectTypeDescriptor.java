/*
 * Operation type that, when executed, takes the Function0 held in object argument 0 and appends it
 * to the tracker's sideEffects list, so the effect is queued rather than run here. The shared
 * INSTANCE declares no int arguments and one object argument, which getTypeName labels "effect".
 */
package unnamed;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class EffectTypeDescriptor extends ChangeOperation {
    public static final EffectTypeDescriptor INSTANCE = new EffectTypeDescriptor(0, 1, 1);

    public EffectTypeDescriptor(int intCount, int objectCount, int flags) {
        super(intCount, objectCount, flags);
    }

    @Override
    public final void execute(OperationArgs args, TypedAttributes composer, SlotEditor position, RememberTracker effectsBuilder) {
        Function0 effect = (Function0)args.getObject(0);
        ((ArrayList)effectsBuilder.sideEffects).add(effect);
    }

    @Override
    public final String getTypeName(int index) {
        return index == 0 ? "effect" : super.getTypeName(index);
    }
}
