/*
 * Device and client details used as the base class by the feedback, image, profile, push and
 * update requests, so each of those carries these fields.
 */
package com.norriria.bkmycfg.common.service.request.model;

import java.io.Serializable;

/**
 * 一些基础参数
 *
 */
public class DeviceCommonRequest implements Serializable{


    /**
     * 手机型号
     */
    public String deviceModel;
    /**
     * 操作系统
     */
    public String osType;
    /**
     * 操作系统版本
     */
    public String osVersion;
    /**
     * 设备识别码
     */
    public String imei;
    /**
     * 用户识别码
     */
    public String imsi;
    /**
     * 推送Token
     */
    public String deviceToken;
    /**
     * The fields from here on are plain values filled by the client and not checked in this class.
     */
    public String appVersion;
    public String channel;
    public String productId;
    /**
     * Boolean device flag; false when the client does not set it.
     */
    public boolean isPrisonBreak;
    public String deviceId;
    public String netType;

}
