/*
 * Extends CommonRpcResult with four public registration-related strings and pins a
 * serialVersionUID for its serialized form.
 */
package com.alipay.fc.custprod.biz.service.gw.result.register;

import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class OrgCertInfo extends CommonRpcResult implements Serializable {

    /**
     * Fixed explicitly, so changing the value makes instances serialized earlier fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6800625291100173951L;

    public String taxRegistrationNo;
    public String localTaxRegistrationNo;
    public String bizType;
    public String basicAccountGrantNo;

    public OrgCertInfo() {
        // reference the hotspot Hack class
        Class<Hack> hackClass = Hack.class;
    }
}
