/*
 * Shows one photo full-screen, chosen by the "type" string extra, and lets the user close it or
 * remove it from the shared in-memory image map. A type starting with "5" loads a server file
 * whose name is the rest of the string. The exact value "6" shows a bundled credential drawable
 * with no buttons. Any other value looks up a bitmap in Config.imagemap under that key. Deleting
 * returns RESULT_OK, so the caller learns from the result that the map changed.
 */
package com.briritix.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.briritix.apiservice.ApiService;
import com.briritix.baseui.BaseActivity;
import com.briritix.bean.Config;
import com.briritix.util.MyImageView;
import com.briritix.yysapp.R;

/**
 * 功能：图片预览的小图
 */
public class PhotoPriViewerSmallActivity extends BaseActivity {

	private Context mContext;

	private MyImageView imageView;

	private Bitmap image = null;

	private String type = "";
    private TextView closeBtn;
    private TextView delete_photo;
    private ProgressDialog progressDlg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photosmall_priviewer);
		mContext = this;
		// type must be non-null and non-empty, because substring(0,1) below throws on either.
		type = getIntent().getStringExtra("type");
		System.out.println("____:" + type);
		imageView = (MyImageView) findViewById(R.id.sign_photo);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		delete_photo = (TextView) findViewById(R.id.delete_photo);
		delete_photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Removes the bitmap stored under type; the result intent carries no data, only
				// the RESULT_OK code.
				Config.imagemap.remove(type);
				setResult(RESULT_OK, new Intent());
				finish();
			}
		});
		closeBtn = (TextView) findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Example: "5abc.jpg" requests index/processDownload?file=abc.jpg. Delete is hidden here
		// because the image does not come from the local map.
		if (type.substring(0,1).equals("5")) {  //显示线上图片
			delete_photo.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(ApiService.serverUrl + "index/processDownload?file="+type.substring(1, type.length()),imageView);
		}else if (type.equals("6")) {
			closeBtn.setVisibility(View.GONE);
			delete_photo.setVisibility(View.GONE);
			imageView.setImageDrawable(getResources().getDrawable(R.drawable.pic_p_credential));
		}else {
			displayImg();
		}

	}

	/**
	 * When type has no entry, get returns null and the view is given a null bitmap.
	 */
	private void displayImg() {
		try {
			image = Config.imagemap.get(type);
			imageView.setImageBitmap(image);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



}
