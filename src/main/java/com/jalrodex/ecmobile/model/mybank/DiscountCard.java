package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;

/**
 * Description:折扣券实体
 */
public class DiscountCard implements Serializable {

    /*折扣券ID*/
    public String  discountCardId;
    /*折扣券标题*/
    public String  discountCardTitle;
    /*折扣券时间描述*/
    public String  dateDesc;
    /*折扣券费率描述*/
    public String  discRate;
    /*折扣券费用描述*/
    public String  discMoney;
    /*期限描述*/
    public String  termDesc;
    /*（选填）智能降费的折扣金额*/
    public String  discMoneyV3;
    /*上次所选折扣，为true时默认显示，为false时默认展示无折扣券*/
    public boolean discDefault = false;
    /*是否强制选用、置灰取消按钮 true 禁止取消*/
    public boolean forceUseDefault = false;

}
