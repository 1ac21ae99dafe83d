package com.norriria.bktranscore.common.service.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Holder name and account number come as raw, view and encrypted forms. Mobile, alias and memo
 * have only one form.
 */
public class HistoryPayeeVO implements Serializable{
	
	public String contactAccountId;//收款用户唯一标识
	public String accountHolderName;//账户姓名
	public String accountHolderNameView;//账户姓名脱敏显示
	public String encryptAccountHolderName;//账户姓名密文
	public BankVO payeeBank;//收款用户账户所属银行
	public BankVO payeeBankBranch;//收款用户开户行，可选格式 ：{bankBranchCode:xxx,bankBranchName:xxx}
	public String accountNo;//当前账户
	public String accountNoView;//当前账户脱敏显示
	public String encryptAccountNo;//当前账户密文
	public String accountAlias;//常用名
	public String accountHolderMobile;//手机号
	public Date gmtModified;//最后一次转账时间
	public String memo;//备注
	
	
}
