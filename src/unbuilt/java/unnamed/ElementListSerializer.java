/*
 * Base serializer for indexed collections whose elements all share one element serializer.
 * serialize opens a collection of the measured size and writes each element in iteration order.
 * readElement decodes the element at one index and hands it to the subclass's setElement on the
 * builder being filled.
 */
package unnamed;

import java.util.Iterator;

public abstract class ElementListSerializer extends BaseCollectionSerializer {
    public final ValueSerializer elementSerializer;

    public abstract void setElement(int index, Object builder, Object element);

    public ElementListSerializer(ValueSerializer elementSerializer) {
        this.elementSerializer = elementSerializer;
    }

    @Override
    public void readElement(StructureDecoder decoder, int index, Object builder) {
        setElement(index, builder, decoder.decodeElement(getDescriptor(), index, this.elementSerializer, null));
    }

    @Override
    public void serialize(ValueEncoder encoder, Object value) {
        int size = collectionSize(value);
        SerialDescriptorArray serialDescriptor = getDescriptor();
        StructureEncoder composite = encoder.beginCollection(serialDescriptor, size);
        Iterator iterator = collectionIterator(value);
        // The loop is bounded by the precomputed size, not hasNext, so the iterator must yield at
        // least size elements or next throws.
        for (int i = 0; i < size; i++) {
            composite.encodeElement(getDescriptor(), i, this.elementSerializer, iterator.next());
        }
        // The structure is ended with the same descriptor instance it was begun with.
        composite.endStructure(serialDescriptor);
    }
}
