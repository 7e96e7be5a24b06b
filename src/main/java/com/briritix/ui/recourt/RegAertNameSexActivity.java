/*
 * Shows the real name and gender from Config.mydieticanAuthVo and lets the user pick a gender from
 * a dialog, writing the sex straight to that object on confirm. The next button needs both values,
 * then saves the name, sends the "com.task.recevie.selcompany" broadcast and closes. Unlike
 * RegAertActivity, this screen does not touch Config.sex or Config.realName.
 */
package com.briritix.ui.recourt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.bean.Config;
import com.briritix.yysapp.R;

/**
 * 完善真实姓名和性别界面
 * 
 */
public class RegAertNameSexActivity extends Activity implements View.OnClickListener {
	private LinearLayout leftbt, right_evabt;
	private RelativeLayout cert_rega_realName, cert_rega_gender;
	private TextView realName, gender;
	private String[] genderItem = { "女", "男" };
	private boolean[] genderChoose = new boolean[genderItem.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registaert_nameorsex);
		findView();
		onclick();
	}

	private void findView() {
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		right_evabt = (LinearLayout) findViewById(R.id.right_evabt);
		realName = (TextView) findViewById(R.id.cert_rega_realNameIn);
		gender = (TextView) findViewById(R.id.cert_rega_genderIn);
		cert_rega_realName = (RelativeLayout) findViewById(R.id.cert_rega_realName);
		cert_rega_gender = (RelativeLayout) findViewById(R.id.cert_rega_gender);
		// Shows nothing when getSex() is null, 女 when it is 0. Any other value displays 男.
		gender.setText(Config.mydieticanAuthVo.getSex() == null ? "" : Config.mydieticanAuthVo.getSex().equals(0) ? "女"
				: "男");
		// Starts empty when no sex is stored; gender() sets it to 女 as soon as the dialog opens,
		// before any confirm.
		genders = gender.getText().toString();
		// The name comes only from the auth object and is written back unchanged on next unless
		// the view text changes.
		realName.setText(Config.mydieticanAuthVo.getRealName());
	}

	private void onclick() {
		leftbt.setOnClickListener(this);
		right_evabt.setOnClickListener(this);
		cert_rega_realName.setOnClickListener(this);
		cert_rega_gender.setOnClickListener(this);

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			// Leaves without saving the name, but a gender confirmed earlier is already stored in
			// the auth object.
			finish();
			break;
		case R.id.right_evabt:
			// genders starts from the sex shown, so a name may be changed without the gender
			// dialog.
			if (realName.getText().toString().equals("") || genders.equals("")) {
				Toast.makeText(this, "请输入完整", Toast.LENGTH_SHORT).show();
			} else {
				Config.mydieticanAuthVo.setRealName(realName.getText()
						.toString());
				Intent intent = new Intent();
				// Sent before finish so listeners of this action run while the flow continues.
				intent.setAction("com.task.recevie.selcompany");
				sendBroadcast(intent);
				finish();
			}
			break;
		case R.id.cert_rega_gender:
			gender();
			break;
		
		}
	}

	String jobtitle = "";
	String genders = "";
	int idExper = 0;

	/**
	 * Same mapping as RegAertActivity.gender(): row 0 gives 女 and any other row gives 男, with 女
	 * preselected.
	 */
	public void gender() {
		genders = "女";
		new AlertDialog.Builder(this)
				.setTitle("选择性别")
				.setSingleChoiceItems(genderItem, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {
									genders = "女";
								} else {
									genders = "男";
								}

							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								gender.setText(genders);
								// 女 stores sex 0 and 男 stores 1, matching the decoding in
								// findView.
								Config.mydieticanAuthVo.setSex(gender.getText()
										.toString().equals("女") ? 0 : 1);

							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}
}
