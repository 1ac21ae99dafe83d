/*
 * Declares the remote operations for supplying bank statements: each method takes one request
 * type, returns one result type, and carries an OperationType string that names the remote
 * operation. Beside each method sit an int code and a String, with the codes numbered 0 to 7 in
 * declaration order.
 */
package com.norriria.android.bankstatement.rpc;

import com.alipay.mobile.framework.service.annotation.OperationType;

public interface CheckStandFacade {
    int UploadBillsRequestCode = 0;
    String uploadBills = "uploadBills";
    @OperationType("mybank.bkloanportal.supplybankstmt.upload")
    UploadBillsResult uploadBills(UploadBillsRequest requestInfo);

    int GetLastRequestCode = 1;
    String getLastStamp = "getLastStamp";
    @OperationType("mybank.bkwirelessdataportal.bills.last.stamp")
    GetLastStampResult getLastStamp(GetLastRequest requestInfo);

    int supplyBankDataInitProcessorCode = 2;
    String supplyBankDataInitProcessor = "supplyBankDataInitProcessor";
    @OperationType("mybank.bkloanportal.supplybankstmt.init")
    GetSupplyBankDataResult supplyBankDataInitProcessor(GetSupplyBankDataRequest requestInfo);

    int queryScriptCode = 3;
    String queryScript = "queryScript";
    @OperationType("mybank.bkwirelessdataportal.bills.query.script")
    ScriptResponse queryScript(ScriptRequest requestInfo);

    int clearsessionCode = 4;
    String clearsession = "clearsession";
    @OperationType("mybank.bkloanportal.supplybankstmt.clearsession")
    ClearsessionResult clearsession(ClearSessionRequest requestInfo);

    int updateSessionCode = 5;
    /**
     * updatesession holds "getWaitSupplyListTime", the name of the method below, not a name
     * matching the constant itself; its code is updateSessionCode, 5.
     */
    String updatesession = "getWaitSupplyListTime";
    @OperationType("mybank.bkloanportal.supplybankstmt.querywaittime")
    GetTimeResult getWaitSupplyListTime(GetTimeRequest requestInfo);

    int loanBkBillGetEmailInfoCode = 6;
    String loanBkBillGetEmailInfo = "loanBkBillGetEmailInfo";
    /**
     * This method and loanBkBillReportFinishInfo share one OperationType string and differ only in
     * request and result types; ReportFinishInfoRequest's bean defaults uniqueId to the second
     * method's name.
     */
    @OperationType("mybank.bkloanweb.rpc.portalRouteNoAuth")
    GetEmailInfoResult loanBkBillGetEmailInfo(GetEmailInfoRequest requestInfo);

    int loanBkBillReportFinishInfoCode = 7;
    String loanBkBillReportFinishInfo = "loanBkBillReportFinishInfo";
    @OperationType("mybank.bkloanweb.rpc.portalRouteNoAuth")
    ReportFinishInfoResult loanBkBillReportFinishInfo(ReportFinishInfoRequest requestInfo);
}
