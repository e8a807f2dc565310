/*
 * Groups three plain holders for shared display resources: public facilities, icons and themes.
 * All their ids are strings, unlike the int ids used by most other beans, and every field stays
 * null or zero until a setter fills it.
 */
package com.norbetor.ips.mobile.assistant.bean;

/**
 * 公共展示资源：公共设施、图标、主题
 */
public class BasicResource {

	public static class Pub {
		private String pid;
		private String name;
		private String iconId;

		public String getPid() {
			return pid;
		}

		public void setPid(String pid) {
			this.pid = pid;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getIconId() {
			return iconId;
		}

		public void setIconId(String iconId) {
			this.iconId = iconId;
		}
	}

	public static class Icon {
		private String iid;
		private int width;
		private int height;
		private String url;

		public String getIid() {
			return iid;
		}

		public void setIid(String iid) {
			this.iid = iid;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}

	public static class Theme {
		private String tid;
		private String name;
		private String hash;
		private String url;

		public String getTid() {
			return tid;
		}

		public void setTid(String tid) {
			this.tid = tid;
		}

		/**
		 * Theme's name, hash and url can only be set; tid is the only field with a getter.
		 */
		public void setName(String name) {
			this.name = name;
		}

		public void setHash(String hash) {
			this.hash = hash;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
