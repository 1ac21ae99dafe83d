package com.norriria.bkmportal.service.transfer;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.bkmportal.request.transfer.QueryHistoryPayeeRequest;
import com.norriria.bkmportal.request.transfer.TransferCheckBeforeRequest;
import com.norriria.bkmportal.result.transfer.HistoryPayeeQueryResult;
import com.norriria.bkmportal.result.transfer.TransferCheckBeforeResult;
import com.norriria.bkmportal.result.transfer.TransferIndexResult;
import com.norriria.mrpc.result.CommonResult;

public interface TransferFacade {
    @OperationType("mybank.bkmportal.TransferFacade.getTransferIndex")
    @CheckLogin
    TransferIndexResult getTransferIndex();

    @OperationType("mybank.bkmportal.TransferFacade.transferCheckBefore")
    @CheckLogin
    TransferCheckBeforeResult transferCheckBefore(TransferCheckBeforeRequest request);

    @OperationType("mybank.bkmportal.TransferFacade.queryHistoryPayee")
    @CheckLogin
    HistoryPayeeQueryResult queryHistoryPayee(QueryHistoryPayeeRequest request);

    @OperationType("mybank.bkmportal.TransferFacade.removeHistoryPayee")
    @CheckLogin
    CommonResult removeHistoryPayee(String contactAccountId);
}
