/*
 * Collects the identity number, bank, card number, account location and branch for a new bank card
 * and submits them with ApiService.addBankCard. On creation it asks the server whether an identity
 * card is already on file, then hides or shows the identity row. The answer is kept in
 * identityCard and later decides how the identity field is checked. Bank name and location are
 * picked in BankListActivity and MySetAddressActivity and come back through onActivityResult. The
 * submit button is shown only while the agreement box is ticked.
 */
package com.briritix.ui.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.bean.DieticanBankCardVo;
import com.briritix.bean.SmsVo;
import com.briritix.ui.MySetAddressActivity;
import com.briritix.util.IDCard;
import com.briritix.yysapp.R;

import org.json.simple.parser.ParseException;

/**
 * Description:添加银行卡界面
 * 
 */

public class AddBankCardActivity extends Activity {

	private LinearLayout  	leftbt;
	private LinearLayout  	rightbt;
	private TextView 		cardName;
	private RelativeLayout 	idCard;
	private EditText 		idCardinput;
	private RelativeLayout 	bankName;
	private TextView 		bankinput;
	private RelativeLayout 	cardNo;
	private EditText 		cardNoinput;
	private RelativeLayout 	bankAddress;
	private TextView 		bankAddressinput;
	private RelativeLayout 	CardBankName;
	private EditText 		CardBankNameinput;
	/**
	 * The form values are copied into it just before submission, overwriting whatever was set on
	 * it earlier, and the whole object is sent to addBankCard.
	 */
	private DieticanBankCardVo mCardVo 	= new DieticanBankCardVo();//银行卡实体
	/**
	 * Stays null until the identity lookup returns. It then becomes "0" when the server reports a
	 * card on file, or "-1" when not. Only "-1" makes the submit check run IDCardValidate; any
	 * other value, including null, only requires a non-empty field.
	 */
	private String identityCard 		= null;//是否有身份证
	private TextView 		agreement;//读我--协议
	private TextView 		isON;
	/**
	 * Agreement tick state: 1 means unticked and 2 means ticked. The tick handler flips between
	 * them and shows the submit button only when the value is 2.
	 */
	private int isTrue 		= 1;
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell the bank
	 * picker (3) from the address picker (5).
	 */
	private static final int RESET_COME_BANKNAME = 3;
	private static final int ADDRESS_REQUEST_COE = 5;
	/**
	 * Set when an addBankCard request starts and cleared in its onPostExecuted, so taps made while
	 * it runs only show a wait message and send no duplicate request.
	 */
	private boolean is_addbank = false;//是否在请求中
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
 
		setContentView(R.layout.activity_addbankcard);
		
		// Order matters: init and onclick use the views that findView looks up.
		findView();
		init();
		onclick();
		
	}

	//初始化组件
	private void findView(){
		leftbt 		= (LinearLayout) findViewById(R.id.leftbt);
		rightbt 	= (LinearLayout) findViewById(R.id.rightbt);
		cardName 	= (TextView) findViewById(R.id.cardName);
		idCard 		= (RelativeLayout) findViewById(R.id.idCard);
		idCardinput = (EditText) findViewById(R.id.idCardinput);
		bankName 	= (RelativeLayout) findViewById(R.id.bankName);
		bankinput 	= (TextView) findViewById(R.id.bankinput);
		cardNo 		= (RelativeLayout) findViewById(R.id.cardNo);
		cardNoinput = (EditText) findViewById(R.id.cardNoinput);
		bankAddress = (RelativeLayout) findViewById(R.id.bankAddress);
		bankAddressinput = (TextView) findViewById(R.id.bankAddressinput);
		CardBankName 	= (RelativeLayout) findViewById(R.id.CardBankName);
		CardBankNameinput 	= (EditText) findViewById(R.id.CardBankNameinput);
		agreement 		= (TextView) findViewById(R.id.agreement);
		isON 		= (TextView) findViewById(R.id.isON);
		String str = agreement.getText().toString();
		SpannableStringBuilder mBuilder = new SpannableStringBuilder(str);
		// Colors the agreement text from index 3 up to, but not including, the last character, so
		// the first three characters and the final one keep the default color. For a 10-character
		// text, indices 3 to 8 are colored. The layout text must be at least four characters long
		// or the span range is invalid.
		mBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.about)),3,str.length()-1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreement.setText(mBuilder);
	}


	//初始加载信息
	private void init(){
	// Runs hasIdentityCard off the UI thread, and onPostExecuted updates the identity row. A null
	// result is shown as a network error and leaves identityCard null.
	new WinAsyncTask<Object, Integer, SmsVo>() {
		@Override
		protected SmsVo doInBackgroundTask(Object... params) throws Exception {
			return ApiService.getHttpService().hasIdentityCard();
		}

		@Override
		protected void onPostExecuted(SmsVo result) {
			if(result != null){
				if(result.getCode() == 0){//已添加过身份证
					identityCard = "0";
					//隐藏输入框
					idCard.setVisibility(View.GONE);
					idCardinput.setText(mCardVo.getIdentityCard());
				}else{//未添加过身份证
					identityCard = "-1";
					mCardVo.setIdentityCard(idCardinput.getText().toString());
					//显示输入框
					idCard.setVisibility(View.VISIBLE);
				}
			}else{
				Toast.makeText(AddBankCardActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}
		}

	}.execute();
	}
	
	//处理事件监听
	private void onclick(){

		//点击协议
		agreement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(AddBankCardActivity.this,WalletReadMine.class);
				startActivity(mIntent);
			}
		});	
		
		//返回
		leftbt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});	
		
		//点击勾选协议
		isON.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(isTrue == 1){
					isON.setBackground(getResources().getDrawable(R.drawable.icon_prompt_sel));
					isTrue = 2;
					rightbt.setVisibility(View.VISIBLE);
				}else{
					isON.setBackground(getResources().getDrawable(R.drawable.icon_prompt_sel2));
					isTrue = 1;
					rightbt.setVisibility(View.GONE);
				}
			}
		});
		
		//点击添加银行卡
		rightbt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String errorinfo = "";
		        try {
		        	// The returned text is treated as an error message, and the check below
		        	// accepts the number only when it is empty. A ParseException is only logged
		        	// and leaves errorinfo at its empty start value, which then counts as valid.
		        	new IDCard();
		      	    errorinfo = IDCard.IDCardValidate(idCardinput.getText().toString());
		        } catch (ParseException e) {
		            e.printStackTrace();
		        }
		        // Which identity check applies depends on identityCard. With "-1" the number must
		        // validate (errorinfo empty); with any other value the field only has to be
		        // non-empty. For example, identityCard "-1" and a mistyped number give a non-empty
		        // errorinfo, so this branch shows the toast.
		        if(!("-1".equals(identityCard) ? errorinfo.equals("") : idCardinput.getText().toString().equals(""))){//身份证号码等于0或者有错误信息
		        	errorinfo = "请检查身份证号是否正确！";
		    	    Toast.makeText(AddBankCardActivity.this, errorinfo, Toast.LENGTH_SHORT).show();
		        }else if (bankinput.getText().toString().equals("")) {//验证银行卡名称
					Toast.makeText(AddBankCardActivity.this, "请将银行卡信息填写完整！",
							Toast.LENGTH_SHORT).show();
				}else if (cardNoinput.getText().toString().equals("")) {//验证银行卡号
					Toast.makeText(AddBankCardActivity.this, "请检查银行卡号是否正确！",
							Toast.LENGTH_SHORT).show();
				}else if (cardNoinput.getText().toString().length() != 16
						&& cardNoinput.getText().toString().length() != 19 && cardNoinput.getText().toString().length() != 15) {
					// Reached when the card number has any length other than 15, 16 or 19
					// characters; for example, an 18-character entry stops here.
					Toast.makeText(AddBankCardActivity.this, "请检查银行卡号是否正确！",
							Toast.LENGTH_SHORT).show();
				}else if (bankAddressinput.getText().toString().equals("")) {//验证开户地
					Toast.makeText(AddBankCardActivity.this, "请选择开户地", Toast.LENGTH_SHORT).show();
					
				}else if (CardBankNameinput.getText().toString().equals("")) {//验证开户行
					Toast.makeText(AddBankCardActivity.this, "请输入开户行", Toast.LENGTH_SHORT).show();
					
				}else if (!is_addbank) {
					is_addbank = true;
					//设置参数
					mCardVo.setCardName(bankinput.getText().toString());
					mCardVo.setCardNum(cardNoinput.getText().toString());
					mCardVo.setCardLocation(bankAddressinput.getText().toString());
					mCardVo.setCardBank(CardBankNameinput.getText().toString());
					mCardVo.setIdentityCard(idCardinput.getText().toString());
					//提交添加银行卡
					new WinAsyncTask<Object, Integer, SmsVo>() {
						@Override
						protected SmsVo doInBackgroundTask(Object... params) throws Exception {
							return ApiService.getHttpService().addBankCard(mCardVo);
						}

						@Override
						protected void onPostExecuted(SmsVo result) {
							// Cleared before the result is inspected, so any result that reaches
							// here, success or failure, allows another attempt.
							is_addbank = false;
							if(result != null){
								if(result.getCode() == 0){
									Toast.makeText(AddBankCardActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
									// On success the activity closes, and BankCardActivity reloads
									// the card in its onResume.
									finish();
								}else {
									Toast.makeText(AddBankCardActivity.this, result.getInfo(), Toast.LENGTH_SHORT).show();	
								}
							}else {
								Toast.makeText(AddBankCardActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
							}
						}

					}.execute();
					}else{
					
						Toast.makeText(AddBankCardActivity.this, "正在添加信息，请稍候！", Toast.LENGTH_SHORT).show();
					}
			}
		});

		//点击选择开户地
		bankAddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(AddBankCardActivity.this,MySetAddressActivity.class);
				// The chosen address comes back in onActivityResult under request code
				// ADDRESS_REQUEST_COE.
				startActivityForResult(mIntent, ADDRESS_REQUEST_COE);	
			}
		});

		//点击选择银行卡
		bankName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(AddBankCardActivity.this,BankListActivity.class);
				// The chosen bank name comes back in onActivityResult under request code
				// RESET_COME_BANKNAME.
				startActivityForResult(mIntent, RESET_COME_BANKNAME);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//返回键取消选择时没有数据
		if (data == null) {
			// Pressing back in a picker returns without data, so the field keeps its current text.
			return;
		}
		// resultCode is not checked here. Any non-null data is read with an extra key named after
		// the request constant, which matches the key BankListActivity puts.
		switch (requestCode) {
		case ADDRESS_REQUEST_COE:
			Bundle mBundle = data.getExtras();
			// MySetAddressActivity must return the chosen address under the key
			// "ADDRESS_REQUEST_COE" for this field to fill.
			bankAddressinput.setText(mBundle.getString("ADDRESS_REQUEST_COE"));
			break;
		case RESET_COME_BANKNAME:
			Bundle mBundles = data.getExtras();
			bankinput.setText(mBundles.getString("RESET_COME_BANKNAME"));
			break;
		default:
			break;
		}
 
	}

}
