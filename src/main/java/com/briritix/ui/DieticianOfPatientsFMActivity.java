/*
 * Lists questions in one of two modes held in the type field. Mode "1" loads them from local
 * storage through Talk_Master, and mode "2" fetches a history list from the server on a background
 * task. The two tab buttons post a message to mHandler, which switches type and reloads.
 * is_onclick blocks further tab taps until a load finishes. Tapping a row opens
 * AnswerPatientsActivity in mode 1 or AnswerPatientsHistoryActivity in mode 2, passing the row's
 * id, tag and title.
 */
package com.briritix.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.briritix.adapter.DieticianOfPatientsOfAdapter;
import com.briritix.apiservice.ApiService;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.Config;
import com.briritix.bean.PushObjectVo;
import com.briritix.bean.QuestionHistoryListVo;
import com.briritix.bean.RequestQusetionTitleVo;
import com.briritix.datamaster.Chat_Mes;
import com.briritix.datamaster.Talk_Master;
import com.briritix.util.User;
import com.briritix.yysapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 营养师问诊列表
 */
public class DieticianOfPatientsFMActivity extends BaseActivity implements
		View.OnClickListener {
	ListView mListView;
	/**
	 * Each load replaces this field rather than filling it in place. The click handler and the
	 * adapter both read it, so positions refer to the list from the latest successful load.
	 */
	private List<QuestionHistoryListVo.QuestionHistory> questionHistoryList = new ArrayList<QuestionHistoryListVo.QuestionHistory>();
	private DieticianOfPatientsOfAdapter adapter;
	private BaseAdapter adapterdata;
	/**
	 * Selects the mode: "1" for the local list, "2" for the server history. initdata acts only in
	 * mode "1".
	 */
	private String type = "1";
	private LinearLayout noask,leftbt;
	private TextView noasktext;
	private RelativeLayout now_ask, history_ask;
	private TextView now_ask_text, history_ask_text;
	/**
	 * Cleared on a tab tap and set again when the load ends, so a second tap during a fetch is
	 * ignored. In mode 2 it is reset even when the fetch fails.
	 */
	private boolean is_onclick=true;
	private PopupWindow changePop;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dietician_patients);
		findView();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.task.recevie");
		registerReceiver(mBroadcastReceiver, mFilter);
		//点击会话条目
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(type.equals("1")){//正在问诊
				// Marks the question's messages read, then reloads the list. The get(position)
				// calls below therefore read the reloaded list at the same position.
				Chat_Mes.updatanoread(DieticianOfPatientsFMActivity.this, questionHistoryList.get(
						position).getQuestionId(),User.readTocken());
				initdata();
				Intent mIntent = new Intent(DieticianOfPatientsFMActivity.this,
						AnswerPatientsActivity.class);
				mIntent.putExtra("qid",	questionHistoryList.get(position).getQuestionId());
				mIntent.putExtra("tag",	questionHistoryList.get(position).getQuestionTag());
				mIntent.putExtra("title",questionHistoryList.get(position).getTitle());
				mIntent.putExtra("isopen", questionHistoryList.get(position)
						.getIsOpened() ? "1" : "0");
				mIntent.putExtra("taskstate",questionHistoryList.get(
						position).gettalkstate());
				startActivity(mIntent);
				}else if(type.equals("2")){//历史咨询列表
					//点击获取qid 进入聊天记录
					String qid=questionHistoryList.get(position).getQuestionId();
					Intent mIntent = new Intent(DieticianOfPatientsFMActivity.this,	AnswerPatientsHistoryActivity.class);
					mIntent.putExtra("qid", qid);
					mIntent.putExtra("tag", questionHistoryList.get(
							position).getQuestionTag());
					mIntent.putExtra("title", questionHistoryList.get(position)
							.getTitle());
					// In history mode the open flag comes from getOpenId: an id of 7 maps to "1"
					// and -1 maps to "0". Mode 1 uses getIsOpened instead.
					mIntent.putExtra("isopen", questionHistoryList.get(position)
							.getOpenId() != -1 ? "1" : "0");
					startActivity(mIntent);
				}
			}
		});

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销广播
		unregisterReceiver(mBroadcastReceiver);
	}
	private void findView() {
		mListView = (ListView) findViewById(R.id.die_patients_lvShowItem);
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		noask = (LinearLayout) findViewById(R.id.noask);
		noasktext = (TextView) findViewById(R.id.noasktext);
		now_ask = (RelativeLayout) findViewById(R.id.now_ask);
		history_ask = (RelativeLayout) findViewById(R.id.history_ask);
		now_ask_text = (TextView) findViewById(R.id.now_ask_text);
		history_ask_text = (TextView) findViewById(R.id.history_ask_text);
		now_ask.setOnClickListener(this);
		history_ask.setOnClickListener(this);
		
	}


	private void initdata() {
	//从本地加载正在问诊列表
		
		if (type.equals("1")) {
			// clear() empties the old list object, which the current adapter still holds, before
			// the field is pointed at the newly returned list.
			questionHistoryList.clear();
			questionHistoryList = Talk_Master.getquestion(DieticianOfPatientsFMActivity.this,type, User.readTocken());
			// An empty result shows the noask view, and any other size hides it.
			if(questionHistoryList.size()==0){
				noask.setVisibility(View.VISIBLE);
			}else{
				noask.setVisibility(View.GONE);
			}
			adapter = new DieticianOfPatientsOfAdapter(
					DieticianOfPatientsFMActivity.this, questionHistoryList,
					type);
			mListView.setAdapter(adapter);
			// Re-enables tab taps. The mode 1 load runs on the main thread, so this happens before
			// the handler returns.
			is_onclick=true;
		} 

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.now_ask:
			if(is_onclick){
				is_onclick=false;
				// The tab colors change right away, while the reload waits until mHandler handles
				// the message.
				mHandler.sendEmptyMessage(1);
				history_ask.setBackgroundColor(getResources().getColor(R.color.transparen));
				history_ask_text.setTextColor(getResources().getColor(R.color.white));
				now_ask.setBackgroundColor(getResources().getColor(R.color.white));
				now_ask_text.setTextColor(getResources().getColor(R.color.about));
			}
			break;
		case R.id.history_ask:
			// 切换至历史咨询列表
			if(is_onclick){
				is_onclick=false;
				mHandler.sendEmptyMessage(2);
				now_ask.setBackgroundColor(getResources().getColor(R.color.transparen));
				now_ask_text.setTextColor(getResources().getColor(R.color.white));
				history_ask.setBackgroundColor(getResources().getColor(R.color.white));
				history_ask_text.setTextColor(getResources().getColor(R.color.about));
			}
			break;

		}
	}
	@Override
	public void onResume() {
		super.onResume();
	initdata();
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	//handler接受消息
private Handler mHandler=new Handler(){
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// type is set before loading because initdata and the adapter both read it.
			type="1";
			initdata();
			break;

		case 2:
			type="2";
			// The mode switches to "2" before the fetch. From then on, onResume and broadcasts no
			// longer reload mode 1 data, even if the fetch fails.
			new AsyncTask<Object, Integer, QuestionHistoryListVo>() {
				@Override
				protected QuestionHistoryListVo doInBackground(Object... params) {
					QuestionHistoryListVo result = null;
					try {
						// Any exception leaves result null, which onPostExecute treats as a
						// network failure.
						result = ApiService.getHttpService().asklisthis(
								new RequestQusetionTitleVo(1, 100));
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}

				@Override
				protected void onPostExecute(QuestionHistoryListVo result) {
					// On failure a toast is shown, and the list and adapter from the previous load
					// are kept.
					if (result == null) {
						Toast.makeText(DieticianOfPatientsFMActivity.this,"网络链接异常", Toast.LENGTH_SHORT).show();
					} else {
							questionHistoryList = result
									.getQuestionHistoryList();
						if(questionHistoryList.size()==0){
							noask.setVisibility(View.VISIBLE);
						}else{
							noask.setVisibility(View.GONE);
						}
						adapter = new DieticianOfPatientsOfAdapter(
								DieticianOfPatientsFMActivity.this, questionHistoryList,
								type);
						mListView.setAdapter(adapter);
					}
					is_onclick=true;
				}
			}.execute();	
			break;
		}
	}
};
private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.task.recevie")) {
			Gson gson=new Gson();
			PushObjectVo push=gson.fromJson(Config.receive, PushObjectVo.class);
			int type=push.getType();
			push.getBody();
			switch (type) {
			// Only push type 1 reloads, and initdata does nothing unless mode "1" is active.
			case 1:
				initdata();
				break;

			default:
				break;
			}
		}
	}
};
}
