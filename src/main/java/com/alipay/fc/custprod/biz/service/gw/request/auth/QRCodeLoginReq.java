/*
 * Public-field request for QR code login, carrying the scanned code, a login password, operator
 * and company ids, an image verification token and a redirect URL, all set directly.
 */
package com.alipay.fc.custprod.biz.service.gw.request.auth;

import com.alipay.fc.custprod.common.util.param.ToString;
import com.norriria.android.hotspot.Hack;

import java.io.Serializable;

public class QRCodeLoginReq extends ToString implements Serializable {
    { // Reference Hack on construction
        Class<Hack> c = Hack.class;
    }

    public String qrCode;

    public String loginPassword;

    public String operatorId;

    public String companyIpId;

    public String verifyImgToken;

    public String redirectAppURL;
}
