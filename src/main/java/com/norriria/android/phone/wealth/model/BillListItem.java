/*
 * Mutable holder for one bill or transaction row, with a string-keyed map kept alongside the typed
 * fields. The static buildBillItem factory fills a row from a shared counter, so each call yields
 * a row with distinct name, card and operation text and a distinct amount.
 */
package com.norriria.android.phone.wealth.model;

import java.util.LinkedHashMap;

public class BillListItem {

    /**
     * Stored and returned as the same reference through setMap/getMap; buildBillItem leaves it
     * null.
     */
    private LinkedHashMap<String, String> mMap;

    /**
     * 交易名称
     */
    private String mTransName;
    /**
     * 银行卡号
     */
    private String mCardNumber;
    /**
     * 交易状态
     */
    private String mStatus;
    /**
     * 交易日期
     */
    private String mDate;
    /**
     * 交易时间
     */
    private String mTime;
    /**
     * 交易金额
     */
    private double mTransAmount;
    /**
     * 交易金额 显示的文字
     */
    private String mTransAmountStr;

    /**
     * 操作
     */
    private String mOperation;

    /**
     * Bumps the shared counter before building, so the first call numbers its row 1, not 0. Date
     * and map are not set here and stay null.
     */
    public static BillListItem buildBillItem() {
        index += 1;
        BillListItem billItem = new BillListItem();
        billItem.setTransName("行内转账" + index);
        billItem.setCardNumber("mCardNumber" + index);
        billItem.setStatus("成功");
        billItem.setTime("2015.07.23");
        billItem.setTransAmountStr("-100.00");
        billItem.setOperation("mOperation" + index);
        // The amount comes from the counter, not from the amount text set above: the first call
        // stores 10000001.0 while the text stays "-100.00".
        billItem.setTransAmount(index + 10000000);
        return billItem;
    }

    /**
     * Static, so it is shared by every buildBillItem call for the life of the class and is never
     * reset.
     */
    static int index = 0;

    public String getTransName() {
        return mTransName;
    }

    public void setTransName(String transName) {
        this.mTransName = transName;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.mCardNumber = cardNumber;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }


    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String mTime) {
        this.mTime = mTime;
    }

    public double getTransAmount() {
        return mTransAmount;
    }

    public void setTransAmount(double mTransAmount) {
        this.mTransAmount = mTransAmount;
    }

    public String getTransAmountStr() {
        return mTransAmountStr;
    }

    public void setTransAmountStr(String mTransAmountStr) {
        this.mTransAmountStr = mTransAmountStr;
    }

    public String getOperation() {
        return mOperation;
    }

    public void setOperation(String mOperation) {
        this.mOperation = mOperation;
    }

    public LinkedHashMap<String, String> getMap() {
        return mMap;
    }

    public void setMap(LinkedHashMap<String, String> mMap) {
        this.mMap = mMap;
    }
}
