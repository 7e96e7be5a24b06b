/*
 * Searches employer names by province, city and typed text through getCompany, and shows the
 * matches in a list. onCreate picks the location source from the "type" extra, and getdata runs a
 * first query before any text has been read. Each search button press sends a new query, and init
 * rebuilds the adapter on each result. Tapping a row stores that name in Config.employerStr and on
 * both auth objects, then sends a broadcast unless type is "2". The write button instead opens
 * WriteEmployerActivity.
 */
package com.briritix.ui.recourt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.briritix.adapter.SelectEmployerAdapter;
import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.bean.Config;
import com.briritix.bean.WorkUnitVo;
import com.briritix.yysapp.R;

import java.util.ArrayList;
import java.util.List;

public class SelectEmployerActivity extends Activity implements View.OnClickListener {

	private LinearLayout leftbt, select;
	private EditText employerTv;
	private ListView selectAnswer;
	private RelativeLayout writeBtn;
	private Context context;
	private List<String> mData = new ArrayList<String>();
	private SelectEmployerAdapter mAdapter;
	private String employerInput;
	private WorkUnitVo workunit = new WorkUnitVo();
	/**
	 * Replaced in onCreate by the intent's "type" extra.
	 */
	private String type = "";
	String province = "";
	String city = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selemployer);
		context = this;
		type = getIntent().getStringExtra("type");
		// Types "1" and "3" read the location from mydieticanAuthVo, type "2" from dieticanAuthVo.
		// Any other value leaves province and city empty.
		if (type.equals("1")) {
			province = Config.mydieticanAuthVo.getLocation();
			city = Config.mydieticanAuthVo.getCity();
		} else if (type.equals("2")) {
			province = Config.dieticanAuthVo.getLocation();
			city = Config.dieticanAuthVo.getCity();
		} else if (type.equals("3")) {
			province = Config.mydieticanAuthVo.getLocation();
			city = Config.mydieticanAuthVo.getCity();
		}
		System.out.println("type____:" + type + "---" + province);
		findView();
		onclick();
		getdata();
	}

	private void findView() {
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		employerTv = (EditText) findViewById(R.id.employerTv);
		select = (LinearLayout) findViewById(R.id.select);
		selectAnswer = (ListView) findViewById(R.id.selectAnswer);
		writeBtn = (RelativeLayout) findViewById(R.id.writeBtn);
	}

	/**
	 * Builds a fresh adapter on each call over the current mData, not updating the old adapter.
	 */
	private void init() {
		mAdapter = new SelectEmployerAdapter(context, mData);
		selectAnswer.setAdapter(mAdapter);
	}

	private void getdata() {
		workunit = new WorkUnitVo();
		workunit.setProvince(province);
		workunit.setCity(city);
		// employerInput has not been assigned yet here, so the first query carries a null unit
		// name.
		workunit.setWorkUnitName(employerInput);
		new WinAsyncTask<Object, Integer, List<String>>() {
			@Override
			protected List<String> doInBackgroundTask(Object... arg0)
					throws Exception {
				return ApiService.getHttpService().getCompany(workunit);
			}

			@Override
			protected void onPostExecuted(List<String> result) {
				// A null result shows the network error toast and leaves the list as it was. An
				// empty result shows the no-results toast but still installs an empty list.
				if (result != null) {
					mData = result;
					if (result.size() == 0) {
						Toast.makeText(SelectEmployerActivity.this, "搜索无结果！",
								Toast.LENGTH_SHORT).show();
					}
					init();
				} else {
					Toast.makeText(SelectEmployerActivity.this, "网络链接异常",
							Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}

	private void onclick() {
		select.setOnClickListener(this);
		leftbt.setOnClickListener(this);
		writeBtn.setOnClickListener(this);
		selectAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is valid for mData only because init() built the adapter from this
				// same list.
				Config.employerStr = mData.get(position);
				Config.dieticanAuthVo.setCompany(mData.get(position));
				Config.mydieticanAuthVo.setCompany(mData.get(position));
				if (!type.equals("2")) {
					// 通知单位已选择
					Intent intent = new Intent();
					// Broadcast with no extras; receivers read the chosen name from Config.
					intent.setAction("com.task.recevie.selcompany");
					sendBroadcast(intent);
				}
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			finish();
			break;
		case R.id.select:
			employerInput = employerTv.getText().toString();
			// Each search sends a workunit of its own, so a running request is left unchanged.
			workunit = new WorkUnitVo();
			workunit.setProvince(province);
			workunit.setCity(city);
			workunit.setWorkUnitName(employerInput);
			new WinAsyncTask<Object, Integer, List<String>>() {
				@Override
				protected List<String> doInBackgroundTask(Object... arg0)
						throws Exception {
					return ApiService.getHttpService().getCompany(workunit);
				}

				@Override
				protected void onPostExecuted(List<String> result) {
					// Unlike the first query, a null result here is silent and the previous list
					// stays on screen.
					if (result != null && result.size() <= 0) {
						Toast.makeText(SelectEmployerActivity.this, "搜索无结果！",
								Toast.LENGTH_SHORT).show();
					}
					if (result != null) {
						mData = result;
						init();
					}
				}
			}.execute();
			break;
		case R.id.writeBtn:
			Intent intent = new Intent(SelectEmployerActivity.this,
					WriteEmployerActivity.class);
			startActivity(intent);
			// This screen closes once the manual entry screen is started.
			finish();
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs for touches that no child view consumes, and hides the keyboard opened for
		// employerTv.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(employerTv.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
}
