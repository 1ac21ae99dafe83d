/*
 * Measures free bytes on the data partition and on external storage with StatFs and compares them
 * against fixed byte thresholds. The getAvailable methods return byte counts, and the hasFree
 * methods compare those counts with the constants.
 */
package com.norriria.android.phone.appcenter.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class DiskMemHelper {
    /**
     * min Internal Disk Memory Size
     */
    public static final long MIN_INTERNAL_DISKMEMORY_SIZE = 5 * 1024 * 1024;
    /**
     * min External Disk Memory Size
     */
    public static final long MIN_EXTERNAL_DISKMEMORY_SIZE = 10 * 1024 * 1024;
    /**
     * min first Internal Disk Memory Size
     */
    public static final long FIRST_EXTERNAL_DISKMEMORY_SIZE = 1 * 1024 * 1024;

    /**
     * 获取内部存储可用大小。
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        // Both values are held as longs before multiplying, so the product does not overflow int.
        // For example, 1,000 free blocks of 4,096 bytes give 4,096,000 bytes.
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * get external memory size
     */
    public static long getAvailableExternalMemorySize() {
        // Stays -1 when external storage is not mounted, which makes hasFreeExternalDiskMem return
        // false.
        long time = -1;
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            time = availableBlocks * blockSize;
        }
        return time;
    }


    /**
     * 外存是否可用
     */
    public static boolean externalMemoryAvailable() {
        // Only the fully mounted state counts; a read-only mount reports a different state and
        // gives false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 内存使用状态是否足够
     */
    public static boolean hasFreeInternalDiskMem() {
        long availableMemorySize = DiskMemHelper
                .getAvailableInternalMemorySize();
        // The threshold is 5 × 1024 × 1024 = 5,242,880 bytes.
        if (availableMemorySize >= MIN_INTERNAL_DISKMEMORY_SIZE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 内部存储可用空间是否不少于FIRST_EXTERNAL_DISKMEMORY_SIZE
     */
    public static boolean hasFreeFirstInternalDiskMem() {
        long availableMemorySize = DiskMemHelper
                .getAvailableInternalMemorySize();
        // The threshold is 1,048,576 bytes.
        if (availableMemorySize >= FIRST_EXTERNAL_DISKMEMORY_SIZE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 外存的存储空间是否足够
     */
    public static boolean hasFreeExternalDiskMem() {
        long availableMemorySize = DiskMemHelper
                .getAvailableExternalMemorySize();
        // The threshold is 10,485,760 bytes.
        if (availableMemorySize >= MIN_EXTERNAL_DISKMEMORY_SIZE) {
            return true;
        } else {
            return false;
        }
    }
}
