/*
 * Screen that drives AudioRecorder2Mp3Util directly, without the button. Tapping sound starts
 * recording to recorder.amr, targeting recorder.mp3 in the corfirmWFile folder. Tapping sound1
 * stops, converts, cleans up and drops the recorder. The same canClean pattern as the button runs
 * cleanFile(3) before every start after the first.
 */
package com.briritix.record;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.briritix.yysapp.R;

public class test extends Activity {
	AudioRecorderButton audioRecorderButton;
	private TextView sound;
	private TextView sound1;
	
	AudioRecorder2Mp3Util util = null;
	private boolean canClean = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		audioRecorderButton = (AudioRecorderButton) findViewById(R.id.audioRecorderButton);
		sound = (TextView) findViewById(R.id.sound);
		sound1 = (TextView) findViewById(R.id.sound1);
		sound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap before stopping reuses the existing recorder and calls
				// startRecording on it again.
				if(util==null){
					util = new AudioRecorder2Mp3Util(null,Environment.getExternalStorageDirectory().getAbsolutePath()+"/corfirmWFile/"+"recorder.amr",Environment.getExternalStorageDirectory().getAbsolutePath()+"/corfirmWFile/"+"recorder.mp3");
				}
				if(canClean)
					util.cleanFile(3);
				Toast.makeText(test.this, "请说话", Toast.LENGTH_SHORT).show();
				util.startRecording();
				canClean = true;
			}
		});
		
		sound1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing to stop before a tap on the first label, or after a stop.
				if (util == null) {
					return;
				}
				Toast.makeText(test.this, "正在转换", Toast.LENGTH_SHORT).show();
				
				util.stopRecordingAndConvertFile();
				
				Toast.makeText(test.this, "ok", Toast.LENGTH_SHORT).show();
				util.cleanFile(1);
				util.close();
				// Clearing the field makes the next start tap build a new recorder.
				util=null;
			}
		});
	}
}
