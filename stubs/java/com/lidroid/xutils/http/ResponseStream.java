// Stand-in for xUtils' ResponseStream (com.lidroid.xutils): the body of a sendSync call, read in full.
package com.lidroid.xutils.http;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ResponseStream {

	private final byte[] body;

	public ResponseStream(byte[] body) {
		this.body = body;
	}

	public InputStream getBaseStream() {
		return new ByteArrayInputStream(body);
	}
}
