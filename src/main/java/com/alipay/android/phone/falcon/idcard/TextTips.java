/*
 * Holds the on-screen prompt texts for the ID-card scan and album flows as public static fields
 * that are not final, so any code reads them directly and replacing one changes it for every later
 * reader.
 */
package com.alipay.android.phone.falcon.idcard;

public class TextTips {

    //--------------------------ocr文字提示-----------------------------
    //临时身份证人像面文字提示
    public static String tfaceTip = "扫描临时身份证人像面，尝试对齐边缘";
    //正常人像面文字提示
    public static String normalFaceTip = "扫描人像面，请对齐边缘";
    //国徽面文字提示
    public static String versoTip = "扫描国徽面，请对齐边缘";
    //普通国徽面文字提示
    public static String normalVersoTip = "扫描国徽面，请对齐边缘";
    //临时身份证人像文字提示
    public static String templeFaceTip = "扫描临时身份证人像，并尝试对齐边缘";
    //卡片提示
    public static String cardTip = "请放置二代身份证";
    //临时身份证卡片提示
    public static String tCardTip = "请放置临时身份证";
    //手动重拍提示
    public static String manulTakePicTip = "扫描失败，请手动“拍照”以继续";
    //过程文字提示
    public static String processTip = "";
    //人工拍照提示
    public static String checkClarityTakePicTip = "拍照成功，如不清晰请“重拍”";
    //扫描成功提示
    public static String checkClarityTip = "扫描成功，如不清晰请 “重拍”";
    //模糊提示
    public static String blurTip = "身份证件信息模糊哦";
    //反光提示
    public static String lightReflectTip = "请调整好光线，避免反光";
    //复印件提示
    public static String grayPrintTip = "请拍摄彩色身份证原件";
    
    public static String quitTipString = "确定要退出拍摄吗？";
    /**
     * The network error, transfer error and album server error fields start with the same text but
     * stay separate, so each can be replaced alone.
     */
    public static String netWorkErrorTip = "忙不过来了，客官请稍后";
    public static String netWorkTransErrorTip = "忙不过来了，客官请稍后";
    //相册
    public static String albumNetServerErr = "忙不过来了，客官请稍后";
    /**
     * Album results: photo rejected, photo passed, and album unavailable with a hint to upload by
     * camera instead.
     */
    public static String albumNotPassText = "照片质量不合格，请重新选择";
    public static String albumPassText = "照片质量检测合格";
    public static String albumPicError = "相册暂时不能访问，请使用拍照上传功能";
    public static String faceTip = "扫描人像面，请对齐边缘";
    //再扫一次
    public static String scanAgain = "再扫一次";
    public static String netWorkNotAvilable = "哎呦,网络呢";
    public static String myselfTakePic = "我要自己拍";
    public static String scanFailed = "没有扫描成功";
    
    
}
