/*
 * Gathers log files written under the app's mdap directory into one upload directory and sends
 * them by category through one of two uploaders. A process-wide singleton is built once by
 * createInstance, which also creates the upload directory; getInstance throws until then. syncLog
 * moves finished log files into that directory. uploadLog picks RpcUploader for real-time
 * categories not in the block list and HttpUploader for all others, giving both the same
 * directory. Both methods lock the instance, so their bodies never run at the same time.
 */
package com.alipay.mobile.common.logging;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.strategy.LogStrategyManager;
import com.alipay.mobile.common.logging.uploader.HttpUploader;
import com.alipay.mobile.common.logging.uploader.RpcUploader;
import com.alipay.mobile.common.logging.util.FileUtil;
import com.alipay.mobile.common.logging.util.LoggingUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * @description: put together logs uploading
 */
public class MdapLogUploadManager {

    /**
     * Equals 52,428,800 bytes.
     */
    public static final int MAX_UPLOAD_FILE_SIZE = 50 * 1024 * 1024;//50M
    public static final int MIN_CLEAN_FILE_SCOPE = 4;

	public static final String STATISTICS_URL_PATH = "/loggw/logUpload.do";
	public static final String TAG = "MdapLogUploadManager";

    // 日志根路径
    public static final String LOG_FILE_PATH = "/mdap/";
    // 准备发送的文件，移动到这个目录
	public static final String UPLOAD_FILE_PATH = "/mdap/upload/";
    public static final String LOGCATEGORY_LOGMONITOR = "LogMonitor";

    /**
     * Categories that uploadLog sends over HTTP even when the strategy marks them real-time;
     * matching is exact and case-sensitive, so "RPC" matches but "rpc" does not.
     */
    public static final List<String> mBlackCategory = new ArrayList<String>(){{ add("RPC");add("MMTP");add("MASS");add("NETWORKH5"); add("MISC");add("mdaplog"); add("network"); }};

    private static MdapLogUploadManager INSTANCE;

    private Context context;
	private File uploadFileDir;
	

	/**
	 * Only the first call builds the instance; later calls return it unchanged, and their
	 * arguments have no effect.
	 */
	public static synchronized MdapLogUploadManager createInstance(Context context, ContextInfo contextInfo) {
		if (INSTANCE == null) {
			INSTANCE = new MdapLogUploadManager(context, contextInfo);
		}
		return INSTANCE;
	}
	public static MdapLogUploadManager getInstance(){
		if (INSTANCE == null) {
			throw new IllegalStateException("need createInstance before use");
		}
		return INSTANCE;
	}

	public MdapLogUploadManager(Context context, ContextInfo contextInfo) {
        this.context = context;
		// The upload directory is mdap/upload under internal app storage, created with its parents
		// if absent, and handed to every uploader that uploadLog builds.
		uploadFileDir = new File(context.getFilesDir().getAbsolutePath()+UPLOAD_FILE_PATH);
		if (!uploadFileDir.exists()){
			uploadFileDir.mkdirs();
		}
	}

	/**
	 * 将日志最终写入的目录，迁移到待发送目录
	 *
	 */
	public void syncLog() {
		// Same lock as uploadLog, so files are not moved while an upload call is running.
		synchronized (MdapLogUploadManager.this) {
			File backupFileDir = null;
			File logFileDir = new File(context.getFilesDir().getAbsolutePath()+LOG_FILE_PATH);

			// In offline mode, logs are read from external mdap storage and each one is also
			// copied to external mdap/upload; errors here are only logged, so the sync goes on
			// with whichever directories exist.
			if (LoggingUtil.isOfflineMode()) {
				try {
					backupFileDir = new File(context.getExternalFilesDir("mdap"), "upload");
					if (!backupFileDir.exists()){
						backupFileDir.mkdirs();
					}
				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().error(TAG, "syncLog backupFileDir: "+e);
				}

				try {
					logFileDir = context.getExternalFilesDir("mdap");
					if (logFileDir != null && !logFileDir.exists()){
						logFileDir.mkdirs();
					}
				} catch (Throwable e) {
					LoggerFactory.getTraceLogger().error(TAG, "syncLog logFileDir: "+e);
				}
			}

			try {
				// Offline mode leaves this null when external storage is unavailable, and then
				// nothing is moved.
				if (logFileDir == null) return;
				// listFiles returns null if the directory is missing or unreadable, which skips
				// the loop.
				File[] files = logFileDir.listFiles();
				if (files != null) {
					LoggerFactory.getTraceLogger().info(TAG, "syncLog: "+files.length);
					for (File file : files) {
						// Subdirectories such as upload itself are skipped, so only plain files
						// move.
						if (file == null || !file.exists() || !file.isFile()) continue;
						try {
							// Each file is renamed to its mdap-style name, and the backup copy
							// uses the same name.
							String mdapStyleName = LoggingUtil.getMdapStyleName(file.getName());
							File newFile = new File(uploadFileDir, mdapStyleName);
							// The copy runs before the move, while the source is still at its
							// original path.
							if (LoggingUtil.isOfflineMode()){
								if (backupFileDir != null) {
									File backupFile = new File(backupFileDir, mdapStyleName);
									FileUtil.copyFile(file, backupFile);
								}
							}
							FileUtil.moveFile(file, newFile);
						} catch (Throwable e) {
							LoggerFactory.getTraceLogger().error(TAG, file.getName()+", syncLog: "+e);
						}
					}
				}
			} catch (Throwable e) {
				LoggerFactory.getTraceLogger().error(TAG, "syncLog, move fail: "+e);
			}
		}
	}

    /**
     * Returns false for null or empty input; otherwise true only for an exact entry in
     * mBlackCategory.
     */
    public boolean isBlackCategory(String logCategory) {
        if (TextUtils.isEmpty(logCategory)){
            return false;
        }
        if (mBlackCategory.contains(logCategory)){
            return true;
        }
        return false;
    }

    public void uploadLog(String logCategory, String eventId, Bundle bundle) {
        synchronized (MdapLogUploadManager.this) {
            boolean isRealTimeLogCategory = LogStrategyManager.getInstance().isRealTimeLogCategory(logCategory);
            boolean isBlackCategory = isBlackCategory(logCategory);
            // Example: "RPC" goes through HttpUploader even when the strategy marks it real-time,
            // as does any category the strategy does not mark real-time.
            if (isRealTimeLogCategory && !isBlackCategory){
                // In the tools process this is only a warning; the RPC upload still runs.
                if (LoggerFactory.getProcessInfo().isToolsProcess()) {
                    LoggerFactory.getTraceLogger().warn(TAG, "upload real time logCategory in tool!!");
                }
                RpcUploader uploader = new RpcUploader(uploadFileDir, context);
                uploader.upload(logCategory, eventId, bundle);
            } else {
                LoggerFactory.getTraceLogger().info(TAG, "http upload logCategory = "+logCategory);
                HttpUploader uploader = new HttpUploader(uploadFileDir, context);
                uploader.upload(logCategory, eventId, bundle);
            }

        }
    }

    /**
     * Sorts files by name in ascending character order, so "10" comes before "9".
     */
    public static final Comparator<File> CLEAN_FILE_COMPARATOR = new Comparator<File>() {

        @Override public int compare(File f1, File f2) {

            /**
             * 按文件名升序排列。
             */
            return f1.getName().compareTo(f2.getName());

        }

    };
}
