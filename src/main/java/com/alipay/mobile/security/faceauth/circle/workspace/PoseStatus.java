/*
 * Mutable holder for one frame's check results: whether the pose and the quality passed, whether a
 * face was found, and a text describing the pose. The flags start false and the text starts empty
 * until set.
 */
package com.alipay.mobile.security.faceauth.circle.workspace;

/**
 * 类描述：附带一些质量和状态信息检测。
 */
public class PoseStatus {
    private boolean isPoseOk = false;  //操作是否OK
    private boolean isQualityOk = false;   //质量是否OK
    private boolean isHasFace = false;   //是否检测到人脸
    private String poseText = "";   //操作的具体描述

    /**
     * 获取操作是否OK
     */
    public boolean isPoseOk() {
        return isPoseOk;
    }

    /**
     * 设置操作检测结果
     *
     */
    public void setPoseOk(boolean isPoseOk) {
        this.isPoseOk = isPoseOk;
    }

    /**
     * 获取操作的具体描述
     */
    public String getPoseText() {
        return poseText;
    }

    /**
     * 设置操作的具体描述
     *
     */
    public void setPoseText(String poseText) {
        this.poseText = poseText;
    }

    /**
     * 检测质量是否OK
     */
    public boolean isQualityOk() {
        return isQualityOk;
    }

    /**
     * 设置操作质量
     *
     */
    public void setQualityOk(boolean isQualityOk) {
        this.isQualityOk = isQualityOk;
    }

    /**
     * 是否检测到人脸
     *
     */
    public boolean isHasFace() {
        return isHasFace;
    }

    /**
     * 设置是否检测到人脸
     *
     */
    public void setHasFace(boolean isHasFace) {
        this.isHasFace = isHasFace;
    }
}
