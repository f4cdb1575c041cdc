package unnamed;

import java.util.Map;

/**
 * Joins a log tag and a message (usually a format string) through the given builder. The builder
 * comes first or last; the text is always tag then message.
 */
public final class LogFormatter {

    public static String concat(StringBuilder sb, String tag, String message) {
        return sb.append(tag).append(message).toString();
    }

    public static String concat(String tag, String message, StringBuilder sb) {
        return concat(sb, tag, message);
    }

    public static String format(StringBuilder sb, String tag, String message) {
        return concat(sb, tag, message);
    }

    public static String format(String tag, String message, StringBuilder sb) {
        return concat(sb, tag, message);
    }

    public static String join(StringBuilder sb, String tag, String message) {
        return concat(sb, tag, message);
    }

    public static String join(String tag, String message, StringBuilder sb) {
        return concat(sb, tag, message);
    }

    public static String buildMessage(StringBuilder sb, String tag, String message) {
        return concat(sb, tag, message);
    }

    public static String buildMessage(String tag, String message, StringBuilder sb) {
        return concat(sb, tag, message);
    }

    /**
     * A builder that already holds the tag, for the caller to append to.
     */
    public static StringBuilder newBuilder(String tag) {
        return new StringBuilder().append(tag);
    }

    /**
     * Puts two int values, each under its key.
     */
    public static void putIntPair(int first, Map<? super String, ? super Integer> map, String firstKey,
                                  int second, String secondKey) {
        map.put(firstKey, first);
        map.put(secondKey, second);
    }
}
