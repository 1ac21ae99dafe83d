/*
 * Describes one app-center package and manages its files in the app's private storage. The shared
 * AppInfo is saved by Java serialization as manifest.obj inside a package directory; isInstalled,
 * parseApp and parseAppInfo read it, and saveApp writes it. installFromInputStream unzips into the
 * install path after moving any existing install to a temp directory, and restores that backup if
 * unzipping or saving fails. downloadFromInputStream unzips into a download directory instead,
 * chosen per instance between external and internal storage. Subclasses change paths and validity
 * checks by overriding the path, save and checkValid methods.
 */
package com.norriria.android.phone.appcenter.api;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.norriria.android.phone.appcenter.util.AppUtils;
import com.norriria.android.phone.appcenter.util.FileHelper;
import com.norriria.android.phone.appcenter.util.IOUtil;
import com.norriria.android.phone.appcenter.util.ZipHelper;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.android.phone.common.service.api.AppCenterService;
import com.norriria.android.phone.common.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * app基类，保存app的各项信息
 */
public class BaseApp {

    public static final String TAG = "BaseApp";

    public static final String APP_INSTALLED_PATH = "/appcenter/apps/";

    public static final String APP_TEMP_INSTALLED_PATH =  "/appcenter/temp/";

    public static final String APP_DOWNLOAD_PATH = "/appcenter/downloads/";

    /**
     * 内置app存放目录
     */
    public static final String APP_ASSET_PRE_PATH = "apps_preInstall/";

    /**
     * Process-wide default copied into each new instance at construction; getAppDownloadDir
     * switches it to true when external storage is unavailable, which affects only instances built
     * afterwards.
     */
    public static  boolean USE_INTERNAL_DOWNLOAD_DIR = false;    //是否全部使用内部存放目录

    /**
     * setAppInfo copies fields into this object rather than replacing it, so a reference taken
     * from getAppInfo stays current.
     */
    public AppCenterService.AppInfo appInfo = new AppCenterService.AppInfo();

    protected Context mContext;

    /**
     * Default of 512,000 until setPkgSize is called.
     */
    private long pkgSize = 512 * 1000; //安装包大小

    private boolean isUseInternalDownload = false;//是否使用内部存放目录

    private boolean isRestartToInstall = false;    //是否需要重启才安装

    /**
     * 初始化这个app，从appId继承来
     *
     * @param context
     *  context
     * @param appId
     *  appId
     */
    public BaseApp(Context context, String appId) {
        // mContext and appId must be set before getAppInstalledPath runs, because the path is
        // built from both; a subclass override of that method also runs here, before any version
        // has been set.
        this.mContext = context;
        this.appInfo.appId = appId;
        this.appInfo.installedPath = this.getAppInstalledPath();
        this.appInfo.autoInstall = false;
        this.isUseInternalDownload = USE_INTERNAL_DOWNLOAD_DIR;
    }

    /**
     * 获取app'id
     *
     * @return
     *  appId
     */
    public String getAppId() {
        return this.appInfo.appId;
    }

    /**
     * 设置appId
     *
     * @param appId
     *  appId
     */
    public void setAppId(String appId) {
        // installedPath is not recomputed, so it still points at the directory of the previous
        // appId.
        this.appInfo.appId = appId;
    }

    public final AppCenterService.AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * appId is not copied, so the instance keeps its own id; installedPath is overwritten only
     * when the source has a non-empty one, so an AppInfo without a path leaves the constructor's
     * path in place.
     */
    public void setAppInfo(AppCenterService.AppInfo appInfo) {
        this.appInfo.appName = appInfo.appName;
        this.appInfo.version = appInfo.version;

        this.appInfo.mainUrl = appInfo.mainUrl;
        this.appInfo.subUrl = appInfo.subUrl;
        this.appInfo.autoInstall = appInfo.autoInstall;

        this.appInfo.onlinePath = appInfo.onlinePath;

        this.appInfo.extra = appInfo.extra;
        this.appInfo.type = appInfo.type;

        this.appInfo.md5 = appInfo.md5;

        this.appInfo.pageUrl = appInfo.pageUrl;

        if (!StringUtils.isEmpty(appInfo.installedPath)) {
            this.appInfo.installedPath = appInfo.installedPath;
        }

        this.appInfo.forceFallback = appInfo.forceFallback;
    }

    /**
     * 是否可以升级该App，用版本号比较
     *
     * @param newApp
     *  新的app
     * @return
     *  返回
     */
    public boolean canUpgrade(BaseApp newApp) {

        // A missing candidate, or one without a version, counts as upgradable.
        if (newApp == null || StringUtils.isEmpty(newApp.getAppInfo().version)) {
            return true;
        }

        String oldVersion = appInfo.version;
        String newVersion = newApp.getAppInfo().version;

        if (StringUtils.isEmpty(oldVersion)) {
            return false;
        }

        // Only a positive comparison result returns true; equal versions return false on every
        // branch below, whether or not online paths are set.
        long result = AppUtils.compareVersion(oldVersion, newVersion);

        if (result > 0) {
            return true;
        } else if (result == 0) {
            if (!StringUtils.isEmpty(appInfo.onlinePath)) {
                if (!StringUtils.isEmpty(newApp.getAppInfo().onlinePath)) {
                }
                return false;
            }
        }
        return false;
    }

    /**
     * 设置是否升级到内置空间下载
     * @param useInternalDownload
     */
    public void setInternalDownload(boolean useInternalDownload)
    {
        isUseInternalDownload = useInternalDownload;
    }
    public boolean getInternalDownload()
    {
        return isUseInternalDownload;
    }
    /**
     * 设置是否需要重载才能安装
     * @param isRestartToInstall
     */
    public void setRestartToInstall( boolean isRestartToInstall )
    {
        this.isRestartToInstall = isRestartToInstall;
    }

    public boolean getRestartToInstall()
    {
        return isRestartToInstall;
    }


    /**
     * 设置包大小
     *
     * @param pkgSize
     */
    public void setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
    }


    /**
     * 获取包大小
     *
     * @return
     */
    public long getPkgSize() {
        return pkgSize;
    }

    /**
     * 这个app是否安装成功??
     *
     * @return
     *  是否安装
     */
    public boolean isInstalled() {
        // The presence of manifest.obj alone decides the result; the unzipped contents are not
        // checked.
        File metaFile = new File(getManifestFile(this.getAppInstalledPath()));
        return metaFile.exists();
    }

    /**
     * 解析这个app，追加所有信息
     *
     * @return
     */
    public boolean parseApp() {
        ObjectInputStream input = null;
        try {
            // Any failure, such as a missing file or a stream that does not hold an AppInfo, is
            // logged and yields false; on success the fields are merged through setAppInfo.
            input = new ObjectInputStream(new FileInputStream(getManifestFile(this.getAppInstalledPath())));
            AppCenterService.AppInfo appInfo = (AppCenterService.AppInfo) input.readObject();
            input.close();
            setAppInfo(appInfo);
            return true;
        } catch (Exception e) {
            Log.i(TAG, "parseApp exception:" + e);
        } finally {
            IOUtil.closeStream(input);
        }

        return false;
    }

    /**
     * 只解析app info
     *
     * @param appid
     *  菜单id
     * @return
     *  解析app信息，返回
     */
    public static AppCenterService.AppInfo parseAppInfo(String appid) {
        ObjectInputStream input = null;
        try {
            // The argument itself is used as the directory holding manifest.obj; null is returned
            // on any read failure.
            input = new ObjectInputStream(new FileInputStream(getManifestFile(appid)));
            AppCenterService.AppInfo appInfo = (AppCenterService.AppInfo) input.readObject();
            input.close();
            return appInfo;
        } catch (Exception e) {
            Log.i(TAG, "parseApp exception:" + e);
            Log.i(TAG, "parseApp exception path:" + getManifestFile(appid));
        } finally {
            IOUtil.closeStream(input);
        }
        return null;
    }

    /**
     * 保存这个app
     *
     * @param installFolderPath
     *  app的安装目录
     * @return
     *  是否保存成功
     */
    public boolean saveApp(String installFolderPath) {
        ObjectOutputStream output = null;
        try {
            // The file name is appended without a separator, so installFolderPath must end with
            // one, as the path getters in this class do.
            output = new ObjectOutputStream(new FileOutputStream(installFolderPath + getManifestFile()));
            output.writeObject(this.appInfo);
            output.close();
            return true;
        } catch (Exception e) {
            Log.i(TAG, "saveApp exception:" + e);
        } finally {
            IOUtil.closeStream(output);
        }
        return false;
    }

    /**
     * 通过inputstream安装app
     *
     * @param inputStream
     *  输入流
     * @return
     *  是否安装成功
     */
    public boolean installFromInputStream(InputStream inputStream) {
        // Set only after the old install has been moved to the temp directory; the catch blocks
        // roll back only when it is true.
        boolean isInstallOld = false;
        File installFolderFile = new File(getAppInstalledPath());
        File tempInstallFolderFile = new File(getAppTempInstalledPath());
        Exception exception = null;
        try {
            // An existing install is backed up by renaming it onto a freshly created, empty temp
            // directory; a failed rename goes to the generic catch with nothing to roll back.
            if (installFolderFile.exists()) {
                if (tempInstallFolderFile.exists()) {
                    FileHelper.deleteFolder(tempInstallFolderFile);
                }
                tempInstallFolderFile.mkdirs();
                isInstallOld = installFolderFile.renameTo(tempInstallFolderFile);
                if (!isInstallOld) {
                    throw new Exception();
                }
            }
            // Unzip and manifest failures throw MonitorException, which the first catch logs
            // directly; other exceptions are wrapped together with their cause.
            if (!ZipHelper.unZip(inputStream, getAppInstalledPath())) {
                throw new MonitorException(0, "[app unzip fail] appid:" + this.appInfo.appId + " ver:" + this.appInfo.version);
            }
            // Dispatches to any subclass override, so HotspotApp writes its extra manifest here.
            if (!saveApp(getAppInstalledPath())) {
                throw new MonitorException(0, "[app saveapp fail] appid:" + this.appInfo.appId + " ver:" + this.appInfo.version);
            }
            // Reached only after both steps succeed, so the backup is discarded only for a
            // complete install.
            FileHelper.deleteFolder(tempInstallFolderFile);
        } catch (MonitorException exp) {
            // Rollback deletes the partial install and renames the backup back into place.
            if (isInstallOld) {
                FileHelper.deleteFolder(installFolderFile);
                tempInstallFolderFile.renameTo(installFolderFile);
            }
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, exp);
            return false;
        } catch (Exception exp) {
            exception = exp;
            if (isInstallOld) {
                FileHelper.deleteFolder(installFolderFile);
                tempInstallFolderFile.renameTo(installFolderFile);
            }
            LoggerFactory.getMonitorLogger().exception(ExceptionID.MONITORPOINT_CLIENTSERR, new MonitorException(0, "[install offline app fail] appid:"
                + this.appInfo.appId + " ver:" + this.appInfo.version + " reason:" + exception));
            return false;
        } finally {
            // The stream is closed on every path, so callers must not reuse it.
            IOUtil.closeStream(inputStream);
        }
        return true;
    }

    /**
     * 通过inputstream下载app到download目录
     *
     * @param inputStream
     *  app输入流
     * @return
     *  app下载结果
     */
    public boolean downloadFromInputStream(InputStream inputStream) {
        File installFolderFile = new File(getAppDownloadedPath());
        // Tracks only the unzip result, so the catch deletes the download directory only when
        // unzipping succeeded and saving the manifest failed.
        boolean isSuccess = false; // 下载首先初始化为fail
        try {
            if (installFolderFile.exists()) {
                // Any earlier download of the same app is removed first, so each download starts
                // from an empty directory.
                FileHelper.deleteFolder(installFolderFile);
            }
            installFolderFile.mkdirs();

            isSuccess = ZipHelper.unZip(inputStream, getAppDownloadedPath());
            if (!isSuccess) {
                throw new Exception();
            }
            if (!saveApp(getAppDownloadedPath())) {
                throw new Exception();
            }
        } catch (Exception e) {
            //如果解压成功
            if (isSuccess) {
                FileHelper.deleteFolder(installFolderFile);
            }
            return false;
        } finally {
            IOUtil.closeStream(inputStream);
        }
        return true;
    }

    public boolean checkValid(String installedDir) {
        // The base class accepts every directory; subclasses override this.
        return true;
    }

    /**
     * 返回app的manifest文件名字，写死manifest文件
     *
     * @return
     *  manifest文件名
     */
    public String getManifestFile() {
        return "manifest.obj";
    }

    public static String getManifestFile(String path) {
        // Inserts a separator, e.g. "/a/b" gives "/a/b/manifest.obj".
        return path + File.separator + "manifest.obj";
    }

    public String getAppInstalledPath() {
        // Example: appId 10000 gives <filesDir>/appcenter/apps/10000/ with a trailing separator;
        // HotspotApp appends more levels to it.
        return this.mContext.getFilesDir().getAbsolutePath() +
            BaseApp.APP_INSTALLED_PATH + appInfo.appId + File.separator;
    }

    public static String getAppInstalledDir(Context context) {
        return context.getFilesDir().getAbsolutePath() +
            APP_INSTALLED_PATH;
    }


    public String getAppTempInstalledPath() {
        // Backup location used by installFromInputStream, parallel to the install path, e.g.
        // <filesDir>/appcenter/temp/10000/.
        return this.mContext.getFilesDir().getAbsolutePath() +
            BaseApp.APP_TEMP_INSTALLED_PATH + appInfo.appId + File.separator;
    }

    public static String getAppTempDir(Context context) {
        return context.getFilesDir().getAbsolutePath() +
            APP_TEMP_INSTALLED_PATH;
    }


    public String getAppDownloadedPath() {
        String result = "";

        // The per-instance flag takes precedence; otherwise getAppDownloadDir may still fall back
        // to internal storage.
        if (isUseInternalDownload)
        {
            result = getAppInternalDownloadDir(mContext);
        }
        else
        {
            result = getAppDownloadDir(this.mContext);
        }

        return result + appInfo.appId + File.separator;
    }

    public static String getAppDownloadDir(Context context) {
        // Once the flag is set, external storage is no longer queried for the rest of the process.
        if (USE_INTERNAL_DOWNLOAD_DIR) {
            return getAppInternalDownloadDir(context);
        }

        String downFolder = null;
        File downloadFolder = null;
        try {
            // getExternalFilesDir returns null when shared storage is unavailable; an exception is
            // logged and treated the same way.
            downloadFolder = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        } catch (Exception e) {
            Log.i(TAG, "getAppDownloadDir has exception:" + e);
        }
        if (downloadFolder == null) {
            // Switching the static flag makes this call, all later calls and instances constructed
            // afterwards use internal storage.
            USE_INTERNAL_DOWNLOAD_DIR = true; //自动切换到内部存储
            return getAppInternalDownloadDir(context);
        } else {
            downFolder = downloadFolder.getAbsolutePath();
        }
        return downFolder + File.separator;
    }

    public static String getAppInternalDownloadDir(Context context) {
        return context.getFilesDir().getAbsolutePath() +
            APP_DOWNLOAD_PATH;
    }

    public String getAppAssetFile() {
        // Example: appId 10000 maps to the asset apps_preInstall/10000.amr.
        return APP_ASSET_PRE_PATH + this.appInfo.appId + ".amr";
    }
}
