/*
 * Holds an operation's outcome: status 1 means success and anything else failure, with content on
 * success and an error code and message on failure. The no-argument constructor leaves the status
 * at 0, so a result built that way reports failure.
 */
package com.galvano.platform;

public class JoypleResult<T> {

	private T _content;
	private int _errorCode;
	private String _errorMessage;
	private int _status;


	public static <T> JoypleResult<T> getFailResult(int errorCode, String errorMessage) {
		JoypleResult<T> result = new JoypleResult<T>(0, null);
		result.setError(errorCode, errorMessage);
		return result;
	}


	public static JoypleResult<Void> getSuccessResult() {
		return new JoypleResult<Void>( 1, null);
	}


	public static <T> JoypleResult<T> getSuccessResult(T content) {
		return new JoypleResult<T>(1, content);
	}


	public JoypleResult() {
		// constructor
	}


	public JoypleResult(int status, T content) {
		_status = status;
		_content = content;
	}


	public T getContent() {
		return _content;
	}


	public int getErrorCode() {
		return _errorCode;
	}


	public String getErrorMessage() {
		return _errorMessage;
	}


	public boolean isSuccess() {
		return ( _status == 1 );
	}


	/**
	 * Leaves the status as it is, so calling this on a success result still reports success;
	 * returns this for chaining.
	 */
	public JoypleResult<T> setError(int errorCode, String errorMessage) {
		_errorCode = errorCode;
		_errorMessage = errorMessage;

		return this;
	}
}
