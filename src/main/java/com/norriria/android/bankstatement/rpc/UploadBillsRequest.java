/*
 * Body for uploadBills: names the bank and a bank number, carries a stamp string, and groups
 * statement rows as DataBean lists in a map keyed by string. Every field is private, has a get/set
 * pair and starts null. getData and setData pass the HashMap itself, so a caller that changes the
 * map after setting it also changes this request.
 */
package com.norriria.android.bankstatement.rpc;

import java.util.HashMap;
import java.util.List;

public class UploadBillsRequest {

    private String bank;
    private String bankNo;
    private String stamp;
    /**
     * Declared as HashMap rather than Map, so setData accepts only a HashMap or a subclass; each
     * key maps to a list, so one key can hold many rows, and an empty list or null value is stored
     * as given.
     */
    private HashMap<String, List<DataBean>> data;

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getStamp() {
        return stamp;
    }

    public void setStamp(String stamp) {
        this.stamp = stamp;
    }

    public HashMap<String, List<DataBean>> getData() {
        return data;
    }

    public void setData(HashMap<String, List<DataBean>> data) {
        this.data = data;
    }

    /**
     * One statement row of thirteen strings; amounts such as tradeValue and remainValue, and
     * tradeTime, are kept as String, so nothing is parsed here and any text, including empty or
     * null, passes through unchanged.
     */
    public static class DataBean {

        private String tradeType;
        /**
         * hash and sort are set by the caller, not computed from the other fields; the bean has no
         * equals or hashCode, so two rows with equal fields are still distinct objects in a list.
         */
        private String hash;
        private String sort;
        private String payAccount;
        private String tradeSummary;
        private String remainValue;
        private String tradeChannel;
        private String gatheringAccount;
        private String gatheringAccountNo;
        private String payAccountNo;
        private String tradeTime;
        private String tradeValue;
        /**
         * extra is a single String rather than a structure, so any nested data must be encoded
         * into it by the caller.
         */
        private String extra;

        public String getTradeType() {
            return tradeType;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public String getTradeChannel() {
            return tradeChannel;
        }

        public void setTradeChannel(String tradeChannel) {
            this.tradeChannel = tradeChannel;
        }

        public String getTradeSummary() {
            return tradeSummary;
        }

        public void setTradeSummary(String tradeSummary) {
            this.tradeSummary = tradeSummary;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getPayAccount() {
            return payAccount;
        }

        public void setPayAccount(String payAccount) {
            this.payAccount = payAccount;
        }

        public String getPayAccountNo() {
            return payAccountNo;
        }

        public void setPayAccountNo(String payAccountNo) {
            this.payAccountNo = payAccountNo;
        }

        public String getRemainValue() {
            return remainValue;
        }

        public void setRemainValue(String remainValue) {
            this.remainValue = remainValue;
        }

        public String getGatheringAccount() {
            return gatheringAccount;
        }

        public void setGatheringAccount(String gatheringAccount) {
            this.gatheringAccount = gatheringAccount;
        }

        public String getGatheringAccountNo() {
            return gatheringAccountNo;
        }

        public void setGatheringAccountNo(String gatheringAccountNo) {
            this.gatheringAccountNo = gatheringAccountNo;
        }

        public String getTradeTime() {
            return tradeTime;
        }

        public void setTradeTime(String tradeTime) {
            this.tradeTime = tradeTime;
        }

        public String getTradeValue() {
            return tradeValue;
        }

        public void setTradeValue(String tradeValue) {
            this.tradeValue = tradeValue;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }
    }
}
