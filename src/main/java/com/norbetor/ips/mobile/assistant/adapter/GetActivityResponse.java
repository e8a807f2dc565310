/*
 * Parses a JSON response into the Shop.Activity handed to the constructor, filling in image,
 * title, a time range and description. Start and end are epoch seconds, formatted as
 * year.month.day and joined with " - ".
 */
package com.norbetor.ips.mobile.assistant.adapter;

import android.content.Context;

import com.norbetor.ips.mobile.assistant.bean.Shop;
import com.norbetor.ips.mobile.assistant.net.response.BaseHttpResponseParse;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GetActivityResponse extends BaseHttpResponseParse<Shop.Activity> {
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

	public GetActivityResponse(Shop.Activity object) {
		super(object);
	}

	@Override
	protected boolean parseInternal(String response) {
		boolean isSuccess = false;
		// A missing key or wrong type throws JSONException, which is caught so the method returns
		// false; fields set before the failing key stay set on the object.
		try {
			JSONObject jsonObject = new JSONObject(response);
			object.setImageUrl(jsonObject.getString("img"));
			object.setTitle(jsonObject.getString("title"));
			object.setTime(sdf.format(new Date(jsonObject.getLong("start") * 1000)) + " - " + sdf.format(new Date(jsonObject.getLong("end") * 1000)));
			object.setContent(jsonObject.getString("desc"));
			isSuccess = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	@Override
	protected String getErrorPrompt(Context context, String response) {
		// The same fixed message is returned whatever the response holds.
		return "获取活动信息失败，请稍后重试";
	}

}
