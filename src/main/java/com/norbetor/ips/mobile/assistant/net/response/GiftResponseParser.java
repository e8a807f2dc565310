/*
 * Parses a single gift reply into a new GiftCard. It also holds the shared field mapping
 * parseGift, which GiftExchangeResponse uses for each list element.
 */
package com.norbetor.ips.mobile.assistant.net.response;

import com.norbetor.ips.mobile.assistant.bean.GiftCard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼品详情 Exchange/get_details 的解析，构造时传入null，解析时生成GiftCard
 */
public class GiftResponseParser extends BaseHttpResponseParse<GiftCard> {

	public GiftResponseParser(GiftCard object) {
		super(object);
	}

	/**
	 * 回复：{"err_code":0, 以及下列礼品字段}
	 */
	@Override
	protected boolean parseInternal(String response) {
		try {
			// object is replaced only when every field parsed; on failure it stays what the
			// constructor was given.
			object = parseGift(new JSONObject(response));
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 礼品的Json字段（get_details 回复的顶层、get_list 回复的 list 数组元素中，均必有）：
	 * id int 礼品id；name 名称；img 图片的完整url；desc 描述；rules 兑换规则；
	 * score int 所需积分，-1 为暂无；state int 0 可兑换，1 不可兑换；
	 * exchange_type int 1 积分兑换，2 积分抽奖
	 */
	static GiftCard parseGift(JSONObject jObject) throws JSONException {
		// Every field is read with getInt or getString, which throw when a key is absent. One
		// missing field therefore fails the whole gift, instead of leaving a default such as score
		// -1.
		GiftCard giftCard = new GiftCard();
		giftCard.setId(jObject.getInt("id"));
		giftCard.setName(jObject.getString("name"));
		giftCard.setImage(jObject.getString("img"));
		giftCard.setDesc(jObject.getString("desc"));
		giftCard.setRules(jObject.getString("rules"));
		giftCard.setScore(jObject.getInt("score"));
		giftCard.setState(jObject.getInt("state"));
		giftCard.setExchangeType(jObject.getInt("exchange_type"));
		return giftCard;
	}
}
