/*
 * Serializes the Unit value by delegating to a HolderSource built around Unit.INSTANCE, and
 * exposes one shared INSTANCE.
 */
package unnamed;

import kotlin.Unit;

public final class UnitSerializer implements ValueSerializer {
    public static final UnitSerializer INSTANCE = new UnitSerializer();
    public final HolderSource delegate = new HolderSource(Unit.INSTANCE);

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        // The delegate still reads from the decoder, but its return value is discarded and the
        // singleton is returned.
        delegate.deserialize(decoder);
        return Unit.INSTANCE;
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return delegate.getDescriptor();
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object obj) {
        // Any value that is not a Unit throws ClassCastException here.
        Unit value = (Unit) obj;
        delegate.serialize(encoder, value);
    }
}
