/*
 * Keeps an alarm history in a plain SQL table and maps annotated bean objects onto SQLite tables
 * through reflection. On a bean, a field annotated TableName supplies the table name through its
 * value, a field annotated _ID supplies the row key, and fields annotated TableColumn become
 * columns named after the fields. updateOrInsert, delete and query each scan the bean class's
 * declared fields for these annotations, and getAllFieldName uses the same scan to pick the
 * columns query reads back. All methods share the one SQLiteDatabase handle opened in the
 * constructor.
 */
package com.renrirex.safetyseat2.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.interfaces.TableColumn;
import com.renrirex.safetyseat2.interfaces.TableName;
import com.renrirex.safetyseat2.interfaces._ID;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyDataBase {
	/**
	 * Level values for updateOrInsert. A level of 0, or a null level, limits the written columns
	 * to fields annotated TableColumn.
	 */
	public static int UPDATE_OR_INSERT_TABLECOLUMN = 0;
	public static int UPDATE_OR_INSERT_COLUMN = 1;

	private String DB_NAME = "SafetySeats.db";// 数据库名称
	/**
	 * Passed to MyDBHelper. Its onUpgrade does nothing, so raising this number changes no tables.
	 */
	private int DB_VERSION = 1;// 数据库版本

	private MyDBHelper dbHelper;
	private SQLiteDatabase db;

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public MyDataBase(Context context) {
		dbHelper = new MyDBHelper(context, DB_NAME, null, DB_VERSION);
		// This handle also serves the inserts, updates and deletes below. getReadableDatabase
		// returns a writable database whenever one can be opened.
		db = dbHelper.getReadableDatabase();

		sp = context.getSharedPreferences("SafetySeats2",Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * The arguments are bound as strings, and SQLite assigns _id. getAlarmData expects happendate
	 * to be epoch milliseconds and type to be integer text, because it parses them with
	 * Long.parseLong and Integer.parseInt.
	 */
	public void saveAlarmData(String happendate, String type, String desc) {
		db.execSQL("insert into " + MyDBHelper.TABLE_NAME
				+ "(happendate,type,desc) values(?,?,?)", new String[] {
				happendate, type, desc });
	}

	/**
	 * Fills the caller's list. Rows are read by ascending _id and each one is inserted at index 0,
	 * so rows 1, 2, 3 end up as [3, 2, 1] ahead of any items already in the list. Each map holds
	 * "img" (a drawable id) and "desc" (a time prefix followed by the stored text).
	 */
	public void getAlarmData(List data) {
		Cursor c = db.rawQuery("select happendate,type,desc from "
				+ MyDBHelper.TABLE_NAME + " order by _id", null);
		while (c.moveToNext()) {
			Map<String, Object> item = new HashMap<String, Object>();

			int img = -1;
			// A non-numeric type throws NumberFormatException out of the method. Several alarm
			// types share the alert icon, and a type that matches none of the branches leaves img
			// at -1.
			if (Integer.parseInt(c.getString(c.getColumnIndex("type"))) == ConstantVal.TEMPALARM)
				img = R.drawable.y1;
			else if (Integer.parseInt(c.getString(c.getColumnIndex("type"))) == ConstantVal.HUMIALARM)
				img = R.drawable.y2;
			else if (Integer.parseInt(c.getString(c.getColumnIndex("type"))) == ConstantVal.PM25ALARM)
				img = R.drawable.y3;
			else if (Integer.parseInt(c.getString(c.getColumnIndex("type"))) == ConstantVal.COALARM)
				img = R.drawable.y4;
			else if (Integer.parseInt(c.getString(c.getColumnIndex("type"))) == ConstantVal.URGENTALARM)
				img = R.drawable.alert;
			else if (Integer.parseInt(c.getString(c.getColumnIndex("type"))) == ConstantVal.LOSTALARM)
				img = R.drawable.alert;
			else if (Integer.parseInt(c.getString(c.getColumnIndex("type"))) == ConstantVal.BATTERYALARM)
				img = R.drawable.battery;
			else if (Integer.parseInt(c.getString(c.getColumnIndex("type"))) == ConstantVal.ACCALARM)
				img = R.drawable.alert;
			else if (Integer.parseInt(c.getString(c.getColumnIndex("type"))) == ConstantVal.DECALARM)
				img = R.drawable.alert;
			else if (Integer.parseInt(c.getString(c.getColumnIndex("type"))) == ConstantVal.LEFTALARM)
				img = R.drawable.alert;
			else if (Integer.parseInt(c.getString(c.getColumnIndex("type"))) == ConstantVal.RIGHTALARM)
				img = R.drawable.alert;
			// Read as epoch milliseconds. The deprecated Date getters below use the default time
			// zone.
			Date happendate = new Date(Long.parseLong(c.getString(c
					.getColumnIndex("happendate"))));
			// getMonth is zero-based, hence +1. Nothing is zero-padded, so March 5 at 09:07 gives
			// "3月5日9点7分".
			String happen_time = (happendate.getMonth() + 1) + "月"
					+ happendate.getDate() + "日" + happendate.getHours() + "点"
					+ happendate.getMinutes() + "分";
			item.put("img", img);
			item.put("desc", happen_time
					+ c.getString(c.getColumnIndex("desc")));
			// Putting each row at the front keeps the newest alarm first.
			data.add(0, item);
		}
		c.close();
	}

	/**
	 * @Title: updateOrInsert
	 * @Description: 根据注解更新或插入数据，_id 为空或0时插入，否则按 _id 更新
	 * @param obj
	 *            参数
	 * @return: 插入的行ID或更新的行数，传入的对象为空为-1，查询不到字段或表名为-2
	 */
	public long updateOrInsert(Object obj) {
		// A null level takes the TableColumn path.
		return updateOrInsert(obj, null);
	}

	public long updateOrInsert(Object obj, Integer level) {
		String TB_NAME = null;
		Long id = null;
		Class clazz = null;

		if (level == null || level == UPDATE_OR_INSERT_TABLECOLUMN)
			clazz = TableColumn.class;
		else if (level == UPDATE_OR_INSERT_COLUMN)
			;

		try {
			List<Field> validfileds = new ArrayList<Field>();
			// A null object returns -1 before any reflection runs.
			if (obj == null) {
				return -1;
			}
			// 按注解收集列字段、表名和_id
			Field[] fields = obj.getClass().getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getAnnotation(clazz) != null) {
					fields[i].setAccessible(true);
					validfileds.add(fields[i]);
				} else if (fields[i].getAnnotation(TableName.class) != null) {
					fields[i].setAccessible(true);
					TB_NAME = fields[i].get(obj).toString();
				} else if (fields[i].getAnnotation(_ID.class) != null) {
					fields[i].setAccessible(true);
					String str_id = fields[i].get(obj) == null ? null : fields[i]
							.get(obj).toString();
					// A null or blank _id leaves id null, which leads to an insert below.
					if (Utils.notNull(str_id)) {
						id = Long.parseLong(str_id);
					}
				}
			}
			// Returns -2 when there is no column field or no table name.
			if (validfileds == null || validfileds.size() <= 0
					|| TB_NAME == null) {
				return -2;
			}
			ContentValues values = new ContentValues();
			for (int i = 0; i < validfileds.size(); i++) {
				Class cl = validfileds.get(i).getType();
				Object fval = validfileds.get(i).get(obj);
				// Integer and int columns are stored as integers, Float and Double as floats, and
				// a null numeric value becomes 0. Any other type, including primitive float and
				// double, is stored as its toString, and a null value becomes "". For example, a
				// primitive float 1.5f is stored as the text "1.5".
				if (cl == Integer.class
						|| cl == int.class) {
					values.put(
							validfileds.get(i).getName(),
							Integer.valueOf(fval == null ? 0 : Integer
									.parseInt(validfileds.get(i).get(obj).toString())));
				} else if (cl == Float.class) {
					values.put(
							validfileds.get(i).getName(),
							Float.valueOf(fval == null ? 0 : Float
									.parseFloat(validfileds.get(i).get(obj).toString())));
				} else if (cl == Double.class) {
					values.put(
							validfileds.get(i).getName(),
							Double.valueOf(fval == null ? 0 : Double
									.parseDouble(validfileds.get(i).get(obj).toString())));
				} else
					values.put(validfileds.get(i).getName(),
							fval == null ? "" : fval.toString());
			}
			// An id of null or 0 means insert, which returns the new rowid, or -1 if the insert
			// fails. Otherwise the row is updated by _id, and the result is the number of rows
			// changed, which is 0 when no row matches.
			if (id == null || id == 0) {
				id = db.insert(TB_NAME, null, values);
			} else {
				int updatedRows = db.update(TB_NAME, values, ("_id=?"), new String[] { id
						+ "" });
				id = (long) updatedRows;
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * Deletes the single row named by the object's _id field.
	 */
	public Integer delete(Object obj) {
		return delete(obj,false);
	}

	/**
	 * @Title: delete
	 * @Description: 删除表 desc: 需要参数 key ， key 具体指 @TableName 字段的值， 如果是删除对应的数据还需要 id参数
	 * @param obj
	 *            参数
	 * @param clearall
	 *            为true时清空整张表
	 * @return Integer 删除的数据ID，其他情况为null
	 */
	public Integer delete(Object obj,boolean clearall) {
		// obj must be non-null. The table name and id are taken from the annotated fields, just as
		// in updateOrInsert.
		Field[] fields = obj.getClass().getDeclaredFields();
		String TBNAME = null;
		Integer ID = null;
		try {
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getAnnotation(TableName.class) != null) {
					fields[i].setAccessible(true);
					TBNAME = fields[i].get(obj).toString();
				} else if (fields[i].getAnnotation(_ID.class) != null) {
					fields[i].setAccessible(true);
					Object idValue = fields[i].get(obj);
					ID = idValue == null ? null : Integer
							.parseInt(idValue.toString());
				}
			}
			// A single-row delete needs both the table name and the id. It returns that id even
			// when no row matched, because the count from db.delete is not checked. A clear-all
			// needs only the table name and returns null.
			if (!clearall && TBNAME != null && ID != null) {
				db.delete(TBNAME, "_id=?", new String[] { "" + ID });
				return ID;
			}else if(clearall && TBNAME != null) {
				db.execSQL("delete from " + TBNAME);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @Title: query
	 * @Description: 查询
	 * @param clazz
	 *            查询返回的数据类型
	 * @param selectargs
	 *            查询条件参数
	 * @return List<T> 返回类型
	 */
	public <T> List<T> query(Class<T> clazz, List<String> selectargs) {
		return query(clazz, selectargs,null);
	}
	
	/**
	 * @Title: query
	 * @Description: 按条件查询并排序
	 * @param clazz
	 *            查询返回的数据类型
	 * @param selectargs
	 *            查询条件参数
	 * @param order
	 *            排序字段
	 * @return List<T> 返回类型，查询不到表名为null
	 */
	public <T> List<T> query(Class<T> clazz, List<String> selectargs, String order) {
		// clazz needs a no-argument constructor. The table name is read from a fresh instance, so
		// it is the field's default value. A missing table name returns null, while a table with
		// no matching rows returns an empty list.
		List<T> objects = new ArrayList<T>();
		T obj;
		String TBNAME = null;
		Cursor cursor = null;
		try {
			Field[] fields = clazz.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				if (fields[i].getAnnotation(TableName.class) != null) {
					fields[i].setAccessible(true);
					TBNAME = fields[i].get(clazz.newInstance()).toString();
				}
			}
			if (TBNAME == null) {
				return null;
			}
			// 拼sql
			StringBuffer sb = new StringBuffer("select * from " + TBNAME);
			// Each entry is a raw SQL condition, joined with "and". For example, ["user_id='5'",
			// "seat_id='9'"] produces "where user_id='5'  and seat_id='9' ".
			if (selectargs != null && selectargs.size() != 0) {
				sb.append(" where ");
				for (int i = 0; i < selectargs.size(); i++) {
					sb.append(selectargs.get(i) + " ");
					if (i != selectargs.size() - 1)
						sb.append(" and ");
				}
			}
			// Appended verbatim, for example "_id desc".
			if(Utils.notNull(order)) {
				sb.append(" order by "+order);
			}
			// 执行
			cursor = db.rawQuery(sb.toString(), null);
			// Holds the TableColumn names first, then the _ID names. Each name must also be a
			// column in the result set.
			List<String> fieldnames = getAllFieldName(clazz);
			while (cursor.moveToNext()) {
				String fieldname = "";
				obj = clazz.newInstance();
				for (int i = 0; i < fieldnames.size(); i++) {
					fieldname = fieldnames.get(i);
					Field f = obj.getClass().getDeclaredField(fieldname);
					f.setAccessible(true);
					Class type = f.getType();
					// Integer and int fields are read with getInt, so a NULL column gives 0.
					// Double and Float fields use their own getters, and every other type is read
					// as a string.
					if (type == Integer.class
							|| type == int.class) {
						f.set(obj,
								cursor.getInt(cursor
										.getColumnIndex(fieldname)));
					} else if (type == Double.class) {
						f.set(obj,
								cursor.getDouble(cursor
										.getColumnIndex(fieldname)));
					} else if (type == Float.class) {
						f.set(obj,
								cursor.getFloat(cursor.getColumnIndex(fieldname)));
					} else
						f.set(obj,
								cursor.getString(cursor
										.getColumnIndex(fieldname)));
				}
				objects.add(obj);
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objects;
	}

	/**
	 * @Title: getAllFieldName
	 * @Description: 获取表的所有column字段
	 * @param clazz
	 * @return List<String>
	 */
	public static List<String> getAllFieldName(Class clazz) {
		// The _ID field comes last, which query relies on only for the set of names, not their
		// order.
		List<String> list = new ArrayList<String>();
		list.addAll(getFieldNameByClass(clazz, TableColumn.class));
		list.addAll(getFieldNameByClass(clazz, _ID.class));
		return list;
	}

	/**
	 * @Title: getFieldNameByClass
	 * @Description: 根据注解，获取bean实体类中的相应字段
	 * @param entityclazz
	 * @param interfaceclass
	 * @return List<String>
	 */
	public static List<String> getFieldNameByClass(Class entityclazz,
			Class interfaceclass) {
		// Null arguments fail fast with an explicit NullPointerException instead of failing later
		// inside getDeclaredFields or getAnnotation.
		if (entityclazz == null || interfaceclass == null) {
			throw new NullPointerException("entityclazz 和 interfaceclass 不能是空");
		}
		List<String> list = new ArrayList<String>();
		Field[] fields = entityclazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].getAnnotation(interfaceclass) != null) {
				list.add(fields[i].getName());
			}
		}
		return list;
	}

}
