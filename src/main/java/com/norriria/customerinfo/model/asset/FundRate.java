/*
 * One yield data point: the price date and the yield rate, both held as unparsed strings.
 */
package com.norriria.customerinfo.model.asset;

import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class FundRate extends ToString implements Serializable {
    /**
     * 收益日期
     */
    public String       priceDate;
    /**
     * 收益率
     */
    public String yieldRate;
}
