/*
 * Account details for a payment-platform user, with a certification flag, account status and
 * description text.
 */
package com.jalrodex.ecmobile.model.control;

import java.io.Serializable;

public class AlipayInfo implements Serializable {

    public String desc;
    public boolean certifyGradeA;

    public String accStatus;
    public String account;
    public String alipayAcc;
    public String alipayId;
    public String noAccessDesc;


}
