/*
 * Chooses directories for cached images. getCacheDirectory returns the context's cache directory,
 * or a path built from the package name when that is null. getIndividualCacheDirectory adds a
 * uil-images subfolder beneath it.
 */
package com.alipay.mobile.verifyidentity.imageloader.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {

    public static File getCacheDirectory(Context context) {
        return getCacheDirectory(context, true);
    }

    public static File getCacheDirectory(Context context, boolean checkExternal) {
        File file = null;
        String externalState = "";
        try {
            // If this throws a NullPointerException, the state stays empty and the mounted check
            // below is skipped.
            externalState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }

        if (checkExternal && "mounted".equals(externalState)) {
            context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
        }

        if (file == null) {
            file = context.getCacheDir();
        }
        if (file == null) {
            String cachePath = "/data/data/" + context.getPackageName()
                    + "/cache/";
            L
                    .warn("Can't define system cache directory! '%s' will be used.",
                            cachePath);
            file = new File(cachePath);
        }

        return file;
    }

    public static File getIndividualCacheDirectory(Context context) {
        File file = getCacheDirectory(context, true);
        File individualDir = new File(file, "uil-images");
        // If the subfolder can't be created, the parent cache directory is returned instead.
        if (!individualDir.exists()) {
            if (!individualDir.mkdir())
                individualDir = file;
        }

        return individualDir;

    }

}
