/*
 * Returns a validation's type, success flag, finish flag, send error message and choice page
 * content on top of CommonResult.
 */
package com.alipay.fc.identifycore.core.model.rpc;

import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

/**
 * finish starts false, meaning not done and still to be retried, until the service sets it true.
 * success also starts false.
 */
public class FciRpcResponse extends CommonResult implements Serializable {

    /**
     * 验证类型
     */
    public String  validateType;

    /**
     * 是否成功
     */
    public boolean success;

    /**
     * 是否处理完成，不需要继续重试
     */
    public boolean finish = false;

    /**
     * 发送错误信息
     */
    public String  sendErrorMsg;

    /**
     * 选择页展示内容
     */
    public String showContent;

}
