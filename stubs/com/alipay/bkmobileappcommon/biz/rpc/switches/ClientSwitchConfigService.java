// Stand-in for the bank gateway's server facade (no source in the tree or any registry): the fields and
// methods this app uses. The operation-type string is not named anywhere in the code; this one follows the
// "mybank.<system>.<module>.<method>" form of the facades that are.
package com.alipay.bkmobileappcommon.biz.rpc.switches;

import com.alipay.bkmobileappcommon.core.model.switches.SwitchInfoReq;
import com.alipay.bkmobileappcommon.core.model.switches.SwitchInfoResp;
import com.alipay.mobile.framework.service.annotation.OperationType;

public interface ClientSwitchConfigService {

    @OperationType("mybank.bkmobileappcommon.switches.getAllSwitches")
    SwitchInfoResp getAllSwitches(SwitchInfoReq request);
}
