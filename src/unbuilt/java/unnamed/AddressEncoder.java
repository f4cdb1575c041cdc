package unnamed;

import java.io.IOException;

/**
 * Writes a CrashSignal as name, code and address. The item is cast to CrashSignalValue, so any
 * other CrashSignal throws ClassCastException.
 */
public final class AddressEncoder implements ObjectEncoder {
    public static final AddressEncoder INSTANCE = new AddressEncoder();
    public static final FieldDescriptor NAME_KEY = FieldDescriptor.of("name");
    public static final FieldDescriptor CODE_KEY = FieldDescriptor.of("code");
    public static final FieldDescriptor ADDRESS_KEY = FieldDescriptor.of("address");

    @Override
    public final void encode(Object item, Object target) throws IOException {
        CrashSignal signal = (CrashSignal) item;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) target;
        String name = ((CrashSignalValue) signal).name;
        objectEncoderContext.add(NAME_KEY, name);
        CrashSignalValue signalValue = (CrashSignalValue) signal;
        String code = signalValue.code;
        objectEncoderContext.add(CODE_KEY, code);
        objectEncoderContext.add(ADDRESS_KEY, signalValue.address);
    }
}
