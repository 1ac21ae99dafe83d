package com.alipay.fc.custprod.biz.service.gw.api.auth;

import com.alipay.fc.custprod.biz.service.gw.request.auth.QRCodeLoginV2Req;
import com.alipay.fc.custprod.biz.service.gw.result.auth.QRCodeLoginCheckV2Result;
import com.alipay.fc.custprod.biz.service.gw.result.auth.QRCodeLoginV2Result;
import com.alipay.mobile.framework.service.annotation.OperationType;

public interface QRCodeLoginV2Manager {
    @OperationType("alipay.fc.customer.qrcodeLogin.loginByQRCodeCheck")
    QRCodeLoginCheckV2Result loginByQRCodeCheck(QRCodeLoginV2Req qrCodeLoginV2Req);

    @OperationType("alipay.fc.customer.qrcodeLogin.corporationOrderApprovalLoginCheck")
    QRCodeLoginCheckV2Result corporationOrderApprovalLoginCheck(QRCodeLoginV2Req qrCodeLoginV2Req);

    @OperationType("alipay.fc.customer.qrcodeLogin.loginByQRCode")
    QRCodeLoginV2Result loginByQRCode(QRCodeLoginV2Req qrCodeLoginV2Req);

    @OperationType("alipay.fc.customer.qrcodeLogin.corporationOrderApprovalLogin")
    QRCodeLoginV2Result corporationOrderApprovalLogin(QRCodeLoginV2Req qrCodeLoginV2Req);
}
