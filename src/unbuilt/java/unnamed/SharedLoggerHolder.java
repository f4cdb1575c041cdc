/*
 * Holds one AppLogger instance shared through the static LOGGER field.
 */
package unnamed;

public abstract class SharedLoggerHolder {

    public static final AppLogger LOGGER = new AppLogger();
}
