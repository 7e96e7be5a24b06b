/*
 * Process-wide mutable state held in public static fields, which any class can read and overwrite
 * directly with no accessors or locking. It holds session values, the currently selected question,
 * string-keyed caches of bitmaps and drawables, an update level and download address, auth records
 * and profile strings. Every field starts non-null ("", -1, "-1", false, an empty map or a new
 * object), so reads before the first assignment get those defaults rather than null.
 */
package com.briritix.bean;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class Config {
	public static String Apik = "briritix.org_";
	public static String cliendid="";
	public static String receive="";
	/**
	 * Boxed Integer starting at -1; comparing it with == against another Integer compares
	 * references, so use equals or unbox.
	 */
	public static Integer auth=-1;
	public static String qid="";
	public static String qtag="";
	public static String qtitle="";
	/**
	 * Defaults to the text "-1", while auth defaults to the number -1; compare each with a value
	 * of its own type.
	 */
	public static String qopenuid="-1";
	public static String qopenuname="";
	/**
	 * Plain HashMaps are not thread-safe, so writes from more than one thread need outside
	 * locking.
	 */
	public static Map<String,String> is_eve=new HashMap<String, String>();
	public static boolean isget=true;
	public static boolean isin=false;
	public static boolean issendpic = true;
	/**
	 * Bitmaps put here stay reachable for as long as the map holds them, so entries must be
	 * removed to free their memory.
	 */
	public static Map<String, Bitmap> imagemap =new HashMap<String,Bitmap>();
    public static DieticanDetailVo dieticanDetailVo = new DieticanDetailVo();
	public static QuestionHistoryListVo.QuestionHistory qhistory = new QuestionHistoryListVo.QuestionHistory();
    public static Map<String, Drawable> userimg = new HashMap<String, Drawable>();
    public static Map<String, Drawable> drawable=new HashMap<String,Drawable>();
    public static int updatelever=0;
    public static String Down_url=""; //升级下载地址
    /**
     * Two separate instances, so changing one never affects the other.
     */
    public static DieticanAuthVo dieticanAuthVo=new DieticanAuthVo();   
    public static DieticanAuthVo mydieticanAuthVo=new DieticanAuthVo();
    
    //  个人信息
    public static String employerStr="";// 单位
    public static String jobtitle="";// 职称名字
    
    public static  String realName= "";// 真实姓名
    public static  String sex= "";// 性别
    public static  String location= "";// 地点
    public static  String city= "";// 地点
    public static  String clinicalExperience= "";// 年限
    public static  String d_imageurl= ""; //头像地址
    
	public static boolean myUi=false;
	public static boolean media_sound=false;
}
