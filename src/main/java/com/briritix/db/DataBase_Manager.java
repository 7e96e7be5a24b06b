/*
 * SQLiteOpenHelper for the shared database used by the DB_ classes. The constructors fix the file
 * name and version, and onCreate builds the tables mes and data1 to data6 the first time the file
 * is created. Every table has an INTEGER PRIMARY KEY id and varchar(200) text columns that the DB_
 * classes address by name.
 */
package com.briritix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBase_Manager extends SQLiteOpenHelper {
	/**
	 * The version is always this constant; the ver argument of both constructors is not passed on.
	 */
	private static final int VERSION = 1;
	/**
	 * Every instance of this helper opens the same database file, so DB_Talk and any other user of
	 * it share these tables.
	 */
	private static final String NAME = "wincomehealth";// 数据库名称

    
	// 用户基本的表
	private String askrecord = "CREATE TABLE IF NOT EXISTS "
			+ "mes"
			+ "(id INTEGER PRIMARY KEY," + "useid varchar(200)," +"usename varchar(200),"
			+"phone varchar(200),"
			+"key varchar(200)," + "content varchar(200),"+"" +
			    "num2 varchar(200)," + "num3 varchar(200)," + "num4 varchar(200)," +""+
			    "num5 varchar(200)," + "num6 varchar(200)," + "num7 varchar(200),"+
			    "num8 varchar(200)," + "num9 varchar(200)," + "num10 varchar(200),"+
			    "num11 varchar(200)," + "num12 varchar(200))";
	/**
	 * A generic table of sixteen varchar columns; data2 to data6 repeat the same layout under
	 * other names.
	 */
	private String data1= "CREATE TABLE IF NOT EXISTS "
			+ "data1"
			+ "(id INTEGER PRIMARY KEY," + "num1 varchar(200)," + "num2 varchar(200),"
			+ "num3 varchar(200)," + "num4 varchar(200)," +"num5 varchar(200)," 
		    + "num6 varchar(200)," + "num7 varchar(200)," + "num8 varchar(200),"
		    + "num9 varchar(200)," + "num10 varchar(200)," + "num11 varchar(200),"
		    + "num12 varchar(200)," + "num13 varchar(200)," + "num14 varchar(200),"
		    + "num15 varchar(200)," + "num16 varchar(200))";
	
	private String data2= "CREATE TABLE IF NOT EXISTS "
			+ "data2"
			+ "(id INTEGER PRIMARY KEY," + "num1 varchar(200)," + "num2 varchar(200),"
			+ "num3 varchar(200)," + "num4 varchar(200)," +"num5 varchar(200)," 
		    + "num6 varchar(200)," + "num7 varchar(200)," + "num8 varchar(200),"
		    + "num9 varchar(200)," + "num10 varchar(200)," + "num11 varchar(200),"
		    + "num12 varchar(200)," + "num13 varchar(200)," + "num14 varchar(200),"
		    + "num15 varchar(200)," + "num16 varchar(200))";
	// 会话列表表
	private String data3= "CREATE TABLE IF NOT EXISTS "
			+ "data3"
			+ "(id INTEGER PRIMARY KEY," + "num1 varchar(200)," + "num2 varchar(200),"
			+ "num3 varchar(200)," + "num4 varchar(200)," +"num5 varchar(200)," 
		    + "num6 varchar(200)," + "num7 varchar(200)," + "num8 varchar(200),"
		    + "num9 varchar(200)," + "num10 varchar(200)," + "num11 varchar(200),"
		    + "num12 varchar(200)," + "num13 varchar(200)," + "num14 varchar(200),"
		    + "num15 varchar(200)," + "num16 varchar(200))";
	
	private String data4= "CREATE TABLE IF NOT EXISTS "
			+ "data4"
			+ "(id INTEGER PRIMARY KEY," + "num1 varchar(200)," + "num2 varchar(200),"
			+ "num3 varchar(200)," + "num4 varchar(200)," +"num5 varchar(200)," 
		    + "num6 varchar(200)," + "num7 varchar(200)," + "num8 varchar(200),"
		    + "num9 varchar(200)," + "num10 varchar(200)," + "num11 varchar(200),"
		    + "num12 varchar(200)," + "num13 varchar(200)," + "num14 varchar(200),"
		    + "num15 varchar(200)," + "num16 varchar(200))";

	private String data5= "CREATE TABLE IF NOT EXISTS "
			+ "data5"
			+ "(id INTEGER PRIMARY KEY," + "num1 varchar(200)," + "num2 varchar(200),"
			+ "num3 varchar(200)," + "num4 varchar(200)," +"num5 varchar(200)," 
		    + "num6 varchar(200)," + "num7 varchar(200)," + "num8 varchar(200),"
		    + "num9 varchar(200)," + "num10 varchar(200)," + "num11 varchar(200),"
		    + "num12 varchar(200)," + "num13 varchar(200)," + "num14 varchar(200),"
		    + "num15 varchar(200)," + "num16 varchar(200))";
	

	private String data6= "CREATE TABLE IF NOT EXISTS "
			+ "data6"
			+ "(id INTEGER PRIMARY KEY," + "num1 varchar(200)," + "num2 varchar(200),"
			+ "num3 varchar(200)," + "num4 varchar(200)," +"num5 varchar(200)," 
		    + "num6 varchar(200)," + "num7 varchar(200)," + "num8 varchar(200),"
		    + "num9 varchar(200)," + "num10 varchar(200)," + "num11 varchar(200),"
		    + "num12 varchar(200)," + "num13 varchar(200)," + "num14 varchar(200),"
		    + "num15 varchar(200)," + "num16 varchar(200))";

	private String data7= "CREATE TABLE IF NOT EXISTS "
			+ "data7"
			+ "(id INTEGER PRIMARY KEY," + "num1 varchar(200)," + "num2 varchar(200),"
			+ "num3 varchar(200)," + "num4 vvarchar(200)," +"num5 varchar(200)," 
		    + "num6 varchar(200)," + "num7 varchar(200)," + "num8 varchar(200),"
		    + "num9 varchar(200)," + "num10 varchar(200)," + "num11 varchar(200),"
		    + "num12 varchar(200)," + "num13 varchar(200)," + "num14 varchar(200),"
		    + "num15 varchar(200)," + "num16 varchar(200))";


	/**
	 * The context goes to SQLiteOpenHelper, which creates or opens the file lazily on the first
	 * getWritableDatabase call rather than here.
	 */
	public DataBase_Manager(Context ctx, int ver) {
		super(ctx, NAME, null, VERSION);

	}

	/**
	 * The url argument, like ver, does not affect which database is opened.
	 */
	public DataBase_Manager(Context ctx, String url, int ver) {
		super(ctx, NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file does not exist yet, so editing these
		// statements does not change tables on a device that already has the file; that happens
		// only through onUpgrade with a higher VERSION.
		db.execSQL(askrecord);
		// IF NOT EXISTS makes each statement a no-op if the table is already there.
		db.execSQL(data1);
		db.execSQL(data2);
		// SQLite does not enforce varchar(200), so longer strings are stored in full.
		db.execSQL(data3);
		db.execSQL(data4);
		db.execSQL(data5);
		db.execSQL(data6);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
