/*
 * Static wrappers over DB_Model for reply templates tied to a user token. An edit is a delete by
 * id followed by a save, and the template list is built from SharedPreferences rather than read
 * from DB_Model.
 */
package com.briritix.datamaster;

import android.content.Context;
import android.content.SharedPreferences;

import com.briritix.bean.Linkman;
import com.briritix.bean.TemplateVo;
import com.briritix.db.DB_Model;

import java.util.ArrayList;
import java.util.List;

public class DB_Model_Master {
	public static void save_onemodel(Context ctx,String title,String conmtent,String usertocken){
		DB_Model.getInstance(ctx).save(new Linkman(title, conmtent,usertocken));
	}

	public static int getisrepeat(Context ctx,String title,String conmtent,String usertocken){
		return DB_Model.getInstance(ctx).getdataisrepeat(title, conmtent,usertocken);
	}

	
	public static List<TemplateVo> getallmodel(Context ctx,String usertocken){
		SharedPreferences usersp=ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		List<TemplateVo> modellist=new ArrayList<TemplateVo>();
		// The single fixed template is built from "company" and "realname" in the "userinfo"
		// preferences; a missing key becomes an empty string, so the text is still formed.
		TemplateVo modle1=new TemplateVo("固定模板","您好！我是"+usersp.getString("company","")+"营养科医生"+usersp.getString("realname", "")+"，很高兴能为您提供帮助！");
		modellist.add(modle1);
		
		
		return modellist;
	}
	
	
	/*修改*/
	public static void updatamodel(Context ctx,String oldtitle,String oldcontent,String usertocken,String id){
		// An edit deletes the row by id and then inserts the new title and content, rather than
		// updating the row in place.
		DB_Model.getInstance(ctx).deletetimermsm(id, usertocken);
		save_onemodel(ctx, oldtitle, oldcontent,usertocken);
	}	
	
	
	/*删除模板*/
	public static void delmodel(Context ctx,String id,String usertocken){
		DB_Model.getInstance(ctx).deletetimermsm(id,usertocken);
	}
}
