/*
 * Sets up the eye asset paths, fetches the asset zip through the patcher and copies the bundled
 * asset tree into the files directory. onCreate must run first: it takes the context and store
 * service from the service manager, builds the asset directory and zip paths, and reads the
 * downloaded flag from the store under the checksum-based state key. loadingResource downloads
 * only while that flag is unset, whereas start downloads and then copies regardless. Download
 * results go to an AssetsPatchCallback that holds this service.
 */
package com.alipay.mobile.security.bio.eye;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.mobile.security.bio.extservice.EyeDownloadService;
import com.alipay.mobile.security.bio.service.BioServiceManager;
import com.alipay.mobile.security.bio.service.BioStoreService;
import com.alipay.mobile.security.bio.utils.BioLog;
import com.alipay.mobile.security.bio.utils.FileUtil;
import com.alipay.mobile.security.bio.utils.InputStreamUtils;
import com.alipay.mobile.security.bio.utils.StringUtil;
import com.alipay.mobile.verifyidentity.adapter.patcher.ViPatcherFactory;
import com.norriria.android.hotspot.Hack;
import com.nortenix.dex2jar2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fetches the eye asset zip through the patcher and copies the bundled MidaTor assets into the
 * app's files directory.
 */
public class EyeAssetsDownloadServiceImpl implements EyeDownloadService {
    public Context mContext;
    /**
     * Both paths stay empty until onCreate builds them under the files directory.
     */
    public String mAssetsPath = "";
    public String mZipTempPath = "";
    BioStoreService storeService;
    String downloadStateKey = "";
    private Handler handler;
    /**
     * Set in onCreate from the store: true once any non-empty value is stored under the state key.
     */
    private boolean downloaded = false;

    public EyeAssetsDownloadServiceImpl() {
        Class<Hack> hack = Hack.class;
    }

    @Override
    public boolean isPreparing() {
        return true;
    }

    @Override
    public void loadingResource() {
        if (!downloaded) {
            downloadAssets();
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onCreate(BioServiceManager bioServiceManager) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        mContext = bioServiceManager.getBioAplicationContext();
        storeService = bioServiceManager.getBioSystemService(BioStoreService.class);

        mAssetsPath = mContext.getFilesDir() + File.separator + Config.getDownloadFilename();
        // The zip sits beside the assets directory, named like "<download
        // filename>_MidaTor_Asset_Files_1.2.0.zip".
        mZipTempPath = mContext.getFilesDir() + File.separator + Config.getDownloadFilename() + "_" + Config.EYE_VERIFY_NAME + "_Asset_Files_1.2.0.zip";
        File f = new File(mAssetsPath);
        if (f.exists() && f.isDirectory()) {
            f.mkdir();
        }
        downloadStateKey = Config.getDownLoadStateKey();
        handler = new Handler(Looper.getMainLooper());
        // A null or empty stored value means no completed copy is recorded for this checksum.
        if (StringUtil.isNullorEmpty(storeService.getValue(downloadStateKey))) {
            downloaded = false;
        } else {
            downloaded = true;
        }
    }

    @Override
    public void start() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        // The bundled assets are copied even when the flag shows they were already downloaded.
        downloadAssets();
        copyAssets("MidaTor_Asset_Files", mAssetsPath);
    }

    /**
     * Recursively mirrors the asset folder assetDir into dir: entry "model" under
     * "MidaTor_Asset_Files" recurses into "MidaTor_Asset_Files/model" with dir + "/model/", while
     * "a.bin" is written to dir/a.bin. A folder that cannot be listed is skipped silently.
     */
    private void copyAssets(String assetDir, String dir) {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        String[] files;
        try {
            files = mContext.getResources().getAssets().list(assetDir);
        } catch (IOException e1) {
            return;
        }
        File mWorkingPath = new File(dir);
        if (!mWorkingPath.exists()) {
            mWorkingPath.mkdirs();
        }
        for (int i = 0; i < files.length; i++) {
            try {
                String fileName = files[i];
                // Names with no '.' are taken as subdirectories and recursed into instead of
                // copied.
                if (!fileName.contains(".")) {
                    // At the asset root the name needs no prefix, and dir is expected to end with
                    // a separator.
                    if (assetDir.length() == 0) {
                        copyAssets(fileName, dir + fileName + "/");
                    } else {
                        copyAssets(assetDir + "/" + fileName, dir + "/" + fileName + "/");
                    }
                    continue;
                }
                File outFile = new File(mWorkingPath, fileName);
                // Any existing file is removed so the copy replaces it.
                if (outFile.exists()) {
                    outFile.delete();
                }
                InputStream in = null;
                try {
                    if (assetDir.length() != 0) {
                        in = mContext.getAssets().open(assetDir + "/" + fileName);
                    } else {
                        in = mContext.getAssets().open(fileName);
                    }
                    // The whole asset is read into memory before it is written out.
                    FileUtil.save(outFile, InputStreamUtils.input2byte(in));
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
            } catch (FileNotFoundException fe) {
                // A failed entry is only logged; the loop goes on and the caller is not told.
                BioLog.i(fe.toString());
            } catch (IOException e) {
                BioLog.i(e.toString());
            }
        }
    }

    private void downloadAssets() {
        dex2jar2.b(dex2jar2.a() ? 1 : 0);
        String newFileUrl = Config.EYE_ASSERT_DOWNLOAD_URL;
        String newFilePath = mZipTempPath;

        BioLog.i("ViPatcherFactory:newFileUrl:" + newFileUrl);
        BioLog.i("ViPatcherFactory:newFilePath:" + newFilePath);

        // Hands the patcher the URL, the zip path, two empty strings, the expected checksum and a
        // null argument, with a callback wrapping this service.
        ViPatcherFactory.getViPatcher().patcherDegradable(mContext, newFileUrl, newFilePath, "", "",
                Config.EYE_ASSERT_DOWNLOAD_URL_MD5, null, new AssetsPatchCallback(this));
    }


}
