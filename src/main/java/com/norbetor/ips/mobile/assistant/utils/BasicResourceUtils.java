/*
 * Loads shared display resources (pubs, icons and themes) from a JSON file at a fixed path into
 * static lists and answers lookups by id. Each lookup with a non-empty id first loads the file if
 * isResFilled is false. It then scans the matching list and returns the first entry whose id is
 * equal, or null. getCompletePub joins a Floor.Pub to its resource pub, and that pub to its icon,
 * to fill in the name, url and size.
 */
package com.norbetor.ips.mobile.assistant.utils;

import android.text.TextUtils;

import com.norbetor.ips.mobile.assistant.bean.BasicResource;
import com.norbetor.ips.mobile.assistant.bean.Floor;
import com.norbetor.ips.mobile.assistant.db.FileOperator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共展示资源
 *
 */
public class BasicResourceUtils {
	
	private static List<BasicResource.Pub> pubs = new ArrayList<BasicResource.Pub>();
	
	private static List<BasicResource.Icon> icons = new ArrayList<BasicResource.Icon>();
	
	private static List<BasicResource.Theme> themes = new ArrayList<BasicResource.Theme>();
	
	private static FileOperator fileOperator = new FileOperator();
	
	private static boolean isResFilled = false;
	
	public static BasicResource.Pub getPubByPid(String pid) {
		// An empty or null id returns null without touching the file. With duplicate ids, the
		// earliest entry in the file wins.
		if (!TextUtils.isEmpty(pid)) {
			initBasicResourceIfNeed();
			for (BasicResource.Pub pub : pubs) {
				if (pub.getPid().equals(pid)) {
					return pub;
				}
			}
			return null;
		}
		return null;
	}
	
	public static BasicResource.Icon getIconByIid(String iid) {
		if (!TextUtils.isEmpty(iid)) {
			initBasicResourceIfNeed();
			for (BasicResource.Icon icon : icons) {
				if (icon.getIid().equals(iid)) {
					return icon;
				}
			}
			return null;
		}
		return null;
	}
	
	public static BasicResource.Theme getThemeByThemeId(String themeId) {
		if (!TextUtils.isEmpty(themeId)) {
			initBasicResourceIfNeed();
			for (BasicResource.Theme theme : themes) {
				if (theme.getTid().equals(themeId)) {
					return theme;
				}
			}
			return null;
		}
		return null;
	}
	
	/**
	 * 将floor中的pub全部初始化
	 * @param pub
	 * @return
	 */
	public static Floor.Pub getCompletePub(Floor.Pub pub) {
		try {
			// Any exception is swallowed, such as a null pub or an iconId with no matching icon.
			// Fields set before the failure stay set, so a pub whose icon is missing gets its name
			// but keeps its url, w and h.
			if (getPubByPid(pub.getpId()) != null) { //如果没有数据，那么直接忽略
				pub.setName(getPubByPid(pub.getpId()).getName());
				pub.setUrl(getIconByIid(getPubByPid(pub.getpId()).getIconId()).getUrl());
				pub.setW((getIconByIid(getPubByPid(pub.getpId()).getIconId()).getWidth()));
				pub.setH((getIconByIid(getPubByPid(pub.getpId()).getIconId()).getHeight()));
			}
		} catch (Exception e) {
		}
		return pub;
	}
	
	private static void initBasicResourceIfNeed() {
		// Once loading succeeds, the lookups never read the file again.
		if (!isResFilled) {
			initBasicResouce();
		}
	}
	
	private static void initBasicResouce() {
		String basicResString = null;
		if (TextUtils.isEmpty(basicResString)) {
			basicResString = fileOperator.readFile("/data/data/com.ubeacon.ips.mobile.assistant/data/pubbasic_res.json");
		}
		if (!TextUtils.isEmpty(basicResString)) {
			JSONObject jObject;
			try {
				// Expects "pubs" entries with pid, name and icon, "icons" entries with iid, w, h
				// and url, and "themes" entries with tid, name, hash and url. A missing key throws
				// JSONException.
				jObject = new JSONObject(basicResString.trim());
				if (pubs != null) {
					pubs.clear();
				}
				pubs = new ArrayList<BasicResource.Pub>();
				JSONArray pubArray = jObject.getJSONArray("pubs");
				for (int i = 0; i < pubArray.length(); i++) {
					BasicResource.Pub pub = new BasicResource.Pub();
					// The pub is added before its fields are read, so a parse failure can leave a
					// partly filled pub in the list.
					pubs.add(pub);
					JSONObject pubObject = pubArray.getJSONObject(i);
					pub.setPid(pubObject.getString("pid"));
					pub.setName(pubObject.getString("name"));
					pub.setIconId(pubObject.getString("icon"));
				}
				
				if (icons != null) {
					icons.clear();
				}
				icons = new ArrayList<BasicResource.Icon>();
				JSONArray iconArray = jObject.getJSONArray("icons");
				for (int i = 0; i < iconArray.length(); i++) {
					JSONObject iconObject = iconArray.getJSONObject(i);
					BasicResource.Icon icon = new BasicResource.Icon();
					icon.setIid(iconObject.getString("iid"));
					icon.setWidth(iconObject.getInt("w"));
					icon.setHeight(iconObject.getInt("h"));
					icon.setUrl(iconObject.getString("url"));
					
					icons.add(icon);
				}
				
				if (themes != null) {
					themes.clear();
				}
				themes = new ArrayList<BasicResource.Theme>();
				
				JSONArray themesArray = jObject.getJSONArray("themes");
				for (int i = 0; i < themesArray.length(); i++) {
					JSONObject themeObject = themesArray.getJSONObject(i);
					BasicResource.Theme theme = new BasicResource.Theme();
					theme.setTid(themeObject.getString("tid"));
					theme.setName(themeObject.getString("name"));
					theme.setHash(themeObject.getString("hash"));
					theme.setUrl(themeObject.getString("url"));
					
					themes.add(theme);
				}
				
				// Set only after all three arrays parse. After a JSONException the flag stays
				// false, so the next lookup reads the file again, while the lists keep whatever
				// was parsed before the failure.
				isResFilled = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void clearPubs() {
		// Only pubs is emptied and isResFilled is left unchanged, so later pub lookups return null
		// instead of reloading the file.
		if (pubs != null) {
			pubs.clear();
		}
	}
 	
}
