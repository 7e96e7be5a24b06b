package com.briritix.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.briritix.apiservice.ApiService;
import com.briritix.baseui.BaseActivity;
import com.briritix.util.MyImageView;
import com.briritix.util.StringUtil;
import com.briritix.yysapp.R;

public class FamilyPhotoSignViewerActivity extends BaseActivity {
	private MyImageView  imageView ;
	private TextView closeBtn ;
	private String imgPath  =null;
	private Context mContext ;
	@Override
	@SuppressLint("DefaultLocale")
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.family_sign_photo_viewer);
		mContext = this ;
		imgPath = getIntent().getExtras().getString("filepath", "");
		imageView = (MyImageView) findViewById(R.id.sign_photo );
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish() ;
			}
		});
		closeBtn = (TextView) findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});

		// 加载图片
		displayImg() ;
	}
	
	private void displayImg (){
		
		if(StringUtil.isNotNull(imgPath)) {
			 ImageLoader.getInstance().loadImage( ApiService.serverUrl + "index/processDownload?file=" + imgPath,
					 new SimpleImageLoadingListener(){
				 @Override
				public void onLoadingStarted(String imageUri, View view) {
					progressDlg();
				}
				 @Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					 cancelDlg();
				}
				 @Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					 super.onLoadingComplete(imageUri, view, loadedImage);
					imageView.setImageDrawable(convertBitmap2Drawable(loadedImage)) ;
					cancelDlg();
				}
			 });
		}else {
			Toast.makeText(this, "没有可以浏览的图片文件", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**      
     * 数据格式转换：bitmap -> Drawable      
     * @param bitmap     
     * @return      
     */      
    public Drawable convertBitmap2Drawable(Bitmap bitmap) {
     BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), bitmap);
     // 因为BtimapDrawable是Drawable的子类，最终直接使用bd对象即可。      
     return bd;
    }
    private ProgressDialog  progressDlg ;
    private void progressDlg () {
    }
    private void cancelDlg () {
    	if(progressDlg !=null) {
    		progressDlg.cancel(); 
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
