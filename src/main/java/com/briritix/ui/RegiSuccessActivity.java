/*
 * Screen shown after registration completes. On creation it broadcasts the
 * "com.task.recevie.login" action. It then logs in on a background thread with the name and
 * password stored in the "userinfo" preferences plus Config.cliendid, and saves the returned token
 * through User.writeTocken. A failed login sends the user to Login. Otherwise the user chooses
 * between certification (RegAertActivity with type "1") and HomeNewActivity.
 */
package com.briritix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.briritix.apiservice.ApiService;
import com.briritix.bean.Config;
import com.briritix.bean.DieticanLoginVo;
import com.briritix.ui.recourt.RegAertActivity;
import com.briritix.util.User;
import com.briritix.yysapp.R;

public class RegiSuccessActivity extends Activity implements OnClickListener{

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regisuccess);

		findView();
		
		// user must be set before the task starts, because doInBackground reads it; a missing key
		// yields an empty string.
		user = getSharedPreferences("userinfo",MODE_PRIVATE);
		
		Intent intent = new Intent();  
		intent.setAction("com.task.recevie.login");  
		sendBroadcast(intent);  
		
		new AsyncTask<Object, Integer, DieticanLoginVo>() {

			@Override
			protected DieticanLoginVo doInBackground(Object... params) {
				DieticanLoginVo vo = null;
				try {
					// Any exception is printed and leaves vo null, which onPostExecute treats as a
					// network failure.
					vo =ApiService.getHttpService().login(
							new DieticanLoginVo(user.getString("name", ""), user.getString("psw", ""),Config.cliendid));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return vo;
			}

			@Override
			protected void onPostExecute(DieticanLoginVo result) {
				// A null response and a null token both lead to Login, and this screen finishes.
				if (result == null || result.getToken() == null) {
					System.out.println("result___:"+result);
					Toast.makeText(RegiSuccessActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(RegiSuccessActivity.this,Login.class);
					startActivity(intent);
					finish();
				}else {
					String token = result.getToken();
					// The server can return its error text in the token field. That exact text
					// counts as a failed login and is not stored, but the screen stays open.
					if (token.equals("用户不存在或密码错误")) {
						Toast.makeText(RegiSuccessActivity.this, "用户不存在或密码错误", Toast.LENGTH_LONG).show();
					}else {
						User.writeTocken(token.replace("=","="));
					}
					
				}
			}
			
		}.execute();
		
	}

	private RelativeLayout dietCert,stopCert;
	private SharedPreferences user;
	private void findView() {
		dietCert = (RelativeLayout) findViewById(R.id.dietCert);
		stopCert = (RelativeLayout) findViewById(R.id.stopCert);

		dietCert.setOnClickListener(this);
		stopCert.setOnClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dietCert://去认证
			// Clears the shared static flag Config.myUi before opening certification with type
			// "1".
			Config.myUi = false;
			Intent mIntent1 = new Intent(this, RegAertActivity.class);
			mIntent1.putExtra("type", "1");
			this.startActivity(mIntent1);
			finish();
			break;
		case R.id.stopCert://放弃
			Intent mIntent2 = new Intent(this, HomeNewActivity.class);
			this.startActivity(mIntent2);
			finish();
			break;
		default:
			break;
		}
		
	
	}
	
}
