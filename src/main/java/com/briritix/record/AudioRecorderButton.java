/*
 * Press-and-hold voice recording button: a long click starts a recorder that writes an AMR file
 * and converts it to MP3, the touch stream then decides whether the take is kept, cancelled or
 * rejected, and an AudioRecorderDialog mirrors each phase. A Handler receives three messages:
 * MSG_AUDIO_PREPARED shows the dialog, sets isRecording and starts a timer thread that adds 0.1 s
 * to mTime every 100 ms and posts MSG_VOICE_CHANGE. On release a take under 1 s is dropped and a
 * kept take broadcasts "com.task.sendvoice". A take also stops by itself once mTime passes 30. The
 * file name and length are passed on through static fields of AnswerPatientsActivity.
 */
package com.briritix.record;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.briritix.ui.AnswerPatientsActivity;
import com.briritix.util.Util;
import com.briritix.yysapp.R;

/**
 * ClassName:AudioRecorderButton Function: 录音按钮
 * 
 */
public class AudioRecorderButton extends Button {
	private final static String TAG = "AudioRecorderButton";
	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	private static final int STATE_WANT_TO_CANCEL = 3;
	/** 当前状态 */
	private int mCurrentState = STATE_NORMAL;
	/**
	 * Set true only by the MSG_AUDIO_PREPARED handler and false by stop(). The timer thread loops
	 * while it holds, and touch handling reads it as "the dialog is up".
	 */
	private boolean isRecording = false;
	/**
	 * True from start() until stop(). On ACTION_UP it tells whether a recording was ever begun, so
	 * a plain tap only resets the button.
	 */
	private boolean mReady = false;
	private int DISTANCE_Y_CANCEL = 50;
	
	
	/**
	 * Created in start() and closed and set to null in stop(), so each instance serves one take.
	 */
	AudioRecorder2Mp3Util util = null;
	/**
	 * False until the first start(). After that, every start() calls cleanFile(3) on the new
	 * recorder before recording.
	 */
	private boolean canClean = false;
	private OnAudioFinishRecordListener mListener;

	/** 录音计时及音量刷新线程 */
	Runnable mGetVoiceLevelRunnale = new Runnable() {
		@Override
		public void run() {
			while (isRecording) {
				try {
					Thread.sleep(100);
					mTime += 0.1f;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
			}

		}
	};

	public AudioRecorderButton(Context context) {
		this(context, null);
	}

	/** 录音时间 */
	private float mTime = 0;
	/** 准备录音 */
	private static final int MSG_AUDIO_PREPARED = 0x110;
	private static final int MSG_VOICE_CHANGE = 0x111;
	/** 关闭Dialog */
	private static final int MSG_DIALOG_DISMISS = 0x112;

	/**
	 * Created with no Looper argument, so it binds to the thread that builds the view. Messages
	 * from the timer thread are therefore handled there, where the dialog may be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUDIO_PREPARED:
				// 显示dialog
				mDialog.showRecording();
				isRecording = true;

				new Thread(mGetVoiceLevelRunnale).start();
				break;

			case MSG_VOICE_CHANGE:

				mDialog.updateVoiceLevel((int) (Math.random() * 4) + 1);
				// 超过30秒自动结束录音
				if(mTime>30){
					stop(false);
					mDialog.dismissDialog();
					mHandler.removeCallbacks(mGetVoiceLevelRunnale);
				}
				break;

			case MSG_DIALOG_DISMISS:
				mDialog.dismissDialog();
				break;
			}

		};
	};

	/**
	 * Field initializers run after the Button constructor, so getContext() already returns the
	 * view's context here.
	 */
	private AudioRecorderDialog mDialog = new AudioRecorderDialog(getContext());

	/**
	 * @see android.view.View#View(Context, AttributeSet)
	 */
	public AudioRecorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// The message is only queued, so start() runs first: mReady becomes true before
				// the handler sets isRecording and shows the dialog.
				mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
				start();
				return false;
			}
		});
	}

	/**
	 * @see android.view.View#onTouchEvent(MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			changeState(STATE_RECORDING);
			break;
		case MotionEvent.ACTION_MOVE:
			if (isRecording) {
				if (wantToCancel(x, y)) {
					changeState(STATE_WANT_TO_CANCEL);
				} else {
					changeState(STATE_RECORDING);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mReady) {
				reset();
				return super.onTouchEvent(event);
			}
			// 按下过短,收尾
			if (!isRecording || mTime < 1) {
				mDialog.tooShort();
				mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);
				stop(true);
			} else if (mCurrentState == STATE_RECORDING) {
				// 正常录制结束
				stop(false);
				mDialog.dismissDialog();
				mHandler.removeCallbacks(mGetVoiceLevelRunnale);

			} else if (mCurrentState == STATE_WANT_TO_CANCEL) {
				stop(true);
				mDialog.dismissDialog();
			}
			reset();
			break;
		case MotionEvent.ACTION_CANCEL:
			// The parent took the touch: the recording is dropped, as a cancel gesture does.
			if (mReady) {
				stop(true);
				mDialog.dismissDialog();
			}
			reset();
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * 恢复状态
	 */
	private void reset() {
		changeState(STATE_NORMAL);
	}

	private void start() {
		// Each take gets a new name, which becomes the MP3 file name. The AMR intermediate is
		// always recorder.amr in the same folder.
		AnswerPatientsActivity.soundname=Util.saveAudioName();
		mReady=true;
			if(util==null){
				util = new AudioRecorder2Mp3Util(null,Environment.getExternalStorageDirectory().getAbsolutePath()+"/corfirmWFile/"+"recorder.amr",Environment.getExternalStorageDirectory().getAbsolutePath()+"/corfirmWFile/"+AnswerPatientsActivity.soundname);
			}
			if(canClean)
				util.cleanFile(3);
			util.startRecording();
			canClean = true;
	}

	private void stop(boolean iscancel) {
		isRecording = false;
		mReady=false;
		// Whole seconds, truncated: 2.9 s of ticks is stored as "2".
		AnswerPatientsActivity.soundtime=(int) mTime+"";
		mTime = 0;
		//停止录音，转换Amr为Mp3，未取消时发送广播
			util.stopRecordingAndConvertFile();
			util.cleanFile(1);
			util.close();
			util=null;
			// The intent carries no extras. The take's name and length remain in the static fields
			// set in start() and just above.
			if(!iscancel){
				Intent intent=new Intent();
				intent.setAction("com.task.sendvoice");
				getContext().sendBroadcast(intent);
			}
	}

	/**
	 * 检查是否想要取消
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean wantToCancel(int x, int y) {
		// Example for a 100 px tall button: y = -60 or y = 151 cancels, y = 140 does not. Any x
		// left of 0 or past the width cancels.
		if (x < 0 || x > getWidth()) {// 超出左右侧
			return true;
		}

		if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {// 纵向超出DISTANCE_Y_CANCEL
			return true;
		}

		return false;
	}

	/**
	 * 改变状态
	 * 
	 * @param state
	 */
	private void changeState(int state) {
		// Repeated moves within the same zone cause no redraw. Dialog calls are made only while
		// isRecording is true.
		if (mCurrentState != state) {
			mCurrentState = state;
			switch (state) {
			case STATE_NORMAL:
				setBackgroundResource(R.drawable.audio_recorder_btn);
				setText(R.string.chat_voice_normal);
				break;
			case STATE_RECORDING:
				setBackgroundResource(R.drawable.audio_recorder_btn);
				setText(R.string.chat_voice_release);

				if (isRecording) {
					mDialog.recording();
				}

				break;
			case STATE_WANT_TO_CANCEL:
				if (isRecording) {
					mDialog.wantToCancel();
				}
				setBackgroundResource(R.drawable.audio_recorder_btn);
				setText(R.string.chat_voice_release_cancel);
				break;
			}
		}
	}

	/**
	 * 设置录音完成监听
	 * 
	 * @param listener
	 */
	public void setOnAudioFinishRecordListener(
			OnAudioFinishRecordListener listener) {
		mListener = listener;
	}

	// 录音完成后的回调
	public interface OnAudioFinishRecordListener {
		void onFinish(float seconds, String filePath);
	}

	/**
	 * dip转为PX
	 * 
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public static int dip2px(Context context, float dipValue) {
		float fontScale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive results to the nearest pixel: 10 dip at density 2.75 gives
		// 27.5 + 0.5 = 28.0, which becomes 28.
		return (int) (dipValue * fontScale + 0.5f);
	}

}
