/*
 * Result holder extending CommonRpcResult with five public fields: a boxed success flag plus
 * status, message, result code and result description strings, all read and written directly.
 */
package com.alipay.fc.custprod.biz.service.gw.result.customer;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class CustomerFaceAuditResult extends CommonRpcResult implements Serializable {

    /**
     * Boxed Boolean, so it may be null as well as true or false, and unboxing a null value throws
     * NullPointerException.
     */
    public Boolean            success;

    public String             status;

    public String             message;

    public String             resultCode;

    public String             resultDesc;

    public CustomerFaceAuditResult() {
        // reference the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }
}
