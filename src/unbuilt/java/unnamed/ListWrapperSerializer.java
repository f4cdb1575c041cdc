/*
 * Reads and writes the list wrapper as a plain collection. Decoding reads an ElementSerializer
 * list through ListReader and wraps it. Encoding opens a collection sized to the list, writes each
 * element with its index and then closes it.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Serializer for {@link ElementList}, written as a list of {@link ElementSerializer} elements.
 */
public final class ListWrapperSerializer implements ValueSerializer {
    public static final ListWrapperSerializer INSTANCE = new ListWrapperSerializer();
    public static final ListWrapperDescriptor descriptor;

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        LocaleUtil.checkDecoder(decoder);
        ElementSerializer serializer = ElementSerializer.INSTANCE;
        List list = (List) new ListReader(serializer, 0).read(decoder);
        return new ElementList(list);
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        ElementList list = (ElementList) value;
        LocaleUtil.checkEncoder(encoder);
        ValueSerializer serializer = ElementSerializer.INSTANCE;
        // A new list descriptor is built on every serialize call from the element serializer's
        // descriptor.
        ListDescriptor serialDescriptor = new ListDescriptor(Objects.requireNonNull(serializer.getDescriptor()), 1);
        Collection collection = list;
        // count is read once and bounds the loop, so the iterator must yield at least that many
        // elements. An empty list opens a collection of size 0 and writes no elements.
        int count = collection.size();
        CompositeWriter compositeEncoder = encoder.beginCollection(serialDescriptor, count);
        Iterator iterator = collection.iterator();
        for (int i = 0; i < count; ++i) {
            compositeEncoder.encodeElement(serialDescriptor, i, serializer, iterator.next());
        }
        // The collection is closed with the same descriptor that opened it.
        compositeEncoder.endStructure(serialDescriptor);
    }

    static {
        descriptor = ListWrapperDescriptor.INSTANCE;
    }
}
