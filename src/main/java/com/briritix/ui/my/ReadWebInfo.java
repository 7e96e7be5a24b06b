/*
 * Shows a web page in a WebView under a back button. With a non-empty "title" extra it loads
 * ApiService.serverUrl followed by the "urlString" extra; with an empty title it loads the URL
 * from the string resource ortherpackdown. onCreate reads both extras before findView, which
 * depends on them.
 */
package com.briritix.ui.my;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briritix.apiservice.ApiService;
import com.briritix.yysapp.R;

public class ReadWebInfo extends Activity implements OnClickListener {


	private LinearLayout leftbt;
	private WebView webview;
	private TextView titlename;

	private String urlString="",title="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readnotic);
		// A missing "title" extra gives null, and the equals calls in findView then throw.
		title=getIntent().getStringExtra("title");
		urlString=getIntent().getStringExtra("urlString");
		findView();
	}

	private void findView() {
		leftbt = (LinearLayout) findViewById(R.id.leftbt);
		webview = (WebView) findViewById(R.id.webview);
		titlename = (TextView) findViewById(R.id.titlename);
		leftbt.setOnClickListener(this);
		
		if (title.equals("")) {
			titlename.setText("");
		}
		WebSettings webSettings = webview.getSettings();
		webview.getSettings().setJavaScriptEnabled(true); // 开启javascript脚本执行

		// 设置定位的数据库路径
		webSettings
				.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
		webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webview.getSettings().setUseWideViewPort(true);
		// Starts at 120 percent zoom, alongside the wide viewport set above.
		webview.setInitialScale(120);

		webview.setWebChromeClient(new WebChromeClient());
		if (title.equals("")) {
			webview.loadUrl(getResources().getString(R.string.ortherpackdown));
		} else {
			// Plain concatenation with no separator added, so urlString must carry whatever path
			// follows serverUrl.
			webview.loadUrl(ApiService.serverUrl + urlString);
		}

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
