/*
 * Body for loanBkBillReportFinishInfo: an outer wrapper whose only field is a RequestDataBean
 * holding the report details. The bean presets appName, OS and uniqueId, so a new instance already
 * carries them, while its other seven strings stay null until set. Because loanBkBillGetEmailInfo
 * shares this method's OperationType, uniqueId is the only field here that names this call.
 */
package com.norriria.android.bankstatement.rpc;

public class ReportFinishInfoRequest {

    /**
     * requestData starts null and nothing here creates one, so callers build a RequestDataBean and
     * set it.
     */
    private RequestDataBean requestData;

    public RequestDataBean getRequestData() {
        return requestData;
    }

    public void setRequestData(RequestDataBean requestData) {
        this.requestData = requestData;
    }

    public static class RequestDataBean {

        /**
         * These three presets are public and also have setters, so they can be overwritten;
         * changing uniqueId leaves the body no longer naming loanBkBillReportFinishInfo.
         */
        public String appName = "MYBK";
        public String OS = "Android";
        public String uniqueId = "loanBkBillReportFinishInfo";
        private String subApplyNo;
        private String did;
        private String emailAddress;
        private String userName;
        private String bankNo;
        private String verifyData;
        private String bankCode;

        public String getSubApplyNo() {
            return subApplyNo;
        }

        public void setSubApplyNo(String subApplyNo) {
            this.subApplyNo = subApplyNo;
        }

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getEmailAddress() {
            return emailAddress;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getBankNo() {
            return bankNo;
        }

        public void setBankNo(String bankNo) {
            this.bankNo = bankNo;
        }

        public String getVerifyData() {
            return verifyData;
        }

        public void setVerifyData(String verifyData) {
            this.verifyData = verifyData;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getOS() {
            return OS;
        }

        public void setOS(String OS) {
            this.OS = OS;
        }

        public String getUniqueId() {
            return uniqueId;
        }

        public void setUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
        }
    }
}
