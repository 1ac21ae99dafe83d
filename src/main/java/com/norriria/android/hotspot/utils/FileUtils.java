/*
 * Reads a whole file into a byte array and writes a string to a path through a temporary sibling
 * file that is renamed into place.
 */
package com.norriria.android.hotspot.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作类
 */
public class FileUtils {

	/**
	 * 获取文件二进制
	 */
	public static byte[] getBytes(File file) {
		// A null or missing file, an empty file, or an IOException all give null.
		if(file != null && file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				if(fis != null && fis.available() != 0) {
					// The buffer size comes from available(); e.g. a 120-byte file gives a
					// 120-byte array filled by one read call.
					byte[] data = new byte[fis.available()];
					fis.read(data);
					return data;
				} else {
					return null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if(fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	/**
	 * 获取文件二进制
	 */
	public static byte[] getBytes(String path) {
		return getBytes(new File(path));
	}

	/**
	 * 保存
	 */
	public static void save(String data,String path) {
		File dest = new File(path);
		// The data is first written to a temporary file beside the destination, which replaces
		// any existing file only once the write has succeeded.
		File tmp = new File(path + ".tmp");
		boolean written = false;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(tmp);
			// String.getBytes() with no argument encodes with the platform default charset.
			fos.write(data.getBytes());
			fos.close();
			// Closed and nulled inside the try, so the finally block does not close it again, and
			// written is set only after the close has succeeded.
			fos = null;
			written = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// If writing or renaming fails, the temporary file is deleted and the destination is left
		// as it was.
		if(!written || !tmp.renameTo(dest)) {
			tmp.delete();
		}
	}

}
