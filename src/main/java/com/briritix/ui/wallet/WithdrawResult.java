/*
 * Confirmation screen opened after a successful withdrawal. Tapping either the back button or the
 * background closes it.
 */
package com.briritix.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briritix.baseui.BaseActivity;
import com.briritix.yysapp.R;

public class WithdrawResult extends BaseActivity implements View.OnClickListener {
	private LinearLayout leftbt;
	private RelativeLayout withdraw_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw_income_result);
		findView();
	}

	private void findView() {
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		leftbt.setOnClickListener(this);
		withdraw_bg = (RelativeLayout) findViewById(R.id.withdraw_bg);
		withdraw_bg.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			finish();
			break;
		// A tap anywhere on the background dismisses the screen, the same as the back button.
		case R.id.withdraw_bg:
			finish();
			break;
		default:
			break;
		}
	}
}
