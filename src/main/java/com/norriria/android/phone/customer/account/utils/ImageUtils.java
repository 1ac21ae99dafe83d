/*
 * Reads a whole file into memory and returns it as single-line Base64 (NO_WRAP, no line breaks).
 * It returns null if the file cannot be opened or read.
 */
package com.norriria.android.phone.customer.account.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtils {
    public static String getBase64Image(String filePath) {
        String bytes = null;
        FileInputStream fileInputStream = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            fileInputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[2048];
            byte[] tempBuf = null;
            int len;
            // Reads 2048-byte chunks until read returns -1; e.g. a 5000-byte file gives reads of
            // 2048, 2048 and 904, then -1.
            len = fileInputStream.read(buffer);
            while (len >= 0) {
                out.write(buffer, 0, len);
                len = fileInputStream.read(buffer);
            }
            tempBuf = out.toByteArray();
            out.close();
            bytes = Base64.encodeToString(tempBuf, Base64.NO_WRAP);
        } catch (Exception e) {
        } finally {
            // The stream is closed in finally even after a read error; errors from close are
            // ignored.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return bytes;
    }
}
