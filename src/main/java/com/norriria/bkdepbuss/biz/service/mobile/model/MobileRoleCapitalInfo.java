/*
 * Top of the hierarchy returned by customerRoleCapitalQuery: overall totals as Long and String,
 * then cards, each holding its accounts.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model;

import java.io.Serializable;
import java.util.List;

public class MobileRoleCapitalInfo implements Serializable {

    public Long actualbalanceTotal;

    public Long availablebalanceTotal;

    public Long freezeAmountTotal;

    public String actualbalanceTotalStr;

    public String availablebalanceTotalStr;

    public String freezeAmountTotalStr;

    public List<MobileCardInfo> cards;

}
