/*
 * Checks a server for a newer app version, asks the user through a dialog, downloads the APK with
 * the system DownloadManager and opens the package installer when the download is done.
 * update(Activity) fetches the info over RPC on a background thread, drops versions the user chose
 * to skip, deletes old APK files and posts the dialog to the main thread. UpdateDialogListener
 * then writes the user's choice to the disk cache and calls download. download stores the
 * DownloadManager id in shared preferences and registers a completion receiver, which reads that
 * id back to query the status and start the install. The flags and apkName are shared across these
 * threads and callbacks, and apkName must stay unchanged from download to install.
 */
package com.norriria.android.phone.common.service.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.alipay.mobile.common.cache.disk.CacheException;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.hotpatch.MybankPatch;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.R;
import com.norriria.android.phone.common.service.api.DiskCacheService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.UpdateService;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.storage.SecurityStoreUtils;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.UpdateUtils;
import com.norriria.bkmycfg.common.service.gw.UpdateFacade;
import com.norriria.bkmycfg.common.service.request.model.UpdateRequst;

import java.io.File;
import java.util.List;

public class UpdateServiceImpl extends UpdateService {

    private static final Logger LOG = LoggerFactory.getInstance("update");

    /** 下载安装包名 */
    private              String apkName                    = "_MyBank.apk";

    /**
     * Disk cache key for the version string the user chose to skip; ignoreUpdate compares it with
     * the server's latest version.
     */
    private static final String IGNORE_UPDATE_VERSION_KEY = "about_ignore_update_version";
    private static final String UPDATE_INFO_CACHE_KEY     = "about_update_info_cache_key";
    /**
     * Disk cache key written when the user accepts a download; removeOldVersionIfNeed reads it
     * back only for its log line.
     */
    private static final String UPDATING_VERSION_KEY      = "update_version_key";
    private              String TAG                       = UpdateServiceImpl.class.getSimpleName();

    /**
     * 7 * 24 * 3600 * 1000 = 604,800,000 ms, which is seven days; the int product stays below
     * Integer.MAX_VALUE (2,147,483,647), so it does not overflow before widening to long.
     */
    private static final long IGNORE_UPDATE_PERIOD = 7 * 24 * 3600 * 1000;

    /**
     * Set by download once enqueue succeeds and cleared when the queried status is successful,
     * failed or missing; isDownloading reports it.
     */
    private boolean mDownloading      = false;
    /**
     * True from the moment a dialog is shown on the main thread until one of its buttons is
     * clicked; update() returns early while it is set.
     */
    private boolean mUpdateDialogShowing = false;
    /**
     * Set on the caller's thread and cleared in the background task's finally block, so only one
     * check runs at a time.
     */
    private boolean mUpdating         = false;
    /**
     * Prevents the receiver from being registered twice across downloads, and tells onDestroy
     * whether unregisterReceiver is needed.
     */
    private boolean mReceiverRegistered = false;
    /**
     * Created only for forced updates by UpdateDialogListener; dismissProgressDialog closes it and
     * nulls it.
     */
    private ProgressDialog mProgressDialog;

    private DiskCacheService mDiskCacheService;

    public UpdateServiceImpl(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy(Bundle outState) {
        if (mReceiverRegistered) {
            getContext().unregisterReceiver(receiver);
            mReceiverRegistered = false;
        }
    }

    @Override
    public void loadPatchFromUrl(String url, String hash) {
        MybankPatch.INSTANCE.loadPatchLocalAsync(getContext());
    }
    
    
    /**
     * 获取版本信息
     * 
     * @return
     */
    @Override
    public UpdateInfo getUpdateInfo() {
        // Each check picks a new file name made of the current millis plus the suffix, e.g.
        // "1234567890123_MyBank.apk". download, onFinish and getDownloadUri all read this field,
        // so the installer opens the downloaded file only while no later check has changed the
        // name.
        apkName = String.valueOf(System.currentTimeMillis()) + APKNAME;
        UpdateRequst request = UpdateUtils.createUpdateRequest(getContext());
        // The logged-in account's role id is added only when an account exists and its role id is
        // non-empty; otherwise the request keeps what createUpdateRequest set.
        AccountInfo info = ((LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName())).getAccountInfo();
        if (info != null) {
            String roleId = info.getRoleId();
            if (!TextUtils.isEmpty(roleId)) {
                request.roleId = roleId;
            }
        }
        RpcService svc = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        UpdateFacade service = svc.getRpcProxy(UpdateFacade.class);
        // The proxy call returns the response directly, so it blocks; update() therefore calls
        // this method inside AsyncTask.execute.
        return UpdateUtils.response2Info(service.getUpdateInfo(request));
    }
    
    @Override
    public void update(final Activity activity) {
        // Returns at once when a check is running or a dialog is still on screen, so repeated
        // calls do not stack dialogs.
        if (mUpdating) return;
        if (mUpdateDialogShowing) return;
        mUpdating = true;
        // AsyncTask.execute runs the runnable on AsyncTask's serial background executor, off the
        // caller's thread.
        AsyncTask.execute(new Runnable() {
            public void run() {
                try {
                    LOG.d("检查客户端新版本");
                    UpdateInfo info = getUpdateInfo();
                    checkUpdate(activity, info);
                } catch (RpcException exception) {
                    // An RpcException is rethrown out of the runnable, while any other exception
                    // is only logged; the finally block clears mUpdating in both cases.
                    throw exception;
                } catch (Exception e) {
                    LOG.e("升级失败(checkUpdate)：" + e.getLocalizedMessage());
                } finally {
                    mUpdating = false;
                }
            }
        });
    }

    private boolean needUpdate(UpdateInfo info) {
        // No dialog is shown when info is null, no update is flagged, or the version was skipped.
        return info != null && info.isNeedUpdate() && !ignoreUpdate(info);
    }

    /**
     * 判断升级是否忽略
     *
     * 如果不是强制升级，需判断以下情况：
     *  - 已安装的版本与要升级的版本相同时不忽略
     *  - 如果升级的版本和用户忽略的版本一样，则也忽略该次升级（避免用户关闭弹框后每次重启应用还都会提示）
     *
     * @param info 升级信息
     * @return 忽略则返回true，不忽略则false
     */
    private boolean ignoreUpdate(UpdateInfo info) {
        // Forced updates, and responses that need no update, are never treated as ignored, and the
        // cache is not read for them.
        if (info.isForceUpdate()) return false;
        if (!info.isNeedUpdate()) return false;
        // 已安装的版本与要升级的版本相同时不忽略
        String versionName = AppUtils.getVersion(getContext());
        if (versionName.equals(info.getLastVersion())) {
            return false;
        }
        // 管控的,不忽略
        if (TextUtils.equals(info.getUpdateType(), "2004")) {
            return false;
        }
        try {
            initDiskCacheServiceIfNeed();
            byte[] value = mDiskCacheService.get(null, IGNORE_UPDATE_VERSION_KEY);
            if (null == value) return false;
            // new String uses the platform default charset, the same one getBytes() used when the
            // value was stored.
            String fileCacheVersionName = new String(value);
            // Example: installed "1.0.0", server latest "1.1.0", not forced, type not "2004". If
            // the cache holds "1.1.0" the result is true and no dialog appears; once the server
            // reports "1.2.0" the strings differ and the dialog shows again.
            boolean isIgnoreUpdate = fileCacheVersionName.equals(info.getLastVersion());
            return isIgnoreUpdate;
        } catch (CacheException e) {
            // 读取缓存失败时不忽略升级
        }
        return false;
    }

    @Override
    public boolean isDownloading() {
        return mDownloading;
    }

    private void checkUpdate(Activity activity, UpdateInfo info) {
        // needUpdate already requires isNeedUpdate(), so _update called from here never reaches
        // its branch that records an ignored version.
        if (info == null || !needUpdate(info)) {
            return;
        }
    	// 更新前先清理一次
        removeOldVersionIfNeed(info.getLastVersion());
        // showTitle true selects the dialog from UpdateUtils.createUpdateTipDialog, and a null
        // desc makes _update use the server's own description.
        _update(activity, info, true, null);
    }

    @Override
    public void update(Activity activity, UpdateInfo info) {
    	// Shows the dialog for caller-supplied info. It skips the needUpdate and ignore checks and
    	// the APK cleanup, and uses the fixed update_desc text and the plain AlertDialog layout.
    	_update(activity, info, false, getContext().getString(R.string.update_desc));
    }
    
    /**
     * 在主线程弹出升级提示框；非强制且无需升级时记录忽略的版本
     *
     * @param activity
     * @param info
     * @param showTitle
     * @param desc 不为空时替代升级信息中的描述
     */
	private void _update(Activity activity, final UpdateInfo info, final boolean showTitle, String desc) {
		try {
            LOG.d("发现新版本:" + info.getLastVersion());

            final Context context = getContext().getApplicationContext();
            // The regex "\\\\n" matches a literal backslash followed by n, so a title whose text
            // holds those two characters between "Line1" and "Line2" is split onto two lines; a
            // null title stays null.
            final String title = info.getUpdateTitle() == null ? null : info.getUpdateTitle().replaceAll("\\\\n", "\n");
            final String positive = context.getString(R.string.about_update_now);
            // A non-empty desc from the caller wins; null or empty falls back to the server's
            // description.
            if (TextUtils.isEmpty(desc)) {
            	desc = info.getUpdateDesc();
            }
            final String message = desc == null ? null : desc.replaceAll("\\\\n", "\n");

            // The cache service is resolved before the listener is built, because the listener
            // keeps the reference it receives.
            initDiskCacheServiceIfNeed();
            final UpdateDialogListener listener = new UpdateDialogListener(activity, info, this, mDiskCacheService);
            final DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
                // 拦截所有按键，防止弹框被返回键关闭
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming every key, back included, together with setCancelable(false) means
                    // an AlertDialog built here closes only through its buttons; only the Builder
                    // branches attach this listener.
                    return true;
                }
            };

            Runnable run ;
            // All dialog work is posted to the main looper, because this method may run on the
            // AsyncTask thread started by update(Activity).
            Handler handler = new Handler(Looper.getMainLooper());
            // For forced updates the negative button is labelled exit, and the listener kills the
            // process when it is clicked.
            if (info.isForceUpdate()) {
                run = new Runnable() {
                    public void run() {
                        // With no activity nothing is shown and mUpdateDialogShowing stays false.
                        if (activity != null) {
                            mUpdateDialogShowing = true;
                            if (showTitle) {
                                UpdateUtils.createUpdateTipDialog(activity, title, message,
                                        context.getString(R.string.update_exit), listener).show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setCancelable(false);
                                builder.setMessage(message);
                                builder.setOnKeyListener(onKeyListener);
                                builder.setPositiveButton(positive, listener);
                                builder.setNegativeButton(context.getString(R.string.update_exit), listener);
                                builder.show();
                            }
                            // The broadcast goes only to LocalBroadcastManager receivers inside
                            // this process, after show() has been called.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(
                                    new Intent("com.norriria.android.phone.common.service.update_dialog_show"));
                        }
                    }
                };
            } else if (info.isNeedUpdate()) {
                run = new Runnable() {
                    public void run() {
                        // For an optional update with no activity, the stored ignored version is
                        // removed instead of showing a dialog, so a later check that has an
                        // activity is not suppressed by it.
                        if (activity == null) {
                            initDiskCacheServiceIfNeed();
                            mDiskCacheService.remove(IGNORE_UPDATE_VERSION_KEY);
                        } else {
                            mUpdateDialogShowing = true;
                            if (showTitle) {
                                UpdateUtils.createUpdateTipDialog(activity, title, message,
                                        context.getString(R.string.about_update_next_time_to_choice), listener).show();
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setCancelable(false);
                                if (showTitle) {
                                    builder.setTitle(title);
                                }
                                builder.setMessage(message);
                                builder.setOnKeyListener(onKeyListener);
                                builder.setPositiveButton(positive, listener);
                                builder.setNegativeButton(context.getString(R.string.about_update_next_time_to_choice), listener);
                                builder.show();
                            }
                            LocalBroadcastManager.getInstance(context).sendBroadcast(
                                    new Intent("com.norriria.android.phone.common.service.update_dialog_show"));
                        }
                    }
                };
            } else {
                // Reached only when info neither forces nor needs an update, which checkUpdate
                // never passes, so only update(Activity, UpdateInfo) gets here. It stores the
                // reported version as ignored, with the current time and IGNORE_UPDATE_PERIOD, and
                // posts nothing.
                if (info.getLastVersion() != null) {
                    initDiskCacheServiceIfNeed();
                    mDiskCacheService.put(null, null, IGNORE_UPDATE_VERSION_KEY, info.getLastVersion()
                            .getBytes(), System.currentTimeMillis(), IGNORE_UPDATE_PERIOD, "txt");
                }
                return;
            }
            // run is always assigned here, because the only branch that leaves it unset returns
            // first.
            handler.post(run);
        } catch (Exception e) {
            // Exceptions thrown while the dialog is being prepared are logged at debug level and
            // nothing is posted; exceptions inside the posted runnables happen later on the main
            // thread and are not caught here.
            LOG.d("升级失败(update)：" + e.getLocalizedMessage());
        }
	}

    /**
     * 记录上次下载的版本和本次发现的新版本，然后删除掉旧版本的apk文件
     */
    private void removeOldVersionIfNeed(String lastVersion) {
        String updatingVersion = null;
        try {
            initDiskCacheServiceIfNeed();
			byte[] value = mDiskCacheService.get(null, UPDATING_VERSION_KEY);
            // If the cache yields null, new String throws and the empty catch leaves
            // updatingVersion null; the value is used only in the log line.
            updatingVersion = new String(value);
        } catch (Exception e) {
        }
        LOG.d("needUpdate, lastVersion=" + updatingVersion + ", newestVersion=" + lastVersion);

        // getExternalFilesDir can return null when external storage is unavailable, and then
        // nothing is deleted.
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Deletes every file that ends with the shared suffix, whatever its timestamp
                // prefix, so earlier downloads are removed before a new dialog is offered.
                if (file.getName().endsWith(APKNAME)) {
                    file.delete();
                }
            }
        }
    }

    public void download(final String url, final boolean isForce) {
        // The literal string "null" is rejected along with null and empty URLs, and only a log
        // line is written.
        if (TextUtils.isEmpty(url) || "null".equals(url)) {
            LOG.d("下载新客户端路径错误：" + url);
            return;
        }
        LOG.d("下载新客户端：" + url);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The download may use mobile data or Wi-Fi but not roaming, and the system notification
        // stays visible after completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);
        request.setTitle(getContext().getString(R.string.update_notify_title));
        request.setDescription(getContext().getString(R.string.update_notify_desc));
        request.setMimeType("application/vnd.android.package-archive");
        DownloadManager downloadManager;
        downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        long id;
        try {
            // The file is saved to the app's external Downloads directory under apkName, the same
            // location that onFinish and getDownloadUri rebuild later.
            request.setDestinationInExternalFilesDir(getContext(), Environment.DIRECTORY_DOWNLOADS, apkName);
            id = downloadManager.enqueue(request);
            mDownloading = true;
        } catch (Exception e) {
            // If setting the destination or enqueueing throws, mDownloading stays false, the
            // progress dialog closes, a toast and an error report follow, and the URL is handed to
            // ACTION_VIEW so another app can fetch it.
            LOG.w("downloadManager service");
            dismissProgressDialog();
            AppUtils.toast(getContext(), getContext().getString(R.string.update_manager_failed),
                    Toast.LENGTH_LONG);
            UserTrack.error(e);
            openUrl(url);
            return;
        }

        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // One receiver serves every download, so it is registered only once until onDestroy.
        if (!mReceiverRegistered) {
            getContext().registerReceiver(receiver, intentFilter);
            mReceiverRegistered = true;
        }

        // 下载id写入本地存储
        SecurityStoreUtils.writeDataToSharePreference(getContext(), this.getClass().getSimpleName(),
        		UPDATE_INFO_CACHE_KEY, id + "");

    }

    /**
     * Handles each ACTION_DOWNLOAD_COMPLETE broadcast delivered to the app context. The
     * broadcast's own id is only logged; the status is looked up for the id stored by download.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to 0 when the broadcast carries no id extra.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
            LOG.d("intent:" + id);
            queryDownloadStatus();
        }
    };

    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        String downloadId = SecurityStoreUtils.getDataFromSharePreference(getContext(),
        		this.getClass().getSimpleName(), UPDATE_INFO_CACHE_KEY, "");
        // An empty stored id means no download was recorded or a failed one was already cleared,
        // so nothing is queried.
        if (TextUtils.isEmpty(downloadId)) return;
        query.setFilterById(Long.parseLong(downloadId), 0L);
        DownloadManager downloadManager;
        downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = downloadManager.query(query);
        try {
        // If no row matches the stored id, the download no longer exists, and the state is reset
        // as if it had been cancelled.
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor
                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
            // PAUSED and PENDING have no break, so they fall through, log the following labels and
            // stop at the RUNNING break; all three leave the state unchanged.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    LOG.v("STATUS_PAUSED");
                case DownloadManager.STATUS_PENDING:
                    LOG.v("STATUS_PENDING");
                case DownloadManager.STATUS_RUNNING:
                    //正在下载，不做任何事情
                    LOG.v("STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //完成
                    LOG.v("下载完成");
                    // Success clears the flag and passes control to onFinish; the stored id is
                    // kept, so a later broadcast queries the same finished download again.
                    mDownloading = false;
                    onFinish();
                    break;
                case DownloadManager.STATUS_FAILED:
                    LOG.v("STATUS_FAILED");
                    // Failure clears the flag, closes the progress dialog and removes the stored
                    // id, so later broadcasts stop at the empty-id check.
                    mDownloading = false;
                    dismissProgressDialog();
                    //清除本地存储的下载id
                    SecurityStoreUtils.removeDataToSharePreference(getContext(), this.getClass().getSimpleName(),
                    		UPDATE_INFO_CACHE_KEY);
                    break;
            }
        } else {
            // 下载已被取消
            mDownloading = false;
            dismissProgressDialog();
        }
        } finally {
            // The cursor is closed on every branch, including an exception thrown in the switch.
            cursor.close();
        }
    }

    private void dismissProgressDialog() {
        // Does nothing when no dialog is held, and nulling the field makes repeated calls harmless
        // no-ops.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void onFinish() {
    	// On Android 10 and later, a content URI for the exact file is built through FileProvider
    	// with a read grant, the installer is started and the process keeps running.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
    		 Intent intent = new Intent(Intent.ACTION_VIEW);
             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             File file = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                     apkName);
             Uri contentUri = FileProvider.getUriForFile(getContext(), UPGRADE_FILE_PROVIDER_AUTHORITIES,
                     file);
             if (contentUri == null) return;
             intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
             intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
             try {
                 getContext().getApplicationContext().startActivity(intent);
             } catch (ActivityNotFoundException e) {
                 //没有能打开apk的应用
                 Log.e(TAG, "exception detail", e);
             }
    	}else{
    		// Before Android 10 the URI comes from getDownloadUri, the installer is started, and
    		// System.exit(0) then ends the process whether or not startActivity succeeded.
    		Intent intentLocal = new Intent(Intent.ACTION_VIEW);
            intentLocal.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentLocal.setDataAndType(getDownloadUri(), "application/vnd.android.package-archive");
            // From Android 7 on, getDownloadUri returns a FileProvider URI, so read permission is
            // also granted to every package that can handle the install intent.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            	intentLocal.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                List<ResolveInfo> resInfoList =
                        mContext.getPackageManager().queryIntentActivities(intentLocal, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    mContext.grantUriPermission(packageName, getDownloadUri(),
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            try {
            	getContext().getApplicationContext().startActivity(intentLocal);
            } catch (Throwable t) {
                LOG.e(TAG, t);
            }
            System.exit(0);
    	}
    }

    /**
     * Used after enqueue fails: the URL goes to whatever app handles ACTION_VIEW, and if none
     * exists only a warning is logged.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        try {
        	getContext().getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //没有能打开该链接的应用
            LOG.w("openUrl failed");
        }
    }

    private Uri getDownloadUri() {
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir != null && !dir.exists()) {
            dir.mkdir();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(dir);
        } else {
            uri = FileProvider.getUriForFile(getContext(), UPGRADE_FILE_PROVIDER_AUTHORITIES, dir);
        }
        uri = Uri.withAppendedPath(uri, apkName);
        return uri;
    }
    
    /**
     * Every use of the cache calls this first, because the field stays null until the first
     * lookup.
     */
    private void initDiskCacheServiceIfNeed() {
        if (mDiskCacheService == null) {
            mDiskCacheService = (DiskCacheService) ServiceManager.findServiceByInterface(DiskCacheService.class.getName());
        }
    }
    
    /**
     * Suffix of every downloaded file name, and the pattern removeOldVersionIfNeed deletes by.
     */
    private static final String  APKNAME                      = "_MyBank.apk";
    /**
     * FileProvider.getUriForFile needs this to match a provider declared for the app; both
     * onFinish and getDownloadUri use it.
     */
    public static final String UPGRADE_FILE_PROVIDER_AUTHORITIES = "com.norriria.android.phone.fileProvider";

    /**
     * Inner non-static class, so getContext() here is the outer service's, and it writes the outer
     * mUpdateDialogShowing and mProgressDialog directly; it handles both buttons of the dialogs
     * built by _update.
     */
    public class UpdateDialogListener implements DialogInterface.OnClickListener {

        private final UpdateInfo     mUpdateInfo;
        private final DiskCacheService mDiskCacheService;
        private final UpdateServiceImpl mUpdateService;
        private Activity mActivity;

        public UpdateDialogListener(Activity act, UpdateInfo info, UpdateServiceImpl update, DiskCacheService to) {
            mActivity = act;
            mUpdateInfo = info;
            mUpdateService = update;
            mDiskCacheService = to;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // 关闭dialog状态
            mUpdateService.mUpdateDialogShowing = false;
            // The dialog flag is cleared before any branch, so even the offline early return lets
            // update() show a dialog again.
            if (DialogInterface.BUTTON_POSITIVE == which) {
                // 下载
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    AppUtils.toast(getContext(), getContext().getString(R.string.network_not_availabe), Toast.LENGTH_SHORT);
                    return;
                }
                // Records the version about to be downloaded under UPDATING_VERSION_KEY before the
                // download starts.
                if (mUpdateInfo.getLastVersion() != null) {
                    mDiskCacheService.put(null, null, UPDATING_VERSION_KEY,
                            mUpdateInfo.getLastVersion().getBytes(), System.currentTimeMillis(), IGNORE_UPDATE_PERIOD, "txt");
                }
                //强制更新，阻断式显示下载进度文字提示
                if (mUpdateInfo.isForceUpdate()) {
                    // A forced update shows a ProgressDialog on the activity until
                    // dismissProgressDialog runs; an optional update relies on the system
                    // notification alone.
                    CharSequence title = getContext().getText(R.string.about_update_force_process);
                    mUpdateService.mProgressDialog = ProgressDialog.show(mActivity, "", title.toString());
                    mUpdateService.download(mUpdateInfo.getUpdateUrl(), true);
                } else {
                    // 非强制更新，走普通通知提示下载进度
                    mUpdateService.download(mUpdateInfo.getUpdateUrl(), false);
                }
            } else if (DialogInterface.BUTTON_NEGATIVE == which) {
                // Exit on a forced update kills the process. On an optional update it stores the
                // version as ignored, so ignoreUpdate suppresses that version on later checks.
                if (mUpdateInfo.isForceUpdate()) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else if (mUpdateInfo.isNeedUpdate() && mUpdateInfo.getLastVersion() != null) {
                    // 在某个时间段内不再提醒升级
                    mDiskCacheService.put(null, null, IGNORE_UPDATE_VERSION_KEY, mUpdateInfo.getLastVersion()
                            .getBytes(), System.currentTimeMillis(), IGNORE_UPDATE_PERIOD, "txt");
                }
            }
        }

    }

}
