/*
 * Starts the app-wide services once per process: it stores the application in appContext, then
 * starts the HTTP service, the image loader with default settings and the push client.
 */
package com.briritix.baseui;

import android.app.Application;
import android.content.Context;

import com.briritix.apiservice.ApiService;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class DieticanApplication extends Application {

	/** The running application, for the files that static helpers keep in its private storage. */
	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so it is in place before the services below start.
		appContext = this;
		ApiService.getInstance().initHttpService();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		PushManager.getInstance().initialize(this);
	}
}
