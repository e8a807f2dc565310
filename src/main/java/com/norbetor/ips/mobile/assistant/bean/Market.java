/*
 * Models a mall as a serializable object with name, route, description, address, images, hours,
 * location and lists of features and floors. parseMallInfoJson rebuilds the floor list from a JSON
 * string, filling each floor's triggers and pubs, while other fields come in through setters.
 * Several getters substitute fallbacks: an empty description becomes "", a missing cover uses the
 * logo image, and an invalid feature colour becomes red.
 */
package com.norbetor.ips.mobile.assistant.bean;

import android.graphics.Color;
import android.text.TextUtils;

import com.norbetor.ips.mobile.assistant.utils.BasicResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Market implements Serializable {
	private static final long serialVersionUID = -3108372692386739113L;
	private String name;
	private int id;
	private String route;
	private String desc;
	private String address;
	private String logoImage;
	private String coverUrl;
	private String busHours;
	private double lat = 0;
	private double lon = 0;
	private List<Feature> features = new ArrayList<Feature>();
	private List<Floor> floors = new ArrayList<Floor>();

    /**
     * 解析的信息织入商场对象中
     *
     * @param mallInfoJson  商场信息
     * @throws org.json.JSONException
     */
    public void parseMallInfoJson(String mallInfoJson) throws JSONException {
        JSONObject jObject = new JSONObject(mallInfoJson);
        // mall_name is optional and the previous name is kept if it is absent, but floors and
        // every field read below are required; a missing one makes getJSONArray, getInt, getString
        // or getDouble throw JSONException.
        if (jObject.has("mall_name")) {
            setName(jObject.getString("mall_name"));
        }

        JSONArray floorArray = jObject.getJSONArray("floors");
        // Cleared before re-adding so that parsing twice does not duplicate floors; if parsing
        // then fails, the list keeps only the floors completed before the failure.
        getFloors().clear(); //后开始加入楼层图
        for (int i = 0; i < floorArray.length(); i++) {
            Floor floor = new Floor();
            JSONObject object = floorArray.getJSONObject(i);
            floor.setId(object.getInt("id"));
            floor.setName(object.getString("name"));
            floor.setDesc(object.getString("desc"));
            floor.setMapUrl(object.getString("map_url"));
            JSONArray trigerArray = object.getJSONArray("trigers");
            List<Floor.Triger> trigers = floor.getTrigers();
            for (int j = 0; j < trigerArray.length(); j++) {
                Floor.Triger triger = new Floor.Triger();
                triger.setId(trigerArray.getJSONObject(j).getInt("id"));
                triger.setLat(trigerArray.getJSONObject(j).getDouble("lat"));
                triger.setLon(trigerArray.getJSONObject(j).getDouble("lon"));
                triger.setRad(trigerArray.getJSONObject(j).getInt("rad"));
                triger.setStoreId(trigerArray.getJSONObject(j).getInt("store_id"));
                trigers.add(triger);
            }
            JSONArray pubArray = object.getJSONArray("pubs");
            List<Floor.Pub> pubs = floor.getPubs();
            for (int j = 0; j < pubArray.length(); j++) {
                Floor.Pub p = new Floor.Pub();
                p.setpId(pubArray.getJSONObject(j).getString("pid"));
                p.setLat(pubArray.getJSONObject(j).getDouble("lat"));
                p.setLon(pubArray.getJSONObject(j).getDouble("lon"));
                // The element stored is whatever getCompletePub returns for the pub built from
                // pid, lat and lon.
                pubs.add(BasicResourceUtils.getCompletePub(p));
            }

            // A floor is appended only after all its triggers and pubs have parsed, so a failure
            // inside one floor leaves that floor out.
            getFloors().add(floor);
        }
    }

	public void setLogoImage(String logoImage) {
		this.logoImage = logoImage;
	}

	public String getLogoImage() {
		return this.logoImage;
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

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	/**
	 * Replaces a null or empty description with "" and stores it, so callers never get null.
	 */
	public String getDesc() {
		if (TextUtils.isEmpty(desc)) {
			desc = "";
		}
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Falls back to logoImage when no cover is set; the result can still be null if both are
	 * unset.
	 */
	public String getCoverUrl() {
		return (TextUtils.isEmpty(coverUrl) ? logoImage : coverUrl);
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public Double getLat() {
		return lat;
	}

	/**
	 * Takes a boxed Double and unboxes it into the primitive field, so passing null throws
	 * NullPointerException.
	 */
	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public String getBusHours() {
		return busHours;
	}

	public void setBusHours(String busHours) {
		this.busHours = busHours;
	}

	public List<Feature> getFeatures() {
		return features;
	}

	public List<Floor> getFloors() {
		return floors;
	}

	public void setFloors(List<Floor> floors) {
		this.floors = floors;
	}

	/**
	 * A point at exactly 0 latitude or 0 longitude counts as having no location; for example, lat
	 * 0 with lon 120 gives false.
	 */
	public boolean hasLoc() {
		return lat != 0 && lon != 0;
	}
	
	public static class Feature implements Serializable
	{
		private static final long serialVersionUID = -5337735008060619459L;
		private int id;
		private String name;
		private String image;
		/**
		 * Stored without a leading '#', which getColor adds.
		 */
		private String color = "FF0000";

		public void setColor(String color) {
			   this.color=color;
		}
		/**
		 * Checks "#" + color with Color.parseColor and, if that throws, resets the field to FF0000
		 * for all later calls. For example, "00FF00" returns "#00FF00", while "#00FF00" becomes
		 * "##00FF00", fails to parse and returns "#FF0000".
		 */
		public String getColor() {
			// 颜色值无效时退回默认红色
			try {
				Color.parseColor("#"+color);
			} catch (Exception e) {
				e.printStackTrace();
				color="FF0000";
			}
			return "#"+color;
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
		
	}
}
