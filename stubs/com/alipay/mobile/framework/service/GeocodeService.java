// Stand-in for the mPaaS framework service type GeocodeService (outside SDK, no registry serves it): the calls
// its implementation offers; the app registers GeocodeServiceImpl under this name.
package com.alipay.mobile.framework.service;

import android.content.Context;

import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.SearchPoiRequest;
import com.alipay.mobile.map.model.geocode.GeocodeResult;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

import java.util.List;

public abstract class GeocodeService extends MicroService {
    public abstract List<GeocodeResult> geocode(String address);

    public abstract List<ReGeocodeResult> reGeocode(LatLonPoint point, float radius);

    public abstract List<ReGeocodeResult> reGeocode(LatLonPoint point, float radius, String appKey);

    public abstract ReGeocodeResult reverse(LatLonPoint point, float radius, String appKey, int areaLevel);

    public abstract ReGeocodeResult reverse(LatLonPoint point, float radius, String appKey);

    public abstract void reverse(LatLonPoint point, float radius, String appKey, int areaLevel, OnReGeocodeListener listener);

    public abstract void reverse(LatLonPoint point, float radius, String appKey, OnReGeocodeListener listener);

    public abstract void searchpoi(Context context, LatLonPoint point, String keyword, int pageSize, int pageNum,
            OnPoiSearchListener listener);

    public abstract void searchpoi(Context context, LatLonPoint point, String keyword, int pageSize, int pageNum,
            OnPoiSearchListener listener, int radius);

    public abstract void cityKeywordSearchPoi(Context context, String cityName, String keyword, int pageSize, int pageNum,
            OnPoiSearchListener listener);

    public abstract void searchpoi(Context context, String appKey, LatLonPoint point, String query, int pageSize, int pageNum,
            OnPoiSearchListener listener);

    public abstract void searchpoi(Context context, String appKey, LatLonPoint point, String query, int pageSize, int pageNum,
            OnPoiSearchListener listener, int radius);

    public abstract void searchpoi(Context context, OnPoiSearchListener listener, SearchPoiRequest request);

    public abstract void searchpoi(Context context, String appKey, OnPoiSearchListener listener, SearchPoiRequest request);
}
