/*
 * A single static helper that turns java.nio move errors into a boolean result, so callers check a
 * flag instead of catching exceptions.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public abstract class FileUtils {

    /**
     * Moves {@code source} to {@code target}, replacing an existing target.
     *
     * @param source     The source file.
     * @param target     The target file.
     * @return {@code true} if the file was moved, {@code false} if the move failed
     */
    public static boolean moveFile(
            File source,
            File target
    ) {
        try {
            // Even with REPLACE_EXISTING, moving onto a non-empty directory fails with an
            // IOException, which is reported as false.
            Files.move(
                    source.toPath(),
                    target.toPath(),
                    StandardCopyOption.REPLACE_EXISTING
            );
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
