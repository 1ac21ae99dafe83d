/*
 * Checks whether the icon the system shows for this app matches the appicon.png bundled in its own
 * APK for the current density bucket. Both icons are turned into bytes and hashed with MD5, then
 * compared. On a mismatch, the launcher package, the app version and the Base64 icon are added to
 * the report. This happens only when the icon's MD5 differs from the one last stored in
 * MonitorSPCache, and that MD5 is then saved so the same icon is not sent again. The Bundle always
 * carries the equality flag and the current MD5.
 */
package com.alipay.android.phone.mobilesdk.monitor.manufacturer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.logmonitor.util.MonitorSPCache;
import com.alipay.tianyan.mobilesdk.TianyanMonitorDelegator;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class LauncherIconMonitor implements TianyanMonitorDelegator.ProcessAliveReportDelegate {

    public static final String TAG = "LauncherIconMonitor";

    private static final String APPICON_MD5 = "appIconMd5";
    private static final String APPICON = "appIconByte";
    private static final String APP_ICON = "appicon.png";
    private static final String IS_EQUAL = "iconIsEqual";
    private static final String LAUNCHER_INFO = "launcherInfo";

    private Drawable getPortalIcon(Context context) {
        int portalIconResId = DrawableUtils.getResId(context, "drawable", "appicon");
        Drawable portalIcon = context.getResources().getDrawable(portalIconResId);
        return portalIcon;
    }

    /**
     * Returns null when the context, the APK path or a matching zip entry is missing; otherwise it
     * returns the decoded bitmap as bytes.
     */
    private byte[] getApkZipIcon(Context context) {
        byte[] apkZipByte = null;
        if (context == null) {
            return apkZipByte;
        }
        String apkPath = getSourceDir(context);
        if (TextUtils.isEmpty(apkPath)) {
            return apkZipByte;
        }
        Bitmap apkZipIcon = zipFileRead(apkPath, context);
        if (apkZipIcon == null) {
            return apkZipByte;
        } else {
            apkZipByte = DrawableUtils.Bitmap2Bytes(apkZipIcon);
            return apkZipByte;
        }
    }

    private Drawable getAppIcon(Context context) {
        Drawable appIcon = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            appIcon = info.applicationInfo.loadIcon(pm);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, t);
        }
        return appIcon;
    }

    /**
     * Scans the APK as a zip and decodes the first entry whose name ends in appicon.png and
     * contains the density bucket string, for example a path containing "xxhdpi". Any failure is
     * logged and yields null, and the zip is closed in every case.
     */
    private Bitmap zipFileRead(String zipFileString, Context context) {
        Bitmap bitmap = null;
        ZipFile zf = null;
        try {
            String mLogDeviceDensity = ManufacturerUtils.getScreenDensityBucket(context);
            zf = new ZipFile(zipFileString);
            Enumeration<?> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEncrypt = ((ZipEntry) entries.nextElement());
                String zipEncryptName = zipEncrypt.getName();
                // The entry name is trimmed only for the suffix test, while the density test uses
                // the raw name.
                if (zipEncryptName != null && zipEncryptName.trim().endsWith(APP_ICON) && zipEncryptName.contains(mLogDeviceDensity)) {
                    InputStream iconStream = zf.getInputStream(zipEncrypt);
                    try {
                        bitmap = BitmapFactory.decodeStream(iconStream);
                    } finally {
                        // The entry stream is closed even when decoding throws; the loop then
                        // stops at the first match.
                        iconStream.close();
                    }
                    break;
                }
            }
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        } finally {
            if (zf != null) {
                try {
                    zf.close();
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error(TAG, e);
                }
            }
        }
        return bitmap;
    }

    private String getSourceDir(Context context) {
        String sourceDir = null;
        try {
            ApplicationInfo mAppInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            sourceDir = mAppInfo.sourceDir;
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, t);
        }

        return sourceDir;
    }

    /**
     * Builds "launcherPackage|versionName", for example "com.huawei.android.launcher|1.0". If the
     * version lookup fails, only the launcher package is returned, with no separator. It returns
     * null when there is no context or no launcher.
     */
    private static String getLauncherInfo(Context context) {
        if (context == null) {
            return null;
        }
        String defaultLauncher = ManufacturerUtils.getLauncherPackageName(context);
        if (TextUtils.isEmpty(defaultLauncher)) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(defaultLauncher);
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String appVersion = packageInfo.versionName;
                sb.append("|");
                sb.append(appVersion);
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, t);
            }
            return sb.toString();
        }
    }

    @Override
    public Bundle onProcessAliveReport(String localProcessName, Context context, long isMainProcess, boolean isHasTianyanAlive) {
        boolean isEqualToTianyan = false;
        String launcherInfo = null;
        String appIcon = null;
        Drawable currentAppIcon = getAppIcon(context);
        byte[] appIconByte = DrawableUtils.Drawable2Byte(currentAppIcon);
        byte[] apkZipIconByte = getApkZipIcon(context);
        String appIconMd5 = DrawableUtils.byteToMD5(appIconByte);
        String apkZipIconMd5 = DrawableUtils.byteToMD5(apkZipIconByte);
        // Equal hashes mean the system shows the bundled icon, so no icon data or launcher info is
        // attached.
        if (DrawableUtils.isEqualMd5(appIconMd5, apkZipIconMd5)) {
            isEqualToTianyan = true;
            LoggerFactory.getTraceLogger().info(TAG, "onProcessAliveReport, EqualMd5 appIconMd5=" + appIconMd5);
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "onProcessAliveReport, not EqualMd5 appIconMd5=" + appIconMd5);
            String lastAppIconMd5 = MonitorSPCache.getInstance().getString(APPICON_MD5, "");
            // A mismatch already stored as the last reported MD5 is skipped, so each distinct
            // replacement icon is sent once until it changes again.
            if (!DrawableUtils.isEqualMd5(appIconMd5,lastAppIconMd5)) {//上次已上报，此次不必重复上报
                launcherInfo = getLauncherInfo(context);
                LoggerFactory.getTraceLogger().info(TAG, "launcherInfo = " + launcherInfo);
                // Flag 0 is Base64.DEFAULT; only the first 100 characters go to the trace log, but
                // the full string goes into the Bundle.
                appIcon = Base64.encodeToString(appIconByte, 0);
                String subAppIcon = appIcon;
                if (appIcon != null && appIcon.length() > 100) {
                    subAppIcon = appIcon.substring(0, 100);
                }
                LoggerFactory.getTraceLogger().info(TAG, "appIcon = " + subAppIcon);
                // The MD5 is committed right away so that the next report, even in a new process,
                // sees it as already reported.
                MonitorSPCache.getInstance().putStringCommit(APPICON_MD5, appIconMd5);
            }
        }
        Bundle result = new Bundle();
        result.putString(IS_EQUAL, String.valueOf(isEqualToTianyan));
        result.putString(APPICON_MD5, appIconMd5);
        // appIcon and launcherInfo stay null unless a new mismatch was reported on this call.
        result.putString(APPICON, appIcon);
        result.putString(LAUNCHER_INFO, launcherInfo);
        return result;
    }
}
