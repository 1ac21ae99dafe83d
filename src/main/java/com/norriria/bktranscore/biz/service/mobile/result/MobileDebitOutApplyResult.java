/*
 * Extends CommonResult with the full record of a debit-out application, held as public mutable
 * fields. It covers voucher and application numbers; channel, product and event codes; payer and
 * payee details; amounts; status; and timestamps. The payer side also has a masked account view
 * and a branch name and code. The payee side has only a name, account, bank name and org code.
 */
package com.norriria.bktranscore.biz.service.mobile.result;

import com.norriria.bktranscore.biz.service.mobile.model.MoneyVO;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;
import java.util.Date;

/**
 * amount and feeAmount are MoneyVO objects but chinaMeney is a plain string, and nothing here
 * converts or checks them against each other. gmtCreate and gmtModify hold mutable java.util.Date
 * objects by reference, so a later change to such an object shows through this result.
 */
public class MobileDebitOutApplyResult extends CommonResult implements Serializable {
    /**
     * 凭证号
     */
    public String debitVoucherNumber;

    /**
     * 付款申请单号
     */
    public String debitApplyNumber;

    /**
     * 渠道类型
     */
    public String channelType;

    /**
     * 产品码
     */
    public String productCode;

    /**
     * 事件码
     */
    public String eventCode;

    /**
     * 渠道号
     */
    public String channelNumber;

    /**
     * 付款协议号
     */
    public String paymentAgrmNumber;

    /**
     * 收款协议号
     */
    public String compAgrmNumber;

    /**
     * 付款方名称
     */
    public String paymentName;

    /**
     * 付款方账号
     */
    public String paymentAccount;

    /**
     * 付款方账号视图
     */
    public String paymentAccountView;

    /**
     * 付款方银行名称
     */
    public String paymentBankName;

    /**
     * 付款方银行组织机构代码
     */
    public String paymentBankOrgCode;

    /**
     * 付款方银行分行名称
     */
    public String paymentBankBranchName;

    /**
     * 付款方银行分行组织机构代码
     */
    public String paymentBankBranchCode;

    /**
     * 收款方名称
     */
    public String payeeName;

    /**
     * 收款方账号
     */
    public String payeeAccount;

    /**
     * 收款方银行名称
     */
    public String payeeBankName;

    /**
     * 收款方银行组织机构代码
     */
    public String payeeBankOrgCode;

    /**
     * 付款金额
     */
    public MoneyVO amount;

    /**
     * 手续费金额
     */
    public MoneyVO feeAmount;

    /**
     * 付款业务凭证号
     */
    public String exchageAssetNumber;

    /**
     * 钞汇标识
     */
    public String cashOrExchange;

    /**
     * 费用编号
     */
    public String feeNumber;

    /**
     * 金额
     */
    public String chinaMeney;

    /**
     * 登录id
     */
    public String ipId;

    /**
     * 角色id
     */
    public String ipRoleId;

    /**
     * 流程状态
     */
    public String status;

    /**
     * 失败原因
     */
    public String failReason;

    /**
     * 交易名称
     */
    public String transName;
    /**
     * 交易来源
     */
    public String transType;

    /**
     * 多组织tnt实例Id
     */
    public String tntInstId;

    /**
     * 创建时间
     */
    public Date gmtCreate;

    /**
     * 修改时间
     */
    public Date gmtModify;

    /**
     * remark描述
     */
    public String remark;
}
