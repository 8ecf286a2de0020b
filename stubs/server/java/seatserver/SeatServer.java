/*
 * Stand-in for the seat's backend server, its seat device feed, its chat push service (Easemob) and
 * its avatar cloud storage, which can't be had here (contract: the project's PROTOCOL.md).
 * One JDK HTTP server on 127.0.0.1, state in memory, every answer computed from what it stores.
 *
 *   POST /api          form fields fcode, json            -> one flat JSON object (Api.java)
 *   POST /device       seat_sn, temperature, humidity, pm25, co, occupied, urgent, child_forgotten,
 *                      battery                            -> {"state":"0"}; pushes a chat message to
 *                                                            every user bound to the seat
 *   POST /chat/login   username, password                 -> {"state":"0"} or {"state":"1",...}
 *   GET  /chat/poll?username=U                            -> JSON array of pending messages (removed)
 *   GET  /avatar?user_id=N                                -> image/png or 404
 *   POST /avatar?user_id=N  body = PNG bytes              -> {"state":"0"}
 *   GET  /download/safetyseat2.apk                        -> the update package
 *
 * Run: java -cp <classes>:<org.json jar> seatserver.SeatServer [port=8090] [seed.json]
 * Time goes through one clock (now()) that tests move with advanceMinutes, since nobody can wait
 * three hours for a ride to become too long.
 */
package seatserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SeatServer {

	static final String PACKAGE_FILE = "safetyseat2.apk";
	static final String CHAT_PASSWORD = "1234";

	/** Every handler runs under this lock. */
	final Object lock = new Object();

	final Map<Integer, Model.User> users = new LinkedHashMap<Integer, Model.User>();
	final Map<Integer, Model.Seat> seats = new LinkedHashMap<Integer, Model.Seat>();
	/** phone -> last SMS code issued for it */
	final Map<String, Model.Code> codes = new HashMap<String, Model.Code>();
	/** "account_type:account_id" -> user id */
	final Map<String, Integer> accounts = new HashMap<String, Integer>();
	/** "to_user_id_rank_type" -> ids of the users who liked */
	final Map<String, Set<Integer>> favs = new HashMap<String, Set<Integer>>();
	/** chat user names (all with the password CHAT_PASSWORD) */
	final Set<String> chatAccounts = new HashSet<String>();
	final Map<String, List<JSONObject>> chatQueues = new HashMap<String, List<JSONObject>>();
	final Map<Integer, byte[]> avatars = new HashMap<Integer, byte[]>();
	final List<String> feedbacks = new ArrayList<String>();
	/** help items: {id, title, content} */
	final List<String[]> helps = new ArrayList<String[]>();
	String aboutContent = "";
	String aboutUrl = "";
	String newestVersion = "1.0";
	String versionNotes = "";
	int nextUserId = 1;
	int nextSeatId = 1;
	long nextMsgId = 1;
	final Random random = new Random();

	private String seedText;
	private long offsetMs;
	private HttpServer http;
	private final Api api = new Api(this);

	// ---------------------------------------------------------------- life cycle

	public static SeatServer start(int port, String seedPath) {
		SeatServer s = new SeatServer();
		try {
			if (seedPath != null) {
				s.seedText = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
				s.loadSeed(s.seedText);
			}
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (Exception e) { // a bad seed (Android's JSONException is a checked one)
			throw new IllegalArgumentException("bad seed file " + seedPath + ": " + e, e);
		}
		s.http.createContext("/api", s.json((ex, p) ->
				s.api.handle(p.get("fcode"), p.get("json"), ex.getRequestHeaders().getFirst("Host"))));
		s.http.createContext("/device", s.json((ex, p) -> s.deviceReport(p)));
		s.http.createContext("/chat/login", s.json((ex, p) -> s.chatAccounts.contains(p.get("username"))
				&& CHAT_PASSWORD.equals(p.get("password")) ? state("0", null) : state("1", "unknown chat user or wrong password")));
		s.http.createContext("/chat/poll", s.json((ex, p) -> {
			List<JSONObject> q = s.chatQueues.remove(p.get("username"));
			return q == null ? new JSONArray() : new JSONArray(q);
		}));
		s.http.createContext("/avatar", s::handleAvatar);
		s.http.createContext("/download/" + PACKAGE_FILE, s::handleDownload);
		s.http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "seatserver");
			t.setDaemon(true);
			return t;
		}));
		s.http.start();
		return s;
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		String seed = args.length > 1 ? args[1] : null;
		start(port, seed);
		System.out.println("Seat server on http://127.0.0.1:" + port + (seed != null ? " (seed " + seed + ")" : ""));
	}

	// ---------------------------------------------------------------- test hooks

	/** Forgets everything since the start: back to the seed's data and the real time. */
	public void reset() {
		synchronized (lock) {
			users.clear();
			seats.clear();
			codes.clear();
			accounts.clear();
			favs.clear();
			chatAccounts.clear();
			chatQueues.clear();
			avatars.clear();
			feedbacks.clear();
			helps.clear();
			aboutContent = "";
			aboutUrl = "";
			newestVersion = "1.0";
			versionNotes = "";
			nextUserId = 1;
			nextSeatId = 1;
			offsetMs = 0;
			try {
				if (seedText != null) loadSeed(seedText);
			} catch (Exception e) {
				throw new IllegalStateException("bad seed: " + e, e);
			}
		}
	}

	/** The last SMS code issued for a phone, or null: stands in for the user reading their SMS. */
	public String lastCode(String phone) {
		synchronized (lock) {
			Model.Code c = codes.get(phone);
			return c == null ? null : c.code;
		}
	}

	/** Moves the server's clock (negative values move it back). */
	public void advanceMinutes(long minutes) {
		synchronized (lock) {
			offsetMs += minutes * 60_000L;
		}
	}

	/** Publishes a newer app version (as the store would): query-new-version reports it. */
	public void setNewVersion(String versionName) {
		synchronized (lock) {
			newestVersion = versionName;
		}
	}

	/** The text of the last feedback received, or null. */
	public String lastFeedback() {
		synchronized (lock) {
			return feedbacks.isEmpty() ? null : feedbacks.get(feedbacks.size() - 1);
		}
	}

	/**
	 * Binds one more account (password login) to a seat, as a family sharing the seat would hold
	 * it (bind-safety-seat answers 823 for a seat that has a user, so the app can't do this).
	 */
	public void shareSeat(String seatSn, String phone, String password, String name) {
		synchronized (lock) {
			Model.User u = newUser(phone);
			u.password = password;
			u.name = name;
			Model.Seat s = seatBySn(seatSn);
			bind(u, s != null ? s : newSeat(seatSn));
		}
	}

	// ---------------------------------------------------------------- shared helpers

	long now() {
		synchronized (lock) {
			return System.currentTimeMillis() + offsetMs;
		}
	}

	Model.User userByPhone(String phone) {
		if (phone == null) return null;
		for (Model.User u : users.values()) {
			if (phone.equals(u.phone)) return u;
		}
		return null;
	}

	Model.Seat seatBySn(String sn) {
		if (sn == null) return null;
		for (Model.Seat s : seats.values()) {
			if (sn.equalsIgnoreCase(s.sn)) return s;
		}
		return null;
	}

	Model.Seat seatOf(Model.User u) {
		return u == null ? null : seats.get(u.seatId);
	}

	Model.User newUser(String phone) {
		Model.User u = new Model.User();
		u.id = nextUserId++;
		u.phone = phone;
		users.put(u.id, u);
		return u;
	}

	Model.Seat newSeat(String sn) {
		Model.Seat s = new Model.Seat();
		s.id = nextSeatId++;
		s.sn = sn;
		seats.put(s.id, s);
		return s;
	}

	String newToken() {
		return Integer.toHexString(0x10000000 + random.nextInt(0x70000000));
	}

	String newSmsCode(String phone) {
		Model.Code c = new Model.Code();
		c.code = String.valueOf(1000 + random.nextInt(9000));
		c.issued = now();
		codes.put(phone, c);
		System.out.println("SMS code for " + phone + ": " + c.code);
		return c.code;
	}

	static String chatName(int seatId, int userId) {
		return "u" + seatId + "_" + userId;
	}

	/** Binds the user to the seat (leaving any other seat) and opens their chat account. */
	void bind(Model.User u, Model.Seat s) {
		if (u.seatId != 0 && u.seatId != s.id) unbind(u);
		if (!s.users.contains(u.id)) s.users.add(u.id);
		u.seatId = s.id;
		chatAccounts.add(chatName(s.id, u.id));
	}

	/** Drops the user's binding, their driving and their chat account. */
	void unbind(Model.User u) {
		Model.Seat s = seatOf(u);
		if (s != null) {
			s.users.remove(Integer.valueOf(u.id));
			if (s.driver == u.id) s.driver = 0;
			chatAccounts.remove(chatName(s.id, u.id));
			chatQueues.remove(chatName(s.id, u.id));
		}
		u.seatId = 0;
	}

	/** Whole minutes the seat has been occupied, 0 when empty. */
	long rideMinutes(Model.Seat s) {
		if (s == null || s.occupiedSince < 0) return 0;
		return Math.max(0, (now() - s.occupiedSince) / 60_000L);
	}

	boolean offline(Model.Seat s) {
		Model.Reading r = s == null ? null : s.last();
		return r == null || now() - r.time > Model.OFFLINE_MS;
	}

	byte[] packageBytes() {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bos);
			zip.putNextEntry(new ZipEntry("README.txt"));
			zip.write(("Placeholder update package, version " + newestVersion + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
			return bos.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ---------------------------------------------------------------- seed

	/*
	 * {"users":[{"phone","password","name","gender","seat_sn","sub_mobile1","sub_mobile2"}],
	 *  "version":{"name","notes"}, "help":[{"title","content"}], "about":{"content","url"}}
	 */
	void loadSeed(String text) throws Exception {
		JSONObject seed = new JSONObject(text);
		JSONArray us = seed.optJSONArray("users");
		for (int i = 0; us != null && i < us.length(); i++) {
			JSONObject o = us.getJSONObject(i);
			Model.User u = newUser(o.getString("phone"));
			u.password = o.optString("password", null);
			u.name = o.optString("name", "");
			u.gender = o.optString("gender", "2");
			u.sub1 = o.optString("sub_mobile1", "");
			u.sub2 = o.optString("sub_mobile2", "");
			String sn = o.optString("seat_sn", "");
			if (sn.length() > 0) {
				Model.Seat s = seatBySn(sn);
				bind(u, s != null ? s : newSeat(sn));
			}
		}
		JSONObject v = seed.optJSONObject("version");
		if (v != null) {
			newestVersion = v.optString("name", newestVersion);
			versionNotes = v.optString("notes", "");
		}
		JSONArray hs = seed.optJSONArray("help");
		for (int i = 0; hs != null && i < hs.length(); i++) {
			JSONObject o = hs.getJSONObject(i);
			helps.add(new String[] { String.valueOf(i + 1), o.optString("title", ""), o.optString("content", "") });
		}
		JSONObject a = seed.optJSONObject("about");
		if (a != null) {
			aboutContent = a.optString("content", "");
			aboutUrl = a.optString("url", "");
		}
	}

	// ---------------------------------------------------------------- HTTP plumbing

	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<String, String>();
		if (s == null || s.isEmpty()) return m;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	static byte[] body(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return in.readAllBytes();
		}
	}

	/** Query string fields plus, for a form POST, the body's fields. */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> m = form(ex.getRequestURI().getRawQuery());
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			m.putAll(form(new String(body(ex), StandardCharsets.UTF_8)));
		}
		return m;
	}

	static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static void sendJson(HttpExchange ex, Object json) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	static JSONObject state(String state, String message) {
		try {
			JSONObject o = new JSONObject();
			o.put("state", state);
			if (message != null) o.put("message", message);
			return o;
		} catch (Exception e) { // Android's JSONException is checked; a string put can't fail
			throw new IllegalStateException(e);
		}
	}

	interface Reply {
		Object to(HttpExchange ex, Map<String, String> p) throws Exception;
	}

	/** A handler whose JSON reply is computed from the request's fields under the lock; a failure answers state "1". */
	HttpHandler json(Reply r) {
		return ex -> {
			Object reply;
			try {
				Map<String, String> p = params(ex);
				synchronized (lock) {
					reply = r.to(ex, p);
				}
			} catch (Exception e) {
				e.printStackTrace();
				reply = "{\"state\":\"1\",\"message\":" + JSONObject.quote("server error: " + e) + "}";
			}
			sendJson(ex, reply);
		};
	}

	// ---------------------------------------------------------------- handlers

	static Double num(String s) {
		if (s == null || s.trim().isEmpty()) return null;
		try {
			return Double.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static Boolean bool(String s) {
		return s == null || s.trim().isEmpty() ? null : s.trim().equalsIgnoreCase("true");
	}

	/*
	 * Measures, occupancy and battery not in a report keep their last values; urgent and
	 * child_forgotten describe the report itself and are false when absent.
	 */
	JSONObject deviceReport(Map<String, String> p) throws Exception {
		Model.Seat s = seatBySn(p.get("seat_sn"));
		if (s == null) return state("1", "no such seat: " + p.get("seat_sn"));
		Model.Reading prev = s.last();
		Model.Reading r = new Model.Reading();
		long t = now();
		r.time = t;
		r.stamp = prev != null && prev.stamp >= t ? prev.stamp + 1 : t;
		r.temp = pick(num(p.get("temperature")), prev == null ? null : prev.temp);
		r.humi = pick(num(p.get("humidity")), prev == null ? null : prev.humi);
		r.pm25 = pick(num(p.get("pm25")), prev == null ? null : prev.pm25);
		r.co = pick(num(p.get("co")), prev == null ? null : prev.co);
		r.battery = pick(num(p.get("battery")), prev == null ? null : prev.battery);
		Boolean occ = bool(p.get("occupied"));
		r.occupied = occ != null ? occ : prev != null && prev.occupied;
		r.urgent = Boolean.TRUE.equals(bool(p.get("urgent")));
		r.forgotten = Boolean.TRUE.equals(bool(p.get("child_forgotten")));
		if (r.occupied && s.occupiedSince < 0) s.occupiedSince = t;
		if (!r.occupied) s.occupiedSince = -1;
		s.history.add(r);
		for (int uid : s.users) {
			push(s, users.get(uid), r);
		}
		return state("0", null);
	}

	private static Double pick(Double now, Double before) {
		return now != null ? now : before;
	}

	/** One chat message with the attributes AlarmService2 reads, for one bound user. */
	void push(Model.Seat s, Model.User u, Model.Reading r) throws Exception {
		if (u == null) return;
		JSONObject a = new JSONObject();
		a.put("child_forgotten", String.valueOf(r.forgotten));
		a.put("urgent_button", String.valueOf(r.urgent));
		a.put("battery_low", String.valueOf(r.battery != null && r.battery < Model.BATTERY_LOW));
		if (r.battery != null) a.put("battery_per", String.valueOf((int) Math.round(r.battery)));
		a.put("seat_off_line", String.valueOf(offline(s)));
		a.put("too_long", String.valueOf(r.occupied && rideMinutes(s) >= Model.TOO_LONG_MINUTES));
		a.put("co_too_high", String.valueOf(r.co != null && r.co > Model.CO_LIMIT));
		a.put("pm25_too_high", String.valueOf(r.pm25 != null && r.pm25 > u.maxPm25));
		a.put("temp_too_high", String.valueOf(r.temp != null && r.temp > u.maxTemp));
		a.put("temp_too_low", String.valueOf(r.temp != null && r.temp < u.minTemp));
		a.put("humi_too_high", String.valueOf(r.humi != null && r.humi > u.maxHumi));
		a.put("humi_too_low", String.valueOf(r.humi != null && r.humi < u.minHumi));
		a.put("update_time", String.valueOf(r.stamp));
		JSONObject m = new JSONObject();
		m.put("msgid", "m" + (nextMsgId++));
		m.put("from", "seat" + s.id);
		m.put("attributes", a);
		String to = chatName(s.id, u.id);
		List<JSONObject> q = chatQueues.get(to);
		if (q == null) {
			q = new ArrayList<JSONObject>();
			chatQueues.put(to, q);
		}
		q.add(m);
	}

	private void handleAvatar(HttpExchange ex) throws IOException {
		int uid = Integer.parseInt(form(ex.getRequestURI().getRawQuery()).get("user_id"));
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			byte[] png = body(ex);
			synchronized (lock) {
				avatars.put(uid, png);
			}
			sendJson(ex, state("0", null));
		} else {
			byte[] png;
			synchronized (lock) {
				png = avatars.get(uid);
			}
			if (png == null) {
				send(ex, 404, "text/plain", "no avatar".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "image/png", png);
			}
		}
	}

	private void handleDownload(HttpExchange ex) throws IOException {
		byte[] b;
		synchronized (lock) {
			b = packageBytes();
		}
		send(ex, 200, "application/vnd.android.package-archive", b);
	}
}
