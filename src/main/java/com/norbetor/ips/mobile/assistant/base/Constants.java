/*
 * Shared request keys, preference names and type codes; colorP alone is mutable.
 */
package com.norbetor.ips.mobile.assistant.base;

public class Constants {
	public static final String URL_USER_BEHAVIRO = null;
	public static final String REQUEST_USER_ID = "user_id";
	public static final String REQUEST_UUID= "uuid";
	/**
	 * Ratio of height to width, so a card 300 px wide would be 200 px tall.
	 */
	public static final float GIFT_CARD_H_W = 2f / 3;
	public static final String SP_KEY_FIRST_MAIN = "first_main";
	public static final String SP_NAME_COMMON = "common";
	public static final int COMMENT_TYPE_SHOP = 1;
	public static final int COMMENT_TYPE_POS = 2;
	public static final int ISSUE_COMMENT_TYPE_SHOP = 1;
	public static final int ISSUE_COMMENT_TYPE_POS = 2;
	public static final int ISSUE_COMMENT_TYPE_POS_REPLAY= 3;
	public static int colorP=0;

}
