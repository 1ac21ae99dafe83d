/*
 * Holds the answer to an image upload: a success flag, an error code and message, a suggestion
 * string and a token passed on after this step.
 */
package com.alipay.bid.common.service.facade.gw.alive.model;

import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * 活体接口返回
 */
public class AliveImgUploadResult implements Serializable {

	/**
     * 错误信息码
     */
    public String errorCode;

    /**
     * 错误信息
     */
    public String errorMsg;

    /**
     * 是否已上传完成
     */
    public boolean success;
    
    /**
     * 上传的结果(PASS:上传成功活体检测通过; NEXT_PASS:上传成功,不并进行活体检测; REJECT:拒绝)
     */
    public String suggestion;
    
    /**
     * token:活体检测阶段token传给下一阶段；后直接成功的时候作为最终token传给业务
     */
    public String token;

    /**
     * Leaves success false and every string null, so a result that is never filled in reads as
     * unsuccessful.
     */
    public AliveImgUploadResult() {
        // 加载 Hack 类（热修复用）
        Class<Hack> hackClass = Hack.class;
    }
}
