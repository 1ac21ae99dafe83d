package com.alipay.mm.sdk.openapi;

import android.os.Bundle;

/**
 * Stock quote media object.
 */
public class APStockObject implements APMediaMessage.IMediaObject {
    public String stockName;
    public String stockCode;
    public String stockPrice;
    public String stockPriceChange;
    public String stockPriceChangeRatio;
    public int status;
    public String webUrl;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("_alipay_sdk_stock_name", stockName);
        bundle.putString("_alipay_sdk_stock_code", stockCode);
        bundle.putString("_alipay_sdk_stock_url", webUrl);
    }

    @Override
    public void unserialize(Bundle bundle) {
        stockName = bundle.getString("_alipay_sdk_stock_name");
        stockCode = bundle.getString("_alipay_sdk_stock_code");
        webUrl = bundle.getString("_alipay_sdk_stock_url");
    }

    @Override
    public int type() {
        return 122;
    }

    @Override
    public boolean checkArgs() {
        return stockCode != null;
    }
}
