/*
 * Builds storage paths under the app's internal files directory. Subclasses call either getter,
 * and each one first makes sure that files/push/<sub>/ exists, then returns that path with a
 * trailing slash.
 */
package com.alipay.pushsdk.data;

import android.content.Context;

import java.io.File;

public abstract class FileStorage {
    private static String baseDir = "push/";
    private static String msgDir = "msg/";
    private static String msg2Dir = "msg2/";
    private Context context;

    public FileStorage(Context context) {
        this.context = context;
    }

    protected final String getMsgPath() {
        return makeDirs(msgDir);
    }

    protected final String getMsg2Path() {
        return makeDirs(msg2Dir);
    }

    /**
     * Each level is created in order because File.mkdir makes only one directory. Its result is
     * ignored, so the path is returned even if creation failed.
     */
    private String makeDirs(String sub_dir) {
        String rootDir = this.context.getFilesDir().getPath() + "/";
        String baseDirPath = rootDir + baseDir;
        String msgDirPath = baseDirPath + sub_dir;
        new File(rootDir).mkdir();
        new File(baseDirPath).mkdir();
        new File(msgDirPath).mkdir();
        return msgDirPath;
    }
}
