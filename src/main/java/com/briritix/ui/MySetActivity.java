/*
 * Settings screen that sends taps to the template, password and about screens, flips a local
 * notification switch image, and logs out. Logout sends a server request in the background and,
 * without waiting for it, writes "isauto" as "0" into the "userinfo" preferences. It then returns
 * RESULT_OK to the caller and finishes.
 */
package com.briritix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritix.apiservice.ApiService;
import com.briritix.bean.SmsVo;
import com.briritix.ui.my.TemplateActivity;
import com.briritix.ui.my.UpdatePwdActivity;
import com.briritix.yysapp.R;

/** 文件描述：设置页面 */
public class MySetActivity extends Activity implements View.OnClickListener {
	private RelativeLayout my_set_ConsTemp, my_set_change, my_set_about; // 常用语，修改密码，关于有我个人中心
	private TextView my_set_alerts_on; // 通知提醒
	RelativeLayout loginOut; // 退出登录
	private LinearLayout die_homeOfAdvisory_tableMore; // 返回键
	private SharedPreferences usersp;
	private SharedPreferences.Editor userEditor;
	/**
	 * While this is 1, the next tap shows the "on" image and stores 0. The value lives only in
	 * this field and is never saved.
	 */
	private int isOn = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_set);
		findView();
		onclick();
	}

	// 初始化组件
	private void findView() {
		my_set_ConsTemp = (RelativeLayout) findViewById(R.id.my_set_ConsTemp);
		my_set_change = (RelativeLayout) findViewById(R.id.my_set_change);
		my_set_about = (RelativeLayout) findViewById(R.id.my_set_about);
		my_set_alerts_on = (TextView) findViewById(R.id.my_set_alerts_on);
		loginOut = (RelativeLayout) findViewById(R.id.profile_login_out);
		die_homeOfAdvisory_tableMore = (LinearLayout) findViewById(R.id.die_homeOfAdvisory_tableMore);
		usersp = getSharedPreferences("userinfo", Activity.MODE_PRIVATE);
		userEditor = usersp.edit();

	}

	// 按钮绑定
	private void onclick() {
		my_set_ConsTemp.setOnClickListener(this);
		my_set_change.setOnClickListener(this);
		my_set_about.setOnClickListener(this);
		my_set_alerts_on.setOnClickListener(this);
		die_homeOfAdvisory_tableMore.setOnClickListener(this);
		loginOut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_set_ConsTemp:
			Intent mIntent = new Intent(MySetActivity.this,
					TemplateActivity.class);// 跳转启个界面
			startActivity(mIntent);
			break;

		case R.id.my_set_alerts_on:
			// Toggle: when isOn is 1 the switch shows on and becomes 0; otherwise it shows off and
			// becomes 1.
			if (isOn == 1) {
				my_set_alerts_on.setBackground(getResources().getDrawable(
						R.drawable.btn_switch_on));
				isOn = 0;
			} else {
				my_set_alerts_on.setBackground(getResources().getDrawable(
						R.drawable.btn_switch_off));
				isOn = 1;
			}
			break;

		case R.id.my_set_change:
			Intent mIntent3 = new Intent(MySetActivity.this,
					UpdatePwdActivity.class);// 跳转启个界面
			startActivity(mIntent3);
			break;

		case R.id.my_set_about:
			Intent mIntent2 = new Intent(MySetActivity.this,
					MyAboutActivity.class);// 跳转启个界面
			startActivity(mIntent2);

			break;
		case R.id.die_homeOfAdvisory_tableMore:
			MySetActivity.this.finish();
			break;
		case R.id.profile_login_out:

			// The server logout runs in the background and its result is ignored. The local steps
			// below run whether it succeeds or fails.
			new AsyncTask<Object, Integer, SmsVo>() {
				// 耗时的方法
				@Override
				protected SmsVo doInBackground(Object... args) {
					try {
						return ApiService.getHttpService().logout();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				// 该方法运行在UI线程当中,并且运行在UI线程当中 可以对UI空间进行设置
				@Override
				protected void onPostExecute(SmsVo result) {

				}
			}.execute();
			// commit writes the flag to disk synchronously, before the result is set and the
			// screen closes.
			userEditor.putString("isauto", "0");
			userEditor.commit();
			// RESULT_OK is set only on this logout path; every other way out of this screen leaves
			// the default result.
			MySetActivity.this.setResult(RESULT_OK, new Intent());
			finish();

			break;

		default:
			break;
		}
	}

}
