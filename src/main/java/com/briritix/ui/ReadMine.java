/*
 * Shows the web page at ApiService.readmineUrl under a back button that closes the activity. All
 * view setup happens in findView, which onCreate calls once.
 */
package com.briritix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.briritix.apiservice.ApiService;
import com.briritix.yysapp.R;

public class ReadMine extends Activity implements OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readmine);

		findView();
	}

	private LinearLayout leftbt;
	private WebView webview;
	private void findView() {
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		webview = (WebView) findViewById(R.id.webview);

		leftbt.setOnClickListener(this);

		WebSettings webSettings = webview.getSettings();
		// JavaScript is enabled so the page's scripts run. LOAD_DEFAULT uses cached content while
		// it is valid and otherwise goes to the network.
		webview.getSettings().setJavaScriptEnabled(true);
		webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");  
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webview.getSettings().setUseWideViewPort(true); //设置此属性，可任意比例缩放
		// The page opens at 120 percent zoom, and the wide viewport lets it lay out with its own
		// viewport width.
		webview.setInitialScale(120);
		webview.setWebChromeClient(new WebChromeClient()); 
		webview.loadUrl(ApiService.readmineUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbt:
			finish();
			break;

		default:
			break;
		}
	}
}
