/*
 * Changes the user's password. The confirm button reads the three fields, checks them in order
 * and, if all pass, sends the old and new password to the server on a WinAsyncTask. A success code
 * stores the new password under "psw" in the userinfo preferences and closes the page. Every
 * failed check stops with a toast.
 */
package com.briritix.ui.my;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.bean.SmsVo;
import com.briritix.yysapp.R;

/**
 * 修改密码页面
 */
public class UpdatePwdActivity extends Activity implements View.OnClickListener{
	 private LinearLayout leftbt;
	 private LinearLayout rightbt;
	 private EditText oldpwdTv,newPwdOneTv,newPwdTwoTv;
	 private SharedPreferences usersp;//保存用户信息的文件
	 private SharedPreferences.Editor userEditor;//保存用户信息的编辑
	 
	 /**
	  * These are fields rather than locals so that the task's background and post-execute methods
	  * read the values captured at the click.
	  */
	 private String oldpwd = "",newpwdOne="",newpwdTwo="";
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatepwd);
		findView();
		onclick();		
	}
	private void findView() {
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		rightbt = (LinearLayout) findViewById(R.id.rightbt);
		
		oldpwdTv = (EditText) findViewById(R.id.oldpwdTv);
		newPwdOneTv = (EditText) findViewById(R.id.newPwdOneTv);
		newPwdTwoTv = (EditText) findViewById(R.id.newPwdTwoTv);
		
		usersp = getSharedPreferences("userinfo", MODE_PRIVATE);
		userEditor = usersp.edit();	
	}
	private void onclick() {
		leftbt.setOnClickListener(this);
		rightbt.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			finish();
			break;

		case R.id.rightbt:
			oldpwd = oldpwdTv.getText().toString();
			newpwdOne = newPwdOneTv.getText().toString();
			newpwdTwo = newPwdTwoTv.getText().toString();
			// Only the old password is checked for empty. An empty new password fails the length
			// check below instead.
			if(oldpwd.equals("")){
				Toast.makeText(this, "请输入全部密码", Toast.LENGTH_SHORT).show();
				break;
			}
			// The allowed length is 6 to 15 characters inclusive, so 5 or 16 is rejected. The
			// confirmation is compared only after this check passes.
			if(newpwdOne.length()<6 || newpwdOne.length()>15){
				Toast.makeText(this, "密码长度必须在6到15位之间，请您重新设置新密码", Toast.LENGTH_SHORT).show();
			}else{
				if(newpwdOne.equals(newpwdTwo)){
					try {
						new WinAsyncTask<Object, Integer, SmsVo>() {
							@Override
							protected SmsVo doInBackgroundTask(Object... params) throws Exception {
									return ApiService.getHttpService().updatePassword(oldpwd,newpwdOne);
							}
							@Override
							protected void onPostExecuted(SmsVo result) {
								// Code 0 means the server accepted the change. commit writes the
								// stored copy synchronously, before finish closes the page.
								if (result.getCode() == 0) {
									Toast.makeText(UpdatePwdActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();
									userEditor.putString("psw", newpwdOne);
									userEditor.commit();
									finish();
								} else {
									Toast.makeText(UpdatePwdActivity.this, "密码修改失败，请重新检查后再次修改", Toast.LENGTH_SHORT).show();
								}
							}
							@Override
							protected void cancelProgressDlg() {
								
							}
						}.execute();
					} catch (Exception e) {
					
					}
				}else{
					Toast.makeText(this, "新密码两次输入不一致，请确认", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
}
