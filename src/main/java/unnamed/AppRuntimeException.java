package unnamed;

/**
 * Custom runtime exception for the application.
 */
public final class AppRuntimeException extends RuntimeException {

    /**
     * constructor
     *
     * @param message error message
     */
    public AppRuntimeException(String message) {
        // Unchecked, so it needs no throws clause and no caller is forced to catch it.
        super(message);
    }

    /**
     * constructor
     *
     * @param message error message
     * @param cause   {@link Throwable} object
     */
    public AppRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * constructor
     *
     * @param cause {@link Throwable} object
     */
    public AppRuntimeException(Throwable cause) {
        // With only a cause, the message becomes the cause's toString().
        super(cause);
    }
}
