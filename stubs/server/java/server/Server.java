// Stand-in for the app's server (not the real one): a small HTTPS server on this machine, built on the JDK's
// com.sun.net.httpserver, with the key store that the build makes (system property "ips.server.keystore").
// Port 1 plays the PHP API (POST /index.php/Home/<Controller>/<action>) and the files (/image/...,
// /fmapxicheng/<id>.fmap); port 2 plays the fashionxc GET API (/fashionxc/application/...).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Server {
	public static final int DEFAULT_API_PORT = 18080;
	public static final int DEFAULT_FASHION_PORT = 18081;

	private static Server running;

	private final HttpsServer api;
	private final HttpsServer fashion;
	private final ExecutorService pool;
	private final File dataDir;
	final Store store;

	/**
	 * Starts the server on both ports (0 picks a free port), with the seed data from the system property
	 * "ips.server.data" or else stubs/server/data. A second call with the same ports returns the running one.
	 */
	public static synchronized Server start(int apiPort, int fashionPort) {
		if (running != null) {
			if ((apiPort == 0 || apiPort == running.apiPort()) && (fashionPort == 0 || fashionPort == running.fashionPort())) {
				return running;
			}
			running.stop();
		}
		File data = new File(System.getProperty("ips.server.data", "stubs/server/data"));
		if (!new File(data, "malls.json").isFile()) {
			throw new IllegalStateException("no seed data in " + data.getAbsolutePath());
		}
		try {
			running = new Server(apiPort, fashionPort, data);
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the server", e);
		}
		return running;
	}

	private Server(int apiPort, int fashionPort, File dataDir) throws IOException {
		this.dataDir = dataDir;
		store = new Store(dataDir);
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			}
		});
		HttpsConfigurator tls = new HttpsConfigurator(sslContext());
		api = HttpsServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
		api.setHttpsConfigurator(tls);
		api.createContext("/index.php/", this::handleApi);
		api.createContext("/image/", ex -> handleFile(ex, new File(dataDir, "image"), "/image/"));
		api.createContext("/image/gift/qr/", this::handleQr);
		api.createContext("/fmapxicheng/", ex -> handleFile(ex, new File(dataDir, "fmapxicheng"), "/fmapxicheng/"));
		api.setExecutor(pool);
		fashion = HttpsServer.create(new InetSocketAddress("127.0.0.1", fashionPort), 0);
		fashion.setHttpsConfigurator(tls);
		fashion.createContext("/fashionxc/application/", this::handleFashion);
		fashion.setExecutor(pool);
		api.start();
		fashion.start();
	}

	/** The TLS context of the key store "ips.server.keystore" (default the build's target/stand-in-tls.p12). */
	private static SSLContext sslContext() throws IOException {
		char[] password = "stand-in".toCharArray();
		try (InputStream in = Files.newInputStream(new File(System.getProperty("ips.server.keystore", "target/stand-in-tls.p12")).toPath())) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, password);
			KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException("cannot read the TLS key store", e);
		}
	}

	public void stop() {
		synchronized (Server.class) {
			api.stop(0);
			fashion.stop(0);
			pool.shutdownNow();
			if (running == this) {
				running = null;
			}
		}
	}

	public static void main(String[] args) throws InterruptedException {
		int apiPort = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_API_PORT;
		int fashionPort = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_FASHION_PORT;
		Server s = start(apiPort, fashionPort);
		System.out.println("API and files: https://127.0.0.1:" + s.apiPort() + "/index.php/Home/...  /image/...  /fmapxicheng/<id>.fmap");
		System.out.println("fashionxc:     https://127.0.0.1:" + s.fashionPort() + "/fashionxc/application/...");
		System.out.println("seed data:     " + s.dataDir.getAbsolutePath());
		System.out.println("app settings:  -Dips.host=127.0.0.1:" + s.apiPort() + " -Dips.host1=127.0.0.1:" + s.fashionPort());
		Thread.currentThread().join();
	}

	// ---- accessors for tests ----

	public int apiPort() {
		return api.getAddress().getPort();
	}

	public int fashionPort() {
		return fashion.getAddress().getPort();
	}

	/** Back to the seed data: forgets users, comments, codes, actions etc. written since the start. */
	public void reset() {
		synchronized (store) {
			store.load();
		}
	}

	/** The code sent to this phone and not used yet, or null. */
	public String phoneCode(String phone) {
		synchronized (store) {
			return store.phoneCodes.get(phone);
		}
	}

	/** Actions uploaded by up_u_action, oldest first: {user_id, action, value, time}. */
	public List<JSONObject> actions() {
		synchronized (store) {
			return copy(store.actions);
		}
	}

	/** Feedback sent by suggestion: {user_id, content, time}. */
	public List<JSONObject> suggestions() {
		synchronized (store) {
			return copy(store.suggestions);
		}
	}

	/** A copy of a user's record (user_id, token, nick_name, avatar, gender, score, phone_num, login_type, ...). */
	public JSONObject user(String userId) {
		synchronized (store) {
			JSONObject u = store.user(userId);
			return u == null ? null : (JSONObject) JSON.parse(u.toJSONString());
		}
	}

	/** A user's score, or -1 for an unknown user. */
	public int score(String userId) {
		synchronized (store) {
			JSONObject u = store.user(userId);
			return u == null ? -1 : u.getIntValue("score");
		}
	}

	/** Ids of the shops a user has collected. */
	public Set<Integer> collections(String userId) {
		synchronized (store) {
			Set<Integer> ids = new HashSet<Integer>();
			JSONObject u = store.user(userId);
			JSONArray c = u == null ? null : u.getJSONArray("collections");
			if (c != null) {
				for (int i = 0; i < c.size(); i++) {
					ids.add(c.getIntValue(i));
				}
			}
			return ids;
		}
	}

	/** A copy of a comment, or null. */
	public JSONObject comment(int id) {
		synchronized (store) {
			JSONObject c = store.comment(id);
			return c == null ? null : (JSONObject) JSON.parse(c.toJSONString());
		}
	}

	private static List<JSONObject> copy(List<JSONObject> list) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : list) {
			out.add((JSONObject) JSON.parse(o.toJSONString()));
		}
		return out;
	}

	// ---- the PHP API ----

	/** One call of the PHP API: the body's first object, plus the uploaded file of a multipart call. */
	static final class Req {
		final String request;
		final JSONObject body;
		/** "https://<host>:<api port>", the start of every URL handed out */
		final String base;
		byte[] file;
		String fileName;

		Req(String request, JSONObject body, String base) {
			this.request = request;
			this.body = body;
			this.base = base;
		}

		String str(String key) {
			String v = body.getString(key);
			return v == null ? "" : v;
		}

		int num(String key, int def) {
			try {
				Integer v = body.getInteger(key);
				return v == null ? def : v;
			} catch (RuntimeException e) {
				return def;
			}
		}

		String userId() {
			return body.getString("user_id");
		}
	}

	private void handleApi(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
				return;
			}
			byte[] raw = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			JSONObject body = new JSONObject();
			byte[] file = null;
			String fileName = null;
			if (type != null && type.startsWith("multipart/form-data")) {
				Map<String, Object[]> parts = multipart(raw, type);
				for (Map.Entry<String, Object[]> p : parts.entrySet()) {
					if (p.getValue()[0] == null) {
						body.put(p.getKey(), new String((byte[]) p.getValue()[1], StandardCharsets.UTF_8));
					} else {
						fileName = (String) p.getValue()[0];
						file = (byte[]) p.getValue()[1];
					}
				}
			} else {
				String text = new String(raw, StandardCharsets.UTF_8).trim();
				if (text.startsWith("\uFEFF")) {
					text = text.substring(1);
				}
				Object parsed = text.isEmpty() ? null : JSON.parse(text);
				if (parsed instanceof JSONArray && !((JSONArray) parsed).isEmpty()) {
					parsed = ((JSONArray) parsed).get(0);
				}
				if (parsed instanceof JSONObject) {
					body = (JSONObject) parsed;
				}
			}
			// /index.php/Home/<Controller>/<action>; the action may be missing, the body's "request" wins
			List<String> segments = new ArrayList<String>();
			for (String s : ex.getRequestURI().getPath().split("/")) {
				if (!s.isEmpty()) {
					segments.add(s);
				}
			}
			String action = segments.size() > 3 ? segments.get(3) : "";
			String request = body.getString("request");
			if (request == null || request.isEmpty()) {
				request = action;
			}
			Req req = new Req(request, body, base(ex));
			req.file = file;
			req.fileName = fileName;
			JSONObject answer;
			synchronized (store) {
				answer = Api.handle(store, req);
			}
			log("POST " + ex.getRequestURI().getPath() + " request=" + request + " user=" + body.getString("user_id")
					+ " -> err_code " + answer.get("err_code"));
			send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			log("POST " + ex.getRequestURI() + " failed: " + e);
			send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Parts of a multipart/form-data body: name -> {file name or null, bytes}. */
	static Map<String, Object[]> multipart(byte[] raw, String contentType) {
		Map<String, Object[]> parts = new HashMap<String, Object[]>();
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			return parts;
		}
		String boundary = contentType.substring(b + 9).replace("\"", "");
		if (boundary.contains(";")) {
			boundary = boundary.substring(0, boundary.indexOf(';'));
		}
		// ISO-8859-1 maps every byte to one char, so the text can be cut and turned back into the same bytes
		String all = new String(raw, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int pos = all.indexOf(delimiter);
		while (pos >= 0) {
			int start = pos + delimiter.length();
			if (all.startsWith("--", start)) {
				break;
			}
			int next = all.indexOf("\r\n" + delimiter, start);
			if (next < 0) {
				break;
			}
			String part = all.substring(start, next);
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd >= 0) {
				String headers = part.substring(0, headerEnd);
				byte[] value = part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
				String name = headerValue(headers, "name");
				if (name != null) {
					parts.put(name, new Object[] {headerValue(headers, "filename"), value});
				}
			}
			pos = next + 2;
		}
		return parts;
	}

	private static String headerValue(String headers, String key) {
		for (String item : headers.split("[;\r\n]")) {
			item = item.trim();
			if (item.startsWith(key + "=")) {
				return item.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	// ---- the fashionxc API ----

	private void handleFashion(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring("/fashionxc/application/".length());
			Map<String, String> query = query(ex.getRequestURI().getRawQuery());
			Object answer;
			synchronized (store) {
				answer = Fashion.handle(store, path, query, base(ex));
			}
			log("GET /fashionxc/application/" + path + " " + query + (answer == null ? " -> 404" : ""));
			if (answer == null) {
				send(ex, 404, "application/json; charset=utf-8", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			log("GET " + ex.getRequestURI() + " failed: " + e);
			send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static Map<String, String> query(String raw) throws UnsupportedEncodingException {
		Map<String, String> q = new HashMap<String, String>();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return q;
	}

	// ---- files ----

	private void handleFile(HttpExchange ex, File root, String prefix) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] data;
		synchronized (store) {
			data = store.uploads.get(path);
		}
		if (data == null) {
			String rel = path.substring(prefix.length());
			File f = new File(root, rel);
			if (rel.contains("..") || !f.isFile()) {
				log("GET " + path + " -> 404");
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			data = Files.readAllBytes(f.toPath());
		}
		String type = contentType(path);
		// "Range: bytes=N-" resumes a download; a start at or past the end answers 416
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			String[] se = range.substring(6).split("-", -1);
			long from = se[0].isEmpty() ? 0 : Long.parseLong(se[0].trim());
			long to = se.length > 1 && !se[1].trim().isEmpty() ? Math.min(Long.parseLong(se[1].trim()), data.length - 1) : data.length - 1;
			if (from >= data.length || from > to) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
				log("GET " + path + " " + range + " -> 416");
				send(ex, 416, type, new byte[0]);
				return;
			}
			byte[] part = new byte[(int) (to - from + 1)];
			System.arraycopy(data, (int) from, part, 0, part.length);
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
			send(ex, 206, type, part);
			return;
		}
		send(ex, 200, type, data);
	}

	/** A coupon's QR code, /image/gift/qr/<coupon id>.png: a PNG of its exchange code, made by zxing. */
	private void handleQr(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String code = null;
		synchronized (store) {
			for (Object o : store.coupons) {
				JSONObject c = (JSONObject) o;
				if (path.equals("/image/gift/qr/" + c.getIntValue("id") + ".png")) {
					code = c.getString("code");
				}
			}
		}
		if (code == null) {
			log("GET " + path + " -> 404");
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		try {
			BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			send(ex, 200, "image/png", png.toByteArray());
		} catch (WriterException e) {
			throw new IOException(e);
		}
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		if (p.endsWith(".png")) {
			return "image/png";
		} else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (p.endsWith(".html")) {
			return "text/html; charset=utf-8";
		} else if (p.endsWith(".apk")) {
			return "application/vnd.android.package-archive";
		}
		return "application/octet-stream";
	}

	// ---- helpers ----

	/** "https://<host the client used>:<api port>": files and images are on the API port. */
	private String base(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		if (host == null || host.isEmpty()) {
			host = "127.0.0.1";
		} else if (host.lastIndexOf(':') > host.lastIndexOf(']')) {
			host = host.substring(0, host.lastIndexOf(':'));
		}
		return "https://" + host + ":" + apiPort();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static void log(String line) {
		System.out.println("[server] " + line);
	}
}
