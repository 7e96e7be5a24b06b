/*
 * Collects a withdrawal amount and submits it. onCreate takes the available balance from the
 * Intent, and findView wires the views and starts loading the bank cards. Every edit to the amount
 * sets is_withdraw and recolours the button. When a card is loaded and the amount is valid, the
 * button opens PswInput for a result. The returned password goes through User.MD5 and is sent with
 * the amount via addWithdraw; success opens WithdrawResult and closes this screen.
 */
package com.briritix.ui.wallet;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.DieticanBankCardVo;
import com.briritix.bean.DieticanWithdrawDetailVo;
import com.briritix.bean.SmsVo;
import com.briritix.util.User;
import com.briritix.yysapp.R;

import java.util.List;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout leftbt;
	private TextView bank,withdraw_btn;
	private EditText money_edit;
	/**
	 * The request body is filled in over time: card info when the cards load, then money and
	 * password just before submission.
	 */
	private DieticanWithdrawDetailVo dieticanWithdrawDetailVo=new DieticanWithdrawDetailVo();
	private String psw="";
	/**
	 * Stays null until a card list with at least one entry arrives; while it is null the withdraw
	 * button only shows a toast.
	 */
	private DieticanBankCardVo dieticanBankCardVo=null;
	/**
	 * Written only by the TextWatcher; decides whether the button may proceed to the password
	 * step.
	 */
	private boolean is_withdraw=false;
	/**
	 * The balance is kept as text and parsed as a double on every edit to cap the amount.
	 */
	private String remainSum="";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.withdraw_income);
		remainSum=getIntent().getStringExtra("remainSum");

		findView();
	}


	private void findView() {
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		leftbt.setOnClickListener(this);	
		bank=(TextView)findViewById(R.id.bank);
		withdraw_btn=(TextView)findViewById(R.id.withdraw_btn);
		money_edit=(EditText)findViewById(R.id.money_edit);
		money_edit.addTextChangedListener(mTextWatcher);
		withdraw_btn.setOnClickListener(this);	
		// Card loading starts only after the listeners are attached.
		initdata();
	}





	private void initdata() {
		new AsyncTask<Object, Integer, List<DieticanBankCardVo>>(){

			@Override
			protected List<DieticanBankCardVo> doInBackground(Object... params) {
				List<DieticanBankCardVo> bankCard=null;
				try {
					 // Exceptions are caught here, so a failure reaches onPostExecute as a null
					 // list.
					 bankCard=ApiService.getHttpService().getBankCard();
				} catch (Exception e) {
					e.printStackTrace();	
				}
				return bankCard;
			}
			@Override
			protected void onPostExecute(List<DieticanBankCardVo> result) {
				if(result==null){
					System.out.println("result___:"+result);
					Toast.makeText(WithdrawActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
				}else if(result.size()!=0){
					// the last card in the list is the one used for the withdrawal
					dieticanBankCardVo=result.get(result.size()-1);
					dieticanWithdrawDetailVo.setCardInfo(dieticanBankCardVo);
					// The label is the card name plus the last four characters of the number, so
					// "6222020012345678" ends in 5678.
					String bankno=dieticanBankCardVo.getCardName()+"   尾号"+
							dieticanBankCardVo.getCardNum().substring(dieticanBankCardVo.getCardNum().length()-4,
									dieticanBankCardVo.getCardNum().length());
					bank.setText(bankno);
				}
			}
		}.execute();
	}

	/**
	 * Holds the latest text. onTextChanged stores it and afterTextChanged reads it, since the
	 * framework calls afterTextChanged after onTextChanged for the same edit.
	 */
	private CharSequence temp;

	TextWatcher mTextWatcher = new TextWatcher() {

		
		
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
			if(temp.length()>0){
				// the amount must be between 50 and 1000 and not exceed the balance
				boolean valid;
				try {
					// Integer parsing makes a decimal such as "60.5" throw, which counts as
					// invalid. "100" against a balance of "80.00" fails the last test because
					// 100.0 > 80.0.
					valid=Integer.valueOf(""+temp)>=50 && Integer.valueOf(""+temp)<=1000 
							&& Double.valueOf(""+temp)<=Double.valueOf(remainSum);
				} catch (NumberFormatException e) {
					valid=false;
				}
				if(valid){
					withdraw_btn.setTextColor(getResources().getColor(R.color.white));
					withdraw_btn.setBackgroundColor(getResources().getColor(R.color.about));
					is_withdraw=true;
				}else{
					withdraw_btn.setTextColor(getResources().getColor(R.color.text_color_hint));
					withdraw_btn.setBackgroundColor(getResources().getColor(R.color.popupBackgrount));
					is_withdraw=false;
				}
			}else{
				withdraw_btn.setTextColor(getResources().getColor(R.color.text_color_hint));
				withdraw_btn.setBackgroundColor(getResources().getColor(R.color.popupBackgrount));
				is_withdraw=false;
			}

		}
	};


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			finish();
			break;
			
		case R.id.withdraw_btn:
			// A loaded card and non-empty text are both required before the validity flag is
			// checked.
			if(dieticanBankCardVo!=null&& !money_edit.getText().toString().equals("")){
				if(is_withdraw){
					Intent mIntent=new Intent(this,PswInput.class);
					Bundle mBundle=new Bundle();
					// PswInput reads these extras, and request code 1 routes its answer back to
					// onActivityResult.
					mBundle.putString("pwdContent", "1");
					mBundle.putString("pwdConTitle","提现");
					mBundle.putString("pwdConC", money_edit.getText().toString());
					mIntent.putExtras(mBundle);
					startActivityForResult(mIntent, 1);
				}else{
					Toast.makeText(this, "请检查输入金额", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "请检查信息", Toast.LENGTH_SHORT).show();
			}

			break;
		default:
			break;
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Submission happens only for an OK result to request code 1 that carries data; cancelling
		// the password screen sends nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					psw=data.getStringExtra("psw");
					// The amount is read again from the field at submission time.
					dieticanWithdrawDetailVo.setMoney(money_edit.getText().toString());
					dieticanWithdrawDetailVo.setPassword(User.MD5(psw));
					new WinAsyncTask<Object, Integer, SmsVo>(){

						@Override
						protected SmsVo doInBackgroundTask(Object... params)
								throws Exception {
							return ApiService.getHttpService().addWithdraw(dieticanWithdrawDetailVo);
						}
						@Override
						protected void onPostExecuted(SmsVo result) {
							if(result!=null){
								// Code 0 counts as success. Any other code shows the returned info
								// text and leaves this screen open for another try.
								if(result.getCode()==0){
									Toast.makeText(WithdrawActivity.this, "提现成功", Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(WithdrawActivity.this,
											WithdrawResult.class);
									startActivity(intent);
									finish();
								}else{
									Toast.makeText(WithdrawActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();
								}
							}else{
								// A null result means the request failed.
								Toast.makeText(WithdrawActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
							}
						}
					}.execute();

				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
