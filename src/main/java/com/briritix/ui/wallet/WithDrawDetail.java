/*
 * Displays one withdrawal record. onCreate reads the record id and a status code from the
 * launching Intent, binds the views, then fetches the record in the background with WinAsyncTask.
 * On success the amount, time, deal number and card fields fill the views and the details
 * container appears. The status line comes from the caller's status code, not from the fetched
 * record. findView must run before initdate because the callback writes into the view fields.
 */
package com.briritix.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.DieticanBankCardVo;
import com.briritix.bean.DieticanWithdrawDetailVo;
import com.briritix.yysapp.R;

public class WithDrawDetail extends BaseActivity {
	private LinearLayout leftbt;
	private TextView money,time,withdrawnum,bankname,
	cardnum,banklocation,evebank,withdraw_type;
	/**
	 * Holds an empty instance until a fetched record replaces it.
	 */
	private DieticanWithdrawDetailVo incomedetail=new DieticanWithdrawDetailVo();
	private String dateid="";
	private RelativeLayout withdraw_re;
	private String withresult="";
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_withdraw_detail);
		Intent intent = getIntent();
		dateid=intent.getStringExtra("dateid");
		withresult = intent.getStringExtra("withresult");
		findView();
		initdate();

	}

	private void initdate() {
		new WinAsyncTask<Object, Integer, DieticanWithdrawDetailVo>(){

			@Override
			protected DieticanWithdrawDetailVo doInBackgroundTask(
					Object... params) throws Exception {
				return ApiService.getHttpService().getWithdrawDetail(dateid);
			}
			@Override
			protected void onPostExecuted(DieticanWithdrawDetailVo result) {
				// A null result means the request failed; the container keeps its layout
				// visibility and only a toast is shown.
				if(result!=null){
					incomedetail=result;
				// The details container is revealed only once real data has arrived.
				withdraw_re.setVisibility(View.VISIBLE);
				// The amount gets a leading plus sign, so a money value of 200 reads "+200".
				money.setText("+"+incomedetail.getMoney());
				time.setText(incomedetail.getAdvanceTime());
				withdrawnum.setText(incomedetail.getDealNum());
				DieticanBankCardVo bankcard=incomedetail.getCardInfo();
				bankname.setText(bankcard.getCardName());
				cardnum.setText(bankcard.getCardNum());
				banklocation.setText(bankcard.getCardLocation());
				evebank.setText(bankcard.getCardBank());
				// withresult: "0" pending, "1" succeeded, "2" failed (reason in comments)
				if(withresult.equals("0")){
					withdraw_type.setText("提现处理中...");
				}else if(withresult.equals("1")){	
					withdraw_type.setText("提现成功!");
					withdraw_type.setTextColor(getResources().getColor(R.color.color_green_bg));
				}else if(withresult.equals("2")){
					// For a failed withdrawal, the record's comments text replaces the status
					// message.
					withdraw_type.setText(incomedetail.getComments());
					withdraw_type.setTextColor(getResources().getColor(R.color.failetext));
				}
				}else{
					Toast.makeText(WithDrawDetail.this, "网络错误", Toast.LENGTH_SHORT).show();
				}
				
			}
		}.execute();
	}





	private void findView() {
		money=(TextView)findViewById(R.id.money);
		time=(TextView)findViewById(R.id.time);
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		leftbt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});	
		withdrawnum=(TextView)findViewById(R.id.withdrawnum);
		bankname=(TextView)findViewById(R.id.bankname);
		cardnum=(TextView)findViewById(R.id.cardnum);
		banklocation=(TextView)findViewById(R.id.banklocation);
		evebank=(TextView)findViewById(R.id.evebank);
		withdraw_type=(TextView)findViewById(R.id.withdraw_type);
		withdraw_re=(RelativeLayout)findViewById(R.id.withdraw_re);

	}
}
