package com.jalrodex.ecmobile.request.mybank;

import java.io.Serializable;

/**
 * Description:第三方支付宝用户授权绑定mybank
 */
public class AlipayBindRequest implements Serializable {

    /*!!(序列id)或者修改为从界面输入,同时需要加密*/
    public String passWord;
    /*!!(银行卡)或者修改为从界面输入,同时需要加密*/
    public String cardNo;
    /*优惠用的,并非当前登陆的帐号*/
    public String bindAlipayId;
    /*!!(支付宝帐号)显示一个即可,登录用的*/
    public String defaultAlipayId;
}
