package unnamed;

import com.galvano.platform.common.log.JoypleLogger;

/**
 * Joins tag and message through the given builder (first or last argument) and logs the text:
 * log and logCall at verbose level, appendAndLog and logInfo at info level.
 */
public final class LogHelper {

    public static void log(StringBuilder sb, String tag, String message) {
        JoypleLogger.verbose(LogFormatter.concat(sb, tag, message));
    }

    public static void log(String tag, String message, StringBuilder sb) {
        log(sb, tag, message);
    }

    public static void logCall(StringBuilder sb, String tag, String message) {
        log(sb, tag, message);
    }

    public static void appendAndLog(StringBuilder sb, String tag, String message) {
        JoypleLogger.info(LogFormatter.concat(sb, tag, message));
    }

    public static void appendAndLog(String tag, String message, StringBuilder sb) {
        appendAndLog(sb, tag, message);
    }

    public static void logInfo(StringBuilder sb, String tag, String message) {
        appendAndLog(sb, tag, message);
    }
}
