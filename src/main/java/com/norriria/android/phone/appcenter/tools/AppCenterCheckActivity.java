/*
 * Checks every app returned by the online provider: for each one a worker thread downloads its
 * package from onlinePath, compares its MD5 with the expected value, unzips it into a per-app
 * folder, then reads the contained tar, downloading each entry from pageUrl and comparing digests.
 * The activity's own run acts as coordinator on mThread, starting one worker per app and joining
 * them all before posting a finished message. Every result travels through sendMessage as a
 * Message carrying appId and result, and MyHandler hands it to updateView to append a list row. A
 * message with what set to 1 ends a run and adds a title bar action that starts another.
 */
package com.norriria.android.phone.appcenter.tools;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norriria.android.phone.appcenter.R;
import com.norriria.android.phone.appcenter.api.BaseApp;
import com.norriria.android.phone.appcenter.service.AppCenterProviderOnline;
import com.norriria.android.phone.appcenter.util.FileHelper;
import com.norriria.android.phone.appcenter.util.ZipHelper;
import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.mobile.commonui.iconfont.util.MD5Util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;

public class AppCenterCheckActivity extends Activity implements Runnable {

    private ListView mListView;
    /**
     * Backing list of the adapter; startCheck clears it and updateView appends one row per message
     * before notifying the adapter.
     */
    private List<String> mListViewData;
    private ArrayAdapter<String> mListViewAdapter;

    /**
     * Created with the no-argument constructor in onCreate, so it delivers on that thread's looper
     * while worker threads only post to it.
     */
    private Handler mHandler;

    private Thread mThread;

    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_center_check);

        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setLeftText("返回");
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCenterCheckActivity.this.finish();
            }
        });
        mTitleBar.setTitle("应用检查");
        mTitleBar.setDividerColor(Color.RED);

        mListView = (ListView) findViewById(R.id.listview);

        mListViewData = new ArrayList<>();
        mListViewAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mListViewData);
        mListView.setAdapter(mListViewAdapter);

        // Must exist before startCheck, because the coordinator thread calls sendMessage as soon
        // as it starts.
        mHandler = new MyHandler(this);

        startCheck();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops queued result messages so none reaches updateView after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void run() {
        sendMessage("check", "started.");

        AppCenterProviderOnline appCenterProvider = new AppCenterProviderOnline(getApplicationContext());

        List<BaseApp> apps = appCenterProvider.getApps();
        // A null or empty list ends the run with only this row and no finished message, so no
        // start action is added.
        if (null == apps || apps.size() == 0) {
            sendMessage("applist", "fail to get app list.");
            return;
        }

        List<Thread> threadList = new ArrayList<>();
        // Every thread is started before any join, so the per-app checks run in parallel, one
        // thread per app.
        for (BaseApp app : apps) {
            Thread thread = new Thread(new AppCheckRunnable(app));
            threadList.add(thread);

            thread.start();
        }

        // Waits for all workers in start order, so the total wait equals the slowest check; an
        // interrupted join is only logged and the loop moves on.
        for (Thread thread : threadList) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The true flag makes what equal 1, which is the only case where updateView adds the start
        // action.
        sendMessage("check", "finished.", true);
    }

    private class AppCheckRunnable implements Runnable {
        private BaseApp app;

        public AppCheckRunnable(BaseApp app) {
            this.app = app;
        }

        @Override
        public void run() {
            doCheck(app);
        }
    }

    private void startCheck() {
        mListViewData.clear();

        mThread = new Thread(this);
        mThread.start();
    }

    /**
     * Static with a weak reference so queued messages do not keep the activity strongly reachable.
     */
    private static class MyHandler extends Handler {
        private WeakReference<AppCenterCheckActivity> mActivity;

        public MyHandler(AppCenterCheckActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (null == mActivity.get()) {
                return;
            }

            mActivity.get().updateView(msg);
        }
    }

    /**
     * Row text is appId, a space, then result, e.g. "check started." or an app id followed by
     * "ok".
     */
    public void updateView(Message msg) {
        String info = msg.getData().getString("appId") + " " + msg.getData().getString("result");
        mListViewData.add(info);
        mListViewAdapter.notifyDataSetChanged();

        if (1 == msg.what) {
            mTitleBar.addAction(new TitleBar.TextAction("开始") {
                @Override
                public void performAction(View view) {
                    startCheck();

                    // After the new run starts, the clicked view's tag, when it is a
                    // TitleBar.Action, is removed from the title bar.
                    Object tag = view.getTag();
                    if (tag instanceof TitleBar.Action) {
                        mTitleBar.removeAction((TitleBar.Action) tag);
                    }
                }
            });
        }
    }

    /**
     * Each step that fails posts one row for the app and stops; the success path hands off to
     * unzipFromInputStream, which posts the final row. pageUrl is checked first because the later
     * per-entry downloads are built from it.
     */
    private void doCheck(BaseApp app) {
        if (TextUtils.isEmpty(app.appInfo.pageUrl)) {
            sendMessage(app.appInfo.appId, "pageUrl is null.");
            return;
        }

        ByteArrayOutputStream bout = downloadHttp(app.appInfo.onlinePath);
        if (null == bout) {
            sendMessage(app.appInfo.appId, "fail to download amr.");
            return;
        }

        // The package stays in memory because the same bytes are hashed here and then unzipped.
        byte[] amrBytes = bout.toByteArray();

        String amrMd5 = MD5Util.genObjectMd5sum(amrBytes);
        if (StringUtils.isEmpty(amrMd5)) {
            sendMessage(app.appInfo.appId, "amr md5 is null.");
            return;
        }

        // A null expected md5 counts as a mismatch, since equals returns false for null; the
        // comparison is case-sensitive.
        if (null != amrMd5 && !amrMd5.equals(app.appInfo.md5)) {
            sendMessage(app.appInfo.appId, "amr md5 mismatch.");
            return;
        }

        InputStream sbs = new ByteArrayInputStream(amrBytes);
        unzipFromInputStream(sbs, app);
    }

    /**
     * Returns the body only for HTTP 200; any other status or any exception gives null, which
     * callers report as a failure, and the connection is disconnected either way.
     */
    private ByteArrayOutputStream downloadHttp(String urlStr) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == 200) {
                String msg = conn.getResponseMessage();
                InputStream inputStream = conn.getInputStream();
                try {
                    return readStream(inputStream);
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
        }

        return null;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; closing the input is left to the caller.
     */
    private ByteArrayOutputStream readStream(InputStream inputStream)
            throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        return outputStream;
    }

    private void unzipFromInputStream(InputStream is, BaseApp app) {
        // Per-app folder such as files/appcenter/check/demo/ for appId demo; it is deleted first
        // so files from an earlier run do not remain.
        String appCenterDownload = getApplicationContext().getFilesDir().getAbsolutePath() + "/appcenter/check/" + app
                .appInfo.appId + File.separator;

        File f = new File(appCenterDownload);
        if (f.exists()) {
            FileHelper.deleteFolder(f);
        }
        f.mkdirs();

        if (ZipHelper.unZip(is, appCenterDownload)) {
            // The unzipped content must include a tar named after the app id at the folder root,
            // e.g. demo/demo.tar.
            String tarPath = appCenterDownload + app.appInfo.appId + ".tar";

            InputStream tarIs = null;
            try {
                tarIs = new FileInputStream(tarPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                sendMessage(app.appInfo.appId, "tar package not found.");
                return;
            }

            // Exceptions inside the comparison are caught there, so the tar stream is still closed
            // here afterwards.
            unArchiveAndCompareWithOnline(tarIs, appCenterDownload, app);

            try {
                tarIs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            sendMessage(app.appInfo.appId, "fail to unzip amr package.");
        }
    }

    private void unArchiveAndCompareWithOnline(InputStream archiveStream, String targetDir, BaseApp app) {
        ArchiveInputStream ais = null;
        try {
            // Format detection reads the stream signature with mark and reset, which the
            // BufferedInputStream supplies.
            ais = new ArchiveStreamFactory().createArchiveInputStream(new BufferedInputStream(archiveStream));
            ArchiveEntry entry;
            boolean hasFile = false;
            File baseDir = new File(targetDir);
            while ((entry = ais.getNextEntry()) != null) {
                File f = new File(targetDir + entry.getName());
                // Entries such as "../x" resolve outside targetDir and are rejected; the thrown
                // IOException ends in the "fail to read tar package." row.
                if (!isInsideDir(baseDir, f)) {
                    throw new IOException("invalid entry name: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    f.mkdirs();
                    continue;
                }

                // check directory exists.
                File parentDirectory = f.getParentFile();
                if (!parentDirectory.exists()) {
                    parentDirectory.mkdirs();
                }

                // Entry contents are only hashed in memory, never written to f; only directories
                // are created on disk.
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                // Reads until the archive stream reports the end of the current entry.
                while ((n = ais.read(buffer)) > 0) {
                    bout.write(buffer, 0, n);
                }

                String localMd5 = MD5Util.genObjectMd5sum(bout.toByteArray());

                // The online copy sits at pageUrl, a separator, then the entry's path inside the
                // tar; bout is reused since the local bytes are already hashed.
                bout = downloadHttp(app.appInfo.pageUrl + File.separator + entry.getName());
                if (null == bout) {
                    sendMessage(app.appInfo.appId, "file lost:" + entry.getName());
                    return;
                }

                String onlineMd5 = MD5Util.genObjectMd5sum(bout.toByteArray());

                // TextUtils.equals treats two null digests as equal.
                if (!TextUtils.equals(localMd5, onlineMd5)) {
                    sendMessage(app.appInfo.appId, "file different:" + entry.getName());
                    return;
                }

                // Set only after a file entry matched its online copy.
                hasFile = true;
            }

            if (!hasFile) {
                sendMessage(app.appInfo.appId, "has no file in tar package.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendMessage(app.appInfo.appId, "fail to read tar package.");
            return;
        }

        sendMessage(app.appInfo.appId, "ok");
    }

    /**
     * Canonical paths resolve ".." and symbolic links; the trailing separator stops sibling
     * prefixes, e.g. base /a/b accepts /a/b/x but rejects /a/bc/x, and the base itself counts as
     * inside.
     */
    private static boolean isInsideDir(File baseDir, File f) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String path = f.getCanonicalPath();
        return path.equals(basePath) || path.startsWith(basePath + File.separator);
    }

    private void sendMessage(String appId, String result) {
        sendMessage(appId, result, false);
    }

    private void sendMessage(String appId, String result, boolean finished) {
        Bundle data = new Bundle();
        data.putString("appId", appId);
        data.putString("result", result);

        Message msg = new Message();
        msg.setData(data);

        // what is 1 only for the message that ends a run and 0 otherwise; worker threads call
        // this, and the handler delivers on its own looper.
        msg.what = finished ? 1 : 0;
        mHandler.sendMessage(msg);
    }
}
