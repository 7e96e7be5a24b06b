/*
 * Dialog-style screen offering "continue" or "end". It records the choice in the static flag
 * AnswerPatientsActivity.issetover and then finishes, without setting an activity result.
 */
package com.briritix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritix.yysapp.R;

//dialog 提示关闭咨询？
public class CancelOverDieticanAsk extends Activity implements View.OnClickListener {

	private RelativeLayout chooseNext;// 继续
	private RelativeLayout chooseNew;
	private TextView text1, dialog_title, text2, pop_content;
	private String type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_version_activity);
		type = getIntent().getStringExtra("type");
		findView();
	}

	private void findView() {
		pop_content = (TextView) findViewById(R.id.pop_content);
		text1 = (TextView) findViewById(R.id.text1);
		dialog_title = (TextView) findViewById(R.id.dialog_title);
		text2 = (TextView) findViewById(R.id.text2);
		chooseNext = (RelativeLayout) findViewById(R.id.chooseNext);
		chooseNew = (RelativeLayout) findViewById(R.id.chooseNew);
		dialog_title.setText("通知");
		pop_content.setText("您的主动结束，可能会影响用户的服务评价，请确定！");
		chooseNext.setOnClickListener(this);
		chooseNew.setOnClickListener(this);
		text1.setText("继续");
		text2.setText("结束");

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 首次按下返回键时关闭对话框
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// Back closes the dialog without touching issetover, so the flag keeps its earlier
			// value. false is returned after finishing, so the event is reported as not handled.
			CancelOverDieticanAsk.this.finish();
			return false;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chooseNext:// 继续问诊
			// "Continue" writes false explicitly, which clears an earlier true.
			AnswerPatientsActivity.issetover = false;
			finish();
			break;
		case R.id.chooseNew: // 结束问诊
			AnswerPatientsActivity.issetover = true;
			finish();
			break;
		}
	}
}
