/*
 * Describes one mall floor with its map url, its trigger points and its public facilities. A Floor
 * travels inside an Intent together with Market, so Floor and both nested classes implement
 * Serializable. The lists are ArrayLists, which serialize as well. getTrigers and getPubs return
 * the live lists, which start empty and are filled in place.
 */
package com.norbetor.ips.mobile.assistant.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商场楼层，随Market一起放入Intent，故需Serializable
 */
public class Floor implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String desc;
	private String mapUrl;
	private List<Triger> trigers = new ArrayList<Triger>();
	private List<Pub> pubs = new ArrayList<Pub>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	public List<Triger> getTrigers() {
		return trigers;
	}

	public List<Pub> getPubs() {
		return pubs;
	}

	/**
	 * 楼层中的触发点
	 */
	public static class Triger implements Serializable {
		private static final long serialVersionUID = 1L;
		private int id;
		/**
		 * Each trigger pairs a lat and lon position with rad and the storeId it belongs to; all of
		 * these can only be set.
		 */
		private double lat;
		private double lon;
		private int rad;
		private int storeId;

		public void setId(int id) {
			this.id = id;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		public void setRad(int rad) {
			this.rad = rad;
		}

		public void setStoreId(int storeId) {
			this.storeId = storeId;
		}
	}

	/**
	 * 楼层中的公共设施
	 */
	public static class Pub implements Serializable {
		private static final long serialVersionUID = 1L;
		private String pId;
		private double lat;
		private double lon;
		private String name;
		private String url;
		/**
		 * w and h are set together with url; pId is the only field with a getter, named getpId.
		 */
		private int w;
		private int h;

		public String getpId() {
			return pId;
		}

		public void setpId(String pId) {
			this.pId = pId;
		}

		public void setLat(double lat) {
			this.lat = lat;
		}

		public void setLon(double lon) {
			this.lon = lon;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setW(int w) {
			this.w = w;
		}

		public void setH(int h) {
			this.h = h;
		}
	}
}
