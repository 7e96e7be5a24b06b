/*
 * Lets a user whose stored account name is 11 characters long request a wallet-password reset
 * code. After a code is sent, the screen counts down 60 seconds before it allows another request.
 * The user then submits the typed code, and on success SetWalletPsw opens with type "3". Both
 * server calls run in WinAsyncTask subclasses whose onPostExecuted updates the UI. The label text
 * doubles as state: the send tap only fires while it equals the idle string, and runable_HB keeps
 * ticking only while it differs from it.
 */
package com.briritix.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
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

public class ForgetPswActivity extends BaseActivity {

	private LinearLayout leftbt;
	private RelativeLayout right_evabt;
	private EditText regacc_getVerEt;
	private TextView datarelay;
	private SharedPreferences user;
	private String phone;
	private int dnum = 60;
	public static String auth = "";
	/**
	 * Set when the send request starts and cleared in its onPostExecuted, so extra taps during a
	 * request in flight start no second request.
	 */
	private boolean issend = false;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Shows the current count. At 0 the label is replaced by the idle text, which also
				// stops runable_HB on its next run.
				datarelay.setText(dnum + "");
				if (dnum == 0) {
					dnum = 60;
					datarelay.setText("发送验证码");
					datarelay.setTextColor(getResources()
							.getColor(R.color.about));
				}
				break;

			}
		}

	};

	/**
	 * Each run decrements first, then reschedules itself and posts message 1 only while dnum is
	 * non-negative and the label is not the idle text. Trace: posted at 60, the first run shows
	 * 59. The run that reaches 0 still schedules one more run, and the handler resets dnum to 60
	 * and restores the idle label. That last run drops dnum to 59 and stops because the label now
	 * matches.
	 */
	Runnable runable_HB = new Runnable() {
		@Override
		public void run() {
			try {
				dnum--;
				if (dnum >= 0
						&& !datarelay.getText().toString()
								.equals("发送验证码")) {
					mHandler.postDelayed(runable_HB, 1000);
					mHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetwalletpsw);
		findView();
		onclick();
	}

	private void findView() {
		datarelay = (TextView) findViewById(R.id.datarelay);
		regacc_getVerEt = (EditText) findViewById(R.id.regacc_getVerEt);
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		right_evabt = (RelativeLayout) findViewById(R.id.withdraw_bg);
		// Read once from the "name" key of the "userinfo" preferences. A missing key yields "",
		// whose length of 0 keeps the send tap inert.
		user = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		phone = user.getString("name", "");

	}

	private void onclick() {
		datarelay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three must hold: an 11-character stored phone, no countdown running (the
				// label shows the idle text), and no request in flight.
				if (phone.length() == 11
						&& datarelay.getText().toString()
								.equals("发送验证码") && !issend) {
					issend = true;
					try {
						new WinAsyncTask<Object, Integer, SmsVo>() {

							@Override
							protected SmsVo doInBackgroundTask(Object... params)
									throws Exception {
								SmsVo smsvo = ApiService
										.getHttpService()
										.findwalletPsw();
								return smsvo;
							}

							@Override
							protected void onPostExecuted(SmsVo result) {
								// Cleared for every outcome, including a null result, which shows
								// no message at all.
								issend = false;
								if (result != null
										&& result.getCode() == 0) {
									// The label must stop matching the idle text before runable_HB
									// is posted, or its first run would end the countdown at once.
									// dnum is reset because a finished countdown leaves it at 59.
									datarelay.setText("60");
									datarelay.setTextColor(getResources()
											.getColor(R.color.about));
									dnum = 60;
									mHandler.post(runable_HB);
									Toast.makeText(ForgetPswActivity.this,
											"发送验证码成功", Toast.LENGTH_SHORT).show();
								} else if (result != null
										&& result.getCode() != 0) {
									Toast.makeText(ForgetPswActivity.this,
											result.getInfo(), Toast.LENGTH_SHORT)
											.show();
								}
							}

						}.execute();
					} catch (Exception e) {

					}
				}
			}
		});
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
				// paramsCheck must run first because it stores the typed code in phoneAuth, which
				// the background call reads.
				if (paramsCheck()) {
					try {
						new WinAsyncTask<Object, Integer, SmsVo>() {

							@Override
							protected SmsVo doInBackgroundTask(Object... params)
									throws Exception {
								SmsVo smsvo = ApiService.getHttpService()
										.yeswalletPsw(phoneAuth);
								return smsvo;
							}

							// Replaces the task's cancelProgressDlg hook with an empty body, so
							// the base class's version does not run for this request.
							@Override
							protected void cancelProgressDlg() {

							}

							@Override
							protected void onPostExecuted(SmsVo result) {
								if (result != null && result.getCode() == 0) {
									Intent it = new Intent(
											ForgetPswActivity.this,
											SetWalletPsw.class);
									it.putExtra("type", "3");
									startActivity(it);
									finish();
								} else if (result != null) {
									Toast.makeText(ForgetPswActivity.this,
											result.getInfo(), Toast.LENGTH_SHORT).show();
								}
							}
						}.execute();
					} catch (Exception e) {

					}
				}
			}
		});
	}

	private String phoneAuth;

	/**
	 * Returns false and shows a prompt when StringUtil.isNull reports the field empty, otherwise
	 * true.
	 */
	private boolean paramsCheck() {
		boolean checkstate = false;
		phoneAuth = regacc_getVerEt.getText().toString();
		if (StringUtil.isNull(phoneAuth)) {
			ToastHelper.makeText(ForgetPswActivity.this, "请输入验证码", Toast.LENGTH_SHORT)
					.show();
		} else {
			checkstate = true;
		}
		return checkstate;

	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			StringUtil.isNotNull(regacc_getVerEt.getText().toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Activity.onTouchEvent only receives touches that no view consumed, so tapping empty screen
	 * space hides the soft keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(regacc_getVerEt.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
