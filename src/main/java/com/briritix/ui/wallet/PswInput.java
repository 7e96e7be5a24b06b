/*
 * Collects a six-digit wallet password through an EditText, with six TextViews showing one dot per
 * typed character. When the sixth character arrives, the text is hashed with User.MD5 and checked
 * by isrightPsw. Code 0 returns the plain text to the caller as the "psw" extra with RESULT_OK and
 * closes the screen. Any other code shows the server's message and clears the field. The caller
 * must pass a "pwdContent" extra: "0" hides the detail block, and "1" fills it from the
 * "pwdConTitle" and "pwdConC" extras.
 */
package com.briritix.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.apiservice.ApiService;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.SmsVo;
import com.briritix.util.User;
import com.briritix.yysapp.R;

import java.util.Timer;
import java.util.TimerTask;

public class PswInput extends BaseActivity {

	/**
	 * Holds the full entry captured when the sixth character is typed. The verification task
	 * hashes it and also returns it unhashed to the caller.
	 */
	private String input = new String();
	private EditText edit;
	private TextView edit1,edit2,edit3,edit4,edit5,edit6;
	private boolean pwdSuccsee=true;
	Intent mIntent;
	private LinearLayout pwdContent;
	private TextView pwdConTitle,pwdConC;
	private String pwdCon="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pswinput);
		mIntent=getIntent();
		findView();
		init();
	}
	private void findView() {
		
		edit1 = (TextView) findViewById(R.id.edit1);
		edit2 = (TextView) findViewById(R.id.edit2);
		edit3 = (TextView) findViewById(R.id.edit3);
		edit4 = (TextView) findViewById(R.id.edit4);
		edit5 = (TextView) findViewById(R.id.edit5);
		edit6 = (TextView) findViewById(R.id.edit6);
		edit = (EditText) findViewById(R.id.edit);
		edit.addTextChangedListener(mTextWatcher);
		pwdContent=(LinearLayout) findViewById(R.id.pwdContent);
		pwdConTitle=(TextView) findViewById(R.id.pwdConTitle);
		pwdConC=(TextView) findViewById(R.id.pwdConC);
		
		edit.requestFocus();
		edit.setFocusable(true);
		
		// Requests the soft keyboard for edit 300 ms after setup. The request runs on the Timer's
		// own thread, not the main thread.
		final Timer timer = new Timer(); 
        timer.schedule(new TimerTask() { 
            public void run() {  
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
                imm.showSoftInput(edit, 0); 
            } 
        }, 300);  
	}
	/**
	 * Reads the extras, which must be present. "1" prefixes the amount with a yen sign. Values
	 * other than "0" or "1" leave the detail block exactly as laid out.
	 */
	private void init(){
		Bundle mBundle=mIntent.getExtras();
		pwdCon=mBundle.getString("pwdContent");
		if(pwdCon.equals("0")){
			pwdContent.setVisibility(View.GONE);
		}else if(pwdCon.equals("1")){
			pwdConTitle.setText(mBundle.getString("pwdConTitle").toString());
			pwdConC.setText("￥"+mBundle.getString("pwdConC").toString());
		}
	}
	/**
	 * Any touch that no child view consumes closes the screen. No result is set, so the caller
	 * sees RESULT_CANCELED.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
	
	 /**
	  * onTextChanged keeps the latest text in temp. afterTextChanged then redraws the six dot
	  * boxes from its length.
	  */
	 TextWatcher mTextWatcher = new TextWatcher() {
		 private CharSequence temp;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			temp=s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each length fills that many leading boxes with a dot and blanks the rest; for
			// example, length 3 dots boxes one to three. Lengths above 6 fall to default and
			// change nothing.
			switch(temp.length()){
			case 0:
				edit1.setText("");
				edit2.setText("");
				edit3.setText("");
				edit4.setText("");
				edit5.setText("");
				edit6.setText("");
				break;
			case 1:
				edit1.setText("●");
				edit2.setText("");
				edit3.setText("");
				edit4.setText("");
				edit5.setText("");
				edit6.setText("");
				break;
			case 2:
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
				
				// Verification starts only when the length is exactly 6.
				input=edit.getText().toString();
				
				new AsyncTask<Object, Integer, SmsVo>() {

					@Override
					protected SmsVo doInBackground(Object... params) {
						SmsVo result = null;
						try {
							result = ApiService.getHttpService().isrightPsw(User.MD5(input));
						} catch (Exception e) {
							e.printStackTrace();
						}
						return result;
					}
					@Override
					protected void onPostExecute(SmsVo result) {
						if (result == null) {
							Toast.makeText(PswInput.this, "网络链接异常", Toast.LENGTH_SHORT).show();
						}else {
							if(result.getCode()==0){
								Intent intent=new Intent();
								intent.putExtra("psw", input);
								setResult(RESULT_OK, intent);
								finish();
							}else{
								Toast.makeText(PswInput.this, result.getInfo(), Toast.LENGTH_SHORT).show();
								// Clearing the field fires this watcher again with length 0, which
								// blanks all six boxes.
								edit.setText("");
							}
							
						}
					}
				}.execute();				
				
				break;
			default:
				break;
			}
		}
		 
	 };
}
