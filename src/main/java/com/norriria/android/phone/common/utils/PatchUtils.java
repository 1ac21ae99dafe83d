/*
 * Installs the newest patch for the running app version. It scans files/appcenter/apps/10000/<app
 * version> for version-named subfolders and picks the highest by AppUtils.compareVersion. It
 * copies that folder into files/hotspot/<version> and passes patch.jar and sign.data from the copy
 * to Hotspot.patch. When the app version has no patch folder, the whole hotspot directory is
 * deleted instead. The preference "update" in file "hotspot" forces a fresh copy over an existing
 * directory and is set back to "false" once a copy succeeds.
 */
package com.norriria.android.phone.common.utils;

import android.app.Application;
import android.text.TextUtils;

import com.norriria.android.hotspot.Hotspot;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class PatchUtils {

    public static void installPatch(Application application) {
        // The source folder is keyed by the current app version, so after an upgrade patches from
        // the old version's folder are no longer found; for example, version 2.1.0 reads
        // files/appcenter/apps/10000/2.1.0.
        File hotspotPatch = new File(application.getFilesDir().getAbsolutePath() + "/appcenter/apps/10000/" + AppUtils.getVersion(application));
        File hotspotDir = new File(application.getFilesDir().getAbsolutePath() + "/hotspot/");
        if (!hotspotPatch.exists()) {
            if (hotspotDir.exists()) {
                try {
                    FileUtils.deleteDirectory(hotspotDir);
                } catch (IOException e) {
                    // 删除失败时忽略
                }
            }
        } else {
            if (!hotspotDir.exists()) {
                hotspotDir.mkdir();
            }
            if (hotspotPatch.listFiles() == null) {
                return;
            }

            File[] hotspotVersion = hotspotPatch.listFiles();
            String latestVersionDir = null;
            // The first entry seeds the pick, and each later name replaces it only when
            // compareVersion ranks it higher. A name that makes compareVersion throw is logged and
            // skipped, and the current pick stays.
            for (File hotspotFileName : hotspotVersion) {
                if (latestVersionDir == null) {
                    latestVersionDir = hotspotFileName.getName();
                } else {
                    String hotspotVer = hotspotFileName.getName();
                    try {
                        if (AppUtils.compareVersion(hotspotVer, latestVersionDir) > 0) {
                            latestVersionDir = hotspotVer;
                        }
                    } catch (Exception e) {
                        Logger logger = LoggerFactory.getInstance("PatchUtils");
                        logger.e(e);
                    }
                }
            }
            if (latestVersionDir == null) {
                return;
            }
            File patchDir = new File(hotspotPatch, latestVersionDir);
            File outDir = new File(hotspotDir, latestVersionDir);
            // hasDir is read before mkdir, so a directory created just now still counts as missing
            // and forces the copy below.
            boolean hasDir = outDir.exists();

            if (!hasDir) {
                outDir.mkdir();
            }
            if (TextUtils.equals(SharePreferenceUtils.getDataFromSharePreference(application, "hotspot", "update", "false"), "true")
                    || !hasDir) {
                //如果设置标示为true，或者目录不存在，则拷贝文件
                try {
                    FileUtils.copyDirectory(patchDir, outDir);
                    SharePreferenceUtils.writeDataToSharePreference(application, "hotspot", "update", "false");
                } catch (IOException e) {
                    // A failed copy removes the partial target and skips Hotspot.patch; the flag
                    // is left unchanged and the target is gone, so the next call copies again.
                    FileUtils.deleteQuietly(outDir);
                    return;
                }
            }
            Hotspot.patch(application, outDir.getPath() + "/patch.jar", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCbS3zarnmC60axeZ+aMIcor3l9M6nh+T15O9WIT4y0jN+r+t/PF3r6e8rmnQ5HZPnpwWqOwRHCf6ljMNOR5XSWC7LpGADLbCI+vKKKL0yRVAHYnEIbjgl/e4FVflxtx3hd5+TtU82EWeiKoZiGDcwKBFqCIV847N0anBIR8jcIkQIDAQAB", outDir.getPath() + "/sign.data", false);
        }
    }
}
