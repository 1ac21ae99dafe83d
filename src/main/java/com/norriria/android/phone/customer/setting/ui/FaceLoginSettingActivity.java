/*
 * Turns face login on or off for the current account. onCreate sends a verifyCheck query, and its
 * reply sets the switch. Flipping the switch sends addOrModifyClassification with the new value.
 * preSwitchState holds the value from before the flip, so a failed change puts the switch back.
 * RPC exceptions take the same error path as data errors.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.os.Bundle;
import android.view.View;

import com.alipay.fc.custprod.biz.service.gw.api.login.LoginRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.auth.ClassificationOperateReq;
import com.alipay.fc.custprod.biz.service.gw.request.auth.VerifyCheckReq;
import com.alipay.fc.custprod.biz.service.gw.result.login.VerifyCheckResult;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.mobile.commonui.widget.MYAbsTableView;
import com.norriria.mobile.commonui.widget.MYRadioTableView;

public class FaceLoginSettingActivity extends CustomActivity{
    private MYRadioTableView mFaceLoginSwitch;
    private static final int REQUEST_CODE_SWITCH = 16;
    private static final int REQUEST_CODE_QUERTSTATE=17;
    /**
     * The opposite of the value just chosen, that is, the state before the tap.
     */
    private boolean preSwitchState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facelogin_setting);

        mFaceLoginSwitch = (MYRadioTableView) findViewById(R.id.activity_faceLogin_switch);
        mFaceLoginSwitch.setOnSwitchListener(new MYAbsTableView.OnSwitchListener() {
            @Override
            public void onSwitchListener(boolean isChecked, View sender) {
                // Saved before the request goes out, so onDataError can restore it.
                preSwitchState = !isChecked;
                updateSettingState(isChecked);
            }
        });

        // The switch keeps its layout default until this query answers.
        requestData(REQUEST_CODE_QUERTSTATE, LoginRpcManager.class,"verifyCheck", makeRequestDataForState());
    }

    private void updateSettingState(boolean isOpen) {
        requestData(REQUEST_CODE_SWITCH, LoginRpcManager.class, "addOrModifyClassification", makeRequestData(isOpen));
    }

    private ClassificationOperateReq makeRequestData(boolean isOpen) {

        ClassificationOperateReq req = new ClassificationOperateReq();
        // isOpen true sends cValue "1" and false sends "0". targetType and cName are fixed values.
        req.setcValue(isOpen ? "1" : "0");
        req.setTargetType("2");

        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        // With no login service or account info, targetValue stays unset and the request is still
        // sent.
        if (loginService != null && loginService.getAccountInfo() != null) {
           // The change request is keyed by the role id, while the state query uses
           // getAlipayUserId.
           String  userID = loginService.getAccountInfo().getRoleId();
            req.setTargetValue(userID);
        }
        req.setcName("19");
        return req;
    }

    /**
     * 查询人脸登录的设置状态 请求数据
     *
     * @return 请求实体
     */
    private VerifyCheckReq makeRequestDataForState() {
        VerifyCheckReq req = new VerifyCheckReq();
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        if (loginService != null && loginService.getAccountInfo() != null) {
           String  userID = loginService.getAccountInfo().getAlipayUserId();

            req.setSiteId(userID);
        }
        // Attaches the bio info from VerifyIdentityEngine as the request's safe params.
        req.setSafeParams(VerifyIdentityEngine.getInstance(this).getBioInfo());
        req.setSiteName("1");
        req.setFaceSceneCode("ALIPAY_FACE_LOGIN");

        return req;
    }

    @Override
    public void onDataSuccess(int requestType, Object response) {

        // A successful change needs no redraw because the switch already shows the new value. The
        // base onDataSuccess is not called in this method.
        if (requestType == REQUEST_CODE_SWITCH) { //切换请求
            return;
        }else if (requestType == REQUEST_CODE_QUERTSTATE){ //查询人脸登录状态
            // Shows the server's face-login state. A reply of any other type leaves the switch as
            // it is.
            if (response instanceof VerifyCheckResult){
                VerifyCheckResult data = (VerifyCheckResult)response;
                mFaceLoginSwitch.showToggleButton(data.isFaceLogin());
            }
        }
    }

    @Override
    public void onDataError(int requestType, Object result) {
        // After base error handling, a failed change restores preSwitchState and a failed query
        // shows the switch off.
        super.onDataError(requestType, result);
        if (requestType == REQUEST_CODE_SWITCH){
            mFaceLoginSwitch.showToggleButton(preSwitchState);
        }else if (requestType == REQUEST_CODE_QUERTSTATE){
            mFaceLoginSwitch.showToggleButton(false);
        }
    }

    @Override
    public void onRpcException(int requestType, RpcException rpcException) {
        // The RpcException is passed as the result, so exceptions get the same base handling and
        // switch rollback as data errors.
        onDataError(requestType, rpcException);
    }
}
