/*
 * Appends tagged log lines to a single file configured through init. The file is capped at
 * MAX_LOG_SIZE by starting it over when a line would push it past the limit. All writers
 * synchronize on the class, and until init supplies a non-blank file name and tag, every log call
 * returns without writing.
 */
package com.alipay.security.mobile.module.logger;

import com.alipay.security.mobile.module.commonutils.CommonUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class Logger {
	public static synchronized void init(String logDirectoryPath, String logFileName, String logTag) {
		Logger.logDirectory = logDirectoryPath;
		Logger.logFileName = logFileName;
		Logger.logTag = logTag;
	}

	public static synchronized void logMessage(String logContent) {
		List<String> list = new ArrayList<String>();
		list.add(logContent);
		logMessage(list);
	}

	public static synchronized void logException(Throwable e) {
		List<String> list = new ArrayList<String>();
		list.add(getStackString(e));
		logMessage(list);
	}

	// 一条日志记录
	public static synchronized void logMessage(List<String> contentlist) {
		if (CommonUtils.isBlank(logFileName) || CommonUtils.isBlank(logTag)) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		sb.append(logTag);
		for (String content : contentlist) {
			sb.append(", " + content);
		}
		sb.append("\n");
		try {

			File logDirFile = new File(logDirectory);
			if (!logDirFile.exists()) {// 如果日志目录不存在
				logDirFile.mkdirs();
			}

			File f = new File(logDirectory, logFileName);
			if (!f.exists()) {
				f.createNewFile();// 创建新的文件
			}

			// 判断文件大小，超出上限则覆盖
			FileWriter fileWriter = null;
			// The limit compares bytes on disk with characters in the line. For example, a
			// 51,000-byte file plus a 300-character line exceeds 51,200, so the file is truncated
			// and then holds only the new line.
			if (f.length() + sb.length() <= MAX_LOG_SIZE) {
				fileWriter = new FileWriter(f, true);
			} else {
				fileWriter = new FileWriter(f);
			}
			try {
				fileWriter.write(sb.toString());
				fileWriter.flush();
			} finally {
				fileWriter.close();
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Returns the full printed stack trace, or an empty string for null.
	 */
	public static String getStackString(Throwable e) {
		if (e != null) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);

			return sw.toString();
		}
		return "";
	}

	// 最大50K
	public static final int MAX_LOG_SIZE = 50 * 1024;
	private static String logDirectory = "";
	private static String logFileName = "";
	private static String logTag = "";
}
