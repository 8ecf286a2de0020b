/*
 * Pairs a user id with a Bitmap so the two can travel together in an Android Parcel. The id stays
 * -1 when the no-argument constructor is used and setUserId is never called.
 */
package com.renrirex.safetyseat2.entitys;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class UserIconData implements Parcelable {

	private int userId = -1; //user id
	private Bitmap bitmap;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public UserIconData(){
		
	}
	
	public UserIconData(int userid,Bitmap bitmap){
		this.userId = userid;
		this.bitmap = bitmap;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeParcelable(this.bitmap,flag);
		dest.writeInt(userId);
	}


	public static final Parcelable.Creator<UserIconData> CREATOR = new Parcelable.Creator<UserIconData>() {
		@Override
		public UserIconData createFromParcel(Parcel p) {
			// Reads in the same order writeToParcel wrote, bitmap first and id second; changing
			// either order alone would misread the parcel. Bitmap's class loader is passed so
			// readParcelable can find the Bitmap creator.
			Bitmap bitmap = p.readParcelable(Bitmap.class.getClassLoader());
			int userid = p.readInt();
			UserIconData user = new UserIconData();
			user.setUserId(userid);
			user.setBitmap(bitmap);
			return user;
		}

		@Override
		public UserIconData[] newArray(int size) {
			return new UserIconData[size];
		}
	};
}
