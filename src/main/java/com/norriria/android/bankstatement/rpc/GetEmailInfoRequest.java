package com.norriria.android.bankstatement.rpc;

/**
 * Asks for the mailbox the bank's statement is to be sent to. It shares its operation type with
 * ReportFinishInfoRequest; requestData.uniqueId, the method name loanBkBillGetEmailInfo, tells them apart.
 */
public class GetEmailInfoRequest {

    private RequestDataBean requestData;

    public RequestDataBean getRequestData() {
        return requestData;
    }

    public void setRequestData(RequestDataBean requestData) {
        this.requestData = requestData;
    }

    public static class RequestDataBean {
        public String appName = "MYBK";
        public String OS = "Android";
        public String uniqueId = "loanBkBillGetEmailInfo";
        public String subApplyNo;
        public String bankCode;
    }
}
