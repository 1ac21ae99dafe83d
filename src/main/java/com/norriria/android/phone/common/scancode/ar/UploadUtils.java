/*
 * Loads an HTTP client class by name through reflection, fetches its singleton instance and closes
 * it.
 */
package com.norriria.android.phone.common.scancode.ar;

import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;

import java.lang.reflect.Method;

class UploadUtils {

    private static Logger logger = LoggerFactory.getInstance(UploadUtils.class);

    public static void prepareUpload() {
        // Closes the shared HTTP client through reflection; failures are ignored
        try {
            // Because the class is looked up by name at runtime, its absence, like any other
            // failure, is caught below and leaves no trace.
            Class<?> httpClient = ARImageUtils.class.getClassLoader().loadClass(
                            "com.alipay.mobile.common.transport.http.AndroidHttpClient");
            Method getInstance = httpClient.getMethod("getSingletonInstance");
            Object instance = getInstance.invoke(null);
            Method close = httpClient.getMethod("close");
            close.invoke(instance);
            // Only success is logged.
            logger.i("ARScan Close Http Connection Success");
        } catch (Throwable e) {
        }
    }

}
