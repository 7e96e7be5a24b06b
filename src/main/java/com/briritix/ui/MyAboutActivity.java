/*
 * Shows the installed version on an about screen and asks the server in the background whether a
 * newer build exists. init reads versionCode and versionName from the package manager and sends
 * them, with the channel and phone-type strings, in a VersionUpDate request. onPostExecute
 * compares the returned version number with the local code and fills Down_url, content, is_must
 * and isNew. onClick reads those fields to decide whether tapping the version row opens
 * NewVersionActivity with them as extras. Until a newer reply arrives, isNew stays true and the
 * row ignores taps.
 */
package com.briritix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritix.apiservice.ApiService;
import com.briritix.bean.Config;
import com.briritix.bean.VersionUpDate;
import com.briritix.ui.dialog.SelectDelWindow;
import com.briritix.yysapp.R;

public class MyAboutActivity extends Activity implements View.OnClickListener {

	private RelativeLayout version_isNew, terms_server, Cust_serNo; // 版本更新检测，程序使用条款，用户服务条约
	private TextView version_num, version_isNewTv;  // 程序版号，有无新版本提示
	private LinearLayout die_homeOfAdvisory_tableMore;
	String content = "";
	/**
	 * Local versionCode, read in init before the background request uses it. If the package lookup
	 * throws, it stays 0 and no request is started.
	 */
	private int verCode = 0;
	private String Down_url = "";
	/**
	 * Becomes true only when the server's update level is "1", and nothing in this screen sets it
	 * back to false.
	 */
	private boolean is_must = false;
	/**
	 * Starts true, so the version row does nothing until the server reports a strictly higher
	 * version number.
	 */
	private boolean isNew = true;
	String vername = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_about);
		findView();
		init();
		onclick();
	}
	private void findView() {
		version_num = (TextView) findViewById(R.id.version_num);
		version_isNewTv = (TextView) findViewById(R.id.version_isNewTv);
		version_isNew = (RelativeLayout) findViewById(R.id.version_isNew);
		terms_server = (RelativeLayout) findViewById(R.id.terms_server);
		Cust_serNo = (RelativeLayout) findViewById(R.id.Cust_serNo);
		die_homeOfAdvisory_tableMore = (LinearLayout) findViewById(R.id.die_homeOfAdvisory_tableMore);
	}

	// 按钮绑定
	private void onclick() {
		version_isNew.setOnClickListener(this);
		terms_server.setOnClickListener(this);
		Cust_serNo.setOnClickListener(this);
		die_homeOfAdvisory_tableMore.setOnClickListener(this);
	}

	// 版本信息初始化及检测更新
	private void init() {
		version_num.setText("麦田医生 " + "v" + getVersion());
		vername = getVersion();
		// Replaces the text set just above, so the label shown is the app name resource followed
		// by the bare version name.
		version_num.setText(getResources().getString(R.string.app_name)
				+ vername);
		try {
			verCode = MyAboutActivity.this.getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode;
			new AsyncTask<Integer, Integer, VersionUpDate>() {
				// 耗时的方法
				@Override
				protected VersionUpDate doInBackground(Integer... args) {
					try {
						// The network call runs off the UI thread. Any exception becomes a null
						// result, which onPostExecute handles the same way as "no update".
						return ApiService
								.getHttpService()
								.updata(new VersionUpDate("1",
										verCode ,vername,
										getResources().getString(R.string.channelname),getResources().getString(R.string.phoneType)));
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}

				// 该方法运行在UI线程当中,并且运行在UI线程当中 可以对UI空间进行设置
				@Override
				protected void onPostExecute(VersionUpDate result) {
					Log.i("result.getVersionNum()",(result == null ? null : result.getVersionNum()) + "");
					Log.i("verCode", verCode + "");
					// An update is offered only for a strictly greater number. For example, with
					// local 5, a server value of 6 shows "有新版本", while 5 or a null reply shows
					// "当前为最新版".
					if (result != null && result.getVersionNum() > verCode) {
						Down_url = result.getDownUrl();
						// The download URL is kept both in this activity's field and in the static
						// Config.Down_url.
						Config.Down_url = result.getDownUrl();
						content = result.getDescription();
						version_isNewTv.setText("有新版本");
						version_isNewTv.setTextColor(getResources().getColor(R.color.about));
						if(result.getUpdateLevel().equals("1")){
							is_must = true;
						}
						isNew = false;
					}else{
						 version_isNewTv.setText("当前为最新版");
						 version_isNewTv.setTextColor(getResources().getColor(R.color.text_color_hint));
						 isNew = true;
					}

				}

			}.execute();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Returns the installed versionName, or null if the package lookup throws.
	 */
	public String getVersion() {
		String versionName = null;  
		try {
			  PackageManager  mManager = this.getPackageManager();
			  PackageInfo mInfo = mManager.getPackageInfo(this.getPackageName(), 0);
			  versionName = mInfo.versionName;
		}catch (Exception e) {  
		e.printStackTrace(); 
		}
		return versionName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.die_homeOfAdvisory_tableMore:
			this.finish();
			break;
		case R.id.version_isNew:
			Log.i("isNew", isNew + "");
			// While no newer version is known, the tap just leaves the switch.
			if(isNew){
				break;
			}else{
			Intent mIntent = new Intent(MyAboutActivity.this,
					NewVersionActivity.class);// 跳转启个界面
			mIntent.putExtra("Down_url", Down_url);
			mIntent.putExtra("content", content);
			// The flag is sent as the string "1" or "0", and NewVersionActivity compares it with
			// "1".
			mIntent.putExtra("is_must", is_must?"1":"0");
			startActivity(mIntent);
			break;
			}
		case R.id.terms_server:
			Intent intent1 = new Intent(MyAboutActivity.this,
					ReadMine.class);
			startActivity(intent1);
			break;
		case R.id.Cust_serNo:
			Intent mIntent1 = new Intent(MyAboutActivity.this,
					SelectDelWindow.class);
			mIntent1.putExtra("type", 4 + "");
			startActivity(mIntent1);
			break;
		default:
			break;
		}
	}

}
