/*
 * Request and reply holder for the query-user-favs call. The caller sets rank_type and the friend
 * id set; getJson then sends them with user, seat and check code from DBUtils.personalinfo.
 * setUser_favs parses the reply into the map of the shared DBUtils.queryuserfavs, so rank_type
 * must be set first.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;
import com.renrirex.safetyseat2.utils.UserFavs;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: QueryUserFavs
 * @Description: 获取用户点赞数量
 */
public class QueryUserFavs extends DBEntity{
	
	public static final String fcode = "query-user-favs";
	
	public static final String FRIENDUSERLIST = "friend_user_list";
	public static final String RANKTYPE = "rank_type";
	public static final String TOUSERID = "to_user_id";
	
	@Override
	public String getFcode() {
		return fcode;
	}

	@Override
	public String getJson() {
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append("rank_type:'" + rank_type + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "',");
		// Ids go between brackets without quotes: ids a and b give friend_user_list:[a,b].
		sb.append("friend_user_list:[" + friend_user_list + "]");
		sb.append("}");
		return sb.toString();
	}

	private String to_user_id;
	
	public String getTo_user_id() {
		return to_user_id;
	}

	public void setTo_user_id(String to_user_id) {
		this.to_user_id = to_user_id;
	}

	private String friend_user_list;
	
	public String getFriend_user_list() {
		return friend_user_list;
	}

	public void setFriend_user_list(Set<String> friend_user_list) {
		// Joins the ids with commas and drops the trailing one; an empty set leaves the empty
		// string, giving [].
		StringBuffer sb = new StringBuffer();
		for(String id : friend_user_list){
			sb.append(id + ",");
		}
		String joined = sb.toString();
		if(joined.length() > 0){
			this.friend_user_list = sb.toString().substring(0, joined.length() - 1);
		}else{
			this.friend_user_list = joined;
		}
	}

	//点赞列表
	@returnColumn
	private Map<String,UserFavs> user_favs = new HashMap<String,UserFavs>();

	public Map<String,UserFavs> getUser_favs() {
		return user_favs;
	}

	public void setUser_favs(String user_favs) {
		if(this.user_favs == null){
			this.user_favs = new HashMap<String, UserFavs>();
		}
		try {
			// getInt throws JSONException when a key is missing or not numeric; it is only
			// printed, so entries added before the bad element stay.
			JSONArray arry = new JSONArray(user_favs);
			for(int i=0;i<arry.length();i++){
				JSONObject jobj = arry.getJSONObject(i);
				int fid = jobj.getInt("friend_user_id");
				int favs = jobj.getInt("all_favs");
				int myfavs = jobj.getInt("my_favs");
				boolean flag = false;
				if(myfavs == 1){
					flag = true;
				}
				// Key is friend id, underscore, rank type: friend 7 with rank_type 2 gives 7_2, so
				// a repeat for the same pair overwrites the entry.
				DBUtils.queryuserfavs.user_favs.put(fid+"_"+rank_type,new UserFavs(fid,favs,flag));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	private String rank_type;

	public String getRank_type() {
		return rank_type;
	}

	public void setRank_type(String rank_type) {
		this.rank_type = rank_type;
	} 

}
