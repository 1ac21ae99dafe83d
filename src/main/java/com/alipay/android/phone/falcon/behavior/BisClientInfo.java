package com.alipay.android.phone.falcon.behavior;

import com.norriria.android.hotspot.Hack;

/**
 * Plain holder for client device details. Every field stays null until its setter is called.
 */
public class BisClientInfo {

    /**
     * 	客户端的手机型号
     */
    private String model;

    /**
     *    	客户端系统类型
     */
    private String os;

    /**
     * 	客户端系统版本号
     */
    private String osVer;

    /**
     * 	客户端版本号
     */
    private String clientVer;

    public BisClientInfo() {
        Class<Hack> hackClass = Hack.class;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVer() {
        return osVer;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public String getClientVer() {
        return clientVer;
    }

    public void setClientVer(String clientVer) {
        this.clientVer = clientVer;
    }
}
