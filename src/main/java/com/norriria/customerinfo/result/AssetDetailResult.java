/*
 * Asset-detail query result: the common RPC result fields plus a single asset panel view.
 */
package com.norriria.customerinfo.result;

import com.norriria.customerinfo.model.asset.AssetView;
import com.norriria.mrpc.result.CommonResult;

import java.io.Serializable;

public class AssetDetailResult extends CommonResult implements Serializable {

    /**
     * 资产头瓣详情
     */
    public AssetView assetView;
}
