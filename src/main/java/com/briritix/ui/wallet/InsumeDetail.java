/*
 * Fetches and shows one income record's detail, identified by the "dateid" string extra the list
 * screen passes. onCreate binds the views before starting the WinAsyncTask, because onPostExecuted
 * writes into them. The detail block insume_re is made visible only after a non-null result.
 */
package com.briritix.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.DieticanIncomeDetailVo;
import com.briritix.yysapp.R;

public class InsumeDetail extends BaseActivity {
	private LinearLayout leftbt;
	private RelativeLayout insume_re;
	private TextView money, accountedtime, acctepttime, lasttime, edntype,eve1,
			evetext;
	private DieticanIncomeDetailVo incomedetail = new DieticanIncomeDetailVo();
	private String dateid = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_insume_detail);
		// getStringExtra returns null when the extra is absent, replacing the "" default.
		dateid = getIntent().getStringExtra("dateid");
		findView();
		initdate();
	}
	
	private void initdate() {
		new WinAsyncTask<Object, Integer, DieticanIncomeDetailVo>() {
			@Override
			protected DieticanIncomeDetailVo doInBackgroundTask(Object... params)
					throws Exception {
				DieticanIncomeDetailVo vo = ApiService.getHttpService()
						.getIncomeDetail(dateid,"1");
				return vo;
			}

			@Override
			protected void onPostExecuted(DieticanIncomeDetailVo result) {
					if (result != null) {
						incomedetail = result;
						insume_re.setVisibility(View.VISIBLE);
						// The sum is shown with a leading "+", so a sum of 12.5 reads "+12.5".
						money.setText("+"+incomedetail.getIncomeSum());
						accountedtime.setText(incomedetail.getAccountedtime());
						acctepttime.setText(incomedetail.getAccepttime());
						lasttime.setText(incomedetail.getContinuetime());
						edntype.setText(incomedetail.getOldtype());
						// The rating is compared as text. 0 hides the icon and shows the unrated
						// label, and 1 to 3 each pick an icon and label, with 3 also coloring the
						// label with failetext. Any other value leaves the layout's defaults.
						String evetype=String.valueOf(incomedetail.getEvaluate());
						if(evetype.equals("0")){
							eve1.setVisibility(View.GONE);
							evetext.setText("未评价");
						}else if(evetype.equals("1")){
							eve1.setBackgroundResource(R.drawable.icon_prompt_comment_1);
							evetext.setText("好评");
						}else if(evetype.equals("2")){
							eve1.setBackgroundResource(R.drawable.icon_prompt_comment_2);
							evetext.setText("中评");
						}else if(evetype.equals("3")){
							eve1.setBackgroundResource(R.drawable.icon_prompt_comment_3);
							evetext.setText("差评");
							evetext.setTextColor(getResources().getColor(R.color.failetext));
						}
					}else {
						Toast.makeText(InsumeDetail.this, "网络错误", Toast.LENGTH_SHORT).show();
					}
			}

		}.execute();
	}


	private void findView() {
		money = (TextView) findViewById(R.id.money);
		accountedtime = (TextView) findViewById(R.id.accountedtime);
		acctepttime = (TextView) findViewById(R.id.acctepttime);
		lasttime = (TextView) findViewById(R.id.lasttime);
		edntype=(TextView) findViewById(R.id.edntype);
		eve1=(TextView) findViewById(R.id.eve1);
		evetext=(TextView) findViewById(R.id.evetext);
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		leftbt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		insume_re=(RelativeLayout) findViewById(R.id.insume_re);
	}
}
