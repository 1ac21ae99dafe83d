package com.norriria.android.phone.common.h5container.plugin;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class MYBankSharePlugin extends H5SimplePlugin {

    public static final String TAG = "WalletSharePlugin";

    public static final String SHARE = "share";
    public static final String WECHAT_SHARE = "wechatShare";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(SHARE);
        filter.addAction(WECHAT_SHARE);
        filter.addAction("h5PageClosed");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        boolean stop = false;
        return stop;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // 所有分发到此插件的事件都视为已处理
        return true;
    }

    @Override
    public void onRelease() {

    }
}
