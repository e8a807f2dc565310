/*
 * Only groups two holders: a comment or reply on a store, and a store activity. A Comment is a
 * top-level comment when it has no usable toUserId and a reply to someone otherwise; isFrom and
 * isTo always give opposite answers, so exactly one of them holds. Comment time counts seconds,
 * unlike Message, which counts milliseconds, so turning it into a java.util.Date needs a factor of
 * 1000.
 */
package com.norbetor.ips.mobile.assistant.bean;

import android.text.TextUtils;

/**
 * 店铺的评论和活动
 */
public class Shop {

	/**
	 * 店铺评论或回复
	 */
	public static class Comment {
		private int id;
		/** 秒 */
		private long time;
		private String content;
		private String fromUserId;
		private String fromNickName;
		private String toUserId;
		private String toNickName;
		private String userUrl;
		private String shopReply;
		private int praiseNum;
		private boolean hasPraised;

		/**
		 * 发表的评论：没有回复对象
		 */
		public boolean isFrom() {
			// The literal string "null" counts as no recipient, just like null or empty. So
			// toUserId "null" still makes this a top-level comment, while "u1" makes it a reply.
			return TextUtils.isEmpty(toUserId) || "null".equals(toUserId);
		}

		/**
		 * 回复某人的评论
		 */
		public boolean isTo() {
			return !isFrom();
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public long getTime() {
			return time;
		}

		public void setTime(long time) {
			this.time = time;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getFromUserId() {
			return fromUserId;
		}

		public void setFromUserId(String fromUserId) {
			this.fromUserId = fromUserId;
		}

		public String getFromNickName() {
			return fromNickName;
		}

		public void setFromNickName(String fromNickName) {
			this.fromNickName = fromNickName;
		}

		public String getToUserId() {
			return toUserId;
		}

		public void setToUserId(String toUserId) {
			this.toUserId = toUserId;
		}

		public String getToNickName() {
			return toNickName;
		}

		public void setToNickName(String toNickName) {
			this.toNickName = toNickName;
		}

		public String getUserUrl() {
			return userUrl;
		}

		public void setUserUrl(String userUrl) {
			this.userUrl = userUrl;
		}

		public String getShopReply() {
			return shopReply;
		}

		public void setShopReply(String shopReply) {
			this.shopReply = shopReply;
		}

		public int getPraiseNum() {
			return praiseNum;
		}

		public void setPraiseNum(int praiseNum) {
			this.praiseNum = praiseNum;
		}

		public boolean isHasPraised() {
			return hasPraised;
		}

		public void setHasPraised(boolean hasPraised) {
			this.hasPraised = hasPraised;
		}
	}

	/**
	 * 店铺活动
	 */
	public static class Activity {
		private String title;
		private String content;
		private String imageUrl;
		/**
		 * Activity time is already a display string, not a number.
		 */
		private String time;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}
}
