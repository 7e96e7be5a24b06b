/*
 * Full-screen page whose one button, certOk, starts HomeNewActivity.
 */
package com.briritix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.briritix.yysapp.R;

//认证成功界面
public class CertiSuccessActivity extends Activity {
	private RelativeLayout certOk;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certisuccess);
		findView();
		onclicK();
	}
	private void findView() {
		certOk = (RelativeLayout) findViewById(R.id.certOk);
	}
	private void onclicK() {
		certOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 进入主页
				Intent mIntent = new Intent(CertiSuccessActivity.this, HomeNewActivity.class);
				// No finish() call follows the start.
				startActivity(mIntent);
			}
		});
	}
}
