/*
 * Shows an update description and, on request, downloads an APK from the URL in the intent to
 * external storage and opens the system installer. The caller supplies the extras Down_url,
 * content and is_must. When is_must is "1", the later option and its divider are hidden and the
 * back key does nothing. The download runs on downLoadThread, at most one at a time, reading
 * 1024-byte chunks into a fixed file under updateApkFile until the stream ends, then calls
 * installApk.
 */
package com.briritix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briritix.yysapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class NewVersionActivity extends Activity implements View.OnClickListener {

	private String Down_url = "";
	private String content = "";
	private RelativeLayout chooseNext, chooseNew;
	private TextView pop_content,line;
	/**
	 * Checked after each chunk is written, and the loop stops once it is true.
	 */
	private boolean isInterceptDownload = false;
	private Thread downLoadThread;
	/**
	 * "1" marks a mandatory update, and any other value lets the user leave the screen.
	 */
	private String is_must = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_version_activity);
		Intent mIntent = getIntent();
		Down_url = mIntent.getStringExtra("Down_url");
		content = mIntent.getStringExtra("content");
		is_must = mIntent.getStringExtra("is_must");
		findView();
		init();
	}

	private void findView() {
		pop_content = (TextView) findViewById(R.id.pop_content);
		chooseNext = (RelativeLayout) findViewById(R.id.chooseNext);
		chooseNew = (RelativeLayout) findViewById(R.id.chooseNew);
		line = (TextView) findViewById(R.id.line);
		chooseNext.setOnClickListener(this);
		chooseNew.setOnClickListener(this);
	}

	private void init() {
		pop_content.setText(content);
		if(is_must.equals("1")){
			chooseNext.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// For a mandatory update the back press is swallowed; otherwise the screen finishes.
			// Because super is not called, the framework's own back handling never runs for this
			// press.
			if(!is_must.equals("1")){
				finish();
			}
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chooseNext:
			finish();
			break;
		case R.id.chooseNew:
			showUpdateDialog();
			break;
		default:
			break;
		}
	}

	private void showUpdateDialog() {
		// A second tap while a download thread is alive is ignored, so two threads never write the
		// same file.
		if (downLoadThread != null && downLoadThread.isAlive()) {
			return; // 正在下载
		}
		downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
	}

	private Runnable downApkRunnable = new Runnable() { // 在后台线程中下载新版本apk
		@Override
		public void run() {
			// Without mounted external storage nothing is downloaded. The dialog goes through
			// runOnUiThread because this code runs on the worker thread.
			if (!Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				// 对话框必须在UI线程中创建
				NewVersionActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								NewVersionActivity.this);
						builder.setTitle("当前设备无SD卡,请检查重试")
								.setMessage("")
								.setCancelable(false)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
			} else {
				try {
					URL url = new URL(Down_url);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// 获取文件大小
					conn.getContentLength();
					InputStream is = conn.getInputStream();
					File file = new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/updateApkFile/");
					// mkdir creates just this one directory under the storage root.
					if (!file.exists()) {
						file.mkdir();
					}
					String apkFile = Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/updateApkFile/"
							+ "cornfielddoctor.apk"; 
					// This is the same fixed path installApk opens, so the installer gets the file
					// just written and each download overwrites the last one.
					File ApkFile = new File(apkFile);
					FileOutputStream fos = new FileOutputStream(ApkFile);
					byte buf[] = new byte[1024];

					do {
						int numRead = is.read(buf);
						// read returns -1 at end of stream, which closes both streams and starts
						// the install.
						if (numRead <= 0) {
							// 下载完成通知安装
							fos.close();
							is.close();
							installApk();
							break;
						}
						fos.write(buf, 0, numRead);
					} while (!isInterceptDownload);// 中断标志置位时停止下载
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 安装apk
	 */
	private void installApk() {

		File apkfile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/updateApkFile/"
				+ "cornfielddoctor.apk");

		// Nothing happens if the file is absent, for example when the download failed before the
		// file was created.
		if (!apkfile.exists()) {
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		// A file Uri with the package-archive MIME type hands the APK to the system installer.
		i.setDataAndType(Uri.fromFile(new File(apkfile.getAbsolutePath())),
				"application/vnd.android.package-archive");
		startActivity(i);

	}
}
