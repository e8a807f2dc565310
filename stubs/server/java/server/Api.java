// Stand-in for the app's server (not the real one): the PHP API, POST /index.php/Home/<Controller>/<action>.
// This file routes on the body's "request" and answers the User, Client, Task, Lottery and Exchange calls;
// MallApi answers Mall, Comment and Citys.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Api {
	static final int PAGE_SIZE = 10;

	private Api() {
	}

	static JSONObject handle(Store s, Server.Req r) {
		switch (r.request) {
		// User
		case "create_visitor":
			return createVisitor(s, r);
		case "get_user_info":
			return getUserInfo(s, r);
		case "modify_user_info":
			return modifyUserInfo(s, r);
		case "modify_user_sex":
			return modifyUserSex(s, r);
		case "head_img":
			return headImg(s, r);
		case "get_phone_code":
			return getPhoneCode(s, r);
		case "phone_login":
			return phoneLogin(s, r);
		case "third_login":
			return thirdLogin(s, r);
		case "msg_set":
			return msgSet(s, r);
		case "suggestion":
			return suggestion(s, r);
		case "get_score_list":
			return getScoreList(s, r);
		case "up_u_action":
			return upUAction(s, r);
		// Client
		case "check_update":
			return checkUpdate(s, r);
		// Task
		case "get_task_list":
			return getTaskList(s, r);
		case "do_task":
			return doTask(s, r);
		// Lottery
		case "coupon_list":
			return couponList(s, r);
		case "lottery":
			return lottery(s, r);
		// Exchange
		case "get_list":
			return getGiftList(s, r);
		case "get_details":
			return getGiftDetails(s, r);
		case "gift_exchange":
			return giftExchange(s, r);
		default:
			return MallApi.handle(s, r);
		}
	}

	static JSONObject ok() {
		JSONObject o = new JSONObject(true);
		o.put("err_code", 0);
		return o;
	}

	static JSONObject err(int code, String msg) {
		JSONObject o = new JSONObject(true);
		o.put("err_code", code);
		o.put("err_msg", msg);
		return o;
	}

	static JSONObject noUser() {
		return err(1, "用户不存在");
	}

	// ---- User ----

	private static JSONObject createVisitor(Store s, Server.Req r) {
		JSONObject u = s.newUser();
		u.put("device_info", r.body.get("device_info"));
		u.put("jp_registration_id", r.body.get("jp_registration_id"));
		u.put("uuid", r.body.get("uuid"));
		JSONArray pops = new JSONArray();
		JSONObject task = s.finishTask(u, 1);
		if (task != null) {
			JSONObject pop = new JSONObject();
			pop.put("add", task.getIntValue("score"));
			pop.put("type", task.getIntValue("code"));
			pop.put("img", r.base + "/image/task/" + task.getString("img"));
			pop.put("desc", task.getString("desc"));
			pops.add(pop);
		}
		JSONObject o = ok();
		o.put("user_id", u.getString("user_id"));
		o.put("token", u.getString("token"));
		o.put("pops", pops);
		return o;
	}

	private static JSONObject getUserInfo(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return noUser();
		}
		s.visit(u);
		return userInfo(u, r.base);
	}

	/** The user as get_user_info and the logins answer it. */
	private static JSONObject userInfo(JSONObject u, String base) {
		JSONObject o = ok();
		o.put("user_id", u.getString("user_id"));
		o.put("nick_name", u.getString("nick_name"));
		o.put("avatar_url", avatarUrl(u, base));
		o.put("gender", u.getIntValue("gender"));
		o.put("score", u.getIntValue("score"));
		o.put("persist", u.getIntValue("persist"));
		o.put("login_type", u.getIntValue("login_type"));
		o.put("phone_num", u.getString("phone_num") == null ? "" : u.getString("phone_num"));
		return o;
	}

	static String avatarUrl(JSONObject u, String base) {
		String a = u == null ? null : u.getString("avatar");
		if (a == null || a.isEmpty()) {
			return base + "/image/avatar/default.png";
		}
		return a.startsWith("http") ? a : base + a;
	}

	private static JSONObject modifyUserInfo(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return noUser();
		}
		String nick = r.str("nickname").trim();
		if (nick.isEmpty()) {
			return err(1, "昵称不能为空");
		}
		u.put("nick_name", nick);
		return ok();
	}

	private static JSONObject modifyUserSex(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return noUser();
		}
		int gender = r.num("gender", -1);
		if (gender != 0 && gender != 1) {
			return err(1, "性别不正确");
		}
		u.put("gender", gender);
		return ok();
	}

	private static JSONObject headImg(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return noUser();
		}
		if (r.file == null || r.file.length == 0) {
			return err(1, "没有收到头像");
		}
		String name = r.fileName == null ? "" : r.fileName.toLowerCase();
		String path = s.saveUpload("avatar", name.endsWith(".png") ? ".png" : ".jpg", r.file);
		u.put("avatar", path);
		JSONObject o = ok();
		o.put("avatar", r.base + path);
		return o;
	}

	private static JSONObject getPhoneCode(Store s, Server.Req r) {
		String phone = r.str("phone_num").trim();
		if (!phone.matches("1\\d{10}")) {
			return err(1, "手机号格式不正确");
		}
		String code = String.format("%06d", s.random.nextInt(1000000));
		s.phoneCodes.put(phone, code);
		Server.log("phone code for " + phone + ": " + code);
		return ok();
	}

	private static JSONObject phoneLogin(Store s, Server.Req r) {
		String phone = r.str("phone_num").trim();
		String code = r.str("vali_code");
		if (code.isEmpty() || !code.equals(s.phoneCodes.get(phone))) {
			return err(1, "验证码错误");
		}
		s.phoneCodes.remove(phone);
		JSONObject u = null;
		for (JSONObject each : s.users.values()) {
			if (phone.equals(each.getString("phone_num"))) {
				u = each;
			}
		}
		if (u == null) {
			// a new phone: the visitor becomes this phone's user and keeps its score
			u = visitorOrNew(s, r);
			u.put("phone_num", phone);
		}
		return login(s, u, 0, r.base);
	}

	private static JSONObject thirdLogin(Store s, Server.Req r) {
		int type = r.num("type", 0);
		String openId = r.str("open_id");
		if (type < 1 || type > 3 || openId.isEmpty()) {
			return err(1, "登录信息不全");
		}
		String key = type + ":" + openId;
		JSONObject u = null;
		for (JSONObject each : s.users.values()) {
			if (key.equals(each.getString("open_id"))) {
				u = each;
			}
		}
		if (u == null) {
			u = visitorOrNew(s, r);
			u.put("open_id", key);
			u.put("nick_name", r.str("open_nickname"));
			u.put("avatar", r.str("avatar"));
			u.put("gender", r.num("gender", 1));
		}
		return login(s, u, type, r.base);
	}

	private static JSONObject visitorOrNew(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null || u.getIntValue("login_type") != 10) {
			u = s.newUser();
		}
		return u;
	}

	private static JSONObject login(Store s, JSONObject u, int loginType, String base) {
		u.put("login_type", loginType);
		u.put("token", s.newToken());
		s.visit(u);
		JSONObject o = userInfo(u, base);
		o.put("token", u.getString("token"));
		return o;
	}

	private static JSONObject msgSet(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return noUser();
		}
		int flag = r.num("flag", -1);
		if (flag != 0 && flag != 1) {
			return err(1, "设置不正确");
		}
		u.put("msg_flag", flag);
		return ok();
	}

	private static JSONObject suggestion(Store s, Server.Req r) {
		String content = r.str("content").trim();
		if (content.isEmpty()) {
			return err(2, "内容不能为空");
		}
		for (Object w : s.sensitiveWords) {
			if (content.contains((String) w)) {
				return err(1, "含有敏感词汇");
			}
		}
		JSONObject o = new JSONObject();
		o.put("user_id", r.userId());
		o.put("content", content);
		o.put("time", Store.now());
		s.suggestions.add(o);
		return ok();
	}

	/** type 1: all, 2: income, 3: spending; newest first. */
	private static JSONObject getScoreList(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return noUser();
		}
		int type = r.num("type", 1);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : s.scores) {
			JSONObject e = (JSONObject) o;
			int score = e.getIntValue("score");
			if (u.getString("user_id").equals(e.getString("user_id"))
					&& (type == 1 || (type == 2 && score > 0) || (type == 3 && score < 0))) {
				list.add(e);
			}
		}
		Collections.reverse(list);
		JSONArray items = new JSONArray();
		for (JSONObject e : Store.page(list, r.num("page", 1), PAGE_SIZE)) {
			int score = e.getIntValue("score");
			JSONObject item = new JSONObject();
			item.put("name", e.getString("name"));
			item.put("time", e.getLongValue("time"));
			item.put("score", (score > 0 ? "+" : "") + score);
			item.put("status", score > 0 ? 1 : 2);
			items.add(item);
		}
		JSONObject o = ok();
		o.put("items", items);
		return o;
	}

	/** content: [{"<action>": "<value>", "time": <s>}, ...] */
	private static JSONObject upUAction(Store s, Server.Req r) {
		if (s.user(r.userId()) == null) {
			return noUser();
		}
		JSONArray content = r.body.getJSONArray("content");
		if (content == null || content.isEmpty()) {
			return err(1, "没有行为数据");
		}
		for (int i = 0; i < content.size(); i++) {
			JSONObject entry = content.getJSONObject(i);
			for (Map.Entry<String, Object> e : entry.entrySet()) {
				if (!"time".equals(e.getKey())) {
					JSONObject a = new JSONObject();
					a.put("user_id", r.userId());
					a.put("action", e.getKey());
					a.put("value", e.getValue() == null ? "" : String.valueOf(e.getValue()));
					a.put("time", entry.getLongValue("time"));
					s.actions.add(a);
				}
			}
		}
		return ok();
	}

	// ---- Client ----

	/** level 0: newest; 1: a newer version may be installed; 2: it must be. */
	private static JSONObject checkUpdate(Store s, Server.Req r) {
		int ver = r.num("ver_code", 0);
		JSONObject c = s.client;
		JSONObject o = ok();
		if (ver >= c.getIntValue("ver_code")) {
			o.put("level", 0);
			return o;
		}
		o.put("level", ver < c.getIntValue("min_ver_code") ? 2 : 1);
		o.put("ver_code", c.getIntValue("ver_code"));
		o.put("ver_name", c.getString("ver_name"));
		o.put("update_content", c.getJSONArray("update_content"));
		o.put("url", r.base + "/image/update/" + c.getString("file"));
		return o;
	}

	// ---- Task ----

	private static JSONObject getTaskList(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return noUser();
		}
		JSONArray list = new JSONArray();
		for (Object o : s.tasks) {
			JSONObject t = (JSONObject) o;
			JSONObject item = new JSONObject();
			item.put("code", t.getIntValue("code"));
			item.put("desc", t.getString("desc"));
			item.put("score", t.getIntValue("score"));
			item.put("status", s.taskDone(u, t) ? 1 : 0);
			item.put("img", r.base + "/image/task/" + t.getString("img"));
			list.add(item);
		}
		JSONObject o = ok();
		o.put("tasks", list);
		return o;
	}

	/** type is the task code - 1 (MyTaskActivity.doTask). */
	private static JSONObject doTask(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return noUser();
		}
		JSONObject task = Store.byId(s.tasks, "code", r.num("type", -1) + 1);
		if (task == null) {
			return err(1, "没有这个任务");
		}
		if (s.finishTask(u, task.getIntValue("code")) == null) {
			return err(2, "任务已完成");
		}
		JSONObject o = ok();
		o.put("add", task.getIntValue("score"));
		o.put("score", u.getIntValue("score"));
		return o;
	}

	// ---- Lottery ----

	/** type 1: not used, 2: used, 3: expired. */
	private static JSONObject couponList(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return noUser();
		}
		int type = r.num("type", 1);
		long now = Store.now();
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : s.coupons) {
			JSONObject c = (JSONObject) o;
			if (!u.getString("user_id").equals(c.getString("user_id"))) {
				continue;
			}
			boolean used = c.getBooleanValue("used");
			boolean expired = c.getLongValue("expire_time") < now;
			if ((type == 1 && !used && !expired) || (type == 2 && used) || (type == 3 && !used && expired)) {
				list.add(c);
			}
		}
		Collections.reverse(list);
		JSONArray items = new JSONArray();
		for (JSONObject c : Store.page(list, r.num("page", 1), PAGE_SIZE)) {
			JSONObject gift = s.gift(c.getIntValue("gift_id"));
			JSONObject item = new JSONObject();
			// the id opens the gift's page (GiftInfoActivity "coupon_id")
			item.put("id", String.valueOf(c.getIntValue("gift_id")));
			item.put("logo", giftImage(gift, r.base));
			item.put("name", gift == null ? "" : gift.getString("name"));
			item.put("insert_time", String.valueOf(c.getLongValue("insert_time")));
			item.put("expire_time", String.valueOf(c.getLongValue("expire_time")));
			item.put("from", c.getString("from"));
			item.put("code", c.getString("code"));
			item.put("qrcode", r.base + "/image/gift/qr/" + c.getIntValue("id") + ".png");
			items.add(item);
		}
		JSONObject o = ok();
		o.put("list", items);
		return o;
	}

	/** A draw: costs the gift's score; wins with the gift's odds. */
	private static JSONObject lottery(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return noUser();
		}
		JSONObject gift = s.gift(r.num("id", -1));
		if (gift == null || gift.getIntValue("type") != 1) {
			return err(1, "这个礼品不能抽奖");
		}
		if (gift.getIntValue("stock") <= 0) {
			return err(3, "礼品已经抽完了");
		}
		if (u.getIntValue("score") < gift.getIntValue("score")) {
			return err(2, "积分不足");
		}
		s.addScore(u, -gift.getIntValue("score"), "抽奖：" + gift.getString("name"));
		boolean win = s.random.nextDouble() < gift.getDoubleValue("odds");
		if (win) {
			gift.put("stock", gift.getIntValue("stock") - 1);
			addCoupon(s, u, gift, "抽奖");
		}
		JSONObject o = ok();
		o.put("lottery", win ? 1 : 0);
		o.put("lave_score", u.getIntValue("score"));
		return o;
	}

	private static void addCoupon(Store s, JSONObject u, JSONObject gift, String from) {
		JSONObject c = new JSONObject();
		c.put("id", s.newCouponId());
		c.put("user_id", u.getString("user_id"));
		c.put("gift_id", gift.getIntValue("id"));
		c.put("code", String.format("%08d", s.random.nextInt(100000000)));
		c.put("from", from);
		c.put("insert_time", Store.now());
		c.put("expire_time", Store.now() + 86400L * gift.getIntValue("valid_days"));
		c.put("used", false);
		s.coupons.add(c);
	}

	// ---- Exchange ----

	static String giftImage(JSONObject gift, String base) {
		return gift == null ? "" : base + "/image/gift/" + gift.getString("img");
	}

	/**
	 * A gift as the app's GiftResponseParser / GiftExchangeResponse read it: id, name, img (a full url), desc, rules,
	 * score, state, exchange_type, and stock, which the app does not read;
	 * state 0 can be had, 1 is sold out; exchange_type 1 exchange (Exchange/gift_exchange), 2 draw (Lottery/lottery).
	 */
	static JSONObject giftJson(JSONObject g, String base) {
		JSONObject o = new JSONObject(true);
		o.put("id", g.getIntValue("id"));
		o.put("name", g.getString("name"));
		o.put("img", giftImage(g, base));
		o.put("desc", g.getString("desc"));
		o.put("rules", g.getString("rules"));
		o.put("score", g.getIntValue("score"));
		o.put("state", g.getIntValue("stock") > 0 ? 0 : 1);
		o.put("exchange_type", g.getIntValue("type") == 2 ? 1 : 2);
		o.put("stock", g.getIntValue("stock"));
		return o;
	}

	/** type (the tab) 1: gifts to draw, 2: gifts to exchange. */
	private static JSONObject getGiftList(Store s, Server.Req r) {
		int type = r.num("type", 2);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Object o : s.gifts) {
			if (((JSONObject) o).getIntValue("type") == type) {
				list.add((JSONObject) o);
			}
		}
		JSONArray items = new JSONArray();
		for (JSONObject g : Store.page(list, r.num("page", 1), PAGE_SIZE)) {
			items.add(giftJson(g, r.base));
		}
		JSONObject o = ok();
		o.put("list", items);
		return o;
	}

	private static JSONObject getGiftDetails(Store s, Server.Req r) {
		JSONObject g = s.gift(r.num("id", -1));
		if (g == null) {
			return err(1, "没有这个礼品");
		}
		JSONObject o = ok();
		o.putAll(giftJson(g, r.base));
		return o;
	}

	private static JSONObject giftExchange(Store s, Server.Req r) {
		JSONObject u = s.user(r.userId());
		if (u == null) {
			return noUser();
		}
		JSONObject gift = s.gift(r.num("id", -1));
		if (gift == null || gift.getIntValue("type") != 2) {
			return err(1, "这个礼品不能兑换");
		}
		if (gift.getIntValue("stock") <= 0) {
			return err(3, "礼品已经兑换完了");
		}
		if (u.getIntValue("score") < gift.getIntValue("score")) {
			return err(2, "积分不足");
		}
		s.addScore(u, -gift.getIntValue("score"), "兑换：" + gift.getString("name"));
		gift.put("stock", gift.getIntValue("stock") - 1);
		addCoupon(s, u, gift, "积分兑换");
		JSONObject o = ok();
		o.put("lave_score", u.getIntValue("score"));
		return o;
	}
}
