package com.android.zaku.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {
    public static String loadString(Context context, String filename) {
        try {
            InputStream ims = context.getAssets().open(filename);
            int     len = ims.available();
            byte[]    buffer = new byte[len];
            ims.read(buffer);
            ims.close();
            return new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static byte[] loadBytes(Context context, String filename) {
        try {
            InputStream ims = context.getAssets().open(filename);
            byte[] buff = new byte[ims.available()];
            ims.read(buff);
            ims.close();
            return buff;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String copyFile(Context context, String filename) {
        return copyFile(context, filename, null);
    }

    public static String copyFile(Context context, String filename, String newFilename) {
        // 要保存的文件
        File      outFile = null;
        if (newFilename != null) {
            outFile = new File(context.getFilesDir(), newFilename);
        } else {
            outFile = new File(context.getFilesDir(), filename);
        }
        BufferedOutputStream ops   = null;
        InputStream          ins   = null;
        try {
            ops = new BufferedOutputStream(new FileOutputStream(outFile));
            ins = new BufferedInputStream(context.getAssets().open(filename));
            byte[] buffer = new byte[1024 * 10];
            int    len    = -1;
            while ((len = ins.read(buffer)) != -1) {
                ops.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (ins != null) {
                    ins.close();
                }
                if (ops != null) {
                    ops.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outFile.getAbsolutePath();
    }
}
