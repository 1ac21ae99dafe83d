package com.alipay.mobile.security.q.faceauth.model;

import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * Serializable device-check flags; every flag starts true, so a check never set counts as passed.
 */
public class InspectorItem implements Serializable{

    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1011L;
    //<--初始化环境的选项
    
    // 是否有摄像头
    private boolean hasFrontCamera = true;// 是否有前置摄像头
    private boolean hasCameraPermission = true;// 是否有相机权限
    //-->初始化环境的选项
    
    //<--支持设备的选项
    private boolean cpuUsable = true;//cpu是架构否支持
    
    //-->支持设备的选项
    
    public InspectorItem() {
        Class<Hack> hack = Hack.class;
    }
    
    /**
     * @return cpuUsable 返回 cpuUsable。
     */
    public boolean isCpuUsable() {
        return cpuUsable;
    }

    /**
     * @param cpuUsable 设置 cpuUsable。
     */
    public void setCpuUsable(boolean cpuUsable) {
        this.cpuUsable = cpuUsable;
    }

    /**
     * @return hasCameraPermission 返回 hasCameraPermission。
     */
    public boolean isHasCameraPermission() {
        return hasCameraPermission;
    }

    /**
     * @param hasCameraPermission 设置 hasCameraPermission。
     */
    public void setHasCameraPermission(boolean hasCameraPermission) {
        this.hasCameraPermission = hasCameraPermission;
    }

    /**
     * @return hasFrontCamera 返回 hasFrontCamera。
     */
    public boolean isHasFrontCamera() {
        return hasFrontCamera;
    }

    /**
     * @param hasFrontCamera 设置 hasFrontCamera。
     */
    public void setHasFrontCamera(boolean hasFrontCamera) {
        this.hasFrontCamera = hasFrontCamera;
    }

}
