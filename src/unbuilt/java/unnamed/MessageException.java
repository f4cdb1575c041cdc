/*
 * Exception carrying a message, with an optional cause, that always passes a fixed 0 to its base
 * class.
 */
package unnamed;

public final class MessageException extends AppException {

    public MessageException(String str) {
        super(str, 0);
    }

    public MessageException(String message, Throwable cause) {
        super(message, cause, 0);
    }
}
