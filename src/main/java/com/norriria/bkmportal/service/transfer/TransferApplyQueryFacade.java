/*
 * Queries over transfer applications and their details. Two apply queries cover incoming and
 * outgoing transfers, and three detail queries cover credit-in, transfer-in and transfer-out
 * records. All three detail queries take QueryTransferDetailRequest and return the same
 * TransferDetailResult. Both apply queries take QueryTransferApplyRequest but return
 * direction-specific result types.
 */
package com.norriria.bkmportal.service.transfer;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.request.transfer.QueryTransferApplyRequest;
import com.norriria.bkmportal.request.transfer.QueryTransferDetailRequest;
import com.norriria.bkmportal.result.transfer.TransferDetailResult;
import com.norriria.bkmportal.result.transfer.in.TransferInApplyResult;
import com.norriria.bkmportal.result.transfer.out.TransferOutApplyResult;

public abstract interface TransferApplyQueryFacade {
    @OperationType("mybank.bkmportal.transferQueryFacade.queryCreditInTransferDetail")
    @CheckLogin
    TransferDetailResult queryCreditInTransferDetail(QueryTransferDetailRequest request);

    /**
     * Shares its request type with queryTransferOutApply but returns the incoming-direction
     * TransferInApplyResult.
     */
    @OperationType("mybank.bkmportal.transferQueryFacade.queryTransferInApply")
    @CheckLogin
    TransferInApplyResult queryTransferInApply(QueryTransferApplyRequest request);

    @OperationType("mybank.bkmportal.transferQueryFacade.queryTransferInDetail")
    @CheckLogin
    TransferDetailResult queryTransferInDetail(QueryTransferDetailRequest request);

    @OperationType("mybank.bkmportal.transferQueryFacade.queryTransferOutApply")
    @CheckLogin
    TransferOutApplyResult queryTransferOutApply(QueryTransferApplyRequest request);

    @OperationType("mybank.bkmportal.transferQueryFacade.queryTransferOutDetail")
    @CheckLogin
    TransferDetailResult queryTransferOutDetail(QueryTransferDetailRequest request);
}
