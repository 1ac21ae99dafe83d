// Stand-in for the vostro (incoming remittance) server model com.alipay.fc.vostroflux.service.mobile, which no registry serves: voucher e-mail request.
package com.alipay.fc.vostroflux.service.mobile;

import java.io.Serializable;

public class MobleVostroSrlEmailRequest implements Serializable {
    public String email;
    public String orderId;
    public String statementSeq;
}
