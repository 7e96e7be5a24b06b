/*
 * Serves as a chooser screen whose mode comes from the launching intent's "type" extra: the avatar
 * mode offers a gallery pick or a camera capture, and three list modes fill a list of fixed
 * options. A list tap returns the chosen string under "exper" and closes. An image reply puts the
 * picked Uri into the launching intent as its data and returns that intent with RESULT_OK.
 * onCreate must run findView before init and onclick, because both use the looked-up views.
 */
package com.briritix.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.adapter.ExperAdapter;
import com.briritix.yysapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 头像Activity
 * 
 */
public class HeadImgActivity extends Activity {
	/**
	 * Launching intent, kept so onActivityResult can put the image Uri into it and return it as
	 * the result.
	 */
	private Intent intent;

	private TextView localimage;

	private TextView TakeImg;
	private LinearLayout imgLL, callLL;

	private Uri imageUri = null;
	/**
	 * Request codes let onActivityResult tell a camera reply (1) from a gallery reply (2).
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int RESULT_REQUEST_CODE = 2;
	private static final String IMAGE_FILE_NAME = "faceTempImage.jpg";
	private static final String IMAGE_CAM_FILE_NAME = "faceCamTempImage.jpg";
	/**
	 * Set by takePhoto to the file the camera app is told to write; onActivityResult reads it back
	 * because this activity, not the reply, chose the location.
	 */
	private Uri captureUri = null;
	private Bitmap bitmap = null;
	private TextView title;
	String type = "";
	private ListView experLv;
	/**
	 * Options shown in the list, set only in the list modes; the clicked row position indexes it,
	 * so it must be the same list handed to ExperAdapter.
	 */
	private List<String> experIt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headimg);
		intent = getIntent();
		findView();
		init();
		onclick();

	}

	/**
	 * find view
	 * 
	 */
	private void findView() {
		localimage = (TextView) findViewById(R.id.localimage);
		TakeImg = (TextView) findViewById(R.id.TakeImg);
		title = (TextView) findViewById(R.id.title);
		imgLL = (LinearLayout) findViewById(R.id.imgLL);
		callLL = (LinearLayout) findViewById(R.id.callLL);
		experLv = (ListView) findViewById(R.id.experLv);
	}

	/**
	 * init view data
	 * 
	 */
	private void init() {
		// A missing "type" extra leaves type null and the equals call below throws; a type
		// matching no branch leaves both panels as the layout defines them.
		type = intent.getStringExtra("type");
		if (type.equals("年限")) {
			title.setText("请选择工作年限");
			callLL.setVisibility(View.VISIBLE);
			imgLL.setVisibility(View.GONE);
			experIt = new ArrayList<String>();
			experIt.add("3年以下");
			experIt.add("3-5年");
			experIt.add("5-10年");
			experIt.add("10-20年");
			experIt.add("20年以上");
			experLv.setAdapter(new ExperAdapter(experIt, this));
		} else if (type.equals("头像")) {
			title.setText("设置头像");
			callLL.setVisibility(View.GONE);
			imgLL.setVisibility(View.VISIBLE);
		} else if (type.equals("职称")) {
			title.setText("请设置职称");
			callLL.setVisibility(View.VISIBLE);
			imgLL.setVisibility(View.GONE);
			experIt = new ArrayList<String>();
			experIt.add("正高");
			experIt.add("副高");
			experIt.add("中级");
			experIt.add("初级");
			experLv.setAdapter(new ExperAdapter(experIt, this));
		} else if (type.equals("性别")) {
			title.setText("请设置性别");
			callLL.setVisibility(View.VISIBLE);
			imgLL.setVisibility(View.GONE);
			experIt = new ArrayList<String>();
			experIt.add("男");
			experIt.add("女");

			experLv.setAdapter(new ExperAdapter(experIt, this));
		}
	}

	/**
	 * all on click events
	 * 
	 */
	private void onclick() {
		localimage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pickPhoto();
			}
		});

		TakeImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
			}
		});

		// 点击经验的listview
		experLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position picks the returned string, e.g. in the 年限 mode tapping the
				// third row returns "5-10年" under "exper".
				setResult(
						RESULT_OK,
						new Intent().putExtra("exper",
								experIt.get(position)));
				finish();
			}
		});
	}

	/**
	 * 选择照片
	 */
	private void pickPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*"); // 开启Pictures画面Type设定为image
		intent.setAction(Intent.ACTION_GET_CONTENT); // 使用Intent.ACTION_GET_CONTENT这个Action

		// The gallery reply uses RESULT_REQUEST_CODE, so onActivityResult takes the Uri from the
		// reply's data.
		startActivityForResult(intent, RESULT_REQUEST_CODE); // 取得相片后返回本画面
	}

	/**
	 * 拍照选择照片
	 */
	private void takePhoto() {
		// The capture file lives under DCIM on external storage, so without mounted storage only a
		// toast is shown and no camera is started.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The fixed file name means each capture overwrites the previous one at the same path.
			captureUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory()
					+ File.separator + Environment.DIRECTORY_DCIM,
					IMAGE_CAM_FILE_NAME));

			intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
			startActivityForResult(intent, CAMERA_REQUEST_CODE);
		} else {
			Toast.makeText(this, "内存卡不存在", Toast.LENGTH_LONG).show();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch not consumed by a child view closes the screen; no setResult is called here,
		// so the caller gets the default canceled result.
		finish();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replies are handled; a canceled pick or capture leaves this screen open.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CAMERA_REQUEST_CODE:
				if (captureUri != null) {
					intent.setData(captureUri);
				}
				break;
			case RESULT_REQUEST_CODE:
				// The picker's reply carries the chosen image's content Uri as its data.
				intent.setData(data.getData());
				break;
			}
			Bundle ImgOrText = new Bundle();
			ImgOrText.putString("ImgOrText", "2");
			// Hands back the launching intent itself, now carrying the image Uri as its data.
			setResult(Activity.RESULT_OK, intent);
			finish();
		};

	}

}
