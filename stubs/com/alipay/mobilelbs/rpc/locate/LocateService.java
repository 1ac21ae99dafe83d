// Stand-in for the location server's RPC facade LocateService (server facade, no source in the tree or any
// registry): the calls the location services make. The operation-type strings are named nowhere in the code;
// these follow the "<system>.<module>.<method>" form of the facades that are.
package com.alipay.mobilelbs.rpc.locate;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilelbs.rpc.locate.req.IpLocateRequest;
import com.alipay.mobilelbs.rpc.locate.req.LocateRequest;
import com.alipay.mobilelbs.rpc.locate.resp.IpLocateResponse;
import com.alipay.mobilelbs.rpc.locate.resp.LocateResponse;

public interface LocateService {

    @OperationType("alipay.mobilelbs.locate.locate")
    LocateResponse locate(LocateRequest request);

    @OperationType("alipay.mobilelbs.locate.ipLocate")
    IpLocateResponse ipLocate(IpLocateRequest request);
}
