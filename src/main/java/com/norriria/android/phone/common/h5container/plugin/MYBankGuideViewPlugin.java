/*
 * Shows and hides a guide overlay on an H5 page when the page sends the myGuide action.
 * MYGuideViewHelper draws the overlay; the two locked types show an ErrorDialog instead. One
 * helper is kept per plugin instance. It is created on the first show and reused for later shows.
 * It is dropped on hide, on the overlay's own close, on h5PageClosed, or when a matching local
 * broadcast arrives. If the helper names a callback broadcast action, a PluginBroadcastReceiver is
 * registered for it together with the page. No path sends a bridge result back to the page.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.env.H5Environment;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.android.phone.common.h5container.plugin.guideview.MYGuideViewHelper;
import com.norriria.android.phone.common.h5container.plugin.guideview.MYGuideViewListener;
import com.norriria.android.phone.common.h5container.utils.ContainerLog;
import com.norriria.android.phone.common.utils.StringUtils;

public class MYBankGuideViewPlugin extends H5SimplePlugin {

    public static final String MY_GUIDE = "myGuide";

    /**
     * A null value means no overlay is held. Each path that ends the overlay resets it to null, so
     * the next show builds a new helper.
     */
    private MYGuideViewHelper guideViewHelper;
    /**
     * Non-null only between registSuccessCallbackBroadCast and the next
     * unregistSuccessCallbackBroadCast.
     */
    private PluginBroadcastReceiver mReceiver;
    private H5Page mH5Page;//H5页面（绑卡和账户升级会影响升级结果，所以需要监听状态）


    @Override
    public void onInitialize(H5CoreNode node) {
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        if (MY_GUIDE.equals(event.getAction())) {
            goGuideView(event, bridgeContext);
            return true;
        }
        return false;
    }


    /**
     * Maps the page's type to the helper's numeric type; for example "bindBank" gives 3, and an
     * unknown or empty type gives 0.
     */
    private int getTypeFromJSType(String jstype) {
        if ("login".equals(jstype)) {
            return 1;
        } else if ("auth".equals(jstype)) {
            return 2;
        } else if ("bindBank".equals(jstype)) {
            return 3;
        } else if ("certifying".equals(jstype)) {
            return 4;
        } else if ("certifyFailed".equals(jstype)) {
            return 5;
        }

        return 0;
    }

    private void goGuideView(H5Event event, H5BridgeContext bridgeContext) {
        JSONObject param = event.getParam();
        // Each value defaults to an empty string when the page omits it. h5tag is read from the
        // text key and isDisplayArrow from the content key.
        String type = H5Utils.getString(param, "type", "");
        String imageUrl = H5Utils.getString(param, "imageUrl", "");
        String action = H5Utils.getString(param, "action", "");
        String h5tag = H5Utils.getString(param, "text", "");
        String isDisplayArrow = H5Utils.getString(param, "content", "");

        final H5Page page = (H5Page) event.getTarget();

        //隐藏引导图层
        if (action.equals("hide")) {
            ContainerLog.i("MYBankGuideViewPlugin Hide:" + type);
            if (guideViewHelper != null) {
                guideViewHelper.close(page);
                guideViewHelper = null;
            } else {
                unregistSuccessCallbackBroadCast();
            }
            return;
        }

        if(TextUtils.isEmpty(type)) {
            return;
        }

        //账户和设备已过期
        if("certifyLocked".equals(type)) {
            ErrorDialog.showExpireDailog(event.getActivity(), null, null);
            return;
        }

        //账户已锁定
        if("accountLocked".equals(type)) {
            ErrorDialog.showLockDailog(event.getActivity(), null, null);
            return;
        }

        String title = page.getTitle();

        ContainerLog.i("MYBankGuideViewPlugin show:" + type);

        // When a helper already exists, only its content is updated; the window, listener and
        // receiver set up earlier stay as they are.
        if (guideViewHelper != null) {
            guideViewHelper.showGuide(getTypeFromJSType(type), imageUrl, title, h5tag, isDisplayArrow, param);
        } else {
            if (guideViewHelper == null) {
                guideViewHelper = new MYGuideViewHelper();
            }
            //显示引导图层
            event.getActivity().findViewById(R.id.rl_h5_title_bar);
            // Any exception from showWindow, showGuide or registration is swallowed and discards
            // the helper, so the next call starts from scratch.
            try {
                guideViewHelper.showWindow(page, event.getActivity(), new MYGuideViewListener() {
                    @Override
                    public void onClose() {
                        // When the overlay closes itself, the helper is dropped and the receiver
                        // and page reference are released.
                        guideViewHelper.close(page);
                        guideViewHelper = null;
                        unregistSuccessCallbackBroadCast();
                    }

                });

                guideViewHelper.showGuide(getTypeFromJSType(type), imageUrl, title, h5tag, isDisplayArrow, param);

                // The broadcast action is read from the helper only after showGuide. A receiver is
                // registered only when that action is non-empty.
                if (StringUtils.isNotEmpty(guideViewHelper.getCallbackBroadCast())) {
                    registSuccessCallbackBroadCast(page, guideViewHelper.getCallbackBroadCast());
                }
            } catch (Exception gie) {
                guideViewHelper = null;
            }
        }
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext bridgeContext) {
        // On h5PageClosed the helper is dropped without calling close, and false is returned so
        // the event still passes on.
        if ("h5PageClosed".equals(event.getAction())) {
            //当H5页面突然关闭时，需要将图层设置为关闭状态，否则会出错
            if (guideViewHelper != null) {
                guideViewHelper = null;
            }
        }
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(MY_GUIDE);
        //监听H5页面被系统回收事件，判断页面在回收时，如果有图层显示，删除图层
        filter.addAction("h5PageClosed");
    }

    private void registSuccessCallbackBroadCast(H5Page h5Page, String actionType) {
        // Unregistering first ensures this plugin holds at most one registered receiver.
        unregistSuccessCallbackBroadCast();
        //构建广播
        mH5Page = h5Page;
        mReceiver = new PluginBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(actionType);
        // LocalBroadcastManager delivers only broadcasts sent through it within this process, and
        // only those with the helper's action.
        LocalBroadcastManager.getInstance(H5Environment.getContext()).registerReceiver(mReceiver, intentFilter);
    }

    private void unregistSuccessCallbackBroadCast() {
        if(mReceiver != null) {
            LocalBroadcastManager.getInstance(H5Environment.getContext()).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mH5Page != null) {
            mH5Page = null;
        }
    }

    @Override
    public void onRelease() {
        unregistSuccessCallbackBroadCast();
    }

    private class PluginBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 绑卡或账户升级广播接受
            String action = intent.getAction();
            // Only these two actions are acted on. The received action must also end with the
            // helper's callback action; for example, the bind-card action matches a helper action
            // of ACTION_BIND_BANK_CARD_SUCCESS.
            if (("com.norriria.android.phone.common.constant.ACTION_BIND_BANK_CARD_SUCCESS".equals(action)
                    || "PROMOTION_ACCOUNT_LEVEL_SUCCESS".equals(action))) {
                ContainerLog.i("MYBankGuideViewPlugin PluginBroadcastReceiver:" + action);
                if (guideViewHelper != null && action != null && action.endsWith(guideViewHelper.getCallbackBroadCast())) {
                    // The overlay is closed only if a page was stored. The helper is dropped
                    // either way, while the receiver stays registered.
                    if (mH5Page != null) {
                        guideViewHelper.close(mH5Page);
                    }

                    guideViewHelper = null;
                }
            }
        }
    }

}
