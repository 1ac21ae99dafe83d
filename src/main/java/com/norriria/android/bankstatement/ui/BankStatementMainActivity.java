package com.norriria.android.bankstatement.ui;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.alipaysecuritysdk.apdid.face.APSecuritySdk;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.biz.BankDescritionDesc;
import com.norriria.android.bankstatement.rpc.CheckStandFacade;
import com.norriria.android.bankstatement.rpc.GetSupplyBankDataRequest;
import com.norriria.android.bankstatement.rpc.GetSupplyBankDataResult;
import com.norriria.android.bankstatement.utils.Constant;
import com.norriria.android.bankstatement.utils.DeviceIDUtils;
import com.norriria.android.bankstatement.utils.Request;
import com.norriria.android.bankstatement.widget.ExpansionQuotaPersonInfoView;
import com.norriria.android.bankstatement.widget.ExpansionQuotaPersonMainView;
import com.norriria.android.bankstatement.widget.base.UIBindHolder;
import com.norriria.android.phone.common.component.custom.IRequestCallback;

/**
 * mybank://bankstatement/mainpage: the person's supply task (init rpc) above the export guide of the chosen bank.
 */
public class BankStatementMainActivity extends Activity implements IRequestCallback {

    private ExpansionQuotaPersonInfoView mInfoView;
    private ExpansionQuotaPersonMainView mMainView;
    private final Request mRequest = new Request();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_bankstatement);
        mInfoView = (ExpansionQuotaPersonInfoView) findViewById(R.id.bank_person_info);
        mMainView = (ExpansionQuotaPersonMainView) findViewById(R.id.bank_person_main);
        // the floating widgets take their context and activity from here
        UIBindHolder.bindUIContext(getApplicationContext(), this);
        mRequest.setCallback(this);
        mRequest.requestDataEx(CheckStandFacade.supplyBankDataInitProcessorCode, CheckStandFacade.class,
                CheckStandFacade.supplyBankDataInitProcessor, false, getRequestParams());
    }

    private GetSupplyBankDataRequest getRequestParams() {
        GetSupplyBankDataRequest request = new GetSupplyBankDataRequest();
        request.deviceId = DeviceIDUtils.getDeviceId(this);
        APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(this).getTokenResult();
        // as the home tab's wait-time request: a debuggable build sends "test" for an empty token
        if (tokenResult != null && TextUtils.isEmpty(tokenResult.apdidToken)
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            tokenResult.apdidToken = "test";
        }
        if (tokenResult != null) {
            request.apdidToken = tokenResult.apdidToken;
        }
        return request;
    }

    @Override
    public void onDataArrival(int requestCode, Object result) {
        if (requestCode != CheckStandFacade.supplyBankDataInitProcessorCode || isFinishing()) {
            return;
        }
        GetSupplyBankDataResult data = result instanceof GetSupplyBankDataResult ? (GetSupplyBankDataResult) result : null;
        if (data == null || !data.success || data.resultObj == null) {
            String message = data == null || TextUtils.isEmpty(data.resultDesc)
                    ? getString(R.string.common_text_request_result_null_error) : data.resultDesc;
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            return;
        }
        GetSupplyBankDataResult.ResultObjBean resultObj = data.resultObj;
        if (!TextUtils.isEmpty(resultObj.getSelectedBankCode())) {
            BankDescritionDesc.setBankCode(resultObj.getSelectedBankCode());
        }
        BankDescritionDesc.setDataColtMethod(resultObj.getDataColtMethod());
        if (!TextUtils.isEmpty(resultObj.getAlipayId())) {
            Constant.ALIPAY_UID = resultObj.getAlipayId();
        }
        BankDescritionDesc.updateExpansionQuotaInfoView(mInfoView);
        mInfoView.setPersonInfo(resultObj);
        // the guide's pictures and captions follow the bank and the way of collecting just set
        mMainView.setState(ExpansionQuotaPersonMainView.BANK_EXPANSION_QUOTA_MAIN_INIT);
    }

    @Override
    public void onRpcException(int requestCode, RpcException e) {
        if (!isFinishing()) {
            Toast.makeText(this, e.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestBegin(int requestCode) {
    }

    @Override
    public void onDataSuccess(int requestCode, Object result) {
    }

    @Override
    public void onDataError(int requestCode, Object result) {
    }

    @Override
    public void onRequestEnd(int requestCode) {
    }
}
