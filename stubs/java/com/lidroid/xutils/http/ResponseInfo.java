// Stand-in for xUtils' ResponseInfo (com.lidroid.xutils): the result handed to RequestCallBack.onSuccess
// (the body text, "" when empty, or the downloaded File).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/**
	 * Only the result is kept here; xUtils' ResponseInfo also carries the status code and other
	 * details of the response.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
