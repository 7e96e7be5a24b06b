/*
 * Static helpers that store chat messages in DB_Message and read them back as MessageVo lists,
 * plus unread counts and read-marking, all keyed by a question id and a user token. Every call
 * goes through DB_Message.getInstance(ctx), so all of them share one store.
 */
package com.briritix.datamaster;

import android.content.Context;

import com.briritix.bean.Config;
import com.briritix.bean.Linkman;
import com.briritix.bean.MessageVo;
import com.briritix.db.DB_Message;

import java.util.ArrayList;
import java.util.List;

public class Chat_Mes {
	/*1 保存用户数据 首次插入新的数据*/
	public static void save_chat_mes(Context ctx, MessageVo linkman,String usertocken) {	
			// Only message types 0 to 4 are stored; any other type falls to default and is dropped
			// without an error.
			switch (linkman.getMessageType()) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				DB_Message.getInstance(ctx).save(new Linkman(linkman.getQuestionId(), "1003300","direid",linkman.getDate(), 
						linkman.getMessage(), 
						linkman.getMessageType()+"", 
						linkman.getisread(), linkman.getisleft(), 
						linkman.getDieticanImg(), linkman.getUserImg(),usertocken));
				break;
			default:
				break;
			}
	}
	
	public static int getisrepeat_chat_mes(Context ctx,String mesid,String ledt,String opid,String look,String content) {

		return DB_Message.getInstance(ctx).getdataisrepeat(mesid, ledt, opid, look,content).size();
	}
	
	public static void doreceivedata(Context ctx, String receive) {

	}
	
	
	/*3 获取消息*/
	public static List<MessageVo>getquestion(Context ctx,String mesid,String usertocken){
		List<MessageVo> list = new ArrayList<MessageVo>();
		List<Linkman> liststr=DB_Message.getInstance(ctx).getdata(mesid,usertocken);
		for(int i=0;i<liststr.size();i++){
			// Integer.valueOf on num6 throws NumberFormatException if the stored type is not
			// numeric, so one bad row aborts the whole list.
			MessageVo messageVo=new MessageVo(liststr.get(i).getnum1(), 
		liststr.get(i).getnum5(), Integer.valueOf(liststr.get(i).getnum6()),
		liststr.get(i).getnum4(), 
		liststr.get(i).getnum8(), liststr.get(i).getnum10(),Config.d_imageurl);
			list.add(messageVo);
		}
	
		return list;
		
	}

	/*未读消息*/
	public static int noreadnum(Context ctx,String mes,String usertocken){
	   return DB_Message.getInstance(ctx).getnoreanum(mes,usertocken);
	}
	
	/**
	 * Unlike the three-argument overload, this counts unread messages across all questions of the
	 * token.
	 */
	public static int noreadnum(Context ctx,String usertocken){
		return DB_Message.getInstance(ctx).getnoreanum(usertocken);
	}
	
	
	
	/*4 更新未读消息*/
	public static void updatanoread(Context ctx,String mes,String usertocken){
		DB_Message.getInstance(ctx).upDate(mes,usertocken);
	}
	
	
	
}
