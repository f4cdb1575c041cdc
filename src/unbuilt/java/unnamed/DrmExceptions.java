package unnamed;

import android.media.DeniedByServerException;
import android.media.NotProvisionedException;

import androidx.annotation.Nullable;

/**
 * Each check is a plain instanceof test. A null throwable gives false, a subclass counts as a
 * match, and causes are not examined.
 */
public abstract class DrmExceptions {

    /**
     * Returns whether the provided {@link Throwable} is a drm {@link
     * android.media.NotProvisionedException} or not.
     *
     * <p>NotProvisionedException can occur when getting key request or providing key response.
     *
     * @return Whether the provided {@link Throwable} is a drm {@link
     * android.media.NotProvisionedException} or not.
     */
    public static boolean isNotProvisioned(@Nullable Throwable throwable) {
        return throwable instanceof NotProvisionedException;
    }

    /**
     * Returns whether the provided {@link Throwable} is a case of drm {@link
     * android.media.DeniedByServerException} exception or not.
     *
     * <p>DeniedByServerException can occur when getting key request or providing key response.
     *
     * @return Whether the provided {@link Throwable} is a case of drm {@link
     * android.media.DeniedByServerException} exception or not.
     */
    public static boolean isDeniedByServer(@Nullable Throwable throwable) {
        return throwable instanceof DeniedByServerException;
    }

    /**
     * Returns whether the provided {@link Throwable} is a {@link DrmPlaybackException} or not.
     *
     * @return Whether the provided {@link Throwable} is a {@link DrmPlaybackException} or not.
     */
    public static boolean isDrmPlaybackError(@Nullable Throwable throwable) {
        return throwable instanceof DrmPlaybackException;
    }
}
