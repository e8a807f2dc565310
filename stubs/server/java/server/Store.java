// Stand-in for the app's server (not the real one): the data it serves. It loads the seed JSON files from
// stubs/server/data and keeps in memory whatever the app writes while it runs.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/** All data of the stand-in. Callers hold the lock on this object (Server does it per request). */
class Store {
	final File dataDir;

	JSONArray malls, brands, shops, activities, comments, news, tasks, gifts, messages, coupons, scores,
			sensitiveWords;
	/** city id -> its hot search words */
	JSONObject client, hotKeys;
	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();

	/** phone number -> the last code sent to it */
	final Map<String, String> phoneCodes = new HashMap<String, String>();
	/** uploaded files, by path ("/image/avatar/...") */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final List<JSONObject> actions = new ArrayList<JSONObject>();
	final List<JSONObject> suggestions = new ArrayList<JSONObject>();
	Random random = new Random();

	private int nextUserId, nextCommentId, nextCouponId, nextUploadId;

	Store(File dataDir) {
		this.dataDir = dataDir;
		load();
	}

	/** (Re)loads the seed data and forgets everything written since. */
	void load() {
		malls = array("malls.json");
		brands = array("brands.json");
		shops = array("shops.json");
		activities = array("activities.json");
		comments = array("comments.json");
		hotKeys = JSON.parseObject(read("hot_keys.json"));
		news = array("news.json");
		tasks = array("tasks.json");
		gifts = array("gifts.json");
		messages = array("messages.json");
		coupons = array("coupons.json");
		scores = array("scores.json");
		sensitiveWords = array("sensitive_words.json");
		client = JSON.parseObject(read("client.json"));
		users.clear();
		nextUserId = 1000;
		for (Object o : array("users.json")) {
			JSONObject u = (JSONObject) o;
			users.put(u.getString("user_id"), u);
			nextUserId = Math.max(nextUserId, Integer.parseInt(u.getString("user_id")));
		}
		nextCommentId = maxId(comments, "id");
		nextCouponId = maxId(coupons, "id");
		phoneCodes.clear();
		uploads.clear();
		actions.clear();
		suggestions.clear();
		nextUploadId = 0;
	}

	private String read(String name) {
		try {
			return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException("cannot read seed file " + name + " in " + dataDir, e);
		}
	}

	private JSONArray array(String name) {
		return JSON.parseArray(read(name));
	}

	private static int maxId(JSONArray list, String key) {
		int max = 0;
		for (Object o : list) {
			max = Math.max(max, ((JSONObject) o).getIntValue(key));
		}
		return max;
	}

	// ---- look-ups ----

	JSONObject user(String id) {
		return id == null ? null : users.get(id);
	}

	static JSONObject byId(JSONArray list, String key, int id) {
		for (Object o : list) {
			if (((JSONObject) o).getIntValue(key) == id) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	JSONObject mall(int id) {
		return byId(malls, "id", id);
	}

	JSONObject shop(int id) {
		return byId(shops, "id", id);
	}

	JSONObject brand(int id) {
		return byId(brands, "id", id);
	}

	JSONObject gift(int id) {
		return byId(gifts, "id", id);
	}

	JSONObject comment(int id) {
		return byId(comments, "id", id);
	}

	/** Shown name: the nickname, or "游客<id>" for a user without one. */
	String nick(String userId) {
		JSONObject u = user(userId);
		if (u == null) {
			return "";
		}
		String n = u.getString("nick_name");
		return n == null || n.isEmpty() ? "游客" + userId : n;
	}

	// ---- writes ----

	JSONObject newUser() {
		JSONObject u = new JSONObject();
		u.put("user_id", String.valueOf(++nextUserId));
		u.put("token", newToken());
		u.put("login_type", 10);
		u.put("nick_name", "");
		u.put("avatar", "");
		u.put("gender", 1);
		u.put("score", 0);
		u.put("persist", 0);
		u.put("msg_flag", 1);
		users.put(u.getString("user_id"), u);
		return u;
	}

	String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	int newCommentId() {
		return ++nextCommentId;
	}

	int newCouponId() {
		return ++nextCouponId;
	}

	String saveUpload(String dir, String ext, byte[] data) {
		String path = "/image/" + dir + "/up" + (++nextUploadId) + ext;
		uploads.put(path, data);
		return path;
	}

	/** Changes a user's score and writes the change into the score history. */
	void addScore(JSONObject user, int delta, String what) {
		user.put("score", user.getIntValue("score") + delta);
		JSONObject s = new JSONObject();
		s.put("user_id", user.getString("user_id"));
		s.put("name", what);
		s.put("time", now());
		s.put("score", delta);
		scores.add(s);
	}

	/** Whether the user has done the task (a daily task: today). */
	boolean taskDone(JSONObject user, JSONObject task) {
		JSONObject done = user.getJSONObject("tasks_done");
		String day = done == null ? null : done.getString(task.getString("code"));
		if (day == null) {
			return false;
		}
		return !task.getBooleanValue("daily") || day.equals(today());
	}

	/** Marks a task done and pays its score; null when it was done already. */
	JSONObject finishTask(JSONObject user, int code) {
		JSONObject task = byId(tasks, "code", code);
		if (task == null || taskDone(user, task)) {
			return null;
		}
		JSONObject done = user.getJSONObject("tasks_done");
		if (done == null) {
			done = new JSONObject();
			user.put("tasks_done", done);
		}
		done.put(task.getString("code"), today());
		addScore(user, task.getIntValue("score"), task.getString("desc"));
		return task;
	}

	/** A visit of the user: counts the days in a row and pays the daily login task. */
	void visit(JSONObject user) {
		String last = user.getString("last_day");
		if (!today().equals(last)) {
			boolean inARow = LocalDate.now().minusDays(1).toString().equals(last);
			user.put("persist", inARow ? user.getIntValue("persist") + 1 : 1);
			user.put("last_day", today());
		}
		finishTask(user, 2);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static String today() {
		return LocalDate.now().toString();
	}

	/** One page (1-based) of a list; empty past the end. */
	static <T> List<T> page(List<T> all, int page, int size) {
		int from = (Math.max(page, 1) - 1) * size;
		if (size <= 0 || from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
