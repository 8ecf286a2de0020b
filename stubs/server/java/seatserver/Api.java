/*
 * Stand-in for the seat backend's request handlers (POST /api, fields fcode and json), part of the
 * stand-in server in stubs/server. Contract: the project's PROTOCOL.md; reply field names are the
 * @returnColumn fields of the app's net/interfaces entities. Score formulas are in Model.java.
 * Called with SeatServer.lock held.
 */
package seatserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Each fcode runs one of three tiers in turn: requests that need no session, requests that need a
 * session, then requests that also need a bound seat. All state lives on the shared SeatServer,
 * and replies are JSONObjects whose values are mostly text.
 */
class Api {

	/**
	 * Milliseconds, like s.now(). DAY is 86,400,000 ms, so DRIVING_DAYS * DAY is computed in long
	 * arithmetic (7 days = 604,800,000 ms).
	 */
	static final long MINUTE = 60_000L;
	static final long DAY = 24 * 60 * MINUTE;
	/** SMS code life and the shortest time between two codes for one phone, in seconds. */
	static final int CODE_VALID_S = 300;
	/**
	 * Both spans are multiplied by 1000L where they are used, so the comparisons run in long
	 * milliseconds against s.now().
	 */
	static final int CODE_RETRY_S = 60;
	/** Spans of the scores used by the ranks (as the evaluation and the grade use by default). */
	static final int DRIVING_DAYS = 7;
	/**
	 * The default window of the environment grade, used here only by ranks; grade itself takes its
	 * window from the request.
	 */
	static final int GRADE_DAYS = 10;

	/**
	 * Holds every table this class reads or changes (users, seats, codes, accounts, favs,
	 * feedbacks). Its contents can only change between requests because the caller holds the
	 * server lock.
	 */
	private final SeatServer s;
	/**
	 * Set at the start of every handle call and read by icon and newVersion to build absolute
	 * addresses, so those two give the current request's host only when reached through handle.
	 */
	private String host;

	Api(SeatServer s) {
		this.s = s;
	}

	// ---------------------------------------------------------------- request helpers

	/** The app's lenient json text: CR/LF stripped, "" or '' read as {}. */
	static JSONObject parse(String json) throws Exception {
		// Line breaks are removed everywhere, not just at the ends, so a value that spans lines is
		// joined too.
		String t = json.replace("\r", "").replace("\n", "").trim();
		if (t.isEmpty() || t.equals("''")) return new JSONObject();
		// Text that is not a JSON object throws JSONException, which propagates out of handle.
		return new JSONObject(t);
	}

	/** A request value as text; absent, JSON null and the text 'null' all give null. */
	static String str(JSONObject j, String k) {
		// opt gives null for an absent key. JSON null prints as "null", so the check below catches
		// it along with the literal text. Numbers become their text form.
		Object v = j.opt(k);
		if (v == null) return null;
		String t = v.toString().trim();
		return t.equalsIgnoreCase("null") ? null : t;
	}

	static boolean empty(String v) {
		return v == null || v.isEmpty();
	}

	/**
	 * Parses as a double and rounds half up. "2.4" gives 2, "2.5" gives 3, "-2.5" gives -2, and
	 * text that is not a number gives null.
	 */
	static Integer integer(String v) {
		if (empty(v)) return null;
		try {
			return (int) Math.round(Double.parseDouble(v));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static JSONObject ok() throws Exception {
		// State "0" means success in every reply built here.
		return SeatServer.state("0", "ok");
	}

	static JSONObject fail(String state, String message) throws Exception {
		return SeatServer.state(state, message);
	}

	/**
	 * Rounds to three decimals. For example, 2 of 3 gives 666.67, which rounds to 667 and returns
	 * "0.667"; 1 of 1 gives "1.0". An empty group gives "0".
	 */
	static String fraction(int part, int whole) {
		if (whole <= 0) return "0";
		return String.valueOf(Math.round(1000.0 * part / whole) / 1000.0);
	}

	static int percent(int part, int whole) {
		// A whole percent, so 2 of 3 gives 67 and an empty group gives 0.
		return whole <= 0 ? 0 : (int) Math.round(100.0 * part / whole);
	}

	static String whole(Double v) {
		// Rounds half up, so 23.5 gives "24". A missing value gives "" rather than leaving the key
		// out.
		return v == null ? "" : String.valueOf(Math.round(v));
	}

	/** The user of a request whose user_id and check_code match a session, else null. */
	Model.User session(JSONObject j) {
		// user_id is read leniently, so "7" and 7.0 both find user 7.
		Integer id = integer(str(j, "user_id"));
		Model.User u = id == null ? null : s.users.get(id);
		String cc = str(j, "check_code");
		// A missing check_code, or a user whose token was cleared by logout, never matches.
		if (u == null || u.token == null || !u.token.equals(cc)) return null;
		return u;
	}

	boolean validCode(String phone, String code) {
		Model.Code c = phone == null ? null : s.codes.get(phone);
		// The code must match exactly and be at most 300,000 ms old. Checking does not remove it,
		// so one code passes any number of checks within its life.
		return c != null && c.code.equals(code) && s.now() - c.issued <= CODE_VALID_S * 1000L;
	}

	String name(Model.User u) {
		// Users created by seat binding have no name, so their phone number stands in.
		return empty(u.name) ? u.phone : u.name;
	}

	String icon(Model.User u) {
		// A stored icon text wins. Otherwise an uploaded avatar is served through this server's
		// /avatar path, and with neither the result is "".
		if (!empty(u.icon)) return u.icon;
		return s.avatars.containsKey(u.id) ? "http://" + host + "/avatar?user_id=" + u.id : "";
	}

	// ---------------------------------------------------------------- dispatch

	JSONObject handle(String fcode, String json, String host) throws Exception {
		// Must come before the dispatch, because icon and newVersion read host.
		this.host = host;
		JSONObject j = parse(json);
		// These fcodes run without user_id or check_code; each checks its own credentials, if any.
		switch (fcode) {
		// requests without a session
		case "get-mobile-identifying-code": return getCode(j);
		case "check-mobile-identifying-code": return checkCode(j);
		case "bind-safety-seat": return bindSeat(j);
		case "user-register": return register(j);
		case "user-login-by-pwd": return loginByPwd(j);
		case "user-login-by-mobile": return loginByMobile(j);
		case "user-login-by-other": return loginByOther(j);
		case "user-logout": return logout(j);
		case "query-new-version": return newVersion(j);
		case "query-help-list": return helpList();
		case "query-help-content": return helpContent(j);
		case "query-about-info": return aboutInfo();
		default:
			break;
		}
		// Only this point demands a session, so an unknown fcode from a caller without a session
		// gets the session failure, not "unknown fcode".
		Model.User me = session(j);
		// The session failure uses an empty state rather than a number.
		if (me == null) return fail("", "check_code 不匹配，请重新登录");
		switch (fcode) {
		case "query-user-profile": return profile(me);
		// With org.json, putting a null value removes the key, so an unset name, gender or
		// sub-number gives a reply without that field.
		case "query-user-name": return ok().put("user_name", me.name);
		case "query-user-gender": return ok().put("user_gender", me.gender);
		case "query-user-icon": return ok().put("user_icon", icon(me));
		case "query-main-mobile": return ok().put("mobilenum", me.phone);
		case "query-sub-mobile1": return ok().put("mobilenum", me.sub1);
		case "query-sub-mobile2": return ok().put("mobilenum", me.sub2);
		case "set-user-name": return setUserName(me, j);
		case "set-user-gender": return setUserGender(me, j);
		case "set-user-icon": return setUserIcon(me, j);
		case "set-user-pwd": return setUserPwd(me, j);
		case "set-main-mobile": return setMainMobile(me, j);
		case "set-sub-mobile1": return setSubMobile(me, j, 1);
		case "set-sub-mobile2": return setSubMobile(me, j, 2);
		case "user-bind-account": return bindAccount(me, j);
		case "user-add-link": return addLink(me, j);
		case "user-remove-link": return removeLink(me, j);
		case "query-all-threshold": return thresholds(me);
		case "set-all-threshold": return setThresholds(me, j);
		case "query-alert-method": return ok().put("alert_method", me.alertMethod);
		case "set-alert-method": return setAlertMethod(me, j);
		case "query-alert-duration": return ok().put("alert_duration", me.alertDuration);
		case "set-alert-duration": return setAlertDuration(me, j);
		case "query-alert-sensitivity": return ok().put("alert_sensitivity", me.alertSensitivity);
		case "set-alert-sensitivity": return setAlertSensitivity(me, j);
		case "query-no-disturbing-span":
			return ok().put("begin", String.valueOf(me.quietBegin)).put("end", String.valueOf(me.quietEnd));
		case "set-no-disturbing-span": return setQuietSpan(me, j);
		case "submit-driving-data": return submitDriving(me, j);
		case "query-driving-behavior-evaluation": return drivingEvaluation(me);
		case "query-driving-distance":
		case "query-driving-distance-today":
			// the seat and the app report no distance, so there is none to add up
			return ok().put("driving_distance", "0");
		case "query-evaluation-history": return history(me, j);
		case "query-driver-rank": return ranks(me, new ArrayList<Model.User>(s.users.values()));
		case "query-friends-driver-rank": return ranks(me, friendsAndMe(me));
		case "add-user-friends": return addFriend(me, j);
		case "remove-user-friends": return removeFriend(me, j);
		case "query-user-favs": return userFavs(me, j);
		case "set-user-favs": return setUserFavs(me, j);
		case "submit-user-feedback": return feedback(me, j);
		default:
			break;
		}
		// The third tier: these fcodes also need the caller's bound seat.
		Model.Seat seat = s.seatOf(me);
		if (seat == null) return fail("806", "用户没有绑定座椅");
		switch (fcode) {
		case "unbind-safety-seat":
			s.unbind(me);
			return ok();
		case "query-car-environment-data": return environmentData(me, seat);
		case "query-alarm-state": return alarmState(me, seat);
		case "query-seat-occupation-state": {
			Model.Reading r = seat.last();
			// With no reading yet, the seat counts as not occupied.
			return ok().put("seat_occupied", String.valueOf(r != null && r.occupied));
		}
		case "query-bady-ride-duration": return ok().put("duration", String.valueOf(s.rideMinutes(seat)));
		case "query-car-environment-grade": return grade(me, seat, j);
		case "query-car-environment-report": return report(me, seat, j);
		case "update-driving-mode": return updateDrivingMode(me, seat, j);
		case "query-driving-mode": return drivingMode(me, seat);
		default:
			// Reached only by a caller with a session and a seat.
			return fail("1", "unknown fcode " + fcode);
		}
	}

	// ---------------------------------------------------------------- accounts

	JSONObject getCode(JSONObject j) throws Exception {
		// The reply carries the code itself along with its life and retry spans in seconds.
		String phone = str(j, "mobile_no");
		if (empty(phone)) return fail("1", "手机号为空");
		Model.Code c = s.codes.get(phone);
		// State 817 is returned less than 60,000 ms after the last code for this phone; at exactly
		// 60 s a new code is issued.
		if (c != null && s.now() - c.issued < CODE_RETRY_S * 1000L) return fail("817", "获取验证码过于频繁");
		String code = s.newSmsCode(phone);
		return ok().put("identifying_code", code).put("valid_time_limit", String.valueOf(CODE_VALID_S))
				.put("retry_time_limit", String.valueOf(CODE_RETRY_S));
	}

	JSONObject checkCode(JSONObject j) throws Exception {
		// The state is always "0"; the result is carried in check_ok as "true" or "false".
		return ok().put("check_ok", String.valueOf(validCode(str(j, "mobile_no"), str(j, "identifying_code"))));
	}

	static boolean phoneGiven(String p) {
		// The app sends "0" for a number it does not have, so "0" counts as absent.
		return !empty(p) && !p.equals("0");
	}

	/**
	 * Binds a seat by SMS code, creating the user and the seat on first use. The order of checks
	 * decides which failure a caller sees.
	 */
	JSONObject bindSeat(JSONObject j) throws Exception {
		String phone = str(j, "mobile_phone1");
		String sn = str(j, "seat_sn");
		if (!phoneGiven(phone)) return fail("1", "手机号为空");
		if (empty(sn)) return fail("1", "座椅编号为空");
		if (!validCode(phone, str(j, "check_code"))) return fail("820", "验证码不正确");
		Model.User u = s.userByPhone(phone);
		Model.Seat seat = s.seatBySn(sn);
		// The seat is already bound to this same user: answer 802, but still refresh the session
		// and the sub-numbers.
		if (seat != null && u != null && u.seatId == seat.id) {
			return bindReply(u, j, "802");
		}
		// Any user on the seat here is someone else, since the same-user case returned above.
		if (seat != null && !seat.users.isEmpty()) return fail("823", "座椅已被其他用户绑定");
		// Users and seats are created only after every check has passed, so a failed request
		// leaves no new record.
		if (u == null) u = s.newUser(phone);
		if (seat == null) seat = s.newSeat(sn);
		s.bind(u, seat);
		return bindReply(u, j, "0");
	}

	private JSONObject bindReply(Model.User u, JSONObject j, String state) throws Exception {
		String p2 = str(j, "mobile_phone2");
		String p3 = str(j, "mobile_phone3");
		// Sub-numbers are replaced only when a real number is given; absent or "0" keeps the
		// stored one.
		if (phoneGiven(p2)) u.sub1 = p2;
		if (phoneGiven(p3)) u.sub2 = p3;
		String sn = str(j, "mobile_sn");
		if (!empty(sn)) u.mobileSn = sn;
		// A new token each time, so a check_code handed out earlier stops matching in session.
		u.token = s.newToken();
		return SeatServer.state(state, state.equals("0") ? "ok" : "座椅已绑定该用户")
				.put("seat_id", String.valueOf(u.seatId)).put("user_id", String.valueOf(u.id))
				.put("check_code", u.token).put("mobile_phone1", u.phone).put("mobile_phone2", u.sub1)
				.put("mobile_phone3", u.sub2);
	}

	/**
	 * Unlike bindSeat, this needs no SMS code, and it returns no session: the caller must log in
	 * afterwards.
	 */
	JSONObject register(JSONObject j) throws Exception {
		String phone = str(j, "mobile_no");
		String sn = str(j, "seat_sn");
		String pwd = str(j, "user_pwd");
		if (!phoneGiven(phone) || empty(sn) || empty(pwd)) return fail("1", "手机号、座椅编号或密码为空");
		if (s.userByPhone(phone) != null) return fail("1", "该手机号已注册");
		Model.Seat seat = s.seatBySn(sn);
		// An existing seat may be reused only when no one is bound to it; otherwise a new seat
		// with this serial is made below.
		if (seat != null && !seat.users.isEmpty()) return fail("823", "座椅已被其他用户绑定");
		Model.User u = s.newUser(phone);
		u.password = pwd;
		String msn = str(j, "mobile_sn");
		if (!empty(msn)) u.mobileSn = msn;
		s.bind(u, seat != null ? seat : s.newSeat(sn));
		return ok();
	}

	/**
	 * Callers check that seatOf(u) is not null first, since the serial is read from it. Each login
	 * replaces the token, ending any earlier session.
	 */
	private JSONObject loginReply(Model.User u, boolean withMobileSn) throws Exception {
		u.token = s.newToken();
		JSONObject r = ok().put("seat_id", String.valueOf(u.seatId)).put("user_id", String.valueOf(u.id))
				.put("check_code", u.token).put("seat_sn", s.seatOf(u).sn);
		// Login with another account leaves mobile_sn out.
		if (withMobileSn) r.put("mobile_sn", u.mobileSn);
		return r;
	}

	JSONObject loginByPwd(JSONObject j) throws Exception {
		Model.User u = s.userByPhone(str(j, "mobile_no"));
		String pwd = str(j, "user_pwd");
		// An unknown phone, a wrong password, and a user who never set one (such as one made by
		// bindSeat) all give 818.
		if (u == null || u.password == null || !u.password.equals(pwd)) return fail("818", "用户不存在或密码错误");
		if (s.seatOf(u) == null) return fail("822", "用户没有绑定座椅");
		return loginReply(u, true);
	}

	JSONObject loginByMobile(JSONObject j) throws Exception {
		String phone = str(j, "mobile_no");
		Model.User u = s.userByPhone(phone);
		if (u == null) return fail("818", "用户不存在");
		// The user is looked up before the code, so an unknown phone gives 818 even with a valid
		// code.
		if (!validCode(phone, str(j, "mobile_check_code"))) return fail("820", "验证码不正确");
		if (s.seatOf(u) == null) return fail("822", "用户没有绑定座椅");
		return loginReply(u, true);
	}

	JSONObject loginByOther(JSONObject j) throws Exception {
		// Accounts are keyed "type:id". Missing fields make the key "null:null", which bindAccount
		// never stores because it refuses empty parts.
		Integer id = s.accounts.get(str(j, "account_type") + ":" + str(j, "account_id"));
		Model.User u = id == null ? null : s.users.get(id);
		if (u == null) return fail("828", "该账号没有绑定用户");
		if (s.seatOf(u) == null) return fail("822", "用户没有绑定座椅");
		return loginReply(u, false);
	}

	/**
	 * Needs only user_id, not check_code. An unknown or missing id still answers ok.
	 */
	JSONObject logout(JSONObject j) throws Exception {
		Integer id = integer(str(j, "user_id"));
		Model.User u = id == null ? null : s.users.get(id);
		if (u != null) u.token = null;
		return ok();
	}

	JSONObject bindAccount(Model.User me, JSONObject j) throws Exception {
		String type = str(j, "account_type");
		String id = str(j, "account_id");
		if (empty(type) || empty(id)) return fail("1", "账号为空");
		Integer owner = s.accounts.get(type + ":" + id);
		// owner is unboxed for the comparison. Rebinding an id the caller already owns passes and
		// is stored again below.
		if (owner != null && owner != me.id) return fail("821", "此账号已经绑定过");
		Iterator<String> it = s.accounts.keySet().iterator();
		// The iterator's own remove allows deletion while iterating. For example, when user 5
		// holds "QQ:a" and binds "QQ:b", "QQ:a" is dropped; the colon stops "QQ" from matching
		// other type names that merely start with it.
		while (it.hasNext()) { // one account of each type per user
			String k = it.next();
			if (k.startsWith(type + ":") && s.accounts.get(k) == me.id) it.remove();
		}
		s.accounts.put(type + ":" + id, me.id);
		return ok();
	}

	JSONObject addLink(Model.User me, JSONObject j) throws Exception {
		String l = str(j, "link_user");
		if (empty(l)) return fail("1", "link_user 为空");
		// Any non-empty text is accepted; nothing checks that it names a user.
		me.links.add(l);
		return ok();
	}

	JSONObject removeLink(Model.User me, JSONObject j) throws Exception {
		// Removing a link that is not there still answers ok.
		me.links.remove(str(j, "link_user"));
		return ok();
	}

	// ---------------------------------------------------------------- profile

	JSONObject profile(Model.User me) throws Exception {
		return ok().put("user_name", me.name).put("user_icon", icon(me)).put("user_gender", me.gender)
				.put("main_mobile", me.phone).put("sub_mobile1", me.sub1).put("sub_mobile2", me.sub2);
	}

	JSONObject setUserName(Model.User me, JSONObject j) throws Exception {
		String v = str(j, "user_name");
		if (empty(v)) return fail("1", "昵称为空");
		me.name = v;
		return ok();
	}

	JSONObject setUserGender(Model.User me, JSONObject j) throws Exception {
		String v = str(j, "user_gender");
		// Only the texts "0", "1" and "2" are accepted; a number sent as 1.0 arrives as "1.0" and
		// is refused.
		if (!"0".equals(v) && !"1".equals(v) && !"2".equals(v)) return fail("1", "性别不正确");
		me.gender = v;
		return ok();
	}

	JSONObject setUserIcon(Model.User me, JSONObject j) throws Exception {
		String v = str(j, "user_icon");
		// An empty or missing value clears the icon, which lets icon() fall back to an uploaded
		// avatar.
		me.icon = v == null ? "" : v;
		return ok();
	}

	JSONObject setUserPwd(Model.User me, JSONObject j) throws Exception {
		String v = str(j, "user_pwd");
		if (empty(v)) return fail("1", "密码为空");
		me.password = v;
		return ok();
	}

	JSONObject setMainMobile(Model.User me, JSONObject j) throws Exception {
		String phone = str(j, "main_mobile");
		// The SMS code must have been sent to the new number. A missing number fails here, because
		// validCode is false for null.
		if (!validCode(phone, str(j, "mobile_check_code"))) return fail("820", "验证码不正确");
		Model.User other = s.userByPhone(phone);
		// The main number must stay unique among users, since login and binding find users by it.
		if (other != null && other != me) return fail("1", "该号码已被其他用户使用");
		me.phone = phone;
		return ok();
	}

	JSONObject setSubMobile(Model.User me, JSONObject j, int which) throws Exception {
		String phone = str(j, "sub_mobile" + which);
		if (!validCode(phone, str(j, "mobile_check_code"))) return fail("820", "验证码不正确");
		// Sub-numbers are not checked against other users.
		if (which == 1) me.sub1 = phone;
		else me.sub2 = phone;
		return ok();
	}

	// ---------------------------------------------------------------- alarm settings

	JSONObject thresholds(Model.User me) throws Exception {
		// The PM2.5 and CO minimums are fixed at "0", and the CO maximum is the shared
		// Model.CO_LIMIT rather than a per-user value.
		return ok().put("min_temperature", String.valueOf(me.minTemp)).put("max_temperature", String.valueOf(me.maxTemp))
				.put("min_humidity", String.valueOf(me.minHumi)).put("max_humidity", String.valueOf(me.maxHumi))
				.put("min_pm25", "0").put("max_pm25", String.valueOf(me.maxPm25))
				.put("min_co", "0").put("max_co", String.valueOf(Model.CO_LIMIT));
	}

	/**
	 * Each threshold is updated on its own; an absent or non-numeric field keeps the stored value,
	 * and the others are still applied.
	 */
	JSONObject setThresholds(Model.User me, JSONObject j) throws Exception {
		Integer v;
		if ((v = integer(str(j, "min_temperature"))) != null) me.minTemp = v;
		if ((v = integer(str(j, "max_temperature"))) != null) me.maxTemp = v;
		if ((v = integer(str(j, "min_humidity"))) != null) me.minHumi = v;
		if ((v = integer(str(j, "max_humidity"))) != null) me.maxHumi = v;
		if ((v = integer(str(j, "max_pm25"))) != null) me.maxPm25 = v;
		return ok();
	}

	JSONObject setAlertMethod(Model.User me, JSONObject j) throws Exception {
		String v = str(j, "alert_method");
		// Exactly one digit from 0 to 3.
		if (v == null || !v.matches("[0-3]")) return fail("1", "报警方式不正确");
		me.alertMethod = v;
		return ok();
	}

	JSONObject setAlertDuration(Model.User me, JSONObject j) throws Exception {
		Integer v = integer(str(j, "alert_duration"));
		// Rounded and stored as text, so "2.6" is stored as "3".
		if (v == null || v < 0) return fail("1", "报警时长不正确");
		me.alertDuration = String.valueOf(v);
		return ok();
	}

	JSONObject setAlertSensitivity(Model.User me, JSONObject j) throws Exception {
		String v = str(j, "alert_sensitivity");
		if (empty(v)) return fail("1", "灵敏度为空");
		me.alertSensitivity = v;
		return ok();
	}

	JSONObject setQuietSpan(Model.User me, JSONObject j) throws Exception {
		Integer b = integer(str(j, "begin"));
		Integer e = integer(str(j, "end"));
		// Minutes of the day, 0 to 1439. Nothing here requires begin to be less than end, so a
		// span such as 1320 to 420 is accepted.
		if (b == null || e == null || b < 0 || e < 0 || b >= 24 * 60 || e >= 24 * 60) return fail("1", "免打扰时段不正确");
		me.quietBegin = b;
		me.quietEnd = e;
		return ok();
	}

	// ---------------------------------------------------------------- seat state

	JSONObject environmentData(Model.User me, Model.Seat seat) throws Exception {
		Model.Reading r = seat.last();
		// Always "", because the seat has no such sensor.
		JSONObject o = ok().put("hcho_value", ""); // the seat has no formaldehyde sensor
		// Before the first reading, every value is "" but the state is still "0".
		if (r == null) {
			return o.put("temperature_value", "").put("humidity_value", "").put("pm25_value", "")
					.put("co_value", "").put("score", "").put("data_update_time", "");
		}
		return o.put("temperature_value", whole(r.temp)).put("humidity_value", whole(r.humi))
				.put("pm25_value", whole(r.pm25)).put("co_value", whole(r.co))
				.put("score", String.valueOf(Model.readingScore(me, r)))
				.put("data_update_time", String.valueOf(r.stamp));
	}

	JSONObject alarmState(Model.User me, Model.Seat seat) throws Exception {
		Model.Reading r = seat.last();
		Double t = r == null ? null : r.temp, h = r == null ? null : r.humi;
		Double p = r == null ? null : r.pm25, c = r == null ? null : r.co;
		Double b = r == null ? null : r.battery;
		// Each flag uses a strict comparison and is false without a reading. With maxTemp 30, a
		// reading of exactly 30.0 is not too high.
		JSONObject o = ok()
				.put("temperature_too_high", String.valueOf(t != null && t > me.maxTemp))
				.put("temperature_too_low", String.valueOf(t != null && t < me.minTemp))
				.put("humidity_too_high", String.valueOf(h != null && h > me.maxHumi))
				.put("humidity_too_low", String.valueOf(h != null && h < me.minHumi))
				.put("pm25_too_high", String.valueOf(p != null && p > me.maxPm25))
				.put("pm25_too_low", "false")
				.put("co_too_high", String.valueOf(c != null && c > Model.CO_LIMIT))
				.put("co_too_low", "false")
				.put("battery_warn", String.valueOf(b != null && b < Model.BATTERY_LOW))
				.put("urgent_button", String.valueOf(r != null && r.urgent))
				.put("child_forgotten", String.valueOf(r != null && r.forgotten))
				.put("too_long", String.valueOf(r != null && r.occupied && s.rideMinutes(seat) >= Model.TOO_LONG_MINUTES))
				.put("seat_offline", String.valueOf(s.offline(seat)))
				// near = within 2 degrees, 5 points, 10 % of the PM2.5 limit, 10 % of the CO limit
				.put("temperature_warn_level", Model.warnLevel(t, me.minTemp, me.maxTemp, 2))
				.put("humidity_warn_level", Model.warnLevel(h, me.minHumi, me.maxHumi, 5))
				.put("pm25_warn_level", Model.warnLevel(p, Double.NEGATIVE_INFINITY, me.maxPm25, me.maxPm25 * 0.1))
				.put("co_warn_level", Model.warnLevel(c, Double.NEGATIVE_INFINITY, Model.CO_LIMIT, Model.CO_LIMIT * 0.1));
		// Both battery fields are present only when the reading has a battery value; it is rounded
		// and held within 0 to 100, so 104.6 gives 100 and 57.5 gives 58.
		if (b != null) {
			int per = (int) Math.max(0, Math.min(100, Math.round(b)));
			o.put("battery_per", String.valueOf(per)).put("battery_value", String.valueOf(per));
		}
		return o;
	}

	/** Users with a seat, other than me. */
	List<Model.User> othersWithSeat(Model.User me) {
		// These are the users a grade is compared against. Users without a seat are left out
		// because they have no environment score.
		List<Model.User> out = new ArrayList<Model.User>();
		for (Model.User u : s.users.values()) {
			if (u != me && s.seatOf(u) != null) out.add(u);
		}
		return out;
	}

	/**
	 * Indexed by the level text minus one, so Model.level must give "1" to "4" whenever readings
	 * exist.
	 */
	static final String[] ENV_SUGGEST = {
			"车内环境良好，请继续保持。",
			"车内环境较好，注意适时开窗通风。",
			"车内环境一般，建议开窗通风，必要时开启空调或空气净化器。",
			"车内环境较差，请立即通风换气，并留意车内温度、湿度和空气质量。" };

	JSONObject grade(Model.User me, Model.Seat seat, JSONObject j) throws Exception {
		int days = integer(str(j, "last_day"));
		// The window is last_day days long and ends one millisecond after now, matching the window
		// end used for driving scores.
		long to = s.now() + 1, from = to - days * DAY;
		// With no readings in the window, the reply gives level "0" and skips comparing against
		// others.
		if (Model.readings(seat, from, to).isEmpty()) {
			return ok().put("score", "0").put("level", "0").put("level_text", "暂无数据")
					.put("suggest", "最近" + days + "天座椅没有上报车内环境数据。").put("top_percent", "0");
		}
		int score = Model.envScore(me, seat, from, to);
		List<Model.User> others = othersWithSeat(me);
		int lower = 0;
		for (Model.User u : others) {
			// Every other seat owner is scored over the same window. top_percent is the share who
			// score lower: 3 lower out of 4 gives "0.75".
			if (Model.envScore(u, s.seatOf(u), from, to) < score) lower++;
		}
		String level = Model.level(score);
		return ok().put("score", String.valueOf(score)).put("level", level).put("level_text", Model.levelText(score))
				.put("suggest", ENV_SUGGEST[Integer.parseInt(level) - 1]).put("top_percent", fraction(lower, others.size()));
	}

	JSONObject report(Model.User me, Model.Seat seat, JSONObject j) throws Exception {
		// begin and end are required; a missing one makes getLong throw.
		long begin = j.getLong("begin");
		long end = j.getLong("end");
		List<Model.Reading> rs = Model.readings(seat, begin, end);
		// Index 0 is temperature, 1 humidity, 2 PM2.5 and 3 CO. Each sub-score is averaged only
		// over readings that have that value.
		int[] sum = new int[4], n = new int[4];
		for (Model.Reading r : rs) {
			if (r.temp != null) { sum[0] += Model.tempSub(me, r.temp); n[0]++; }
			if (r.humi != null) { sum[1] += Model.humiSub(me, r.humi); n[1]++; }
			if (r.pm25 != null) { sum[2] += Model.pm25Sub(me, r.pm25); n[2]++; }
			if (r.co != null) { sum[3] += Model.coSub(r.co); n[3]++; }
		}
		String[] names = { "temperature_average", "humidity_average", "pm25_average", "co_average" };
		JSONObject o = ok();
		for (int i = 0; i < 4; i++) {
			JSONObject a = new JSONObject();
			a.put("begin", begin);
			a.put("end", end);
			// For example, sub-scores 80 and 90 give 85.0, which Model.clamp turns into an int
			// score. A measure with no values scores 0.
			a.put("score", n[i] == 0 ? 0 : Model.clamp((double) sum[i] / n[i]));
			o.put(names[i], a);
		}
		return o;
	}

	// ---------------------------------------------------------------- driving

	JSONObject updateDrivingMode(Model.User me, Model.Seat seat, JSONObject j) throws Exception {
		// Taking driving mode always replaces any other driver on the seat. Giving it up clears
		// the seat only if the caller is the current driver.
		if ("true".equals(str(j, "driving_mode"))) {
			seat.driver = me.id;
		} else if (seat.driver == me.id) {
			seat.driver = 0;
		}
		return ok();
	}

	JSONObject drivingMode(Model.User me, Model.Seat seat) throws Exception {
		// A driver id of 0 means nobody; a driver id of a user who no longer exists also reads as
		// nobody.
		Model.User driver = seat.driver == 0 ? null : s.users.get(seat.driver);
		return ok().put("current_user_mode", String.valueOf(driver == me))
				.put("driving_user_id", String.valueOf(driver == null ? 0 : driver.id))
				.put("current_user_name", driver == null ? "" : name(driver));
	}

	static int count(JSONObject j, String k) {
		Integer v = integer(str(j, k));
		// Missing, non-numeric or negative counts become 0, and "2.6" counts as 3.
		return v == null || v < 0 ? 0 : v;
	}

	JSONObject submitDriving(Model.User me, JSONObject j) throws Exception {
		Model.Drive d = new Model.Drive();
		d.time = s.now(); // the app's start_time/end_time are always 0
		d.acc = count(j, "rapid_accelerate_times");
		d.dec = count(j, "rapid_decelerate_times");
		d.left = count(j, "rapid_turn_left_times");
		d.right = count(j, "rapid_turn_right_times");
		me.drives.add(d);
		return ok();
	}

	static final String[] DRIVING_SUGGEST = {
			"驾驶平稳，请继续保持。",
			"驾驶较平稳，注意减少急加速和急刹车。",
			"驾驶一般，请减少急加速、急刹车和急转弯。",
			"急加速、急刹车或急转弯过多，请平稳驾驶，注意宝宝安全。" };

	/**
	 * Unlike grade, this compares against all other users, with or without a seat, and reports a
	 * whole percent instead of a fraction.
	 */
	JSONObject drivingEvaluation(Model.User me) throws Exception {
		long end = s.now() + 1, begin = end - DRIVING_DAYS * DAY;
		int score = Model.drivingScore(me, begin, end);
		int lower = 0, others = 0;
		for (Model.User u : s.users.values()) {
			if (u == me) continue;
			others++;
			if (Model.drivingScore(u, begin, end) < score) lower++;
		}
		String level = Model.level(score);
		return ok().put("score", String.valueOf(score)).put("level", level).put("level_text", Model.levelText(score))
				.put("suggest", DRIVING_SUGGEST[Integer.parseInt(level) - 1])
				.put("top_percent", String.valueOf(percent(lower, others)));
	}

	JSONObject history(Model.User me, JSONObject j) throws Exception {
		// segment_number plus one segments of equal width, with the rest of the division going to
		// the last one. For example, segment_number 6 with start 0 and end 7005 gives 7 segments
		// of 1000 ms, and the last one runs from 6000 to 7005.
		int n = integer(str(j, "segment_number")) + 1;
		long start = j.getLong("start_time");
		long end = j.getLong("end_time");
		long width = (end - start) / n;
		Model.Seat seat = s.seatOf(me);
		JSONArray driving = new JSONArray(), env = new JSONArray();
		for (int i = 0; i < n; i++) {
			long from = start + i * width, to = i == n - 1 ? end : from + width;
			int acc = 0, dec = 0, left = 0, right = 0;
			for (Model.Drive d : me.drives) {
				// Each segment includes its start and excludes its end, so a drive falls in
				// exactly one segment.
				if (d.time >= from && d.time < to) {
					acc += d.acc;
					dec += d.dec;
					left += d.left;
					right += d.right;
				}
			}
			driving.put(new JSONObject().put("order", i).put("rapid_accelerate_times", acc)
					.put("rapid_decelerate_times", dec).put("rapid_turn_left_times", left)
					.put("rapid_turn_right_times", right));
			// Uses the caller's seat over the same segment, alongside the drive counts.
			env.put(new JSONObject().put("order", i).put("score", Model.envScore(me, seat, from, to)));
		}
		return ok().put("driving_behavior_history", driving).put("car_environment_history", env);
	}

	// ---------------------------------------------------------------- ranks, friends, likes

	List<Model.User> friendsAndMe(Model.User me) {
		List<Model.User> out = new ArrayList<Model.User>();
		// The caller comes first. Friend ids with no user are skipped, so the group can be smaller
		// than the friend list plus one.
		out.add(me);
		for (int id : me.friends) {
			Model.User f = s.users.get(id);
			if (f != null) out.add(f);
		}
		return out;
	}

	/*
	 * Each user's environment score (last GRADE_DAYS days), driving score (last DRIVING_DAYS days)
	 * and their mean; ordered best first (ties by user id), rank 1 is best. List entries carry
	 * top_percent as a whole percent (the app reads it with getLong), the user's own entries as a
	 * fraction; both count the others in the group who score lower.
	 */
	JSONObject ranks(Model.User me, List<Model.User> group) throws Exception {
		long to = s.now() + 1;
		final int[][] scores = new int[group.size()][3]; // general, driving, environment
		for (int i = 0; i < group.size(); i++) {
			Model.User u = group.get(i);
			scores[i][2] = Model.envScore(u, s.seatOf(u), to - GRADE_DAYS * DAY, to);
			scores[i][1] = Model.drivingScore(u, to - DRIVING_DAYS * DAY, to);
			// The general score is the rounded mean of the other two, so 81 and 90 give 85.5,
			// which rounds to 86.
			scores[i][0] = (int) Math.round((scores[i][1] + scores[i][2]) / 2.0);
		}
		String[] lists = { "general_rank_list", "behavior_rank_list", "environment_rank_list" };
		String[] own = { "user_general_rank", "user_behavior_rank", "user_car_environment_rank" };
		JSONObject o = ok();
		for (int k = 0; k < 3; k++) {
			final int kind = k;
			List<Integer> order = new ArrayList<Integer>();
			for (int i = 0; i < group.size(); i++) order.add(i);
			// Highest score first; equal scores keep ascending user id, so rank numbers are
			// distinct even for ties.
			Collections.sort(order, (a, b) -> scores[a][kind] != scores[b][kind] ? scores[b][kind] - scores[a][kind]
					: group.get(a).id - group.get(b).id);
			JSONArray arr = new JSONArray();
			for (int pos = 0; pos < order.size(); pos++) {
				int i = order.get(pos);
				Model.User u = group.get(i);
				int lower = 0;
				// Counts strictly lower scores, so a user never counts themself. In a group
				// scoring 90, 80, 80, 70, each 80 has one lower and gets percent(1, 3) = 33, while
				// their ranks are 2 and 3 by id.
				for (int x = 0; x < group.size(); x++) {
					if (scores[x][kind] < scores[i][kind]) lower++;
				}
				JSONObject e = new JSONObject().put("user_id", u.id);
				if (!empty(u.name)) e.put("user_name", u.name);
				// The divisor is the group minus the user, so a group of one gives 0.
				e.put("rank", pos + 1).put("top_percent", percent(lower, group.size() - 1))
						.put("isFriend", me.friends.contains(u.id) ? "1" : "0");
				arr.put(e);
				if (u == me) {
					// The caller's own entry gets the same count as a number with three decimals,
					// such as 0.333, instead of a percent.
					o.put(own[k], new JSONObject().put("rank", pos + 1)
							.put("top_percent", Double.parseDouble(fraction(lower, group.size() - 1))));
				}
			}
			o.put(lists[k], arr);
		}
		return o;
	}

	JSONObject addFriend(Model.User me, JSONObject j) throws Exception {
		// Friendship is stored on both users, so removeFriend undoes it on both sides.
		Model.User f = s.userByPhone(str(j, "user_friends_mobile"));
		if (f == null) return fail("825", "此好友未注册");
		if (f == me) return fail("834", "不能添加自己为好友");
		if (me.friends.contains(f.id)) return fail("826", "双方已是好友");
		me.friends.add(f.id);
		f.friends.add(me.id);
		return ok();
	}

	JSONObject removeFriend(Model.User me, JSONObject j) throws Exception {
		Integer id = integer(str(j, "user_friends_id"));
		if (id == null || !me.friends.contains(id)) return fail("832", "没有这个好友");
		// id is an Integer, so remove takes the member with that value.
		me.friends.remove(id);
		Model.User f = s.users.get(id);
		if (f != null) f.friends.remove(me.id);
		return ok();
	}

	/**
	 * Keyed "user_rank type", such as "12_1". The first lookup stores an empty set, so even a
	 * query adds an entry to s.favs.
	 */
	Set<Integer> likes(int toUser, String rankType) {
		String k = toUser + "_" + rankType;
		Set<Integer> set = s.favs.get(k);
		if (set == null) {
			set = new LinkedHashSet<Integer>();
			s.favs.put(k, set);
		}
		return set;
	}

	JSONObject userFavs(Model.User me, JSONObject j) throws Exception {
		String type = str(j, "rank_type");
		// friend_user_list must be an array of ids; a missing one makes getJSONArray throw.
		JSONArray ids = j.getJSONArray("friend_user_list");
		JSONArray out = new JSONArray();
		for (int i = 0; i < ids.length(); i++) {
			int id = ids.getInt(i);
			Set<Integer> l = likes(id, type);
			out.put(new JSONObject().put("friend_user_id", id).put("all_favs", l.size())
					.put("my_favs", l.contains(me.id) ? 1 : 0));
		}
		return ok().put("user_favs", out);
	}

	JSONObject setUserFavs(Model.User me, JSONObject j) throws Exception {
		// "true" in any letter case adds the like; any other value removes it. The set counts each
		// liker only once.
		int to = integer(str(j, "to_user_id"));
		String type = str(j, "rank_type");
		if ("true".equalsIgnoreCase(str(j, "is_add"))) likes(to, type).add(me.id);
		else likes(to, type).remove(me.id);
		return ok();
	}

	// ---------------------------------------------------------------- content

	JSONObject feedback(Model.User me, JSONObject j) throws Exception {
		// The MIME decoder skips line breaks and other characters outside the Base64 alphabet; the
		// bytes are read as UTF-8.
		s.feedbacks.add(new String(Base64.getMimeDecoder().decode(str(j, "user_feedback")), StandardCharsets.UTF_8));
		return ok();
	}

	JSONObject newVersion(JSONObject j) throws Exception {
		String current = str(j, "current_version");
		// Only exact equality counts as current, so a missing current_version is offered the
		// newest one.
		String content = s.newestVersion.equals(current)
				? "当前已是最新版本（" + s.newestVersion + "）。"
				: "发现新版本 " + s.newestVersion + (empty(s.versionNotes) ? "" : "：\n" + s.versionNotes);
		return ok().put("new_version", s.newestVersion)
				.put("download_url", "http://" + host + "/download/" + SeatServer.PACKAGE_FILE)
				.put("content", content);
	}

	JSONObject helpList() throws Exception {
		JSONArray arr = new JSONArray();
		// Each entry of helps holds an id, a title and the content, in that order.
		for (String[] h : s.helps) {
			arr.put(new JSONObject().put("help_id", h[0]).put("title", h[1]));
		}
		// The list goes out under the key "help_id", the same name as each entry's id field.
		return ok().put("help_id", arr);
	}

	JSONObject helpContent(JSONObject j) throws Exception {
		String id = str(j, "help_id");
		for (String[] h : s.helps) {
			if (h[0].equals(id)) return ok().put("help_content", h[2]);
		}
		return fail("1", "没有该帮助项");
	}

	JSONObject aboutInfo() throws Exception {
		return ok().put("about_content", s.aboutContent).put("about_url", s.aboutUrl);
	}
}
