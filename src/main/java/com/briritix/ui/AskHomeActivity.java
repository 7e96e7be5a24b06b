/*
 * Home panel that styles a single entry button from two question counts, kept in the static fields
 * num and numnow. initview reads both counts through Talk_Master with the stored user token. It
 * runs on every onResume and whenever a com.task.acceptrecevie broadcast arrives. The button opens
 * MyAnswer only while num is positive and numnow is below 2. The receiver is registered in
 * findView during onCreate and unregistered in onDestroy.
 */
package com.briritix.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.briritix.bean.Config;
import com.briritix.bean.PushObjectVo;
import com.briritix.datamaster.Talk_Master;
import com.briritix.util.User;
import com.briritix.yysapp.R;

public class AskHomeActivity extends Activity implements View.OnClickListener {
	// 我的问诊按钮
	LinearLayout die_myAdvOfImgBtn;
	private Context context;
	// 可接受的问诊
	public static TextView ast_text;
	public static TextView ast_text_right;
	public static TextView text1;
	public static TextView text2;
	public static TextView text3;
	public static int num = 0;
	public static int numnow=0;
    private int first=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dietician_new);
		findView();
	}

	private void findView() {
		// 我的问诊按钮
		die_myAdvOfImgBtn = (LinearLayout) findViewById(R.id.die_myAdvOfImgBtn);
		ast_text = (TextView) findViewById(R.id.ast_text);
		ast_text_right = (TextView) findViewById(R.id.ast_text_right);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		die_myAdvOfImgBtn.setOnClickListener(this);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.task.acceptrecevie");
		registerReceiver(mBroadcastReceiver, mFilter);
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销广播
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.die_myAdvOfImgBtn:
			// Both conditions must hold. For example, num 3 with numnow 2 makes the click do
			// nothing.
			if(num>0&&numnow<2){
			Intent intent = new Intent(AskHomeActivity.this, MyAnswer.class);
			startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	 private void initview(){
		 num=Talk_Master.getquestion(this, "0", User.readTocken()).size();
		 numnow=Talk_Master.getquestion(this, "1", User.readTocken()).size();
		 // When numnow is 0 the second line is cleared and text2 and text3 are hidden. Otherwise
		 // text1 to text3 show the numnow count between two fixed phrases.
		 if(numnow==0){
			if(num>0)
			 {die_myAdvOfImgBtn.setBackgroundResource(R.drawable.directhome_whitebg);
			 ast_text.setText("接受咨询");
			  ast_text.setTextColor(getResources().getColor(R.color.alahgreen));
			  ast_text_right.setVisibility(View.VISIBLE);
			  text1.setText("");
			  text2.setVisibility(View.GONE);
			  text3.setVisibility(View.GONE);
			  }else{
			  die_myAdvOfImgBtn.setBackgroundResource(R.drawable.directmyask_bluebg);
			  ast_text.setText("等待咨询");
			  ast_text.setTextColor(getResources().getColor(R.color.white));
			  ast_text_right.setVisibility(View.GONE);
			  text1.setText(""); 
			 	text2.setVisibility(View.GONE);
			  text3.setVisibility(View.GONE);
			 }
		 }else{
		 if(num>0){
		 die_myAdvOfImgBtn.setBackgroundResource(R.drawable.directhome_whitebg);
		  ast_text.setText("接受咨询");
		  ast_text.setTextColor(getResources().getColor(R.color.alahgreen));
		  ast_text_right.setVisibility(View.VISIBLE);
		 }else{
		 die_myAdvOfImgBtn.setBackgroundResource(R.drawable.directmyask_bluebg);
		  ast_text.setText("等待咨询");
		  ast_text.setTextColor(getResources().getColor(R.color.white));
		  ast_text_right.setVisibility(View.GONE);
		 }
		// Checked after the num branch, so it overrides that branch. For example, numnow 2 with
		// num 5 still ends with the blue background and the limit text.
		if(numnow==2){
		 die_myAdvOfImgBtn.setBackgroundResource(R.drawable.directmyask_bluebg);
		  ast_text.setText("已达到咨询上限");
		  ast_text.setTextColor(getResources().getColor(R.color.white));
		  ast_text_right.setVisibility(View.GONE);
		 }
		 
		 text1.setText("有");
		 text2.setText(numnow+"");
		  text2.setTextColor(getResources().getColor(R.color.dierct_home));
		 text3.setText("人正在咨询中");
		 text2.setVisibility(View.VISIBLE);
		  text3.setVisibility(View.VISIBLE);
		 }
	 }
	 @Override
		public void onResume() {
			super.onResume();
			initview();
			MobclickAgent.onResume(this);
		}
		
		
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.task.acceptrecevie")) {
				
				// Config.receive holds the pushed JSON, and an empty value skips parsing.
				if(!Config.receive.equals("")){
				Gson gson=new Gson();
				PushObjectVo push=gson.fromJson(Config.receive, PushObjectVo.class);
				int type=push.getType();
					String token=push.getToken();
					// Pushes for another token are ignored. Of the pushes for this token, only
					// type 2 refreshes the panel.
					if(token.equals(User.readTocken())){
						switch (type) {
						case 2:
							initview();
						break;
					
						default:
							break;
						}
					}
			}
			}
		}
	};
}
