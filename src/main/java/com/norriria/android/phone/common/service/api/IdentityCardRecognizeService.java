/*
 * Declares an ID card scanning service for subclasses to implement. recognizeIdentityCard takes a
 * callback and a request Bundle, the doCallBack overloads hand a result Bundle back, and clear
 * drops stored data. IdentityCardConstants names the Bundle keys, grouped by card side, by tokens
 * passed to face recognition and by optional request fields.
 */
package com.norriria.android.phone.common.service.api;

import android.os.Bundle;

import com.norriria.android.hotspot.Hack;

/**
 * 扫描身份证服务接口
 */
public abstract class IdentityCardRecognizeService extends CommonService {

    /**
     * Unlike the sibling services, this takes no Context and passes nothing up to CommonService.
     */
    public IdentityCardRecognizeService() {
        Class<Hack> hackClass = Hack.class;
    }

    /**
     *
     * 调用后原activity会挂载在底层，客户端将使用该回调对底层的挂载activity进行获取身份证数据的通知
     * @param bundle {@link IdentityCardConstants}
     */
    public static interface IdentityCardRecognizeCallBack {
        /**
         * Gets the result Bundle, which is read with the keys in IdentityCardConstants.
         */
        public void onResult(Bundle bundle);
    }

    /**
     * 识别身份证
     *
     *
     */
    public abstract void recognizeIdentityCard(IdentityCardRecognizeCallBack callBack, Bundle bundle);

    /**
     * 这里用于表示调用成功时Bundle的键值对定义数据，具体参照{@link IdentityCardConstants}
     */
    public static class IdentityCardConstants {

        /**
         * Read this key first: its value, 1 or 2, decides which of the side-specific keys below
         * hold data.
         */
        public static String ResultPhotoType="PhotoType";//1: 身份证正面照 ； 2：身份证背面照     必有字段

        public static String ResultImgByte="ImgByteArray";//返回正面照的图片的byte[]
        
        public static String ResultQuitFlag="quitflag";//返回用户是否取消了本次此操作（跳过不录），仅身份证扫描时有效
        public static String ActivityChange="ActivityName";//底层通信,说明当前是扫的身份证，还是人脸的模拟进度条
        
        /** 以下为返回字段 */
        public static String ResultName="Name";//姓名
        public static String ResultGender="Gender";//性别
        public static String ResultNationality="Nationality";//民族
        public static String ResultBirthday="Birthday";//出生日期
        public static String ResultCardNumber="CardNumber";//身份证号码
        public static String ResultAddress="Address";//地址

        public static String ResultIssueAuthority="IssueAuthority";//签发机关
        /**
         * Holds a full file path to the card photo, whereas ResultImgByte carries the image bytes
         * themselves.
         */
        public static String ResultPicPath="PicPath";//身份证照片 全路径

        
        /** 上面的字段为 ResultPhotoType=1 有值 */
        public static String ResultValidPeriod="ValidPeriod";//有效期限
        /**
         * ValidFrom and ValidThru give the two ends of the range that ValidPeriod gives whole, and
         * all three apply to the back side only.
         */
        public static String ResultValidFrom="ValidFrom";//起始日期
        public static String ResultValidThru="ValidThru";//截至日期

        /** 上面的字段为 ResultPhotoType=2 才有值 */
        
        
        public static String uniqueTokenId="TokenID";//上送给人脸的
        /**
         * These token keys come from the card scan and are passed on to face recognition.
         */
        public static String BisToken="BisToken";//身份证id生成的token，供人脸识别使用
        public static String APDID_TOKEN = "apdidToken";//上送给人脸的apdidToken
        public static String BIZ_ID = "bizId";//上送给人脸的bizId
        /**
         * Unlike the tokens above, this returns an earlier face-recognition value so that it can
         * be sent back for card recognition.
         */
        public static String outputBizParam = "outputBizParam";//在中台身份证扫描服务返回Bundle中，返回上次人脸识别的识别值，传回中台进行身份证识别
        public static String inputBizParam = "inputBizParam";//上送给中台，使用自己定义的解析底层server返回data的方法，需要返回身份证scheme
        
        /** 中台识别新接入 */
        public static String RequestCardType = "RequestCardType";//product包含的业务类型，如开户（createByOcr）、变更（changeByOcr）、补卡（reissueByOcr）、非柜证件信息录入；后续可根据具体产品需求对这个枚举进行扩展；
        /**
         * Every Request key except RequestCardType may be omitted, and RequestCardType names the
         * business case, such as account opening.
         */
        public static String RequestCardCode = "RequestCardCode";//关联业务流水，对应提交流水请求中的uuid。可不传
        public static String RequestTotalPagesNum = "RequestTotalPagesNum";//业务组合时上送，标识先后调用次数。如A（客户资料填写）、B（风测）、C（账户规则检查）为一组业务，依次在提交流水时传入cardCode参数；其中水流请求中上送pageNum为3；可不传
        public static String RequestPage = "RequestPage";//当前页码，如此种调用方式 pageNum为1；可不传；

        public IdentityCardConstants() {
            Class<Hack> hackClass = Hack.class;
        }
    }

    /**
     * 回调原挂载activity接口
     * @param b
     */
    public abstract void doCallBack(Bundle b);

    /**
     * 回调原挂载activity接口
     * @param b
     * @param pdcb
     */
    public abstract void doCallBack(Bundle b, boolean pdcb);

    /**
     * 清除服务中的数据
     */
    public abstract void clear();
}
