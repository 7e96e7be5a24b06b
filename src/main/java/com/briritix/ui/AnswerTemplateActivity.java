/*
 * Shows a list of answer templates fetched from the server and returns the chosen template's
 * content to the caller in the RESET_COME_TEMPLATE extra. onCreate binds the views, starts the
 * first load and then wires the clicks. The load callbacks and the item click share the models
 * field, so a tap reads the list that the last successful load assigned. Adding a template opens
 * SetTemplateActivity, and an OK result from it triggers a full reload.
 */
package com.briritix.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.briritix.adapter.AnsTemplateAdapter;
import com.briritix.apiservice.ApiService;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.TemplateVo;
import com.briritix.ui.my.SetTemplateActivity;
import com.briritix.yysapp.R;

import java.util.ArrayList;
import java.util.List;

public class AnswerTemplateActivity extends BaseActivity {
	/**
	 * Starts empty and is replaced, not appended to, by each successful load. The adapter is built
	 * over this same list, so item positions index into it.
	 */
	List<TemplateVo> models = new ArrayList<TemplateVo>();
	LinearLayout add_preTemplate;
	ListView choose_template;
	private Intent intent;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_template);
		intent = getIntent();
		findView();
		init();
		onclick();
	}

	private void findView() {
		layout = (LinearLayout) findViewById(R.id.pop_layout);
		add_preTemplate = (LinearLayout) findViewById(R.id.add_preTemplate);
		choose_template = (ListView) findViewById(R.id.choose_template);

	}

	private void init() {
		// 提示窗口
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A click on the popup body is consumed here with a hint. The touch therefore
				// never reaches onTouchEvent, which would close the window.
				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT)
						.show();

			}
		});

		new AsyncTask<Object, Integer, List<TemplateVo>>() {
			@Override
			protected List<TemplateVo> doInBackground(Object... params) {
				// Stays null if the request throws, and onPostExecute treats null as failure.
				List<TemplateVo> result = null;
				try {
					result = ApiService.getHttpService().findTemplates();

				} catch (Exception e) {
					e.printStackTrace();
				}
				return result;
			}

			@Override
			protected void onPostExecute(List<TemplateVo> result) {

				// On failure, the models list and the adapter from before are left as they were.
				if (result == null) {
					Toast.makeText(AnswerTemplateActivity.this, "网络链接异常",
							Toast.LENGTH_SHORT).show();

				} else {

					models = result;
					AnsTemplateAdapter adapter = new AnsTemplateAdapter(
							AnswerTemplateActivity.this, models);
					choose_template.setAdapter(adapter);
				}
			}
		}.execute();

	}

	private void onclick() {

		add_preTemplate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 添加预存模板界面
				Intent mIntent = new Intent(AnswerTemplateActivity.this,
						SetTemplateActivity.class);
				// Passes type "1" to SetTemplateActivity. On return only the result code is
				// checked, not request code 1.
				mIntent.putExtra("type", "1");
				startActivityForResult(mIntent, 1);
			}
		});

		// 模板选择
		choose_template.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 点击模板返回
					Intent mIntent = new Intent();
					// position indexes models, which is the list the current adapter was built
					// from.
					mIntent.putExtra("RESET_COME_TEMPLATE", models.get(position).getcontent());
					// 设置结果，并进行传送
					AnswerTemplateActivity.this.setResult(RESULT_OK, mIntent);
					AnswerTemplateActivity.this.finish();
				}

			});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A touch that no view consumed, such as one outside the popup body, ends the screen with
		// the string "null" rather than a null reference. The caller therefore gets RESULT_OK and
		// a non-null extra even though nothing was chosen.
		Intent mIntent = new Intent();
		mIntent.putExtra("RESET_COME_TEMPLATE", "null");
		setResult(RESULT_OK, mIntent);
		finish();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is examined, so an OK result from any activity started here
		// triggers a reload.
		switch (resultCode) {
		// 返回处理
		case RESULT_OK:
			// The list is emptied, and shown empty, before the reload starts. If the reload fails,
			// it stays empty.
			models.clear();
			choose_template.setAdapter(new AnsTemplateAdapter(AnswerTemplateActivity.this, models));
			// 重新加载模板列表
			new AsyncTask<Object, Integer, List<TemplateVo>>() {
				@Override
				protected List<TemplateVo> doInBackground(Object... params) {
					List<TemplateVo> result = null;
					try {
						result = ApiService.getHttpService().findTemplates();

					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}

				@Override
				protected void onPostExecute(List<TemplateVo> result) {

					if (result == null) {
						Toast.makeText(AnswerTemplateActivity.this, "网络链接异常",
								Toast.LENGTH_SHORT).show();

					} else {

						models = result;
						AnsTemplateAdapter adapter = new AnsTemplateAdapter(
								AnswerTemplateActivity.this, models);
						choose_template.setAdapter(adapter);

					}
				}
			}.execute();

			break;
		default:
			break;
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
