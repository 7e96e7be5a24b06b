/*
 * Second step of password recovery. It takes the phone number passed by the previous screen and
 * lets the user type a new password of 6 to 16 characters. After paramsCheck passes, a background
 * task sends both to the server, and when it returns the screen opens Login and closes itself. An
 * eye toggle switches the field between masked and plain text, with isOrFalse tracking which mode
 * is on.
 */
package com.briritix.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.bean.SmsVo;
import com.briritix.ui.Login;
import com.briritix.util.StringUtil;
import com.briritix.util.ToastHelper;
import com.briritix.yysapp.R;

/**
 * 设置密码
 */
public class SetNewPwdActivity extends Activity
{
	private LinearLayout leftbt, rightbt;
	private EditText newPwd;
	/**
	 * Set from the "phone" extra in onCreate and sent unchanged with the new password.
	 */
	private String phone;
	private RelativeLayout isOrNoSee;
	/**
	 * True while the password is masked; each toggle flips it together with the transformation and
	 * the eye icon.
	 */
	private boolean isOrFalse = true;
	private TextView isOrNoSeeImg;
	private String passWord = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setnewpwd);
		phone = getIntent().getStringExtra("phone");
		findView();
		onclick();
	}

	private void findView()
	{
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		rightbt = (LinearLayout) findViewById(R.id.rightbt);
		newPwd = (EditText) findViewById(R.id.newPwd);
		isOrNoSee = (RelativeLayout) findViewById(R.id.isOrNoSee);
		isOrNoSeeImg = (TextView) findViewById(R.id.isOrNoSeeImg);
	}

	private void onclick()
	{
		leftbt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		rightbt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (paramsCheck())
				{
					// paramsCheck has already stored the same text; the background task reads this
					// field on its worker thread.
					passWord = newPwd.getText().toString();
					new WinAsyncTask<Object, Integer, SmsVo>()
					{
						@Override
						protected SmsVo doInBackgroundTask(Object... params) throws Exception
						{
							return ApiService.getHttpService().updateFindPassword(passWord, phone);
						}

						@Override
						protected void onPostExecuted(SmsVo result)
						{
							Intent mIntent = new Intent(SetNewPwdActivity.this, Login.class);
							startActivity(mIntent);
							// Finishing after starting Login removes this screen from the back
							// stack.
							finish();
						}
					}.execute();
				}
			}
		});
		isOrNoSee.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (isOrFalse)
				{
					// Shows the characters as plain text; postInvalidate requests a redraw so the
					// change appears at once.
					newPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					newPwd.postInvalidate();
					isOrNoSeeImg.setBackground(getResources().getDrawable(R.drawable.icon_com_eye_open));
					isOrFalse = false;
				}
				else
				{
					newPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
					newPwd.postInvalidate();
					isOrNoSeeImg.setBackground(getResources().getDrawable(R.drawable.icon_com_eye_close));
					isOrFalse = true;
				}
			}
		});
	}

	/**
	 * Trace: an empty field gives the enter-password toast, "abc12" (5 characters) gives the
	 * length toast, and "abc123" passes; 16 characters is the largest length accepted.
	 */
	private boolean paramsCheck()
	{
		boolean result = false;
		passWord = newPwd.getText().toString();

		if (StringUtil.isNull(passWord))
		{
			ToastHelper.makeText(SetNewPwdActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
		}
		else if (passWord.length() >= 6 && passWord.length() <= 16)
		{
			result = true;
		}
		else
		{
			ToastHelper.makeText(SetNewPwdActivity.this, "密码应为6-16个字符！", Toast.LENGTH_SHORT).show();
			return result;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Hides the keyboard on any touch that no view consumes, then lets the default handling
		// run.
		imm.hideSoftInputFromWindow(newPwd.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Pairs with onPause so the analytics agent can mark when this screen is shown and left.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
