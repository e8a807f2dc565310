// Stand-in for xUtils' HttpException (com.lidroid.xutils): the failure handed to RequestCallBack.onFailure,
// carrying the HTTP status (0 when the request failed before a status came back).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(String.valueOf(cause), cause);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
