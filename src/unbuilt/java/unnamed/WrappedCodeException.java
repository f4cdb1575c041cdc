/*
 * An exception that pairs an int code with the Exception behind it and passes both to
 * CodedException.
 */
package unnamed;

public final class WrappedCodeException extends CodedException {
    public WrappedCodeException(int code, Exception cause) {
        super(code, cause);
    }
}
