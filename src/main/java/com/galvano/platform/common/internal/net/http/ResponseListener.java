package com.galvano.platform.common.internal.net.http;

/**
 * Receives the outcome of a request sent through JSONRequestRunner.call(ResponseListener): the
 * parsed reply, or the transport failure with the error reply's body.
 */
public interface ResponseListener<T> {
    void onComplete(T result);

    void onException(OkHttpException e);
}
