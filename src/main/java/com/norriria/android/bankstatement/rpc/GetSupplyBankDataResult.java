/*
 * Result of supplyBankDataInitProcessor: an outer status envelope of resultCode, resultDesc,
 * traceId and success wraps a ResultObjBean. That bean holds the collection window, the chosen
 * bank, card numbers and a list of BankInfosBean entries. Fields are public and also have get/set
 * pairs, so either path reads the same value. Only the outer class implements Serializable; the
 * nested beans do not.
 */
package com.norriria.android.bankstatement.rpc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetSupplyBankDataResult implements Serializable {

    public String resultCode;
    public String resultDesc;
    public ResultObjBean resultObj;
    public String traceId;
    /**
     * success is a primitive, so it reads false until something sets it.
     */
    public boolean success;



    /**
     * Every list field is declared as ArrayList; getBankCardNos and getBankInfos widen the return
     * type to List, but their setters still require an ArrayList.
     */
    public static class ResultObjBean {

        public String alipayId;
        public String coltTargetEndTime;
        public String coltTargetStartTime;
        public String cutdownStartTime;
        public String dataColtMethod;
        public String loginId;
        public String name;
        public String selectedBankCode;
        public String subApplyNo;
        /**
         * bankInfos, lastColtBankNos and bankCardNos are null until set; no getter replaces null
         * with an empty list.
         */
        public ArrayList<BankInfosBean> bankInfos;
        /**
         * lastColtBankNos has two accessor pairs, getLastColtBankNos/setLastColtBankNos and
         * getLastColtBankCardNo/setLastColtBankCardNo, both reading and writing this one field, so
         * a value set through either is seen by both.
         */
        public ArrayList<String> lastColtBankNos;
        public ArrayList<String> bankCardNos;

        public ArrayList<String> getLastColtBankNos() {
            return lastColtBankNos;
        }

        public void setLastColtBankNos(ArrayList<String> lastColtBankNos) {
            this.lastColtBankNos = lastColtBankNos;
        }

        public String getDataColtMethod() {
            return dataColtMethod;
        }

        public void setDataColtMethod(String dataColtMethod) {
            this.dataColtMethod = dataColtMethod;
        }

        /**
         * Alias of getLastColtBankNos that returns the same list reference.
         */
        public ArrayList<String> getLastColtBankCardNo() {
            return lastColtBankNos;
        }

        public void setLastColtBankCardNo(ArrayList<String> lastColtBankNos) {
            this.lastColtBankNos = lastColtBankNos;
        }

        public String getAlipayId() {
            return alipayId;
        }

        public void setAlipayId(String alipayId) {
            this.alipayId = alipayId;
        }

        public String getColtTargetEndTime() {
            return coltTargetEndTime;
        }

        public void setColtTargetEndTime(String coltTargetEndTime) {
            this.coltTargetEndTime = coltTargetEndTime;
        }

        public String getColtTargetStartTime() {
            return coltTargetStartTime;
        }

        public void setColtTargetStartTime(String coltTargetStartTime) {
            this.coltTargetStartTime = coltTargetStartTime;
        }

        public String getCutdownStartTime() {
            return cutdownStartTime;
        }

        public void setCutdownStartTime(String cutdownStartTime) {
            this.cutdownStartTime = cutdownStartTime;
        }

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSelectedBankCode() {
            return selectedBankCode;
        }

        public void setSelectedBankCode(String selectedBankCode) {
            this.selectedBankCode = selectedBankCode;
        }

        public String getSubApplyNo() {
            return subApplyNo;
        }

        public void setSubApplyNo(String subApplyNo) {
            this.subApplyNo = subApplyNo;
        }

        /**
         * Returns the stored list itself, so changes the caller makes alter this bean's state, and
         * a null field comes back as null.
         */
        public List<String> getBankCardNos() {
            return bankCardNos;
        }

        public void setBankCardNos(ArrayList<String> bankCardNos) {
            this.bankCardNos = bankCardNos;
        }

        public List<BankInfosBean> getBankInfos() {
            return bankInfos;
        }

        public void setBankInfos(ArrayList<BankInfosBean> bankInfos) {
            this.bankInfos = bankInfos;
        }


        /**
         * One selectable bank entry; selected is a primitive and reads false unless set.
         */
        public static class BankInfosBean {

            public String bankCode;
            public String bankName;
            public boolean selected;

            public String getBankCode() {
                return bankCode;
            }

            public void setBankCode(String bankCode) {
                this.bankCode = bankCode;
            }

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }

    /**
     * The outer accessors cover every field except traceId, which is reachable only as a public
     * field.
     */
    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public ResultObjBean getResultObj() {
        return resultObj;
    }

    public void setResultObj(ResultObjBean resultObj) {
        this.resultObj = resultObj;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
