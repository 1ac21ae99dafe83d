/*
 * Keeps a cache of server-driven string settings and falls back to bundled defaults when a key is
 * missing or blank. onCreate loads the cache from an encrypted JSON file under the app's files
 * directory and reads two timestamps from shared preferences. update or updateImmediately then
 * runs _update on a background thread, which sends the last response timestamp to the switch RPC
 * to get either a delta or a full set. The result is merged into mConfigs, encrypted and written
 * back to the same file, and a local broadcast announces the change. The file I/O helpers share
 * mLock.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alipay.bkmobileappcommon.biz.rpc.switches.ClientSwitchConfigService;
import com.alipay.bkmobileappcommon.core.model.switches.SwitchInfoReq;
import com.alipay.bkmobileappcommon.core.model.switches.SwitchInfoResp;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.config.DefaultConfig;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.ReportVersionUtils;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.ut.device.UTDevice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigServiceImpl extends ConfigService {
    private static Logger LOG = LoggerFactory.getInstance("ConfigService");
    private static final String SHARED_CONFIG_NAME = "shared_config_name";
    private static final String CONFIG_RESPONSE_TIME_KEY = "config_response_time";
    private static final String CONFIG_LAST_FULL_RESPONSE_TIME_KEY = "config_last_full_response_time";
    private static final String CONFIG_PATH = "mybank";
    private static final String CONFIG_NAME = "Config.json";
    /**
     * One day: 1000*60*60*24 = 86,400,000 ms, which still fits in an int before widening to long.
     */
    private static final long FORCE_FULL_UPDATE_INTERVAL = 1000*60*60*24; //ms

    private final Object mLock = new Object();
    /** 缓存的配置 */
    private ConcurrentHashMap<String, String> mConfigs;

    /**
     * Set by compareAndSet in updateImmediately and cleared in the worker's finally block, so at
     * most one _update runs at a time.
     */
    private AtomicBoolean mUpdating = new AtomicBoolean(false);

    /**
     * Held in memory only and never persisted, so it starts at 0 and the first update() after
     * creation always goes through the one-hour check.
     */
    private long mUpdateTime;

    /**
     * The server's responseTime from the last successful call. It is persisted and sent back so
     * the server can reply with only what changed.
     */
    private long mLastResponseTime;

    /**
     * Set only when a non-incremental (full) response arrives. It starts at 0, so a fresh install
     * always asks for a full set.
     */
    private long mLastFullUpdateTime;

    public ConfigServiceImpl(Context context) {
        super(context);
    }

    @Override
    public String getConfig(String key) {
        LOG.d("getConfig" + " key:" + key);

        if (TextUtils.isEmpty(key)) {
            return "";
        }

        //读缓存的配置
        if (mConfigs != null && mConfigs.size() > 0) {
            String mapValue = mConfigs.get(key);
            if (!TextUtils.isEmpty(mapValue)) {
                return mapValue;
            }
        }

        //如果获取不到，读缺省的配置
        return DefaultConfig.getConfig(getContext(), key);
    }

    @Override
    public String getConfig(String key, String defaultValue) {
        String result = getConfig(key);
        return TextUtils.isEmpty(result) ? defaultValue : result;
    }

    @Override
    public void update() {
        LOG.d("update");
        //每隔一小时更新一次
        if ((System.currentTimeMillis() - mUpdateTime) > TimeUnit.HOURS.toMillis(1)) {
            updateImmediately();
        } else {
            LOG.d("no need to update");
        }
    }

    @Override
    public void updateImmediately() {
        LOG.d("updateImmediately:" + mUpdating.get());
        // Losing the compare-and-set means another refresh is already queued or running. The call
        // returns at once instead of queueing a second one.
        if (!mUpdating.compareAndSet(false, true)) {
            LOG.d("is updating");
            return;
        }

        // Runs on AsyncTask's shared executor, so network and file I/O stay off the caller's
        // thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    _update();
                } finally {
                    mUpdating.set(false);
                }
            }
        });
    }

    @Override
    public void clearUpdateTime() {
        Context context = getContext().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(SHARED_CONFIG_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(CONFIG_RESPONSE_TIME_KEY, 0);
        editor.putLong(CONFIG_LAST_FULL_RESPONSE_TIME_KEY, 0);
        editor.apply();
    }

    /**
     * Runs on the background thread. The order matters: build the request, call the RPC, persist
     * the timestamps, merge the response into mConfigs, write the encrypted file, then broadcast.
     * The report step at the end runs even when the RPC threw.
     */
    private void _update() {
        //取rpc服务
        RpcService service = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        ClientSwitchConfigService clientSwitchConfigService = service.getOldSdkRpcProxy(ClientSwitchConfigService.class);
        //构造切换rpc请求参数
        String lastResponseTime = "" + mLastResponseTime;
        //超过24小时强制全量更新一次
        if ((System.currentTimeMillis() - mLastFullUpdateTime) >= FORCE_FULL_UPDATE_INTERVAL) {
            //此时lastResponseTime为null, 代表全量更新
            lastResponseTime = null;
        }
        SwitchInfoReq request = new SwitchInfoReq();
        AppInfo appInfo = AppInfo.createInstance(mContext.getApplicationContext());
        // A null product version is sent as an empty string; the channel and IMEI are passed
        // through unchanged.
        request.clientVersion = appInfo.getmProductVersion() == null ? "" : appInfo.getmProductVersion();
        request.channelId = appInfo.getmChannels();
        request.imei = DeviceInfo.createInstance(mContext.getApplicationContext()).getDefImei();
        request.clientId = CONFIG_PATH;
        request.systemType = "android";
        request.lastResponseTime = lastResponseTime;
        // May be null when no login service is registered.
        request.userId = getLastUserId();
        request.utdid = UTDevice.getUtdid(mContext);
        try {
            SwitchInfoResp switchInfoResp = clientSwitchConfigService.getAllSwitches(request);
            if (switchInfoResp.success) {
                LOG.d("get config success");
                mLastResponseTime = Long.parseLong(switchInfoResp.responseTime);
                //如果不是增量升级, 除了更新普通的时间戳之外，需要更新全量更新的时间戳
                if (!switchInfoResp.increment) {
                    mLastFullUpdateTime = System.currentTimeMillis();
                }
                LOG.d("responseTime:" + mLastResponseTime);
                LOG.d("lastFullUpdateTime:" + mLastFullUpdateTime);
                Context context = getContext().getApplicationContext();
                SharedPreferences preferences = context.getSharedPreferences(SHARED_CONFIG_NAME, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                // Both timestamps are persisted before the map is merged, so they survive a
                // restart even if the file write below fails.
                editor.putLong(CONFIG_RESPONSE_TIME_KEY, mLastResponseTime);
                editor.putLong(CONFIG_LAST_FULL_RESPONSE_TIME_KEY, mLastFullUpdateTime);
                editor.apply();

                long responseTime = preferences.getLong(CONFIG_RESPONSE_TIME_KEY, 0);
                //处理结果
                if (switchInfoResp.increment) {
                    LOG.d("get config increment");
                    if (mConfigs == null) {
                        mConfigs = new ConcurrentHashMap<String, String>();
                    }
                    if (switchInfoResp.switches != null) {
                        mConfigs.putAll(switchInfoResp.switches);
                    }
                    //处理要删除的字段
                    if (switchInfoResp.deleteKeys != null) {
                        for (String deleteKey: switchInfoResp.deleteKeys) {
                            LOG.d("get config deleteKey:" + deleteKey);
                            mConfigs.remove(deleteKey);
                        }
                    }
                } else {
                    //全量
                    if (switchInfoResp.switches != null) {
                        mConfigs = new ConcurrentHashMap<String, String>(switchInfoResp.switches);
                    } else if (mConfigs == null) {
                        mConfigs = new ConcurrentHashMap<String, String>();
                    }
                }

                //写缓存文件
                printMap(mConfigs);
                String configJson = mapToJson(mConfigs);
                // encrypt returns null when the encryption component is unavailable. In that case
                // the file is not rewritten and no broadcast is sent, though the in-memory map is
                // already updated.
                configJson = encrypt(configJson);

                if (!TextUtils.isEmpty(configJson)) {
                    saveFile(getFileFlolderPath(getContext().getApplicationContext()), CONFIG_PATH, CONFIG_NAME, configJson);
                    sendUpdateMessage();
                }
            } else {
                LOG.d("get config failed or no config need to update");
            }
            // Reached both on success and on a success=false reply, but not after an RpcException.
            // A failed call therefore lets update() retry on its next invocation instead of
            // waiting an hour.
            mUpdateTime = System.currentTimeMillis();

        } catch (RpcException e) {
            LOG.e(e);
        }

        // Reporting is skipped only when the config value is exactly "NO". A missing key, or any
        // other value, still reports mLastResponseTime.
        String allow = getConfig("hybrid_allow_reportConfigInfo");
        if (!TextUtils.isEmpty(allow) && allow.equals("NO")) {
            return;
        }
        //上报config version, 取自mLastResponseTime
        ReportVersionUtils.report(mContext, "00000001", "" + mLastResponseTime);
    }

    /**
     * Returns null if no LoginService is found; otherwise returns the role id from its account
     * info.
     */
    private String getLastUserId() {
        LoginService service = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        if (service == null) {
            return null;
        }
        return service.getAccountInfo().getRoleId();
    }

    /**
     * Writes every cached entry on one debug line as "key value," pairs.
     */
    private void printMap(Map<String, String> map) {
        StringBuilder temp = new StringBuilder();
        LOG.d("----------------config items start-------------------");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            temp.append(entry.getKey() + " " + entry.getValue() + ",");
        }
        LOG.d(temp.toString());
        LOG.d("----------------config items end-------------------");
    }

    @Override
    protected void onCreate(Bundle arguments) {
        LOG.d("onCreate");
        //从缓存文件中加载
        Map<String, String> configMap = getConfigMap(getFileFlolderPath(getContext().getApplicationContext()), CONFIG_PATH, CONFIG_NAME);
        if (configMap != null && configMap.size() > 0) {
            mConfigs = new ConcurrentHashMap<String, String>(configMap);
            printMap(mConfigs);
        }

        Context context = getContext().getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences(SHARED_CONFIG_NAME, Context.MODE_PRIVATE);
        mLastResponseTime = preferences.getLong(CONFIG_RESPONSE_TIME_KEY, 0);
        mLastFullUpdateTime = preferences.getLong(CONFIG_LAST_FULL_RESPONSE_TIME_KEY, 0);

        LOG.d("responseTime:" + mLastResponseTime);
        LOG.d("responseTime:" + mLastFullUpdateTime);
    }

    @Override
    protected void onDestroy(Bundle arguments) {

    }

    /**
     * Returns null on any failure. For example, with no file the stream stays null, readContent
     * returns "", decrypt passes "" through, and new JSONObject("") throws, which is caught here.
     */
    private Map<String, String> getConfigMap(String fileFolder, String shellPath, String fileName) {
        try {
            File file = new File(fileFolder + File.separator + shellPath, fileName);
            InputStream inputStream = null;
            if (file.exists()) {
                inputStream = new FileInputStream(file);

            } else {
                LOG.d("can't find common json file");
            }

            String jsonString = readContent(inputStream);
            jsonString = decrypt(jsonString);
            JSONObject jsonObject = new JSONObject(jsonString);

            return jsonToMap(jsonObject);
        } catch (Exception exception) {
            LOG.e(exception);
        }

        return null;
    }

    /**
     * getString turns non-string JSON values into their string form. A key that fails to read is
     * logged and skipped rather than aborting the whole map.
     */
    private Map<String, String> jsonToMap(JSONObject jsonObject) {
        Map<String, String> map = new HashMap<String, String>();
        Iterator<String> iterable = jsonObject.keys();
        while (iterable.hasNext()) {
            try {
                String key = iterable.next();
                map.put(key, jsonObject.getString(key));
            } catch (Exception exception) {
                LOG.e(exception);
            }
        }

        return map;
    }

    private String mapToJson(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException exception) {
                LOG.e(exception);
            }
        }
        return  jsonObject.toString();
    }

    /**
     * Lines are joined with no separators, which is harmless for JSON. mLock keeps a read from
     * interleaving with saveFile, and the stream is closed in the finally block even if reading
     * fails.
     */
    private String readContent(InputStream inputStream) {
        synchronized (mLock){
            String result = "";
            if (inputStream != null) {
                try {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line;
                    while ((line = bufferedReader.readLine()) != null){
                        result += line;
                    }
                    bufferedReader.close();
                    inputStreamReader.close();
                } catch (IOException exception) {
                    LOG.e(exception);
                }finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            LOG.e(e);
                        }
                    }
                }
            }

            return result;
        }
    }

    /**
     * Creates the folder and file if needed, then overwrites the whole file with content.
     * IOExceptions are logged, not thrown, so the caller cannot tell whether the write succeeded.
     */
    private void saveFile(String fileFolder, String shellPath, String fileName, String content) {
        synchronized (mLock){
            try {
                File file = new File(fileFolder + File.separator + shellPath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                File configFile = new File(file, fileName);
                if (!configFile.exists()) {
                    configFile.createNewFile();
                }

                FileWriter fileWriter= new FileWriter(configFile);
                fileWriter.write(content);

                fileWriter.flush(); //刷新缓冲区的数据
                fileWriter.close();
            } catch (IOException exception) {
                LOG.e(exception);
            }
        }
    }

    private String getFileFlolderPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * Uses LocalBroadcastManager, so only receivers registered in this process on this action get
     * the notice.
     */
    private void sendUpdateMessage() {
        Context applicationContext = getContext().getApplicationContext();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(applicationContext);
        Intent intent = new Intent("com.norriria.android.phone.common.service.ConfigService.ACTION_CONFIG_UPDATE");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Returns null if either the security manager or its dynamic encryption component is missing,
     * and _update then skips saving.
     */
    private String encrypt(String value) {
        SecurityGuardManager securityGuardManager;
        securityGuardManager = SecurityGuardManager.getInstance(getContext().getApplicationContext());
        String encryptData = null;
        if (securityGuardManager != null) {
            IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManager.getDynamicDataEncryptComp();
            if (dynamicDataEncryptComp != null) {
                encryptData = dynamicDataEncryptComp.dynamicEncrypt(value);
            }
        }

        return  encryptData;
    }

    /**
     * Empty or null input is returned as is. A missing security manager or component gives null,
     * which makes the JSON parse in getConfigMap fail.
     */
    private String decrypt(String encryptedData) {
        if (TextUtils.isEmpty(encryptedData)) {
            return encryptedData;
        }

        SecurityGuardManager securityGuardManager = null;
        securityGuardManager = SecurityGuardManager.getInstance(getContext().getApplicationContext());
        if (securityGuardManager == null) {
            return null;
        }

        IDynamicDataEncryptComponent dynamicDataEncryptComp = securityGuardManager.getDynamicDataEncryptComp();
        if (dynamicDataEncryptComp == null) {
            return  null;
        }

        return dynamicDataEncryptComp.dynamicDecrypt(encryptedData);
    }
}
