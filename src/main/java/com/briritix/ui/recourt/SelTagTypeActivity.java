/*
 * Lets the user pick areas of expertise from a list fetched from the server, with earlier choices
 * pre-checked and the result handed on according to the "type" extra. onCreate reads the type,
 * then findView builds the set of saved entries, onClick wires the listeners, and getdata loads
 * the list. When the list arrives, the boolean array seltrue is built beside it and passed to the
 * adapter. Taps on list rows flip entries in that array, and the confirm button reads it. Unless
 * the job title in Config is 正高 or 副高, at most five entries may be checked.
 */
package com.briritix.ui.recourt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.adapter.DieticanTypeAdapter;
import com.briritix.apiservice.ApiService;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.Config;
import com.briritix.bean.TagType;
import com.briritix.yysapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择擅长领域
 */
public class SelTagTypeActivity extends BaseActivity {

	private LinearLayout leftbt,right_evabt;
	private ListView die_ask_lv1;
	private TextView lineIv2,text;
	private TextView righttext;
	private List<TagType> mTypeVo = new ArrayList<>();
	private DieticanTypeAdapter tagAdapter;
	private boolean[] seltrue = new boolean[0];
	private String fieldType;
	private int selnum = 0;
	Map<String, String> maptype = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seltag);
		// fieldType drives the rest: "2" returns a result to the caller, "1" opens the image
		// upload step, and "3" writes into Config.dieticanAuthVo.
		fieldType = getIntent().getStringExtra("type");
		System.out.println("------+" + fieldType);
		findView();
		onClick();
		getdata();
	}

	private void findView() {
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		right_evabt=(LinearLayout) findViewById(R.id.right_evabt);
		die_ask_lv1 = (ListView) findViewById(R.id.die_ask_lv1);
		righttext = (TextView) findViewById(R.id.righttext);
		text=(TextView) findViewById(R.id.text);
		
		SpannableStringBuilder style2 = new SpannableStringBuilder(text.getText().toString());
		// Colors the first five characters of the prompt text taken from the layout.
		style2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.yellow_seltagtext)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 5为下标
		text.setText(style2);
		
		
		// Types "2" and "3" relabel the confirm button; type "1" keeps the layout's label.
		if (fieldType.equals("2") || fieldType.equals("3")) {
			righttext.setText("确定");
		}
		
		// With DieticianInfoActivity.key 3 and type "2", a user whose title is neither 正高 nor 副高
		// gets no confirm button, and row taps are also ignored for them, so the list is
		// read-only.
		if(DieticianInfoActivity.key == 3){
	        	if(fieldType.equals("2")){
	        		if(!Config.jobtitle.equals("正高")&&!Config.jobtitle.equals("副高")){
	        			righttext.setVisibility(View.GONE);
	        		}
	        	}
		}

		// Saved tags are comma-separated and become map keys; only key lookups are used, and the
		// values stay empty. For example, "3,7" gives the keys "3" and "7".
		String tagtype = "";
		if (Config.mydieticanAuthVo.getTagType() != null) {
			tagtype = Config.mydieticanAuthVo.getTagType();
		}
		System.out.println("ssssyes___:" + tagtype);
		String[] typestr = tagtype.split(",");
		maptype = new HashMap<>();
		for (int i = 0; i < typestr.length; i++) {
			maptype.put(typestr[i], "");
		}
	}


	private void getdata(){
		  // The request runs off the UI thread, and onPostExecute applies the result on the UI
		  // thread. Any exception is printed and turned into a null result, which shows the
		  // network error toast and leaves the list empty.
		  new AsyncTask<Object,Integer,List<TagType>>(){
			    @Override
			    protected List<TagType> doInBackground(Object... params) {
				List<TagType> tagtype = null;
				try {
				    tagtype = ApiService.getHttpService().getGoodAtField();
				} catch (Exception e) {
				    e.printStackTrace();
				}
				return tagtype;
			    }
			    protected void onPostExecute(List<TagType> result) {
			    	if(result!=null){
						mTypeVo = result;
						// seltrue is parallel to mTypeVo: seltrue[i] is the checked state of
						// mTypeVo.get(i). It stays empty until this first successful load.
						seltrue = new boolean[mTypeVo.size()];
						for (int i = 0; i <seltrue.length; i++) {
							System.out.println("ssss____2:"+mTypeVo.get(i).getTagTypeName().trim());
							// Saved entries are names from the server or ids chosen here. Only the
							// server names are trimmed before lookup; saved entries are matched
							// exactly as split.
							if(maptype.containsKey(mTypeVo.get(i).getTagTypeName().trim())
									|| maptype.containsKey(mTypeVo.get(i).getTagTypeId() + "")){
								seltrue[i] = true;
							}else{
								seltrue[i] = false;
							}
						}
						// The adapter gets the same seltrue array, so toggles made later are shown
						// after notifyDataSetChanged.
						tagAdapter = new DieticanTypeAdapter(SelTagTypeActivity.this, mTypeVo,seltrue);
						die_ask_lv1.setAdapter(tagAdapter);
			    	}else{
			    		Toast.makeText(SelTagTypeActivity.this, "网络链接异常", Toast.LENGTH_SHORT).show();
			    	}
			    };
		  }.execute();
	}
	private void onClick() {
		leftbt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelTagTypeActivity.this.finish();

			}
		});
		
		right_evabt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String jobtitle = "";
				String jobid = "";
				int num = 0;
				// Builds a comma list of names and a comma list of ids in the same order. For
				// example, checked rows A (id 4) and B (id 9) give jobtitle "A,B", jobid "4,9" and
				// num 2.
				for (int i = 0; i < seltrue.length; i++) {
					if (seltrue[i]) {
						num++;
						if (jobtitle.equals("")) {
							jobtitle = mTypeVo.get(i).getTagTypeName();
						} else {
							jobtitle = jobtitle + ","
									+ mTypeVo.get(i).getTagTypeName();
						}
						if (jobid.equals("")) {
							jobid = mTypeVo.get(i).getTagTypeId() + "";
						} else {
							jobid = jobid + "," + mTypeVo.get(i).getTagTypeId();
						}

					}
				}
				// Also reached when the list has not loaded yet, because seltrue is then empty.
				if (jobtitle.equals("")) {
					Toast.makeText(SelTagTypeActivity.this, "请选择", Toast.LENGTH_SHORT).show();
				} else {
					// 非正高、副高职称最多只能选择5个
					if (!Config.jobtitle.equals("正高") && !Config.jobtitle.equals("副高")) {
						// Rechecks the cap of five here, on top of the check on each row tap.
						if (num <= 5) {
							if (fieldType.equals("2")) {
								Config.mydieticanAuthVo.setTagType(jobid);
								setResult(RESULT_OK,new Intent().putExtra("fieldContent", jobtitle).putExtra("fieldid", jobid));
							} else if (fieldType.equals("1")) {
								if (!jobtitle.equals("")) {
									Config.mydieticanAuthVo.setTagType(jobid);
									Intent i = new Intent(SelTagTypeActivity.this, UpImgeActivity.class);
									i.putExtra("type", "1");
									startActivity(i);
								}
							} else if (fieldType.equals("3")) {
								// Type "3" stores names and ids in one string, such as "A,B-4,9".
								Config.dieticanAuthVo.setTagType(jobtitle + "-" + jobid);
							}
							// Closes the screen for every fieldType once the count is within the
							// limit, including values other than 1, 2 and 3.
							SelTagTypeActivity.this.finish();
						} else {
							Toast.makeText(SelTagTypeActivity.this, "您最多只能选择5个擅长领域！", Toast.LENGTH_SHORT).show();
						}
					} else {
						// Same handling as above, with no limit on the count for 正高 and 副高.
						if (fieldType.equals("2")) {
							Config.mydieticanAuthVo.setTagType(jobid);
							setResult(
									RESULT_OK,
									new Intent()
											.putExtra("fieldContent", jobtitle)
											.putExtra("fieldid", jobid));
						} else if (fieldType.equals("1")) {
							if (!jobtitle.equals("")) {
								Config.mydieticanAuthVo.setTagType(jobid);
								Intent i = new Intent(SelTagTypeActivity.this,
										UpImgeActivity.class);
								i.putExtra("type", "1");
								startActivity(i);
							}
						} else if (fieldType.equals("3")) {
							Config.dieticanAuthVo.setTagType(jobtitle + "-"
									+ jobid);
						}
						SelTagTypeActivity.this.finish();
					}
				}
			}

		});
		
		die_ask_lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		        // In the read-only case from findView, users who are not 正高 or 副高 change nothing
		        // here.
		        if(DieticianInfoActivity.key == 3 && fieldType.equals("2")){
		        		if(Config.jobtitle.equals("正高")||Config.jobtitle.equals("副高")){
		        			seltrue[position] = seltrue[position] ? false : true;
							tagAdapter.notifyDataSetChanged();
		        		}
		        }else{
		        	if (Config.jobtitle.equals("正高") || Config.jobtitle.equals("副高")) {
						seltrue[position] = seltrue[position] ? false : true;
						tagAdapter.notifyDataSetChanged();
					} else {
						// Flips the row first and then counts, so the count already includes this
						// tap. With five rows checked, tapping a sixth gives num 6, shows the
						// toast and flips the row back with no refresh. Unchecking a row is always
						// allowed.
						seltrue[position] = seltrue[position] ? false : true;
						int num = 0;
						for (int i = 0; i < seltrue.length; i++) {
							if (seltrue[i]) {
								num++;
							}
						}
						if (seltrue[position]) {
							if (num <= 5) {

								tagAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(SelTagTypeActivity.this, "您最多只能选择5个擅长领域！",Toast.LENGTH_SHORT).show();
								seltrue[position] = seltrue[position] ? false: true;
							}
						} else {
							tagAdapter.notifyDataSetChanged();
						}
					}
		        }
			}
		});
	}

	/**
	 * Does nothing beyond the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

}
