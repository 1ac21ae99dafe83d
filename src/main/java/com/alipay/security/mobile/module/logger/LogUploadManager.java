/*
 * Uploads one finished log file from a directory through an IUploadV2 uploader on a background
 * thread, then deletes the processed files. uploadLogFile sorts the file names and skips the one
 * named for the current day. It sends the newest remaining file wrapped in JSON and removes files
 * depending on whether logCollect reported success.
 */
package com.alipay.security.mobile.module.logger;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alipay.security.mobile.module.commonutils.FileUtil;
import com.alipay.security.mobile.module.http.v2.IUploadV2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUploadManager {
	private static final String LOG_JSON_STR_CODE = "type"; // 记录日志编码

	private static final String LOG_JSON_STR_ERROR = "error";
	private File logFileDir = null; // 日志文件存储目录

	private IUploadV2 uploader = null; // 日志上传接口

	public LogUploadManager(String logFileDirPath, IUploadV2 uploader) {
		logFileDir = new File(logFileDirPath);
		this.uploader = uploader;
	}

	public void uploadLog(Context context) {
		new Thread(new Runnable() {

            @Override
            public void run() {
                try {
					uploadLogFile();
				} catch (Exception e) {
                	Logger.logException(e);
				}
            }

        }).start();

	}

	/**
	 * Synchronized on the instance so that two background threads started by uploadLog cannot
	 * upload and delete the same files at once.
	 */
	private synchronized void uploadLogFile() throws JSONException {
		// 判断日志目录是否存在
		if (logFileDir != null && logFileDir.exists() && logFileDir.isDirectory()) {
			if (logFileDir.list().length != 0) {
				List<String> paths = new ArrayList<String>();

				String[] names = logFileDir.list();
				for (String name : names) {
					paths.add(name);
				}

				// Lexicographic order makes the last entry the newest when names follow the
				// yyyyMMdd.log pattern.
				Collections.sort(paths);

				String last = paths.get(paths.size() - 1);
				int count = paths.size();
				// The current day's file may still be written to, so it is skipped and left in
				// place; if it is the only file, nothing happens.
				if (last.equals(getCurrentLogFileName())) {
					if (paths.size() < 2) {
						return;
					}
					last = paths.get(paths.size() - 2);
					count--;
				}

				String content = FileUtil.readFile(logFileDir.getAbsolutePath(), last);

				String log = pkgLogString(content);

				// count covers the uploaded file and every file sorted before it. With files A, B
				// and the current day's C, count is 2, so success deletes A and B. Failure drops
				// count to 1 and keeps B for the next attempt.
				if (!uploader.logCollect(log)) {
					count--;
				}

				// 删除已处理的日志文件
				for (int i = 0; i < count; i++) {
					String name = paths.get(i);
					File file = new File(logFileDir, name);
					file.delete();
				}
			}
		}
	}

	private static String pkgLogString(String content) {
		JSONObject json = new JSONObject();
		try {
			json.put(LOG_JSON_STR_CODE, "id");
			json.put(LOG_JSON_STR_ERROR, content);
		} catch (Exception e) {
			return "";
		}
		return json.toString();
	}

	// 获取当前日志文件名称
	@SuppressLint("SimpleDateFormat")
	private static String getCurrentLogFileName() {
		Date curDate = Calendar.getInstance().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		String date = sdf.format(curDate);
		return date + ".log";
	}
}
