package com.jalrodex.ecmobile.model.mybank;

import java.io.Serializable;

/**
 * Description:减息显示
 */
public class RepayPlanItem implements Serializable {

    /**
     * format: 第n期
     */
    public String  indexDesc;
    /**
     * format：yyyy.mm
     */
    public String  yearDesc;
    /**
     * format：mm.dd
     */
    public String  dateDesc;
    /*每期的钱*/
    public String  amtDesc;
    /*每期实际还款金额*/
    public String  amount;
    /*优惠专用,true就加载新的样式*/
    public boolean preferential;

}
