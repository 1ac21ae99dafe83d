/*
 * Computes MD5 digests as 32-character lowercase hex strings from a file's contents, a byte array
 * or an object's toString. Every failure is logged and turned into a null result instead of an
 * exception.
 */
package com.norriria.mobile.commonui.iconfont.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class MD5Util {
    private static final String TAG=MD5Util.class.getSimpleName();
    private static final String[] hexDigits = { "0", "1", "2", "3", "4","5", "6", "7", "8", "9", "a", "b","c", "d", "e", "f" };
    public static String genFileMd5sum(File file){
        if(file==null||!file.exists()){
            return null;
        }
        byte[] buffer = new byte[1024];
        int len = 0;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The file is read in 1 KB chunks, so large files are hashed without being loaded
            // whole.
            while ((len = fileInputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            return MD5Util.byteArrayToHexString(digest.digest());
        } catch (Exception e) {
            IconfontLogUtil.logE(TAG, e, "exception when md5");
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    IconfontLogUtil.logE(TAG, e, "close io error");
                }
            }
        }
    }
    public static String genObjectMd5sum(byte[] bytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // A null array throws inside the try and so yields null.
            messageDigest.update(bytes);
            byte[] digest = messageDigest.digest();
            return MD5Util.byteArrayToHexString(digest);
        } catch (Exception e) {
            IconfontLogUtil.logE(TAG, e, "exception when md5");
            return null;
        }
    }
    public static String genObjectMd5sum(Object object) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // Hashes the toString text encoded in the platform default charset, so objects with
            // equal strings get equal digests. A null object throws inside the try and gives null.
            messageDigest.update(object.toString().getBytes());
            byte[] digest = messageDigest.digest();
            return MD5Util.byteArrayToHexString(digest);
        } catch (Exception e) {
            IconfontLogUtil.logE(TAG, e, "exception when md5");
            return null;
        }
    }
    private static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }
    private static String byteToHexString(byte b) {
        // byte is signed in Java, so negative values are shifted into 0..255. b = -1 becomes 255,
        // giving d1 15 and d2 15, "ff"; b = 10 gives "0a". Every byte yields exactly two
        // characters.
        int n = b;
        if (n < 0) {
            n = 256 + n;
        }
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }
}
