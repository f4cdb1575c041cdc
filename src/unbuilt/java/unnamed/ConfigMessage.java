/*
 * A message type with a single default instance, registered when the class initializes, that
 * answers a numbered set of framework requests through dynamicMethod. The requests yield schema
 * info, a fresh instance, a builder, the default instance, or a lazily created shared parser.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessageLite {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    private static final ConfigMessage DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    private int bitField;
    private PayloadMessage payload;
    private int timeout = 1000;

    static {
        ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        GeneratedMessageLite.registerDefaultInstance(ConfigMessage.class, configMessage);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite generatedMessageLite) {
        int method = ResponseHelper.methodIndex(i);
        if (method != 0) {
            if (method == 2) {
                Object[] objArr = {"", "", EnumVerifiers.MODE, ""};
                ConfigMessage configMessage = DEFAULT_INSTANCE;
                return new RawMessageInfo(configMessage, "", objArr);
            } else if (method == 3) {
                return new ConfigMessage();
            } else {
                if (method == 4) {
                    return new ConfigMessageBuilder(DEFAULT_INSTANCE);
                }
                if (method != 5) {
                    if (method != 6) {
                        throw null;
                    } else if (PARSER == null) {
                        synchronized (ConfigMessage.class) {
                            if (PARSER == null) {
                                PARSER = new MessageParser();
                            }
                            return PARSER;
                        }
                    } else {
                        return PARSER;
                    }
                } else {
                    return DEFAULT_INSTANCE;
                }
            }
        } else {
            return (byte) 1;
        }
    }
}
