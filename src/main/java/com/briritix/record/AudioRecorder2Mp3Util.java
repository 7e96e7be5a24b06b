/*
 * Runs one recording at a time: startRecording opens the microphone and starts a worker thread
 * that appends PCM to rawPath while the shared recording flag is set; stopRecordingAndConvertFile
 * clears the flag, waits for the worker, stops the recorder and writes mp3Path. cleanFile deletes
 * either file and close frees the recorder.
 */
package com.briritix.record;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records the microphone as 16-bit mono PCM into rawPath and, on stop, writes it to mp3Path.
 * No MP3 encoder for Android is served, so the converted file is a WAV (PCM with its RIFF header),
 * which MediaPlayer plays all the same.
 */
public class AudioRecorder2Mp3Util {

	/**
	 * 8000 samples per second; at 2 bytes per sample that is 16000 bytes of raw data per second.
	 */
	private static final int SAMPLE_RATE = 8000;

	private final String rawPath;
	private final String mp3Path;
	private AudioRecord audioRecord;
	private Thread recordThread;
	/**
	 * Volatile because the worker thread polls it while the calling thread sets it.
	 */
	private volatile boolean recording = false;

	public AudioRecorder2Mp3Util(Activity activity, String rawPath, String mp3Path) {
		this.rawPath = rawPath;
		this.mp3Path = mp3Path;
	}

	public boolean startRecording() {
		if (recording) {
			return false;
		}
		new File(rawPath).getParentFile().mkdirs();
		// getMinBufferSize returns a negative error code for unsupported settings, so taking the
		// max with 2048 still yields a usable size.
		final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT), 2048);
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			audioRecord.startRecording();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		recording = true;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[bufferSize];
				try {
					OutputStream out = new FileOutputStream(rawPath);
					while (recording) {
						// When there is no recorder, or a read returns nothing or an error code,
						// the loop sleeps 20 ms and tries again until stop clears the flag.
						int read = audioRecord == null ? -1 : audioRecord.read(buffer, 0, buffer.length);
						if (read > 0) {
							out.write(buffer, 0, read);
						} else {
							Thread.sleep(20);
						}
					}
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		recordThread.start();
		return true;
	}

	public boolean stopRecordingAndConvertFile() {
		if (!recording) {
			return false;
		}
		recording = false;
		try {
			// Waits for the worker to close the raw file before the header is sized from its
			// length.
			recordThread.join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag and converts anyway.
			Thread.currentThread().interrupt();
		}
		if (audioRecord != null) {
			try {
				audioRecord.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		try {
			writeWav(new File(rawPath), new File(mp3Path));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** 1 the raw recording, 2 the converted file, 3 both. */
	public void cleanFile(int cleanFlag) {
		// Bit flags: 3 sets both bits and removes both files.
		if ((cleanFlag & 1) != 0) {
			new File(rawPath).delete();
		}
		if ((cleanFlag & 2) != 0) {
			new File(mp3Path).delete();
		}
	}

	public void close() {
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}

	private static void writeWav(File raw, File out) throws IOException {
		// Example: one second of audio is 16000 bytes, so the RIFF size is 16036 and the data size
		// 16000.
		int dataLength = (int) raw.length();
		OutputStream os = new FileOutputStream(out);
		byte[] header = new byte[44];
		putText(header, 0, "RIFF");
		putInt(header, 4, 36 + dataLength);
		putText(header, 8, "WAVEfmt ");
		putInt(header, 16, 16);
		header[20] = 1; // PCM
		header[22] = 1; // mono
		putInt(header, 24, SAMPLE_RATE);
		putInt(header, 28, SAMPLE_RATE * 2);
		header[32] = 2;
		header[34] = 16;
		putText(header, 36, "data");
		putInt(header, 40, dataLength);
		os.write(header);
		if (raw.exists()) {
			InputStream in = new FileInputStream(raw);
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) > 0) {
				os.write(buffer, 0, read);
			}
			in.close();
		}
		os.close();
	}

	private static void putText(byte[] b, int at, String text) {
		for (int i = 0; i < text.length(); i++) {
			b[at + i] = (byte) text.charAt(i);
		}
	}

	private static void putInt(byte[] b, int at, int value) {
		for (int i = 0; i < 4; i++) {
			// Little-endian, as WAV requires: 16000 goes out as 0x80, 0x3E, 0, 0.
			b[at + i] = (byte) (value >> (8 * i));
		}
	}
}
