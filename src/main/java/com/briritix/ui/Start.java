/*
 * Splash screen that decides between automatic login and the login screen. init resets the
 * launcher badge, reads the "userinfo" preferences and tries to fill Config.cliendid from the push
 * SDK and then from User.readCid; with no id it goes to Login. Only when "isauto" is "1" does
 * onLogin send the stored name and password with that id. A valid token is saved with
 * User.writeTocken and Config.auth is set. After a 3 second delay, runable_HB sends message 1,
 * which mHandler turns into opening HomeNewActivity. Every failure path opens Login and finishes
 * this screen.
 */
package com.briritix.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.briritix.apiservice.ApiService;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.Config;
import com.briritix.bean.DieticanLoginVo;
import com.briritix.util.BadgeUtil;
import com.briritix.util.User;
import com.briritix.util.Util;
import com.briritix.yysapp.R;

/**
 * 闪屏页面
 */
public class Start extends BaseActivity {
    private SharedPreferences user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);
        init();
    }

    private void init() {
        BadgeUtil.resetBadgeCount(getApplicationContext());
        //配置sp存取用户信息
        user = getSharedPreferences("userinfo", MODE_PRIVATE);
        System.out.println("ssssssssssss___name:" + user.getString("name", "")
                + "---cliendid:"
                + Config.cliendid + "---auto:" + user.getString("isauto", ""));

        //自动登陆标记
        String isauto = user.getString("isauto", "");
        // Each fallback runs only if the source before it left no client id, so the push SDK's
        // value takes precedence over the stored one.
        if (Util.noClientId()) {
            Config.cliendid = PushManager.getInstance().getClientid(this);
        }
        if (Util.noClientId()) {
            Config.cliendid = User.readCid();
        }
        //cliendid无效时先回到登陆界面
        if (Util.noClientId()) {
            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
            this.finish();
            return;
        }
        // RegisterPwdActivity stores "0", so this path runs only if some other code has saved "1".
        if (isauto.equals("1")) {//自动登陆
            onLogin();
        } else {
            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
            this.finish();
        }
    }

    //调登陆接口
    private void onLogin() {
        // 检测网络
        boolean netState = false;
        netState = Util.isNetworkConnected(this);
        // When offline, a dialog is shown instead, and the splash stays until its button opens
        // Login.
        if (!netState) {
            new AlertDialog.Builder(this)
                    .setTitle("网络错误")
                    .setMessage("网络连接失败，请确认网络连接")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    startActivity(new Intent(Start.this, Login.class));
                                    Start.this.finish();
                                }
                            }).show();
        } else {
            // Runs on a background thread. Any exception is printed and leaves dl null, which
            // onPostExecute handles like a network failure.
            new AsyncTask<Object, Integer, DieticanLoginVo>() {
                protected DieticanLoginVo doInBackground(Object... arg0) {
                    DieticanLoginVo dl = null;
                    try {
                        dl = ApiService.getHttpService().login(
                                new DieticanLoginVo(user.getString("name", ""), user
                                        .getString("psw", ""), Config.cliendid));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return dl;
                }

                protected void onPostExecute(DieticanLoginVo result) {
                    // A null result or a null token both mean the request failed.
                    if (result == null || result.getToken() == null) {
                        System.out.println("result___:" + result);
                        Toast.makeText(Start.this, "网络链接异常", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Start.this, Login.class);
                        startActivity(intent);
                        Start.this.finish();
                    } else {
                        String token = result.getToken();
                        // Bad credentials come back as this exact text in the token field, so the
                        // check must come before the token is stored.
                        if ("用户不存在或密码错误".equals(token)) {
                            Toast.makeText(Start.this, "用户不存在或密码错误", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(Start.this, Login.class);
                            startActivity(intent);
                            Start.this.finish();
                        } else if (token != null) {
                            User.writeTocken(token.replace("=", "="));
                            Config.auth = result.getAuth();
                            // Keeps the splash visible for 3 seconds before switching to the home
                            // screen.
                            mHandler.postDelayed(runable_HB, 3000L);
                        }
                    }

                }
            }.execute();
        }
    }

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread; only
     * what 1 has an effect.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Intent intent = new Intent(Start.this, HomeNewActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    //跳转到主页面
    Runnable runable_HB = new Runnable() {
        @Override
        public void run() {
            try {
                // Sends message 1 through the handler's queue; mHandler handles it by opening the
                // home screen and closing this one.
                mHandler.sendEmptyMessage(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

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
