/*
 * Wraps any throwable as an IOException whose message starts with "Unexpected" and names the
 * cause's simple class.
 */
package unnamed;

import java.io.IOException;

public final class UnexpectedIoException extends IOException {
  public UnexpectedIoException(Throwable e) {
    super("Unexpected " + e.getClass().getSimpleName() + ": " + e.getMessage(), e);
  }
}
