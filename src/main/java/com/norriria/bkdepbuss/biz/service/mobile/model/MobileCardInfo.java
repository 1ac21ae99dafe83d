/*
 * Card-level entry inside MobileRoleCapitalInfo, holding totals in Long and String form and that
 * card's accounts.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model;

import java.io.Serializable;
import java.util.List;

public class MobileCardInfo implements Serializable {

	public String arrangememtNo;

    public String arrangememtStatus;

    public String cardNo;

    public String cardComment;

    public String actualbalanceTotalStr;

    public Long actualbalanceTotal;

    public Long availablebalanceTotal;

    public String availablebalanceTotalStr;

    public Long freezeAmountTotal;

    public String freezeAmountTotalStr;

    /**
     * The totals above are plain fields; nothing here computes them from this list.
     */
    public List<MobileAccountInfo> accounts;

}
