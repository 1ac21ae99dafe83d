/*
 * Builds the upload request by inheriting the device and client fields of ServiceRequest. It adds
 * two AliveImage arrays, an encode key, a behaviour-log JSON string and a vtoken.
 */
package com.alipay.bid.common.service.facade.gw.alive.model;

import com.alipay.bid.common.service.facade.gw.model.ServiceRequest;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * 活体检测接口
 */
public class AliveImgsAndBehavLogUploadRequest extends ServiceRequest implements Serializable{
	
    /**
     * 活体检测结果图片
     */
    public AliveImage aliveImgs[];

    /**
     *加密因子
     */
    public String encodeKey;
    
    /**
     * 选择行为日志
     */
    public String behavLogJson;
    
    /**
     * 身份证拍照结果图片
     */
    public AliveImage validImgs[];

    /**
     * 外部传入vToken
     */
    public String vtoken;

    /**
     * Both arrays start null, not empty, so code reading aliveImgs or validImgs must check for
     * null before looping. Nothing here limits their length.
     */
    public AliveImgsAndBehavLogUploadRequest() {
        // 加载 Hack 类（热修复用）
        Class<Hack> hackClass = Hack.class;
    }
}
