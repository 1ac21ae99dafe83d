/*
 * Extracts a zip archive, given as a stream or a file path, into a target folder and reports
 * success as a boolean. The path variant opens the file and delegates to the stream variant. Each
 * variant closes the streams it opens through close, which logs and swallows close errors. Entries
 * whose names contain a .. segment are skipped.
 */
package com.norriria.android.phone.common.scancode.ar;

import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

public class ZipUtils {
	private static final String TAG = "ZipUtils";

	/**
	 * 解压zip输入流
	 * @param is zip输入流
	 * @param outputDirectory 目标文件夹
	 * @return 成功失败
	 */
	public static boolean unZip(InputStream is, String outputDirectory) {
		ArchiveInputStream in = null;
		try {
			final int BUFFER = 8192;
			in = new ArchiveStreamFactory().createArchiveInputStream(new BufferedInputStream(is));
			ZipArchiveEntry entry = null;
			byte[] buffer = new byte[BUFFER];
			int bytesRead = 0;
			// A non-zip archive fails this cast, and the caught exception makes the method return
			// false.
			while ((entry = (ZipArchiveEntry) in.getNextEntry()) != null) {

				// skip entries that would be written outside the target folder
				if (escapesOutputDirectory(entry.getName())) {
					continue;
				}

				// Names are appended with no separator, so outputDirectory must end with one.
				File f = new File(outputDirectory + entry.getName());

				if (entry.isDirectory()) {
					f.mkdirs();

				} else {
					File parentFile = f.getParentFile();
					if (!parentFile.exists()) {
						parentFile.mkdirs();
					}
					FileOutputStream bo = new FileOutputStream(f);
					try {
						// read returns only the current entry's bytes and stops at its end.
						while ((bytesRead = in.read(buffer)) > 0) {
							bo.write(buffer, 0, bytesRead);
						}
					} finally {
						close(bo);
					}
				}
			}
			// Skipped entries do not count as failure.
			return true;
		} catch (Exception e) {
			// 避免影响正常业务流程
			Log.w(TAG, e);
		} finally {
			close(in);
		}
		return false;
	}

	private static boolean escapesOutputDirectory(String name) {
		// Splits on both slash kinds, so backslash names with .. are caught too; a name such as
		// a..b has no .. segment and passes.
		for (String part : name.split("[/\\\\]")) {
			if ("..".equals(part)) {
				return true;
			}
		}
		return false;
	}

	static void close(Closeable c) {

		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				LoggerFactory.getTraceLogger().warn(TAG, e);
			}
		}

	}

	/**
	 * 解压zip文件流
	 * @param zipFile zip文件
	 * @param outputDirectory 目标文件夹
	 * @return 成功失败
	 */
	public static boolean unZip(String zipFile, String outputDirectory) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(zipFile);
			// The file stream is closed again in finally after the stream variant closes its
			// wrapper, and a second close does nothing.
			return unZip(fis, outputDirectory);
		} catch (FileNotFoundException e) {
			LoggerFactory.getTraceLogger().warn(TAG, e);
			return false;
		} finally {
			close(fis);
		}
	}
}
