/*
 * Lets an H5 page start quick-pay signing. doEvent reads uid from the event parameters, looks up
 * SignAlipayQuickPayService in ServiceManager and subscribes to the Observable returned by its
 * sign call. Each emitted item sends loadFastPaySuccess true to the page, and an error sends
 * loadFastPaySuccess false.
 */
package com.norriria.android.phone.common.h5container.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.SignAlipayQuickPayService;

import rx.Observable;
import rx.functions.Action1;

public class MYSignAlipayFastPayPlugin extends H5SimplePlugin {
    private static final String TAG = "MYSignAlipayFastPayPlugin";
    private static final String ACTION = "signAlipayFastPay";

    @Override
    public void onPrepare(H5EventFilter filter){
        filter.addAction(ACTION);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        if (ACTION.equals(action)) {
            doEvent(event,context);
            return true;
        }else {
            return false;
        }
    }

    private void doEvent(H5Event event,final H5BridgeContext h5Context) {
        JSONObject jsonObject = event.getParam();
        final String uid = jsonObject.getString("uid");
        final SignAlipayQuickPayService signAlipayQuickPayService =
                (SignAlipayQuickPayService) ServiceManager.findServiceByInterface(SignAlipayQuickPayService.class.getName());

        // No observeOn is applied, so both callbacks run on whichever thread the returned
        // Observable emits on.
        Observable observable = signAlipayQuickPayService.sign(event.getActivity(),uid,true);
        observable.subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                JSONObject h5Param = new JSONObject();
                h5Param.put("loadFastPaySuccess", true);
                h5Context.sendBridgeResult(h5Param);
            }
        },new Action1<Throwable>(){
            @Override
            public void call(Throwable throwable) {
                JSONObject h5Param = new JSONObject();
                h5Param.put("loadFastPaySuccess", false);
                h5Context.sendBridgeResult(h5Param);

            }
        });
    }

    /**
     * Never intercepts; every event passes on unchanged.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public void onRelease() {

    }

}
