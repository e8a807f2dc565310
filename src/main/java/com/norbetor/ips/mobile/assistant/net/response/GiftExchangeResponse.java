/*
 * Parses a page of gifts and appends each one, as built by GiftResponseParser.parseGift, to the
 * list passed to the constructor.
 */
package com.norbetor.ips.mobile.assistant.net.response;

import com.norbetor.ips.mobile.assistant.bean.GiftCard;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼品列表 Exchange/get_list 的解析，结果加入构造时传入的列表
 */
public class GiftExchangeResponse extends BaseHttpResponseParse<List<GiftCard>> {

	public GiftExchangeResponse(List<GiftCard> object) {
		super(object);
	}

	/**
	 * 回复：{"err_code":0, "list":[礼品, ...]}，礼品字段见 GiftResponseParser.parseGift；空数组表示没有更多
	 */
	@Override
	protected boolean parseInternal(String response) {
		try {
			JSONArray list = new JSONObject(response).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				// Adds to the caller's list, so pages accumulate. Gifts parsed before a malformed
				// element stay in the list, even though the parse then reports failure.
				object.add(GiftResponseParser.parseGift(list.getJSONObject(i)));
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
}
