package com.jalrodex.ecmobile.request.mybank;

import java.io.Serializable;

/**
 * Description:查询支付方式额度
 *
 */
public class PayLimitRequest extends CommonRequest implements Serializable {

    /*--融资单号(首次融资需要传递)*/
    public String    creditMemberId;
    /*--产品编号（sface：CTU；）*/
    public String    productCode;
    /*提款申请金额（分）*/
    public String    applyAmount;
    /*--支付业务类型  LOAN：提款收款、REPAY：还款付款*/
    public String    payLimitBizType;
    /*提款申请单号（saas端生成参数）*/
    public String    applySeqno;
    /*优惠券id*/
    public String    discountCardId;
    /*融资申请ID，首次授信为授信申请号，非首次为还款单号*/
    public String    drawndnSeqno;
    /*客户支付宝UID*/
    public String    alipayUId;
}
