/*
 * Abstract OCR service for identity cards. recognizeIdCard starts recognition with a callback and
 * an options Bundle, the doCallBack overloads deliver success or failure results, and clear drops
 * held references. IdCardConstants lists the keys for the result fields. Results travel as Bundles
 * rather than typed objects, so callers read each field by its key string, for example
 * ResultCardNumber maps to "CardNumber".
 */
package com.norriria.android.phone.common.service.api;

import android.os.Bundle;

/**
 * Declares no constructor, so subclasses use CommonService's no-argument one, and mContext stays
 * null unless it is set directly.
 */
public abstract class IdCardRecognizeService extends CommonService {

    /**
     * 使用OCR方式识别身份证
     *
     * @param optionBundle 配置项
     */
    public abstract void recognizeIdCard(IdCardRecognizeCallBack callBack, Bundle optionBundle);

    /**
     * 清理模块引用
     */
    public abstract void clear();

    /**
     * 通用成功与失败回调
     *
     * @param result     程序返回内容
     * @param isRecogSuc 识别上传是否成功
     */
    public abstract void doCallBack(Bundle result, boolean isRecogSuc);

    /**
     * 通用失败回调
     *
     * @param failBundle
     */
    public abstract void doCallBack(Bundle failBundle);

    /**
     * 相机识别回调
     */
    public interface IdCardRecognizeCallBack {
        /**
         * 识别拍照
         *
         * @param result
         */
        void onResult(Bundle result);
    }

    /**
     * 身份证识别返回结果
     */
    public static class IdCardConstants {
        /**
         * 身份证姓名
         */
        public static String ResultName = "Name";
        /**
         * 性别
         */
        public static String ResultGender = "Gender";
        /**
         * 民族
         */
        public static String ResultNationality = "Nationality";
        /**
         * 出生日期
         */
        public static String ResultBirthday = "Birthday";
        /**
         * 家庭住址
         */
        public static String ResultAddress = "Address";
        /**
         * 有效卡号
         */
        public static String ResultCardNumber = "CardNumber";
        /**
         * 有效起始日期
         */
        public static String ResultValidFrom = "ValidFrom";
        /**
         * 身份证到期日期
         */
        public static String ResultValidThru = "ValidThru";
        /**
         * 签发机关
         */
        public static String ResultIssueAuthority = "IssueAuthority";
        /**
         * 照片类型:人像照．或者国徽照
         */
        public static String ResultPhotoType = "PhotoType";
        /**
         * 有效期
         */
        public static String ResultValidPeriod = "ValidPeriod";
        /**
         * 图片路径
         */
        public static String ResultPicPath = "PicPath";

    }

}
