/*
 * Keeps chat messages in a local SQLite table reached through DataBase_Manager: save inserts, the
 * query helpers return matching rows as Linkman objects, the count helpers tally unread rows and
 * upDate marks a question read. Every read and update filters on the token column.
 */
package com.briritix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briritix.bean.Linkman;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat messages in table data1: num1 question id, num4 date, num5 message, num6 message type,
 * num7 read flag ("0" unread), num8 row kind, num9 dietician image, num10 user image, num11 token.
 */
public class DB_Message {

	private DataBase_Manager dbmanger;

	public static DB_Message instance;

	/**
	 * Created on the first call and reused afterwards; later calls ignore their context.
	 */
	public static DB_Message getInstance(Context context) {
		if (instance == null) {
			instance = new DB_Message(context);
		}
		return instance;
	}

	public DB_Message(Context context) {
		dbmanger = new DataBase_Manager(context, 1);
	}

	/*1 保存消息*/
	public void save(Linkman pn) {
		// Writes num1 to num11 only; the other columns are left out of the insert.
		SQLiteDatabase sq = dbmanger.getWritableDatabase();
		sq.execSQL("insert into data1(num1,num2,num3,num4,num5,num6,num7,num8,num9,num10,num11) values(?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { pn.getnum1(), pn.getnum2(), pn.getnum3(), pn.getnum4(), pn.getnum5(), pn.getnum6(),
						pn.getnum7(), pn.getnum8(), pn.getnum9(), pn.getnum10(), pn.getnum11() });
	}

	/*2 查询是否有重复消息*/
	public List<Linkman> getdataisrepeat(String mesid, String ledt, String opid, String look, String content) {
		// Matches on question id, row kind, token, read flag and message text together; a
		// non-empty list means the same message is already stored.
		return query("select * from data1 where num1 = ? and num8 = ? and num11 = ? and num7 = ? and num5 = ?",
				new String[] { mesid, ledt, opid, look, content });
	}

	/*3 一个问题的消息*/
	public List<Linkman> getdata(String mesid, String usertocken) {
		return query("select * from data1 where num1 = ? and num11 = ? order by id", new String[] { mesid, usertocken });
	}

	/*未读消息数*/
	public int getnoreanum(String mesid, String usertocken) {
		return count("select count(*) from data1 where num1 = ? and num11 = ? and num7 = '0'", new String[] { mesid, usertocken });
	}

	public int getnoreanum(String usertocken) {
		return count("select count(*) from data1 where num11 = ? and num7 = '0'", new String[] { usertocken });
	}

	/*4 标记已读*/
	public void upDate(String mesid, String usertocken) {
		SQLiteDatabase db = dbmanger.getWritableDatabase();
		// Sets the read flag to '1' on all of the question's rows, so getnoreanum for it then
		// returns 0.
		db.execSQL("update data1 set num7 = '1' where num1 = ? and num11 = ?", new String[] { mesid, usertocken });
	}

	private List<Linkman> query(String sql, String[] args) {
		List<Linkman> pn = new ArrayList<Linkman>();
		Cursor cursor = dbmanger.getWritableDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			// Column 0 becomes the id and columns 1 to 16 become num1 to num16, so this relies on
			// the table's column order.
			pn.add(new Linkman(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
					cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
					cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12),
					cursor.getString(13), cursor.getString(14), cursor.getString(15), cursor.getString(16),
					cursor.getString(0)));
		}
		cursor.close();
		return pn;
	}

	private int count(String sql, String[] args) {
		Cursor cursor = dbmanger.getWritableDatabase().rawQuery(sql, args);
		// An empty cursor counts as 0.
		int num = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		return num;
	}
}
