/*
 * Serializable request holding an Alipay id and a current-date string, neither validated here.
 */
package com.norriria.bkmportal.request.alipay;

import java.io.Serializable;

public class TaobaoAssetSummaryRequest implements Serializable {

    public String alipayId;

    public String currentDate;
}
