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
		// Returns null for a null or missing file, an empty file, or an I/O error.
		if(file != null && file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				if(fis != null && fis.available() != 0) {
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
		// Any existing file is deleted and recreated, so its old contents are gone even if the
		// write below fails.
		if(dest.exists()) {
			dest.delete();
		}
		FileOutputStream fos = null;
		try {
			dest.createNewFile();
			fos = new FileOutputStream(dest);
			// Encodes with the platform default charset. Write errors are only printed, and the
			// caller is not told.
			fos.write(data.getBytes());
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
	}

}
