/*
 * Holds identity-card details as free-form strings: address, nation, issuing authority and a
 * validity period.
 */
package com.alipay.fc.custprod.biz.service.gw.request.register;

import com.alipay.fc.custprod.common.util.param.ToString;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

/**
 * 身份证信息
 * 
 */
public class IdCardInfoReq extends ToString implements Serializable {

    public String            address;

    public String            nation;

    public String            issuedBy;

    /**
     * validFrom and validThru are plain strings, so this class checks neither a date format nor
     * their order.
     */
    public String            validFrom;

    public String            validThru;

    public IdCardInfoReq() {
        Class<Hack> hackClass = Hack.class;
    }
}
