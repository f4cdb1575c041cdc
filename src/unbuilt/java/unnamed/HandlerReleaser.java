/*
 * Releases by handing the owner's handler and a new h object built from this instance and the
 * value 21 to BinarySearchUtil.postOrRun.
 */
package unnamed;

import android.os.Handler;

public final class HandlerReleaser implements SessionReference {
    public final HandlerOwner handlerHolder;
    public final LoaderHandle loader;
    public boolean released;
    public ReleaseCallback releaseCallback;

    public HandlerReleaser(HandlerOwner handlerHolder, LoaderHandle loader) {
        this.handlerHolder = handlerHolder;
        this.loader = loader;
    }

    @Override
    public final void release() {
        Handler handler = this.handlerHolder.handler;
        // The handler must already be set; a null handler throws NullPointerException here.
        handler.getClass();
        BinarySearchUtil.postOrRun(handler, new h(this, 21));
    }
}
