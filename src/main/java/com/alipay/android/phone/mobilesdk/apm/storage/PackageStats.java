/*
 * Holds byte counts for one app and turns them into a Bundle of string values, together with live
 * device storage figures. StorageProcessor creates an instance with the package name, assigns the
 * size fields from its directory walks, then calls toBundle. toBundle adds filesystem totals and
 * free space from getInnerStorageSize and getExternalStorageSize, and the install location from
 * getInstallLocation. Those static helpers need no instance, and StorageProcessor.getFolderTree
 * also calls them directly.
 */
package com.alipay.android.phone.mobilesdk.apm.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class PackageStats {
    public long availableSize;
    /**
     * StorageProcessor.getCurrentStorageUsage assigns these byte counts; the external ones stay 0
     * when it finds external storage unusable.
     */
    public long cacheSize;
    public long codeSize;
    public String packageName;
    public long dataSize;
    public long externalAlipaySize;
    public long externalAvailableSize;
    public long externalCacheSize;
    public long externalCodeSize;
    public long externalDataSize;
    public long externalMediaSize;
    public long externalObbSize;

    /**
     * API 11 is targeted because Environment.isExternalStorageEmulated needs it. Every value,
     * numbers and booleans alike, is stored as a string, so a -1 from a size helper arrives as
     * "-1".
     */
    @TargetApi(11)
    public Bundle toBundle(Context context) {
        Bundle data = new Bundle();
        data.putString("storageUsage", String.valueOf(getTotalSize()));
        data.putString("SUData", String.valueOf(dataSize));
        data.putString("SUExtData", String.valueOf(externalDataSize));
        data.putString("SUCache", String.valueOf(cacheSize));
        data.putString("SUExtCache", String.valueOf(externalCacheSize));
        data.putString("SUExtAlipay", String.valueOf(externalAlipaySize));
        data.putString("SUAvailable", String.valueOf(getInnerStorageSize(true)));
        data.putString("SUExtAvailable", String.valueOf(getExternalStorageSize(true)));
        data.putString("SUTotal", String.valueOf(getInnerStorageSize(false)));
        data.putString("SUExtTotal", String.valueOf(getExternalStorageSize(false)));
        data.putString("SUExtRemovable", String.valueOf(Environment.isExternalStorageRemovable()));
        data.putString("SUExtEmulated", String.valueOf(Environment.isExternalStorageEmulated()));
        data.putString("SUInsLoc", getInstallLocation(context));
        return data;
    }

    /** This is the total contribution of this application to the storage usage. */
    public long getTotalSize() {
        // Code, media, obb and the external folder sizes are left out; e.g. data 7 MB + cache 3 MB
        // + external data 2 MB + external cache 1 MB gives 13 MB.
        return dataSize + cacheSize + externalDataSize + externalCacheSize;
    }

    public PackageStats(String pkgName) {
        packageName = pkgName;
    }

    /**
     * Uses the statistics of the filesystem holding the data directory: true gives the blocks
     * available to the app, false gives all blocks, each multiplied by the block size. Any
     * exception yields -1 instead of a size.
     */
    public static long getInnerStorageSize(final boolean getAvailableSize) {
        long size;
        try {
            final File path = Environment.getDataDirectory();
            final StatFs stat = new StatFs(path.getPath());
            // The long getters exist from API 18. Below that, the int getters are widened into
            // long locals before multiplying, so the product cannot overflow int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize;
                long numBlocks;

                blockSize = stat.getBlockSizeLong();
                numBlocks = getAvailableSize ? stat.getAvailableBlocksLong() : stat.getBlockCountLong();
                return numBlocks * blockSize;
            } else {
                long blockSize;
                long numBlocks;

                blockSize = stat.getBlockSize();
                numBlocks = getAvailableSize ? stat.getAvailableBlocks() : stat.getBlockCount();
                return numBlocks * blockSize;
            }
        } catch (Exception e) {
            size = -1;
        }

        return size;
    }

    /**
     * Same computation as getInnerStorageSize, run on the filesystem of the primary external
     * storage directory, and also -1 on any exception.
     */
    public static long getExternalStorageSize(final boolean getAvailableSize) {
        long size;
        try {
            final File path = Environment.getExternalStorageDirectory();
            final StatFs stat = new StatFs(path.getPath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = stat.getBlockSizeLong();
                long numBlocks = getAvailableSize ? stat.getAvailableBlocksLong() : stat.getBlockCountLong();
                return numBlocks * blockSize;
            } else {
                long blockSize;
                long numBlocks;
                blockSize = stat.getBlockSize();
                numBlocks = getAvailableSize ? stat.getAvailableBlocks() : stat.getBlockCount();
                return numBlocks * blockSize;
            }
        } catch (Exception e) {
            size = -1;
        }
        return size;
    }

    public static String getInstallLocation(Context context) {
        try {
            // FLAG_EXTERNAL_STORAGE is set for apps installed on external storage, which gives
            // "EXT". Any throwable, such as one from a null context, gives "UNKNOWN".
            if ((context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                return "EXT";
            } else return "INNER";
        } catch (Throwable t) {
            return "UNKNOWN";
        }
    }
}
