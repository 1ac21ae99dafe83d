/*
 * Starts a share through H5ShareUtil when a page calls share or wechatShare, and cancels the
 * latest pending share on any other registered action, which here is only h5PageClosed.
 */
package com.norriria.android.phone.common.h5container.plugin;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.norriria.android.phone.common.h5container.utils.H5ShareUtil;

public class MYBankSharePlugin extends H5SimplePlugin {

    public static final String TAG = "WalletSharePlugin";

    public static final String SHARE = "share";
    public static final String WECHAT_SHARE = "wechatShare";

    /**
     * Holds only the most recent share; each new share call replaces it, so an earlier unfinished
     * share can no longer be canceled through this field.
     */
    private H5ShareUtil shareUtil;

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(SHARE);
        filter.addAction(WECHAT_SHARE);
        filter.addAction("h5PageClosed");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        // Always false, leaving every action to handleEvent.
        boolean stop = false;
        return stop;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        String action = event.getAction();
        if (SHARE.equals(action) || WECHAT_SHARE.equals(action)) {
            shareUtil = new H5ShareUtil();
            shareUtil.share(event, event.getActivity(), bridgeContext);
            return true;
        }
        // 页面关闭时取消尚未完成的分享（图片下载完成后不再分享）
        if (shareUtil != null) {
            shareUtil.setCanceled();
        }
        return false;
    }

    @Override
    public void onRelease() {

    }
}
