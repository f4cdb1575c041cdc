/*
 * Writes a LogSourceStats object's log source and dropped-event value into an ObjectEncoderContext
 * under two field descriptors, shared through the INSTANCE singleton.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

public final class LogEventEncoder implements RenderableMarker {
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();
    public static final FieldDescriptor logEventDroppedKey;
    public static final FieldDescriptor logSourceKey;

    static {
        // Each descriptor carries a property map holding a ProtoFieldTag under the ProtoField
        // class key. logSource uses tag 1 and logEventDropped uses tag 2, so the two fields keep
        // separate tag numbers.
        ProtoFieldTag sourceTag = new ProtoFieldTag(1);
        HashMap hashMap = new HashMap();
        hashMap.put(ProtoField.class, sourceTag);
        logSourceKey = new FieldDescriptor("logSource", SharedUtils.toPropertyMap(hashMap));
        ProtoFieldTag droppedTag = new ProtoFieldTag(2);
        HashMap droppedMap = new HashMap();
        droppedMap.put(ProtoField.class, droppedTag);
        logEventDroppedKey = new FieldDescriptor("logEventDropped", SharedUtils.toPropertyMap(droppedMap));
    }

    @Override // unnamed.RenderableMarker
    public final void encode(Object obj, Object context) throws IOException {
        // Arguments of other types fail these casts with ClassCastException.
        LogSourceStats stats = (LogSourceStats) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) context;
        objectEncoderContext.add(logSourceKey, stats.logSource);
        objectEncoderContext.add(logEventDroppedKey, stats.logEventDropped);
    }
}
