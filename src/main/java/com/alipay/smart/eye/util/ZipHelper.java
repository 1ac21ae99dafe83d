/*
 * Extracts every entry of a zip stream into a destination directory, creating parent directories
 * as needed, and reports the outcome as a boolean instead of throwing; the path-based overload
 * opens the file and hands the stream to the stream overload.
 */
package com.alipay.smart.eye.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipHelper {
	public static boolean unZip(InputStream stream, String sDestDir) {

		byte[] buf = new byte[8 * 1024];

		ZipInputStream zipIn = null;
		boolean bResult = true;
		try {
			zipIn = new ZipInputStream(new BufferedInputStream(stream));
			String destRoot = new File(sDestDir).getCanonicalPath();

			for (ZipEntry entry; ((entry = zipIn.getNextEntry()) != null);) {

				// The entry name is appended directly to sDestDir, so the directory string is
				// expected to end with a separator.
				File destFile = new File(sDestDir + entry.getName());

				// reject entries that would be written outside the destination
				String destPath = destFile.getCanonicalPath();
				if (!destPath.equals(destRoot) && !destPath.startsWith(
						destRoot.endsWith(File.separator) ? destRoot : destRoot + File.separator)) {
					throw new IOException("Illegal zip entry: " + entry.getName());
				}

				if (entry.isDirectory()) {
					destFile.mkdirs();
				} else {
					File path = destFile.getParentFile();
					if (!path.exists()) {
						path.mkdirs();
					}
					FileOutputStream out = new FileOutputStream(destFile);
					try {
						// read returns bytes of the current entry only, and -1 once that entry
						// ends.
						for (int c; ((c = zipIn.read(buf)) > 0);) {
							out.write(buf, 0, c);
						}
					} finally {
						out.close();
					}
				}
				zipIn.closeEntry();
			}
		} catch (Exception e) {
			// Any failure, including a rejected entry, stops extraction and yields false; files
			// already written stay on disk.
			bResult = false;
		} finally {
			try {
				if (zipIn != null) {
					zipIn.close();
				}
			} catch (IOException e) {
			}
		}
		return bResult;
	}

	public static boolean unZip(String srcZip, String destDir) {
		boolean flag = false;
		try {
			FileInputStream inputStream = new FileInputStream(srcZip);
			flag = unZip(inputStream, destDir);
		} catch (FileNotFoundException e) {
			flag = false;
		}
		return flag;
	}
}
