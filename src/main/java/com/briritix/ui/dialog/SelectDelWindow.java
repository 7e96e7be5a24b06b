/*
 * Shows a small confirmation window whose message, and in one case the button label, is chosen
 * from the "type" string extra sent by the caller. onCreate reads that extra once into a field.
 * The button's click handler reads the same field to decide whether to close the window or start a
 * phone call. A touch that reaches the activity itself closes it.
 */
package com.briritix.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.yysapp.R;

/*
 * 操作选择页面 根据每个不同的界面传递过来的参数来更新页面的具体内容 
 * */
public class SelectDelWindow extends Activity implements View.OnClickListener
{
	/**
	 * Mode code from the launching Intent; most checks compare only its first character, so "3"
	 * and "31" select the same text.
	 */
	String type = "";
	private LinearLayout layout;
	private Button btn_abolish;
	private Intent intent;
	private TextView content;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_select_del_dialog);
		intent = getIntent();
		type = intent.getStringExtra("type");
		btn_abolish = (Button)findViewById(R.id.btn_cancel);
		content = (TextView)findViewById(R.id.content);
		layout=(LinearLayout)findViewById(R.id.pop_layout);
		
		// These are separate ifs, not else-ifs, but each tests a different first character, so at
		// most one message applies; type "1" keeps the layout's own text.
		if (type.equals("2"))
		{
			content.setText("确定要清除历史记录？");
		}
		
		if (type.substring(0, 1).equals("3"))
		{
			content.setText("确认删除？");
		}
		if (type.substring(0, 1).equals("4"))
		{
			content.setText("确认拨打电话4000000000？");
		}
		if (type.substring(0, 1).equals("5"))
		{
			content.setText("健康档案都将随风而去");
			btn_abolish.setText("确定删除");
		}
		if (type.substring(0, 1).equals("6"))
		{
			content.setText("确认取消关注？");
		}
		// Taps on the window body are consumed here with a hint toast, so they never reach
		// onTouchEvent and do not close the window.
		layout.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
			}
		});
		btn_abolish.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches that no child view handles arrive here and dismiss the window; returning true
		// marks the event as consumed.
		finish();
		return true;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
			case R.id.btn_cancel:
				// Only an exact "1" or "2" closes the window and only an exact "4" dials; for
				// example, "41" shows the call prompt in onCreate but matches no branch here.
				if (!type.substring(0, 1).equals("3"))
				{
					if (type.equals("2"))
					{
						finish();
					}
					else if (type.equals("1"))
					{
						finish();
					}
					else if (type.equals("4"))
					{
						intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
						startActivity(intent);
					}
					else if (type.substring(0, 1).equals("5"))
					{
					}
					else if (type.substring(0, 1).equals("6"))
					{
					}
				}
				break;
			default:
				break;
		}
	}
}
