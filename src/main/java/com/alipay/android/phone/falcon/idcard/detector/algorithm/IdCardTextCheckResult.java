/*
 * Carries the outcome of one ID-card check in public fields with matching getters, and resetPara
 * returns them to a not-yet-succeeded state.
 */
package com.alipay.android.phone.falcon.idcard.detector.algorithm;

public class IdCardTextCheckResult {

    //错误码: 0 表示成功
    public int errorCode;
    //识别结果
    public String detailResult;
    //设备评估清晰度
    public double sharpness;
    //设备评估稳定度
    public double stability;
    //设备评估结果
    public boolean cardDetected;

    public String getDetailResult() {
        return detailResult;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean getCardDeteced() {
        return cardDetected;
    }

    public double getsharpness() {
        return sharpness;
    }

    public double getStability() {
        return stability;
    }

    /**
     * Sets errorCode to -1 rather than 0, because 0 means success, so a reused result reads as
     * failed until it is filled again; detailResult becomes empty, not null.
     */
    public void resetPara(){
        errorCode = -1;
        sharpness = 0.0;
        stability = 0.0;
        cardDetected = false;
        detailResult = "";
    }
}
