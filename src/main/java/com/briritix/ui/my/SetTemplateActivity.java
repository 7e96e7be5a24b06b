/*
 * Edits a template made of a title and content. When the "type" extra is "1" it adds a new one;
 * otherwise it updates the template given by "upDateid", prefilled from "upDateTitle" and
 * "upDateCount". Confirm checks both fields with StringUtil.isNotNull, builds a TemplateVo and
 * sends it in an AsyncTask, then sets RESULT_OK without waiting for the reply; onPostExecute later
 * only shows a toast. Cancel returns RESULT_CANCELED with the launching intent.
 */
package com.briritix.ui.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.briritix.apiservice.ApiService;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.SmsVo;
import com.briritix.bean.TemplateVo;
import com.briritix.util.StringUtil;
import com.briritix.yysapp.R;

/**
 * 添加/修改模板Activity
 * 
 */
public class SetTemplateActivity extends BaseActivity {
	private EditText mytem_settitle;
	private EditText mytem_setccontent;
	private LinearLayout mytemplate_cancel, mytemplate_affirm;
	private TemplateVo models = null;
	/**
	 * Launching intent, read in init and passed back unchanged as the result data for both confirm
	 * and cancel.
	 */
	private Intent intent;
	private String type = "";
	/**
	 * Stays "" in add mode; only the three-argument TemplateVo used for updates carries it.
	 */
	private String upDateid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mytemplate);
		intent = getIntent();
		findView();
		init();
	}

	/**
	 * find view id
	 * 
	 */
	private void findView() {
		mytemplate_cancel = (LinearLayout) findViewById(R.id.mytemplate_cancel);
		mytemplate_affirm = (LinearLayout) findViewById(R.id.mytemplate_affirm);
		mytem_settitle = (EditText) findViewById(R.id.mytem_settitle);
		mytem_setccontent = (EditText) findViewById(R.id.mytem_setccontent);
	}

	/**
	 * init data
	 * 
	 */
	private void init() {
		// A missing "type" extra gives null and the equals call throws; any value other than "1",
		// including "", is treated as an update.
		type = intent.getStringExtra("type");
		if (!type.equals("1")) {// 修改
			upDateid = intent.getStringExtra("upDateid");
			mytem_setccontent.setText(intent.getStringExtra("upDateCount"));
			mytem_settitle.setText(intent.getStringExtra("upDateTitle"));
		}
		mytemplate_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});

		mytemplate_affirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type.equals("1")) {// 添加模板
					// Both the title and the content must have non-null text that passes
					// StringUtil.isNotNull; otherwise nothing is sent.
					if (null != mytem_settitle.getText()
							&& StringUtil.isNotNull(mytem_settitle.getText()
									.toString())
							&& null != mytem_setccontent.getText()
							&& StringUtil.isNotNull(mytem_setccontent.getText()
									.toString())) {
						String title = mytem_settitle.getText().toString();
						String content = mytem_setccontent.getText().toString();
						// Kept in a field so the anonymous task's doInBackground can read it; each
						// confirm replaces it.
						models = new TemplateVo(title, content);

						new AsyncTask<Object, Integer, SmsVo>() {
							@Override
							protected SmsVo doInBackground(Object... params) {
								SmsVo result = null;
								try {
									result = ApiService.getHttpService()
											.addTemplate(models);

								} catch (Exception e) {
									e.printStackTrace();
								}
								return result;
							}

							@Override
							protected void onPostExecute(SmsVo result) {
								super.onPostExecute(result);
								if (result == null) {
									Toast.makeText(SetTemplateActivity.this,
											"网络链接异常", Toast.LENGTH_SHORT).show();

								} else if (result.getCode() == 0) {
									Toast.makeText(SetTemplateActivity.this,
											"添加模板成功", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(SetTemplateActivity.this,
											result.getInfo(), Toast.LENGTH_SHORT).show();
								}
							}
						}.execute();

						// Set as soon as the request starts, so the caller sees RESULT_OK whatever
						// the server later answers; the outcome is shown only by the toast in
						// onPostExecute.
						setResult(RESULT_OK, intent);
					} else {
						// The early return skips the setResult and finish calls.
						Toast.makeText(getApplicationContext(),
								"添加失败，请您将模板信息补充完整！", Toast.LENGTH_SHORT).show();
						return;
					}
				} else// 修改模板
				{
					if (null != mytem_settitle.getText()
							&& StringUtil.isNotNull(mytem_settitle.getText()
									.toString())
							&& null != mytem_setccontent.getText()
							&& StringUtil.isNotNull(mytem_setccontent.getText()
									.toString())) {
						String title = mytem_settitle.getText().toString();
						String content = mytem_setccontent.getText().toString();

						// The three-argument form carries upDateid so the update names which
						// template to change.
						models = new TemplateVo(title, content, upDateid);
						new AsyncTask<Object, Integer, SmsVo>() {
							@Override
							protected SmsVo doInBackground(Object... params) {
								SmsVo result = null;
								try {
									result = ApiService.getHttpService()
											.updateTemplate(models);

								} catch (Exception e) {
									e.printStackTrace();
								}
								return result;
							}

							@Override
							protected void onPostExecute(SmsVo result) {
								super.onPostExecute(result);
								if (result == null) {
									Toast.makeText(SetTemplateActivity.this,
											"网络链接异常", Toast.LENGTH_SHORT).show();

								} else if (result.getCode() == 0) {
									Toast.makeText(SetTemplateActivity.this,
											"修改模板成功", Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(SetTemplateActivity.this,
											result.getInfo(), Toast.LENGTH_SHORT).show();
								}
							}
						}.execute();
						// As in the add branch, the result is set before the update reply arrives.
						setResult(RESULT_OK, intent);
					} else {
						Toast.makeText(getApplicationContext(),
								"修改失败，请您将模板信息补充完整！", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// finish runs after a request starts. After the incomplete-input toast the screen
				// stays, so the typed input can be completed.
				finish();
			}
		});

	}

	/**
	 * Each resume and pause is reported to MobclickAgent, so this screen's time is counted in
	 * analytics.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
