/*
 * Builds a text dump of the app's storage folder tree, writes it to a timestamped file, zips it
 * and uploads the zip, reporting the outcome through a caller-supplied callback. A lazily created
 * singleton runs the whole pipeline inside startStorageTrace while holding its own lock.
 * obtainStorageStructure supplies the tree text, or null on any error. After the upload, the zip
 * is deleted on both success and failure.
 */
package com.alipay.mobile.logmonitor.util.storage;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.apm.storage.StorageProcessor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.util.FileUtil;
import com.alipay.mobile.common.logging.util.LoggingUtil;
import com.alipay.mobile.common.logging.util.ZipUtil;
import com.alipay.mobile.logmonitor.util.upload.HttpUpload;
import com.alipay.mobile.logmonitor.util.upload.UploadConstants;
import com.alipay.mobile.logmonitor.util.upload.UserDiagnostician;
import com.alipay.mobile.monitor.analysis.diagnose.UploadTaskStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageTracer {
    private static final String TAG = StorageTracer.class.getSimpleName();
    /**
     * Created on first use by getInstance; the synchronized accessor keeps two threads from each
     * creating an instance.
     */
    private static StorageTracer storageTracer = null;

    public static synchronized StorageTracer getInstance() {
        if (storageTracer == null) {
            storageTracer = new StorageTracer();
        }
        return storageTracer;
    }

    /**
     * 开始进行存储结构Trace
     * <p>
     * 将存储目录结构写入<taskType>目录下的文本文件，打包为<taskType>.zip后上传到服务端，
     * 上传结束后删除zip文件
     */
    public void startStorageTrace(Context context, UserDiagnostician.DiagnoseTask task, final UploadTaskStatus callback) {
        // Concurrent traces on the singleton queue up here, so two runs never write or zip the
        // same taskType directory at once.
        synchronized (this) {
            // Returns silently, without invoking the callback.
            if (context == null || TextUtils.isEmpty(task.taskType)) {
                return;
            }

            // 输出的目录
            File outputDirPath = context.getExternalFilesDir(task.taskType);
            // getExternalFilesDir returns null when external storage is unavailable; the fallback
            // becomes <common external dir>/<package name>/<taskType>.
            if (outputDirPath == null) {
                // 作为备用目录
                File externalSDCardRootDir = LoggingUtil.getCommonExternalStorageDir();
                File packageFile = new File(externalSDCardRootDir, context.getPackageName());
                outputDirPath = new File(packageFile, task.taskType);
            }
            if (!outputDirPath.isDirectory() || !outputDirPath.exists()) {
                outputDirPath.mkdirs();
            }

            // 待zip的文件: 存储结构文件
            List<File> zipFiles = new ArrayList<File>();
            // Failures here are only logged, so zipFiles may stay empty and zipping still goes
            // ahead.
            try {
                // 文件结构
                String storageString = obtainStorageStructure(context);
                if (!TextUtils.isEmpty(storageString)) {
                    String processName = LoggerFactory.getProcessInfo().getProcessTag();
                    // The name uses whole seconds, e.g. 1234567 ms with process tag "main" gives
                    // "1234_main.txt".
                    String filePath = System.currentTimeMillis() / 1000 + "_" + processName + ".txt";
                    File storageFile = new File(outputDirPath, filePath);
                    FileUtil.writeFile(storageFile, storageString, true);
                    zipFiles.add(storageFile);
                }
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error(TAG, e);
            }

            // 以zip方式导出
            final File outputZipFile = new File(outputDirPath, task.taskType + ".zip");
            final String zipFilePath = outputZipFile.getAbsolutePath();
            try {
                ZipUtil.zipFile(zipFiles, zipFilePath, null, null);
            } catch (Throwable e) {
                String errorMsg = LoggingUtil.throwableToString(e);
                LoggerFactory.getTraceLogger().error(TAG, errorMsg);
                if (callback != null) {
                    callback.onFail(UploadTaskStatus.Code.ZIPPING_ERROR, "[" + TAG + ".startStorageTrace] " + errorMsg);
                }
                return;
            }
            // Covers zipping that returned without throwing but produced no file.
            if (!outputZipFile.exists()) {
                if (callback != null) {
                    callback.onFail(UploadTaskStatus.Code.ZIPPING_ERROR, "[" + TAG + ".startStorageTrace] " + zipFilePath + " is not exist");
                }
                return;
            }

            // 上传到日志服务端
            String uploadUrl = UploadConstants.getUploadFileUrl(false);
            // Wraps the caller's callback so that the zip is deleted after forwarding the result,
            // whichever way the upload ends.
            HttpUpload httpUpload = new HttpUpload(zipFilePath, uploadUrl, context, task, new UploadTaskStatus() {
                @Override
                public void onFail(Code status, String errorMsg) {
                    if (callback != null) {
                        callback.onFail(status, errorMsg);
                    }

                    // 删除zip文件
                    FileUtil.deleteFileByPath(zipFilePath);
                }

                @Override
                public void onSuccess(String traceTaskType) {
                    if (callback != null) {
                        callback.onSuccess(traceTaskType);
                    }

                    // 删除zip文件
                    FileUtil.deleteFileByPath(zipFilePath);
                }
            });
            // run() is called directly rather than on a new thread, so it executes on the calling
            // thread while the instance lock is held.
            httpUpload.run();
        }
    }

    /**
     * 获取存储目录结构信息，失败时返回null
     */
    private String obtainStorageStructure(Context context) {
        LoggerFactory.getTraceLogger().info(TAG, "obtainStorageStructure");

        try {
            StorageProcessor storageProcessor = new StorageProcessor();
            return storageProcessor.getFolderTree(context);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);

            return null;
        }
    }
}
