/*
 * Keeps the descriptors of the four unsigned number serializers and answers whether a descriptor
 * is one of them.
 */
package unnamed;

import java.util.Set;

public abstract class InlineClassRegistry {
    public static final Set inlineClasses;

    static {
        // Reading each Companion field initializes that unsigned class before its serializer
        // descriptor is read below.
        UnsignedInt.Companion.getClass();
        UnsignedLong.Companion.getClass();
        UnsignedByte.Companion.getClass();
        UnsignedShort.Companion.getClass();
        inlineClasses = SetUtils.toSet(new SerialDescriptorArray[]{UnsignedIntSerializer.descriptor,
                UnsignedLongSerializer.descriptor, UnsignedByteSerializer.descriptor,
                UnsignedShortSerializer.descriptor});
    }

    public static final boolean isInlineClass(SerialDescriptorArray serialDescriptorArray) {
        serialDescriptorArray.getClass();
        // Both conditions must hold: an inline descriptor outside the set returns false.
        return serialDescriptorArray.isInline() && inlineClasses.contains(serialDescriptorArray);
    }
}
