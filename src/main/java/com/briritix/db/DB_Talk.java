/*
 * Data access for table data3, the conversation list. Each row holds sixteen text columns, num1 to
 * num16, plus an auto id. Every query filters on num10 as the user token, with num1 as the
 * question id and num7 as the status. A single lazily built instance holds a DataBase_Manager,
 * whose getWritableDatabase opens or creates the shared database on each call.
 */
package com.briritix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.briritix.bean.Linkman;

import java.util.ArrayList;
import java.util.List;

public class DB_Talk {

	private DataBase_Manager dbmanger;

	public static DB_Talk instance;

	/**
	 * The first caller's context is kept; later contexts are ignored while the instance exists.
	 */
	public static DB_Talk getInstance(Context context) {
		if (instance == null) {
			instance = new DB_Talk(context);
		}
		return instance;
	}
	
	public DB_Talk(Context context) {
		dbmanger = new DataBase_Manager(context, 1);
	}

	/*1 保存用户数据*/
	
	public void save(Linkman pn) {

		SQLiteDatabase sq = dbmanger.getWritableDatabase();

		// id is left out so that SQLite assigns it as the INTEGER PRIMARY KEY; the sixteen
		// placeholders bind num1 to num16 in order.
		sq.execSQL("insert into data3(num1,num2,num3,num4,num5,num6,num7,num8,num9,num10,num11,num12,num13,num14,num15,num16) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { pn.getnum1(), pn.getnum2(), pn.getnum3(),
						pn.getnum4(), pn.getnum5(), pn.getnum6(), pn.getnum7(), pn.getnum8(),pn.getnum9(), pn.getnum10(),
						pn.getnum11(), pn.getnum12(), pn.getnum13(), pn.getnum14(), pn.getnum15(), pn.getnum16(),});
		
	}
	
	
	/*2 查询是否有重复字段*/
	
	public List<Linkman> getdataisrepeat(String mesid,String usertocken) {

		List<Linkman> pn = new ArrayList<Linkman>();
		try{
		 SQLiteDatabase db = dbmanger.getWritableDatabase();
		 Cursor cursor = db.rawQuery(
				 "select * from data3 where num1 = ? and num10 = ?", new String[] {mesid,usertocken});
		 while (cursor.moveToNext()) {
			 // select * returns id at index 0 and num1 to num16 at indexes 1 to 16, so the row's
			 // values are passed first and the id last.
			 pn.add(new Linkman(cursor.getString(1), cursor.getString(2),
		   		 cursor.getString(3), cursor.getString(4),cursor.getString(5), 
		   		 cursor.getString(6), cursor.getString(7), cursor.getString(8), 
		   		 cursor.getString(9),cursor.getString(10),cursor.getString(11), 
		   		 cursor.getString(12), cursor.getString(13),cursor.getString(14), 
		   		 cursor.getString(15), cursor.getString(16),cursor.getString(0)));
		 }
		 cursor.close();
        return pn;
		}catch(Exception e){
		return pn;
		}
		
		
	}
	
	
	/*3 根据状态查询数据*/
	
	public List<Linkman> getdata(String mesid,String usertocken) {

		List<Linkman> pn = new ArrayList<Linkman>();
		try{
		 SQLiteDatabase db = dbmanger.getWritableDatabase();
		 Cursor cursor = db.rawQuery(
				 "select * from data3 where num7 = ? and num10 = ?", new String[] {mesid,usertocken});
		 while (cursor.moveToNext()) {
			  pn.add(new Linkman(cursor.getString(1), cursor.getString(2),
				   		 cursor.getString(3), cursor.getString(4),cursor.getString(5), 
				   		 cursor.getString(6), cursor.getString(7), cursor.getString(8), 
				   		 cursor.getString(9),cursor.getString(10),cursor.getString(11), 
				   		 cursor.getString(12), cursor.getString(13),cursor.getString(14), 
				   		 cursor.getString(15), cursor.getString(16),cursor.getString(0)));
		 }
			 cursor.close();
	        return pn;
			}catch(Exception e){
			return pn;
		}
	}


	 
	/*4 更新状态字段 num7*/
	
	public  void upDatenow(String str,String usertocken) {
		   SQLiteDatabase db = dbmanger.getWritableDatabase();
		   // num7 has TEXT affinity from varchar, so the literal 1 is stored as '1' and still
		   // matches the string "1" passed to getdata.
		   db.execSQL("update data3 set num7 = 1  where num1 = ? and num10 = ?",new String[] {str,usertocken});
		}
	public  void upDatehistory(String str,String usertocken) {
		   SQLiteDatabase db = dbmanger.getWritableDatabase();
		   db.execSQL("update data3 set num7 = 2  where num1 = ? and num10 = ?",new String[] {str,usertocken});
		}
	public  void upDateno(String str,String usertocken) {
		   SQLiteDatabase db = dbmanger.getWritableDatabase();
		   db.execSQL("update data3 set num7 = 3  where num1 = ? and num10 = ?",new String[] {str,usertocken});
		}
	
	
	/*	 删除数据	*/
	public void deletedata(String time,String usertocken){
		

		
		 SQLiteDatabase db = dbmanger.getWritableDatabase();
	    // Removes every row with this question id and token, duplicates included.
	    db.execSQL("delete from data3 where num1 = ? and num10 = ?",new String[] {time,usertocken});
		
	}
	/*	 删除状态为0的数据	*/
	public void deletedataother(String usertocken){
		

		
		 SQLiteDatabase db = dbmanger.getWritableDatabase();
	    db.execSQL("delete from data3 where  num10 = ? and num7 = ?",new String[] {usertocken,"0"});
		
	}
}
