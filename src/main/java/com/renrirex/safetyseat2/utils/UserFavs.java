/*
 * Holds one friend's like data: the friend's user id, the total like count, and whether that
 * friend liked me; the no-argument constructor leaves the id and count at zero and the flag false.
 */
package com.renrirex.safetyseat2.utils;

public class UserFavs {
	private int friend_user_id;//用户ID
	private int all_favs;//点赞数
	private boolean my_favs = false;//是否给我点赞
	public UserFavs(){}
	public UserFavs(int id, int favs, boolean myFavs){
		this.friend_user_id = id;
		this.all_favs = favs;
		this.my_favs = myFavs;
	}
	public int getFriend_user_id() {
		return friend_user_id;
	}
	public void setFriend_user_id(int friend_user_id) {
		this.friend_user_id = friend_user_id;
	}
	public int getAll_favs() {
		return all_favs;
	}
	public void setAll_favs(int all_favs) {
		this.all_favs = all_favs;
	}
	public boolean getMy_favs(){
		return my_favs;
	}
	public void setMy_favs(boolean my_favs){
		this.my_favs = my_favs;
	}
}
