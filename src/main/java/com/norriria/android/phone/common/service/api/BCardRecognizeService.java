package com.norriria.android.phone.common.service.api;

import android.content.Context;
import android.os.Bundle;

/**
 * Has no Context constructor, so getContext returns null unless an implementation assigns
 * mContext. The BCardConstants result keys are non-final statics and could be reassigned at
 * runtime.
 */
public abstract class BCardRecognizeService extends CommonService {

    /**
     * 使用OCR方式识别银行卡
     *
     * @param optionBundle 配置项
     */
    public abstract void recognizeBCard(Context context, BCardRecognizeCallBack callBack, Bundle optionBundle);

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
    public interface BCardRecognizeCallBack {
        /**
         * /ocr回调
         *
         * @param result
         */
        void onResult(Bundle result);
    }

    /**
     * 银行卡识别返回结果
     */
    public static class BCardConstants {
        /**
         * 有效卡号
         */
        public static String ResultCardNum = "CardNum";
        /**
         * 有效图片文件
         */
        public static String ResultImgByte = "ImgByteArray";
    }

}
