// Stand-in for the app's server (not the real one): the PHP API's Mall, Comment and Citys calls
// (POST /index.php/Home/<Controller>/<action>, routed by Api).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class MallApi {
	private MallApi() {
	}

	static JSONObject handle(Store s, Server.Req r) {
		switch (r.request) {
		// Mall
		case "collection_list":
			return collectionList(s, r);
		case "mymessage_list":
			return myMessageList(s, r);
		case "del_msg":
			return delMsg(s, r);
		case "get_msg_detail":
			return getMsgDetail(s, r);
		case "get_activity":
			return getActivity(s, r);
		case "get_onsale_list":
			return getOnsaleList(s, r);
		case "get_mall_activity_info":
			return getMallActivityInfo(s, r);
		// Citys
		case "get_hot_keys": {
			JSONObject o = Api.ok();
			JSONArray keys = s.hotKeys.getJSONArray(String.valueOf(r.num("city_id", -1)));
			o.put("keys", keys == null ? new JSONArray() : keys);
			return o;
		}
		// Comment
		case "comments":
			return comments(s, r);
		case "do_shop_praise":
			return doShopPraise(s, r);
		case "add_comment":
			return addComment(s, r);
		default:
			return Api.err(404, "未知请求：" + r.request);
		}
	}

	// ---- Mall ----

	/** The user's collected shops, the last collected first. */
	private static JSONObject collectionList(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return Api.noUser();
		}
		List<Object> ids = new ArrayList<Object>();
		JSONArray c = u.getJSONArray("collections");
		if (c != null) {
			ids.addAll(c);
		}
		Collections.reverse(ids);
		JSONArray items = new JSONArray();
		for (Object id : Store.page(ids, r.num("page", 1), Api.PAGE_SIZE)) {
			JSONObject shop = s.shop(((Number) id).intValue());
			if (shop == null) {
				continue;
			}
			JSONObject mall = s.mall(shop.getIntValue("mall_id"));
			JSONObject item = new JSONObject();
			item.put("item_shop_id", shop.getIntValue("id"));
			item.put("item_name", shop.getString("store_name"));
			item.put("item_logo_url", r.base + "/image/brand/" + s.brand(shop.getIntValue("brand_id")).getString("big_img_name"));
			item.put("item_floor_id", shop.getIntValue("floor_id"));
			item.put("item_content", shop.getString("store_content"));
			item.put("item_extras", activityTypes(s, shop.getIntValue("id")));
			item.put("mall_id", shop.getIntValue("mall_id"));
			item.put("mall_name", mall.getString("name"));
			items.add(item);
		}
		JSONObject o = Api.ok();
		o.put("items", items);
		return o;
	}

	/** The kinds (1 惠, 2 新, 3 折) of a shop's activities. */
	private static JSONArray activityTypes(Store s, int shopId) {
		Set<Integer> types = new LinkedHashSet<Integer>();
		for (Object o : s.activities) {
			JSONObject a = (JSONObject) o;
			if (String.valueOf(shopId).equals(a.getString("store_id"))) {
				for (Object t : a.getJSONArray("type")) {
					types.add(((Number) t).intValue());
				}
			}
		}
		return new JSONArray(new ArrayList<Object>(types));
	}

	/** Messages for everyone (no user_id) or for this user, less the ones the user deleted; newest first. */
	private static List<JSONObject> messagesOf(Store s, JSONObject u) {
		JSONArray deleted = u.getJSONArray("deleted_msgs");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : s.messages) {
			JSONObject m = (JSONObject) o;
			String to = m.getString("user_id");
			boolean mine = to == null || to.isEmpty() || to.equals(u.getString("user_id"));
			if (mine && (deleted == null || !deleted.contains(m.getIntValue("msg_id")))) {
				list.add(m);
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.getLongValue("time"), a.getLongValue("time"));
			}
		});
		return list;
	}

	private static JSONObject messageJson(JSONObject m, String base) {
		JSONObject o = new JSONObject();
		o.put("msg_id", m.getIntValue("msg_id"));
		o.put("msg_title", m.getString("msg_title"));
		// the message itself is a page; the app's WebActivity loads this URL
		o.put("msg_content", base + "/image/" + m.getString("page"));
		o.put("time", m.getLongValue("time"));
		o.put("img_url", base + "/image/" + m.getString("img"));
		return o;
	}

	private static JSONObject myMessageList(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return Api.noUser();
		}
		JSONArray msgs = new JSONArray();
		for (JSONObject m : Store.page(messagesOf(s, u), r.num("page", 1), Api.PAGE_SIZE)) {
			msgs.add(messageJson(m, r.base));
		}
		JSONObject o = Api.ok();
		o.put("msgs", msgs);
		return o;
	}

	private static JSONObject delMsg(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return Api.noUser();
		}
		JSONArray ids = r.body.getJSONArray("msg_ids");
		List<JSONObject> visible = messagesOf(s, u);
		JSONArray deleted = u.getJSONArray("deleted_msgs");
		if (deleted == null) {
			deleted = new JSONArray();
			u.put("deleted_msgs", deleted);
		}
		int count = 0;
		for (int i = 0; ids != null && i < ids.size(); i++) {
			int id = ids.getIntValue(i);
			for (JSONObject m : visible) {
				if (m.getIntValue("msg_id") == id) {
					deleted.add(id);
					count++;
				}
			}
		}
		return count == 0 ? Api.err(1, "消息不存在") : Api.ok();
	}

	private static JSONObject getMsgDetail(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return Api.noUser();
		}
		int id = r.num("msg_id", -1);
		for (JSONObject m : messagesOf(s, u)) {
			if (m.getIntValue("msg_id") == id) {
				JSONObject o = Api.ok();
				o.putAll(messageJson(m, r.base));
				o.put("msg_url", o.getString("img_url"));
				return o;
			}
		}
		return Api.err(1, "消息不存在");
	}

	static String activityImage(JSONObject a, String base) {
		return base + "/image/" + a.getIntValue("mall_id") + "/" + a.getString("img");
	}

	static String activityTime(JSONObject a) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy.MM.dd");
		return f.format(new Date(a.getLongValue("start") * 1000)) + " - " + f.format(new Date(a.getLongValue("end") * 1000));
	}

	private static JSONObject getActivity(Store s, Server.Req r) {
		JSONObject a = Store.byId(s.activities, "id", r.num("aid", -1));
		if (a == null) {
			return Api.err(1, "活动不存在");
		}
		JSONObject o = Api.ok();
		o.put("id", a.getIntValue("id"));
		o.put("img", activityImage(a, r.base));
		o.put("title", a.getString("title"));
		o.put("start", a.getLongValue("start"));
		o.put("end", a.getLongValue("end"));
		o.put("desc", a.getString("desc"));
		o.put("mall_id", a.getIntValue("mall_id"));
		o.put("store_id", a.getString("store_id"));
		return o;
	}

	/** One shop's activities. */
	private static JSONObject getOnsaleList(Store s, Server.Req r) {
		String shopId = String.valueOf(r.num("shop_id", -1));
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : s.activities) {
			if (shopId.equals(((JSONObject) o).getString("store_id"))) {
				list.add((JSONObject) o);
			}
		}
		JSONArray items = new JSONArray();
		for (JSONObject a : Store.page(list, r.num("page", 1), Api.PAGE_SIZE)) {
			JSONObject item = new JSONObject();
			item.put("activity_title", a.getString("title"));
			item.put("activity_time", activityTime(a));
			item.put("activity_content", a.getString("desc"));
			item.put("activity_img_url", activityImage(a, r.base));
			items.add(item);
		}
		JSONObject o = Api.ok();
		o.put("activitys", items);
		return o;
	}

	private static JSONObject getMallActivityInfo(Store s, Server.Req r) {
		JSONObject a = Store.byId(s.activities, "id", r.num("mall_activity_id", -1));
		int mallId = r.num("mall_id", 0);
		if (a == null || (mallId > 0 && a.getIntValue("mall_id") != mallId)) {
			return Api.err(1, "活动不存在");
		}
		JSONObject o = Api.ok();
		o.put("title", a.getString("title"));
		o.put("content", a.getString("desc"));
		o.put("time", activityTime(a));
		o.put("img_url", activityImage(a, r.base));
		return o;
	}

	// ---- Comment ----

	/**
	 * A shop's comments (type 1, target = shop id), a point's (type 2, target = point id), or with is_about_me the
	 * comments by or to the user. Newest first, 10 a page. A shop's page past the end answers err_code 1.
	 */
	private static JSONObject comments(Store s, Server.Req r) {
		boolean aboutMe = r.body.getBooleanValue("is_about_me");
		int type = r.num("type", 1);
		String me = r.userId() == null ? "" : r.userId();
		String target = type == 1 ? String.valueOf(r.num("target", -1)) : r.str("target");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : s.comments) {
			JSONObject c = (JSONObject) o;
			boolean take = aboutMe ? me.equals(c.getString("from_user_id")) || me.equals(c.getString("to_user_id"))
					: c.getIntValue("type") == type && target.equals(c.getString("target"));
			if (take) {
				list.add(c);
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int t = Long.compare(b.getLongValue("time"), a.getLongValue("time"));
				return t != 0 ? t : Integer.compare(b.getIntValue("id"), a.getIntValue("id"));
			}
		});
		List<JSONObject> page = Store.page(list, r.num("page", 1), Api.PAGE_SIZE);
		if (!aboutMe && type == 1 && page.isEmpty()) {
			return Api.err(1, "没有更多评论了");
		}
		JSONArray items = new JSONArray();
		for (JSONObject c : page) {
			items.add(commentJson(s, c, me, r.base));
		}
		JSONObject o = Api.ok();
		o.put("comments", items);
		return o;
	}

	private static JSONObject commentJson(Store s, JSONObject c, String me, String base) {
		String from = c.getString("from_user_id");
		String to = c.getString("to_user_id") == null ? "" : c.getString("to_user_id");
		JSONArray praisers = c.getJSONArray("praisers");
		JSONObject o = new JSONObject();
		o.put("id", c.getIntValue("id"));
		o.put("time", c.getLongValue("time"));
		o.put("content", c.getString("content"));
		o.put("praise_num", c.getIntValue("praise_num"));
		o.put("has_praised", praisers != null && praisers.contains(me));
		o.put("from_user_id", from);
		o.put("from_nickname", s.nick(from));
		o.put("from_avatar_url", Api.avatarUrl(s.user(from), base));
		o.put("to_user_id", to);
		o.put("to_nickname", to.isEmpty() ? "" : s.nick(to));
		if (c.getString("shop_reply") != null) {
			o.put("shop_reply", c.getString("shop_reply"));
		}
		return o;
	}

	private static JSONObject doShopPraise(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return Api.noUser();
		}
		JSONObject c = s.comment(r.num("comment_id", -1));
		if (c == null) {
			return Api.err(1, "评论不存在");
		}
		JSONArray praisers = c.getJSONArray("praisers");
		if (praisers == null) {
			praisers = new JSONArray();
			c.put("praisers", praisers);
		}
		if (praisers.contains(u.getString("user_id"))) {
			return Api.err(2, "已经赞过了");
		}
		praisers.add(u.getString("user_id"));
		c.put("praise_num", c.getIntValue("praise_num") + 1);
		return Api.ok();
	}

	/** type 1: on a shop (target shop id); 2: on a point (target point id); 3: a reply (target comment id). */
	private static JSONObject addComment(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return Api.noUser();
		}
		String content = r.str("content").trim();
		if (content.isEmpty()) {
			return Api.err(1, "内容不能为空");
		}
		JSONObject c = new JSONObject();
		int type = r.num("type", 0);
		if (type == 1) {
			if (s.shop(r.num("target", -1)) == null) {
				return Api.err(1, "店铺不存在");
			}
			c.put("type", 1);
			c.put("target", String.valueOf(r.num("target", -1)));
		} else if (type == 2) {
			if (r.str("target").isEmpty()) {
				return Api.err(1, "没有评论对象");
			}
			c.put("type", 2);
			c.put("target", r.str("target"));
		} else if (type == 3) {
			JSONObject parent = s.comment(r.num("target", -1));
			if (parent == null) {
				return Api.err(1, "评论不存在");
			}
			// the reply goes where the comment is (its shop or point)
			c.put("type", parent.getIntValue("type"));
			c.put("target", parent.getString("target"));
			c.put("to_user_id", parent.getString("from_user_id"));
		} else {
			return Api.err(1, "评论类型不正确");
		}
		int id = s.newCommentId();
		c.put("id", id);
		c.put("from_user_id", u.getString("user_id"));
		c.put("content", content);
		c.put("time", Store.now());
		c.put("praise_num", 0);
		s.comments.add(c);
		s.finishTask(u, 5);
		JSONObject o = Api.ok();
		o.put("comment_id", id);
		return o;
	}
}
