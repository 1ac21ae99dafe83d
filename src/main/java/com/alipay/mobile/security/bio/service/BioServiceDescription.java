/*
 * Describes one service by implementation class name, interface name, an auto-download flag and a
 * map of extra string entries; BioMetaInfo keeps these in its ext service list. The constructor
 * sets empty strings, false and an empty HashMap, so the getters return non-null values until a
 * setter stores null.
 */
package com.alipay.mobile.security.bio.service;

import com.norriria.android.hotspot.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务描述信息。
 */

public class BioServiceDescription {

    /**
     * 实现类。
     */
    String className;

    /**
     * 对应接口。
     */
    String interfaceName;

    /**
     * 是否自动下载资源。
     */
    boolean autoDownloadRes;

    /**
     * 扩展信息。
     */
    protected Map<String, String> extMetaInfo;

    public BioServiceDescription() {
        className = "";
        interfaceName = "";
        autoDownloadRes = false;
        extMetaInfo = new HashMap<String, String>();
        // Loads the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public boolean isAutoDownloadRes() {
        return autoDownloadRes;
    }

    public void setAutoDownloadRes(boolean autoDownloadRes) {
        this.autoDownloadRes = autoDownloadRes;
    }

    /**
     * Returns the live map rather than a copy, so puts by callers change this description; HashMap
     * is not synchronized.
     */
    public Map<String, String> getExtMetaInfo() {
        return extMetaInfo;
    }

    public void setExtMetaInfo(Map<String, String> extMetaInfo) {
        // Stores the reference without copying, so later changes to the passed map show up here.
        this.extMetaInfo = extMetaInfo;
    }
}
