/*
 * Serializable batch request for loading transfer page data. It carries a list of key strings and
 * one field for each sub-query. These cover card list and card/balance lookups (each in a plain
 * and a V1 variant), customer status, history payees, verification-code and remark requirements,
 * and limit and fee checks. They also cover serial number creation, bank, branch, province and
 * city lookups, routing, payee-name and sensitive-word checks, and contact phone. All fields are
 * public with no defaults, so any sub-request that is not sent stays null. The class holds no
 * logic and never links the key list to the fields.
 */
package com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq;

import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.shared.CheckVerifyCodeRequireReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.shared.CreateSeriaNoReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.shared.QueryCardAndBalanceReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.shared.QueryCustCardListReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.shared.QueryCustContactPhoneReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.CheckCustStatusReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.CheckPayeeNameReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.CheckRemarkRequireReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.CheckSensitiveWordsReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.CheckTransferLimitReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.QueryAccountRouteReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.QueryAlipayAccountReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.QueryBankCodeReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.QueryBankDistrictReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.QueryBranchReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.QueryCardBalanceReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.QueryCityReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.QueryHistoryPayeeReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.QueryHistoryPayeeSingleReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.QueryHotBankReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.QueryMatchBranchReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.QueryMatchHeadBankReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.QueryProvinceReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.QueryRouterAbilityReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transfer.QueryTransferFeeConsultReq;

import java.io.Serializable;
import java.util.List;

/**
 * Shared request types come from the shared package and transfer-only ones from the transfer
 * package. queryCustCardList and queryCustCardListV1 have the same type, as do queryCardAndBalance
 * and queryCardAndBalanceV1, so only the field name tells each pair apart.
 */
public class MobileTransferLoadDataRequest implements Serializable {

    /**
     * List of key strings sent with the batch. The class does not map keys to the fields below,
     * check them for duplicates or put them in order. The list stays null unless the caller sets
     * it, so readers must handle a null list as well as an empty one.
     */
    public List<String> transferRequestKey;

    /**
     * 查询银行卡资料的
     */
    public QueryCustCardListReq queryCustCardList;

    /**
     * 查询银行卡资料的
     */
    public QueryCustCardListReq queryCustCardListV1;

    /**
     * 校验客户信息的
     */
    public CheckCustStatusReq checkCustStatus;
    /**
     * 查询历史收款人列表的
     */
    public QueryHistoryPayeeReq queryHistoryPayee;
    /**
     * 查询单个历史收款人
     */
    public QueryHistoryPayeeSingleReq queryHistoryPayeeSingle;

    /**
     * 查询联网卡及账号的
     */
    public QueryCardAndBalanceReq queryCardAndBalance;
    /**
     * 查询联网卡及账号的
     */
    public QueryCardAndBalanceReq queryCardAndBalanceV1;

    /**
     * 是否触发验证码的
     */
    public CheckVerifyCodeRequireReq checkVerifyCodeRequire;

    /**
     * 校验转账限额
     */
    public CheckTransferLimitReq checkTransferLimit;

    /**
     * 是否必须填备注的
     */
    public CheckRemarkRequireReq checkRemarkRequire;

    /**
     * 查询手续费的
     */
    public QueryTransferFeeConsultReq queryTransferFeeConsult ;

    /**
     * 生成流水号的
     */
    public CreateSeriaNoReq createSeriaNo;

    /**
     * 查询热门银行
     */
    public QueryHotBankReq queryHotBank;

    /**
     * 查询支付宝账号的
     */
    public QueryAlipayAccountReq queryAlipayAccount;


    /**
     * 根据卡bin查询银行编码
     */
    public QueryBankCodeReq queryBankCode;

    /**
     * 查询银行卡余额信息的
     */
    public QueryCardBalanceReq queryCardBalance;

    /**
     * 查询省份的
     */
    public QueryProvinceReq queryProvince;

    /**
     * 查询城市的
     */
    public QueryCityReq queryCity;

    /**
     * 查询联行号的
     */
    public QueryBankDistrictReq queryBankDistrict;

    /**
     * 查询交易路由的
     */
    public QueryAccountRouteReq queryAccountRoute;

    /**
     * 查询支行的
     */
    public QueryBranchReq queryBranch;

    /**
     * 模糊匹配总行
     */
    public QueryMatchHeadBankReq queryMatchHeadBank;

    /**
     * 模糊匹配支行的
     */
    public QueryMatchBranchReq queryMatchBranch;

    /**
     * 检查收款人名字是否需要确认的
     */
    public CheckPayeeNameReq checkPayeeName;

    /**
     * 检查敏感词的
     */
    public CheckSensitiveWordsReq checkSensitiveWords;

    /**
     * 检查可转账路由的
     */
    public QueryRouterAbilityReq queryRouterAbility;

    /**
     * 查询手机号的
     */
    public QueryCustContactPhoneReq queryCustContactPhone;
}
