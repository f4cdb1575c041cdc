package unnamed;

import java.io.IOException;

/**
 * Stateless, so the single INSTANCE can be shared. The descriptor strings are the output field
 * names, and renaming one changes the encoded form.
 */
public final class ProcessInfoEncoder implements ObjectEncoder {
    public static final ProcessInfoEncoder INSTANCE = new ProcessInfoEncoder();
    public static final FieldDescriptor PROCESS_NAME_KEY = FieldDescriptor.of("processName");
    public static final FieldDescriptor PID_KEY = FieldDescriptor.of("pid");
    public static final FieldDescriptor IMPORTANCE_KEY = FieldDescriptor.of("importance");
    public static final FieldDescriptor DEFAULT_PROCESS_KEY = FieldDescriptor.of("defaultProcess");

    @Override
    public final void encode(Object item, Object target) throws IOException {
        ProcessInfo processInfo = (ProcessInfo) item;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) target;
        // Fields are written in declaration order, one per descriptor.
        objectEncoderContext.add(PROCESS_NAME_KEY, processInfo.processName);
        objectEncoderContext.add(PID_KEY, processInfo.pid);
        objectEncoderContext.add(IMPORTANCE_KEY, processInfo.importance);
        objectEncoderContext.add(DEFAULT_PROCESS_KEY, processInfo.defaultProcess);
    }
}
