/*
 * Full-screen viewer for one image, chosen by the "type" extra. A type starting with "5" loads a
 * remote file, named by the rest of the string, through ImageLoader. Exactly "6" shows a bundled
 * drawable with close and delete hidden, and any other type is a key into the static
 * Config.imagemap. Delete removes that key from the map and returns RESULT_OK.
 */
package com.briritix.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.briritix.apiservice.ApiService;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.Config;
import com.briritix.util.MyImageView;
import com.briritix.yysapp.R;

public class PhotoPriViewerActivity extends BaseActivity {
	private ProgressDialog progressDlg;

	private MyImageView imageView;

	private TextView delete_photo;

	private TextView closeBtn;

	private Bitmap image = null;

	private String type = "";

	private Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_priviewer);
		mContext = PhotoPriViewerActivity.this;
		type = getIntent().getStringExtra("type");
		System.out.println("____:" + type);
		imageView = (MyImageView) findViewById(R.id.sign_photo);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoPriViewerActivity.this.finish();
			}
		});

		delete_photo = (TextView) findViewById(R.id.delete_photo);
		delete_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Removes the bitmap stored under type from the shared map. This is the only path
				// that sets RESULT_OK.
				Config.imagemap.remove(type);
				PhotoPriViewerActivity.this.setResult(RESULT_OK, new Intent());
				PhotoPriViewerActivity.this.finish();
			}
		});

		closeBtn = (TextView) findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PhotoPriViewerActivity.this.finish();
			}
		});
		// 查看用户申诉信息图片
		if (type.substring(0, 1).equals("5")) {
			delete_photo.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(
					ApiService.serverUrl + "index/processDownload?file="
							+ type.substring(1, type.length()), imageView);
		}else if(type.equals("6")){
			closeBtn.setVisibility(View.GONE);
			delete_photo.setVisibility(View.GONE);
			imageView
			.setImageDrawable(getResources().getDrawable(R.drawable.pic_p_credential));
		} else {
			displayImg();
		}
	}

	/**
	 * 从缓存中取出bitmap 并展示
	 */
	private void displayImg() {

		try {
			// A missing key gives null from the map, which leaves the image view without a bitmap.
			image = Config.imagemap.get(type);
			imageView.setImageBitmap(image);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
