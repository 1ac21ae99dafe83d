/*
 * Shared static helpers for the capture flow: a debug switch, cached private-storage paths,
 * debug-only dumps of images and log lines to external storage, copying an asset into the data
 * directory, and a logcat wrapper. The path getters build their value once and keep it in static
 * fields until cleanPrePath clears them, so every call in between returns the same string.
 * WriteFileToSD and e do nothing unless isDebug is true, which turnOnDebug sets. Errors in the
 * file helpers are caught and reported with a single log line.
 */
package com.alipay.android.phone.falcon.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilApp {
	public static final int RECOGN_OK = 1102;
	/**
	 * Process-wide statics; nothing in this class sets isDebug back to false, and times keeps
	 * counting after it turns on.
	 */
	public static boolean isDebug = false;
	public static int times = 0;
	// debug mode turns on once this has been called more than five times
	public static void turnOnDebug(){
		 // For example, the sixth call raises times to 6, and since 6 > 5 debug turns on; calls
		 // one to five change only the counter.
		 times++;
		 if(times > 5){
			 UtilApp.isDebug = true; 
		 }
	}
	public static String FalconLogTag = "FalconLog";
	public static int quantity = 40;
	public static int resize_quantity = 60;
	private static String OCR_PATH = null;
	private static String Pic_Path = null;
	private static String Pic_Path_Name = null;

	/**
	 * Clears all three cached paths so the next getter calls recompute them; the context argument
	 * is not used.
	 */
	public static void cleanPrePath(Context context) {
		OCR_PATH = null;
		Pic_Path = null;
		Pic_Path_Name = null;
	}

	// img path; remember to cleanPrePath after using
	public static String completePicPath(Context context) {
		if (null == Pic_Path) {
			File _file = context.getFilesDir();
			String srcPath;
			// Falls back to the cache directory when the files directory is null. The cached path
			// ends with a slash, so a file name can be appended directly.
			if (_file == null)
				srcPath = context.getCacheDir().getAbsolutePath();
			else {
				srcPath = _file.getAbsolutePath();
			}
			Pic_Path = srcPath + "/idcard/img/";
		}
		return Pic_Path;

	}
	public static String completeOcrPath(Context context) {
		if (null == OCR_PATH) {
			File _file = context.getFilesDir();
			String srcPath;
			if (_file == null)
				srcPath = context.getCacheDir().getAbsolutePath();
			else {
				srcPath = _file.getAbsolutePath();
			}
			// Unlike the image path, this one has no trailing slash, so CopyData inserts one
			// before the asset name.
			OCR_PATH = srcPath + "/idcard/data";
		}
		return OCR_PATH;

	}


	// img path, pathName; remember to cleanPrePath after using
	public static String completePicPathAndName(Context context) {
		// The timestamp is taken only on the first call after a reset. If the clock reads 123 ms,
		// the name becomes <files>/idcard/img/123.jpg, and later calls return that same name until
		// cleanPrePath runs.
		if (null == Pic_Path_Name) {
			Pic_Path_Name = completePicPath(context) + System.currentTimeMillis()
					+ ".jpg";
		}

		return Pic_Path_Name;
	}
	private static String getTime(String formatDate) {
		return new SimpleDateFormat(formatDate).format(new Date());
	}
	// debug only: write to /sdcard/idcard/<folderName>
	public static void WriteFileToSD(String folderName, Bitmap image) {

		// Returns silently when debug is off or external storage is not mounted.
		if(!isDebug)
			return;
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}

		try {

			String directoryUrl = "/sdcard/idcard/" + folderName;
			File directorFile = new File(directoryUrl);
			if (!directorFile.exists()) {
				directorFile.mkdirs();
			}

			// The file is named after the current millisecond, so two dumps to the same folder
			// within one millisecond write to the same file.
			String dirPath = directorFile.getAbsolutePath() + "/"
					+ System.currentTimeMillis() + ".jpg";
			FileOutputStream writeFrame = new FileOutputStream(dirPath);
			// 100 is the highest JPEG quality setting.
			image.compress(Bitmap.CompressFormat.JPEG, 100, writeFrame);
			writeFrame.flush();
			writeFrame.close();

		} catch (Exception e) {
			// Any failure ends here with only a fixed log message, so the caller cannot tell the
			// dump was skipped.
			Log.i("falconApp", "WriteFileToSD");
		}

	}

	public static void WriteFileToSD(String folderName, byte[] ss) {

		if(!isDebug)
			return;
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}

		try {

			String directoryUrl = "/sdcard/idcard/" + folderName;
			File directorFile = new File(directoryUrl);
			if (!directorFile.exists()) {
				directorFile.mkdirs();
			}

			String dirPath = directorFile.getAbsolutePath() + "/"
					+ System.currentTimeMillis() + ".jpg";
			FileOutputStream writeFrame = new FileOutputStream(dirPath);
			// Writes the bytes exactly as given; the .jpg extension is applied whatever the
			// content is.
			writeFrame.write(ss);
			writeFrame.flush();
			writeFrame.close();

		} catch (Exception e) {
			Log.i("falconApp", "WriteFileToSD");
		}

	}

	// debug only: appends a timestamped line to /sdcard/idcard/log.txt
	public static void e(String tag, String info) {
		if(!isDebug)
			return;
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}

		try {

			String directoryUrl = "/sdcard/idcard/";
			File directorFile = new File(directoryUrl);
			if (!directorFile.exists()) {
				directorFile.mkdirs();
			}

			String dirPath = directorFile.getAbsolutePath() + "/log.txt";
			// The true flag opens the file in append mode, so each call adds a line to the
			// existing log instead of replacing it.
			FileOutputStream writeFrame = new FileOutputStream(dirPath, true);
			// Each entry is the time as "yyyy.MM.dd HH:mm:ss ", then the tag, two spaces, the info
			// and a newline.
			writeFrame.write((getTime("yyyy.MM.dd HH:mm:ss ")
					+ tag + "  " + info + "\n").getBytes());

			writeFrame.flush();
			writeFrame.close();

		} catch (Exception e) {
			// If the file write fails, the entry goes to logcat under the caller's tag instead.
			Log.i(tag, info);
		}
	}

	public static void CreateFiles(String folderName) {
		File writeFileFolder = new File(folderName);
		if (!writeFileFolder.exists()) {
			writeFileFolder.mkdirs();
		}
	}

	public static void CopyData(String IDCARDDATA, Context context) {
		// The asset name is reused as the destination file name in the data directory. That
		// directory must already exist, otherwise opening the output stream throws and the copy is
		// dropped with a log line.
		File fileDir = new File(completeOcrPath(context) + "/" + IDCARDDATA);
		InputStream is = null;
		FileOutputStream os = null;
		try {
			is = context.getResources().getAssets()
					.open(IDCARDDATA);
			os = new FileOutputStream(fileDir);

			int readBytes = 0;
			byte[] buffer = new byte[8192];
			// read returns -1 at end of stream, which ends the loop. Each chunk writes only
			// readBytes bytes, so a final partial buffer adds no leftover data.
			while ((readBytes = is.read(buffer)) > 0) {
				os.write(buffer, 0, readBytes);
			}

			os.close();
			is.close();
		} catch (IOException e) {
			Log.i("falconApp", "CopyData");
		} finally {
			// The finally block closes both streams when an exception interrupts the copy;
			// closeQuietly skips a null left by a failed open and logs close errors.
			closeQuietly(os);
			closeQuietly(is);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			Log.i("falconApp", "CopyData close");
		}
	}

	public static void FalconLog(String msg) {
			Log.i(UtilApp.FalconLogTag, msg);
	}
}
