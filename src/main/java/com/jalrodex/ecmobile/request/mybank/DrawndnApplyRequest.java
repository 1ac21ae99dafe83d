package com.jalrodex.ecmobile.request.mybank;

import com.jalrodex.ecmobile.model.mybank.BankCard;
import com.jalrodex.ecmobile.model.mybank.DisburseAccount;
import com.jalrodex.ecmobile.model.mybank.UnsignedContract;

import java.io.Serializable;
import java.util.List;

/**
 * Description:申请提款
 *
 */
public class DrawndnApplyRequest extends CommonRequest implements Serializable {

    /*客户端ip*/
    public String                          clientIp;
    /*!!打款账号(如：mfs 钱包，理财宝) [可空]*/
    public BankCard                        bankCard;
    /*产品编码*/
    public String                          prodCode;
    /*融资单号*/
    public String                          creditMemberId;
    /*ectu需要降费，接入引流代码后判断*/
    public boolean                         ctuEnable;
    /*申请提款金额,单位：分*/
    public String                          applyAmount;
    /*合同信息*/
    public List<UnsignedContract>          contracts;
    /*saas提款申请单号*/
    public String                          applySeqno;
    /*行业码*/
    public String                          industryCode;
    /*折扣券ID*/
    public String                          discountCardId;
    /*提款人账户信息(主动收款用)*/
    public DisburseAccount                 disburseLoanAccount;
    /*还款人账户信息*/
    public DisburseAccount                 repayLoanAccount;
    /*短信验证码*/
    public String                          smsCode;
    /*!!二期序列账户,或者手机登陆密码,开关在后台控制，不需要修改前端*/
    public String                          passWord;
    /*融脸ID数据210的uuid*/
    public String                          uuid;
    /*安全校验令牌*/
    public String                          securityToken;

}
