/*
 * Maps a class to its MessageInfo and reports which classes it supports.
 */
package unnamed;

public interface MessageInfoFactory {
    boolean isSupported(Class<?> cls);

    MessageInfo messageInfoFor(Class<?> cls);
}
