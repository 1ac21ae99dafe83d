/*
 * Gives H5 pages a bridge call, getMybankSixNumPwd, that asks the app for a six-digit password and
 * returns the outcome to the page. handleEvent passes that action to getMybankSixNumPwd, which
 * looks up PasswordService and shows its dialog with the page's title and subtitle. The reply
 * comes back through a callback that sends the result over the same bridge context.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.norriria.android.phone.common.callback.password.SixDigitsPwdValidateCallBack;
import com.norriria.android.phone.common.service.api.PasswordService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.DialogHelper;

public class MYBankPasswordPlugin extends H5SimplePlugin{

    public static final String GET_MYBANK_SIX_NUM_PWD = "getMybankSixNumPwd";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(GET_MYBANK_SIX_NUM_PWD);
    }

    @Override
    public boolean handleEvent(H5Event h5Event, final H5BridgeContext h5Context) {
        boolean result = false;
        if (GET_MYBANK_SIX_NUM_PWD.equals(h5Event.getAction())) {
            getMybankSixNumPwd(h5Event, h5Context);
            result = true;
        }
        return result;
    }

    private void getMybankSixNumPwd(H5Event h5Event, final H5BridgeContext h5Context) {
        PasswordService passwordService = (PasswordService) ServiceManager.findServiceByInterface(PasswordService.class.getName());

        JSONObject params = h5Event.getParam();
        String title = H5Utils.getString(params, "title");
        String subtitle = H5Utils.getString(params, "subtitle");
        // With no PasswordService registered, the page gets an error result at once and no dialog
        // is shown.
        if (null == passwordService) {
            h5Context.sendBridgeResult("error", 10);
            return;
        }

         // The bridge answer is sent only from this callback, so the page waits until the password
         // dialog reports back.
         passwordService.validateSixDigitsPwd(new DialogHelper(h5Event.getActivity()), h5Event.getActivity(), title, subtitle, new SixDigitsPwdValidateCallBack() {
            @Override
            public void onResult(Bundle result) {
                boolean success = false;
                JSONObject jo = new JSONObject();
                // A null Bundle or a false "success" flag gives {success:false}; on success
                // encryptPwd is passed on as returned and may be null.
                if (null != result && result.getBoolean("success")) {
                    String enPwd = null;

                    if (result.getString("encryptPwd") != null) {
                        enPwd = result.getString("encryptPwd");//加密后的密码
                    }
                    jo.put("encryptPwd", enPwd);
                    success = true;
                } else {
                    success = false;
                }
                jo.put("success",success);
                h5Context.sendBridgeResult(jo);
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
