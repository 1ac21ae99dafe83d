package com.evdarex.ectradmgr.mobile.service.facade.repay.vo;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

/**
 * 提用申请单查询结果VO
 * 
 *
 */
public class MobileRepayDrawndnVO extends ToString implements Serializable {

    /**
     * 申请单序号
     */
    public String  applySeqno;

    /**
     * 借据号
     */
    public String  contractNo;

    /**
     * 申请日期
     */
    public String  applyDate;

    /**
     * 提用日期
     */
    public String  disburseDate;

    /**
     * 提用金额
     */
    public String  loanAmt;

    /**
     * 还款周期
     */
    public String  dueDate;

    /**
     * 应还本金
     */
    public String  allAmt;

    /**
     * 还款总额
     */
    public String  repayTotal;

    /**
     * 本金
     */
    public String  prinAmt;

    /**
     * 利息
     */
    public String  prinInt;

    /**
     * 逾期本金
     */
    public String  ovdPrinAmt;

    /**
     * 逾期利息
     */
    public String  ovdInt;

    /**
     * 罚息(逾期本金)
     */
    public String  penaltyIntOvdprin;

    /**
     * 罚息(逾期利息)
     */
    public String  penaltyIntOvdint;

    /**
     * 申请金额
     */
    public String  applyAmt;

    /**
     * 交易状态标题
     */
    public String  notRepayCode;

    /**
     * 交易状态
     */
    public String  notRepayDesc;

    /**
     * 交易状态名称
     */
    public String  tradeStatus;

    /**
     * 还款方式名称
     */
    public String  repayModeViewName;

    /**
     * 产品名称
     */
    public String  prodName;

    /**
     * 产品代码
     */
    public String  prodCode;

    /**
     * 产品组别名称
     */
    public String  prodGroupViewName;

    /**
     * 主体名称
     */
    public String  shopViewName;

    /**
     * 息费说明
     */
    public String  feeDirections;

    /**
     * 逾期罚息总额
     */
    public String  allPenaltyIntAmt;

    /**
     * 应还利息
     */
    public String  allIntAmt;

    /**
     * 应还逾期
     */
    public String  allOvdAmt;

    /**
     * allPrinAmt
     */
    public String  allPrinAmt;

    /**
     * 是否还款
     */
    public boolean canRepay;
    
    /**
     * 是否展示还款计划
     */
    public boolean needDisplayRepayPlan;

    /**
     * memberId
     */
    public String  memberId;

    /**
     * CustomerId
     */
    public String  customerId;

    /**
     * CustomerType
     */
    public String  customerType;

    // 提现对应输出字段
    /**
     * 转出账户描述
     */
    public String  repayAcctDesc;

    /**
     * 转出账户名
     */
    public String  repayAcctName;

    /**
     * 转出账户类型
     */
    public String  repayAcctType;
    
    /**
     * 转出账户类型名称
     */
    public String  repayAcctTypeDesc;

    /**
     * 交易密码账户类型
     */
    public String  transPwdAcctType;

    /**
     * 转出账户密码
     */
    public String  repayAcctPwd;
    
    /**
     * 出款机构号
     */
    public String encashOrgCode;

}
