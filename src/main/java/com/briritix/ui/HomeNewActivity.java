package com.briritix.ui;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.briritix.apiservice.ApiService;
import com.briritix.bean.Config;
import com.briritix.bean.DieticanAuthVo;
import com.briritix.bean.PushObjectVo;
import com.briritix.bean.QuestionHistoryListVo;
import com.briritix.bean.VersionUpDate;
import com.briritix.datamaster.Talk_Master;
import com.briritix.ui.my.DieticianOfMyFMActivity;
import com.briritix.util.User;
import com.briritix.yysapp.R;

import java.util.List;

public class HomeNewActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {
	private int mState = 0;
	private TabHost mTabHost;
	private RadioButton consultRBT, patientsRBT, myRBT;
	private Intent consultIntent, patientsIntent, myIntent;
	private int page = 0;
	private int verCode = 0;
	private String Down_url = "";
	private boolean is_must = false;
	private boolean isNew = true;//判断是否有新版本
	String vername = "";
	private TextView noreanum1, noreanum2, noreanum3;
	private RelativeLayout noreanum_bg1, noreanum_bg2, noreanum_bg3;
	String content = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testmainactivity);
		intent();
		findView();
		Tabhost();
		onclick();
		init();
	}

	private void findView() {
		consultRBT = (RadioButton) findViewById(R.id.main_tab_first);
		patientsRBT = (RadioButton) findViewById(R.id.main_tab_second);
		myRBT = (RadioButton) findViewById(R.id.main_tab_three);
		noreanum1 = (TextView) findViewById(R.id.noreanum1);
		noreanum_bg1 = (RelativeLayout) findViewById(R.id.noreanum_bg1);
		noreanum2 = (TextView) findViewById(R.id.noreanum2);
		noreanum_bg2 = (RelativeLayout) findViewById(R.id.noreanum_bg2);
		noreanum3 = (TextView) findViewById(R.id.noreanum3);
		noreanum_bg3 = (RelativeLayout) findViewById(R.id.noreanum_bg3);
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.task.acceptrecevie");
		this.registerReceiver(this.mBroadcastReceiver, mFilter);	

		IntentFilter msmFilter = new IntentFilter();
		msmFilter.addAction("com.task.recevie");
		this.registerReceiver(this.mBroadcastReceivermsm, msmFilter);
		getunreadnum();
		new AsyncTask<Object, Integer, DieticanAuthVo>() {
			@Override
			protected DieticanAuthVo doInBackground(Object... params) {
				DieticanAuthVo vo = null;
				try {
					vo = ApiService.getHttpService().getBaseInfo();

				} catch (Exception e) {
					e.printStackTrace();
				}
				return vo;
			}

			@Override
			protected void onPostExecute(DieticanAuthVo result) {
				if (result != null) {
					Config.d_imageurl=result.getImg();
				} else {
					Toast.makeText(HomeNewActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(mBroadcastReceiver);
		this.unregisterReceiver(mBroadcastReceivermsm);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {// 接收广播
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.task.acceptrecevie")) {
				getunreadnum();
			}
		}
	};
	private BroadcastReceiver mBroadcastReceivermsm = new BroadcastReceiver() {// 接收广播
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals("com.task.recevie")) {
				Gson gson = new Gson();
				PushObjectVo push = gson.fromJson(Config.receive,
						PushObjectVo.class);
				int type = push.getType();
				push.getBody();
				switch (type) {
				case 1:
									
					getunreadnum();
					break;
				default:
					break;
				}
			}
		}
	};
	private void intent() {
		consultIntent = new Intent(this, AskHomeActivity.class);
		patientsIntent = new Intent(this, DieticianOfPatientsFMActivity.class);
		myIntent = new Intent(this, DieticianOfMyFMActivity.class);
	}

	private void Tabhost() {
		mTabHost = getTabHost();

		TabHost.TabSpec consultSpec = mTabHost
				.newTabSpec("first")
				.setIndicator("first")
				.setContent(consultIntent);

		TabHost.TabSpec patientsSpec = mTabHost
				.newTabSpec("second")
				.setIndicator("second")
				.setContent(patientsIntent);

		TabHost.TabSpec mySpec = mTabHost.newTabSpec("third").setIndicator("third")
				.setContent(myIntent);

		mTabHost.addTab(consultSpec);
		mTabHost.addTab(patientsSpec);
		mTabHost.addTab(mySpec);

	}

	private void onclick() {
		consultRBT.setOnCheckedChangeListener(this);
		patientsRBT.setOnCheckedChangeListener(this);
		myRBT.setOnCheckedChangeListener(this);
	}

	private void init() {
		vername = getVersion();
		Log.i("vername", vername);
		try {
			verCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

			new AsyncTask<Integer, Integer, VersionUpDate>() {
				@Override
				protected VersionUpDate doInBackground(Integer... params) {
					return ApiService.getHttpService().updata(
							new VersionUpDate("1", verCode,vername,getResources().getString(R.string.channelname),getResources().getString(R.string.phoneType)));
				}

				@Override
				protected void onPostExecute(VersionUpDate result) {
					Log.i("result.getVersionNum()", (result == null ? null : result.getVersionNum())+"");
					Log.i("verCode", verCode+"");
					if (result == null) {
					} else {
						if (result.getVersionNum() > verCode) {
							Down_url = result.getDownUrl();
							Config.Down_url=result.getDownUrl();
							content = result.getDescription();
							String level = result.getUpdateLevel();
							if (level.equals("1")) {// 必须更新
								is_must = true;
							}
							isNew=false;
							Intent mIntent = new Intent(HomeNewActivity.this,
									NewVersionActivity.class);
							mIntent.putExtra("Down_url", Down_url);
							mIntent.putExtra("content", content);
							mIntent.putExtra("is_must",
									is_must ? "1" : "0");
							startActivity(mIntent);

						} else {//当前版本是最新版本
							isNew=true;
						}

					}

				}

			}.execute();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void setCurrentTab(int index) {
		switchState(index);
	}

	private void switchState(int state) {// 切换页面
		if (mState != state) {
			mState = state;
			consultRBT.setChecked(false);
			patientsRBT.setChecked(false);
			myRBT.setChecked(false);
			switch (state) {
			case 0:
				consultRBT.setChecked(true);
				mTabHost.setCurrentTabByTag("first");

				break;
			case 1:				
				patientsRBT.setChecked(true);
				mTabHost.setCurrentTabByTag("second");
				break;
			case 2:
				
				myRBT.setChecked(true);
				mTabHost.setCurrentTabByTag("third");
				break;
			default:
				break;
			}
		}
	}

	private void getunreadnum() {

		int unread = 0;// 预约未读
		int unreadnum = 0;// 问答未读
		if (page != 0) {
			
			List<QuestionHistoryListVo.QuestionHistory> listques = Talk_Master.getquestion(this, "0",
					User.readTocken());
			unreadnum = listques.size();
			
			if (unreadnum > 0) {
				noreanum1.setText(unreadnum + "");
				noreanum1.setVisibility(View.VISIBLE);
				noreanum_bg1.setVisibility(View.VISIBLE);
			} else {
				noreanum1.setText("");
				noreanum1.setVisibility(View.GONE);
				noreanum_bg1.setVisibility(View.GONE);

			}
		}
		
		if (page != 1) {
			List<QuestionHistoryListVo.QuestionHistory> listques = Talk_Master.getquestion(this, "1",
					User.readTocken());
			unread=0;
			for (int i = 0; i < listques.size(); i++) {
				if (listques.get(i).getnoreadnum() != null) {
					if (unread == 0) {//用于判断是否第一次
						unread = Integer.valueOf(listques.get(i).getnoreadnum());
					} else {
						unread += Integer
								.valueOf(listques.get(i).getnoreadnum());
					}
				}
			}

			if (unread > 0) {
				noreanum2.setText(unread + "");
				noreanum2.setVisibility(View.VISIBLE);
				noreanum_bg2.setVisibility(View.VISIBLE);
			} else {
				noreanum2.setText("");
				noreanum2.setVisibility(View.GONE);
				noreanum_bg2.setVisibility(View.GONE);

			}
		}

	}


	
  	@Override
  	public boolean dispatchKeyEvent(KeyEvent event) {
  		boolean result = true;
  		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
  				&& event.getAction() == KeyEvent.ACTION_DOWN
  				&& event.getRepeatCount() == 0) {
  			
  				exit();
			
  			result = false;
  		} else {
  			result = super.dispatchKeyEvent(event);
  		}
  		return result;

  	}
  	/**
     * 退出当前程序
     */
    private boolean isExit=false;
    public void exit() {

        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // 利用handler延迟发送更改状态信息
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            // 程序退出
        	
             Intent intent = new Intent(Intent.ACTION_MAIN);
             intent.addCategory(Intent.CATEGORY_HOME);
             startActivity(intent);
             System.exit(0);

        }
    }
	Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            isExit = false;
        }
    };
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.main_tab_first:
			
					page = 0;
					if (noreanum_bg1.getVisibility() == View.VISIBLE) {
						noreanum1.setText("");
						noreanum_bg1.setVisibility(View.GONE);
						noreanum1.setVisibility(View.GONE);
					}
					switchState(0);
				
				break;
			case R.id.main_tab_second:
				
					page = 1;
					if (noreanum_bg2.getVisibility() == View.VISIBLE) {
						noreanum2.setText("");
						noreanum_bg2.setVisibility(View.GONE);
						noreanum2.setVisibility(View.GONE);
					}
					switchState(1);
				
				break;

			case R.id.main_tab_three:
				
					page = 2;
					
					if (noreanum_bg3.getVisibility() == View.VISIBLE) {
						noreanum3.setText("");
						noreanum_bg3.setVisibility(View.GONE);
						noreanum3.setVisibility(View.GONE);
					}
					switchState(2);
				
				break;
			}

		}
	}

	public String getVersion() {

		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (Exception e) {

			e.printStackTrace();
			return null;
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
