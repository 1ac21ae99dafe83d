package com.alipay.mobile.security.q.faceauth.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads raw resources, assets and files into bytes and writes bytes or text to files. Failures
 * are logged and give null/false.
 */
public class FileUtil {

    public static byte[] getRawData(Context context, int resId) {
        InputStream in = null;
        try {
            in = context.getResources().openRawResource(resId);
            return readAll(in);
        } catch (Exception e) {
            FaceLog.e(e.toString());
            return null;
        } finally {
            close(in);
        }
    }

    public static byte[] getAssetsData(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            return readAll(in);
        } catch (Exception e) {
            FaceLog.e(e.toString());
            return null;
        } finally {
            close(in);
        }
    }

    public static byte[] toByteArray(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            return readAll(in);
        } finally {
            close(in);
        }
    }

    public static boolean save(File file, byte[] data) {
        if (file == null || data == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (Exception e) {
            FaceLog.e(e.toString());
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean writeFile(File file, String content, boolean append) {
        FileWriter writer = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            writer = new FileWriter(file, append);
            writer.write(content);
            return true;
        } catch (Exception e) {
            FaceLog.e(e.toString());
            return false;
        } finally {
            close(writer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
