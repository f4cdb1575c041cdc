package com.galvano.platform.common.core;

/**
 * Receives the result of an asynchronous SDK call, success or failure alike.
 */
public interface IJoypleResultCallback<T> {
    void onResult(JoypleResult<T> result);
}
