/*
 * Shared singleton exception whose stack trace is replaced once, at class load, with
 * LibraryException.STACK_TRACE.
 */
package unnamed;

public final class StacklessException extends LibraryException {
    public static final StacklessException INSTANCE = new StacklessException();

    static {
        INSTANCE.setStackTrace(LibraryException.STACK_TRACE);
    }
}
