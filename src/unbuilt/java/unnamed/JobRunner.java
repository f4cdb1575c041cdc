package unnamed;

import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a job with the given extras and reports back through the callback.
 */
public interface JobRunner {
	/**
	 * Both arguments must be non-null, and the result is returned as an int.
	 */
	int onRunJob(@NotNull Bundle data, @NotNull JobCallback callback);
}
