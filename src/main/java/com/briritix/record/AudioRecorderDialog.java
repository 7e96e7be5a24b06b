/*
 * Builds and updates the floating panel shown during recording. showRecording creates a new themed
 * Dialog from recorder_dialog and caches its two icons and its label. recording, wantToCancel and
 * tooShort swap the left icon, the right icon's visibility and the label text, and
 * updateVoiceLevel swaps the right icon. Each update and dismissDialog does nothing unless a
 * dialog exists and is showing.
 */
package com.briritix.record;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briritix.yysapp.R;

/**
 * ClassName:AudioRecorderDialog Function: 录音状态显示的Dialog
 * 
 */
public class AudioRecorderDialog {
	private Dialog mDialog;
	private ImageView mIconLeftIv;
	private ImageView mIconRightIv;
	private TextView mLabelTv;
	private Context mContext;

	public AudioRecorderDialog(Context context) {
		this.mContext = context;
	}

	/**
	 * 创建并显示录音Dialog
	 * 
	 */
	public void showRecording() {

		mDialog = new Dialog(mContext, R.style.AUDIO_RECORDER_THEME);
		// 用recorder_dialog作为dialog的contentview
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.recorder_dialog, null);

		mDialog.setContentView(view);
		// 获得recorder_dialog中的组件
		mIconLeftIv = (ImageView) mDialog.findViewById(R.id.icon_left);
		mIconRightIv = (ImageView) mDialog.findViewById(R.id.icon_right);
		mLabelTv = (TextView) mDialog.findViewById(R.id.label_tv);
		
		mDialog.show();
	}

	/**
	 * 显示正在录音状态
	 * 
	 */
	public void recording() {
		// The cached views belong to the current dialog, so this guard also keeps them from being
		// used before the first showRecording.
		if (mDialog != null && mDialog.isShowing()) {
			mIconLeftIv.setVisibility(View.VISIBLE);
			mIconRightIv.setVisibility(View.VISIBLE);
			mLabelTv.setVisibility(View.VISIBLE);

			mIconLeftIv.setImageResource(R.drawable.recorder);
			mLabelTv.setText(R.string.chat_voice_up_release_cancel);
		}
	}

	/**
	 * 显示想要取消状态
	 * 
	 */
	public void wantToCancel() {
		if (mDialog != null && mDialog.isShowing()) {
			mIconLeftIv.setVisibility(View.VISIBLE);
			mIconRightIv.setVisibility(View.GONE);
			mLabelTv.setVisibility(View.VISIBLE);

			mIconLeftIv.setImageResource(R.drawable.cancel);
			mLabelTv.setText(R.string.chat_voice_release_cancel);
		}
	}

	/**
	 * 显示录音时间过短
	 * 
	 */
	public void tooShort() {
		if (mDialog != null && mDialog.isShowing()) {
			mIconLeftIv.setVisibility(View.VISIBLE);
			mIconRightIv.setVisibility(View.GONE);
			mLabelTv.setVisibility(View.VISIBLE);

			mIconLeftIv.setImageResource(R.drawable.voice_to_short);
			mLabelTv.setText(R.string.chat_voice_is_too_short);
		}
	}

	/**
	 * 关闭Dialog
	 * 
	 */
	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			// Clearing the reference makes the next showRecording build a fresh dialog and turns
			// later updates into no-ops.
			mDialog = null;
		}
	}

	/**
	 * 按等级显示音量图片 v1 ~ vN
	 * 
	 */
	public void updateVoiceLevel(int level) {
		if (mDialog != null && mDialog.isShowing()) {
			// Looks the drawable up by name, so level 3 resolves to v3. getIdentifier returns 0
			// when no such drawable exists.
			int resId = mContext.getResources().getIdentifier("v" + level,
					"drawable", mContext.getPackageName());

			mIconRightIv.setImageResource(resId);
		}
	}
}
