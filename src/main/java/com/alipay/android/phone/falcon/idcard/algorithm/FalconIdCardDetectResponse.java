/*
 * Holds the outcome of one detection pass for the ID-card scan: setters record card type,
 * position, quality flags, the recognized side and ZJB quality scores, and getters read them back.
 * resetResponse puts most per-pass fields back to their starting values so the object can be
 * reused. It leaves engineDataStatus, cardType, rect and the ZJB error code, sharpness, stability
 * and card-detected values untouched, so those carry over until set again.
 */
package com.alipay.android.phone.falcon.idcard.algorithm;

import android.graphics.Bitmap;

public class FalconIdCardDetectResponse {
    
    /**
     * Starts at -1 and changes only through setengineDataStatus.
     */
    private int engineDataStatus = -1; //记录算法侧数据状态
    
    private int cardType = 0;         //存储算法提供的版面类型
    /**
     * Null until setRect; the array reference is stored and returned as is, so a change made
     * through it by either side is seen by the other.
     */
    private int[] rect;               //存储算法提供的卡片位置
    private int isFaceSmall = 0;      //标示卡片是否过小
    /**
     * isPrintPic and isBlur start at -1 rather than 0, and resetResponse restores the same -1,
     * which differs from a stored 0.
     */
    private int isPrintPic = -1;       //标示卡片照片打印
    private int isBlur = -1;          //标示卡片是否模糊
    private int isLightReflect = 0;   //标示卡片是否曝光严重(反光)
    private boolean isBreakOff = false;
    
    /**
     * Null until set or reset; resetResponse sets it to an empty string, so getValidPeriod can
     * return either before a value is stored.
     */
    private String validPeriod;
    
    /**
     * The ZJB error code, scores and detection flag start at 0, 0.0 and false and are not cleared
     * by resetResponse.
     */
    private int errorCodeZJB;  //ZJB清晰度评测结果
    private double sharpnessZJB; //清晰度score；
    private double stabilityZJB; //稳定度score
    private boolean cardDetectedZJB; //本次用户拍摄的结果中是否检测到卡片；
    private String detailResultsZJB = ""; 
    

    private boolean findEdge = false; //标示是否找到身份证边缘
    private int recSide = 0;         //识别到的卡片面
    private int recSuccess = 0;         //返回一次识别状态
    
    /**
     * resetResponse drops this Bitmap reference; the bitmap itself is not recycled here.
     */
    private Bitmap bitmap = null;
    /**
     * Defaults to 1 and resetResponse sets it back to 1.
     */
    private int inputCardSide = 1;
    
    public FalconIdCardDetectResponse(){

    }
    
    public void resetResponse(){
        isFaceSmall = 0;   
        isPrintPic = -1;   
        findEdge = false;
        isBlur = -1; 
        isLightReflect = 0;
        recSide = 0;
        recSuccess = 0;
        isBreakOff = false;
        bitmap = null;
        inputCardSide = 1;
        validPeriod = "";
        detailResultsZJB = "";
    }
    
    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int[] getRect() {
        return rect;
    }

    public void setRect(int[] rect) {
        this.rect = rect;
    }
    
    public int getisFaceSmall() {
        return isFaceSmall;
    }
    
    /**
     * The parameter name differs, but the value goes to isFaceSmall.
     */
    public void setisFaceSmall(int isoverSmall) {
        this.isFaceSmall = isoverSmall;
    }
    
    public int getisPrintPic() {
        return isPrintPic;
    }
    
    public void setisPrintPic(int isPrintPic) {
        this.isPrintPic = isPrintPic;
    }   
    
    public void setValidPeriod(String validPeriod) {
        this.validPeriod = validPeriod;
    }

    public void setinputCardSide(int inputCardSide) {
        this.inputCardSide = inputCardSide;
    }
    
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
    
    public void setengineDataStatus(int engineDataStatus) {
        this.engineDataStatus = engineDataStatus;
    }
    
    public void setfindEdge(boolean findEdge){
        this.findEdge = findEdge;
    }

    public void setisBlur(int isBlur) {
        this.isBlur = isBlur;
    }

    public void setisLightReflect(int isLightReflect) {
        this.isLightReflect = isLightReflect;
    }
    
    public void setrecSide(int recSide) {
        this.recSide = recSide;
    }
    
    public void setrecSuccess(int recSuccess) {
        this.recSuccess = recSuccess;
    }
    
    public void setisBreakOff(boolean isBreakOff) {
        this.isBreakOff = isBreakOff;
    }

    public boolean getfindEdge(){
        return findEdge;
    }
    
    public int getisBlur() {
        return isBlur;
    }

    public int getisLightReflect() {
        return isLightReflect;
    }
    
    public int getrecSide() {
        return recSide;
    }
    
    public int getrecSuccess() {
        return recSuccess;
    }
    
    public boolean getisBreakOff() {
        return this.isBreakOff;
    }
    
    public int getengineDataStatus() {
        return this.engineDataStatus;
    }
    
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Reads the value written by setinputCardSide despite the different capitalization.
     */
    public int getinPutCardSide() {
        return this.inputCardSide;
    }

    public String getValidPeriod() {
        return validPeriod;
    }
    
    public void setErrorCodeZJB(int errorCode) {
        this.errorCodeZJB = errorCode;
    }
    
    public void setSharpnessZJB(double sharpness) {
        this.sharpnessZJB = sharpness;
    }
    
    public void setStabilityZJB(double stability) {
        this.stabilityZJB = stability;
    }
    
    /**
     * Writes cardDetectedZJB, which getCardDetectZJB reads back.
     */
    public void setCardDetectZJB(boolean cardDetect) {
        this.cardDetectedZJB = cardDetect;
    }
    
    public void setDetailResultsZJB(String detail) {
        this.detailResultsZJB = detail;
    }
    
    public int getErrorCodeZJB() {
        return this.errorCodeZJB;
    }
    
    public double getSharpnessZJB() {
        return this.sharpnessZJB;
    }
    
    public double getStabilityZJB() {
        return this.stabilityZJB;
    }
    
    public boolean getCardDetectZJB() {
        return this.cardDetectedZJB;
    }
    
    public String getDetailResultsZJB() {
        return this.detailResultsZJB;
    }
}
