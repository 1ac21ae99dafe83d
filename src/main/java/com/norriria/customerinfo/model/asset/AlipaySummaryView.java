/*
 * A summary block with a total amount string and a flag recording whether a card was ever bound;
 * it can be hidden through visible.
 */
package com.norriria.customerinfo.model.asset;

import com.norriria.customerinfo.model.VisibleView;

import java.io.Serializable;

public class AlipaySummaryView extends VisibleView implements Serializable {
    /**
     * alipay总额
     */
    public String alipaySumAmount;

    /**
     * 客户alipay账户是否绑过卡
     */
    public boolean hasBindAlipay;

}
