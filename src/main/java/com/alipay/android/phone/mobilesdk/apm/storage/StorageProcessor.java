/*
 * Measures how much storage the running app uses by walking its directories and summing file
 * lengths, and reports the result in three forms. getCurrentStorageUsage fills a PackageStats and
 * returns its Bundle. getFolderTree returns text listing every file and directory with its size
 * and modification time. getOverview totals everything but prints only the shallow levels. Each
 * form pairs a String-path entry that checks the directory with a recursive lister, plus a File[]
 * overload that sums several roots. One Date and one SimpleDateFormat on the instance are reused
 * for every timestamp, and SimpleDateFormat is not thread-safe.
 */
package com.alipay.android.phone.mobilesdk.apm.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class StorageProcessor {
    private static final String TAG = StorageProcessor.class.getName();

    /**
     * Timestamps print in GMT with a literal GMT suffix whatever the device zone is; the
     * constructor sets that zone.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'GMT'", Locale.US);
    /**
     * Reused for each timestamp by resetting its time rather than allocating a new Date for every
     * entry.
     */
    private Date mDate;

    public StorageProcessor() {
        mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        mDate = new Date();
    }

    @TargetApi(11)
    public Bundle getCurrentStorageUsage(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return null;
        }

        LoggerFactory.getTraceLogger().info(TAG, "getCurrentStorageUsage");
        String packageName = "";
        String sourceDir = "";
        String dataDir = "";
        try {
            try {
                packageName = context.getPackageName();
                sourceDir = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
                dataDir = context.getFilesDir().getParent();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, "getCurrentStorageUsage init dir error", e);
            }

            PackageStats collectedStats = new PackageStats(packageName);
            // codeSize is the length of the APK file named by sourceDir.
            collectedStats.codeSize = new File(sourceDir).length();
            collectedStats.cacheSize = calculateDirectorySize(dataDir + File.separator + "cache");
            collectedStats.dataSize = calculateDirectorySize(dataDir);
            // The cache directory lies inside the data directory, so its size is subtracted to
            // avoid counting it twice. E.g. a 10 MB data directory holding a 3 MB cache gives
            // cacheSize 3 MB and dataSize 7 MB.
            collectedStats.dataSize -= collectedStats.cacheSize;

            boolean success = true;
            // Emulated external storage is treated as available. Real external storage is measured
            // only when mounted, read-write or read-only; otherwise every external field stays 0.
            if (!Environment.isExternalStorageEmulated()) {
                String state = Environment.getExternalStorageState();
                if (!(Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))) {
                    success = false;
                }
            }
            if (success) {
                // From API 17 the app's external directories come from UserEnvironment as arrays,
                // summed across roots. External cache is subtracted from external data for the
                // same reason as the internal cache.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    UserEnvironment userEnv = new UserEnvironment();
                    collectedStats.externalCacheSize = calculateDirectorySize(userEnv.buildExternalStorageAppCacheDirs(collectedStats.packageName));
                    collectedStats.externalDataSize = calculateDirectorySize(userEnv.buildExternalStorageAppDataDirs(collectedStats.packageName));
                    collectedStats.externalDataSize -= collectedStats.externalCacheSize;
                    collectedStats.externalMediaSize = calculateDirectorySize(userEnv.buildExternalStorageAppMediaDirs(collectedStats.packageName));
                    collectedStats.externalObbSize = calculateDirectorySize(userEnv.buildExternalStorageAppObbDirs(collectedStats.packageName));
                } else {
                    // Before API 17 only the context's primary external directories are used. The
                    // parent of getExternalFilesDir is the app's external root, which contains the
                    // cache directory, hence the subtraction. Either call may return null, which
                    // leaves that size at 0.
                    File cache = context.getExternalCacheDir();
                    if (cache != null) {
                        collectedStats.externalCacheSize = calculateDirectorySize(cache.getAbsolutePath());
                    }

                    File data = context.getExternalFilesDir(null);
                    if (data != null) {
                        collectedStats.externalDataSize = calculateDirectorySize(data.getParent());
                    }
                    collectedStats.externalDataSize -= collectedStats.externalCacheSize;
                }

                File externalStorageDir = Environment.getExternalStorageDirectory();
                // The fixed folder under the external storage root is measured only when that root
                // exists. It feeds externalAlipaySize, which getTotalSize does not include.
                if (externalStorageDir != null && externalStorageDir.exists()) {
                    collectedStats.externalAlipaySize = calculateDirectorySize(new File(Environment.getExternalStorageDirectory(), "alipay").getAbsolutePath());
                }
            }

            return collectedStats.toBundle(context);
        } catch (Throwable t) {
            //do nothing
        }
        return null;
    }

    /**
     * Sums calculateDirectorySize over each root in the array; an empty array gives 0.
     */
    private long calculateDirectorySize(File[] dirs) {
        long total = 0;
        for (File d : dirs) {
            total += calculateDirectorySize(d.getAbsolutePath());
        }
        return total;
    }

    /**
     * Returns 0 when the path is missing or names a plain file, so a single file passed here is
     * not counted. On API 17 and later the path first goes through
     * UserEnvironment.maybeTranslateEmulatedPathToInternal.
     */
    public long calculateDirectorySize(String directory) {
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dir = UserEnvironment.maybeTranslateEmulatedPathToInternal(new File(directory));
        } else {
            dir = new File(directory);
        }

        if (dir.exists() && dir.isDirectory()) {
            final String path = dir.getAbsolutePath();
            return getFolderSize(path);
        }
        return 0;
    }

    /**
     * Recursively sums regular file lengths beneath path. If listFiles returns null, as for an
     * unreadable directory, the exception is logged and the total so far is returned. Each nested
     * call catches its own failure, so only that subtree is lost.
     */
    public long getFolderSize(String path) {
        long size = 0;
        try {
            File folder = new File(path);
            File[] files = folder.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    size = size + getFolderSize(files[i].getAbsolutePath());
                } else {
                    size = size + files[i].length();
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getFolderSize error", e);
        }

        return size;
    }

    @TargetApi(11)
    public String getFolderTree(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return "storage not support for sdk level " + Build.VERSION.SDK_INT + " that under 11.";
        }

        String packageName = "";
        String dataDir = "";
        try {
            try {
                packageName = context.getPackageName();
                dataDir = context.getFilesDir().getParent();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, "getFolderTree init dir error", e);
            }

            StringBuilder path = new StringBuilder();
            path.append("inner storage data\n");
            calculateDirectoryPathAndSize(dataDir, path, 0);

            boolean success = true;
            if (!Environment.isExternalStorageEmulated()) {
                String state = Environment.getExternalStorageState();
                if (!(Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))) {
                    success = false;
                }
            }

            if (success) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    UserEnvironment userEnv = new UserEnvironment();

                    // The API 17+ branch always writes its section headers, even when the
                    // directories are missing and produce no listing.
                    path.append("external storage data\n");
                    calculateDirectoryPathAndSize(userEnv.buildExternalStorageAppDataDirs(packageName), path, 0);

                    path.append("external storage media\n");
                    calculateDirectoryPathAndSize(userEnv.buildExternalStorageAppMediaDirs(packageName), path, 0);

                    path.append("external storage alipay dir\n");
                    calculateDirectoryPathAndSize(UserEnvironment.buildPaths(userEnv.getExternalDirsForApp(), "alipay"), path, 0);

                    path.append("external storage obb\n");
                    calculateDirectoryPathAndSize(userEnv.buildExternalStorageAppObbDirs(packageName), path, 0);
                } else {
                    File data = context.getExternalFilesDir(null);
                    if (data != null) {
                        path.append("external storage data\n");
                        calculateDirectoryPathAndSize(data.getParent(), path, 0);
                    }

                    File alipayDir = new File(Environment.getExternalStorageDirectory(), "alipay");
                    // Before API 17 this header is written only when the folder exists as a
                    // directory.
                    if (alipayDir.exists() && alipayDir.isDirectory()) {
                        path.append("external storage alipay dir\n");
                        calculateDirectoryPathAndSize(new File[]{alipayDir}, path, 0);
                    }
                }
            }
            String anrSoure = "/data/anr";
            // Wrapped separately so that any throwable from this listing is logged and the rest of
            // the report is still produced.
            try {
                path.append("anr trace data\n");
                calculateDirectoryPathAndSize(anrSoure, path, 0);
            }catch (Throwable e){
                LoggerFactory.getTraceLogger().error(TAG, "getFolderTree anr dir error", e);
            }

            path.append("\n");
            // The size helpers print -1 here when their statistics fail.
            path.append("inner total size: ").append(PackageStats.getInnerStorageSize(false)).append("\n");
            path.append("external total size: ").append(PackageStats.getExternalStorageSize(false)).append("\n");

            path.append("isExternalStorageEmulated: ").append(Environment.isExternalStorageEmulated()).append("\n");
            path.append("isExternalStorageRemovable: ").append(Environment.isExternalStorageRemovable()).append("\n");

            path.append("inner available size: ").append(PackageStats.getInnerStorageSize(true)).append("\n");
            path.append("external available size: ").append(PackageStats.getExternalStorageSize(true)).append("\n");

            path.append("apk install location\n").append(PackageStats.getInstallLocation(context));

            return path.toString();
        } catch (Exception e) {
            //do nothing
        }
        return "get storage tree failed";
    }

    /**
     * Runs calculateDirectoryPathAndSize for each root at the same level, appends their text in
     * array order and returns the summed size.
     */
    private long calculateDirectoryPathAndSize(File[] dirs, StringBuilder path, int level) {
        long total = 0;
        for (File d : dirs) {
            total += calculateDirectoryPathAndSize(d.getAbsolutePath(), path, level);
        }
        return total;
    }

    public long calculateDirectoryPathAndSize(String directory, StringBuilder path, int level) {
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dir = UserEnvironment.maybeTranslateEmulatedPathToInternal(new File(directory));
        } else {
            dir = new File(directory);
        }

        if (dir.exists() && dir.isDirectory()) {
            final String folderName = dir.getAbsolutePath();
            StringBuilder content = new StringBuilder();
            // Children go into a separate buffer first because this directory's line must show the
            // total size, which is known only after the walk. The line is written next, then the
            // buffered children. E.g. at level 0, a directory D holding a 5-byte file a yields "D
            // dir size:5 <time>" followed by "  a file size:5 <time>".
            long size = getFolderPathAndSize(folderName, content, level + 1);
            // Indentation is two spaces per level, so level 0 roots start at the margin.
            for (int i = 1; i <= level; i++) {
                path.append("  ");
            }

            path.append(folderName).append(" dir size:").append(size).append(" ");
            // mDate is shared by every line, so it is set immediately before each format call.
            mDate.setTime(dir.lastModified());
            path.append(mDateFormat.format(mDate));
            path.append("\n");
            path.append(content);
            return size;
        }
        return 0;
    }

    /**
     * Lists each entry under folderName at the given indent level and returns the total bytes.
     * Directories recurse with the same buffer-first layout and get a leading "/". Entries that
     * are neither a directory nor a regular file are labelled ghostFile and use whatever length()
     * reports. A null listing is caught and logged, and the partial total is returned.
     */
    public long getFolderPathAndSize(String folderName, StringBuilder path, int level) {
        long size = 0;
        try {
            File folder = new File(folderName);
            File[] files = folder.listFiles();
            for (int i = 0; i < files.length; i++) {
                long fileSize;
                if (files[i].isDirectory()) {
                    StringBuilder content = new StringBuilder();
                    fileSize = getFolderPathAndSize(files[i].getAbsolutePath(), content, level + 1);
                    for (int j = 1; j <= level; j++) {
                        path.append("  ");
                    }

                    path.append("/" + files[i].getName()).append(" dir size:").append(fileSize).append(" ");
                    mDate.setTime(files[i].lastModified());
                    path.append(mDateFormat.format(mDate));
                    path.append("\n");
                    path.append(content);
                } else if (files[i].isFile()) {
                    fileSize = files[i].length();
                    for (int j = 1; j <= level; j++) {
                        path.append("  ");
                    }

                    path.append(files[i].getName()).append(" file size:").append(fileSize).append(" ");
                    mDate.setTime(files[i].lastModified());
                    path.append(mDateFormat.format(mDate));
                    path.append("\n");
                } else {
                    fileSize = files[i].length();
                    for (int j = 1; j <= level; j++) {
                        path.append("  ");
                    }

                    path.append(files[i].getName()).append(" ghostFile size:").append(fileSize).append(" ");
                    mDate.setTime(files[i].lastModified());
                    path.append(mDateFormat.format(mDate));
                    path.append("\n");
                }

                size += fileSize;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getFolderPathAndSize error", e);
        }

        return size;
    }

    @TargetApi(11)
    public String getOverview(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return "storage not support for sdk level " + Build.VERSION.SDK_INT + " that under 11.";
        }

        String packageName = "";
        String dataDir = "";
        try {
            try {
                packageName = context.getPackageName();
                dataDir = context.getFilesDir().getParent();
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, "getOverview init dir error", e);
            }

            StringBuilder path = new StringBuilder();
            // Level 0 is a root line, level 1 its entries and level 2 their entries. A file three
            // directories down is not printed, but its bytes still count toward the printed
            // directory above it.
            int level = 2;
            calculateDirectoryOverview(dataDir, path, 0, level, true);
            boolean success = true;
            if (!Environment.isExternalStorageEmulated()) {
                String state = Environment.getExternalStorageState();
                if (!(Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))) {
                    success = false;
                }
            }
            if (success) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    UserEnvironment userEnv = new UserEnvironment();
                    calculateDirectoryOverview(userEnv.buildExternalStorageAppDataDirs(packageName), path, 0, level, true);
                } else {
                    File data = context.getExternalFilesDir(null);
                    if (data != null) {
                        calculateDirectoryOverview(data.getParent(), path, 0, level, true);
                    }
                }
                File externalStorageDir = Environment.getExternalStorageDirectory();
                if (externalStorageDir != null && externalStorageDir.exists()) {
                    // hereFine is false here, so every subdirectory of this folder is expanded to
                    // the full deepest level.
                    calculateDirectoryOverview(new File(Environment.getExternalStorageDirectory(), "alipay").getAbsolutePath(), path, 0, level, false);
                }
            }
            return path.toString();
        } catch (Exception e) {
            //do nothing
        }
        return "get storage tree failed";
    }

    /**
     * Sums calculateDirectoryOverview over each root, appending the text in array order.
     */
    private long calculateDirectoryOverview(File[] dirs, StringBuilder path, int level, int deepestLevel, boolean hereFine) {
        long total = 0;
        for (File d : dirs) {
            total += calculateDirectoryOverview(d.getAbsolutePath(), path, level, deepestLevel, hereFine);
        }
        return total;
    }

    /**
     * Same buffer-first layout as calculateDirectoryPathAndSize but with one space per level. The
     * directory line and its buffered children are written only when level is within deepestLevel,
     * while the size is returned either way.
     */
    private long calculateDirectoryOverview(String directory, StringBuilder path, int level, int deepestLevel, boolean hereFine) {
        File dir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            dir = UserEnvironment.maybeTranslateEmulatedPathToInternal(new File(directory));
        } else {
            dir = new File(directory);
        }

        if (dir.exists() && dir.isDirectory()) {
            final String folderName = dir.getAbsolutePath();
            StringBuilder content = new StringBuilder();
            long size = getFolderOverview(folderName, content, level + 1, deepestLevel, hereFine);

            if (level <= deepestLevel) {
                for (int i = 1; i <= level; i++) {
                    path.append(" ");
                }
                path.append(folderName).append(" ").append("dir").append(" ").append(size);
                path.append("\n");
                path.append(content);
            }
            return size;
        }
        return 0;
    }

    /**
     * Prints entries at level and returns the full byte total of folderName, including levels that
     * are not printed. A null listing is caught and logged, and the partial total is returned.
     */
    private long getFolderOverview(String folderName, StringBuilder path, int level, int deepestLevel, boolean hereFine) {
        long size = 0;
        try {
            File folder = new File(folderName);
            File[] files = folder.listFiles();
            for (int i = 0; i < files.length; i++) {
                long fileSize;
                // When hereFine is set and endHereFine approves the path, the subdirectory is
                // walked with deepestLevel lowered to the current level, so its own line appears
                // but none of its contents. E.g. under the data directory, cache at level 1 gets
                // deepest 1 and its level-2 entries are hidden, while files keeps 2 and shows its
                // entries.
                boolean endHere = hereFine && endHereFine(files[i].getAbsolutePath());
                if (files[i].isDirectory()) {
                    StringBuilder content = new StringBuilder();
                    fileSize = getFolderOverview(files[i].getAbsolutePath(), content, level + 1,
                            endHere ? level : deepestLevel, hereFine);
                    if (level <= deepestLevel) {
                        for (int j = 1; j <= level; j++) {
                            path.append(" ");
                        }
                        path.append("/" + files[i].getName()).append(" ").append("dir").append(" ").append(fileSize);
                        path.append("\n");
                        path.append(content);
                    }
                } else if (files[i].isFile()) {
                    fileSize = files[i].length();
                    if (level <= deepestLevel) {
                        for (int j = 1; j <= level; j++) {
                            path.append(" ");
                        }
                        path.append(files[i].getName()).append(" ").append("file").append(" ").append(fileSize);
                        path.append("\n");
                    }
                } else {
                    fileSize = files[i].length();
                    if (level <= deepestLevel) {
                        for (int j = 1; j <= level; j++) {
                            path.append("  ");
                        }
                        path.append(files[i].getName()).append(" ").append("ghost").append(" ").append(fileSize);
                        path.append("\n");
                    }
                }

                size += fileSize;
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, "getFolderOverview error", e);
        }

        return size;
    }

    /**
     * Returns false, which keeps a directory expandable, for empty paths and for paths containing
     * the package name followed by databases, files or shared_prefs. Any other path returns true
     * and collapses in getFolderOverview. The package name comes from LoggerFactory's process
     * info, not from a Context. The check is a substring match, so "files_backup" also counts as
     * "files".
     */
    private boolean endHereFine(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.contains(LoggerFactory.getProcessInfo().getPackageName() + File.separatorChar + "databases")
                || path.contains(LoggerFactory.getProcessInfo().getPackageName() + File.separatorChar + "databases" + File.separatorChar)
                || path.contains(LoggerFactory.getProcessInfo().getPackageName() + File.separatorChar + "files")
                || path.contains(LoggerFactory.getProcessInfo().getPackageName() + File.separatorChar + "files" + File.separatorChar)
                || path.contains(LoggerFactory.getProcessInfo().getPackageName() + File.separatorChar + "shared_prefs")
                || path.contains(LoggerFactory.getProcessInfo().getPackageName() + File.separatorChar + "shared_prefs" + File.separatorChar)) {
            return false;
        }
        return true;
    }
}
