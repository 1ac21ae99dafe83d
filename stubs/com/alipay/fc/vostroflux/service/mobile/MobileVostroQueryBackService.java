// Stand-in for the vostro (incoming remittance) server model com.alipay.fc.vostroflux.service.mobile, which no registry serves: the facade the bill screens call.
package com.alipay.fc.vostroflux.service.mobile;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.ext.annotation.CheckLogin;
import com.norriria.mrpc.result.CommonResult;

public interface MobileVostroQueryBackService {
    @OperationType("alipay.fc.vostroflux.mobileVostroQueryBackService.queryTransferInVoucher")
    @CheckLogin
    MobleVostroDetailResult queryTransferInVoucher(MobleVostroQueryDetailRequest request);

    @OperationType("alipay.fc.vostroflux.mobileVostroQueryBackService.transferInSubmitDetailToEmail")
    @CheckLogin
    CommonResult transferInSubmitDetailToEmail(MobleVostroSrlEmailRequest request);
}
