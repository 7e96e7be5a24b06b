/*
 * Takes a typed employer name, writes it into Config.employerStr and into the company of both
 * Config.dieticanAuthVo and Config.mydieticanAuthVo, then broadcasts "com.task.recevie.selcompany"
 * and closes. Tapping blank space hides the keyboard.
 */
package com.briritix.ui.recourt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briritix.bean.Config;
import com.briritix.yysapp.R;

/**
 * 手动输入工作单位的页面
 * 
 * */
public class WriteEmployerActivity extends Activity implements View.OnClickListener {
	private LinearLayout leftbt, rightbt;
	private EditText writeInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_writeemp);
		findView();
		onclick();
	}

	/**
	 * 下面是各类控件
	 * 
	 * */
	private void findView() {
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		rightbt = (LinearLayout) findViewById(R.id.rightbt);
		writeInput = (EditText) findViewById(R.id.writeInput);
	}

	/**
	 * 下面是各类的监听事件
	 * 
	 * */
	private void onclick() {
		leftbt.setOnClickListener(this);
		rightbt.setOnClickListener(this);
	}

	/**
	 * 有参数的点击事件
	 * 
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			finish();
			break;
		case R.id.rightbt:
			// Only an exactly empty field is refused; input of just spaces is accepted as the
			// name.
			if (!writeInput.getText().toString().equals("")) {
				// 覆值暂存雇佣标记信息中的string，dieticanauthvo与mydieticanauthvo的company字段
				Config.employerStr = writeInput.getText().toString();
				Config.dieticanAuthVo.setCompany(writeInput.getText().toString());
				Config.mydieticanAuthVo.setCompany(writeInput.getText().toString());
				Intent intent3 = new Intent();
				intent3.setAction("com.task.recevie.selcompany");
				sendBroadcast(intent3);
				finish();
			} else {
				Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 有参数的触屏事件
	 * 
	 * */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only for touches that no child view consumed, hiding the keyboard before normal
		// handling.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(writeInput.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
}
