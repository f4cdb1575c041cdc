/*
 * Writes an error record into an encoder context as three named fields (name, code and address),
 * using a shared INSTANCE and descriptors built once when the class initializes.
 */
package unnamed;

import java.io.IOException;

public final class ErrorInfoEncoder implements Encoder {
    public static final FieldDescriptor ADDRESS_DESCRIPTOR;
    public static final ErrorInfoEncoder INSTANCE;
    public static final FieldDescriptor NAME_DESCRIPTOR;
    public static final FieldDescriptor CODE_DESCRIPTOR;

    static {
        INSTANCE = new ErrorInfoEncoder();
        NAME_DESCRIPTOR = FieldDescriptor.of("name");
        CODE_DESCRIPTOR = FieldDescriptor.of("code");
        ADDRESS_DESCRIPTOR = FieldDescriptor.of("address");
    }

    @Override
    public final void encode(Object o, Object o1) throws IOException {
        // Both arguments are cast without checks; the record must be an ErrorInfoImpl because its
        // fields are read directly, and the address goes through addValue rather than add.
        ErrorInfo errorInfo = (ErrorInfo) o;
        EncoderContext encoderContext = (EncoderContext) o1;
        encoderContext.add(NAME_DESCRIPTOR, ((ErrorInfoImpl) errorInfo).name);
        encoderContext.add(CODE_DESCRIPTOR, ((ErrorInfoImpl) errorInfo).code);
        encoderContext.addValue(ADDRESS_DESCRIPTOR, ((ErrorInfoImpl) errorInfo).address);
    }
}
