/*
 * Takes the mobile number handed over in the "mobile" extra, lets the user enter a password and
 * registers the pair with the server. The register button first runs paramsCheck, which also
 * copies the field's text into passWord, so the background call and the success handler both read
 * that field rather than the EditText. On a zero result code, the number, password, push client id
 * and an "isauto" flag of "0" are written to the "userinfo" preferences, which the splash screens
 * read later. The activity then opens RegiSuccessActivity and closes. Two toggle labels switch the
 * password between masked and plain display.
 */
package com.briritix.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.briritix.apiservice.ApiService;
import com.briritix.apiservice.WinAsyncTask;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.Config;
import com.briritix.bean.SmsVo;
import com.briritix.bean.UserKeyInfoVo;
import com.briritix.util.StringUtil;
import com.briritix.util.ToastHelper;
import com.briritix.util.User;
import com.briritix.yysapp.R;

/**
 * 注册时设置密码
 * 获取注册页面的手机号码，填写密码，点击确定进行注册
 *
 */
public class RegisterPwdActivity extends BaseActivity {

    private LinearLayout leftbt;//返回
    private LinearLayout right_evabt;//注册
    private EditText regacc_pwd;//新密码
    private TextView regacc_pwd_hidden;//隐藏密码
    private TextView regacc_pwd_show;//显示密码
    /**
     * Created once in onCreate and reused; values reach storage only when commit runs after a
     * successful registration.
     */
    private SharedPreferences.Editor userEditor;
    private SharedPreferences usersp;
    /**
     * Read from the launching intent in onCreate; null if the extra was not supplied, and sent to
     * the server as it is.
     */
    String mobile;
    /**
     * Refilled by paramsCheck on every register tap, so it holds the text that passed the length
     * check just before the request.
     */
    private String passWord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerpwd);
        // Views must be looked up before onClick attaches listeners, or the listener calls would
        // hit null fields.
        findView();
        onClick();
        //接收页面传过来的手机号码
        mobile = getIntent().getStringExtra("mobile");
        // Same file name the splash screens read for "name", "psw" and "isauto", so the keys
        // written below must stay in step with theirs.
        usersp = getSharedPreferences("userinfo", MODE_PRIVATE);
        userEditor = usersp.edit();
    }

    private void findView() {
        leftbt = (LinearLayout) findViewById(R.id.leftbt);
        right_evabt = (LinearLayout) findViewById(R.id.right_evabt);
        regacc_pwd = (EditText) findViewById(R.id.regacc_pwd);
        regacc_pwd_hidden = (TextView) findViewById(R.id.regacc_pwd_hidden);
        regacc_pwd_show = (TextView) findViewById(R.id.regacc_pwd_show);
    }

    private void onClick() {
        leftbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //注册
        right_evabt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //验证用户输入的密码
                if (paramsCheck()) {
                    //掉接口，进行注册操作
                    new WinAsyncTask<Object, Integer, SmsVo>() {
                        @Override
                        protected SmsVo doInBackgroundTask(Object... params)
                                throws Exception {
                            return ApiService.getHttpService().register(
                                    new UserKeyInfoVo(mobile, passWord,
                                            getResources().getString(
                                                    R.string.phoneType), User
                                            .getPhoneInfo(RegisterPwdActivity.this), getResources()
                                            .getString(R.string.channelname)));
                        }

                        @Override
                        protected void onPostExecuted(SmsVo result) {
                            // Only code 0 counts as success. A null result falls through both
                            // branches, so no message is shown and the screen stays open.
                            if (result != null && result.getCode() == 0) {
                                userEditor.putString("name", mobile);//存入用户名
                                userEditor.putString("psw", passWord);//存入密码
                                userEditor.putString("clientid", Config.cliendid);//存入cliendid
                                // Start and StartOther log in automatically only when this is "1",
                                // so a newly registered user goes through the login screen next
                                // time.
                                userEditor.putString("isauto", "0");//自动登陆标志
                                // commit writes synchronously and runs before the next screen
                                // starts, so the stored values are already present when other
                                // screens read them.
                                userEditor.commit();
                                Intent intent = new Intent(
                                        RegisterPwdActivity.this,
                                        RegiSuccessActivity.class);
                                startActivity(intent);
                                RegisterPwdActivity.this.finish();
                            } else if (result != null) {
                                //提示错误信息
                                Toast.makeText(RegisterPwdActivity.this,
                                        result.getInfo(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }.execute();
                }
            }
        });

        regacc_pwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                if (!StringUtil.isNotNull(regacc_pwd.getText().toString())) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //密码可见
        regacc_pwd_hidden.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exactly one of the two labels is visible at a time. Tapping "hidden" shows plain
                // text and reveals the "show" label, which masks the text again.
                regacc_pwd_hidden.setVisibility(View.GONE);
                regacc_pwd_show.setVisibility(View.VISIBLE);
                regacc_pwd.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                // Requests a redraw so the new transformation is applied to text already in the
                // field.
                regacc_pwd.postInvalidate();
            }
        });
        //密码不可见
        regacc_pwd_show.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                regacc_pwd_hidden.setVisibility(View.VISIBLE);
                regacc_pwd_show.setVisibility(View.GONE);
                regacc_pwd.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                regacc_pwd.postInvalidate();
            }
        });

    }

    //验证用户输入的密码
    private boolean paramsCheck() {
        // Returns true only for a non-empty password of 6 to 16 chars inclusive: length 5 fails, 6
        // and 16 pass, 17 fails. Each failure shows its own toast.
        boolean flag = false;
        passWord = regacc_pwd.getText().toString();
        if (StringUtil.isNull(passWord)) {
            ToastHelper.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
        } else if (passWord.length() < 6 || passWord.length() > 16) {
            ToastHelper.makeText(this, "密码应为6-16个字符！", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    //点击空白区域，软件盘收起
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs only for touches that no child view consumed, so taps on blank areas close the
        // keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(regacc_pwd.getWindowToken(), 0);
        return super.onTouchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session is started here and paused in onPause, so the two calls must stay
        // paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

}
