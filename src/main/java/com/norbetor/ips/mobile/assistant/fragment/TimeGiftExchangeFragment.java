/*
 * Supplies TYPE_GIFT_EXCHANGE as the type its parent class asks for.
 */
package com.norbetor.ips.mobile.assistant.fragment;

public class TimeGiftExchangeFragment extends BaseGiftExchangeFragment {

	@Override
	protected int getType() {
		return TYPE_GIFT_EXCHANGE;
	}

}
