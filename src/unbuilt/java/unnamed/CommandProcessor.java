/*
 * Contract for handling a named command with its arguments, reporting the outcome as a boolean.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface CommandProcessor {
    boolean processCommand(@NotNull String commandName, @NotNull CommandArgs commandParameter);
}
