/*
 * Holds the tuning values handed to the recognition algorithm, each starting at the default
 * written on its field. Every setter except setDataPath returns the same object, so calls chain:
 * new FalconAlgorithmParams().setmBlur(3).setmExpose(50) leaves mBlur 3, mExpose 50 and the rest
 * at their defaults. Setters store values as given, with no range checks.
 */
package com.alipay.android.phone.falcon.idcard.algorithm;

/**
 * 算法侧参数
 */
public class FalconAlgorithmParams {
    
    /**
     * Blur and exposure settings, defaulting to 2 and 40, changed through setmBlur and setmExpose.
     */
    private int         mBlur                      = 2;
    private int         mExpose                    = 40;
    /**
     * Retry limits for the video and photo paths, both 4 by default.
     */
    private int         mMaxTryVideoTimes          = 4;
    private int         mMaxTryPhotoTimes          = 4;
    /**
     * Model path, read and written only through setDataPath and getDataPath rather than accessors
     * named after the field.
     */
    private String      ocrfilePath                = "";
    private boolean     mUseZJBFlag                = false;
    /**
     * All four face-side and emblem-side counts start at 30, one below the default of 31 for both
     * autoscan periods.
     */
    private int         facesidealertperiod        = 30;//人像面 warning次数 
    private int         facesidemanualperiod       = 30;//人像面 提示手动次数  
    private int         versosidealertperiod       = 30;//国徽面 warning次数  
    private int         versosidemanualperiod      = 30;//国徽面 提示手动次数 
    private int         autoscanperiod1            = 31;//自动拍照时间1  
    private int         autoscanperiod2            = 31;//自动拍照时间2 
    /**
     * Sharpness thresholds are floats defaulting to 40 and stability thresholds default to 0.95,
     * kept separately for the face and emblem sides.
     */
    private float      facesidesharpness          = 40; //人像面 清晰度
    private float      versosidesharpness         = 40; //国徽面 清晰度
    private float      facesidestability          = 0.95f; //人像面 稳定度
    private float      versosidestability         = 0.95f; //国徽面 稳定度
    /**
     * Temporary-card values all default to 30, so its autoscan time starts one below the other two
     * autoscan periods.
     */
    private int        tempcardalertperiod        = 30;     //临时证 warning次数 
    private int        tempcardmanualperiod       = 30;     //临时证 提示手动次数
    private int        tcautoscanperiod           = 30;     //临时证 自动拍照时间
    private String     bizConfigParams            = "";     //业务config参数
    
    
    /**
     *  加载算法模型的路径
     * @param filePath
     */
    public void setDataPath(String filePath) {
        ocrfilePath = filePath;
    }
    
    /**
     *  获取算法模型的路径
     */
    public String getDataPath() {
        return ocrfilePath;
    }
    
    public int getmBlur() {
        return mBlur;
    }
    
    /**
     * Returns this so further setters can be chained on the result.
     */
    public FalconAlgorithmParams setmBlur(int mBlur) {
        this.mBlur = mBlur;
        return this;
    }
    
    public int getmExpose() {
        return mExpose;
    }
    
    public FalconAlgorithmParams setmExpose(int mExpose) {
        this.mExpose = mExpose;
        return this;
    }
    
    public int getmMaxTryVideoTimes() {
        return mMaxTryVideoTimes;
    }
    
    public FalconAlgorithmParams setmMaxTryVideoTimes(int mMaxTryVideoTimes) {
        this.mMaxTryVideoTimes = mMaxTryVideoTimes;
        return this;
    }
    
    public int getmMaxTryPhotoTimes() {
        return mMaxTryPhotoTimes;
    }
    
    public FalconAlgorithmParams setmMaxTryPhotoTimes(int mMaxTryPhotoTimes) {
        this.mMaxTryPhotoTimes = mMaxTryPhotoTimes;
        return this;
    }

    /**
     * The boolean accessor uses the is prefix; the flag defaults to false.
     */
    public boolean ismUseZJBFlag() {
        return mUseZJBFlag;
    }

    public FalconAlgorithmParams setmUseZJBFlag(boolean mUseZJBFlag) {
        this.mUseZJBFlag = mUseZJBFlag;
        return this;
    }
    
    
    public int getFacesidealertperiod() {
        return facesidealertperiod;
    }

    public FalconAlgorithmParams setFacesidealertperiod(int facesidealertperiod) {
        this.facesidealertperiod = facesidealertperiod;
        return this;
    }

    public int getFacesidemanualperiod() {
        return facesidemanualperiod;
    }

    public FalconAlgorithmParams setFacesidemanualperiod(int facesidemanualperiod) {
        this.facesidemanualperiod = facesidemanualperiod;
        return this;
    }

    public int  getVersosidealertperiod() {
        return versosidealertperiod;
    }

    public FalconAlgorithmParams setVersosidealertperiod(int versosidealertperiod) {
        this.versosidealertperiod = versosidealertperiod;
        return this;
    }

    public int  getVersosidemanualperiod() {
        return versosidemanualperiod;
    }

    public FalconAlgorithmParams setVersosidemanualperiod(int versosidemanualperiod) {
        this.versosidemanualperiod = versosidemanualperiod;
        return this;
    }

    /**
     * This pair reads and writes autoscanperiod1; the next pair does the same for autoscanperiod2.
     */
    public int  getAutoScanPeriod1() {
        return autoscanperiod1;
    }

    public FalconAlgorithmParams setAutoScanPeriod1(int autoscanperiod1) {
        this.autoscanperiod1 = autoscanperiod1;
        return this;
    }

    public int  getAutoScanPeriod2() {
        return autoscanperiod2;
    }

    public FalconAlgorithmParams setAutoScanPeriod2(int autoscanperiod2) {
        this.autoscanperiod2 = autoscanperiod2;
        return this;
    }

    public float getFacesidesharpness() {
        return facesidesharpness;
    }

    public FalconAlgorithmParams setFacesidesharpness(float facesidesharpness) {
        this.facesidesharpness = facesidesharpness;
        return this;
    }

    public float getVersosidesharpness() {
        return versosidesharpness;
    }

    public FalconAlgorithmParams setVersosidesharpness(float versosidesharpness) {
        this.versosidesharpness = versosidesharpness;
        return this;
    }

    public float getFacesidestability() {
        return facesidestability;
    }

    public FalconAlgorithmParams setFacesidestability(float facesidestability) {
        this.facesidestability = facesidestability;
        return this;
    }

    public float getVersosidestability() {
        return versosidestability;
    }

    public FalconAlgorithmParams setVersosidestability(float versosidestability) {
        this.versosidestability = versosidestability;
        return this;
    }
    
    /**
     * Temporary-card accessors use a tc prefix: this pair maps to tcautoscanperiod, and the alert
     * and manual pairs below map to tempcardalertperiod and tempcardmanualperiod.
     */
    public int gettcAutoScanPeriod() {
        return tcautoscanperiod;
    }
    
    public FalconAlgorithmParams settcautoscanperiod(int tcautoscanperiod) {
        this.tcautoscanperiod = tcautoscanperiod;
        return this;
    }
    
    public int gettcalertperiod() {
        return tempcardalertperiod;
    }
    
    public FalconAlgorithmParams settcalertperiod(int tempcardalertperiod) {
        this.tempcardalertperiod = tempcardalertperiod;
        return this;
    }

    public int gettcmanualperiod() {
        return tempcardmanualperiod;
    }
    
    public FalconAlgorithmParams settcmanualperiod(int tempcardmanualperiod) {
        this.tempcardmanualperiod = tempcardmanualperiod;
        return this;
    }
    
    /**
     * The business config string is stored and returned as set; nothing here parses it.
     */
    public String getBizConfigParams() {
        return bizConfigParams;
    }

    public FalconAlgorithmParams setBizConfigParams(String bizConfigParams) {
        this.bizConfigParams = bizConfigParams;
        return this;
    }
    
}
