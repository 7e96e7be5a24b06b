/*
 * Lists the user's asked questions, fetched from the server and turned into the row type
 * MyAnswerAdapter shows. initdata runs the fetch in an AsyncTask, converts each RequestQuestionVo
 * into a QuestionHistory, switches the empty-state view and rebuilds the adapter. It runs at
 * creation and again on two broadcasts. "com.task.delrecevie" reloads at once, while
 * "com.task.acceptrecevie" schedules runable_HB three seconds later; that posts message 1 to
 * mHandler, which reloads on the UI thread. Both receivers are registered in findView and
 * unregistered in onDestroy, where any pending runnable is also removed.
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
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.briritix.adapter.MyAnswerAdapter;
import com.briritix.apiservice.ApiService;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.QuestionHistoryListVo;
import com.briritix.bean.RequestQuestionVo;
import com.briritix.datamaster.Talk_Master;
import com.briritix.util.User;
import com.briritix.yysapp.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 我的提问页面
 * */
public class MyAnswer extends BaseActivity implements View.OnClickListener {

	ListView mListView;
	/**
	 * The same list object is reused across reloads: it is cleared and refilled, then handed to
	 * each new adapter.
	 */
	private List<QuestionHistoryListVo.QuestionHistory> questionHistoryList;
	private MyAnswerAdapter adapter;
	private LinearLayout leftbt;
	private LinearLayout noask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dietician_myask);

		questionHistoryList = new ArrayList<QuestionHistoryListVo.QuestionHistory>();
		findView();
		initdata();
	}

	private void findView() {
		mListView = (ListView) findViewById(R.id.die_patients_lvShowItem);
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		noask = (LinearLayout) findViewById(R.id.noask);
		leftbt.setOnClickListener(this);
		IntentFilter mFilter = new IntentFilter();// 添加一个intent-filter
		mFilter.addAction("com.task.acceptrecevie");
		// This registration pairs with the unregisterReceiver calls in onDestroy, and both
		// receivers must stay matched.
		registerReceiver(mBroadcastReceiver, mFilter);// 将receiver和filter绑定
		
		IntentFilter mFilter1 = new IntentFilter();// 添加一个intent-filter
		mFilter1.addAction("com.task.delrecevie");
		registerReceiver(delrecevie, mFilter1);// 将receiver和filter绑定
	}

	private void initdata() {
		// The list is cleared before the request starts, and onPostExecute clears it again before
		// refilling.
		questionHistoryList.clear();
		new AsyncTask<Object, Integer, List<RequestQuestionVo>>() {
			// 耗时的方法
			@Override
			protected List<RequestQuestionVo> doInBackground(Object... args) {
				try {
					// Any exception is logged and yields null, which onPostExecute reports with
					// the network-error toast.
					return ApiService.getHttpService().getPushAskList();

				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			// 该方法运行在UI线程当中,并且运行在UI线程当中 可以对UI空间进行设置
			@Override
			protected void onPostExecute(List<RequestQuestionVo> result) {
				if (result != null) {
					questionHistoryList.clear();
					for (int i = 0; i < result.size(); i++) {
						RequestQuestionVo re = result.get(i);
						QuestionHistoryListVo.QuestionHistory que = new QuestionHistoryListVo.QuestionHistory();
						que.setQuestionId(re.getQuestionId());
						que.setQuestionTag(re.getQuestionTag());
						que.setTitle(re.getTitle());
						// An open id of -1 marks the question as not opened, and any other value
						// counts as opened. The raw id is also kept as a string in openedUserId.
						que.setIsOpened(re.getOpenId() == -1 ? false : true);
						// Every row gets evaluateType 0 and talkstate "0", whatever the server
						// sent.
						que.setEvaluateType(0);
						que.setQuestionTime(re.getQuestionTime());
						que.setConsulter(re.getConsulter());
						que.settalkstate(0+"");
						que.setOpenedUserId(re.getOpenId() + "");
						questionHistoryList.add(que);
					}
					
					// An empty reply shows the noask view and calls Talk_Master.deletoneother with
					// the stored token.
					if(questionHistoryList.size() == 0){
						noask.setVisibility(View.VISIBLE);
						Talk_Master.deletoneother(MyAnswer.this, User.readTocken());
					}else{
						noask.setVisibility(View.GONE);
					}
					adapter = new MyAnswerAdapter(MyAnswer.this,
							questionHistoryList);
					
					mListView.setAdapter(adapter);
					// Scrolls back to the row offset held in index and top, both of which start at
					// 0.
					mListView.setSelectionFromTop(index, top);

				} else {
					System.out.println("result___:" + result);
					Toast.makeText(MyAnswer.this, "网络链接异常", Toast.LENGTH_SHORT)
							.show();
				}

			}

		}.execute();
	}
	private BroadcastReceiver delrecevie = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.task.delrecevie")) {
				initdata();
			}
			
		}
	};
	// 修改接单广播
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.task.acceptrecevie")) {
				// Each accept broadcast queues its own delayed run, so two broadcasts within 3000
				// ms lead to two reloads.
				mHandler.postDelayed(runable_HB, 3000);
			}
		}
	};
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Message 1 is the only one handled, and it triggers a full reload.
			case 1:
				initdata();
				break;

			default:
				break;
			}
		}
	};

	Runnable runable_HB = new Runnable() {
		@Override
		public void run() {
			try {
				mHandler.sendEmptyMessage(1);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any reload still waiting from an accept broadcast, so none runs after the activity
		// is destroyed.
		mHandler.removeCallbacks(runable_HB);
		unregisterReceiver(mBroadcastReceiver);
		unregisterReceiver(delrecevie);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			this.finish();
			break;
		default:
			break;
		}
	}

	/** 记录Item索引和定位信息 */
	private int index = 0;
	private int top = 0;

	class mContactListViewScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Records the first visible position and the top offset of its view (0 when no child
			// exists), the values setSelectionFromTop uses after a reload.
			index = mListView.getFirstVisiblePosition();
			View v = mListView.getChildAt(0);
			top = (v == null) ? 0 : v.getTop();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the MobclickAgent.onPause call below for session analytics.
		MobclickAgent.onResume(MyAnswer.this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(MyAnswer.this);
	}
}
