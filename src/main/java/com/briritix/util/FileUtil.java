/*
 * Writes bitmaps to external storage as JPEG files and manages a myTempPic scratch directory.
 * getFileName hands out timestamped paths inside that directory, saveImgFile writes to a given
 * path, and delFileName wipes the directory through RecursionDeleteFile.
 */
package com.briritix.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {


	/**
	 * 返回图片保存的路径。路径带文件名
	 * 
	 * @param b
	 * @return
	 */

	public static String getImgFile(Bitmap b, String filename) {
		// The name is the current time in milliseconds, so two calls in the same millisecond
		// target the same file and the second overwrites the first.
		File file = new File(Environment.getExternalStorageDirectory()
				.getPath(), System.currentTimeMillis() + ".jpg");
		String fileDir = file.getPath();
		boolean result = false;
		try {
			file.createNewFile();
		} catch (IOException e1) {
			
		}
		FileOutputStream stream;
		try {
			stream = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			result = true;
			stream.flush();
			stream.close();
		} catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			
		}
		// A failure to open or write the stream leaves result false, so the caller gets an empty
		// string instead of a path.
		if (!result) {
			fileDir = "";
		}
		return fileDir;
	}

	public static boolean saveImgFile(Bitmap b, String filename) {
		boolean result = false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(filename);
			getBitmapSize(b);
			b.compress(Bitmap.CompressFormat.JPEG, 80, out);
			getBitmapSize(b);
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;

	}

	public static int getBitmapSize(Bitmap bitmap) {
		return bitmap.getByteCount();
	}

	public static String getFileName() {
		String saveDir = Environment.getExternalStorageDirectory() + "/myTempPic";
		File dir = new File(saveDir);
		if (!dir.exists())
			dir.mkdir(); // 目标目录不存在时,创建该目录。

		// Only the directory is created here; the file itself appears when a caller writes to this
		// path.
		return saveDir + "/" + System.currentTimeMillis() + ".jpg";
	}

	public static void delFileName() {
		try {
			String saveDir = Environment.getExternalStorageDirectory()
					+ "/myTempPic";
			File dir = new File(saveDir);
			if (dir.exists())
				RecursionDeleteFile(dir);
		} catch (Exception e) {

		}
	}

	/**
	 * 递归删除所有文件及目录
	 */
	public static void RecursionDeleteFile(File file) {
		// Children are deleted before their directory because File.delete removes only empty
		// directories.
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
				return;
			}
			for (File f : childFile) {
				RecursionDeleteFile(f);
			}
			file.delete();
		}
	}
}
