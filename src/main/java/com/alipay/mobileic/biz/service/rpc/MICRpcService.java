/*
 * Declares a remote-call contract of four operations, each taking one request model, returning one
 * response model, and carrying its own operation-type string in an OperationType annotation.
 */
package com.alipay.mobileic.biz.service.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobileic.core.model.rpc.MICInitRequest;
import com.alipay.mobileic.core.model.rpc.MICProdmngRequest;
import com.alipay.mobileic.core.model.rpc.MICProdmngResponse;
import com.alipay.mobileic.core.model.rpc.MICReportRequest;
import com.alipay.mobileic.core.model.rpc.MICReportResponse;
import com.alipay.mobileic.core.model.rpc.MICRpcRequest;
import com.alipay.mobileic.core.model.rpc.MICRpcResponse;

public interface MICRpcService {

    @OperationType("alipay.mobile.ic.init.outer")
    MICRpcResponse initVerifyTask(MICInitRequest request);

    /**
     * dispatch returns the same MICRpcResponse type as initVerifyTask, while report and prodmng
     * each have a dedicated response type.
     */
    @OperationType("alipay.mobile.ic.dispatch")
    MICRpcResponse dispatch(MICRpcRequest request);

    @OperationType("alipay.mobile.ic.report.pb")
    MICReportResponse report(MICReportRequest request);

    @OperationType("alipay.mobile.ic.prodmng.tb")
    MICProdmngResponse prodmng(MICProdmngRequest request);
}
