// Stand-in for the mPaaS framework listener OnPoiSearchListener (outside SDK, no registry serves it).
package com.alipay.mobile.framework.service;

import com.alipay.mobile.map.model.geocode.PoiItem;

import java.util.List;

public interface OnPoiSearchListener {
    void onPoiSearched(List<PoiItem> items, int pageNum, int pageSize);
}
