/*
 * Share-menu activity that posts a link to WeiXin friends or to the circle through the social SDK.
 * onCreate binds the views, then init reads the "type" extra, registers friend and circle handlers
 * built from the app id and secret resources, and fills the share title, content and link for that
 * type. Only type "4" also fills a second set and reveals a second row pair. Each row builds share
 * content with the mt drawable, sets it on the shared controller and posts it, and a listener
 * toasts the outcome. Analytics sessions follow onResume and onPause.
 */
package com.briritix.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.briritix.yysapp.R;

public class ShareWeiXin extends Activity implements View.OnClickListener {
	private UMSocialService mController;
	/**
	 * Set from the intent in init(). Each branch there calls equals on it, so callers must supply
	 * the extra.
	 */
	private String type = "";
	private LinearLayout share_wx;
	private LinearLayout share_wxp;
	private LinearLayout share_wx1;
	private LinearLayout share_wxp1;
	private TextView title;
	private TextView title1;
	Button btn_cancel;
	ImageView line;
	LinearLayout pop_layout1;
	/**
	 * These empty strings stay in place for type "2", which assigns nothing.
	 */
	String sharetitle = "";
	String sharecontent = "";
	String shareurl = "";
	/**
	 * This trio is filled only for type "4" and is used only by the share_wx1 and share_wxp1 rows.
	 */
	String appsharetitle = "";
	String appsharecontent = "";
	String appshareurl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_select_share_dialog);
		// A single controller is fetched here and passed to every share call, so each post
		// replaces whatever media was set on it before.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		findView();
		init();
		onclick();

	}

	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title1 = (TextView) findViewById(R.id.title1);
		share_wx = (LinearLayout) findViewById(R.id.share_wx);
		share_wxp = (LinearLayout) findViewById(R.id.share_wxp);
		share_wx1 = (LinearLayout) findViewById(R.id.share_wx1);
		share_wxp1 = (LinearLayout) findViewById(R.id.share_wxp1);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		pop_layout1 = (LinearLayout) findViewById(R.id.pop_layout1);
		line = (ImageView) findViewById(R.id.line);
	}

	private void init() {
		type = getIntent().getStringExtra("type");
		// 支持微信好友
		UMWXHandler wxHandler = new UMWXHandler(ShareWeiXin.this, getResources()
				.getString(R.string.weixinappid), getResources().getString(
				R.string.weixinappSecret));
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(ShareWeiXin.this,
				getResources().getString(R.string.weixinappid), getResources()
						.getString(R.string.weixinappSecret));
		// The second handler is identical apart from this flag, which routes it to the circle
		// platform.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		if (type.equals("1")) {
			sharetitle = getResources().getString(R.string.sharetitle);
			sharecontent = getResources().getString(R.string.sharecontent);
			shareurl = "http://www.share-host.example/assets/appDieDownload.html";
			title.setText("分享麦田");
		} else if (type.equals("2")) {

		} else if (type.equals("3")) {
			// Types "3" and "4" take the link, title and content from the urls, title and content
			// extras. A missing extra leaves null.
			String url = getIntent().getStringExtra("urls");
			sharetitle = getIntent().getStringExtra("title");
			sharecontent = getIntent().getStringExtra("content");
			shareurl = url;
			System.out.println("---:" + shareurl + "---:" + sharetitle + "---"
					+ sharecontent);
		}else if(type.equals("4")){
			String url = getIntent().getStringExtra("urls");
			sharetitle = getIntent().getStringExtra("title");
			sharecontent = getIntent().getStringExtra("content");
			shareurl = url;
			System.out.println("---:" + shareurl + "---:" + sharetitle + "---"
					+ sharecontent);
		}
		// Type "4" also gets the app download text and shows the line and the pop_layout1 section
		// with its own title.
		if(type.equals("4")){
			appsharetitle = getResources().getString(R.string.sharetitle);
			appsharecontent = getResources().getString(R.string.sharecontent);
			appshareurl = "http://www.share-host.example/assets/appDownload.html";
			title.setText("方案分享");
			title1.setText("邀请亲朋体验");
			line.setVisibility(View.VISIBLE);
			pop_layout1.setVisibility(View.VISIBLE);
		}
	}

	private void onclick() {
		btn_cancel.setOnClickListener(this);
		share_wx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareToWebchatFriend(mController, sharecontent, sharetitle,
						shareurl, null);
				// These two rows close the menu right after posting. The share_wx1 and share_wxp1
				// rows, routed to onClick, leave it open.
				finish();
			}
		});
		share_wxp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				shareToWechatAllFriends(mController, sharecontent, sharetitle,
						shareurl, null);
				finish();
			}
		});
		share_wx1.setOnClickListener(this);
		share_wxp1.setOnClickListener(this);
	}

	/**
	 * 微信朋友分享
	 * 
	 * @param mController
	 * @param content
	 * @param title
	 * @param url
	 * @param image
	 */
	private void shareToWebchatFriend(UMSocialService mController,
			String content, String title, String url, String image) {
		// 微信分享的设置
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享内容
		weixinContent.setShareContent(content);
		// 设置title
		weixinContent.setTitle(title);
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(url);
		// 设置分享图片
		UMImage img = null;
		// Every caller passes null here, so the image is always the mt drawable.
		if (image != null) {
			img = new UMImage(ShareWeiXin.this, image);
		} else {
			img = new UMImage(ShareWeiXin.this, R.drawable.mt);
			type.equals("2");
		}
		weixinContent.setShareImage(img);
		mController.setShareMedia(weixinContent);
		// 去掉Toast提示
		mController.getConfig().closeToast();
		setShareWechatBtn(mController);
	}

	/**
	 * 微信好友分享回调
	 * 
	 * @param mController
	 */
	private void setShareWechatBtn(UMSocialService mController) {
		// 回调分享
		mController.postShare(ShareWeiXin.this, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity arg2) {
						// Friend shares toast only failures: any code other than 200, with an
						// extra label for -101. The circle listener below also toasts success.
						if (eCode != 200) {
							String showText = "";
							if (eCode == -101) {
								showText = "没有授权";
							}
							Toast.makeText(ShareWeiXin.this,
									"分享失败[" + eCode + "] " + showText,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * 微信朋友圈分享
	 * 
	 * @param mController
	 * @param content
	 * @param title
	 * @param url
	 * @param image
	 */
	private void shareToWechatAllFriends(UMSocialService mController,
			String content, String title, String url, String image) {
		// 微信朋友圈分享的设置
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle(title);

		UMImage img = null;
		if (image != null) {
			img = new UMImage(ShareWeiXin.this, image);
		} else {
			if (type.equals("2")) {
				img = new UMImage(ShareWeiXin.this, R.drawable.mt);
			} else {
				img = new UMImage(ShareWeiXin.this, R.drawable.mt);
			}
		}
		circleMedia.setShareImage(img);
		// 微信朋友圈分享网址
		circleMedia.setTargetUrl(url);
		mController.setShareMedia(circleMedia);
		// 去掉Toast提示
		mController.getConfig().closeToast();
		setShareWechatAllFrdsBtn(mController);

	}

	private void setShareWechatAllFrdsBtn(UMSocialService mController) {
		mController.postShare(ShareWeiXin.this, SHARE_MEDIA.WEIXIN_CIRCLE,
				new SocializeListeners.SnsPostListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity arg2) {
						// 200 counts as success. On failure, -101 gets an added label and any
						// other code is shown as it stands, e.g. "[-1]".
						if (eCode == 200) {
							// 分享成功
							Toast.makeText(ShareWeiXin.this, "分享成功",
									Toast.LENGTH_SHORT).show();
						} else {
							String showText = "";
							if (eCode == -101) {
								showText = "没有授权";
							}
							Toast.makeText(ShareWeiXin.this,
									"分享失败[" + eCode + "] " + showText,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Handles cancel and the second row pair. The first pair has its own listeners, set in
		// onclick().
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.share_wx1:
			shareToWebchatFriend(mController, appsharecontent,appsharetitle,
					appshareurl, null);
			break;
		case R.id.share_wxp1:
			shareToWechatAllFriends(mController, appsharecontent,
					appsharetitle, appshareurl, null);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so that the analytics SDK records each visible session.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
