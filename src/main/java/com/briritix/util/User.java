/*
 * Groups static helpers for relative-time labels, device and network details, MD5 hex digests,
 * small token files and a double-click guard. The time labels rest on getTime, which parses
 * fixed-position yyyy-MM-dd HH:mm fields and returns a millisecond difference. They also use
 * gettime, whose date and year prefixes decide the same-day and same-year cases. The token and cid
 * pairs each write and read one fixed file, so a read sees only what the matching write stored
 * last. isFastDoubleClick keeps its state in the shared lastClickTime field.
 */
package com.briritix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.briritix.baseui.DieticanApplication;
import com.briritix.bean.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

public class User {
	/**
	 * Holds the time of the last click that isFastDoubleClick accepted; it starts at 0, so the
	 * first call never counts as a double click.
	 */
	private static long lastClickTime; 
	/**
	 * 获取时间
	 * @return
	 */
	
	public static String gettime() {
		// 获取当前时间
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		// Callers rely on fixed positions in this output: characters 0-10 are the date and
		// characters 0-4 are the year.
		String t2 = dateFormat.format(date);
		return t2;
	}
	
	  /**
	   * Formats sendDate by the gap oldtime minus sendDate taken from getTime. Within a minute it
	   * gives an empty string, and within an hour, or within a day on today's date, it gives HH:mm
	   * from characters 11-16. Up to a week, or within the current year, it gives MM-dd HH:mm, and
	   * older dates are returned whole. Example: a gap of 7200000 on a different day falls to the
	   * under-two-days branch and yields characters 5-16.
	   */
	  public static String getTimeMsgOneMinute(String oldtime,String sendDate){
			String tt="";
			// An empty sendDate is returned as an empty string without parsing; a null would throw
			// here.
			if (!sendDate.equals("")){
				long d = getTime(oldtime,sendDate);
				if(d<=60000){

				}else if(d<3600000){
					tt=sendDate.substring(11, 16);

				}else if(d<86400000&&sendDate.substring(0, 10).equals(gettime().substring(0, 10))){
					tt=sendDate.substring(11, 16);
				}else if(d<172800000){
					tt=sendDate.substring(5, 16);
				}else if(d<604800000){
					tt=sendDate.substring(5, 16);
				}else if(sendDate.substring(0, 4).equals(gettime().substring(0, 4))){ //显示日期
					tt=sendDate.substring(5, 16);
				}else{
					tt=sendDate;
				}	
			}
			return tt;
		}	  
	  

	/**
	 * Uses the same buckets as getTimeMsgOneMinute but measures against now and turns the gap into
	 * words. Example: a gap of 150000 ms gives 150000/60000 = 2 minutes ago, and 18000000 ms on
	 * today's date gives 5 hours ago.
	 */
	public static String getTimeMsg(String sendDate){
		String tt="";
		if (!sendDate.equals("")){
			long d = getTime("0",sendDate);
			if(d<=60000){//判断小于一分钟 
				tt="刚刚";
			}else if(d<3600000){
				int t = (int) (d/60000);
				tt=t+"分钟前";
			}else if(d<86400000&&sendDate.substring(0, 10).equals(gettime().substring(0, 10))){
				int t = (int) (d/3600000);
				tt=t+"小时前";
			}else if(d<172800000){
				tt="昨天";
			}else if(d<604800000){
				int t = (int) (d/86400000);
				tt=t+"天前";
			}else if(sendDate.substring(0, 4).equals(gettime().substring(0, 4))){ //显示日期
				// Dates within the current year but older than a week show only MM-dd.
				tt=sendDate.substring(5, 10);
			}else{
				tt=sendDate;
			}	
		}
		return tt;
	}
	/**
	 * Gives an hour count only for messages sent less than two hours ago on today's date, and an
	 * empty string otherwise. Because the gap is under 7200000, the count is 0 or 1; for example
	 * 5400000 / 3600000 = 1.
	 */
	public static String getTimeMsgSixhour(String sendDate){
		String tt="";
		if (!sendDate.equals(""))
			if(sendDate.length()==16||sendDate.length()==19){//只显示两小时之内的消息发送时间，否则为空（消息发送时间格式yyyy-MM-dd HH:mm:ss,有秒部分）
				String old="0";
				// getTime reads only up to the minutes, so the seconds are dropped before
				// comparing.
				if(sendDate.length()==19){//去掉秒部分
					old=sendDate.substring(0, 16);
				}else{
					old=sendDate;
				}	
				long d = getTime("0",old);
				
				System.out.println("----1:"+d);
				if(d<7200000&&sendDate.substring(0, 10).equals(gettime().substring(0, 10))){
					int t = (int) (d/3600000);
					tt=t+"小时前";
					System.out.println("----2:"+tt);
				}	
			}
		return tt;
	}	

	/**
	 * Returns starttime minus endtime in milliseconds, reading both from fixed positions as
	 * yyyy-MM-dd HH:mm; a starttime of "0" means now. Example: an endtime of 10:00 and a current
	 * time of 10:05 on the same day give 300000. A future endtime gives a negative result, and
	 * strings shorter than 16 characters throw.
	 */
	public static long getTime(String starttime,String endtime){
		long bTime=0;
		endtime = endtime.trim();
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		System.out.println("tiame1___:"+dateFormat.format(date));
		System.out.println("tiame2___:"+endtime);
		if(starttime.equals("0")){
			starttime=dateFormat.format(date);
		}
		 String t_year = starttime.substring(0, 4);
		 String t_month = starttime.substring(5, 7);
		 String t_today = starttime.substring(8, 10);
		 String t_hour = starttime.substring(11, 13);
		 String t_min = starttime.substring(14, 16);
			endtime= endtime.trim();
			// 比较日期
			 Calendar c = Calendar.getInstance();
		        c.setTimeInMillis(System.currentTimeMillis());
		        c.set(Calendar.YEAR, Integer.valueOf(endtime.substring(0, 4)).intValue());
		        c.set(Calendar.MONTH, Integer.valueOf(endtime.substring(5, 7)).intValue() - 1);
		        c.set(Calendar.DATE, Integer.valueOf(endtime.substring(8, 10)).intValue());
		        c.set(Calendar.HOUR_OF_DAY, Integer.valueOf(endtime.substring(11, 13)).intValue());
		        c.set(Calendar.MINUTE, Integer.valueOf(endtime.substring(14, 16)).intValue());
		        // Zeroing seconds and milliseconds on both calendars keeps the difference a whole
		        // number of minutes.
		        c.set(Calendar.SECOND, 0);
		        c.set(Calendar.MILLISECOND, 0);
			 Calendar c1 = Calendar.getInstance();
		        c1.setTimeInMillis(System.currentTimeMillis());
		        c1.set(Calendar.YEAR, Integer.valueOf(t_year).intValue());
		        c1.set(Calendar.MONTH, Integer.valueOf(t_month).intValue() - 1);
		        c1.set(Calendar.DATE, Integer.valueOf(t_today ).intValue());
		        c1.set(Calendar.HOUR_OF_DAY, Integer.valueOf(t_hour).intValue());
		        c1.set(Calendar.MINUTE, Integer.valueOf(t_min).intValue());
		        c1.set(Calendar.SECOND, 0);
		        c1.set(Calendar.MILLISECOND, 0);
		        bTime = c1.getTimeInMillis() - c.getTimeInMillis();
		return bTime;
	}
	
	
	/**
	 * 获取手机型号
	 * 
	 * @return
	 */
	public static String getPhoneInfo(Context context) {
		String phoneInfo = "";
		try {
			phoneInfo = "手机型号:" + Build.MODEL + ",SDK版本:" + Build.VERSION.SDK
					+ ",系统版本:" + Build.VERSION.RELEASE;
			phoneInfo = Build.MODEL;
		} catch (Exception e) {
		}

		return phoneInfo;
	}
	
	/**
	 * With Wi-Fi on, the address comes from the Wi-Fi connection; otherwise the first non-loopback
	 * interface address is used.
	 */
	public static String getIp(Context context) {
		String ip;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			ip = getLocalIpAddress();
		} else {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			int ipAdress = wifiInfo.getIpAddress();
			ip = intToIp(ipAdress);
		}
		return ip;
	}
	  
	  /**
	   * Wi-Fi reports the address with its first octet in the low byte, so bytes are read from low
	   * to high; for example, 0x0100A8C0 becomes 192.168.0.1.
	   */
	  private static String intToIp(int i) { 
	    return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." +  (i >> 24 & 0xFF);
	  }
	  
	  /**
	   * Returns the first non-loopback address of any interface, which may be IPv6, or null if
	   * there is none or the interfaces cannot be listed.
	   */
	  public static String getLocalIpAddress() {
	    String actualipAddress = null;
	    try {
	      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	        NetworkInterface intf = en.nextElement();
	        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
	            .hasMoreElements();) {
	          InetAddress inetAddress = enumIpAddr.nextElement();
	          if (!inetAddress.isLoopbackAddress()) {
	        	  actualipAddress = inetAddress.getHostAddress().toString();
	            return actualipAddress;
	          }
	        }
	      }
	    } catch (SocketException ex) {
	      Log.e("WifiPreference IpAddress", ex.toString());
	    }
	    return actualipAddress;
	  }
	  
	  /**
	   * Hashes Config.Apik followed by str, encoded as UTF-8, and returns 32 lowercase hex
	   * characters.
	   */
	  public static String getMD5Str(String str) { 
		  
		  MessageDigest messageDigest = null; 
		  String msg=Config.Apik + str;
		  try { 
			  messageDigest = MessageDigest.getInstance("MD5"); 
			   messageDigest.reset(); 
			   messageDigest.update(msg.getBytes("UTF-8")); 
		  } catch (NoSuchAlgorithmException e) { 
			   System.out.println("NoSuchAlgorithmException caught!"); 
			   System.exit(-1); 
			  } catch (UnsupportedEncodingException e) {
				  e.printStackTrace();
			}
		  
		   byte[] byteArray = messageDigest.digest(); 
		   
		   StringBuffer md5StrBuff = new StringBuffer(); 
		   
		   for (int i = 0; i < byteArray.length; i++) { 
		    // Bytes below 0x10 print as one hex digit, so a zero is prefixed to keep two
		    // characters per byte; for example, 0x0A becomes 0a.
		    if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) 
		     md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i])); 
		   else 
		     md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i])); 
		  } 
		 
		   return md5StrBuff.toString().toUpperCase().toLowerCase();
		 } 
	  
	  /**
	   * Returns 32 lowercase hex characters, or an empty string if MD5 is unavailable; unlike
	   * getMD5Str, it adds no prefix.
	   */
	  public static String MD5(String sourceStr) {   
	        MessageDigest md;   
	        try {   
	            md = MessageDigest.getInstance("MD5");   
	        } catch (Exception ex) {   
	            ex.printStackTrace();   
	            return "";   
	        }   
	        // 每个字符只取低8位
	        char[] chars = sourceStr.toCharArray();   
	        byte[] bytes = new byte[chars.length];   
	        for (int offset = 0; offset < chars.length; offset++) {   
	            bytes[offset] = (byte) chars[offset];   
	        }   
	        byte b[] = md.digest(bytes);   
	        StringBuffer buf = new StringBuffer("");   
	        for (int offset = 0; offset < b.length; offset++) {   
	            int i = b[offset] & 0xFF;   
	            if (i < 16)   
	                buf.append("0");   
	            buf.append(Integer.toHexString(i));   
	        }   
	        return buf.toString();
	    }   
	  

	/**
	 * Returns false for a null or empty name; otherwise it returns true only when the package
	 * manager finds the package, since a not-found lookup leaves info null.
	 */
	public static boolean isPkgInstalled(Context context,String packageName) {
	     if (packageName == null || "".equals(packageName))
	       return false;
	     ApplicationInfo info = null;
	     try {
	      info = context.getPackageManager().getApplicationInfo(packageName, 0);
	     } catch(PackageManager.NameNotFoundException e) {
	    
	     }
	     return info == null ? false : true;
	 }

	
	/**
	 * Overwrites corfirmD.txt in the app's internal files directory with the message in the
	 * platform charset, and readTocken reads that same file. Any failure is printed and swallowed.
	 */
	public static void writeTocken( String message ) {
		try {
			File file = new File(DieticanApplication.appContext.getFilesDir().getAbsolutePath() + "/corfirmWFile/");
			 if(!file.exists()){
			        file.mkdir();
			    }			
			String apkFile = DieticanApplication.appContext.getFilesDir().getAbsolutePath() + "/corfirmWFile/" + "corfirmD.txt";
			File ApkFile = new File( apkFile );
			FileOutputStream fos = new FileOutputStream( ApkFile );
			byte[] bytes = message.getBytes();
			fos.write( bytes );
			fos.close();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * Returns true for a call within 1500 ms of the last accepted one without updating
	  * lastClickTime, so a burst of taps is measured from its first tap. A negative gap, as after
	  * a clock change, counts as a new click.
	  */
	 public static boolean isFastDoubleClick(){  
	        long time = System.currentTimeMillis();   
	        long timeD = time - lastClickTime;   
	        if ( 0 <= timeD && timeD <= 1500) {   
	            return true;   
	        }   
	        lastClickTime = time;   
	        return false;   
	    }   
	
	
	/**
	 * Returns the file contents as a string, or null when the file is missing or unreadable,
	 * because the IOException is swallowed.
	 */
	public static String readTocken(){
		String str=null;
		try{
			String apkFile = DieticanApplication.appContext.getFilesDir().getAbsolutePath() + "/corfirmWFile/" + "corfirmD.txt";
			File file = new File(apkFile);
			FileInputStream inStream = new FileInputStream(file);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[5 * 1024]; // 用数据装
			int length = 0;
			while( (length = inStream.read(buffer)) !=-1){
				outStream.write(buffer, 0, length);
			}
			outStream.close();
			inStream.close();		
			str=new String(outStream.toString());
			}catch(IOException e){			
			}		
		return str;
	  }
	
	
	/**
	 * Works like writeTocken, but the file is corfirmDid.txt under external storage rather than
	 * the app's internal directory.
	 */
	public static void writeCid( String message ) {
		try {
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/corfirmWFile/");
			 if(!file.exists()){
			        file.mkdir();
			    }			
			String apkFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/corfirmWFile/" + "corfirmDid.txt";
			File ApkFile = new File( apkFile );
			FileOutputStream fos = new FileOutputStream( ApkFile );
			byte[] bytes = message.getBytes();
			fos.write( bytes );
			fos.close();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Reads back what writeCid stored, returning null if the file is absent.
	 */
	public static String readCid(){
		String str=null;
		try{
			String apkFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/corfirmWFile/" + "corfirmDid.txt";
			File file = new File(apkFile);
			FileInputStream inStream = new FileInputStream(file);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[5 * 1024]; // 用数据装
			int length = 0;
			while( (length = inStream.read(buffer)) !=-1){
				outStream.write(buffer, 0, length);
			}
			outStream.close();
			inStream.close();		
			str=new String(outStream.toString());
			}catch(IOException e){			
			}		
		return str;
	  }

	
}
