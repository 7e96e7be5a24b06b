/*
 * Lists system messages fetched from the server and opens a tapped message in ReadWebInfo, passing
 * its title and content as "title" and "urlString". The fetch runs in an AsyncTask started from
 * onCreate; its result replaces questionHistoryList, which both the adapter and the click listener
 * use, so row positions map straight onto it. An empty result shows the noask panel. MobclickAgent
 * calls in onResume and onPause report the screen's sessions for analytics.
 */
package com.briritix.ui.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.briritix.adapter.MyNoticAdapter;
import com.briritix.apiservice.ApiService;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.SystemMessageVo;
import com.briritix.yysapp.R;

import java.util.ArrayList;
import java.util.List;

public class MyNotice extends BaseActivity implements OnClickListener {
	private MyNoticAdapter adapter;
	/**
	 * Starts empty; replaced wholesale by the fetched list rather than filled in.
	 */
	private List<SystemMessageVo> questionHistoryList = new ArrayList<SystemMessageVo>();
	private LinearLayout leftbt;
	ListView mListView;
	private LinearLayout noask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mynotice);
		findView();
		initdata();

	}

	/**
	 * find view
	 * 
	 */
	private void findView() {
		mListView = (ListView) findViewById(R.id.die_patients_lvShowItem);
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		noask = (LinearLayout) findViewById(R.id.noask);
		leftbt.setOnClickListener(this);

		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent aty = new Intent(MyNotice.this, ReadWebInfo.class);
				aty.putExtra("title", questionHistoryList.get(position).getTitle());
				// The message content is sent as "urlString", which ReadWebInfo appends to
				// ApiService.serverUrl to build the page address.
				aty.putExtra("urlString", questionHistoryList.get(position).getContent());
				startActivity(aty);
			}
		});
	}

	/**
	 * init data
	 * 
	 */
	private void initdata() {
		questionHistoryList.clear();
		new AsyncTask<Object, Integer, List<SystemMessageVo>>() {
			@Override
			protected List<SystemMessageVo> doInBackground(Object... params) {
				List<SystemMessageVo> result = null;
				try {
					result = ApiService.getHttpService().getSystemMessage();

				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(List<SystemMessageVo> result) {
				super.onPostExecute(result);
				// A null result means the request threw; no adapter is set, so the list stays
				// empty and noask keeps its layout visibility.
				if (result == null) {
					System.out.println("result___:" + result);

					Toast.makeText(MyNotice.this, "网络链接异常", Toast.LENGTH_SHORT).show();

				} else {
					questionHistoryList = result;
					if (questionHistoryList.size() == 0) {
						noask.setVisibility(View.VISIBLE);

					} else {
						noask.setVisibility(View.GONE);

					}
					// A fresh adapter is built on the new list, since the field now points at a
					// different list object than before.
					adapter = new MyNoticAdapter(MyNotice.this,
							questionHistoryList);
					mListView.setAdapter(adapter);

				}
			}
		}.execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			finish();
			break;

		default:
			break;
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
