/*
 * Shows a dialog that asks whether to set a wallet password: one choice simply closes it, the
 * other opens SetWalletPsw in type "1" mode and then closes the dialog.
 */
package com.briritix.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.briritix.yysapp.R;

/**
 * 提示设置钱包密码的对话框界面
 */
public class SetWalletpswDia extends Activity implements View.OnClickListener {
	private RelativeLayout chooseNext;
	private RelativeLayout chooseNew;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_psw_dialog);
		findView();

		
	}

	private void findView() {
		chooseNext = (RelativeLayout) findViewById(R.id.chooseNext);
		chooseNew=(RelativeLayout) findViewById(R.id.chooseNew);
		chooseNext.setOnClickListener(this);
		chooseNew.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chooseNext:
			finish();
			break;
		case R.id.chooseNew:
			Intent mIntentWall = new Intent(SetWalletpswDia.this,
					SetWalletPsw.class);
			// Type "1" makes SetWalletPsw ask for a new password twice and then save it.
			mIntentWall.putExtra("type", "1");
			startActivity(mIntentWall);
			// Closing after the launch keeps the dialog from coming back when SetWalletPsw
			// finishes.
			finish();
			break;
		
		default:
			break;
		}

		
	}
	


}
