// Stand-in for the vostro (incoming remittance) server model com.alipay.fc.vostroflux.service.mobile, which no registry serves: voucher detail result.
package com.alipay.fc.vostroflux.service.mobile;

import com.alipay.fc.vostroflux.service.mobile.model.ItemVO;
import com.norriria.mrpc.result.CommonResult;

import java.util.List;

public class MobleVostroDetailResult extends CommonResult {
    public List<ItemVO> items;
}
