/*
 * Asset-summary query result: the common RPC result fields, the asset panel view and the user's
 * certification status as a numeric code string.
 */
package com.norriria.customerinfo.result;

import com.norriria.customerinfo.model.asset.AssetView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class AssetSummaryResult extends CommonResult implements Serializable {

    /**
     * 资产头瓣详情
     */
    public AssetView assetView;

    /**
     * 认证状态：1：未认证；2：审核中；3：已认证；4：初审拒绝；
     */
    public String    certifyStatus;
}
