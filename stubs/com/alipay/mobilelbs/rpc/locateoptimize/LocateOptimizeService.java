// Stand-in for the location server's RPC facade LocateOptimizeService (server facade, no source in the tree or any
// registry): the call LocateOptimizeRpc makes. The operation-type string is named nowhere in the code; it follows the
// "<system>.<module>.<method>" form of the facades that are.
package com.alipay.mobilelbs.rpc.locateoptimize;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilelbs.rpc.locateoptimize.req.LocateOptimizeRequestPB;
import com.alipay.mobilelbs.rpc.locateoptimize.resp.LocateOptimizeResponsePB;

public interface LocateOptimizeService {

    @OperationType("alipay.mobilelbs.locateoptimize.locate")
    LocateOptimizeResponsePB locate(LocateOptimizeRequestPB request);
}
