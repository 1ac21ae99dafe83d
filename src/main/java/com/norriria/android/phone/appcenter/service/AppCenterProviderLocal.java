/*
 * Manages apps unpacked on local storage: each app has an installed folder, and two download
 * folders hold contents waiting to be moved into place. getApps rebuilds the app map on every
 * call. It first scans the installed folders, dropping any that have no manifest or that fail to
 * load or validate. It then scans each download folder and installs a download when nothing is
 * installed under its id or when it can upgrade the installed app. installFromLocal does the move,
 * setting the old install aside in a temp folder so it can be restored if the move fails.
 */
package com.norriria.android.phone.appcenter.service;

import android.content.Context;

import com.norriria.android.phone.appcenter.api.AppCenterProvider;
import com.norriria.android.phone.appcenter.api.BaseApp;
import com.norriria.android.phone.appcenter.api.BaseAppFactory;
import com.norriria.android.phone.appcenter.api.InstallCallback;
import com.norriria.android.phone.appcenter.util.AppCenterLog;
import com.norriria.android.phone.appcenter.util.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCenterProviderLocal implements AppCenterProvider {
    private Map<String, BaseApp> mApps = new HashMap<String, BaseApp>();
    private Context mContext;

    /**
     * Creates the installed, download, internal download and temp folders up front; a failure is
     * only logged.
     */
    public AppCenterProviderLocal(Context context) {
        mContext = context;
        try {
            new File(BaseApp.getAppInstalledDir(mContext)).mkdirs();
            new File(BaseApp.getAppDownloadDir(mContext)).mkdirs();
            new File(BaseApp.getAppInternalDownloadDir(mContext)).mkdirs();
            new File(BaseApp.getAppTempDir(mContext)).mkdirs();
        } catch (Exception e) {
            AppCenterLog.e("AppCenterProviderLocal init exception:" + e);
        }
    }

    @Override
    public List<BaseApp> getApps() {
        // Cleared on each call so that apps removed from disk since the last scan drop out.
        mApps.clear();
        // Installed apps are loaded first because the download scan compares each download against
        // them by app id.
        checkInstalledApps();
        checkDownloadedApps(BaseApp.getAppDownloadDir(mContext));
        checkDownloadedApps(BaseApp.getAppInternalDownloadDir(mContext));
        List<BaseApp> list = new ArrayList<BaseApp>();
        for (String key : mApps.keySet()) {
            BaseApp t = mApps.get(key);
            if (t != null) {
                list.add(t);
            }
        }
        return list;
    }

    @Override
    public boolean install(BaseApp t) {
        boolean success = false;
        String appId = t.getAppId();

        // Only a download with a manifest is installed; a download without one is deleted instead.
        if (new File(BaseApp.getManifestFile(t.getAppDownloadedPath())).exists()) {
            BaseApp app = BaseAppFactory.createApp(mContext, t.getAppDownloadedPath());
            success = app != null && installFromLocal(app);
            if (success) {
                AppCenterLog.i("localInstall download install:" + app.getAppId());
                mApps.put(appId, app);
            }
        } else {
            FileHelper.deleteFolder(new File(t.getAppDownloadedPath()));
        }

        return success;
    }
    @Override
    public boolean install(BaseApp t, InstallCallback callback) {
        return true;
    }

    @Override
    public BaseApp getApp(String appId) {
        BaseApp t = null;
        // The app built from the id only supplies its install path; the app returned is read from
        // that folder's manifest.
        t = BaseAppFactory.createApp(mContext, appId, "baseApp");
        if(t != null) {
            File appInstalledFile = new File(t.getAppInstalledPath());

            if (new File(BaseApp.getManifestFile(appInstalledFile.getAbsolutePath())).exists()) {
                BaseApp app = BaseAppFactory.createApp(mContext, appInstalledFile.getAbsolutePath());

                // A folder whose manifest cannot be loaded, or whose app fails checkValid, is
                // deleted and null is returned.
                if (app == null) {
                    AppCenterLog.w("Local getApp and delete null app:" + appInstalledFile);
                    FileHelper.deleteFolder(appInstalledFile);
                } else if (null != app &&  !app.checkValid(appInstalledFile.getAbsolutePath())) {
                    AppCenterLog.w("Local getApp and delete invalid app:" + appInstalledFile);
                    FileHelper.deleteFolder(appInstalledFile);
                } else {
                    return app;
                }
            }
        }        
        return null;        
    }

    private void checkInstalledApps() {
        String appInstallDir = BaseApp.getAppInstalledDir(mContext);
        File packageFile = new File(appInstallDir);
        if (!packageFile.exists()) {
            return;
        }

        File files[] = packageFile.listFiles();
        if (files == null) {
            return;
        }

        if (files.length == 0) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // The folder name serves as the map key, whatever app id the manifest holds.
                String appId = f.getName();

                if (new File(BaseApp.getManifestFile(f.getAbsolutePath())).exists()) {
                    BaseApp app = BaseAppFactory.createApp(mContext, f.getAbsolutePath());
                    if (app == null) {
                        AppCenterLog.w("Local checkInstalledApps and delete null app:" + f);
                        FileHelper.deleteFolder(f);
                    } else if (null != app &&  !app.checkValid(f.getAbsolutePath())) {
                        AppCenterLog.w("Local checkInstalledApps and delete invalid app:" + f);
                        FileHelper.deleteFolder(f);
                    } else {
                        mApps.put(appId, app);
                    }
                } else {
                    // Folders without a manifest are removed as broken installs.
                    FileHelper.deleteFolder(f);
                    AppCenterLog.i("checkInstalledApps delete:" + f);
                }
            }
        }
    }

    private void checkDownloadedApps(String appDownloadDir) {
        File packageFile = new File(appDownloadDir);
        if (!packageFile.exists()) {
            return;
        }

        File files[] = packageFile.listFiles();
        if (files == null) {
            return;
        }

        if (files.length == 0) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                String appId = f.getName();

                boolean success = false;
                if (new File(BaseApp.getManifestFile(f.getAbsolutePath())).exists()) {
                    BaseApp app = BaseAppFactory.createApp(mContext, f.getAbsolutePath());
                    if (app != null) {
                        BaseApp installed = mApps.get(app.getAppId());
                        // A download replaces an installed app only when none exists for its id or
                        // when canUpgrade allows it; otherwise it falls through to deletion.
                        if (installed == null || app.canUpgrade(installed)) {
                            success = installFromLocal(app);
                        }
                    }

                    if (success) {
                        AppCenterLog.i("localInstall download install:" + app.getAppId());
                        mApps.put(appId, app);
                        continue;
                    }
                }
                // Reached for downloads that have no manifest, fail to load or install, or are not
                // upgrades; the folder is deleted.
                AppCenterLog.i("localInstall download delete:" + appId);
                FileHelper.deleteFolder(f);
            }
        }
    }

    // Moves the current install aside, moves the download into place and restores the old install on failure.
    private boolean installFromLocal(BaseApp app) {
        File destDir = new File(app.getAppInstalledPath());
        File tmpDir = new File(app.getAppTempInstalledPath());
        File srcDir = new File(app.getAppDownloadedPath());
        boolean check = true;
        boolean needDelFile = false;
        boolean needRollback = false;
        // With no download folder there is nothing to move, and true is returned.
        if (srcDir == null || !srcDir.exists()) {
            return check;
        }

        try {

            // An existing install is renamed to the temp path so it can be put back if the next
            // rename fails.
            needDelFile = destDir.exists();
            if (needDelFile) {
                // Clears a temp folder left from an earlier run before it is used as the rename
                // target.
                if (tmpDir.exists()) {
                    FileHelper.deleteFolder(tmpDir);
                }
                tmpDir.mkdirs();
                check = destDir.renameTo(tmpDir);
                if (!check) {
                    throw new Exception();
                }
                needRollback = true;
            }
            // The download folder is renamed onto the install path, so after success it no longer
            // exists under the download folder.
            if (srcDir.exists()) {
                check = srcDir.renameTo(destDir);
                if (!check) {
                    throw new Exception();
                }
            }
            // On success the old install that was set aside is discarded.
            FileHelper.deleteFolder(new File(tmpDir.getAbsolutePath()));
        } catch (Exception e) {
            check = false;
            // Rolls back only when the old install was moved aside: the download folder is deleted
            // and the old install is renamed back. If no install existed, a failed move just
            // returns false and leaves the download for the caller.
            if (needRollback) {
                FileHelper.deleteFolder(srcDir);
                tmpDir.renameTo(destDir);
            }
        }
        return check;
    }

    /**
     * Strips the text after the last dot, so "a.b.c" gives "a.b"; null, empty text, text without a
     * dot, and text ending in a dot all give null.
     */
    private String getAppId(String appPackageName) {
        String appId = null;
        if (appPackageName != null && appPackageName.length() > 0) {
            int lastPos = appPackageName.lastIndexOf('.');
            if (lastPos > -1 && lastPos < appPackageName.length() - 1) {
                appId = appPackageName.substring(0, lastPos);
            }
        }
        return appId;
    }
}
