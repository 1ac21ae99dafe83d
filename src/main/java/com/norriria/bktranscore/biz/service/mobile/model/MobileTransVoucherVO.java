/*
 * Serializable transfer voucher shown on the intermediate page. It carries the serial number, the
 * start and finish times, the amount and fee as MoneyVO, the status, a remark and the payer and
 * payee details. Most personal fields come in three forms: raw, masked for display and encrypted.
 * The class holds only public fields with no logic, so keeping the three forms consistent is left
 * to whatever code fills it.
 */
package com.norriria.bktranscore.biz.service.mobile.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 转账凭证，用于展示在中间页
 */
public class MobileTransVoucherVO implements Serializable {
    /**转账流水号**/
    public String transVoucherNo;
    /**转账完成时间**/
    public Date finishTime;
    /**转入人姓名**/
    public String payeeName;
    /**脱敏的转入人姓名**/
    public String payeeNameView;
    /**加密的转入人姓名**/
    public String encryptPayeeName;
    /**创建转账记录时间**/
    public Date beginTime;
    /**转出卡号**/
    public String payerCardNo;
    /**脱敏的转出卡号**/
    public String payerCardNoView;
    /**加密的转出卡号**/
    public String encryptPayerCardNo;
    /**转入人账号**/
    public String payeeAccountNo;
    /**脱敏后的转入人账号**/
    public String payeeAccountNoView;
    /**加密的转入人账号**/
    public String encryptPayeeAccountNo;
    /**转账流水的状态**/
    public String status;
    /**手续费金额**/
    public MoneyVO feeAmt;
    /**服务器端生成的手续费随机号**/
    public String feeNo;
    /**付款人行业标识**/
    public String payerRoleId;
    /**转账金额**/
    public MoneyVO amt;
    /**币种，默认CNY**/
    public String currency;
    /**备注**/
    public String remark;
    /** 对方账户类型 **/
    public String enterAccountType;
    /**收款人所属行号 **/
    public String payeeBankOrgCode;
    /**收款人所属支行行号 **/
    public String payeeBankBranchOrgCode;
    /**付款人所属行号 **/
    public String payerBankOrgCode;
    /**
     * 付款人和收款人姓名去空格去+后的脱敏化显示
     */
    public  String payerNameView;
    /**
     * Raw payer name; payerNameView holds its masked form and encryptPayerName its encrypted form.
     */
    public  String payerName;
    /**
     * 付款人和收款人加密信息
     */
    public String encryptPayerName;

    /** 收款人标识行业类型 **/
    public String payeeRoleId;

   /**
    * 转账渠道类型
    */
    public String channelType;
    /**
     * 转账产品码
     */
    public String productCode;

}
