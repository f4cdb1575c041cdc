/*
 * Exception that carries an integer error code and a detail string alongside the message; the
 * two-argument constructor sets detail to an empty string, never null.
 */
package unnamed;

public final class PlatformException extends Exception {
    public final int errorCode;
    public final String detail;

    public PlatformException(int code, String message, String detail) {
        super(message);
        this.errorCode = code;
        this.detail = detail;
    }

    public PlatformException(int code, String message) {
        super(message);
        this.errorCode = code;
        this.detail = "";
    }

}
