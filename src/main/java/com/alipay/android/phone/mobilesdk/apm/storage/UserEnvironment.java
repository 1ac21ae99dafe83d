package com.alipay.android.phone.mobilesdk.apm.storage;

import android.os.Environment;

import java.io.File;

/**
 * The external storage directories of an app, built from the primary external storage root.
 */
public class UserEnvironment {

    public File[] getExternalDirsForApp() {
        return new File[]{Environment.getExternalStorageDirectory()};
    }

    public File[] buildExternalStorageAppDataDirs(String packageName) {
        return buildPaths(getExternalDirsForApp(), "Android", "data", packageName);
    }

    public File[] buildExternalStorageAppCacheDirs(String packageName) {
        return buildPaths(getExternalDirsForApp(), "Android", "data", packageName, "cache");
    }

    public File[] buildExternalStorageAppMediaDirs(String packageName) {
        return buildPaths(getExternalDirsForApp(), "Android", "media", packageName);
    }

    public File[] buildExternalStorageAppObbDirs(String packageName) {
        return buildPaths(getExternalDirsForApp(), "Android", "obb", packageName);
    }

    public static File[] buildPaths(File[] bases, String... segments) {
        File[] result = new File[bases.length];
        for (int i = 0; i < bases.length; i++) {
            File file = bases[i];
            for (String segment : segments) {
                file = new File(file, segment);
            }
            result[i] = file;
        }
        return result;
    }

    /** Paths are used as they are given. */
    public static File maybeTranslateEmulatedPathToInternal(File path) {
        return path;
    }
}
