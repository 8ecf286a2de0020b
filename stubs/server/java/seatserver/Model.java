/*
 * Stand-in for the seat backend's data (accounts, seats, device readings, driving submissions),
 * part of the stand-in server in stubs/server (see the project's PROTOCOL.md). All state is in memory.
 *
 * Scores are integers 0-100: a reading loses points for each measure outside the user's limits,
 * a span's environment score is the mean of its readings, its driving score loses 2 points per
 * rapid event; the general score is the mean of the two.
 */
package seatserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class Model {

	/** The server's own CO limit (ppm); the app never sets one. */
	static final int CO_LIMIT = 50;
	/** Battery percent under which battery_warn / battery_low is raised. */
	static final int BATTERY_LOW = 20;
	/** Ride length (minutes) from which too_long is raised. */
	static final int TOO_LONG_MINUTES = 180;
	/** A seat that has not reported for this long counts as off line. */
	static final long OFFLINE_MS = 30 * 60 * 1000L;

	static class User {
		int id;
		String phone;
		String password;
		String name = "";
		String gender = "2";
		String icon = "";
		String sub1 = "";
		String sub2 = "";
		String mobileSn = "";
		int seatId;
		String token;
		int minTemp = 10, maxTemp = 30, minHumi = 10, maxHumi = 90, maxPm25 = 150;
		String alertMethod = "1";
		String alertDuration = "10";
		String alertSensitivity = "1";
		int quietBegin, quietEnd;
		final Set<Integer> friends = new LinkedHashSet<Integer>();
		final Set<String> links = new LinkedHashSet<String>();
		final List<Drive> drives = new ArrayList<Drive>();
	}

	static class Seat {
		int id;
		String sn;
		final List<Integer> users = new ArrayList<Integer>();
		int driver;
		final List<Reading> history = new ArrayList<Reading>();
		/** Server time the seat became occupied, or -1 when empty. */
		long occupiedSince = -1;

		Reading last() {
			return history.isEmpty() ? null : history.get(history.size() - 1);
		}
	}

	/** One device report merged onto the previous one (a measure not in the report keeps its value). */
	static class Reading {
		long time;
		/** data_update_time: strictly increasing per seat. */
		long stamp;
		Double temp, humi, pm25, co, battery;
		boolean occupied, urgent, forgotten;
	}

	static class Drive {
		long time;
		int acc, dec, left, right;

		int total() {
			return acc + dec + left + right;
		}
	}

	static class Code {
		String code;
		long issued;
	}

	// ---- scores ----

	static int clamp(double v) {
		return (int) Math.max(0, Math.min(100, Math.round(v)));
	}

	static int tempSub(User u, double t) {
		if (t < u.minTemp) return clamp(100 - 10 * (u.minTemp - t));
		if (t > u.maxTemp) return clamp(100 - 10 * (t - u.maxTemp));
		return 100;
	}

	static int humiSub(User u, double h) {
		if (h < u.minHumi) return clamp(100 - 3 * (u.minHumi - h));
		if (h > u.maxHumi) return clamp(100 - 3 * (h - u.maxHumi));
		return 100;
	}

	static int pm25Sub(User u, double p) {
		int max = Math.max(1, u.maxPm25);
		return p > max ? clamp(100 - 100.0 * (p - max) / max) : 100;
	}

	static int coSub(double c) {
		return c > CO_LIMIT ? clamp(100 - 100.0 * (c - CO_LIMIT) / CO_LIMIT) : 100;
	}

	static int readingScore(User u, Reading r) {
		int penalty = 0;
		if (r.temp != null) penalty += 100 - tempSub(u, r.temp);
		if (r.humi != null) penalty += 100 - humiSub(u, r.humi);
		if (r.pm25 != null) penalty += 100 - pm25Sub(u, r.pm25);
		if (r.co != null) penalty += 100 - coSub(r.co);
		return clamp(100 - penalty);
	}

	/** Readings of the seat with from <= time < to. */
	static List<Reading> readings(Seat s, long from, long to) {
		List<Reading> out = new ArrayList<Reading>();
		if (s == null) return out;
		for (Reading r : s.history) {
			if (r.time >= from && r.time < to) out.add(r);
		}
		return out;
	}

	static int envScore(User u, Seat s, long from, long to) {
		List<Reading> rs = readings(s, from, to);
		if (rs.isEmpty()) return 0;
		double sum = 0;
		for (Reading r : rs) sum += readingScore(u, r);
		return clamp(sum / rs.size());
	}

	static int drivingScore(User u, long from, long to) {
		int events = 0;
		for (Drive d : u.drives) {
			if (d.time >= from && d.time < to) events += d.total();
		}
		return clamp(100 - 2 * events);
	}

	static String level(int score) {
		return score >= 80 ? "1" : score >= 70 ? "2" : score >= 60 ? "3" : "4";
	}

	static String levelText(int score) {
		return score >= 80 ? "优" : score >= 70 ? "良" : score >= 60 ? "合格" : "较差";
	}

	/** Warn level of a value against [min,max]: 0 inside, 1 within margin of a limit, 2 beyond. */
	static String warnLevel(Double v, double min, double max, double margin) {
		if (v == null) return "0";
		if (v < min || v > max) return "2";
		if (v < min + margin || v > max - margin) return "1";
		return "0";
	}
}
