/*
 * Holds the result of the query-driver-rank request: three rank tables (behavior, environment,
 * general) keyed by rank, plus the current user's own rank and top percent in each of those
 * categories. Each setter takes a raw JSON string, parses it with org.json and stores Users
 * objects, and the getters return the live maps and objects. The list setters add to the existing
 * maps rather than replacing them, so calling one twice merges both payloads, and a later entry
 * with the same rank replaces an earlier one.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.interfaces.returnColumn;
import com.renrirex.safetyseat2.utils.Users;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryDriverRank extends DBEntity {
	public static final String fcode = "query-driver-rank";

	@Override
	public String getFcode() {
		return fcode;
	}

	public Map<Integer, Users> getBehavior_rank_list() {
		return behavior_rank_list;
	}

	/**
	 * Expects a JSON array of objects with user_id, rank, top_percent and isFriend, where
	 * user_name is optional. Entries are keyed by rank, so two entries with rank 3 leave only the
	 * later one. A JSONException, for example from a missing isFriend, stops the loop but keeps
	 * the entries already added, and the exception is only printed.
	 */
	public void setBehavior_rank_list(String behavior_rank_list) {
		try {
			JSONArray jarray = new JSONArray(behavior_rank_list);
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jobj = jarray.getJSONObject(i);
				int userid = jobj.getInt("user_id");
				// Without user_name the display name falls back to the id in decimal, so user_id
				// 42 gives "42".
				String username = userid+"";
				if(jobj.has("user_name")){
					username = jobj.getString("user_name");					
				}
				int userrank = jobj.getInt("rank");
				// top_percent is read as a long here, so a fractional value loses its fraction
				// (12.7 becomes 12), while the single-user setters below keep it as a double.
				long toppercent = jobj.getLong("top_percent");
				String isFriend=jobj.getString("isFriend");
				this.behavior_rank_list.put(userrank, new Users(userid,
						username, userrank, toppercent,isFriend));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Map<Integer, Users> getEnvironment_rank_list() {
		return environment_rank_list;
	}

	/**
	 * Parses and keys by rank exactly as setBehavior_rank_list does, and fills the environment
	 * map; entries accumulate across calls.
	 */
	public void setEnvironment_rank_list(String environment_rank_list) {
		try {
			JSONArray jarray = new JSONArray(environment_rank_list);
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jobj = jarray.getJSONObject(i);
				int userid = jobj.getInt("user_id");
				String username = userid+"";
				if(jobj.has("user_name")){
					username = jobj.getString("user_name");					
				}
				int userrank = jobj.getInt("rank");
				long toppercent = jobj.getLong("top_percent");
				String isFriend=jobj.getString("isFriend");
				this.environment_rank_list.put(userrank, new Users(userid,
						username, userrank, toppercent,isFriend));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Map<Integer, Users> getGeneral_rank_list() {
		return general_rank_list;
	}

	/**
	 * Uses the same element format and keying by rank to fill the general map.
	 */
	public void setGeneral_rank_list(String general_rank_list) {
		try {
			JSONArray jarray = new JSONArray(general_rank_list);
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject jobj = jarray.getJSONObject(i);
				int userid = jobj.getInt("user_id");
				String username = userid+"";
				if(jobj.has("user_name")){
					username = jobj.getString("user_name");					
				}
				int userrank = jobj.getInt("rank");
				long toppercent = jobj.getLong("top_percent");
				String isFriend=jobj.getString("isFriend");
				this.general_rank_list.put(userrank, new Users(userid,
						username, userrank, toppercent,isFriend));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Users getUser_behavior_rank() {
		return user_behavior_rank;
	}

	/**
	 * Expects a JSON object with rank and top_percent. Both are read before the Users object is
	 * built, so if either is missing the field keeps its previous value, which is null before the
	 * first success.
	 */
	public void setUser_behavior_rank(String user_behavior_rank) {
		try {
			JSONObject jobj = new JSONObject(user_behavior_rank);
			int userrank = jobj.getInt("rank");
			double toppercent = jobj.getDouble("top_percent");
			this.user_behavior_rank = new Users();
			this.user_behavior_rank.setUserrank(userrank);
			this.user_behavior_rank.setTop_percent(toppercent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Users getUser_car_environment_rank() {
		return user_car_environment_rank;
	}

	public void setUser_car_environment_rank(String user_car_environment_rank) {
		try {
			JSONObject jobj = new JSONObject(user_car_environment_rank);
			int userrank = jobj.getInt("rank");
			double toppercent = jobj.getDouble("top_percent");
			this.user_car_environment_rank = new Users();
			this.user_car_environment_rank.setUserrank(userrank);
			this.user_car_environment_rank.setTop_percent(toppercent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Users getUser_general_rank() {
		return user_general_rank;
	}

	public void setUser_general_rank(String user_general_rank) {
		try {
			JSONObject jobj = new JSONObject(user_general_rank);
			int userrank = jobj.getInt("rank");
			double toppercent = jobj.getDouble("top_percent");
			this.user_general_rank = new Users();
			this.user_general_rank.setUserrank(userrank);
			this.user_general_rank.setTop_percent(toppercent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The maps start out empty and the three Users fields start out null until their setters
	 * succeed.
	 */
	@returnColumn
	private Map<Integer, Users> behavior_rank_list = new HashMap<Integer, Users>();
	@returnColumn
	private Map<Integer, Users> environment_rank_list = new HashMap<Integer, Users>();
	@returnColumn
	private Map<Integer, Users> general_rank_list = new HashMap<Integer, Users>();
	@returnColumn
	private Users user_behavior_rank;
	@returnColumn
	private Users user_car_environment_rank;
	@returnColumn
	private Users user_general_rank;
}
