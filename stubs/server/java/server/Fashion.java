// Stand-in for the app's server (not the real one): the fashionxc API, GET /fashionxc/application/<path>?<query>,
// answering raw JSON (no envelope) as the app parses it. Pages are 1-based and empty past the end.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Fashion {
	private Fashion() {
	}

	/** The answer (a JSONObject or JSONArray), or null for "not found". */
	static Object handle(Store s, String path, Map<String, String> q, String base) {
		int pageNum = num(q.get("pageNum"), 1);
		int pageSize = num(q.get("pageSize"), 10);
		switch (path) {
		case "mall/list": {
			JSONArray list = new JSONArray();
			for (Object o : s.malls) {
				JSONObject m = (JSONObject) o;
				JSONObject item = new JSONObject();
				item.put("id", m.getIntValue("id"));
				item.put("name", m.getString("name"));
				item.put("logo_url", m.getString("logo_url"));
				item.put("mall_list_image", m.getString("mall_list_image"));
				item.put("desc", m.getString("desc"));
				list.add(item);
			}
			return list;
		}
		case "mall/detail": {
			JSONObject m = s.mall(num(q.get("mall_id"), -1));
			if (m == null) {
				return null;
			}
			JSONObject o = new JSONObject();
			o.put("mallDetail", m);
			o.put("mall_store_list", stores(s, Store.page(shops(s, m.getIntValue("id"), -1, null), pageNum, pageSize)));
			return o;
		}
		case "mall/store/detail": {
			JSONObject shop = s.shop(num(q.get("store_id"), -1));
			if (shop == null) {
				return null;
			}
			JSONObject o = store(s, shop);
			o.put("collect_status", collections(s, q.get("user_id")).contains(shop.getIntValue("id")) ? "1" : "0");
			return o;
		}
		case "store/collection": {
			JSONObject o = new JSONObject();
			JSONObject u = s.user(q.get("user_id"));
			JSONObject shop = s.shop(num(q.get("shop_id"), -1));
			String is = q.get("is_collect");
			boolean done = u != null && shop != null && ("1".equals(is) || "0".equals(is));
			if (done) {
				JSONArray c = collections(s, u.getString("user_id"));
				c.remove(Integer.valueOf(shop.getIntValue("id")));
				if ("1".equals(is)) {
					c.add(shop.getIntValue("id"));
				}
			}
			o.put("flag", done);
			return o;
		}
		case "mall/store/list":
		case "mall/storetype/store/list": {
			int type = path.startsWith("mall/storetype") ? num(q.get("storeTypeId"), -2) : -1;
			JSONObject o = new JSONObject();
			o.put("storeList", stores(s, Store.page(shops(s, num(q.get("mall_id"), -1), type, null), pageNum, pageSize)));
			return o;
		}
		case "mall/query": {
			JSONObject o = new JSONObject();
			o.put("storeList", stores(s, Store.page(shops(s, -1, -1, q.get("name")), pageNum, pageSize)));
			return o;
		}
		case "mall/store/query": {
			// without a mall_id (the app may send none) every mall is searched
			int mallId = num(q.get("mall_id"), -1);
			return stores(s, Store.page(shops(s, mallId, -1, q.get("name")), pageNum, pageSize));
		}
		case "mall/activity/list": {
			int mallId = num(q.get("mall_id"), -1);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Object o : s.activities) {
				JSONObject a = (JSONObject) o;
				if (mallId == -1 || a.getIntValue("mall_id") == mallId) {
					list.add(a);
				}
			}
			JSONArray out = new JSONArray();
			for (JSONObject a : Store.page(list, pageNum, num(q.get("pagePerSize"), 10))) {
				JSONObject item = new JSONObject();
				item.put("id", a.getIntValue("id"));
				// "" for an activity of the whole mall
				String storeId = a.getString("store_id");
				item.put("store_id", storeId.isEmpty() ? "" : Integer.valueOf(storeId));
				item.put("store_name", storeId.isEmpty() ? "" : s.shop(Integer.parseInt(storeId)).getString("store_name"));
				item.put("mall_id", a.getIntValue("mall_id"));
				item.put("mallName", s.mall(a.getIntValue("mall_id")).getString("name"));
				item.put("title", a.getString("title"));
				item.put("desc", a.getString("desc"));
				item.put("img", a.getString("img"));
				item.put("businessHours", a.getString("businessHours"));
				item.put("type", a.getJSONArray("type"));
				item.put("start", a.getLongValue("start"));
				item.put("end", a.getLongValue("end"));
				out.add(item);
			}
			return out;
		}
		case "news/list": {
			String type = q.get("news_type");
			String mallId = q.get("mall_id");
			String streetId = q.get("feature_street_id");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Object o : s.news) {
				JSONObject n = (JSONObject) o;
				if ((type == null || type.equals(n.getString("news_type")))
						&& (mallId == null || mallId.equals(n.getString("mall_id")))
						&& (streetId == null || streetId.equals(n.getString("feature_street_id")))) {
					list.add(n);
				}
			}
			JSONArray out = new JSONArray();
			for (JSONObject n : Store.page(list, pageNum, pageSize)) {
				JSONObject item = new JSONObject();
				item.put("id", n.getIntValue("id"));
				item.put("title", n.getString("title"));
				item.put("intro", n.getString("intro"));
				item.put("list_image_url", n.getString("list_image_url"));
				item.put("create_time", n.getString("create_time"));
				item.put("news_url", n.getString("news_url") == null ? "" : n.getString("news_url"));
				out.add(item);
			}
			JSONObject o = new JSONObject();
			o.put("newsList", out);
			return o;
		}
		case "news/detail": {
			JSONObject n = Store.byId(s.news, "id", num(q.get("id"), -1));
			if (n == null) {
				return null;
			}
			JSONObject o = new JSONObject();
			o.put("id", n.getIntValue("id"));
			o.put("title", n.getString("title"));
			o.put("detail_image_url", base + "/image/news/" + n.getString("detail_image_url"));
			o.put("news_content", n.getString("news_content"));
			o.put("create_time", n.getString("create_time"));
			return o;
		}
		default:
			return null;
		}
	}

	private static int num(String v, int def) {
		try {
			return v == null ? def : Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Shops of a mall (-1: all), of a type (-1: all), whose name, brand, category or mall holds the text (null: all). */
	private static List<JSONObject> shops(Store s, int mallId, int typeId, String text) {
		String t = text == null ? null : text.trim().toLowerCase();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : s.shops) {
			JSONObject shop = (JSONObject) o;
			if (mallId != -1 && shop.getIntValue("mall_id") != mallId) {
				continue;
			}
			if (typeId != -1 && shop.getIntValue("store_type_id") != typeId) {
				continue;
			}
			if (t != null) {
				String brand = s.brand(shop.getIntValue("brand_id")).getString("name");
				String mall = s.mall(shop.getIntValue("mall_id")).getString("name");
				String all = (shop.getString("store_name") + " " + brand + " " + shop.getString("store_cate") + " " + mall).toLowerCase();
				if (!all.contains(t)) {
					continue;
				}
			}
			list.add(shop);
		}
		return list;
	}

	private static JSONArray stores(Store s, List<JSONObject> shops) {
		JSONArray out = new JSONArray();
		for (JSONObject shop : shops) {
			out.add(store(s, shop));
		}
		return out;
	}

	/** A shop as the app reads it (ids are numbers; the app reads some with getString). */
	private static JSONObject store(Store s, JSONObject shop) {
		JSONObject b = s.brand(shop.getIntValue("brand_id"));
		JSONObject brand = new JSONObject();
		brand.put("id", b.getIntValue("id"));
		brand.put("name", b.getString("name"));
		brand.put("big_img_name", b.getString("big_img_name"));
		brand.put("content", b.getString("content"));
		JSONObject o = new JSONObject();
		o.put("id", shop.getIntValue("id"));
		o.put("mall_id", shop.getIntValue("mall_id"));
		o.put("mallName", s.mall(shop.getIntValue("mall_id")).getString("name"));
		o.put("store_name", shop.getString("store_name"));
		o.put("store_content", shop.getString("store_content"));
		o.put("store_phone", shop.getString("store_phone"));
		o.put("floor", shop.getString("floor"));
		o.put("floor_id", shop.getIntValue("floor_id"));
		o.put("store_cate", shop.getString("store_cate"));
		o.put("store_type_id", shop.getIntValue("store_type_id"));
		o.put("store_shop_img", shop.getString("store_shop_img"));
		o.put("brand", brand);
		return o;
	}

	/** The user's collected shop ids (created empty on first use); an empty list for an unknown user. */
	private static JSONArray collections(Store s, String userId) {
		JSONObject u = s.user(userId);
		if (u == null) {
			return new JSONArray();
		}
		JSONArray c = u.getJSONArray("collections");
		if (c == null) {
			c = new JSONArray();
			u.put("collections", c);
		}
		return c;
	}
}
