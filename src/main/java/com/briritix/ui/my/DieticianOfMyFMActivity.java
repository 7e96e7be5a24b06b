/*
 * Shows a dietician's own profile screen, whose header and menu change with the certification
 * state. onCreate binds the views, registers a broadcast receiver and wires every menu row to
 * onClick. Each onResume fetches the auth record in the background, stores it in
 * Config.mydieticanAuthVo and derives keyStory from it; init then redraws the header and saves
 * name and company to preferences. keyStory decides whether the wallet opens and is handed to the
 * info screen. Settings is opened for a result, and an OK result sends the user to Login and
 * closes this screen.
 */
package com.briritix.ui.my;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.briritix.apiservice.ApiService;
import com.briritix.bean.Config;
import com.briritix.bean.DieticanAuthVo;
import com.briritix.share.ShareWeiXin;
import com.briritix.ui.Login;
import com.briritix.ui.MySetActivity;
import com.briritix.ui.recourt.DieticianInfoActivity;
import com.briritix.ui.wallet.MyWalletActivity;
import com.briritix.util.User;
import com.briritix.yysapp.R;

import java.util.List;

/**
 * 营养师我的界面
 */
public class DieticianOfMyFMActivity extends Activity implements View.OnClickListener{
	/*************** 用户信息部分 ***************/
	private ImageView my_info_img;//用户照片
	private TextView myName,myInfo;//姓名，头衔
	private TextView hintImg,hintText;//认证状态提示
	private RelativeLayout my_info_NameOrInfo;
	private LinearLayout hintLl;
	//认证进度
	private int keyStory = -1;
	//home按钮
	private LinearLayout die_homeOfAdvisory_tableMore;
	//认证部分
	private RelativeLayout die_my_info,die_my_money,die_my_eval;
	//招募计划
	private RelativeLayout profile_invitation;
	//模式管理
	private RelativeLayout die_my_model;
	//通知
	private RelativeLayout profile_notice;
	//模式管理提示
	private RelativeLayout model_toast;
	private RelativeLayout del_toast;
	//他人
	private RelativeLayout profile_other;
	/**
	 * Private "userinfo" preferences hold the "delmodel" dismissal flag plus "realname" and
	 * "company", which init writes for states 1 to 3.
	 */
	private SharedPreferences usersp;
	/**
	 * One editor is kept for the screen's lifetime, and each group of puts is followed by commit,
	 * which writes synchronously on the UI thread.
	 */
	private SharedPreferences.Editor userEditor;
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.task.recevie.baseinfo")) {
			} 
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dietician_my);
		findView();
		click();
	}

	private void findView() {
		//我的标题
		my_info_img = (ImageView) findViewById(R.id.my_info_img);
		myName = (TextView) findViewById(R.id.myName);
		myInfo = (TextView) findViewById(R.id.myInfo);
		hintImg = (TextView) findViewById(R.id.hintImg);
		hintText = (TextView) findViewById(R.id.hintText);
		hintLl = (LinearLayout) findViewById(R.id.hintLl);
		my_info_NameOrInfo = (RelativeLayout) findViewById(R.id.my_info_NameOrInfo);
		//我的基本信息
		die_my_info=(RelativeLayout)findViewById(R.id.die_my_info);
		die_my_money=(RelativeLayout)findViewById(R.id.die_my_money);
		die_my_eval=(RelativeLayout)findViewById(R.id.die_my_eval);
		//招募计划
		profile_invitation = (RelativeLayout) findViewById(R.id.profile_invitation);
		//模式管理
		die_my_model=(RelativeLayout)findViewById(R.id.die_my_model);
		model_toast=(RelativeLayout)findViewById(R.id.model_toast);
		del_toast=(RelativeLayout)findViewById(R.id.del_toast);
		//通知
		profile_notice = (RelativeLayout)findViewById(R.id.profile_notice);
		//他人
		profile_other=(RelativeLayout)findViewById(R.id.profile_other);
		usersp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
		userEditor = usersp.edit();
		// "delmodel" becomes "1" only when del_toast is tapped, so a dismissed tip stays hidden on
		// later launches; a missing key defaults to "" and leaves the tip visible.
		if(usersp.getString("delmodel", "").equals("1")){
			model_toast.setVisibility(View.GONE);
		}

		//home
		die_homeOfAdvisory_tableMore = (LinearLayout) findViewById(R.id.die_homeOfAdvisory_tableMore);
		//注册广播 
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.task.recevie.baseinfo");
		// The receiver is registered once per onCreate and released in onDestroy, so registration
		// and unregistration stay paired over the activity's life.
		registerReceiver(mBroadcastReceiver, mFilter);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Reads Config.mydieticanAuthVo, which initdata assigns just before calling this, so it must
	 * only run after a non-null fetch result.
	 */
	private void init() {
		if(Config.mydieticanAuthVo.getImg()!=null){
			// The photo is loaded through the server's download endpoint, built as serverUrl +
			// "index/processDownload?file=" + the image value; the same value is kept in
			// Config.d_imageurl for other screens.
			ImageLoader.getInstance().displayImage(ApiService.serverUrl
					+"index/processDownload?file="+Config.mydieticanAuthVo.getImg(), my_info_img);
			Config.d_imageurl = Config.mydieticanAuthVo.getImg();
		}
		hintText.setVisibility(View.VISIBLE);
		// States 0 to 2 show a hint instead of the name block, and only state 3 shows name and job
		// title. A value outside -1 to 3 falls to default and leaves the views as last set, apart
		// from the hint text being made visible. States -1 and 0 do not store name or company.
		switch (keyStory) {
		case -1://未认证
			my_info_NameOrInfo.setVisibility(View.GONE);
			hintLl.setVisibility(View.VISIBLE);
			hintText.setText("尚未进行临床营养师认证");
			break;
		case 0://上传资料
			my_info_NameOrInfo.setVisibility(View.GONE);
			hintLl.setVisibility(View.VISIBLE);
			hintText.setText("尚未上传认证资料");
			break;
		case 1://提交审核
			my_info_NameOrInfo.setVisibility(View.GONE);
			hintLl.setVisibility(View.VISIBLE);
			hintText.setText("认证审核中......");
			userEditor.putString("realname", Config.mydieticanAuthVo.getRealName());
			userEditor.putString("company", Config.mydieticanAuthVo.getCompany());
			userEditor.commit();
			break;
		case 2://审核不通过
			my_info_NameOrInfo.setVisibility(View.GONE);
			hintLl.setVisibility(View.VISIBLE);
			hintText.setText("审核不通过请重新认证");
			userEditor.putString("realname", Config.mydieticanAuthVo.getRealName());
			userEditor.putString("company", Config.mydieticanAuthVo.getCompany());
			userEditor.commit();
			break;
		case 3://审核通过
			my_info_NameOrInfo.setVisibility(View.VISIBLE);
			hintLl.setVisibility(View.GONE);
			myName.setText(Config.mydieticanAuthVo.getRealName());
			myInfo.setText(Config.mydieticanAuthVo.getJobTitle());
			userEditor.putString("realname", Config.mydieticanAuthVo.getRealName());
			userEditor.putString("company", Config.mydieticanAuthVo.getCompany());
			userEditor.commit();

			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs on every onResume, so returning from the info, wallet or settings screens refetches the
	 * record and redraws the header.
	 */
	private void initdata() {
		new AsyncTask<Object,Integer, DieticanAuthVo>(){

			@Override
			protected DieticanAuthVo doInBackground(Object... arg0) {
				DieticanAuthVo baseInfo = null;
				try {
					// Any exception is printed and turned into a null result, which onPostExecute
					// reports with a toast.
					baseInfo = ApiService.getHttpService().getBaseInfo();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return baseInfo;
			}

			@Override
			protected void onPostExecute(DieticanAuthVo result) {
				// On a null result keyStory keeps its previous value, so the wallet gate and the
				// info screen still see the last known state.
				if(result!=null){
					Config.mydieticanAuthVo = result;
					// A missing attest type, or one equal to "null", resets keyStory to -1. For
					// example, a new account with no record shows "not yet certified".
					if(Config.mydieticanAuthVo.getAttestType()!=null&&!Config.mydieticanAuthVo.getAttestType().equals("null")){
						keyStory = Config.mydieticanAuthVo.getAttestType();
					}else{
						keyStory = -1;
					}
				init();
				}else {
					Toast.makeText(DieticianOfMyFMActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
				}
			}
			
		}.execute();
	}
	@Override
	public void onResume() {
		super.onResume();
		initdata();
	}
	//控件点击事件
	private void click(){
		die_my_info.setOnClickListener(this);
		die_my_money.setOnClickListener(this);
		die_my_eval.setOnClickListener(this);
		die_my_model.setOnClickListener(this);
		profile_invitation.setOnClickListener(this);
		die_homeOfAdvisory_tableMore.setOnClickListener(this);
		del_toast.setOnClickListener(this);
		profile_other.setOnClickListener(this);
		profile_notice.setOnClickListener(this);
	}
	
	/**
	 * Blocks a second launch of the other app while one is being started. It is set before the
	 * package scan and cleared only when a matching package is found.
	 */
	private boolean is_start =false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.die_homeOfAdvisory_tableMore://设置
			Intent mIntent = new Intent(DieticianOfMyFMActivity.this, MySetActivity.class);
			// Request code 1 is the only one handled in onActivityResult.
			startActivityForResult(mIntent, 1);
			break;
		case R.id.die_my_info://我的基本信息
			Intent mIntent1 = new Intent(DieticianOfMyFMActivity.this,
					DieticianInfoActivity.class);
			Bundle mBundle = new Bundle(); 
			// The info screen reads the state from a Bundle stored under the extra key "mIntent1",
			// not as a top-level int extra.
			mBundle.putInt("keyStory", keyStory);
			mIntent1.putExtra("mIntent1", mBundle);
			startActivity(mIntent1);
			break;
		case R.id.die_my_money://我的钱包
			// The wallet opens only at state 3 (passed review); every other state gets a "needs
			// certification" toast.
			if(keyStory==3){
				Intent mIntent2 = new Intent(DieticianOfMyFMActivity.this,
						MyWalletActivity.class);
				startActivity(mIntent2);
			}else{
				Toast.makeText(DieticianOfMyFMActivity.this, "需要认证", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.die_my_eval://评价管理
			Intent mIntent2 = new Intent(DieticianOfMyFMActivity.this,
					EvalActivity.class);
			startActivity(mIntent2);
			break;
		case R.id.die_my_model://模式管理
			Intent intent=new Intent(this, TemplateActivity.class);
				startActivity(intent);
			break;
		case R.id.del_toast://删除消息提示
			userEditor.putString("delmodel", "1");
			userEditor.commit();
			model_toast.setVisibility(View.GONE);
			break;
		case R.id.profile_notice:
			Intent intent2=new Intent(this, MyNotice.class);
			startActivity(intent2);
			break;
		case R.id.profile_invitation://招募计划
			Intent intentshare = new Intent(this, ShareWeiXin.class);
			intentshare.putExtra("type", "1");
			startActivity(intentshare);
			break;
		case R.id.profile_other://其他应用
			// The package name comes from a string resource. When it is installed its first
			// activity is launched; when it is absent, ReadWebInfo opens the download URL resource
			// with an empty title.
			boolean is_exit = User.isPkgInstalled(DieticianOfMyFMActivity.this, getResources().getString(R.string.ortherpackname));
			System.out.println("----;"+is_exit);
			if(is_exit){
				if(!is_start){
					is_start = true;
					getPackageArchiveInfo(getResources().getString(R.string.ortherpackname));
				}else{
					Toast.makeText(this, "正在处理请稍候", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				Intent intent3=new Intent(this, ReadWebInfo.class);
				intent3.putExtra("title", "");
				intent3.putExtra("urlString", getResources().getString(R.string.ortherpackdown));
				startActivity(intent3);
			}
			 break;
		default:
			break;
		}
	}
	private void getPackageArchiveInfo(String packagenames){ 
		// GET_ACTIVITIES and GET_UNINSTALLED_PACKAGES are distinct single-bit flags, so adding
		// them gives the same mask as combining them with |.
		List<PackageInfo> packageinfos = getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES + PackageManager.GET_UNINSTALLED_PACKAGES); 
		for(int i = 0; i < packageinfos.size();i++){
			PackageInfo packageinfo = packageinfos.get(i);
			// Stops at the first package whose name matches exactly. The component to start is
			// built from that package and the class name of its first declared activity.
			if(!packagenames.equals(packageinfo.packageName))continue;
			ActivityInfo[] activityinfos = packageinfo.activities; 
			ActivityInfo appinfo = activityinfos[0];//这里我们只取第一个activity,如果没有，我们也会崩 
			String activityName = appinfo.name;
			is_start = false;
			Intent intent = new Intent(); 
			ComponentName cn = new ComponentName(packagenames, activityName);
			intent.setComponent(cn); 
			startActivity(intent);
			break;
		} 
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK reaches the switch. With request 1 from settings, Login is started and
		// finish removes this screen so Back cannot return to it.
		if(resultCode == RESULT_OK){
			switch(requestCode){
			case 1:
				if(resultCode!=0){
					Intent intent = new Intent(this, Login.class);
					startActivity(intent);
					finish();
				}
				break;
			}
		}
	}
}
