/*
 * Loads the user's introduction text from the server into an edit field on start, and on the
 * finish button sends the edited text back. Both requests run in AsyncTasks: the call happens in
 * doInBackground, where any exception turns into a null result, and onPostExecute shows a
 * network-error toast on null. The back button closes without saving.
 */
package com.briritix.ui.my;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briritix.apiservice.ApiService;
import com.briritix.bean.SmsVo;
import com.briritix.yysapp.R;

public class IntroduceActivity extends Activity {

	private EditText introduce;
	private LinearLayout leftbt, rightbt;
	private String introduceS;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		findView();
		init();
		onclick();
	}

	/**
	 * findview
	 * 
	 */
	private void findView() {
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		rightbt = (LinearLayout) findViewById(R.id.rightbt);
		introduce = (EditText) findViewById(R.id.introduce);
	}

	/**
	 * init data
	 * 
	 */
	private void init() {
		// Runs once per onCreate; on failure the field keeps whatever the layout gave it, and a
		// later save sends that text.
		new AsyncTask<Object, Integer, SmsVo>() {
			@Override
			protected SmsVo doInBackground(Object... params) {
				SmsVo result = null;
				try {
					result = ApiService.getHttpService().getIntroduce();

				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(SmsVo result) {
				super.onPostExecute(result);
				if (result == null) {
					Toast.makeText(IntroduceActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();

				} else {
					introduce.setText(result.getInfo());
				}
			}
		}.execute();
	}

	/**
	 * on click events
	 * 
	 */
	private void onclick() {
		// 点击返回
		leftbt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 点击完成
		rightbt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is read on the UI thread before the task starts, so the background
				// thread uses the introduceS field rather than touching the view.
				introduceS = introduce.getText().toString();
				new AsyncTask<Object, Integer, SmsVo>() {
					@Override
					protected SmsVo doInBackground(Object... params) {
						SmsVo result = null;
						try {
							// The request is judged by its SmsVo: null means the call threw, and a
							// code other than 0 means the server refused.
							result = ApiService.getHttpService().setIntroduce(introduceS);

						} catch (Exception e) {
							e.printStackTrace();
						}
						return result;
					}

					@Override
					protected void onPostExecute(SmsVo result) {
						super.onPostExecute(result);
						// A failed or refused save keeps the screen and its text.
						if (result == null || result.getCode() != 0) {
							Toast.makeText(IntroduceActivity.this, result == null ? "网络链接异常" : result.getInfo(), Toast.LENGTH_SHORT).show();
							return;
						}
						Toast.makeText(IntroduceActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
						finish();
					}
				}.execute();
			}
		});
	}

}
