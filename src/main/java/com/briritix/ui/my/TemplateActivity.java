/*
 * Shows the quick-reply templates fetched from the server, split into a fixed list and a swipe
 * list whose single menu item deletes a template on the server. onCreate binds the views and swipe
 * menu, starts the fetch, then wires the clicks. The add button and the swipe-list rows open
 * SetTemplateActivity for a result, and a RESULT_OK return reruns the fetch. The models field is
 * shared by the fetch, the row click and the delete callback, so swipe-row positions index into it
 * only after the fixed entries have been moved out.
 */
package com.briritix.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.briritix.adapter.AnsTemplateAdapter;
import com.briritix.apiservice.ApiService;
import com.briritix.bean.SmsVo;
import com.briritix.bean.TemplateVo;
import com.briritix.swipemenulistviewNoSlide.SwipeMenuCreatorNoSlide;
import com.briritix.swipemenulistviewNoSlide.SwipeMenuItemNoSlide;
import com.briritix.swipemenulistviewNoSlide.SwipeMenuListViewNoSlide;
import com.briritix.swipemenulistviewNoSlide.SwipeMenuNoSlide;
import com.briritix.util.NoScrollListview;
import com.briritix.yysapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷回复页面
 */
public class TemplateActivity extends Activity{
	private LinearLayout leftbt;
	private LinearLayout rightbt;
	private SwipeMenuListViewNoSlide list;
	/**
	 * Swipe-list templates. Each fetch replaces this list with the result minus its leading
	 * entries, and each successful delete shrinks it in place.
	 */
	private List<TemplateVo> models = new ArrayList<TemplateVo>();

	private NoScrollListview fixationList;
	/**
	 * Leading templates moved out of the fetch result for the fixed list. It is cleared at the
	 * start of every fetch so a refetch does not append duplicates.
	 */
	private List<TemplateVo> modelFix = new ArrayList<TemplateVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myset_template);
		findView();
		init();
		onclick();
	}

	private void findView() {
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		rightbt = (LinearLayout) findViewById(R.id.rightbt);
		list = (SwipeMenuListViewNoSlide) findViewById(R.id.list);

		fixationList = (NoScrollListview) findViewById(R.id.fixationList);

		creatbutton();
	}

	private void init() {
		modelFix.clear();
		// Fetches on a background thread. Any exception is printed and becomes a null result,
		// which onPostExecute reports with a network-error toast.
		new AsyncTask<Object, Integer, List<TemplateVo>>() {
			@Override
			protected List<TemplateVo> doInBackground(Object... params) {
				List<TemplateVo> vo = null;
				try {
					vo = ApiService.getHttpService().findTemplates();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return vo;
			}

			@Override
			protected void onPostExecute(List<TemplateVo> result) {
				if (result == null) {
					Toast.makeText(TemplateActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
				} else {
					models = result;
					// The first entries are the fixed templates, shown in their own list
					if (result.size() >= 5) {
						for (int i = 0; i < 5; i++) {
							// Each step takes index 0 and then removes it, so the next entry
							// shifts to the front. i only counts the moves and indexes modelFix
							// for the log.
							modelFix.add(models.get(0));
							models.remove(0);
							Log.i("modelFix", modelFix.get(i).gettitle());
						}
					} else if (!result.isEmpty()) {
						for (int i = 0; i < 1; i++) {
							modelFix.add(models.get(0));
							models.remove(0);
							Log.i("modelFix", modelFix.get(i).gettitle());
						}

					}
					fixationList.setAdapter(new AnsTemplateAdapter(
							TemplateActivity.this, modelFix));
					list.setAdapter(new AnsTemplateAdapter(
							TemplateActivity.this, models));
				}
			}
		}.execute();
	}

	private void onclick() {
		leftbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		rightbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(TemplateActivity.this,
						SetTemplateActivity.class);
				// Type 1 opens the editor for a new template. Type 2 below opens an edit carrying
				// the row's title, content and id, and both use request code 1.
				mIntent.putExtra("type", "1");
				startActivityForResult(mIntent, 1);
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent mIntent = new Intent(TemplateActivity.this,
						SetTemplateActivity.class);
				// position indexes models, which holds only the swipe rows because the fixed
				// entries were already removed from it.
				mIntent.putExtra("upDateTitle", models.get(position).gettitle());
				mIntent.putExtra("upDateCount", models.get(position).getcontent());
				mIntent.putExtra("upDateid", models.get(position).getTemplateId());
				mIntent.putExtra("type", "2");
				startActivityForResult(mIntent, 1);
			}
		});
	}

	private void creatbutton() {
		SwipeMenuCreatorNoSlide creator = new SwipeMenuCreatorNoSlide() {
			@Override
			public void create(SwipeMenuNoSlide menu) {
				SwipeMenuItemNoSlide openItem = new SwipeMenuItemNoSlide(
						getApplicationContext());
				openItem.setBackground(R.color.cardDel);
				openItem.setWidth(150);
				openItem.setTitle("删除");
				openItem.setTitleSize(16);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		list.setMenuCreator(creator);
		list.setOnMenuItemClickListener(new SwipeMenuListViewNoSlide.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position,
					SwipeMenuNoSlide menu, int index) {
				// The creator adds a single item, so index 0 is the delete button.
				switch (index) {
				case 0:
					try {
				        final String templateid = models.get(position).getTemplateId();
						new AsyncTask<Object, Integer, SmsVo>() {
							@Override
							protected SmsVo doInBackground(Object... params) {
								SmsVo vo = null;
								try {
									vo = ApiService.getHttpService()
											.deleteTemplate(templateid);
								} catch (Exception e) {
									e.printStackTrace();
								}
								return vo;
							}

							@Override
							protected void onPostExecute(SmsVo result) {
								if (result == null) {
									Toast.makeText(TemplateActivity.this,
											"网络链接异常", Toast.LENGTH_SHORT).show();
								} else {
									// Code 0 means the server deleted the template. Only then is
									// the row removed locally and the list rebound; otherwise the
									// server's info text is shown.
									if (result.getCode() == 0) {
										Toast.makeText(TemplateActivity.this,
												"删除模板成功！", Toast.LENGTH_SHORT).show();
										models.remove(position);
										AnsTemplateAdapter adapter = new AnsTemplateAdapter(
												TemplateActivity.this, models);
										list.setAdapter(adapter);
										adapter.notifyDataSetChanged();
									} else {
										Toast.makeText(TemplateActivity.this,
												result.getInfo(), Toast.LENGTH_SHORT).show();
									}
								}
							}
						}.execute();
					} catch (Exception e) {
					}
					break;
				}
				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. Only that result triggers a refetch, and init clears modelFix
		// first.
		if (resultCode == -1) {
			init();
			Log.i("init", "init");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reports the page session to Umeng analytics, paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
