package com.norriria.bktranscore.biz.service.mobile.model;

/**
 * 转账果冻额度VO类
 */
public class MobileTransAmtLimitVO implements java.io.Serializable{
    //转账服务侧的限额，系统设置不可转额度，对外隐藏
    /**
     * 单笔限额，单笔最多转账多少
     */
    public MoneyVO singleLimitAmt;
    /**
     * 当日累计限额，设置不累计
     */
    public MoneyVO dayTotalLimitAmt;
    /**
     * 当月累计限额，设置不累计
     */
    public MoneyVO monthTotalLimitAmt;
    //用户可用的额度，累计后还可转账的额度
    /**
     * 单笔可用限额，设置单笔是多少则是多少
     */
    public MoneyVO singleEnabledLimitAmt;
    /**
     * 当日可用限额，减去用户当日的使用额度计算后可以出账的额度
     */
    public MoneyVO dayEnabledLimitAmt;
    /**
     * 当月可用限额，减去用户本月累计发生的转账金额
     */
    public MoneyVO monthEnabledLimitAmt;

}
