/*
 * Shows a wallet screen with an income tab and a balance tab, filled from an income summary that
 * is fetched again on every onResume. init runs getIncomeSum in a WinAsyncTask. On success it
 * stores the result in mSumVo and sends message 1 to mHandler, which writes the yearly, total and
 * remaining figures and selects the newest month. clickNo is the shared index into mSumVo's
 * monthly list: the previous and next buttons move it, and initSunm redraws that month. The
 * withdraw button first checks the user's bank cards, then opens either the card screen or the
 * withdrawal screen.
 */
package com.briritix.ui.wallet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.bean.DieticanBankCardVo;
import com.briritix.bean.DieticanIncomeSumVo;
import com.briritix.bean.IncomeSumVo;
import com.briritix.yysapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyWalletActivity extends Activity implements View.OnClickListener{
	
	private TextView incomeHint,incomeMoneyTv,incomeYearNo,incomeAllNo,incomeTv,incomeLi,walletTv,walletLi,walletNo;
	private TextView withdrawalBTN;
	private RelativeLayout income,wallet,income_list;
	private LinearLayout rightbt;
	private LinearLayout incomeMoneylast,incomeMoneyNext,incomeContent,walletContent,leftbt;
	/**
	 * Index into mSumVo.getIncomeSumList() of the month on screen. It is reset to the last entry
	 * after each load and stepped by the arrow buttons. initSunm ignores values outside the list,
	 * but clickNo itself keeps whatever value it was stepped to.
	 */
	private int clickNo;
	/**
	 * Replaced by each successful fetch. It starts as a fresh instance so the withdraw handler has
	 * an object to query before the first load completes.
	 */
	private DieticanIncomeSumVo mSumVo=new DieticanIncomeSumVo();
	private List<IncomeSumVo> incomeSumList=new ArrayList<IncomeSumVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		findView();
		onclick();
	}

	private void findView() {
		incomeHint=(TextView) findViewById(R.id.incomeHint);
		incomeMoneylast=(LinearLayout) findViewById(R.id.incomeMoneylast);
		incomeMoneyNext=(LinearLayout) findViewById(R.id.incomeMoneyNext);
		incomeMoneyTv=(TextView) findViewById(R.id.incomeMoneyTv);
		incomeYearNo=(TextView) findViewById(R.id.incomeYearNo);
		incomeAllNo=(TextView) findViewById(R.id.incomeAllNo);
		incomeContent=(LinearLayout) findViewById(R.id.incomeContent);
		income=(RelativeLayout) findViewById(R.id.income);
		incomeLi=(TextView) findViewById(R.id.incomeLi);
		wallet=(RelativeLayout) findViewById(R.id.wallet);
		walletLi=(TextView) findViewById(R.id.walletLi);
		walletNo=(TextView) findViewById(R.id.walletNo);
		withdrawalBTN=(TextView) findViewById(R.id.withdrawalBTN);
		walletContent=(LinearLayout) findViewById(R.id.walletContent);
		leftbt=(LinearLayout) findViewById(R.id.leftbt);
		rightbt=(LinearLayout) findViewById(R.id.rightbt);
		incomeTv=(TextView) findViewById(R.id.incomeTv);
		walletTv=(TextView) findViewById(R.id.walletTv);
		
		// The income tab is styled as selected at start, which matches the R.id.income branch of
		// onClick.
		incomeTv.setTextColor(getResources().getColor(R.color.walletBlue));
		incomeLi.setBackgroundColor(getResources().getColor(R.color.walletBlue));
		income_list=(RelativeLayout) findViewById(R.id.income_list);
		
	}
	private void onclick() {
		income.setOnClickListener(this);
		incomeMoneylast.setOnClickListener(this);
		incomeMoneyNext.setOnClickListener(this);
		income_list.setOnClickListener(this);
		wallet.setOnClickListener(this);
		withdrawalBTN.setOnClickListener(this);
		leftbt.setOnClickListener(this);
		rightbt.setOnClickListener(this);
	}
	
	/**
	 * Fetches the summary off the main thread. A null result shows a toast and leaves mSumVo and
	 * every view unchanged. Because onResume calls this, the figures reload each time the activity
	 * returns to the foreground.
	 */
	private void init() {
	new WinAsyncTask<Object, Integer, DieticanIncomeSumVo>() {

		@Override
		protected DieticanIncomeSumVo doInBackgroundTask(Object... params) throws Exception {
			return ApiService.getHttpService().getIncomeSum();
		}

		@Override
		protected void onPostExecuted(DieticanIncomeSumVo result) {
			if (result != null) {
				mSumVo=result;
				// All view updates for the new summary happen in mHandler's case 1.
				mHandler.sendEmptyMessage(1);
			} else {
				Toast.makeText(MyWalletActivity.this,	"网络错误", Toast.LENGTH_SHORT).show();
			}
		}
	}.execute();
	}
	
	/**
	 * Returns the current month as two digits from the device clock, for example "03" in March.
	 */
	@SuppressLint("SimpleDateFormat")
	private String geeMonth(){
		SimpleDateFormat sdf=new SimpleDateFormat("MM");
		String dateMon=sdf.format(new Date());
		return dateMon;
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				incomeYearNo.setText(mSumVo.getIncomeyear()+"");
				incomeAllNo.setText(mSumVo.getIncomeall()+"");
				// A missing remaining sum is shown as "0.0" rather than the text "null".
				if(mSumVo.getRemainSum()!=null){
					walletNo.setText(mSumVo.getRemainSum()+"");
				}else{
					walletNo.setText("0.0");
				}
				// Starts on the newest entry. With 12 months, clickNo becomes 11 and the next
				// arrow is hidden. An empty list gives -1, which initSunm ignores, so the month
				// view keeps its previous contents.
				clickNo=mSumVo.getIncomeSumList().size()-1;
				initSunm(clickNo);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			finish();
			break;
		case R.id.rightbt:
			Intent mIntent=new Intent(MyWalletActivity.this,WalletPop_upWindow.class);
			startActivity(mIntent);
			break;
		// The income and wallet cases mirror each other: each shows its own content and blue
		// styling and greys out the other tab.
		case R.id.income:
			incomeContent.setVisibility(View.VISIBLE);
			walletContent.setVisibility(View.GONE);
			incomeTv.setTextColor(getResources().getColor(R.color.walletBlue));
			incomeLi.setBackgroundColor(getResources().getColor(R.color.walletBlue));
			walletTv.setTextColor(getResources().getColor(R.color.incomeNo));
			walletLi.setBackgroundColor(getResources().getColor(R.color.text_color_border));
			break;
		case R.id.wallet:
			incomeContent.setVisibility(View.GONE);
			walletContent.setVisibility(View.VISIBLE);
			incomeTv.setTextColor(getResources().getColor(R.color.incomeNo));
			incomeLi.setBackgroundColor(getResources().getColor(R.color.text_color_border));
			walletTv.setTextColor(getResources().getColor(R.color.walletBlue));
			walletLi.setBackgroundColor(getResources().getColor(R.color.walletBlue));
			break;
		// Each arrow steps clickNo and then redraws. initSunm hides the arrow at either end of the
		// list, so stepping normally stays in range.
		case R.id.incomeMoneylast:
			clickNo=clickNo-1;
			initSunm(clickNo);
			break;
		case R.id.incomeMoneyNext:
			clickNo=clickNo+1;
			initSunm(clickNo);
			break;
		case R.id.income_list:
			Intent intent=new Intent(MyWalletActivity.this,Insume.class);
			startActivity(intent);
			break;
		case R.id.withdrawalBTN:
			// Withdrawal only starts when a remaining sum is known; otherwise the tap does
			// nothing.
			if(mSumVo.getRemainSum()!=null){
				new AsyncTask<Object, Integer, List<DieticanBankCardVo>>() {

					@Override
					protected List<DieticanBankCardVo> doInBackground(Object... params) {
						List<DieticanBankCardVo> result=null;
						try {
							result=ApiService.getHttpService().getBankCard();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
						return result;
					}

					@Override
					protected void onPostExecute(List<DieticanBankCardVo> result) {
						if(result==null){
							System.out.println("result___:"+result);
							Toast.makeText(MyWalletActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
						}else if(result.size()==0){
							Toast.makeText(MyWalletActivity.this, "请添加银行卡", Toast.LENGTH_SHORT).show();
							Intent intent=new Intent(MyWalletActivity.this,BankCardActivity.class);
							startActivity(intent);
						}	else{	
							Intent intent=new Intent(MyWalletActivity.this,WithdrawActivity.class);
							intent.putExtra("remainSum", mSumVo.getRemainSum()+"");
							startActivity(intent);
						}
					}
				}.execute();
			}
			break;
			default:
			break;
		}
	}
	
	/**
	 * Shows the month at index clickNo: the hint is the month followed by the income label, and
	 * the amount is that month's income, or "0.0" when it is null. Both arrows are shown first,
	 * then the next arrow is hidden on the last index and the previous arrow on index 0. A
	 * one-entry list hides both. An index outside the list changes nothing.
	 */
	private void initSunm(int clickNo) {
		if (clickNo <= mSumVo.getIncomeSumList().size()-1 && clickNo >= 0) {
			incomeHint.setText(mSumVo.getIncomeSumList().get(clickNo).getMonth()+"收入(元)");
			if(mSumVo.getIncomeSumList().get(clickNo).getIncome()!=null){
				incomeMoneyTv.setText(mSumVo.getIncomeSumList().get(clickNo).getIncome()+"");
			}else{
				incomeMoneyTv.setText("0.0");
			}
			incomeMoneyNext.setVisibility(View.VISIBLE);
			incomeMoneylast.setVisibility(View.VISIBLE);
			if (clickNo == mSumVo.getIncomeSumList().size()-1) {
				incomeMoneyNext.setVisibility(View.GONE);
			} 
			if (clickNo == 0) {
				incomeMoneylast.setVisibility(View.GONE);
			} 
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		init();
	    MobclickAgent.onResume(this);
	}
}
