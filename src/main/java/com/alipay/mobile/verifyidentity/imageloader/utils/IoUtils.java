/*
 * Provides stream helpers: a buffered copy that reports progress to an optional listener, which
 * can cancel it, plus drain-and-close and close-ignoring-errors helpers. copyStream leaves both of
 * its streams open for the caller.
 */
package com.alipay.mobile.verifyidentity.imageloader.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

    public static boolean copyStream(InputStream inputStream,
                                     OutputStream outputStream,
                                     CopyListener copyListener, int bufferSize)
            throws IOException {
        // available() is only an estimate, and when it reports 0 or less, 512000 stands in as the
        // progress total.
        int total = inputStream.available();
        if (total <= 0) {
            total = 512000;
        }
        byte[] buffer = new byte[bufferSize];
        // The listener is also asked at 0 bytes, so it can cancel before anything is read.
        if (shouldUpdateProgress(copyListener, 0, total)) {
            return false;
        }
        int current = 0;
        int count;
        while ((count = inputStream.read(buffer, 0, bufferSize)) != -1) {
            outputStream.write(buffer, 0, count);
            current += count;
            if (shouldUpdateProgress(copyListener, current, total)) {
                return false;
            }
        }
        // The output is flushed only after a full copy; a cancelled copy returns false without
        // flushing.
        outputStream.flush();
        return true;
    }

    // true when the listener asks to stop before 75% has been copied
    private static boolean shouldUpdateProgress(CopyListener copyListener,
                                                int current, int total) {
        return copyListener != null && !copyListener.onBytesCopied(current, total)
                && current * 100 / total < 75;
    }

    /**
     * Reads to the end in 32 KB chunks, stops quietly on an IOException and closes the stream
     * either way.
     */
    public static void consumeAndClose(InputStream inputStream) {
        byte[] buffer = new byte[32768];
        try {
            while (inputStream.read(buffer, 0, 32768) != -1) {
            }
        } catch (IOException e) {
            return;
        } finally {
            closeSilently(inputStream);
        }
    }

    public static void closeSilently(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (Exception exception) {
            return;
        }
    }

    /**
     * Returning false requests cancellation, but it is ignored from 75% of the total onward; 800
     * of 1000 bytes is 80%, so that copy continues.
     */
    public interface CopyListener {
        boolean onBytesCopied(int current, int total);
    }

}
