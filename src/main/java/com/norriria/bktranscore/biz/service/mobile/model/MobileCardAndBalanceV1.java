/*
 * Serializable holder that pairs a card number, its encrypted and display forms and a description
 * with an account number and a displayable balance.
 */
package com.norriria.bktranscore.biz.service.mobile.model;

public class MobileCardAndBalanceV1 implements java.io.Serializable {
    public String  cardNo;          //卡号
    public String  encryptCardNo;          //加密卡号
    public String  cardNoView;      //关联卡号显示号码
    public String  info;            //卡描述

    public String arrangementNO;	 //账户号
    public MoneyVO balance;             //账户余额，可展示

}
