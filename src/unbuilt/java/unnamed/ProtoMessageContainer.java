/*
 * Wraps a FieldMap of field values, can freeze it, and encodes one value with its tag in the
 * protocol buffer wire format through a CodedWriter. writeField is static and needs no instance.
 * makeImmutable2 freezes nested GeneratedMessage values first, then swaps the map's backing maps
 * for unmodifiable views, and the immutable flag turns later calls into no-ops. equals and
 * hashCode both delegate to the FieldMap, so they stay consistent.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public final class ProtoMessageContainer {

    public static final int DEFAULT_TAG;
    public boolean immutable;
    public final FieldMap fields;

    public ProtoMessageContainer() {
        fields = FieldMap.create();
    }

    /**
     * Builds an already frozen empty container; the second makeImmutable2 call returns at once
     * because the first one set the flag.
     */
    public ProtoMessageContainer(int i) {
        this();
        makeImmutable2();
        makeImmutable2();
    }

    static {
        DEFAULT_TAG = 0;
        // Creates one frozen instance at class load and discards it.
        new ProtoMessageContainer(0);
    }

    public static void writeField(CodedWriter codedwriter, FieldType fieldtype, int i, Object obj) {
        // Groups carry no length prefix: the message sits between a start tag with wire type 3 and
        // an end tag with wire type 4 for the same field number.
        if (fieldtype == FieldType.GROUP) {
            MessageLite message = (MessageLite) obj;
            codedwriter.writeTag(i, 3);
            message.writeTo(codedwriter);
            codedwriter.writeTag(i, 4);
            return;
        }
        // Every other type writes its tag with the type's own wire type before the payload; the
        // default branch writes nothing more.
        codedwriter.writeTag(i, fieldtype.wireType);
        switch (fieldtype.ordinal()) {
            case 0:
                // Doubles and floats go out as raw IEEE bits in a fixed 8 or 4 bytes, so NaN bit
                // patterns are kept unchanged.
                codedwriter.writeFixed64(Double.doubleToRawLongBits((Double) obj));
                return;
            case 1:
                codedwriter.writeFixed32(Float.floatToRawIntBits((Float) obj));
                return;
            case 2:
                codedwriter.writeUInt64((Long) obj);
                return;
            case 3:
                codedwriter.writeUInt64((Long) obj);
                return;
            case 4:
                codedwriter.writeInt32((Integer) obj);
                return;
            case 5:
                codedwriter.writeFixed64((Long) obj);
                return;
            case 6:
                codedwriter.writeFixed32((Integer) obj);
                return;
            case 7:
                // A boolean takes a single byte, 1 for true and 0 for false.
                codedwriter.writeRawByte((byte) (((Boolean) obj).booleanValue() ? 1 : 0));
                return;
            case 8:
                // A string value may already be an IndexedSequence of bytes, which is written
                // directly; otherwise it must be a String.
                if (obj instanceof IndexedSequence) {
                    codedwriter.writeBytes((IndexedSequence) obj);
                    return;
                }
                codedwriter.writeString((String) obj);
                return;
            case 9:
                ((MessageLite) obj).writeTo(codedwriter);
                return;
            case 10: {
                MessageLite message = (MessageLite) obj;
                // Length-delimited message: the size from serializedSize(null) goes first, then
                // the body; the cast fails for a MessageLite that is not a GeneratedMessage.
                codedwriter.writeUInt32(((GeneratedMessage) message).serializedSize(null));
                message.writeTo(codedwriter);
                return;
            }
            case 11: {
                if (obj instanceof IndexedSequence) {
                    codedwriter.writeBytes((IndexedSequence) obj);
                    return;
                }
                // A raw byte[] is written as a length varint followed by the bytes, e.g. {7, 8, 9}
                // becomes length 3, then 7, 8, 9.
                byte[] bytes = (byte[]) obj;
                int j = bytes.length;
                codedwriter.writeUInt32(j);
                codedwriter.writeRawBytes(bytes, 0, j);
                return;
            }
            case 12:
                codedwriter.writeUInt32((Integer) obj);
                return;
            case 13:
                codedwriter.writeInt32((Integer) obj);
                return;
            case 14:
                codedwriter.writeFixed32((Integer) obj);
                return;
            case 15:
                codedwriter.writeFixed64((Long) obj);
                return;
            case 16: {
                // zigzag encoding
                int k = (Integer) obj;
                // Example: k = -1 gives (-1) ^ (-2) = 1, and k = 1 gives 0 ^ 2 = 2, so small
                // negative numbers stay short varints.
                codedwriter.writeUInt32(k >> 31 ^ k << 1);
                return;
            }
            case 17: {
                // zigzag encoding
                long l = (Long) obj;
                // Same mapping on 64 bits: l = -2 gives (-1) ^ (-4) = 3.
                codedwriter.writeUInt64(l >> 63 ^ l << 1);
                return;
            }
            default:
                return;
        }
    }

    public final void makeImmutable2() {
        // Freezing is idempotent: a repeated call returns here.
        if (immutable) {
            return;
        }
        FieldMap fieldmap = fields;
        int i = fieldmap.entries.size();
        // Only array entries are scanned for nested GeneratedMessage values; each one is frozen
        // through its schema and then marked immutable.
        for (int j = 0; j < i; j++) {
            Map.Entry entry = fieldmap.getEntryAt(j);
            if (entry.getValue() instanceof GeneratedMessage) {
                GeneratedMessage generatedmessage = (GeneratedMessage) entry.getValue();
                SchemaRegistry.INSTANCE.schemaFor(generatedmessage.getClass()).makeImmutable(generatedmessage);
                generatedmessage.markImmutable();
            }
        }

        // If the field map still holds any entry, array or overflow, unsupported() is called and
        // the method returns without setting either immutable flag.
        if (!fieldmap.immutable) {
            if (fieldmap.entries.size() > 0) {
                fieldmap.getEntryAt(0).getKey().getClass();
                AdInspectorListener.unsupported();
                return;
            }
            Iterator iterator = fieldmap.getOverflowEntries().iterator();
            if (iterator.hasNext()) {
                ((Map.Entry) iterator.next()).getKey().getClass();
                AdInspectorListener.unsupported();
                return;
            }
        }
        if (!fieldmap.immutable) {
            Map map;
            // An empty map becomes Collections.emptyMap(); a non-empty one becomes an unmodifiable
            // view over the same backing map.
            if (fieldmap.map.isEmpty()) {
                map = Collections.emptyMap();
            } else {
                map = Collections.unmodifiableMap(fieldmap.map);
            }
            fieldmap.map = map;
            if (fieldmap.overflowMap.isEmpty()) {
                map = Collections.emptyMap();
            } else {
                map = Collections.unmodifiableMap(fieldmap.overflowMap);
            }
            fieldmap.overflowMap = map;
            fieldmap.immutable = true;
        }
        immutable = true;
    }

    @Override
    public final Object clone() {
        // Only an empty field map produces a copy, which is a new empty container.
        ProtoMessageContainer protomessagecontainer = new ProtoMessageContainer();
        FieldMap fieldmap = fields;
        if (fieldmap.entries.size() <= 0) {
            Iterator iterator = fieldmap.getOverflowEntries().iterator();
            if (!iterator.hasNext()) {
                return protomessagecontainer;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            // With an entry present, a null key throws NullPointerException through throw null;
            // any other key calls unsupported() and returns null.
            if (entry.getKey() == null) {
                entry.getValue();
                throw null;
            }
            AdInspectorListener.unsupported();
            return null;
        }
        Map.Entry entry1 = fieldmap.getEntryAt(0);
        if (entry1.getKey() == null) {
            entry1.getValue();
            throw null;
        }
        AdInspectorListener.unsupported();
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProtoMessageContainer)) {
            return false;
        } else {
            // Equality rests only on the FieldMap, so the immutable flag never affects equals or
            // hashCode.
            return fields.equals(((ProtoMessageContainer) obj).fields);
        }
    }

    @Override
    public final int hashCode() {
        return fields.hashCode();
    }
}
