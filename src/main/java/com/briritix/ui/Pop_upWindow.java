/*
 * Dialog-style activity that asks whether to phone a fixed service number. When its button is
 * tapped it dials that number with ACTION_CALL and closes. Any touch that reaches the activity
 * itself also closes it.
 */
package com.briritix.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.briritix.yysapp.R;

public class Pop_upWindow extends Activity{


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_select_del_dialog);
		findView();
		init();
		onclick();
	}
	
	private TextView content;
	private Button btn_cancel;
	private void findView() {
		content = (TextView) findViewById(R.id.content);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
	}

	private void init() {
		content.setText("确认拨打电话4001234567？");
		
	}
	

	private void onclick() {
		btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// ACTION_CALL places the call without showing the dialer and needs the CALL_PHONE
				// permission; without it, startActivity throws a SecurityException.
				Intent intent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+"4001234567"));  
				startActivity(intent);
				Pop_upWindow.this.finish();				
			}
		});
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Returning true consumes the touch so it goes no further.
		finish();
		return true;
	}
}
