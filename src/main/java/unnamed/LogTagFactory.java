/*
 * Gives log tags under several names. Every method returns ClassTagUtils.getTag, so for
 * String.class each one yields "[String] ".
 */
package unnamed;

/**
 * Log tags of the form "[SimpleName] ", under the names the callers use.
 */
public final class LogTagFactory {

    /**
     * An anonymous class has an empty simple name, so its tag is "[] ".
     */
    public static String create(Class<?> cls) {
        return ClassTagUtils.getTag(cls);
    }

    public static String getTag(Class<?> cls) {
        return ClassTagUtils.getTag(cls);
    }

    public static String createTag(Class<?> cls) {
        return ClassTagUtils.getTag(cls);
    }

    public static String createLogTag(Class<?> cls) {
        return ClassTagUtils.getTag(cls);
    }

    public static String tagOf(Class<?> cls) {
        return ClassTagUtils.getTag(cls);
    }

    public static String tagFor(Class<?> cls) {
        return ClassTagUtils.getTag(cls);
    }
}
