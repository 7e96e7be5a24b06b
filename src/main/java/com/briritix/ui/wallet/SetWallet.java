/*
 * Shows the wallet password settings. On each resume it asks getwalletPsw whether a password
 * exists and switches the screen between set mode and change mode. is_psw, taken from that
 * response, decides the labels shown and the "type" extra passed to SetWalletPsw: "1" to set, "2"
 * to change. The forgot-password row appears only in change mode and opens ForgetPswActivity.
 */
package com.briritix.ui.wallet;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.briritix.apiservice.ApiService;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.SmsVo;
import com.briritix.yysapp.R;

public class SetWallet extends BaseActivity implements View.OnClickListener{

	private TextView insume,line,forgetpsw,text2;
	private RelativeLayout forgetpswright1,forgetpswright2,swallet;
	private LinearLayout hinttext,leftbt;
	/**
	 * False when the server answers code 0, which selects set mode; true for any other code. It
	 * stays false until the first successful response.
	 */
	private boolean is_psw=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setwallet);
		findView();
	}
	private void findView() {
		insume=(TextView) findViewById(R.id.insume);
		line=(TextView) findViewById(R.id.line);
		forgetpsw=(TextView) findViewById(R.id.forgetpsw);
		forgetpswright1=(RelativeLayout) findViewById(R.id.forgetpswright1);
		forgetpswright2=(RelativeLayout) findViewById(R.id.forgetpswright2);
		text2=(TextView) findViewById(R.id.text2);
		hinttext=(LinearLayout) findViewById(R.id.hinttext);
		swallet=(RelativeLayout) findViewById(R.id.swallet);
		leftbt=(LinearLayout) findViewById(R.id.leftbt);
		forgetpswright1.setOnClickListener(this);
		forgetpswright2.setOnClickListener(this);
		leftbt.setOnClickListener(this);
	}
	
	/**
	 * Applies is_psw to the title, the forgot-password row and the hint. swallet is made visible
	 * only here, so it appears after a successful response.
	 */
	private void initview(){
		if(is_psw){
			insume.setText("修改钱包密码");
			line.setVisibility(View.VISIBLE);
			forgetpsw.setVisibility(View.VISIBLE);
			forgetpswright2.setVisibility(View.VISIBLE);
			hinttext.setVisibility(View.GONE);
		}else{
			insume.setText("设置钱包密码");
			line.setVisibility(View.GONE);
			forgetpsw.setVisibility(View.GONE);
			forgetpswright2.setVisibility(View.GONE);
			hinttext.setVisibility(View.VISIBLE);
		}
		if(swallet.getVisibility()==View.GONE){
			swallet.setVisibility(View.VISIBLE);
		}
	}
	private void initdata(){
		new AsyncTask<Object, Integer, SmsVo>() {
			@Override
			protected SmsVo doInBackground(Object... params) {
				SmsVo result = null;
				try {
					result = ApiService.getHttpService().getwalletPsw();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}
			@Override
			protected void onPostExecute(SmsVo result) {
				// A null result, from an exception or no response, shows a toast and keeps the
				// current mode and views.
				if (result == null) {
					Toast.makeText(SetWallet.this, "网络链接异常", Toast.LENGTH_SHORT).show();
				} else {
					if(result.getCode()==0){
						is_psw=false;
					}else{
						is_psw=true;
					}
					initview();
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
		// A tap before the first response still sees is_psw as false, so it opens SetWalletPsw
		// with type "1".
		case R.id.forgetpswright1:
			if(!is_psw){
				Intent intent=new Intent(SetWallet.this,SetWalletPsw.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}else{
				Intent intent=new Intent(SetWallet.this,SetWalletPsw.class);
				intent.putExtra("type", "2");
				startActivity(intent);
			}
			break;
		case R.id.forgetpswright2:
			Intent intent=new Intent(SetWallet.this,ForgetPswActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Queries again on each resume, so returning from SetWalletPsw or ForgetPswActivity shows
		// the current password state.
		initdata();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
