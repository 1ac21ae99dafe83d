// Stand-in for the mPaaS logging SDK's LogContext (outside code): holds the log parameters and buffers log events per
// category; flush writes the buffer to files/mdap/<category>.log, upload sends that file to the app's LogUploadReceiver.
package com.alipay.mobile.common.logging.api;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogContext {
    private static final String TAG = "LogContext";
    private final Context context;
    private final Map<String, String> contextParams = new ConcurrentHashMap<String, String>();
    private final Map<String, String> localParams = new ConcurrentHashMap<String, String>();
    private final Map<String, String> storageParams = new ConcurrentHashMap<String, String>();
    private final Map<String, List<LogEvent>> buffers = new HashMap<String, List<LogEvent>>();
    private final List<String> clientEvents = new ArrayList<String>();
    private String userId;
    private String clientId;
    private String deviceId;
    private String productId;
    private String productVersion;
    private String channelId;
    private String releaseType;
    private String releaseCode;

    public LogContext(Context context) {
        this.context = context;
    }

    public Context getApplicationContext() { return context; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getClientId() { return clientId == null ? "" : clientId; }

    public void setClientId(String clientId) { this.clientId = clientId; }

    public String getDeviceId() { return deviceId; }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    public String getProductId() { return productId; }

    public void setProductId(String productId) { this.productId = productId; }

    public String getProductVersion() { return productVersion == null ? "" : productVersion; }

    public void setProductVersion(String productVersion) { this.productVersion = productVersion; }

    public String getChannelId() { return channelId; }

    public void setChannelId(String channelId) { this.channelId = channelId; }

    public String getReleaseType() { return releaseType; }

    public void setReleaseType(String releaseType) { this.releaseType = releaseType; }

    public String getReleaseCode() { return releaseCode; }

    public void setReleaseCode(String releaseCode) { this.releaseCode = releaseCode; }

    public String getLanguage() { return java.util.Locale.getDefault().toString(); }

    public String getHotpatchVersion() { return null; }

    public String getApkUniqueId() { return null; }

    public Map<String, String> getBizExternParams() { return localParams; }

    /** "user:<id>,bg:<status>" built from the app's state. */
    public String getClientStatus(boolean withUser, boolean withBackground, String background) {
        StringBuilder sb = new StringBuilder();
        if (withUser) {
            sb.append("user:").append(userId);
        }
        if (withBackground) {
            sb.append(sb.length() > 0 ? "," : "").append("bg:").append(background);
        }
        return sb.toString();
    }

    public boolean isLowEndDevice() { return Runtime.getRuntime().availableProcessors() < 4; }

    /** A score from the processor count, 0..100. */
    public int getDevicePerformanceScore() { return Math.min(100, Runtime.getRuntime().availableProcessors() * 12); }

    public String getContextParam(String key) { return contextParams.get(key); }

    public void putContextParam(String key, String value) { put(contextParams, key, value); }

    public String getLocalParam(String key) { return localParams.get(key); }

    public void putLocalParam(String key, String value) { put(localParams, key, value); }

    public String getStorageParam(String key) { return storageParams.get(key); }

    public void putStorageParam(String key, String value) { put(storageParams, key, value); }

    private static void put(Map<String, String> map, String key, String value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public void notifyClientEvent(String event, Object param) {
        synchronized (clientEvents) {
            clientEvents.add(event);
        }
        Log.i(TAG, "client event " + event + " " + param);
    }

    public List<String> getClientEvents() {
        synchronized (clientEvents) {
            return new ArrayList<String>(clientEvents);
        }
    }

    public void appendLogEvent(LogEvent event) {
        synchronized (buffers) {
            List<LogEvent> list = buffers.get(event.getCategory());
            if (list == null) {
                list = new ArrayList<LogEvent>();
                buffers.put(event.getCategory(), list);
            }
            list.add(event);
        }
    }

    public void flush(boolean sync) {
        List<String> categories;
        synchronized (buffers) {
            categories = new ArrayList<String>(buffers.keySet());
        }
        for (String c : categories) {
            flush(c, sync);
        }
    }

    /** Writes the buffered events of the category to its log file. */
    public void flush(String category, boolean sync) {
        List<LogEvent> list;
        synchronized (buffers) {
            list = buffers.remove(category);
        }
        if (list == null || list.isEmpty() || context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "mdap");
        dir.mkdirs();
        FileWriter w = null;
        try {
            w = new FileWriter(new File(dir, category + ".log"), true);
            for (LogEvent e : list) {
                w.write(e.toString());
                w.write('\n');
            }
        } catch (IOException e) {
            Log.w(TAG, "flush " + category, e);
        } finally {
            if (w != null) {
                try {
                    w.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public File getLogFile(String category) {
        return new File(new File(context.getFilesDir(), "mdap"), category + ".log");
    }

    /**
     * Flushes the category and hands the written file to the app's log upload receiver
     * (com.alipay.mobile.logmonitor.LogUploadReceiver, extras "file" and "content").
     */
    public void upload(String category) {
        flush(category, true);
        Log.i(TAG, "upload " + category);
        File file = getLogFile(category);
        if (context == null || !file.exists()) {
            return;
        }
        try {
            String content = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
            android.content.Intent intent = new android.content.Intent();
            intent.setClassName(context, "com.alipay.mobile.logmonitor.LogUploadReceiver");
            intent.putExtra("file", file.getAbsolutePath());
            intent.putExtra("content", content);
            context.sendBroadcast(intent);
        } catch (IOException e) {
            Log.w(TAG, "upload " + category, e);
        }
    }

    public void uploadAfterSync(String category) {
        upload(category);
    }
}
