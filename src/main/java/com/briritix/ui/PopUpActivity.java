/*
 * Shows a titled list chooser whose content depends on the "type" extra. onCreate fills the fixed
 * option lists and reads type. It then calls findView, init and onclick in that order, because
 * init and onclick use the views that findView looks up. Only one type value sets a title and an
 * adapter, and item taps and the confirm button have no effect.
 */
package com.briritix.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.briritix.adapter.PopUpAdapter;
import com.briritix.yysapp.R;

import java.util.ArrayList;
import java.util.List;

public class PopUpActivity extends Activity implements OnClickListener{

	private Context mContext;
	/**
	 * Two options, in display order.
	 */
	private List<String> gender = new ArrayList<String>();
	private List<String> exper = new ArrayList<String>();
	private PopUpAdapter listAdapter;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popup);
		mContext = this;
		
		gender.add("男");gender.add("女");
		// Five experience brackets in ascending order, from under 3 years to over 20.
		exper.add("3 年以下");exper.add("3-5 年");exper.add("5-10 年");exper.add("10-20 年");exper.add("20 年以上");
		
		Intent intent = getIntent();
		// getExtras() returns null when the intent has no extras, so this activity must be started
		// with a "type" extra.
		type = intent.getExtras().getString("type");
		
		findView();
		init();
		onclick();
	}

	private TextView title;
	private TextView confirm;
	private ListView choose;
	private String type;
	private void findView() {
		title = (TextView) findViewById(R.id.title);
		confirm = (TextView) findViewById(R.id.confirm);
		choose = (ListView) findViewById(R.id.choose);
	}

	private void init() {
		// Any other type leaves the title and the list at their layout defaults.
		if(type.equals("gneder")){
			title.setText("选择性别");
			listAdapter = new PopUpAdapter(mContext, gender);
			choose.setAdapter(listAdapter);
		} else if (type.equals("exper")) {
			
		}
	}

	private void onclick() {
		choose.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			}
		});
		confirm.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			
			break;

		default:
			break;
		}
	}
}
