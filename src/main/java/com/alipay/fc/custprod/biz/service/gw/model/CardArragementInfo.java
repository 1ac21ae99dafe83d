/*
 * Serializable data holder with public fields for one card agreement: card number, holder name,
 * institution id and agreement number.
 */
package com.alipay.fc.custprod.biz.service.gw.model;

import java.io.Serializable;

public class CardArragementInfo implements Serializable {

    /**
     * 卡号
     */
    public String cryptCardNo;

    /**
     * 姓名
     */
    public String cardHolderName;

    /**
     * 机构号
     */
    public String cardInstId;
    
    /**
     * 协议号
     */
    public String arrangementNo;
}
