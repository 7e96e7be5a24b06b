/*
 * Runs a six-digit wallet password pad: a hidden EditText collects digits while six TextViews show
 * one dot per digit typed. Each time six digits are in, the TextWatcher stores them in pswmapMap
 * under the current step number, advances activitynum and calls initview, which either changes the
 * prompt or sends a request, depending on the "type" extra. Type "1" sets a password, "2" checks
 * the old one and then changes it, "3" calls setforgetwalletPsw, and "4" checks one entry and
 * returns "psw" = "2" to the caller. All results reach the server through ApiService after
 * User.MD5.
 */
package com.briritix.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.apiservice.ApiService;
import com.briritix.bean.SmsVo;
import com.briritix.util.User;
import com.briritix.yysapp.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设置新密码
 */
public class SetWalletPsw extends Activity implements View.OnClickListener {
	private TextView title_backTv;
	private TextView edit1;
	private TextView edit2;
	private TextView edit3;
	private TextView edit4;
	private TextView edit5;
	private TextView edit6;
	private TextView textcontent;
	private EditText edit;
	private String input = "";
	private LinearLayout leftbt;
	/**
	 * Mode read from the intent in onCreate; it selects which branch of initview runs.
	 */
	private String type="1";
	/**
	 * Step counter: the number of six-digit entries already stored, which is also the key the next
	 * entry is saved under.
	 */
	private int activitynum=0;
	/**
	 * Entries keyed "0", "1", "2" by step; a later entry at the same step overwrites the earlier
	 * one.
	 */
	private Map<String, String> pswmapMap=new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpswinput);
		// Requires the "type" extra; every branch below compares it with equals.
		type=getIntent().getStringExtra("type");
		if(type.equals("3")){
			// Type "3" skips the old-password step, so its first entry is stored under "1" and its
			// confirmation under "2".
			activitynum=1;
		}
		findView();
		initview();
	}
	private void findView() {
		edit1 = (TextView) findViewById(R.id.edit1);
		edit2 = (TextView) findViewById(R.id.edit2);
		edit3 = (TextView) findViewById(R.id.edit3);
		edit4 = (TextView) findViewById(R.id.edit4);
		edit5 = (TextView) findViewById(R.id.edit5);
		edit6 = (TextView) findViewById(R.id.edit6);
		title_backTv = (TextView) findViewById(R.id.title_backTv);
		textcontent = (TextView) findViewById(R.id.textcontent);
		edit = (EditText) findViewById(R.id.edit);
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		edit.addTextChangedListener(mTextWatcher);
		leftbt.setOnClickListener(this);
		edit.requestFocus();
	    edit.setFocusableInTouchMode(true);
	    edit.setFocusable(true);
	    // Waits 300 ms and then asks the input method to show the keyboard for the hidden field;
	    // the task runs on the Timer's own thread.
	    Timer timer = new Timer();
	    timer.schedule(new TimerTask() {
	        public void run() {
	            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            inputManager.showSoftInput(edit, 0);
	        }
	    }, 300);
	}
	private void initview() {
		// With type "1" and the counter at 0, nothing here changes, so the layout's own labels
		// serve as the first prompt.
		if (type.equals("1")) {
			if (activitynum == 1) {
				title_backTv.setText("确认密码");			
				textcontent.setText("再输一遍");
				edit.setText("");
			} else if(activitynum==2){
				// The counter drops back to 1 before the result arrives, so another six digits
				// would replace entry "1" and be compared again.
				activitynum--;
				// Example: entries "0" = 123456 and "1" = 123456 match, so only entry "0" is sent
				// to setwalletPsw.
				if (pswmapMap.get("0").equals(pswmapMap.get("1"))) {
					new AsyncTask<Object, Integer, SmsVo>() {

						@Override
						protected SmsVo doInBackground(Object... param) {
							SmsVo smsvo = null;
							try {
								smsvo = ApiService.getHttpService().setwalletPsw((User.MD5(pswmapMap.get("0")))); 

							} catch (Exception e) {
								e.printStackTrace();

							}
							return smsvo;
						}

						@Override
						protected void onPostExecute(SmsVo result) {
							if (result == null) {
								Toast.makeText(SetWalletPsw.this, "网络链接异常", Toast.LENGTH_SHORT).show();
							} else if (result.getCode() == 0) {
								Toast.makeText(SetWalletPsw.this, "密码设置成功！", Toast.LENGTH_SHORT).show();
								finish();
							} else {
								// A rejected request resets to step 0 and clears the field, so the
								// user enters the password twice again.
								activitynum=0;
								title_backTv.setText("设置密码");
								textcontent.setText("设置钱包密码");
								edit.setText("");
								initview();
								Toast.makeText(SetWalletPsw.this, result.getInfo(), Toast.LENGTH_SHORT).show();
								
							}
						}

					}.execute();

				} else {
					Toast.makeText(SetWalletPsw.this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
					activitynum=0;
					title_backTv.setText("设置密码");
					textcontent.setText("设置钱包密码");
					edit.setText("");
				}
			}
		
		} else if(type.equals("2")){
			if (activitynum == 0) {
				title_backTv.setText("修改密码");			
				textcontent.setText("旧密码");
				edit.setText("");
			}else if (activitynum == 1) {
				// Step 1 of type "2" sends entry "0", the old password, to isrightPsw before any
				// new password is taken.
				new AsyncTask<Object, Integer, SmsVo>() {

					@Override
					protected SmsVo doInBackground(Object... param) {
						SmsVo smsvo = null;
						try {
                            smsvo=ApiService.getHttpService().isrightPsw((User.MD5(pswmapMap.get("0"))));
						} catch (Exception e) {
							e.printStackTrace();

						}
						return smsvo;
					}

					@Override
					protected void onPostExecute(SmsVo result) {
						if (result == null) {
							Toast.makeText(SetWalletPsw.this, "网络链接异常", Toast.LENGTH_SHORT).show();
						} else if (result.getCode() == 0) {
							title_backTv.setText("修改密码");
							textcontent.setText("设置新密码");
							edit.setText("");
						}else{
							Toast.makeText(SetWalletPsw.this, result.getInfo(), Toast.LENGTH_SHORT).show();
							// A wrong old password returns to step 0, and initview shows the
							// old-password prompt again.
							activitynum=0;
							initview();
						}
					}

				}.execute();
				
			}else if (activitynum == 2) {
				title_backTv.setText("确认密码");			
				textcontent.setText("再输一遍");
				edit.setText("");
			} else if(activitynum==3){
				activitynum--;
				// Example: old 111111 under "0", new 222222 under "1" and "2"; they match, so
				// changewalletPsw gets the hashes of 111111 and 222222.
				if (pswmapMap.get("1").equals(pswmapMap.get("2"))) {
					new AsyncTask<Object, Integer, SmsVo>() {

						@Override
						protected SmsVo doInBackground(Object... param) {
							SmsVo smsvo = null;
							try {
								smsvo = ApiService.getHttpService().changewalletPsw((User.MD5(pswmapMap.get("0"))),(User.MD5(pswmapMap.get("1")))); 

							} catch (Exception e) {
								e.printStackTrace();

							}
							return smsvo;
						}

						@Override
						protected void onPostExecute(SmsVo result) {
							if (result == null) {
								Toast.makeText(SetWalletPsw.this, "网络链接异常", Toast.LENGTH_SHORT).show();								
							}else if (result.getCode() == 0) {
								Toast.makeText(SetWalletPsw.this, "密码设置成功！", Toast.LENGTH_SHORT).show();
								// Success returns "psw" = "2" with RESULT_OK before closing.
								Intent intent=new Intent();
								intent.putExtra("psw", "2");
								setResult(RESULT_OK,intent);
								finish();
								
							} else {
								title_backTv.setText("修改密码");
								textcontent.setText("设置新密码");
								// Setting the counter to 1 and calling initview runs the
								// old-password check again, whose success brings back the
								// new-password prompt.
								activitynum=1;
								edit.setText("");	
								initview();
								Toast.makeText(SetWalletPsw.this, result.getInfo(), Toast.LENGTH_SHORT).show();	
							}
						}

					}.execute();

				} else {
					title_backTv.setText("修改密码");
					textcontent.setText("设置新密码");
					// On a mismatch the old password is checked again the same way, before the new
					// password is asked for once more.
					activitynum=1;
					edit.setText("");
					initview();
					Toast.makeText(SetWalletPsw.this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
					
				}
			}
		
		
		}else if(type.equals("3")){
			if (activitynum == 0) {
				title_backTv.setText("修改密码");			
				textcontent.setText("旧密码");
			}else if (activitynum == 1) {
				title_backTv.setText("设置密码");
				textcontent.setText("设置密码");
				edit.setText("");
			}else if (activitynum == 2) {
				title_backTv.setText("确认密码");			
				textcontent.setText("再输一遍");
				edit.setText("");
			} else if(activitynum==3){
				activitynum--;
				// Type "3" compares entries "1" and "2" and sends only entry "2" to
				// setforgetwalletPsw.
				if (pswmapMap.get("1").equals(pswmapMap.get("2"))) {
					new AsyncTask<Object, Integer, SmsVo>() {

						@Override
						protected SmsVo doInBackground(Object... param) {
							SmsVo smsvo = null;
							try {
								smsvo = ApiService.getHttpService().setforgetwalletPsw((User.MD5(pswmapMap.get("2")))); 

							} catch (Exception e) {
								e.printStackTrace();

							}
							return smsvo;
						}

						@Override
						protected void onPostExecute(SmsVo result) {
							if (result == null) {
								Toast.makeText(SetWalletPsw.this, "网络链接异常", Toast.LENGTH_SHORT).show();								
							}else if (result.getCode() == 0) {
								Toast.makeText(SetWalletPsw.this, "密码设置成功！", Toast.LENGTH_SHORT).show();
								finish();
								
							} else {
								title_backTv.setText("设置密码");
								textcontent.setText("设置密码");
								edit.setText("");
								// A rejected request goes back to step 1 with the labels set here
								// directly, so both entries must be typed again.
								activitynum=1;
								Toast.makeText(SetWalletPsw.this, result.getInfo(), Toast.LENGTH_SHORT).show();	
								
							}
						}

					}.execute();

				} else {
					title_backTv.setText("设置密码");
					textcontent.setText("设置密码");
					edit.setText("");
					activitynum=1;
					initview();
					Toast.makeText(SetWalletPsw.this, "两次密码输入不一致！", Toast.LENGTH_SHORT).show();
					
				}
			}
		
		
		
		} else if(type.equals("4")){
			if (activitynum == 0) {
				title_backTv.setText("输入密码");			
				textcontent.setText("请输入密码");
				edit.setText("");
			}else if (activitynum == 1) {
				// Type "4" checks one entry with isrightPsw and sends the result back to the
				// caller with no confirm step.
				new AsyncTask<Object, Integer, SmsVo>() {

					@Override
					protected SmsVo doInBackground(Object... param) {
						SmsVo smsvo = null;
						try {
                            smsvo=ApiService.getHttpService().isrightPsw((User.MD5(pswmapMap.get("0"))));
						} catch (Exception e) {
							e.printStackTrace();

						}
						return smsvo;
					}

					@Override
					protected void onPostExecute(SmsVo result) {
						if (result == null) {
							Toast.makeText(SetWalletPsw.this, "网络链接异常", Toast.LENGTH_SHORT).show();
						} else if (result.getCode() == 0) {
							Intent intent=new Intent();
							intent.putExtra("psw", "2");
							setResult(RESULT_OK,intent);
							finish();
						}else{
							Toast.makeText(SetWalletPsw.this, result.getInfo(), Toast.LENGTH_SHORT).show();
							// A wrong password resets to step 0 and clears the field for another
							// try.
							activitynum=0;
							edit.setText("");
							initview();
						}
					}

				}.execute();
				
			}
		
		}
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			finish();
			break;

		default:
			break;
		}
	}
	TextWatcher mTextWatcher = new TextWatcher() {

		// Holds the text from the latest onTextChanged; afterTextChanged reads its length and not
		// that of its own argument.
		private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Lengths above six match no case, so the dots and saved entries stay as they are.
			switch (temp.length()) {
			case 0:// 如果输入长度为0，就是没有输入，所有小圆点都不显示
				edit1.setText("");
				edit2.setText("");
				edit3.setText("");
				edit4.setText("");
				edit5.setText("");
				edit6.setText("");
				break;
			case 1:// 如果输入长度为1，那么第一个小圆点显示，其他的不显示
				edit1.setText("●");
				edit2.setText("");
				edit3.setText("");
				edit4.setText("");
				edit5.setText("");
				edit6.setText("");
				break;
			case 2:// 以此类推
				edit1.setText("●");
				edit2.setText("●");
				edit3.setText("");
				edit4.setText("");
				edit5.setText("");
				edit6.setText("");
				break;
			case 3:
				edit1.setText("●");
				edit2.setText("●");
				edit3.setText("●");
				edit4.setText("");
				edit5.setText("");
				edit6.setText("");
				break;
			case 4:
				edit1.setText("●");
				edit2.setText("●");
				edit3.setText("●");
				edit4.setText("●");
				edit5.setText("");
				edit6.setText("");
				break;
			case 5:
				edit1.setText("●");
				edit2.setText("●");
				edit3.setText("●");
				edit4.setText("●");
				edit5.setText("●");
				edit6.setText("");
				break;
			case 6:
				edit1.setText("●");
				edit2.setText("●");
				edit3.setText("●");
				edit4.setText("●");
				edit5.setText("●");
				edit6.setText("●");
				// The six digits are stored under the current step before the counter moves on, so
				// initview sees both the new entry and the new step.
				pswmapMap.put(activitynum+"", edit.getText().toString());	
				activitynum++;
				// Most steps in initview call setText(""), which fires this watcher again at
				// length 0 and clears all six dots.
				initview();
				break;
			}
		}
	};


}
