/*
 * Shows a web page loaded from ApiService.serverUrl plus "terms/healthDietican.html" in a WebView
 * with JavaScript enabled. The page loads once in onCreate through findView, and the back button
 * only finishes the activity.
 */
package com.briritix.ui.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.briritix.apiservice.ApiService;
import com.briritix.yysapp.R;

/**
 * 阅读我
 */
public class WalletReadMine extends Activity implements View.OnClickListener {
	private LinearLayout leftbt;
	private WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readmine);
		findView();
	}
	private void findView() {
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		webview = (WebView) findViewById(R.id.webview);
		leftbt.setOnClickListener(this);
		
		// webSettings and getSettings() are the same settings object, so both forms below change
		// the same WebView.
		WebSettings webSettings = webview .getSettings();
        //设置WebView属性，能够执行Javascript脚本
		webview.getSettings().setJavaScriptEnabled(true);
		//设置地理位置数据库路径
		webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		webview.getSettings().setCacheMode(webSettings.LOAD_DEFAULT);	
		webview.getSettings().setUseWideViewPort(true);
		// The argument is a percentage, so the page opens at 120 percent of its normal scale.
		webview.setInitialScale(120);
		// A plain WebChromeClient lets the page's JavaScript dialogs and progress go through
		// WebView's default handling.
		webview.setWebChromeClient(new  WebChromeClient());
		webview.loadUrl(ApiService.serverUrl + "terms/healthDietican.html");
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leftbt:
			this.finish();
			break;
		
		default:
			break;
		}
		
	}

}
