/*
 * First step of registration: the user enters a phone number, requests an SMS code, then submits
 * the code. On success the phone number is passed on to RegisterPwdActivity. Requesting a code
 * starts a 60-second countdown shown on the send label itself. The label text also acts as the
 * state: a request is only sent while it reads "发送验证码". runable_HB drives the countdown by
 * reposting itself every second through mHandler and sending message 1 to redraw the number.
 * mHandler resets the label at zero, and onDestroy removes pending posts.
 */
package com.briritix.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.SmsVo;
import com.briritix.util.StringUtil;
import com.briritix.util.ToastHelper;
import com.briritix.yysapp.R;

public class RegaAccountActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regaaccount);

		findView();
        onclick();
	}

	private TextView datarelay;
	private EditText regacc_phone,regacc_getVerEt;
	private LinearLayout leftbt,right_evabt;
	/**
	 * paramsCheck fills phone and phoneAuth and the validation task reads them, so paramsCheck
	 * must run first.
	 */
	private String phone,phoneAuth;
	private void findView() {
		datarelay = (TextView) findViewById(R.id.datarelay);
		regacc_phone = (EditText) findViewById(R.id.regacc_phone);
		regacc_getVerEt = (EditText) findViewById(R.id.regacc_getVerEt);
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		right_evabt = (LinearLayout) findViewById(R.id.right_evabt);

		
	}
	private void onclick() {
		datarelay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Checks run in order: empty input first, then length. The only format rule is
				// exactly 11 characters.
				if(regacc_phone.getText().toString().equals("")){
					Toast.makeText(RegaAccountActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				}else{
					if(regacc_phone.getText().toString().length() != 11){
						Toast.makeText(RegaAccountActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					}else{
						// While the countdown shows a number the label text differs, so taps
						// during the 60 seconds send nothing.
						if(datarelay.getText().toString().equals("发送验证码")){
					try {
						new WinAsyncTask<Object, Integer, SmsVo>() {

							@Override
							protected SmsVo doInBackgroundTask(
									Object... params) throws Exception {
								// Runs off the UI thread and reads the EditText at that moment,
								// not a value captured at tap time.
								return ApiService.getHttpService().getcode(regacc_phone.getText().toString());
							}
							
							@Override
							protected void onPostExecuted(SmsVo result) {
								// A null result shows no message. A non-zero code shows the
								// server's info text.
								if(result != null && result.getCode().intValue()==0){
									datarelay.setText("60");
									datarelay.setTextColor(getResources().getColor(R.color.about));
									dnum = 60;
									// post runs runable_HB at once, so dnum goes from 60 to 59
									// immediately and message 1 replaces the "60" label with 59.
									mHandler.post(runable_HB);
									Toast.makeText(RegaAccountActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
								}else if(result != null && result.getCode().intValue()!=0){
									Toast.makeText(RegaAccountActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();
								}
							}
						}.execute();
					} catch (Exception e) {
					}
								}
				}
			}
			}
		});
	regacc_phone.addTextChangedListener(textWatcher);
	regacc_getVerEt.addTextChangedListener(textWatcher);	
	
	leftbt.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();	
		}
	});
	
	right_evabt.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(paramsCheck()){
					try {
						new WinAsyncTask<Object, Integer, SmsVo>() {
							
							
							// Empty override of WinAsyncTask's cancelProgressDlg hook, so nothing
							// runs at that point for this request.
							@Override
							protected void cancelProgressDlg() {
							}

							@Override
							protected SmsVo doInBackgroundTask(
									Object... params) throws Exception {
								return ApiService.getHttpService().validateCode(phone, phoneAuth);
							}
							@Override
							protected void onPostExecuted(SmsVo result) {
								// On code 0 the verified phone goes on as the "mobile" extra and
								// this screen finishes, so Back does not return to it.
								if(result!=null&&result.getCode().intValue()==0){
									Bundle bundle = new Bundle();
									bundle.putString("mobile", phone);
									Intent mIntent = new Intent(RegaAccountActivity.this, RegisterPwdActivity.class);
									mIntent.putExtras(bundle);
									startActivity(mIntent);
									finish();
								}else if(result!=null){
									Toast.makeText(RegaAccountActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();
								}
							}
						}.execute();
					} catch (Exception e) {
					}
			}
				
		}
	});
	
	
}
/**
 * Seconds left in the countdown. runable_HB decrements it and mHandler displays and resets it.
 */
private int dnum = 60;
private Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Trace at the end: with dnum at 1, run decrements it to 0, reposts and sends 1. The
		// handler shows 0, then resets dnum to 60 and the label to "发送验证码". The next run
		// decrements dnum to 59, sees that label and stops reposting.
		switch (msg.what) {
		case 1:
			
			datarelay.setText(dnum + "");
			if (dnum == 0) {
				dnum = 60;
				datarelay.setText("发送验证码");
				datarelay.setTextColor(getResources().getColor(R.color.about));
			}
			break;

		default:
			break;
		}
	}
};
Runnable runable_HB = new Runnable() {
	public void run() {
		try {
			dnum--;
			if (dnum >= 0) {
				if (!datarelay.getText().toString().equals("发送验证码")) {
					// Reposting before sending the message keeps one tick per second. The loop
					// stops once dnum drops below zero or the label is back to "发送验证码".
					mHandler.postDelayed(runable_HB, 1000);
					mHandler.sendEmptyMessage(1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
};

private TextWatcher textWatcher = new TextWatcher() {

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// No action follows when both fields are non-empty; the watcher's other callbacks are
		// empty too.
		if (StringUtil.isNotNull(regacc_phone.getText().toString())&& StringUtil.isNotNull(regacc_getVerEt.getText().toString())) {
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override //s:文字改变后的所有文字
	public void afterTextChanged(Editable s) {
	}
};
	/**
	 * Reads both fields into phone and phoneAuth and returns true only when both are non-empty,
	 * showing a toast for the first missing one. Unlike the send-code path, it does not check the
	 * length.
	 */
	private boolean paramsCheck() {
		boolean flag = false;
		phone = regacc_phone.getText().toString();
		phoneAuth = regacc_getVerEt.getText().toString();
		if (StringUtil.isNull(phone)) {
			ToastHelper.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		} else if (StringUtil.isNull(phoneAuth)) {
			ToastHelper.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
	/**
	 *点击空白位置 隐藏软键盘
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity hides the keyboard from both inputs, then the
		// default touch handling runs.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(regacc_phone.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(regacc_getVerEt.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public void onResume() {
	    super.onResume();
	    // Umeng session tracking, paired with MobclickAgent.onPause below, so each visible period
	    // is recorded.
	    MobclickAgent.onResume(this);
	}
	 @SuppressLint("NewApi")
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending countdown posts so runable_HB stops updating the label after the
		// activity is destroyed.
		mHandler.removeCallbacks(runable_HB);
	}
}
