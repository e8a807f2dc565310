/*
 * Subclasses supply parseInternal to fill or replace object. parseData runs it, records the
 * outcome, and shows a toast on failure before the listener reads isSuccess and getResult.
 */
package com.norbetor.ips.mobile.assistant.net.response;

import android.content.Context;

import com.norbetor.ips.mobile.assistant.R;
import com.norbetor.ips.mobile.assistant.utils.OtherUtils;
import com.norbetor.ips.mobile.assistant.utils.PromptManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求结果的解析类：HttpRequest在回调监听器之前调用parseData，
 * 监听器再通过isSuccess、getResult取得解析结果
 */
public abstract class BaseHttpResponseParse<T> {
	/** 解析结果 */
	protected T object;
	/**
	 * Stays false until parseData has run.
	 */
	private boolean success;

	public BaseHttpResponseParse(T object) {
		this.object = object;
	}

	/**
	 * err_code为0且parseInternal成功才算成功；失败时提示getErrorPrompt
	 */
	public void parseData(Context context, String response) {
		// Because && short-circuits, parseInternal runs only when err_code is 0, so an error reply
		// never touches object.
		success = OtherUtils.isResponseOk(response) && parseInternal(response);
		if (!success) {
			PromptManager.showToast(context, getErrorPrompt(context, response));
		}
	}

	/**
	 * 解析数据到object
	 * 
	 * @return 是否解析成功
	 */
	protected abstract boolean parseInternal(String response);

	/**
	 * 失败提示：服务器的err_msg，没有时为服务器繁忙
	 */
	protected String getErrorPrompt(Context context, String response) {
		try {
			return new JSONObject(response).getString("err_msg");
		} catch (JSONException e) {
			// Also reached when the reply is not JSON or has no err_msg key, so the toast always
			// has some text.
			return context.getString(R.string.server_is_busy);
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public T getResult() {
		return object;
	}
}
