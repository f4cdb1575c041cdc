/*
 * Forwards each frame-available event from a SurfaceTexture to the owner's frameListener, read
 * from the owner at every call so a replaced listener takes effect.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public final class FrameAvailableForwarder implements SurfaceTexture.OnFrameAvailableListener {
    public final VideoSurfaceOwner owner;

    public FrameAvailableForwarder(VideoSurfaceOwner videoSurfaceOwner) {
        this.owner = videoSurfaceOwner;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.owner.frameListener.onFrame(surfaceTexture);
    }
}
