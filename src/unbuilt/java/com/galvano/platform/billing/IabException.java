package com.galvano.platform.billing;

import android.content.Context;

/**
 * Exception thrown when something went wrong with in-app billing.
 * An IabException has an associated IabResult (an error).
 * To get the IAB result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class IabException extends Exception {
	IabResult mResult;

	/**
	 * Builds the IabResult from the response code and message.
	 */
	public IabException(int response, String message, Context context) {
		this(new IabResult(response, message, context));
	}
	public IabException(int response, String message, Exception cause, Context context) {
		this(new IabResult(response, message, context), cause);
	}
	public IabException(IabResult r) {
		this(r, null);
	}
	/**
	 * The exception message is the result's message. The result itself stays available through
	 * getResult.
	 */
	public IabException(IabResult r, Exception cause) {
		super(r.getMessage(), cause);
		mResult = r;
	}

	/** Returns the IAB result (error) that this exception signals. */
	public IabResult getResult() { return mResult; }
}
