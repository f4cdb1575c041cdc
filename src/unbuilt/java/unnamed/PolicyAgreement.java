/*
 * Lite message type with two string fields, version and content, both starting empty, plus a bit
 * field. A shared default instance is registered when the class loads. dynamicMethod answers
 * framework requests by a code that ResponseHelper.normalizeMethod normalizes: it returns the
 * default instance, fresh instances, a builder, schema info or a lazily created parser.
 */
package unnamed;

public final class PolicyAgreement extends LiteMessage {
    private int bitField;
    private String version = "";
    private String content = "";
    /**
     * The default instance is created before the static block runs, so registration never sees
     * null.
     */
    private static final PolicyAgreement DEFAULT_INSTANCE = new PolicyAgreement();
    private static volatile MessageParser parser = null;

    static {
        // Runs once at class load, so any lookup of the registered default instance depends on
        // this class having been initialized.
        LiteMessage.registerDefaultInstance(PolicyAgreement.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int i, LiteMessage message) {
        // Code mapping after normalizing: 0 gives a Byte of 1, 2 gives schema info, 3 a new empty
        // message, 4 a builder over the default, 5 the default, and 6 the parser.
        int normalizeMethod = ResponseHelper.normalizeMethod(i);
        if (normalizeMethod != 0) {
            if (normalizeMethod != 2) {
                if (normalizeMethod != 3) {
                    if (normalizeMethod != 4) {
                        if (normalizeMethod != 5) {
                            if (normalizeMethod == 6) {
                                // The parser is created lazily with double-checked locking. The
                                // field is volatile, so a thread that sees it non-null also sees a
                                // fully built parser. The second read inside the lock stops two
                                // threads from each creating one.
                                MessageParser result = parser;
                                if (result == null) {
                                    synchronized (PolicyAgreement.class) {
                                        MessageParser current = parser;
                                        result = current;
                                        if (current == null) {
                                            DefaultParser defaultParser = new DefaultParser();
                                            parser = defaultParser;
                                            result = defaultParser;
                                        }
                                    }
                                }
                                return result;
                            }
                            // Any other code, including 1, ends here; throwing null raises a
                            // NullPointerException.
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new Builder(DEFAULT_INSTANCE);
                }
                return new PolicyAgreement();
            }
            // The schema info is built over the default instance with an object array of three
            // entries.
            return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
        }
        return Byte.valueOf((byte) 1);
    }
}
