/*
 * Copies an input stream or a file's contents into a destination file. copyToFile runs
 * transferStream's buffered read-write loop and lets I/O errors escape. copyTransferToFile copies
 * through file channels, logs the outcome and returns false on any failure. Both delete an
 * existing destination first and close the input they are given.
 */
package com.alipay.common.mobilesdk.jsse.utils;

import com.alipay.common.mobilesdk.jsse.utils.log.NetLogCatUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public final class FileUtils {
    public static final String TAG = "FileUtils";

    /**
     * 拷贝输入流到目标文件，完成后关闭两端的流
     */
    public static final boolean copyToFile(InputStream in, File destFile) throws IOException {
        // Parent directories are not created here, so a missing one makes the FileOutputStream
        // constructor throw.
        if (destFile.exists()) {
            destFile.delete();
        }

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(destFile);
            transferStream(in, out);
        } finally {
            closeStream(in);
            closeStream(out);
        }

        // Reached only when no exception escaped, so failures surface as IOException rather than
        // as false.
        return true;
    }

    /**
     * Leaves both streams open for the caller; the finally flush still runs when a read or write
     * throws.
     */
    public static void transferStream(InputStream in, OutputStream out) throws IOException {
        try {
            int bytesRead = 0;
            byte[] buf = new byte[40096];

            for (;;) {
                bytesRead = in.read(buf);
                if (bytesRead < 0)
                    break;
                else
                    out.write(buf, 0, bytesRead);
            }
        } finally {
            out.flush();
        }
    }

    /**
     * 通过FileChannel拷贝文件，源文件与目标文件长度一致时返回true
     */
    public static boolean copyTransferToFile(FileInputStream in, File destFile) {
        // Missing parent directories are created only when the destination does not already exist.
        if (destFile.exists()) {
            destFile.delete();
        } else {
            File parentFile = destFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(destFile);
            FileChannel filechannel = out.getChannel();
            FileChannel inputChannel = in.getChannel();
            // The size read before copying is later compared with the resulting file length; for
            // example, a 1024-byte source that leaves 1000 bytes returns false.
            long inputSize = inputChannel.size();
            try {
                inputChannel.transferTo(0, inputSize, filechannel);
            } finally {
                filechannel.close();
                inputChannel.close();
            }
            // The %s is filled with fail or success below, so one template serves both outcomes.
            String msg = "copyTransferToFile %s." + " src file len: " + inputSize + ", dest file len: " + destFile.length() + "  destFile: " + destFile.getAbsolutePath();
            if (inputSize != destFile.length()) {
                NetLogCatUtil.info(TAG, String.format(msg, "fail"));
                return false;
            }
            NetLogCatUtil.info(TAG, String.format(msg, "success"));
            return true;
        } catch (Exception e) {
            NetLogCatUtil.error(TAG, "copy file error!", e);
            return false;
        } finally {
            // Close errors are only logged, so they cannot change the returned value.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    NetLogCatUtil.warn(TAG, "outputStream.close exception. " + e.toString());
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    NetLogCatUtil.warn(TAG, "inputStream.close exception. " + e.toString());
                }
            }
        }
    }

    /**
     * Ignores null and logs an IOException instead of throwing, which suits finally blocks.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                NetLogCatUtil.error(TAG, "closeStream fail", e);
            }
        }
    }
}
