/*
 * Forwards the three SurfaceHolder callback events to a listener held only by a weak reference, so
 * this wrapper does not keep the listener reachable. Once the listener has been collected, each
 * event is dropped silently.
 */
package unnamed;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

public final class WeakSurfaceCallback implements SurfaceHolder.Callback {

    public final WeakReference callbackRef;

    public WeakSurfaceCallback(SurfaceListener callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The listener is cast to SurfaceHolder.Callback on each event, so the SurfaceListener
        // passed in must also implement that interface.
        SurfaceHolder.Callback callback = (SurfaceHolder.Callback) this.callbackRef.get();
        if (callback != null) {
            callback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = (SurfaceHolder.Callback) this.callbackRef.get();
        if (callback != null) {
            callback.surfaceCreated(holder);
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = (SurfaceHolder.Callback) this.callbackRef.get();
        if (callback != null) {
            callback.surfaceDestroyed(holder);
        }
    }
}
