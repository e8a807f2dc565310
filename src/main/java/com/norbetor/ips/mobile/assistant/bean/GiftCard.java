/*
 * Holds one gift from the exchange list or detail reply, and decides how the exchange button reads
 * and what tapping it does. The prompt depends first on whether the gift is already owned, then on
 * state, then on exchangeType. The tap handler first requires a logged-in User and then opens
 * either the exchange dialog or the lottery dialog.
 */
package com.norbetor.ips.mobile.assistant.bean;

import android.content.Context;

import com.norbetor.ips.mobile.assistant.view.ExchangeGiftConfirmDialog;
import com.norbetor.ips.mobile.assistant.view.ExchangeGiftLoginDialog;
import com.norbetor.ips.mobile.assistant.view.LotteryExchangeGiftConfirmDialog;

/**
 * 礼品卡，由 GiftExchangeResponse / GiftResponseParser 解析得到
 */
public class GiftCard {
	/** 积分兑换 */
	public static final int EXCHANGE_TYPE_EXCHANGE = 1;
	/** 积分抽奖 */
	public static final int EXCHANGE_TYPE_LOTTERY = 2;

	private int id;
	private String name;
	private String image;
	private String desc;
	private String rules;
	/** -1 表示暂无 */
	private int score = -1;
	/** 0 可兑换，其它不可兑换 */
	private int state;
	/**
	 * Defaults to plain exchange, so a gift whose type was never set, or whose type is any value
	 * other than EXCHANGE_TYPE_LOTTERY, is handled as an exchange.
	 */
	private int exchangeType = EXCHANGE_TYPE_EXCHANGE;

	/**
	 * 兑换按钮上的文字
	 * 
	 * @param openedWithSource 从我的优惠券打开（已拥有）
	 */
	public String getExchangePromptString(Context context, boolean openedWithSource) {
		// Ownership is checked first: a gift opened from my coupons shows the already-exchanged
		// text even when its state is non-zero.
		if (openedWithSource) {
			return "已兑换";
		}
		// Any non-zero state, for example 1, means none are left, whatever the type.
		if (state != 0) {
			return "已兑完";
		}
		return exchangeType == EXCHANGE_TYPE_LOTTERY ? "立即抽奖" : "立即兑换";
	}

	/**
	 * 游客先登录，否则按类型打开兑换或抽奖对话框
	 */
	public void handleExchangeGift(Context context) {
		if (!User.getInstance(context).isLogin()) {
			new ExchangeGiftLoginDialog(context).show();
		} else if (exchangeType == EXCHANGE_TYPE_LOTTERY) {
			// Only the lottery dialog receives score, the required points, which may be -1 when
			// none are given.
			new LotteryExchangeGiftConfirmDialog(context, id, score).show();
		} else {
			new ExchangeGiftConfirmDialog(context, id).show();
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getRules() {
		return rules;
	}

	public void setRules(String rules) {
		this.rules = rules;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setExchangeType(int exchangeType) {
		this.exchangeType = exchangeType;
	}
}
