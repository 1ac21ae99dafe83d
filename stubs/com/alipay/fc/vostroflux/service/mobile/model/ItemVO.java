// Stand-in for the vostro (incoming remittance) server model com.alipay.fc.vostroflux.service.mobile, which no registry serves: one line of a voucher.
package com.alipay.fc.vostroflux.service.mobile.model;

import java.io.Serializable;

public class ItemVO implements Serializable {
    public String name;
    public String value;
    public String desc;
    public String group;
}
