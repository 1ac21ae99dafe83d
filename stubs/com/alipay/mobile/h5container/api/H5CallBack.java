/* Stand-in for the Nebula H5 container API (outside code, no registry serves it): written from its callers. */
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/** Answer of the page to a native-to-web call. */
public interface H5CallBack {
    void onCallBack(JSONObject result);
}
