/*
 * Collects a registration profile (real name, gender, region, employer, experience and job title)
 * and keeps each value in two places: a static field on Config and the shared
 * Config.mydieticanAuthVo object. Choices made in the dialogs here, or returned by other screens,
 * are written to both places. onResume copies any non-empty Config field back into the views and
 * the auth object, so values set on other screens appear when the user returns. The next button
 * checks the name length and that the gender, employer, experience and title fields are filled,
 * then opens SelTagTypeActivity. A receiver registered in findView and unregistered in onDestroy
 * closes the screen on the "com.task.recevie.baseinfo" broadcast.
 */
package com.briritix.ui.recourt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.bean.Config;
import com.briritix.ui.MySetAddressActivity;
import com.briritix.yysapp.R;

public class RegAertActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes that onActivityResult matches to tell which child screen returned.
	 */
	private static final int ADDRESS_REQUEST_COE = 1;
	private static final int JOBTITLE_REQUEST_CODE = 7;
	private static final int EXPER_REQUEST_CODE = 8;
	private static final int SEX_REQUEST_CODE = 9;
	private static final int GENDER_REQUEST_COE = 2;
	private Context context;
	private LinearLayout leftbt, right_evabt;
	private RelativeLayout cert_rega_realName, cert_rega_gender,
			cert_rega_address, cert_rega_unit, cert_rega_exper,
			cert_rega_profession;
	private TextView address, unit, exper, profession, gender;
	private EditText realName;
	private String addresses;
	private String type = "";
	/**
	 * Choice lists for the dialogs; the chosen string itself is stored, never its index.
	 */
	private String[] professionItem = { "正高", "副高", "中级", "初级" };
	private String[] experItem = { "3年以下", "3-5年", "5-10年", "10-20年", "20年以上" };
	/**
	 * Index 0 is 女 and index 1 is 男; gender() relies on this order when mapping the selected row.
	 */
	private String[] genderItem = { "女", "男" };
	private boolean[] genderChoose = new boolean[genderItem.length];
	private String[] genderItemsid = { "1", "2" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_registaert);
		// Replaces the "" default; getStringExtra returns null when the extra is absent.
		type = getIntent().getStringExtra("type");
		findView();
		onclick();
	}

	private void findView() {
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		right_evabt = (LinearLayout) findViewById(R.id.right_evabt);
		realName = (EditText) findViewById(R.id.cert_rega_realNameIn);
		gender = (TextView) findViewById(R.id.cert_rega_genderIn);
		address = (TextView) findViewById(R.id.cert_rega_addressIn);
		unit = (TextView) findViewById(R.id.cert_rega_unitIn);
		exper = (TextView) findViewById(R.id.cert_rega_experIn);
		profession = (TextView) findViewById(R.id.cert_rega_professionIn);
		cert_rega_realName = (RelativeLayout) findViewById(R.id.cert_rega_realName);
		cert_rega_gender = (RelativeLayout) findViewById(R.id.cert_rega_gender);
		cert_rega_address = (RelativeLayout) findViewById(R.id.cert_rega_address);
		cert_rega_unit = (RelativeLayout) findViewById(R.id.cert_rega_unit);
		cert_rega_exper = (RelativeLayout) findViewById(R.id.cert_rega_exper);
		cert_rega_profession = (RelativeLayout) findViewById(R.id.cert_rega_profession);
		//注册广播，收到后关闭本页面
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.task.recevie.baseinfo");
		// Registration happens here, so onDestroy must unregister the same receiver instance.
		registerReceiver(mBroadcastReceiver, mFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	private void onclick() {
		// Copies the name only when the field already holds text; the typed name is otherwise
		// saved on back, on leftbt and on the next button.
		if (!realName.getText().toString().equals("")) {
			Config.realName = realName.getText().toString();
			Config.mydieticanAuthVo.setRealName(Config.realName);
		}
		leftbt.setOnClickListener(this);
		right_evabt.setOnClickListener(this);
		cert_rega_realName.setOnClickListener(this);
		cert_rega_gender.setOnClickListener(this);
		cert_rega_address.setOnClickListener(this);
		cert_rega_unit.setOnClickListener(this);
		cert_rega_exper.setOnClickListener(this);
		cert_rega_profession.setOnClickListener(this);
	}

	/**
	 * On the first back key-down, saves the typed name to both Config stores and finishes without
	 * calling super, so the default back handling is skipped and false is returned; repeats and
	 * other events go to super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isConsumed = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			Config.mydieticanAuthVo.setRealName(realName.getText().toString());
			Config.realName = realName.getText().toString();
			finish();
		} else {
			isConsumed = super.dispatchKeyEvent(event);
		}
		return isConsumed;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			Config.mydieticanAuthVo.setRealName(realName.getText().toString());
			Config.realName = realName.getText().toString();
			finish();
			break;
		case R.id.right_evabt:
			// Name must be 2 to 15 characters: a 1-character name or an empty field gets the same
			// toast, and a 15-character name passes.
			if (!realName.getText().toString().equals("")) {
				if(realName.getText().toString().length()<2||realName.getText().toString().length()>15){
					Toast.makeText(this, "姓名字数请输入2至15个", Toast.LENGTH_SHORT).show();
					return;
				}
			}else{
				Toast.makeText(this, "姓名字数请输入2至15个", Toast.LENGTH_SHORT).show();
				return;
			}
			// The name is saved as soon as it passes, even if a later field check fails.
			Config.mydieticanAuthVo.setRealName(realName.getText().toString());
			Config.realName = realName.getText().toString();
			// The address is not checked here; choosing an employer (the unit case below) requires
			// a location first.
			if (gender.getText().toString().equals("")) {
				Toast.makeText(this, "请您将认证资料补充完整！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (unit.getText().toString().equals("")) {
				Toast.makeText(this, "请您将认证资料补充完整！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (exper.getText().toString().equals("")) {
				Toast.makeText(this, "请您将认证资料补充完整！", Toast.LENGTH_SHORT).show();
				return;
			}
			if (profession.getText().toString().equals("")) {
				Toast.makeText(this, "请您将认证资料补充完整！", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// Reached only when all four fields are non-empty; the screen stays open
				// underneath.
				Intent mIntent = new Intent(this, SelTagTypeActivity.class);
				mIntent.putExtra("type", "1");
				startActivity(mIntent);
			}
			break;
		case R.id.cert_rega_gender:
			gender();
			break;
		case R.id.cert_rega_address:
			// The picked address comes back through onActivityResult under ADDRESS_REQUEST_COE.
			Intent mIntent = new Intent(this, MySetAddressActivity.class);
			startActivityForResult(mIntent, ADDRESS_REQUEST_COE);
			break;
		case R.id.cert_rega_unit:
			// Reads Config.mydieticanAuthVo, which this screen writes to.
			if (Config.mydieticanAuthVo.getLocation()==null) {
				Toast.makeText(this, "请选择所在地", Toast.LENGTH_SHORT).show();
			}else{
				Intent mIntent2 = new Intent(this, SelectEmployerActivity.class);
				mIntent2.putExtra("type", "1");
				this.startActivity(mIntent2);
			}
			break;
		case R.id.cert_rega_exper:
			exper();
			break;
		case R.id.cert_rega_profession:
			profession();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (Config.realName != null && !Config.realName.equals("")) {
			realName.setText(Config.realName);
			Config.mydieticanAuthVo.setRealName(Config.realName);

		}
		// 男 maps to sex 1 and 女 to 0; any other string leaves both the view and the sex unchanged.
		if (Config.sex != null && !Config.sex.equals("")) {
			if (Config.sex.equals("男")) {
				Config.mydieticanAuthVo.setSex(1);
				gender.setText("男");
				
			} else if (Config.sex.equals("女")) {
				gender.setText("女");
				Config.mydieticanAuthVo.setSex(0);
			}

		}
		if (Config.clinicalExperience != null
				&& !Config.clinicalExperience.equals("")) {
			exper.setText(Config.clinicalExperience);
			Config.mydieticanAuthVo.setClinicalExperience(Config.clinicalExperience);
		}
		if (Config.jobtitle != null && !Config.jobtitle.equals("")) {
			profession.setText(Config.jobtitle);
			Config.mydieticanAuthVo.setJobTitle(Config.jobtitle);
			
		}
		// Both parts must be set; they are shown joined with no separator, e.g. location "A" and
		// city "B" display as "AB".
		if (Config.location != null && !Config.location.equals("")
				&& Config.city != null && !Config.city.equals("")) {
			address.setText(Config.location + Config.city);

			Config.mydieticanAuthVo.setLocation(Config.location);
			Config.mydieticanAuthVo.setCity(Config.city);
		}
		if(Config.employerStr != null && !Config.employerStr.equals("")){
			unit.setText(Config.employerStr);
			Config.mydieticanAuthVo.setCompany(Config.employerStr);
		}
		}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// Any result other than RESULT_CANCELED is accepted, not only RESULT_OK.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case ADDRESS_REQUEST_COE:
				if (data != null) {
					// Expects "location,city" under the key "ADDRESS_REQUEST_COE". For "A,B" the
					// view shows "AB", the location becomes A and the city B. With no comma, only
					// the view changes. Config.location and Config.city are not updated, and
					// onResume runs after this method and rewrites the address view from them when
					// both are set.
					addresses = data.getExtras().getString(
							"ADDRESS_REQUEST_COE");
					address.setText(addresses.replace(",", ""));
					if (addresses.split(",").length>1) {
						Config.mydieticanAuthVo.setLocation(addresses.split(",")[0]);
						Config.mydieticanAuthVo.setCity(addresses.split(",")[1]);
					}
					
				}
				break;
			case JOBTITLE_REQUEST_CODE:
				if (data != null && data.getExtras() != null
						&& data.getExtras().getString("exper") != null) {
					// All three pickers return their value under the same key, "exper".
					String exper = data.getExtras().getString("exper");
					profession.setText(exper);
					Config.mydieticanAuthVo.setJobTitle(exper);
					Config.jobtitle = exper;
					Log.i("", Config.mydieticanAuthVo.getClinicalExperience());
				}
				break;
			case EXPER_REQUEST_CODE:
				if (data != null && data.getExtras() != null
						&& data.getExtras().getString("exper") != null) {
					String exper = data.getExtras().getString("exper");
					// The overload only sets the view, so Config is updated on the next lines.
					exper(exper);
					Config.mydieticanAuthVo.setClinicalExperience(exper);
					Config.clinicalExperience = exper;
					Log.i("", Config.mydieticanAuthVo.getClinicalExperience());
				}
				break;
			case SEX_REQUEST_CODE:
				if (data != null && data.getExtras() != null
						&& data.getExtras().getString("exper") != null) {
					String exper = data.getExtras().getString("exper");
					// Strings other than 男 or 女 are ignored.
					if (exper.equals("男")) {
						Config.mydieticanAuthVo.setSex(1);
						gender.setText("男");
						Config.sex = "男";
					} else if (exper.equals("女")) {
						gender.setText("女");
						Config.mydieticanAuthVo.setSex(0);
						Config.sex = "女";
					}
					Log.i("", Config.mydieticanAuthVo.getClinicalExperience());
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Scratch state shared between each dialog's item listener and its confirm button.
	 */
	String jobtitle = "";
	String genders = "";
	int idExper = 0;

	public void profession() {
		// Reset to item 0 because the dialog preselects index 0, so confirming without touching
		// the list stores the first title.
		jobtitle = professionItem[0];
		new AlertDialog.Builder(context)
				.setTitle("选择职称")
				.setSingleChoiceItems(professionItem, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								jobtitle = professionItem[which];
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								profession.setText(jobtitle);
								Config.jobtitle=jobtitle;
								Config.mydieticanAuthVo.setJobTitle(jobtitle);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	public void gender() {
		// Matches the preselected index 0; cancelling leaves the view and Config unchanged.
		genders = "女";
		new AlertDialog.Builder(context)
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
								// Sex is taken from the text just set: 女 gives 0, anything else
								// gives 1.
								Config.mydieticanAuthVo.setSex(gender.getText()
										.toString().equals("女") ? 0 : 1);
								Config.sex=genders;
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	public void exper() {
		// 与对话框默认选中的第一项保持一致
		idExper = 0;
		new AlertDialog.Builder(context)
				.setTitle("请选择工作年限")
				.setSingleChoiceItems(experItem, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								idExper = which;
							}
						})
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								exper.setText(experItem[idExper]);
								Config.mydieticanAuthVo
										.setClinicalExperience(experItem[idExper]);
								Config.clinicalExperience=experItem[idExper];

							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	/**
	 * Sets only the view; callers must update Config themselves.
	 */
	public void exper(String str) {
		exper.setText(str);
	}

	/**
	 * 收到 com.task.recevie.baseinfo 广播时关闭本页面
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter holds only this action, so the check passes for every delivered intent.
			if (intent.getAction().equals("com.task.recevie.baseinfo")) {
				finish();
			}
		}

	};
}
