/*
 * Gift exchange list whose request type is fixed to TYPE_CLICKS.
 */
package com.norbetor.ips.mobile.assistant.fragment;

public class ClicksGiftExchangeFragment extends BaseGiftExchangeFragment {
    @Override
    protected int getType() {
        return TYPE_CLICKS;
    }

}
