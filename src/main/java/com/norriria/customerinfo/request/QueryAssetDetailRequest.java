/*
 * Request carrying one contract number for an asset-detail query.
 */
package com.norriria.customerinfo.request;

import java.io.Serializable;

public class QueryAssetDetailRequest implements Serializable {

    /**
     * 合约编号
     */
    public String arrangementNo;
}
