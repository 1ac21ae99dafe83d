/*
 * Carries the reply of a verification RPC as public fields on top of MICRpcResult, telling the
 * client whether the flow has finished, whether verification passed and which step comes next.
 */
package com.alipay.mobileic.core.model.rpc;

import com.alipay.mobileic.common.service.model.MICRpcResult;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class MICRpcResponse extends MICRpcResult implements Serializable{
    /**
     * Token issued for the flow; expireTime gives its lifetime.
     */
    public String token;
    public String bizResponseData;
    public String nextStep;          // 下一步
    public String finishCode;        // 任务流程结束时码
    public String finishMessage;     // 任务流程结束时提示
    public String finishParams;      // 任务流程结束时关联参数
    public boolean finish;           // 表示流程是否结束
    public boolean verifySuccess;    // 表示最终的校验结果
    public int expireTime;           // 表示token的过期时间
    public String verifyId;
    public String verifyMessage;
    public String verifyCode;
    public String data;

    public MICRpcResponse() {
        Class<Hack> c = Hack.class;
    }
}
