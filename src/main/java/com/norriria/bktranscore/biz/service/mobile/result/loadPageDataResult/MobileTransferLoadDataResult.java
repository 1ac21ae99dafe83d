/*
 * Gathers the results of the transfer page's load calls into one CommonResult, with one public
 * field per call and no logic. Each field stays null unless the loading code fills it. The field
 * types come from two packages: a shared one, whose card list types
 * MobileTransferBindLoadDataResult also uses, and a transfer-specific one.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult;

import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared.CheckVerifyCodeRequireResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared.CreateSeriaNoResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared.QueryCardAndBalanceResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared.QueryCardAndBalanceResultV1;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared.QueryCustCardListResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared.QueryCustCardListResultV1;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.shared.QueryCustContactPhoneResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.CheckCustStatusResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.CheckPayeeNameResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.CheckRemarkRequireResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.CheckSensitiveWordsResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.CheckTransferLimitResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.QueryAccountRouteResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.QueryAlipayAccountResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.QueryBankCodeResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.QueryBankDistrictResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.QueryBranchResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.QueryCardBalanceResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.QueryCityResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.QueryHistoryPayeeResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.QueryHistoryPayeeSingleResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.QueryHotBankResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.QueryMatchBankResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.QueryProvinceResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.QueryRouterAbilityResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer.QueryTransferFeeConsultResult;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class MobileTransferLoadDataResult extends CommonResult implements Serializable {
    /**
     * The check results come first: customer status, payee name, remark requirement, sensitive
     * words and transfer limit, each with its own result type from the transfer package.
     */
    public CheckCustStatusResult checkCustStatus;
    public CheckPayeeNameResult  checkPayeeName;
    public CheckRemarkRequireResult checkRemarkRequire;
    public CheckSensitiveWordsResult checkSensitiveWords;
    public CheckTransferLimitResult checkTransferLimit;
    /**
     * The verify-code check and serial number types come from the shared package, not the transfer
     * one, like the card-and-balance, card list and contact phone types below.
     */
    public CheckVerifyCodeRequireResult checkVerifyCodeRequire;
    public CreateSeriaNoResult createSeriaNo;
    public QueryAccountRouteResult queryAccountRoute;
    public QueryAlipayAccountResult queryAlipayAccount;
    public QueryBankCodeResult queryBankCode;
    public QueryBankDistrictResult queryBankDistrict;
    public QueryBranchResult queryBranch;
    /**
     * queryCardBalance is a transfer-package type unrelated to the shared card-and-balance types
     * that follow, so the three are separate slots.
     */
    public QueryCardBalanceResult queryCardBalance;
    public QueryCardAndBalanceResult queryCardAndBalance;
    /**
     * This is a separate field beside queryCardAndBalance, so the two can be set or left null
     * independently.
     */
    public QueryCardAndBalanceResultV1 queryCardAndBalanceV1;
    public QueryCityResult queryCity;
    public QueryCustCardListResult queryCustCardList;
    /**
     * Plain and V1 card lists sit side by side as independent fields, in the same pairing as
     * card-and-balance.
     */
    public QueryCustCardListResultV1 queryCustCardListV1;
    public QueryCustContactPhoneResult queryCustContactPhone;
    /**
     * The single and general history payee lookups have different result types and separate
     * fields.
     */
    public QueryHistoryPayeeSingleResult queryHistoryPayeeSingle;
    public QueryHistoryPayeeResult queryHistoryPayee;
    public QueryHotBankResult queryHotBank;
    /**
     * queryMatchBranch and queryMatchHeadBank share the type QueryMatchBankResult, so only the
     * field name tells a branch match from a head bank match.
     */
    public QueryMatchBankResult queryMatchBranch;
    public QueryMatchBankResult queryMatchHeadBank;
    public QueryProvinceResult queryProvince;
    public QueryRouterAbilityResult queryRouterAbility;
    public QueryTransferFeeConsultResult queryTransferFeeConsult;
}
