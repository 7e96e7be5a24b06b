package com.briritix.baseui;

import android.app.Application;

import com.briritix.apiservice.ApiService;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class DieticanApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ApiService.getInstance().initHttpService();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		PushManager.getInstance().initialize(this);
	}
}
