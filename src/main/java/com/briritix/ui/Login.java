package com.briritix.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.briritix.apiservice.ApiService;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.Config;
import com.briritix.bean.DieticanLoginVo;
import com.briritix.ui.login.ForgetPwdActivity;
import com.briritix.util.User;
import com.briritix.util.Util;
import com.briritix.yysapp.R;

public class Login extends   BaseActivity implements View.OnClickListener{
	private TextView login;
	private EditText name,psw;
	private LinearLayout login_reg;
	private TextView login_othAcc;
	private LinearLayout forget_psw;
	private boolean isonclick=false;
	private SharedPreferences usersp;
	private SharedPreferences.Editor userEditor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		findView();
	}
	private void findView() {	
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.task.recevie.login");
		this.registerReceiver(this.mBroadcastReceiver, mFilter);
		
		usersp=getSharedPreferences("userinfo", MODE_PRIVATE);
		userEditor=usersp.edit();
		name=(EditText)findViewById(R.id.name);
		psw=(EditText)findViewById(R.id.psw);
		login=(TextView)findViewById(R.id.login);
		login_reg=(LinearLayout)findViewById(R.id.login_reg);
		login_othAcc=(TextView)findViewById(R.id.login_othAcc);
		forget_psw=(LinearLayout)findViewById(R.id.forget_psw);
		login_reg.setOnClickListener(this);
		login_othAcc.setOnClickListener(this);
		login.setOnClickListener(this);//登录
		forget_psw.setOnClickListener(this);//忘记密码
		name.setText(usersp.getString("name", ""));
		psw.setText(usersp.getString("psw", ""));
		Config.cliendid=PushManager.getInstance().getClientid(this);
		if (Config.cliendid==null||Config.cliendid.equals("")  || Config.cliendid.equals("null")) {
			Config.cliendid=User.readCid();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:			
			System.out.println("cliendid______:"+Config.cliendid);
			if (Config.cliendid==null||Config.cliendid.equals("")  || Config.cliendid.equals("null"))
			{
				Config.cliendid=PushManager.getInstance().getClientid(this);
				Toast.makeText(Login.this, "登录失败",Toast.LENGTH_SHORT).show();
			}
			else {
				if (!isonclick) {
					User.writeCid(Config.cliendid);
					onLogin();
				}
				
			}
			
			break;
		case R.id.forget_psw:
			Intent forgetPwdIntent = new Intent(this, ForgetPwdActivity.class);
		    startActivity(forgetPwdIntent);

			break;
		case R.id.login_reg:
			Intent regIntent = new Intent(this, RegaAccountActivity.class);
		    startActivity(regIntent);
			break;
		default:
			break;
		}
	}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {
        	
            if (intent.getAction().equals("com.task.recevie.login")) {
            	Login.this.finish();
            }            
        }
    };
	private void onLogin() {
		isonclick=true;
		if (!Util.isNetworkConnected(this)) {
			new AlertDialog.Builder(this).setTitle("网络错误").setMessage("网络连接失败，请确认网络连接")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								}
							}).show();
			isonclick=false;
		} else {
			new AsyncTask<Object, Integer, DieticanLoginVo>() {

				@Override
				protected DieticanLoginVo doInBackground(Object... params) {
					DieticanLoginVo vo = null;
					try {
						vo = ApiService.getHttpService().login(
								new DieticanLoginVo(name.getText().toString(),
										psw.getText().toString(), Config.cliendid));

					} catch (Exception e) {
						e.printStackTrace();
					}
					return vo;
				}

				@Override
				protected void onPostExecute(DieticanLoginVo result) {
					if (result == null || result.getToken() == null) {
						System.out.println("result___:"+result);
						Toast.makeText(Login.this, "网络链接异常", Toast.LENGTH_SHORT).show();
						isonclick=false;
					} else {
						String token = result.getToken();
						isonclick=false;						
						if ( token.equals("用户不存在或密码错误") ) {
							 Toast.makeText(Login.this, "用户不存在或密码错误", Toast.LENGTH_LONG).show(); 
							 
						} else {
								
							Config.auth = result.getAuth();
							userEditor.putString("name", name.getText().toString());
							userEditor.putString("psw", psw.getText().toString());
							userEditor.putString("clientid",Config.cliendid);
							userEditor.putString("token",token.replace("=", "="));
							userEditor.putString("isauto","1");
							userEditor.commit();
							User.writeTocken(token.replace("=", "="));

							Intent intent = new Intent(Login.this,
									HomeNewActivity.class);
							startActivity(intent);
							Login.this.finish();

						}
					}
					

				}
			}.execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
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
