/*
 * Saves, counts and deletes answer templates in a local table through DataBase_Manager; every
 * count and delete is filtered by the token column.
 */
package com.briritix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briritix.bean.Linkman;

/**
 * Answer templates in table data2: num1 title, num2 content, num3 token.
 */
public class DB_Model {

	private DataBase_Manager dbmanger;

	public static DB_Model instance;

	/**
	 * Built on the first call and reused afterwards, keeping that call's context.
	 */
	public static DB_Model getInstance(Context context) {
		if (instance == null) {
			instance = new DB_Model(context);
		}
		return instance;
	}

	public DB_Model(Context context) {
		dbmanger = new DataBase_Manager(context, 1);
	}

	/*1 保存模板*/
	public void save(Linkman pn) {
		SQLiteDatabase sq = dbmanger.getWritableDatabase();
		sq.execSQL("insert into data2(num1,num2,num3) values(?,?,?)",
				new Object[] { pn.getnum1(), pn.getnum2(), pn.getnum3() });
	}

	/*2 相同模板的数目*/
	public int getdataisrepeat(String title, String content, String usertocken) {
		// Counts rows with the same title, content and token; above 0 means the template already
		// exists for that token.
		Cursor cursor = dbmanger.getWritableDatabase().rawQuery(
				"select count(*) from data2 where num1 = ? and num2 = ? and num3 = ?",
				new String[] { title, content, usertocken });
		int num = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return num;
	}

	/*3 删除模板*/
	public void deletetimermsm(String id, String usertocken) {
		SQLiteDatabase db = dbmanger.getWritableDatabase();
		// Deletes only when both id and token match, so one token cannot remove another token's
		// template.
		db.execSQL("delete from data2 where id = ? and num3 = ?", new String[] { id, usertocken });
	}
}
