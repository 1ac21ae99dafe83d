/*
 * Describes a company in an auth result with four strings: an id, the name, a display form of the
 * name and an operator id.
 */
package com.alipay.fc.custprod.biz.service.gw.result.auth;

import com.alipay.fc.custprod.common.util.param.ToString;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class CompanyInfo extends ToString implements Serializable {

    public String            companyIpId;
    public String            companyName;
    public String            companyNameView;
    public String            operatorId;

    public CompanyInfo() {
        Class<Hack> hackClass = Hack.class;
    }
}
