/*
 * Plain data holder for one ranked user, with a getter and setter per field; isFriend starts
 * false.
 */
package com.renrirex.safetyseat2.utils;

import android.graphics.Bitmap;

public class Users {
	private Integer userid;//用户ID
	private String username;//用户名称
	private Integer userrank;//用户排名
	private Bitmap usericon;//用户头像
	private double top_percent;//超过全程百分之多少
	private boolean zan;//是否给我点赞
	private boolean isFriend = false;//是否是好友
	public Users(){}
	/**
	 * toppercent arrives as a long and is widened to double, so this path carries only whole
	 * values. isFriend becomes true only when Utils.notNull accepts the string and its trimmed
	 * text is "1", e.g. " 1 ". usericon and zan stay unset.
	 */
	public Users(Integer uid, String uname, Integer rank,long toppercent,String isfriend){
		this.userid = uid;
		this.username = uname;
		this.userrank = rank;
		this.top_percent = toppercent;
		if(Utils.notNull(isfriend) && isfriend.trim().equals("1")){
			this.isFriend = true;
		}
	}
	public Integer getUserid() {
		return userid;
	}
	public void setUserid(Integer userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public Integer getUserrank() {
		return userrank;
	}
	public void setUserrank(Integer userrank) {
		this.userrank = userrank;
	}
	public double getTop_percent() {
		return top_percent;
	}
	public void setTop_percent(double top_percent) {
		this.top_percent = top_percent;
	}
	public Bitmap getUsericon() {
		return usericon;
	}
	public void setUsericon(Bitmap usericon) {
		this.usericon = usericon;
	}
	public boolean getZan() {
		return zan;
	}
	public void setZan(boolean zan) {
		this.zan = zan;
	}
	public boolean getIsFriend() {
		return isFriend;
	}
	public void setIsFriend(boolean isfriend) {
		this.isFriend = isfriend;
	}
	
	
}
