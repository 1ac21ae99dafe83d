/*
 * One named amount within a MobileStatement breakdown, keeping the double and its preformatted
 * string side by side.
 */
package com.norriria.bkstmtquery.common.service.facade.infos;

import java.io.Serializable;

public class SubDetailView implements Serializable {

    /**
     * 名称
     */
    public String dtName;

    /**
     * 金额
     */
    public double dtAmt;

    /**
     * 金额fmt
     */
    public String dtAmtFmt;
}
