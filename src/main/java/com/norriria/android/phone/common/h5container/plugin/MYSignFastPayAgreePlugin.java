/*
 * Signs a quick-pay agreement for the logged-in account from an H5 page. doEvent takes the role id
 * from LoginService, wraps it in MobileSignQuickPayAgrmReq and sends it through RXRequest to the
 * signAgrm method of MobileQuickPayAgrmService. Results are observed on the Android main thread.
 * Success returns the agreement number, and failure returns success false after showing any
 * message from the server.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.norriria.android.phone.common.component.custom.RXRequest;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.bkpaycore.biz.service.mobile.MobileQuickPayAgrmService;
import com.norriria.bkpaycore.biz.service.mobile.request.MobileSignQuickPayAgrmResult;
import com.norriria.bkpaycore.biz.service.mobile.result.MobileSignQuickPayAgrmReq;
import com.norriria.mrpc.result.CommonResult;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MYSignFastPayAgreePlugin extends H5SimplePlugin {
    private static final String TAG = "MYSignFastPayAgreePlugin";
    private static final String ACTION = "signFastPayAgree";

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

    private void doEvent(final H5Event event,final H5BridgeContext h5Context) {
        // Needs a logged-in account, since the role id is read directly from getAccountInfo().
        LoginService loginService = (LoginService)ServiceManager.findServiceByInterface(LoginService.class.getName());
        String roleId = loginService.getAccountInfo().getRoleId();

        RXRequest request=new RXRequest();

        MobileSignQuickPayAgrmReq req =new MobileSignQuickPayAgrmReq();
        req.setRoleId(roleId);

        Observable<Object> observable = request.request(MobileQuickPayAgrmService.class,"signAgrm",true,req);
        // observeOn moves both callbacks to the main thread, which the toast in the error path
        // needs.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                // The success handler expects the emitted object to be a
                // MobileSignQuickPayAgrmResult and casts it directly.
                MobileSignQuickPayAgrmResult result = (MobileSignQuickPayAgrmResult) obj;
                JSONObject h5Param = new JSONObject();
                h5Param.put("success", true);
                // number carries the value of getQuickPayAgrmNo() from the result.
                h5Param.put("number",result.getQuickPayAgrmNo());
                h5Context.sendBridgeResult(h5Param);
            }
        },
        new Action1<Throwable>(){
            @Override
            public void call(Throwable throwable) {
                // When the activity is gone the error is dropped entirely, and the page receives
                // no reply in that case.
                if (event.getActivity() == null) {
                    return;
                }
                // Only an RpcBizException carries a CommonResult whose resultView text is shown.
                // Other failures skip the toast but still report success false.
                if(throwable instanceof RpcBizException){
                    RpcBizException bizException = (RpcBizException)throwable;
                    CommonResult result = bizException.getResult();
                    // The instanceof test also screens out a null result before resultView is
                    // read.
                    if(result instanceof CommonResult){
                        AppUtils.toast(event.getActivity(),result.resultView,Toast.LENGTH_SHORT);
                    }

                }
                JSONObject h5Param = new JSONObject();
                h5Param.put("success", false);
                h5Context.sendBridgeResult(h5Param);
            }
        });
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    @Override
    public void onRelease() {

    }

}
