/*
 * Stateless encoder, shared through INSTANCE, that writes a pair as two fields named key and
 * value, in that order, to the encoder context.
 */
package unnamed;

import java.io.IOException;

public final class KeyValueEncoder implements RenderableMarker {
    public static final KeyValueEncoder INSTANCE = new KeyValueEncoder();
    public static final FieldDescriptor KEY_DESCRIPTOR = FieldDescriptor.of("key");
    public static final FieldDescriptor VALUE_DESCRIPTOR = FieldDescriptor.of("value");

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // The object must be both a KeyValuePair and a KeyValueEntry, or a cast below throws
        // ClassCastException.
        KeyValuePair pair = (KeyValuePair) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        objectEncoderContext.add(KEY_DESCRIPTOR, ((KeyValueEntry) pair).key);
        objectEncoderContext.add(VALUE_DESCRIPTOR, ((KeyValueEntry) pair).value);
    }
}
