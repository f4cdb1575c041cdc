/*
 * Checked exception that carries an error code and, optionally, the response body of a failed HTTP
 * call.
 */
package com.galvano.platform.common.internal.net.http;

/**
 * OkHttp Exception
 */
public class OkHttpException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int mErrorCode;
	private final String mResponse;

	public OkHttpException(int errorCode, String errorMgs) {
		super(errorMgs);
		mErrorCode = errorCode;
		// Defaults to empty rather than null, which JSONRequestRunner.get treats as having no
		// body.
		this.mResponse = "";
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getResponse() {
		return this.mResponse;
	}

	public OkHttpException(int errorCode, String errorMgs, String response) {
		super(errorMgs);
		mErrorCode = errorCode;
		this.mResponse = response;
	}
}
