/*
 * Holds one shared UrlCodec, created when the class is loaded.
 */
package unnamed;

public final class HttpUtils {
    public static final UrlCodec encoder = new UrlCodec();
}
