/*
 * Serializes boolean arrays element by element through the shared boolean element serializer.
 * Decoding grows a BooleanArrayAccumulator one value at a time, and encoding writes the first size
 * entries in index order.
 */
package unnamed;

public final class BooleanArraySerializer extends PrimitiveArrayCodec {
    public static final BooleanArraySerializer INSTANCE;

    static {
        BooleanCompanion.INSTANCE.getClass();
        INSTANCE = new BooleanArraySerializer(BooleanElementSerializer.INSTANCE);
    }

    public BooleanArraySerializer(ElementSerializer input) {
        super(input);
    }


    @Override
    public final int collectionSize(Object obj) {
        boolean[] array;
        array = (boolean[]) obj;
        // getClass() only forces a NullPointerException when the array is null.
        array.getClass();
        return array.length;
    }

    @Override
    public final void readElement(ElementDecoder decoder, int index, Object builder) {
        BooleanArrayAccumulator accumulator = (BooleanArrayAccumulator) builder;
        accumulator.getClass();
        boolean value = decoder.readBooleanElement(descriptor, index);
        // Room for one more slot is reserved before the write at position, which then advances by
        // one.
        AccumulatorSupport.reserveOne(accumulator);
        accumulator.array[accumulator.position++] = value;
    }

    @Override
    public final Object toBuilder(Object obj) {
        boolean[] array = (boolean[]) obj;
        array.getClass();
        BooleanArrayAccumulator accumulator = new BooleanArrayAccumulator();
        accumulator.array = array;
        // position starts at the array length so that later reads append after the existing
        // values; for example, a 3-element array takes its next value at index 3.
        accumulator.position = array.length;
        accumulator.ensureCapacity(10);
        return accumulator;
    }

    @Override
    public final Object emptyArray() {
        return new boolean[0];
    }

    @Override
    public final void writeContent(ElementEncoder encoder, Object obj, int size) {
        boolean[] array = (boolean[]) obj;
        encoder.getClass();
        array.getClass();
        for (int i = 0; i < size; i++) {
            encoder.writeBooleanElement(descriptor, i, array[i]);
        }
    }
}
