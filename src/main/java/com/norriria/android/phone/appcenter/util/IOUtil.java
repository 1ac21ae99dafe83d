package com.norriria.android.phone.appcenter.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Quiet closing of streams in finally blocks: null is ignored and a failing close is logged.
 */
public class IOUtil {

    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            AppCenterLog.w("close stream failed: " + e);
        }
    }
}
