/*
 * Shows the wallet menu as a pop-up with three buttons that open the bill screen (Insume),
 * BankCardActivity or SetWallet. Each button starts its screen and then finishes the pop-up, so it
 * never stays behind the screen it opened. A touch that no button handles also closes it.
 */
package com.briritix.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.briritix.yysapp.R;

/**
 * 钱包首页右上角弹出框界面
 */
public class WalletPop_upWindow extends Activity implements View.OnClickListener {

	private Button btn_bill;
	private Button btn_bankCard;
	private Button btn_walletPWD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_popup);
		findView();
		onclick();

	}

	private void findView() {
		btn_bill = (Button) findViewById(R.id.btn_bill);
		btn_bankCard = (Button) findViewById(R.id.btn_bankCard);
		btn_walletPWD = (Button) findViewById(R.id.btn_walletPWD);
         
	}

	private void onclick() {
		btn_bill.setOnClickListener(this);
		btn_bankCard.setOnClickListener(this);
		btn_walletPWD.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_bill:// 账单
		
			// Every case finishes after starting its screen, so pressing back returns to the page
			// beneath the pop-up.
			Intent intent = new Intent(this,Insume.class);
			startActivity(intent);
			this.finish();

			break;

		case R.id.btn_bankCard:// 银行卡

			Intent mIntent2 = new Intent(this, BankCardActivity.class);
			startActivity(mIntent2);
			this.finish();

			break;

		case R.id.btn_walletPWD:// 钱包密码
			Intent intent3 = new Intent(this, SetWallet.class);
			startActivity(intent3);
			this.finish();

			break;

		default:
			break;
		}
	}
	/*
	 * 按控件以外的区域会关闭弹出框
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	     // The activity gets only touches that no child view took, so button taps still reach
	     // onClick; returning true consumes the event.
	     finish();
	     return true;
	}

}
