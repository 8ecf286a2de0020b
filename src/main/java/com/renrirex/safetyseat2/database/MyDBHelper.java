package com.renrirex.safetyseat2.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {
	public static String TABLE_NAME = "seats_alarms";

	public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file does not exist yet. The alarm columns have no
		// declared type, so values keep the form they are bound in, and saveAlarmData binds
		// strings. _id is the rowid, so getAlarmData's order by _id follows insertion.
		db.execSQL("create table " + TABLE_NAME
				+ "(_id integer primary key,happendate,type,desc)");
		// With "integer primary key", _id becomes the rowid, so an insert without _id gets a fresh
		// id.
		db.execSQL("CREATE TABLE IF NOT EXISTS PERSONAL_INFORMATION(_id integer primary key,"
				+ "user_id varchar,"
				+ "user_name varchar,"
				+ "account_id varchar,"
				+ "account_type varchar,"
				+ "seat_id varchar,"
				+ "seat_sn varchar,"
				+ "mobile_no varchar,"
				+ "mobile_sn varchar,"
				+ "check_code varchar,"
				+ "user_icon varchar)");
		
		
		db.execSQL("CREATE TABLE IF NOT EXISTS ALL_THRESHOLD(_id integer primary key,"//报警阈值
				+ "min_temperature varchar,"
				+ "max_temperature varchar,"
				+ "min_humidity varchar,"
				+ "max_humidity varchar,"
				+ "min_co varchar,"
				+ "max_co varchar,"
				+ "min_pm25 varchar,"
				+ "max_pm25 varchar)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS ALL_THRESHOLD(_id integer primary key,"//报警阈值
				+ "min_temperature varchar,"
				+ "max_temperature varchar,"
				+ "min_humidity varchar,"
				+ "max_humidity varchar,"
				+ "min_co varchar,"
				+ "max_co varchar,"
				+ "min_pm25 varchar,"
				+ "max_pm25 varchar)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS EM_TABLE(_id integer primary key," +
				"user_id varchar,"
				+ "easemob_id varchar,"
				+ "easemob_pwd varchar)");
	}

	/**
	 * A version change does nothing here. Raising DB_VERSION leaves existing tables as they are,
	 * and tables added to onCreate reach only new installs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
	}

}
