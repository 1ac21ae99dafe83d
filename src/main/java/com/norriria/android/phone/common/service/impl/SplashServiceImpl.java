/*
 * Shows time-limited splash images from a list delivered by the configuration service, caching
 * each image under the app's files directory. onCreate sets up the cache directory, listens for
 * config-update broadcasts and reloads the last list saved in shared preferences. Each list it
 * gets is saved and passed to tryDownload, which hands uncached images of not-yet-ended entries to
 * a background AsyncImageTask. getSplash returns the last entry whose time window includes now and
 * whose image file exists. onDestroy stops listening and deletes cached images of ended entries.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.SplashService;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SplashServiceImpl extends SplashService {

    private static final Logger LOG = LoggerFactory.getInstance("SplashService");

    /**
     * Splash entries in config order, replaced as a whole at startup or on each config update;
     * stays null until a list has parsed, so getSplash returns null before then.
     */
    private List<Splash> mSplashs;

    /**
     * Shared-preference file TITLE and key KEY hold the list as JSON so it survives restarts.
     */
    private static final String KEY = "splash";

    /**
     * Pruning in removeUseless runs only once the cache directory holds at least this many files.
     */
    private static final int MAX_CACHE_SIZE = 5;

    private static final String TITLE = "mybank";

    private AsyncImageTask mTask;

    private BroadcastReceiver mReceiver;

    /**
     * Ends with "/" and is set in init, so init must run before any cache lookup or download.
     */
    private String mCachePath;

    public SplashServiceImpl(Context context) {
        super(context);
    }

    private void init() {
        mCachePath = getContext().getFilesDir() + "/splash/";

        File dir = new File(mCachePath);

        if (!dir.exists()) {
            dir.mkdir();
        }

        // Registered on the application context's local manager; onDestroy must fetch the same
        // manager to unregister.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext()
            .getApplicationContext());
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.norriria.android.phone.common.service.ConfigService.ACTION_CONFIG_UPDATE"
                    .equals(intent.getAction())) {
                    ConfigService service = (ConfigService) ServiceManager
                        .findServiceByInterface(ConfigService.class.getName());
                    // The config value is expected to be a JSON array whose objects carry url,
                    // startTime and endTime.
                    String configStr = service.getConfig("android_splash");

                    if (!TextUtils.isEmpty(configStr)) {

                        try {
                            // If parsing throws, mSplashs keeps its earlier list, and the check
                            // below then saves and re-checks that list.
                            mSplashs = JSON.parseArray(configStr, Splash.class);
                        } catch (Exception e) {
                            LOG.w(e);
                        }
                        if (mSplashs != null && mSplashs.size() > 0) {
                            // The list is saved before downloads start, so a restart reloads it
                            // even if downloads are unfinished.
                            SharePreferenceUtils.writeDataToSharePreference(getContext(), TITLE, KEY,
                                JSON.toJSONString(mSplashs));
                            tryDownload(mSplashs);
                        }
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norriria.android.phone.common.service.ConfigService.ACTION_CONFIG_UPDATE");
        manager.registerReceiver(mReceiver, filter);

        // Restores the last saved list so images can show before any new config arrives; an empty
        // default skips this.
        String splashStr = SharePreferenceUtils.getDataFromSharePreference(getContext(), TITLE, KEY,
            "");
        if (!TextUtils.isEmpty(splashStr)) {

            try {
                mSplashs = JSON.parseArray(splashStr, Splash.class);
            } catch (Exception e) {
                LOG.w(e);
            }
            if (mSplashs != null && mSplashs.size() > 0) {
                tryDownload(mSplashs);
            }

        }

    }

    @Override
    public Uri getSplash() {
        if (mSplashs != null) {
            // Walks from the end, so when several entries are current the one listed last wins.
            for (int i = mSplashs.size() - 1; i >= 0; i--) {
                Splash splash = mSplashs.get(i);
                if (checkTime(splash)) {
                    // The cache file name is the URL digest plus the URL's text from its last "."
                    // onward, so ".../a.png" maps to "<digest>.png". getCacheFile (used here and by
                    // tryDownload and removeUseless) and downloadImage derive it the same way, and
                    // the two must stay identical. An empty URL or one with no "." has no cache
                    // file and is skipped.
                    File file = getCacheFile(splash.url);
                    if (file != null && file.exists()) {
                        return Uri.fromFile(file);
                    }
                }

            }

        }
        return null;
    }

    @Override
    protected void onCreate(Bundle arguments) {
        init();
    }

    @Override
    protected void onDestroy(Bundle arguments) {
        if (mReceiver != null) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext()
                .getApplicationContext());

            manager.unregisterReceiver(mReceiver);
        }
        // Pruning runs after the receiver is removed, so no update can replace mSplashs while it
        // is being walked.
        removeUseless();
    }

    /**
     * 删除过期缓存
     */
    private void removeUseless() {
        File dir = new File(mCachePath);
        if (!dir.exists()) {
            return;
        }

        if (!dir.isDirectory()) {
            return;

        }

        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        if (files.length < MAX_CACHE_SIZE) {
            return;
        }

        // Only files named from URLs in the current list are removed; files from URLs no longer
        // listed stay.
        for (final Splash splash : mSplashs) {

            // Uses checkTimeLater, not checkTime, so images of entries that have not started yet
            // are kept.
            boolean isValid = checkTimeLater(splash);
            if (!isValid) {
                File file = getCacheFile(splash.url);
                if (file != null && file.exists()) {
                    file.delete();
                }

            }

        }

    }

    /**
     * 判断当前时间是否合法
     */
    private boolean checkTime(Splash splash) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        // An entry with no start time never shows, but a start or end time that fails to parse is
        // treated as no bound.
        if (!TextUtils.isEmpty(splash.startTime)) {
            try {
                startDate = sdf.parse(splash.startTime);
            } catch (ParseException e) {
                LOG.w(e);

            }
        } else {
            // 没有开始时间
            return false;
        }

        Date endDate = null;
        if (!TextUtils.isEmpty(splash.endTime)) {
            try {
                endDate = sdf.parse(splash.endTime);
            } catch (ParseException e) {
                LOG.w(e);
            }
        }

        Date now = new Date();
        // With start "2024-05-01 10:00:00" and now at 09:59 the entry is not shown yet; at 10:00
        // or later it passes.
        if (startDate != null && now.before(startDate)) {
            // 还没开始
            return false;
        }

        if (endDate != null && now.after(endDate)) {
            // 已结束
            return false;
        }
        return true;
    }

    /**
     * 判断过期的时间
     */
    private boolean checkTimeLater(Splash splash) {
        // Unlike checkTime, a start time is ignored, and an end time that fails to parse makes the
        // entry count as ended.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date endDate = null;
        if (!TextUtils.isEmpty(splash.endTime)) {
            try {
                endDate = sdf.parse(splash.endTime);
            } catch (ParseException e) {
                LOG.w(e);
                return false;
            }
        }

        Date now = new Date();

        if (endDate != null && now.after(endDate)) {
            // 已结束
            return false;
        }
        return true;
    }

    /**
     * 检查要下载的内容
     * 
     * @param splashs
     */
    private void tryDownload(List<Splash> splashs) {

        List<String> unDownloadList = new ArrayList<String>();
        for (final Splash splash : splashs) {

            // Not-yet-started entries count as valid here, so their images are fetched ahead of
            // their start time.
            boolean isValid = checkTimeLater(splash);

            if (isValid) {
                File file = getCacheFile(splash.url);

                // Entries whose URL has no "." give a null file and are never downloaded.
                if (file != null && !file.exists()) {
                    unDownloadList.add(splash.url);
                }
            }

        }

        if (unDownloadList.size() > 0) {
            // A new task runs for each call, so the network work stays off the calling thread; two
            // calls can overlap on the same URLs.
            new AsyncImageTask().execute(unDownloadList);

        }

    }

    /**
     * 下载图片
     * 
     * @param spurls
     * @throws IOException
     */
    private void downloadImage(List<String> spurls) throws IOException {
        for (String spurl : spurls) {
            // Same name as getCacheFile; the later exists check is skipped if the file appeared
            // since tryDownload queued it.
            String path = getMD5(spurl) + spurl.substring(spurl.lastIndexOf("."));
            File file = new File(mCachePath, path);
            if (file.exists()) {
                continue;
            }
            URL url = new URL(spurl);
            HttpURLConnection httpUrlConnection = (HttpURLConnection) url.openConnection();
            InputStream is = null;
            FileOutputStream os = null;
            // Bytes go to a ".tmp" sibling first, so getSplash never sees a partly written image
            // under its final name.
            File tmp = new File(mCachePath, path + ".tmp");
            try {
                httpUrlConnection.setConnectTimeout(5 * 1000);
                httpUrlConnection.setRequestMethod("GET");
                httpUrlConnection.setDoInput(true);
                // Any status other than 200 leaves no file, and the URL is tried again on the next
                // tryDownload.
                if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                    is = httpUrlConnection.getInputStream();
                    // An IOException here leaves the loop, so the remaining URLs in this batch are
                    // not fetched.
                    os = new FileOutputStream(tmp);
                    int len = 0;
                    byte[] buffer = new byte[1024];
                    while ((len = is.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                    // Closed and nulled before the rename so the finally block does not close it
                    // twice.
                    os.close();
                    os = null;
                    tmp.renameTo(file);
                }
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    LOG.w(e);
                }
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (IOException e) {
                    LOG.w(e);
                }
                httpUrlConnection.disconnect();
                // Removes the temporary file when the request failed, the status was not 200, or
                // the rename did not happen.
                if (tmp.exists()) {
                    tmp.delete();
                }
            }
        }
    }

    /**
     * Cache file for a splash URL, named as in downloadImage; null for an empty URL or one with no ".".
     */
    private File getCacheFile(String spurl) {
        if (TextUtils.isEmpty(spurl) || spurl.lastIndexOf(".") < 0) {
            return null;
        }
        return new File(mCachePath, getMD5(spurl) + spurl.substring(spurl.lastIndexOf(".")));
    }

    private String getMD5(String value) {
        String re_key = "";
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            return re_key;
        }
        // Uses the platform default charset to turn the URL into bytes, so names depend on that
        // charset for non-ASCII URLs.
        md5.update(value.getBytes());
        re_key = getString(md5.digest());
        return re_key;
    }

    private String getString(byte[] data) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Appends each byte's signed decimal value with no separator, e.g. bytes {-1, 16} give
            // "-116".
            sb.append(data[i]);
        }
        return sb.toString();
    }

    private final class AsyncImageTask extends AsyncTask<List<String>, Void, Void> {
        public AsyncImageTask() {
        }

        @Override
        protected Void doInBackground(List<String>... params) {

            try {
                // Only the first list passed to execute is used.
                List<String> urlList = params[0];
                downloadImage(urlList);
            } catch (Exception e) {
                LOG.w(e);
            }
            return null;
        }

    }

    /**
     * Field names match the JSON keys that fastjson reads and writes; times use the "yyyy-MM-dd
     * HH:mm:ss" pattern parsed in checkTime.
     */
    public static class Splash {
        public String url;

        public String startTime;

        public String endTime;
    }

}
