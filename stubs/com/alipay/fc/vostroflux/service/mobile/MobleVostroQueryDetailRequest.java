// Stand-in for the vostro (incoming remittance) server model com.alipay.fc.vostroflux.service.mobile, which no registry serves: voucher query request.
package com.alipay.fc.vostroflux.service.mobile;

import java.io.Serializable;

public class MobleVostroQueryDetailRequest implements Serializable {
    public String orderId;
}
