/*
 * Serializable home-page data: the product views, overdue and Alipay-binding flags, the repay
 * button type and the renewal detail; public fields with no initialisers, so an unset boolean
 * reads false and an unset reference reads null.
 */
package com.jalrodex.ecmobile.model.mybank;

import com.jalrodex.ecmobile.model.control.AlipayInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Description:首页
 */
public class CreditAppliedView implements Serializable {

    public List<ProductView>     products;                      // 产品信息
    public boolean               overdue;                       // 是否逾期
    public boolean               binded;                        // 是否已经绑定支付宝
    /**
     * Held as plain text, so values other than NORMAL, RENEW and NONE are not rejected here.
     */
    public String                repayButtonType;               // 还款按钮类型：NORMAL：有借款在执行，并且有产品正常可以发起还款申请，RENEW:续期审核中,NONE 不显示
    public CreditAppleidSubView  renewLoanView;                 // 续贷 详情
    public String                termDesc;

    public String                creditAmt;
    public String                cardNo;                        // 银行卡末尾4位
    public String                repayDateDesc;

    public AlipayInfo            alipayInfo;                    //!!第三方+绑卡场景五不为空，其他可以忽略。若支付宝绑定情况
    public boolean               certifyGradeA;                 //!!支付宝绑定行且sec_grade为A，此次不打开网关只有这个判断才打开网关

}
