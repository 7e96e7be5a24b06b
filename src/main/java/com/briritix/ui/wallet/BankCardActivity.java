/*
 * Shows the user's bank card, or an add entry when there is none, and drives adding and deleting
 * it. Every onResume calls refrush, which loads the card list from the server, keeps only the
 * first card in mCardVo and calls init to switch between the add row and the card details. Adding
 * first checks whether a wallet password exists and opens one of two password screens; a RESULT_OK
 * from either then opens AddBankCardActivity. Deleting opens PswInput, and on RESULT_OK it sends
 * the card id with the hashed password and reloads the card.
 */
package com.briritix.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.bean.DieticanBankCardVo;
import com.briritix.bean.SmsVo;
import com.briritix.util.User;
import com.briritix.yysapp.R;

import java.util.List;

/**
 * Description:已添加银行卡界面
 * 
 */
public class BankCardActivity extends Activity {

	private LinearLayout  	leftbt;
	/**
	 * A null value, or one without a bank name, means there is no card; init reads it to choose
	 * which view to show.
	 */
	private DieticanBankCardVo mCardVo 	= new DieticanBankCardVo();//银行卡实体
	private RelativeLayout  add_card;
	private RelativeLayout  CardDel;
	private LinearLayout  	CardInfo;
	private TextView CardName;
	private TextView CardNo;
	private String freeze = "1";
	private String pwdHasSert = "1";
	private String pwdChoose = "";
	private String psw = "";
	private static final int PWD_REQUEST_CODE = 0;
	private TextView CardAddress;
	private TextView CardBankName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcard);
		
		findView();
		// init is not called here. The first display comes from refrush in onResume, which runs
		// right after onCreate.
		onclick();
		
	}

	//初始化组件
	private void findView(){
		leftbt 			 	= (LinearLayout) findViewById(R.id.leftbt);
		add_card 			= (RelativeLayout) findViewById(R.id.add_card); 
		CardDel 			= (RelativeLayout) findViewById(R.id.CardDel); 
		CardInfo 			= (LinearLayout) findViewById(R.id.CardInfo); 
		CardName 			= (TextView) findViewById(R.id.CardName); 
		CardNo 				= (TextView) findViewById(R.id.CardNo); 
		CardAddress 		= (TextView) findViewById(R.id.CardAddress); 
		CardBankName 		= (TextView) findViewById(R.id.CardBankName); 

	}

	//初始加载信息
	private void init(){
		// Listeners are attached again on every refresh, replacing the previous listener on the
		// same view.
		if(mCardVo == null || mCardVo.getCardBank() == null){
			add_card.setVisibility(View.VISIBLE);
			CardInfo.setVisibility(View.GONE);
			add_card.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//获取钱包密码
					new AsyncTask<Object, Integer, SmsVo>()  {
						@Override
						protected SmsVo doInBackground(Object... params) {
							SmsVo vo = null;
							try {
								// Exceptions are swallowed and leave vo null, which onPostExecute
								// reports as a connection error.
								vo = ApiService.getHttpService().getwalletPsw();
							} catch (Exception e) {
								e.printStackTrace();
							}
							return vo;
						}

						@Override
						protected void onPostExecute(SmsVo result) {
							if(result == null){
								Toast.makeText(BankCardActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
							}else{
								if(result.getCode() == 0){//已经设置了钱包密码
									//弹出选择钱包方式的框
									Intent mIntentWall = new Intent(BankCardActivity.this, SetWalletpswDia.class);
									// Request codes 2 and 3 are handled in onActivityResult, and
									// both lead to AddBankCardActivity.
									startActivityForResult(mIntentWall, 2);
								}else{
									Intent mIntentWall = new Intent(BankCardActivity.this, SetWalletPsw.class);
									mIntentWall.putExtra("type", "4");
									startActivityForResult(mIntentWall, 3);
								}
							}
						}

					}.execute();
					}
				});
		}else{
			add_card.setVisibility(View.GONE);
			CardInfo.setVisibility(View.VISIBLE);
			CardName.setText(mCardVo.getCardName());
			// Masks the number as fifteen asterisks followed by its last four characters, so
			// 6222020012345678 shows as ***************5678. The stored number must have at least
			// four characters.
			CardNo.setText("***************" + mCardVo.getCardNum().substring(mCardVo.getCardNum().length()-4,mCardVo.getCardNum().length()));
			CardAddress.setText(mCardVo.getCardLocation());
			CardBankName.setText(mCardVo.getCardBank());
			CardDel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//弹出密码框
					Intent mIntent = new Intent(BankCardActivity.this,PswInput.class);
					Bundle mBundle = new Bundle();
					// These extras configure PswInput for deletion, and the entered password is
					// read back from its result under the extra "psw".
					mBundle.putString("pwdContent", "0");
					mBundle.putString("pwdConTitle", "");
					mBundle.putString("pwdConC", "");
					mIntent.putExtras(mBundle);
					startActivityForResult(mIntent, 1);
				}
			});
		}
		
	}
	
	//处理事件监听
	private void onclick(){
		//返回
		leftbt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});	
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1://输密码返回
				if(data != null){
					psw = data.getStringExtra("psw");
					//提交删除银行卡
					new WinAsyncTask<Object, Integer, SmsVo>() {
						@Override
						protected SmsVo doInBackgroundTask(Object... params) throws Exception {
							// The password is passed through User.MD5 and sent together with the
							// id of the card currently shown.
							return ApiService.getHttpService().deleteBankCard(mCardVo.getCardId(),User.MD5(psw));
						}
						@Override
						protected void onPostExecuted(SmsVo result) {
							if(result != null){
								if(result.getCode() == 0){
									Toast.makeText(BankCardActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
									// Reloads the card list so init switches to the add row once
									// the card is gone.
									refrush();
								}else if(result.getCode() != 0){
									Toast.makeText(BankCardActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();	
								}
							}else {
								Toast.makeText(BankCardActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
							}
						}
					}.execute();
				}
				break;
				case 2://钱包密码添加选择
					if(data != null){
						//跳转添加银行卡界面
						Intent intent = new Intent(this, AddBankCardActivity.class);
						startActivity(intent);
					}
					break;
				case 3:
					if(data != null){
						//跳转添加银行卡界面
						Intent intent = new Intent(this, AddBankCardActivity.class);
						startActivity(intent);
					}
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	
	}

	private void refrush(){
		//从服务器拿到银行卡信息
		new AsyncTask<Object, Integer, List<DieticanBankCardVo>>() {
			@Override
			protected List<DieticanBankCardVo> doInBackground(Object... params) {
				List<DieticanBankCardVo> bankCard = null;
				try {
					bankCard = ApiService.getHttpService().getBankCard();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return bankCard;
			}

			@Override
			protected void onPostExecute(List<DieticanBankCardVo> result) {
				if(result == null){
					System.out.println("result___:"+result);
					Toast.makeText(BankCardActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
				}else if(result.size() == 0){//没有银行卡
					mCardVo = null;
					init();
				}else{
					// Only the first card in the list is shown and used for deletion.
					mCardVo = result.get(0);
					init();
				}
			}
		}.execute();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Also reloads after AddBankCardActivity finishes, because returning here resumes this
		// activity.
		refrush();
	}
}
