/*
 * Shows a two-tab list of income and withdrawal records and opens the matching detail screen for a
 * tapped row. Each tab tap sends message 1 or 2 to mHandler. The handler fetches that list in a
 * WinAsyncTask, then replaces the list and builds a fresh adapter for it. is_onclick blocks
 * further tab taps from the moment one is accepted until that fetch completes. Row taps pick which
 * list to index by comparing the list view's current adapter with adapter1 and adapter2.
 */
package com.briritix.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.briritix.adapter.wallet.InsumeAdapter;
import com.briritix.adapter.wallet.WithDrawAdapter;
import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.DieticanIncomeListVo;
import com.briritix.bean.DieticanWithdrawListVo;
import com.briritix.bean.Income;
import com.briritix.bean.Withdraw;
import com.briritix.yysapp.R;

import java.util.ArrayList;
import java.util.List;

public class Insume extends BaseActivity implements OnClickListener {
	ListView mListView;
	private LinearLayout leftbt;
	private RelativeLayout insume, withdraw;
	private TextView insume_text, withdraw_text;
	private List<Income> incomeList = new ArrayList<Income>();
	private List<Withdraw> withdrawList = new ArrayList<Withdraw>();
	private InsumeAdapter adapter1;
	private WithDrawAdapter adapter2;
	/**
	 * "1" is the income tab and "2" the withdrawal tab. A row tap indexes into the list whose
	 * adapter the list view shows.
	 */
	private String type = "1";
	/**
	 * Cleared by an accepted tab tap and set again in either fetch's onPostExecuted, whether or
	 * not a result arrived. The initial load from onCreate does not clear it.
	 */
	private boolean is_onclick =true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_insume);
		findView();
		initdata();
	}
	/**
	 * Message 1 loads income and message 2 loads withdrawals. Each rebuilds its list and adapter
	 * together, so a row position always indexes the list behind the adapter currently shown.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				type = "1";
				new WinAsyncTask<Object, Integer, DieticanIncomeListVo>() {
					@Override
					protected DieticanIncomeListVo doInBackgroundTask(
							Object... params) throws Exception {
						DieticanIncomeListVo vo = ApiService.getHttpService()
								.getIncomeList();
						return vo;
					}

					@Override
					protected void onPostExecuted(DieticanIncomeListVo result) {
						is_onclick=true;
						// A null result leaves the list view's adapter unchanged and only shows a
						// message.
						if (result != null) {
							incomeList = result.getDieticanWithdraws();
							adapter1 = new InsumeAdapter(Insume.this,incomeList);
							mListView.setAdapter(adapter1);
							// An empty list is still bound, clearing the rows the other tab
							// showed, and a message is added.
							if (incomeList.size() == 0) {
								Toast.makeText(Insume.this, "暂无数据", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(Insume.this, "网络错误", Toast.LENGTH_SHORT).show();
						}
					}

				}.execute();
				break;
			case 2:
				type = "2";
				new WinAsyncTask<Object, Integer, DieticanWithdrawListVo>() {
					@Override
					protected DieticanWithdrawListVo doInBackgroundTask(
							Object... params) throws Exception {
						DieticanWithdrawListVo vo = ApiService.getHttpService()
								.getWithDrawList();
						return vo;
					}

					@Override
					protected void onPostExecuted(
							DieticanWithdrawListVo result) {
						is_onclick=true;
						if (result != null) {
							withdrawList = result.getDieticanWithdraws();
							adapter2 = new WithDrawAdapter(Insume.this,withdrawList);
							mListView.setAdapter(adapter2);
							if (withdrawList.size() == 0) {
								Toast.makeText(Insume.this, "暂无数据", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(Insume.this, "网络错误", Toast.LENGTH_SHORT).show();
						}
					}

				}.execute();
				break;
			}

		}

	};

	private void findView() {
		mListView = (ListView) findViewById(R.id.die_patients_lvShowItem);
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		insume = (RelativeLayout) findViewById(R.id.insume);
		withdraw = (RelativeLayout) findViewById(R.id.withdraw);
		insume_text = (TextView) findViewById(R.id.insume_text);
		withdraw_text = (TextView) findViewById(R.id.withdraw_text);
		leftbt.setOnClickListener(this);
		insume.setOnClickListener(this);
		withdraw.setOnClickListener(this);
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Income rows open InsumeDetail only when their income sum type is 1; other income
				// rows do nothing on tap. The id travels as a string under "dateid".
				if(mListView.getAdapter() == adapter1&&incomeList.get(position).getIncomeSumType()==1){
					Intent it = new Intent(Insume.this,InsumeDetail.class);
					it.putExtra("dateid", "" + incomeList.get(position).getIncomeId());
					startActivity(it);
				}else if(mListView.getAdapter() == adapter2){
					Intent it = new Intent(Insume.this,WithDrawDetail.class);
					it.putExtra("dateid", "" + withdrawList.get(position).getWithdrawId());
					it.putExtra("withresult", "" + withdrawList.get(position).getIncometype());
					startActivity(it);
				}
			}
		});
	}

	/**
	 * type starts as "1", so the first load shows the income tab. sendEmptyMessage only queues the
	 * message, so the fetch starts after onCreate returns.
	 */
	private void initdata(){
		if(type.equals("1")){
			mHandler.sendEmptyMessage(1);
		}else if(type.equals("2")){
			mHandler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			finish();
			break;
		case R.id.insume:
			// Tapping the tab already shown also refetches it, since only is_onclick is checked.
			if(is_onclick){
				is_onclick=false;
			type = "1";
			mHandler.sendEmptyMessage(1);
			// Swaps the highlight: the chosen tab gets a white background with about-colored text,
			// and the other gets a transparent background with white text.
			withdraw.setBackgroundColor(getResources().getColor(
					R.color.transparen));
			withdraw_text.setTextColor(getResources().getColor(R.color.white));
			insume.setBackgroundColor(getResources().getColor(R.color.white));
			insume_text.setTextColor(getResources().getColor(R.color.about));
			}
			break;
		case R.id.withdraw:
			if(is_onclick){
			is_onclick=false;
			type = "2";
			mHandler.sendEmptyMessage(2);
			insume.setBackgroundColor(getResources().getColor(
					R.color.transparen));
			insume_text.setTextColor(getResources().getColor(R.color.white));
			withdraw.setBackgroundColor(getResources().getColor(R.color.white));
			withdraw_text.setTextColor(getResources().getColor(R.color.about));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
