// Stand-in for the bank gateway's server facade (no source in the tree or any registry): the fields and
// methods this app uses. The operation-type string is not named anywhere in the code; this one follows the
// "mybank.<system>.<module>.<method>" form of the facades that are.
package com.alipay.bkdeviceinfo.rpc;

import com.alipay.bkdeviceinfo.rpc.vo.DeviceReportVO;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.norriria.mrpc.result.CommonResult;

public interface DeviceReportFacade {

    @OperationType("mybank.bkdeviceinfo.device.reportDeviceInfo")
    CommonResult reportDeviceInfo(DeviceReportVO deviceReportVO);
}
