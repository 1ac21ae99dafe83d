package com.norriria.bktranscore.biz.service.mobile.model;

/**
 * 金额信息
 */
public class MobileCardAndBalance implements java.io.Serializable{
    public String cardNo;//关联的卡号
    public String cardNoView;//关联卡号显示号码
    public String arrangementNO;//账户号
    /**
     * balance is a nested MoneyVO, so MoneyVO must stay Serializable for this class to serialize.
     */
    public MoneyVO balance;//账户余额，可展示
    public String info;//卡描述

}
