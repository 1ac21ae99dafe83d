package com.norriria.bkmportal.service.gw;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.android.phone.common.component.rpc.Cache;
import com.norriria.bkmportal.request.alipay.TaobaoAssetSummaryRequest;
import com.norriria.bkmportal.result.gw.AssetSummaryResultV4;
import com.norriria.bkmportal.result.gw.AssetSummaryResultV5;
import com.norriria.bkmportal.result.gw.CreditSummaryResultV4;
import com.norriria.bkmportal.result.gw.TaobaoAssetSummaryResult;

/**
 *this service is a gw get asset info interface.
 */
public interface AssetFacadeV4 {

    /**
     * 获取资产总览信息
     * @return 资产总览信息
     */
    @OperationType("mybank.bkmportal.asset.get.asset.summary.v4")
    @CheckLogin
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    AssetSummaryResultV4 getAssetSummary();

    /**
     * 获取资产总览信息
     * @return 资产总览信息
     */
    @OperationType("mybank.bkmportal.asset.get.asset.summary.v5")
    @CheckLogin
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    AssetSummaryResultV5 getAssetSummaryV5();

    /**
     * 获取信用摘要信息
     * @return 信用摘要
     */
    @OperationType("mybank.bkmportal.asset.get.credit.summary.v4")
    @CheckLogin
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    CreditSummaryResultV4 getCreditSummary();

    /**
     * 获取信用摘要信息
     * @return 信用摘要
     */
    @OperationType("mybank.bkmportal.asset.get.credit.summary.v5")
    @CheckLogin
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    CreditSummaryResultV4 getCreditSummaryV5();

    /**
     * 获取信用摘要信息
     * @return 信用摘要
     */
    @OperationType("mybank.bkmportal.asset.get.credit.summary.v6")
    @CheckLogin
    @Cache(cachePolicy = "LOAD_NETWORK_ONLY_PUT_NONE_LOAD_CACHE")
    CreditSummaryResultV4 getCreditSummaryV6();

    /**
     * 获取淘宝账户汇总信息
     * @param request 请求参数
     * @return 淘宝账户汇总信息
     */
    @OperationType("mybank.bkmportal.asset.get.taobao.asset.summary")
    @CheckLogin
    TaobaoAssetSummaryResult getTaobaoAssetSummary(TaobaoAssetSummaryRequest request);
}
