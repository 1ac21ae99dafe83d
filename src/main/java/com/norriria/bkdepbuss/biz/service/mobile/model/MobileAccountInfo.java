/*
 * Serializable per-account entry listed under a MobileCardInfo, exposed to the client through
 * public fields.
 */
package com.norriria.bkdepbuss.biz.service.mobile.model;

import java.io.Serializable;
import java.util.Date;

public class MobileAccountInfo implements Serializable {

    public String acountNo;
    
    public Date openDate;

    public String accountStatus;

    public String provisionInt;

    public String cashExCode;

    public String productCode;

    public String productName;

    public String effectiveRate;

    /**
     * Each amount appears twice, as a Long and as a separate String field. Nothing here keeps the
     * pair in step, so code that fills one must fill the other.
     */
    public Long actualbalance;

    public Long freezeAmount;

    public Long availablebalance;

    public String actualbalanceStr;

    public Integer term;

    public Date maturityDate;

    public String tradeCurrency;

    public String freezeAmountStr;

    public String availablebalanceStr;

    public Boolean depositCertFlag;

    public String inFreeze;

    public String outFreeze;

    public Date closeDate;
}
