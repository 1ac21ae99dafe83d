/*
 * Builds app-private folder paths for AR zip files and markers, and reports the data partition's
 * total size as readable text.
 */
package com.norriria.android.phone.common.scancode.ar;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

public class ARUtils {

    /**
     * 获取zip解压文件路径
     * 
     * @param context
     */
    public static String getMakerZipFilePath(Context context) {
        // Both paths end with a slash, so a file name can be appended directly.
        return context.getFilesDir().getAbsolutePath() + "/ar/zip/";
    }

    public static String getMakerPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/ar/maker/";
    }

    public static String getRomTotalSize(Context context) {
          StatFs stat = new StatFs(Environment.getDataDirectory().getPath());  
          // The cast to long before multiplying keeps block size times block count from
          // overflowing int.
          return Formatter.formatFileSize(context, (long) stat.getBlockSize() * stat.getBlockCount()); 
    }
}
