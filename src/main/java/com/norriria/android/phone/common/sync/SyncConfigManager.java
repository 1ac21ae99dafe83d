/*
 * Builds the list of available sync configurations once per process and tracks which one is
 * current. The constructor parses the bundled asset config, picks a default entry, merges the
 * lists into allSyncConfigList, then lets a config id saved in preferences override that choice.
 * setCurrentSyncConfig saves the new id back, so the choice survives restarts. SyncManager reads
 * the current config when it initialises.
 */
package com.norriria.android.phone.common.sync;

import android.content.Context;
import android.text.TextUtils;

import com.norriria.android.phone.common.config.DefaultConfig;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 配置管理类.
 */
public class SyncConfigManager {

    /**
     * Null when the asset file is missing, empty or unparsable and no saved id matches; callers
     * must check.
     */
    private volatile SyncConfig currentSyncConfig;

    private volatile List<SyncConfig> sdcardSyncConfigList;
    private volatile List<SyncConfig> defaultSyncConfigList;
    private volatile List<SyncConfig> allSyncConfigList;

    private Context mConext;

    private SyncConfigManager(Context context){
        SyncManager.LOG.d("SyncConfigManager:");

        mConext = context;

        //read first from assets file.
        String defaultSyncConfig = ReadWriteConfigHelper.getDefaultSyncConfig(context);
        if(!TextUtils.isEmpty(defaultSyncConfig)){
            defaultSyncConfigList = JsonParseHelper.parse(defaultSyncConfig);
            if(null != defaultSyncConfigList && !defaultSyncConfigList.isEmpty()){
                // getConfig runs before the list is reversed below, so its fallback is the first
                // entry as parsed.
                currentSyncConfig = getConfig();
            }
        }

        //merge configs below.
        allSyncConfigList = new LinkedList<>();
        if(null != defaultSyncConfigList) {
            // Reverses the default list in place, so getDefaultSyncConfigList also returns it
            // reversed: parsed order A, B, C becomes C, B, A.
            Collections.reverse(defaultSyncConfigList);
            allSyncConfigList.addAll(defaultSyncConfigList);
        }
        
        if(null != sdcardSyncConfigList){
            Collections.reverse(sdcardSyncConfigList);
            allSyncConfigList.addAll(sdcardSyncConfigList);
        }

        //read from shared preferences.
        //a config chosen earlier by the user overrides the default one.
        String value = ConfigPreferenceSave.getValue(mConext.getApplicationContext(), ConfigPreferenceSave.KEY_CONFIG_PREFER);
        if(!TextUtils.isEmpty(value)){
            //find it here.
            for(SyncConfig syncConfig : allSyncConfigList){
                // The saved id is compared with configId, the entry's outer JSON key; an id no
                // longer present leaves the default choice in place.
                if(value.equals(syncConfig.getConfigId())){
                    currentSyncConfig = syncConfig;
                    break;
                }
            }
        }
    }

    /**
     * Matches configName against the current default-config name. With no match the first entry is
     * used: entries named dev and prod with current name test give dev.
     */
    private SyncConfig getConfig() {
        for (SyncConfig config : defaultSyncConfigList) {
            if (TextUtils.equals(config.getConfigName(), DefaultConfig.getCurrent())) {
                return config;
            }
        }
        return defaultSyncConfigList.get(0);
    }

    private static SyncConfigManager instance;

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public synchronized static SyncConfigManager getInstance(Context context){
        if(null == instance){
           instance = new SyncConfigManager(context);
        }
        return instance;
    }

    public List<SyncConfig> getAllSyncConfigList() {
        return allSyncConfigList;
    }

    public List<SyncConfig> getSdcardSyncConfigList() {
        return sdcardSyncConfigList;
    }

    public List<SyncConfig> getDefaultSyncConfigList() {
        return defaultSyncConfigList;
    }

    public SyncConfig getCurrentSyncConfig() {
        return currentSyncConfig;
    }

    /**
     * Passing null clears the in-memory choice but leaves the saved id, so the next process start
     * restores that config.
     */
    public void setCurrentSyncConfig(SyncConfig syncConfig){
        this.currentSyncConfig = syncConfig;
        if(null != currentSyncConfig){
            String configId = currentSyncConfig.getConfigId();
            ConfigPreferenceSave.saveValue(mConext.getApplicationContext(), ConfigPreferenceSave.KEY_CONFIG_PREFER, configId);
        }
    }

    /**
     * Device-based names come first, then user-based, with duplicates kept: {a,b} and {b} give [a,
     * b, b]. With no current config the list is empty.
     */
    public List<String> getAllSupportedBizs() {
        List<String> list = new LinkedList<>();
        if (currentSyncConfig != null) {
            String[] devicedBasedBizs = currentSyncConfig.getDevicedBasedBizs();
            String[] userBasedBizs = currentSyncConfig.getUserBasedBizs();
            if (devicedBasedBizs != null ) {
                for (String biz : devicedBasedBizs) {
                    list.add(biz);
                }
            }
            if(userBasedBizs != null) {
                for (String biz : userBasedBizs) {
                    list.add(biz);
                }
            }
        }
        return list;
    }
}
