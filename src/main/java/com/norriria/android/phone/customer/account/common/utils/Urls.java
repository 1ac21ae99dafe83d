/*
 * String constants for in-app route URIs in the mybank scheme, each naming a host and a path; some
 * add query parameters.
 */
package com.norriria.android.phone.customer.account.common.utils;

public class Urls {
    /**
     * LOGIN and COMPANY_LOGIN share the login host but use different paths.
     */
    public static final String LOGIN = "mybank://login/account";//登录
    public static final String COMPANY_LOGIN = "mybank://login/scanlogin";//企业登录
    public static final String PERSON_REGISTER = "mybank://register/personRegister";//个人用户注册
    public static final String COMPANY_REGISTER = "mybank://register/companyRegister";//企业注册
    public static final String REGISTER = "mybank://register/registerAccount";//总注册页面
    public static final String HOME = "mybank://home/index";//首页
    public static final String SECURITY_MANAGER = "mybank://setting/securityManager";//账户管理页
    /**
     * This constant and the next share one path and differ only in the userType query value, user
     * or company.
     */
    public static final String RESET_LOGIN_PWD_USER = "mybank://setting/resetLoginPwd?userType=user";//忘记登录密码个人
    public static final String RESET_LOGIN_PWD_COMPANY = "mybank://setting/resetLoginPwd?userType=company";//忘记登录密码企业
    /**
     * From here to the end, every route uses the account host.
     */
    public static final String UPDATE_EXPIRE_IDCARD = "mybank://account/updateExpireIdCard";//个人证件过期,去提交新信息页面
    public static final String UPDATE_CERTIFY_FAILED_INFO = "mybank://account/updateCertifyFailedInfo";//认证失败,更新信息页面
    /**
     * The two guide routes differ only in their last path segment, fcGuidMoney versus fcGuidLoan.
     */
    public static final String LOGIN_GUIDE_MONEY = "mybank://account/fcGuidMoney";//登陆引导 资金
    public static final String LOGIN_GUIDE_LOAN = "mybank://account/fcGuidLoan";//登录引导，融资 loan
    public static final String UPDATE_COMPANY_INFO = "mybank://account/updateCompanyInfo";//修改企业信息
    public static final String MANAGE_ALIPAY_ACCOUNT = "mybank://account/manageAlipayAccount";//管理关联支付宝账号。
    public static final String BIND_ALIPAY_BANK_CARD = "mybank://account/bindAlipayBankCard";//绑定支付宝银行卡。
    public static final String BIND_BANK_CARD_LIST = "mybank://account/bindBankCardList";//绑定银行卡列表。
    public static final String SEE_REGISTER_PROCESS = "mybank://account/registerProgress";//查看注册进度。


}
