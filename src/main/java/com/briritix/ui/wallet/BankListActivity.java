/*
 * Lists a fixed set of ten bank names and returns the tapped one to the caller. init fills
 * bankName and hands it to BankListAdapter. The item click reads the same list by position, sets
 * RESULT_OK with the name under "RESET_COME_BANKNAME", the key AddBankCardActivity reads, and
 * closes the screen.
 */
package com.briritix.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.briritix.adapter.BankListAdapter;
import com.briritix.yysapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:银行卡列表界面
 * 
 */

public class BankListActivity extends Activity {

	private Context 	mContext;
	private ListView    bankList;
	private List<String> bankName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_banklist);
		
		findView();
		init();
		onclick();
		
	}

	//初始化组件
	private void findView(){
		bankList = (ListView)findViewById(R.id.bankList);
	}


	//初始加载信息
	private void init(){
		//银行列表
	
		bankName = new ArrayList<String>();
		bankName.add("中国银行");
		bankName.add("中国工商银行");
		bankName.add("中国建设银行");
		bankName.add("中国农业银行");
		bankName.add("中国邮政储蓄银行");
		bankName.add("招商银行");
		bankName.add("交通银行");
		bankName.add("中信银行");
		bankName.add("浦发银行");
		bankName.add("华夏银行");
	
		
		bankList.setAdapter(new BankListAdapter(bankName, mContext));

	}
	
	//处理事件监听
	private void onclick(){
		bankList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent();
				mIntent.putExtra("RESET_COME_BANKNAME", bankName.get(position));
				setResult(Activity.RESULT_OK, mIntent);
				finish();
			}
		});
		
	}

	//点击列表外区域关闭
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent receives only touches that no view consumed. Any such touch, even
		// a first press, closes the screen without a result, which the caller sees as null data.
		finish();
		return true;
	}

}
