package com.norriria.bkmportal.model.transfer;

import java.io.Serializable;

/**
 *
 * 绑卡账户信息
 */
public class BindingAccount extends AbstractAccount implements Serializable {

    /**
     * 支持转入该卡
     */
    public boolean transferInEnable = true;

    /**
     * 绑卡协议号
     */
    public String bindingArrangementNo;

    /**
     * 收款需要跳转开通
     */
    public boolean needRebinding = false;

    /**
     * 收款需要跳转重签
     */
    public boolean needResignArrangement = false;

    /**
     * 绑卡限额
     */
    public String cardLimit;

    /**
     * 绑卡限额描述
     */
    public String cardLimitDesc;
}
