/*
 * Runs the first step of password recovery. The user enters an 11-character phone number, requests
 * an SMS code, types it and submits both for server validation. A successful send starts a
 * 60-second countdown: runable_HB decrements dnum once a second and has mHandler write the number
 * into the send label. That label doubles as state, because sending is allowed only while it reads
 * the original prompt. A validated code opens SetNewPwdActivity with the phone number.
 */
package com.briritix.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.bean.SmsVo;
import com.briritix.util.StringUtil;
import com.briritix.util.ToastHelper;
import com.briritix.yysapp.R;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener
{
	private LinearLayout leftbt, rightbt;
	private EditText phoneHint;
	private TextView veriCode;
	private String phone = "";
	/**
	 * Seconds left before another code can be requested; reset to 60 when a send succeeds and
	 * again when the count reaches zero.
	 */
	private int dnum = 60;
	private EditText codeHint;
	/**
	 * True while a send-code request is waiting for its reply; it blocks both a second send and
	 * submission until onPostExecuted clears it.
	 */
	private boolean issend = false;
	private String phoneAuth;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpwd);
		findView();
		onclick();
	}

	private void findView()
	{
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		rightbt = (LinearLayout) findViewById(R.id.rightbt);
		phoneHint = (EditText) findViewById(R.id.phoneHint);
		veriCode = (TextView) findViewById(R.id.veriCode);
		codeHint = (EditText) findViewById(R.id.codeHint);
	}

	private void onclick()
	{
		leftbt.setOnClickListener(this);
		rightbt.setOnClickListener(this);
		veriCode.setOnClickListener(this);
	}

	private TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			String newPwdStr = codeHint.getText().toString();
			if (StringUtil.isNotNull(newPwdStr))
			{

			}
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.leftbt:
				finish();
				break;
			case R.id.rightbt:
				phone = phoneHint.getText().toString();
				phoneAuth = codeHint.getText().toString();
				// Submission needs an 11-character phone and no pending send; otherwise the click
				// does nothing and shows no message.
				if (phone.length() == 11 && !issend)
				{
					if (paramsCheck())
					{
						try
						{
							new WinAsyncTask<Object, Integer, SmsVo>()
							{
								@Override
								protected SmsVo doInBackgroundTask(Object... params) throws Exception
								{
									return ApiService.getHttpService().validateFindPasswordCode(phone, phoneAuth);
								}

								@Override
								protected void onPostExecuted(SmsVo result)
								{
									// Code 0 means the server accepted the code; any other code
									// shows the server's info text, and a null result shows
									// nothing.
									if (result != null && result.getCode().intValue() == 0)
									{
										Intent intent = new Intent(ForgetPwdActivity.this, SetNewPwdActivity.class);
										// SetNewPwdActivity reads this extra and sends it along
										// with the new password.
										intent.putExtra("phone", phone);
										ForgetPwdActivity.this.startActivity(intent);
									}
									else if (result != null)
									{
										Toast.makeText(ForgetPwdActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								protected void cancelProgressDlg()
								{

								}
							}.execute();
						}
						catch (Exception e)
						{
						}
					}
				}
				break;
			case R.id.veriCode:
				phone = phoneHint.getText().toString();
				// Comparing the label stops a new send while the countdown shows digits; issend
				// covers the gap before the server replies.
				if (phone.length() == 11 && veriCode.getText().toString().equals("发送验证码") && !issend)
				{
					issend = true;
					try
					{
						new WinAsyncTask<Object, Integer, SmsVo>()
						{
							@Override
							protected SmsVo doInBackgroundTask(Object... params) throws Exception
							{

								return ApiService.getHttpService().getFindPasswrodCode(phone);
							}

							@Override
							protected void onPostExecuted(SmsVo result)
							{
								// 将电话号码传递后台，传回验证码返回类
								issend = false;
								if (result != null && result.getCode().intValue() == 0)
								{
									// Writing "60" first makes the label differ from the prompt,
									// which both blocks resending and lets runable_HB keep
									// ticking.
									veriCode.setText("60");
									veriCode.setTextColor(getResources().getColor(R.color.about));
									dnum = 60;
									// post runs the first tick immediately: dnum drops from 60 to
									// 59 and the label shows 59 without a one-second wait.
									mHandler.post(runable_HB);
									Toast.makeText(ForgetPwdActivity.this, "发送验证码成功", Toast.LENGTH_SHORT)
											.show();
								}
								else if (result != null && result.getCode().intValue() != 0)
								{
									Toast.makeText(ForgetPwdActivity.this, result.getInfo(),
											Toast.LENGTH_SHORT).show();
								}
							}
						}.execute();
						
					}
					catch (Exception e)
					{
					}

					codeHint.addTextChangedListener(textWatcher);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Created during construction on the main thread, so its messages update the label on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1:
					veriCode.setText(dnum + "");
					// When the count reaches 0, the prompt text returns and dnum resets; the next
					// scheduled tick then sees the prompt and stops rescheduling.
					if (dnum == 0)
					{
						dnum = 60;
						veriCode.setText("发送验证码");
					}
					break;
			}
		}
	};

	Runnable runable_HB = new Runnable()
	{
		@Override
		public void run()
		{
			try
			{
				dnum--;
				// Each tick schedules the next one before asking the handler to redraw; the chain
				// ends once dnum is negative or the prompt is back.
				if (dnum >= 0 && !veriCode.getText().toString().equals("发送验证码"))
				{
					mHandler.postDelayed(runable_HB, 1000);
					mHandler.sendEmptyMessage(1);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};
	/**
	 * Checks only that a code was typed, showing a toast if not; the caller has already checked
	 * the phone length.
	 */
	private boolean paramsCheck()
	{
		boolean result = false;
		phoneAuth = codeHint.getText().toString();
		
		if(StringUtil.isNull(phoneAuth)){
			ToastHelper.makeText(ForgetPwdActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A touch that no view takes hides the keyboard.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(codeHint.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Resume and pause calls into the analytics agent are paired so it can mark when this
		// screen starts and stops.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
