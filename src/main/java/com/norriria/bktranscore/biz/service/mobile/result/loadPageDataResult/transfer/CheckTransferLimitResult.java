/*
 * Holds booleans overLimit and ipSet, a MobileTransAmtLimitVO, a MoneyVO named
 * calculateCanTransferAmt and a String info; until set, the booleans read false and the rest null.
 */
package com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.transfer;

import com.norriria.bktranscore.biz.service.mobile.model.MobileTransAmtLimitVO;
import com.norriria.bktranscore.biz.service.mobile.model.MoneyVO;
import com.norriria.mrpc.util.ToString;

import java.io.Serializable;

public class CheckTransferLimitResult extends ToString implements Serializable {

    public boolean               overLimit;
    public MobileTransAmtLimitVO mobileTransAmtLimitVo;
    public boolean               ipSet;
    public MoneyVO               calculateCanTransferAmt;
    public String                info;

}
