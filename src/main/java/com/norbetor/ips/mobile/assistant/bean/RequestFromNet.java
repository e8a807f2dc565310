/*
 * Lets an object run its own network request and report the result through OnHttpResult.
 */
package com.norbetor.ips.mobile.assistant.bean;

import android.content.Context;

import com.norbetor.ips.mobile.assistant.net.OnHttpResult;

public interface RequestFromNet {
	void requestFromNet(Context context, OnHttpResult onHttpResult);
}
