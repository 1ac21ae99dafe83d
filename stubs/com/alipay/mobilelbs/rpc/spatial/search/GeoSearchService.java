// Stand-in for the location server's RPC facade spatial.search.GeoSearchService (server facade, no source in the
// tree or any registry): the POI search GeocodeServiceImpl makes. The operation-type string is named nowhere in
// the code; this one follows the "<system>.<module>.<method>" form of the facades that are.
package com.alipay.mobilelbs.rpc.spatial.search;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilelbs.rpc.spatial.search.req.GeoSearchRequestPB;
import com.alipay.mobilelbs.rpc.spatial.search.resp.GeoSearchResponsePB;

public interface GeoSearchService {

    @OperationType("alipay.mobilelbs.search.placeAround")
    GeoSearchResponsePB placeAround(GeoSearchRequestPB request);
}
