/*
 * Converts an ec5 wrapper to and from its raw long, using a descriptor named "kotlin.ULong" built
 * from f23.a.
 */
package unnamed;

public final class ULongSerializer implements wq2 {
    public static final ULongSerializer INSTANCE = new ULongSerializer();

    public static final pb2 descriptor;

    static {
        x13.a.getClass();
        descriptor = u34.d(f23.a, "kotlin.ULong");
    }

    @Override
    public final Object deserialize(kz0 decoder) {
        // serialize writes the same long through that descriptor, so both directions must share
        // it.
        long data = decoder.k(descriptor).m();
        return new ec5(data);
    }

    @Override
    public final tk4 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(we1 encoder, Object obj) {
        long data = ((ec5) obj).a;
        encoder.i(descriptor).q(data);
    }
}
