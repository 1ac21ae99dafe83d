/*
 * Defines the contract for an ID-card detection algorithm working on YUV frames: a subclass sets
 * up and frees its resources, checks its settings, turns a YUVFrameRequest into a
 * FalconIdCardDetectResponse, and can separately verify a frame against an existing response.
 */
package com.alipay.android.phone.falcon.idcard.algorithm;

import com.norriria.android.hotspot.Hack;

/**
 * Every abstract method has package-private access, so only a subclass in this same package can
 * implement them, and code outside the package cannot call them.
 */
public abstract class IFalconDetection {
    public IFalconDetection() {
        Class<Hack> c = Hack.class;
    }

    /**
     * 初始化算法的具体实现方法，如初始化模型
     *
     * @return 返回是否成功完成初始化，true为成功，false为失败。
     */
    abstract boolean init();

    /**
     * 释放初始化的资源，如模型等。
     */
    abstract boolean release();

    /**
     * 校验算法属性值是否合法，如配置的模型路径、参数值是否合法等。
     */
    abstract boolean checkParams();

    /**
     * 识别接口，调用算法及不同身份证需要的大图摘要，最后输出算法输出的结果。
     */
    abstract FalconIdCardDetectResponse recogFrame(YUVFrameRequest yuvFrameRequest);

    /**
     * 单独验证帧，主要用于返回结果中摘要的分析。
     *
     * @param yuvFrameRequest 待检测的yuv格式
     * @param res              识别的结果
     */
    abstract void verifyFrame(YUVFrameRequest yuvFrameRequest, FalconIdCardDetectResponse res);
}
