package com.galvano.platform.common.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Forwards only the first result to the wrapped callback; later results are dropped.
 */
public class OnceJoypleResultCallback<T> implements IJoypleResultCallback<T> {
    private final IJoypleResultCallback<T> mCallback;
    private final AtomicBoolean mCalled = new AtomicBoolean(false);

    public OnceJoypleResultCallback(IJoypleResultCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void onResult(JoypleResult<T> result) {
        if (mCalled.compareAndSet(false, true) && mCallback != null) {
            mCallback.onResult(result);
        }
    }
}
