/*
 * Unchecked exception whose fixed message reports that required fields were missing, without
 * naming which ones.
 */
package unnamed;

public final class MissingFieldsException extends RuntimeException {
    public MissingFieldsException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }
}
