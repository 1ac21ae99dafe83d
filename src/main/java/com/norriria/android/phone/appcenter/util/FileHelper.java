/*
 * Helpers to delete files and to write a byte array to a path. delete runs an external "rm -r",
 * while deleteFolder recurses with File.delete. saveFile replaces any existing file. Failures are
 * logged or swallowed rather than thrown.
 */
package com.norriria.android.phone.appcenter.util;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.io.FileOutputStream;

public class FileHelper {

    public static boolean delete(String path) {
        try {
            // exec does not wait for rm to finish, so true means only that the command started;
            // the 1 s sleep, which blocks the caller, gives it time to run.
            Runtime.getRuntime().exec(new String[]{"rm", "-r", path});
            Thread.sleep(1000);
            return true;
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().warn("FileHelper", e);
            return false;
        }
    }

    /**
     * 递归删除文件夹及文件
     */
    public static void deleteFolder(File file) {
        if (null == file || !file.exists()) {
            return;
        }
        // Children are removed first because File.delete fails on a directory that is not empty.
        // If listFiles returns null, only the directory itself is attempted.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (null != files) {
                for (File tmp : files) {
                    deleteFolder(tmp);
                }
            }
        }

        file.delete();
    }

    public static void saveFile(String path, byte[] datas) {
        FileOutputStream fout = null;

        try {
            File file = new File(path);
            // Any existing file is deleted and recreated. Errors are swallowed, so the caller
            // cannot tell whether the write succeeded, and the stream is passed to
            // IOUtil.closeStream in finally whether or not writing failed.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fout = new FileOutputStream(path);
            fout.write(datas);
            fout.flush();

        } catch (Exception error) {
        } finally {
            IOUtil.closeStream(fout);
        }
    }

}
