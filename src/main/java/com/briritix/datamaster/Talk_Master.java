/*
 * Keeps the conversation list in DB_Talk. QuestionHistory objects are written once per question id
 * and token, and num7 carries a status of 0 to 3 that the update methods change. getquestion reads
 * back one status and attaches unread counts from DB_Message.
 */
package com.briritix.datamaster;

import android.content.Context;

import com.briritix.bean.Linkman;
import com.briritix.bean.QuestionHistoryListVo;
import com.briritix.bean.QuestionHistoryListVo.QuestionHistory;
import com.briritix.db.DB_Message;
import com.briritix.db.DB_Talk;
import com.briritix.util.User;

import java.util.ArrayList;
import java.util.List;

public class Talk_Master {

	public static void save_chat_mes(Context ctx, QuestionHistory ques,String usertocken){
		// The insert happens only when no row has this question id and token, so saving the same
		// question again leaves the first row as it is.
		if(getisrepeat_chat_mes(ctx, ques.getQuestionId(), usertocken)==0){
			// A null isOpened is stored as "0", since Boolean.TRUE.equals is false for null.
			DB_Talk.getInstance(ctx).save(new Linkman(ques.getQuestionId(), ques.getQuestionTag(), ques.getTitle(), 
					Boolean.TRUE.equals(ques.getIsOpened())?"1":"0",""+ques.getEvaluateType(), ques.getQuestionTime(), ques.gettalkstate(),ques.getOpenedUserId(), ques.getOpenedUserName(),usertocken,ques.getConsulter()));	
		}
	}
	
	
	/*2 查询是否有重复字段*/
	
	public static int getisrepeat_chat_mes(Context ctx,String mesid,String usertocken) {
		return DB_Talk.getInstance(ctx).getdataisrepeat(mesid,usertocken).size();
	}
	
	
	
	/*3 获取聊天信息*/
	public static List<QuestionHistory>getquestion(Context ctx,String chat_state,String usertocken){
		List<QuestionHistory> list = new ArrayList<QuestionHistory>();
		List<Linkman> liststr=DB_Talk.getInstance(ctx).getdata(chat_state, usertocken);
		for(int i=0;i<liststr.size();i++){
			Linkman lin= liststr.get(i);
			QuestionHistory questionHistory=new QuestionHistoryListVo.QuestionHistory();
			questionHistory.setQuestionId(lin.getnum1());
			questionHistory.setTitle(lin.getnum3());
			questionHistory.setQuestionTag(lin.getnum2());
			// The field reads mirror the argument order in save_chat_mes, for example num4 is the
			// opened flag and num8 the opened user id; Integer.valueOf on num8 or num5 throws
			// NumberFormatException on non-numeric text.
			questionHistory.setIsOpened(lin.getnum4().equals("1"));
			questionHistory.setOpenId(Integer.valueOf(lin.getnum8()));
			
			questionHistory.setnoreadnum(Chat_Mes.noreadnum(ctx,lin.getnum1(),usertocken)+"");
			questionHistory.setEvaluateType(Integer.valueOf(lin.getnum5()));
			questionHistory.setQuestionTime(lin.getnum6());
			questionHistory.setConsulter(lin.getnum11());
			questionHistory.settalkstate(lin.getnum7());
			// When User.getTimeMsgSixhour returns an empty string for the question time, the row
			// is deleted instead of listed, using the token from User.readTocken().
			if(!User.getTimeMsgSixhour(lin.getnum6()).equals("")){
				list.add(questionHistory);
			}else{
				deletone(ctx, questionHistory.getQuestionId(),User.readTocken());
			}
			
		}
	
		return list;
		
	}

	/*未读消息*/
	public static int noreadnum(Context ctx,String mes,String usertocken){
		return DB_Message.getInstance(ctx).getnoreanum(mes,usertocken);
		}
		
	
	
	/*4 更新状态为1*/
	public static void updatenow(Context ctx,String mes,String usertocken){
	     
		DB_Talk.getInstance(ctx).upDatenow(mes,usertocken);
	}
	/*4 更新状态为2*/
	public static void updatehistory(Context ctx,String mes,String usertocken){
	     
		DB_Talk.getInstance(ctx).upDatehistory(mes,usertocken);
	}
	
	/*4 更新状态为3*/
	public static void updateno(Context ctx,String mes,String usertocken){
		DB_Talk.getInstance(ctx).upDateno(mes,usertocken);
	}
	/*	 删除数据	*/

    public static void deletone(Context ctx,String mes,String usertocken){
		
		DB_Talk.getInstance(ctx).deletedata(mes, usertocken);
	}

	
    /*	 删除状态为0的数据	*/

    public static void deletoneother(Context ctx,String usertocken){
		
		// Removes all status-0 rows of this token in one statement; rows set to 1, 2 or 3 are
		// kept.
		DB_Talk.getInstance(ctx).deletedataother(usertocken);
	}
}
