/*
 * String codes for the stages of a user's credit access: registering the account, applying, being
 * granted or denied access, an available amount with a raise, being overdue, needing an account
 * binding and pre-approval. The value of each code is the same as its constant name.
 */
package com.jalrodex.ecmobile.constants;

/**
 * 准入状态
 */
public class CreditStatusConstants {




    public static final String AccRegistStatus = "AccRegistStatus";//账户注册开通
    public static final String AccRegistFailedStatus = "AccRegistFailedStatus";//账户注册开通失败
    public static final String CreditInApplyStatus = "CreditInApplyStatus";//申请中
    public static final String PersonLoanAccessStatus = "PersonLoanAccessStatus";//个贷准入
    public static final String NormalAccessStatus = "NormalAccessStatus";//代征准入
    public static final String NormalUnAccessStatus = "NormalUnAccessStatus";//代征不准入
    public static final String HasUpAndUseableAmtStatus = "HasUpAndUseableAmtStatus";//也有提额和可用额度
    public static final String OverdueStatus = "OverdueStatus";//逾期
    public static final String NeedBindAlipayAccountStatus = "NeedBindAlipayAccountStatus";//需要绑定支付宝
    public static final String PreCreditStatus = "PreCreditStatus";//预授信


}
