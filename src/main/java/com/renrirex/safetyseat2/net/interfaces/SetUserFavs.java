/*
 * Builds the set-user-favs request from the identity in the shared DBUtils.personalinfo and the
 * target user, type and flag held here.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

public class SetUserFavs extends DBEntity
{

	/**
	 * These equal the keys that getJson writes by hand, so renaming one needs both changed.
	 */
	public static final String TOUSERID = "to_user_id";
	public static final String RANKTYPE = "rank_type";
	public static final String ISADD = "is_add";
	public static final String fcode = "set-user-favs";

	@Override
	public String getFcode()
	{
		return fcode;
	}

	/**
	 * 点赞的userid
	 */
	private String to_user_id;
	/**
	 * 点赞类型
	 */
	private String rank_type;
	/**
	 * 是否点赞
	 */
	private boolean is_add;

	@Override
	public String getJson()
	{
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "',");
		sb.append("to_user_id:'" + to_user_id + "',");
		sb.append("rank_type:'" + rank_type + "',");
		// The boolean is concatenated as text, so it goes out quoted as 'true' or 'false', not as
		// a JSON boolean. It stays false when setIs_add is never called.
		sb.append("is_add:'" + is_add + "'");
		sb.append("}");
		return sb.toString();
	}

	public String getTo_user_id()
	{
		return to_user_id;
	}

	public void setTo_user_id(String to_user_id)
	{
		this.to_user_id = to_user_id;
	}

	public String getRank_type()
	{
		return rank_type;
	}

	public void setRank_type(String rank_type)
	{
		this.rank_type = rank_type;
	}

	public boolean isIs_add()
	{
		return is_add;
	}

	public void setIs_add(boolean is_add)
	{
		this.is_add = is_add;
	}
}
