// Stand-in for the location server's RPC facade geo.GeocodeService (server facade, no source in the tree or any
// registry): the calls GeocodeServiceImpl makes. The operation-type strings are named nowhere in the code; these
// follow the "<system>.<module>.<method>" form of the facades that are.
package com.alipay.mobilelbs.rpc.geo;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilelbs.rpc.geo.req.GeocodeRequest;
import com.alipay.mobilelbs.rpc.geo.req.ReGeocodeRequest;
import com.alipay.mobilelbs.rpc.geo.resp.GeocodeResponse;
import com.alipay.mobilelbs.rpc.geo.resp.ReGeocodeResponse;

public interface GeocodeService {

    @OperationType("alipay.mobilelbs.geo.geocode")
    GeocodeResponse geocode(GeocodeRequest request);

    @OperationType("alipay.mobilelbs.geo.regeocodeAll")
    ReGeocodeResponse regeocodeAll(ReGeocodeRequest request);

    @OperationType("alipay.mobilelbs.geo.reverse")
    ReGeocodeResponse reverse(ReGeocodeRequest request);
}
