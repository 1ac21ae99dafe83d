/*
 * Runs a two-step company login confirmation, started either by a scanned code or, when no code is
 * passed, by an approval push. On creation it reads the code and redirect target from the intent,
 * registers a local receiver for company picks, and sends a check request. A non-empty check
 * result fills the company list and preselects the entry last used by this account. Confirm sends
 * a login request for the chosen entry, and replies are routed through onDataSuccess and
 * onDataError by request code. A "425" login error starts identity verification, and a successful
 * check calls login again with the verify id. On success the operator id is saved per account role
 * and the app navigates to the redirect URL.
 */
package com.norriria.android.phone.customer.account.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.fc.custprod.biz.service.gw.api.auth.QRCodeLoginV2Manager;
import com.alipay.fc.custprod.biz.service.gw.request.auth.QRCodeLoginV2Req;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.auth.CompanyInfo;
import com.alipay.fc.custprod.biz.service.gw.result.auth.QRCodeLoginCheckV2Result;
import com.alipay.fc.custprod.biz.service.gw.result.auth.QRCodeLoginV2Result;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.ExceptionID;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.log.MonitorException;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.NetworkUtil;
import com.norriria.android.phone.common.utils.VerifyIdentityUtils;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.common.utils.Nav;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYTableView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public class ScanLoginActivity extends CustomFragmentActivity {
    private MYButton mConfirmButton;
    private View mConfirmContainer;
    private MYTableView mSelectCompanyName;

    /**
     * Entry sent in the login request; set from the check result, then replaced by any pick
     * broadcast from SelectCompanyNameActivity.
     */
    private CompanyInfo mSelectCompanyInfo;
    /**
     * A non-empty value selects the scanned-code endpoints; empty or absent selects the approval
     * push endpoints.
     */
    private String mAuthCode;
    /**
     * Stays null until a check result with at least one company arrives.
     */
    private List<CompanyInfo> mCompanyInfoListResult;
    private BroadcastReceiver mSelectCompanyBroadcastReceiver;
    private MYFlowTipView mFlowTipView;
    /**
     * Comes from the intent or the configured default, and is overwritten by the decoded URL in a
     * successful login reply.
     */
    private String mRedirectAppURL;

    /**
     * Preferences file that maps an account-role key to the operator id last used for login.
     */
    private static final String HISTORY_FILE_NAME = "scan_login_last_login";

    /**
     * Request codes tag each request so the shared callbacks below can tell a check reply from a
     * login reply.
     */
    private static final int LOGIN_CHECK_CODE = 2; // 登录检查
    private static final int LOGIN_DO_LOGIN_CODE = 4; //登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_scan_login);
        // initData also registers the receiver and sends the check request.
        initData();
        initView();
    }

    @Override
    protected void initView() {
        mConfirmContainer = findViewById(R.id.login_confirm_container);
        mConfirmButton = (MYButton) findViewById(R.id.activity_scan_login_confirm);
        mSelectCompanyName = (MYTableView) findViewById(R.id.select_company_name);
        mFlowTipView = (MYFlowTipView) findViewById(R.id.empty_view);

        mSelectCompanyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a check result there is nothing to pick from, so the picker is not
                // opened.
                if (mCompanyInfoListResult == null) {
                    AppUtils.toast(getBaseContext(), "服务端数据异常", Toast.LENGTH_SHORT);
                    return;
                }

                Intent intent = new Intent(getBaseContext(), SelectCompanyNameActivity.class);
                // The list travels as a JSON string, and selectRoleId lets the picker mark the
                // current entry by operator id.
                intent.putExtra("companyList", JSONObject.toJSONString(mCompanyInfoListResult));
                intent.putExtra("selectRoleId", mSelectCompanyInfo.operatorId);
                startActivity(intent);
            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectCompanyInfo == null) {
                    AppUtils.toast(getBaseContext(), "服务端数据异常", Toast.LENGTH_SHORT);
                    return;
                }
                // The first attempt carries no verify id; the verification callback calls login
                // again with one.
                login(null);
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAuthCode = bundle.getString("authcode");
            mRedirectAppURL = bundle.getString("redirectAppURL");
        }
        // Neither an absent extra nor an empty one leaves the redirect unset.
        if (TextUtils.isEmpty(mRedirectAppURL)) {
            setDefaultConfigUrl();
        }

        mSelectCompanyBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String companyStr = intent.getStringExtra("company");
                // Broadcasts without a company payload are ignored, so the current choice stays.
                if (TextUtils.isEmpty(companyStr)) {
                    return;
                }

                mSelectCompanyInfo = JSONObject.parseObject(companyStr, CompanyInfo.class);
                mSelectCompanyName.setRightText(mSelectCompanyInfo.companyNameView);
            }
        };
        // Listens only for the picker's action; onDestroy removes this registration.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(mSelectCompanyBroadcastReceiver, new IntentFilter(SelectCompanyNameActivity.ACTION_SELECT_COMPANY_NAME_SUCCESS));

        loadBaseData();
    }

    @Override
    protected void onDestroy() {
        if (mSelectCompanyBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mSelectCompanyBroadcastReceiver);
            mSelectCompanyBroadcastReceiver = null;
        }
        super.onDestroy();
    }

    private void loadBaseData() {
        // The check request carries only the code; which endpoint is called depends on whether a
        // code was passed.
        QRCodeLoginV2Req req = new QRCodeLoginV2Req();
        req.qrCode = mAuthCode;
        if (!TextUtils.isEmpty(mAuthCode)) {
            //基于二维码登录
            requestData(LOGIN_CHECK_CODE, QRCodeLoginV2Manager.class, "loginByQRCodeCheck", new Object[]{req});
        } else {
            //基于审批Push登录
            requestData(LOGIN_CHECK_CODE, QRCodeLoginV2Manager.class, "corporationOrderApprovalLoginCheck", new Object[]{req});
        }
    }

    private void login(String verifyId) {
        QRCodeLoginV2Req req = new QRCodeLoginV2Req();
        req.qrCode = mAuthCode;
        // Fields come from the selected entry, so a check result must have set it first.
        req.operatorId = mSelectCompanyInfo.operatorId;
        req.companyIpId = mSelectCompanyInfo.companyIpId;
        req.redirectAppURL = mRedirectAppURL;
        req.ctuVerifyId = verifyId;
        //添加behavi活体数据
        req.extendMap = new HashMap<>();
        // Adds bio info from the verification engine under "verifyContext".
        req.extendMap.put("verifyContext", VerifyIdentityEngine.getInstance(this).getBioInfo());
        if (!TextUtils.isEmpty(mAuthCode)) {
            //基于二维码登录
            requestData(LOGIN_DO_LOGIN_CODE, QRCodeLoginV2Manager.class, "loginByQRCode", new Object[]{req});
        } else {
            //基于审批Push登录
            requestData(LOGIN_DO_LOGIN_CODE, QRCodeLoginV2Manager.class, "corporationOrderApprovalLogin", new Object[]{req});
        }
    }

    @Override
    public void onRpcException(int requestCode, RpcException e) {
        super.onRpcException(requestCode, e);
        // Only a failed check shows the failure tip; a failed login is left to the base handling.
        if (requestCode == LOGIN_CHECK_CODE) {
            showFlowTipView(true);
        }
    }

    private void handleError(CommonRpcResult result) {
        // Compares the code normalized by RpcErrorUtils with fixed values.
        String errorCode = RpcErrorUtils.getErrorCode(result.resultCode);
        // "927" and "921" show the server message and close the screen; "925" opens the result
        // screen as notOperator; "922", "436" and "437" open it as scanAgain. Any other code does
        // nothing, so this screen stays open.
        if ("927".equals(errorCode)) {
            AppUtils.toast(getBaseContext(), result.resultView, Toast.LENGTH_SHORT);
            finish();
        } else if ("925".equals(errorCode)) {
            Intent intent = new Intent(getBaseContext(), ScanLoginResultActivity.class);
            intent.putExtra("action", "notOperator");
            intent.putExtra("message", result.resultView);
            startActivity(intent);
            finish();
        } else if ("922".equals(errorCode) || "436".equals(errorCode) || "437".equals(errorCode)) {
            Intent intent = new Intent(getBaseContext(), ScanLoginResultActivity.class);
            intent.putExtra("message", result.resultView);
            intent.putExtra("action", "scanAgain");
            startActivity(intent);
            finish();
        } else if ("921".equals(errorCode)) {
            AppUtils.toast(getBaseContext(), result.resultView, Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    public void onDataError(int requestCode, Object result) {
        if (requestCode == LOGIN_CHECK_CODE) {
            handleError((CommonRpcResult) result);
        } else if (requestCode == LOGIN_DO_LOGIN_CODE && result instanceof QRCodeLoginV2Result) {
            QRCodeLoginV2Result result1 = (QRCodeLoginV2Result) result;
            String errorCode = RpcErrorUtils.getErrorCode(result1.resultCode);
            if ("425".equals(errorCode)) {
                Bundle bundle = VerifyIdentityUtils.preVerifyMYBank();
                VerifyIdentityEngine.getInstance(this).startVerifyByVerifyId(result1.ctuVerifyId, null,
                        "fccustprod_mybankOpenAccount_reapply_register_mobileClient", bundle, new VIListenerByVerifyId() {
                            @Override
                            public void onVerifyResult(String verifyId, String bizId, String tag, VerifyIdentityResult result) {
                                // Code "1000" retries login with the returned verify id; any other
                                // code logs a monitor exception, and shows a toast unless the code
                                // is "1003".
                                if (TextUtils.equals(result.getCode(), "1000")) {
                                    login(verifyId);
                                } else {
                                    if (!TextUtils.equals(result.getCode(), "1003")) {
                                        toast(result.getMessage(), Toast.LENGTH_LONG);
                                    }
                                    String msg = "[verify fail]" + " verifyId:" + verifyId + " msg:"
                                            + result.getCode();
                                    LoggerFactory.getMonitorLogger().exception(
                                            ExceptionID.MONITORPOINT_BIZ_EXCEPTION,
                                            new MonitorException(10, msg));
                                }
                            }
                        }
                );
            } else {
                handleError(result1);
            }
        } else {
            super.onDataError(requestCode, result);
        }
    }

    @Override
    public void onDataSuccess(int requestCode, Object result) {
        super.onDataSuccess(requestCode, result);
        if (LOGIN_CHECK_CODE == requestCode) {
            QRCodeLoginCheckV2Result result1 = (QRCodeLoginCheckV2Result) result;
            // A null or empty list hides the confirm area and shows the failure tip.
            if (result1.companyInfoList == null || result1.companyInfoList.size() == 0) {
                showFlowTipView(true);
            } else {
                showFlowTipView(false);
                mCompanyInfoListResult = result1.companyInfoList;
                // Defaults to the first entry, which the saved operator id may replace.
                mSelectCompanyInfo = mCompanyInfoListResult.get(0);

                //默认取上一次登录角色Id
                String key = getLastLoginKey();
                SharedPreferences preferences = getSharedPreferences(HISTORY_FILE_NAME, Context.MODE_PRIVATE);
                String lastLoginRoleId = preferences.getString(key, "");
                // For example, with entries A (operatorId "1") and B (operatorId "2") and "2"
                // saved, B is selected; with no match, A stays.
                for (CompanyInfo companyInfo : mCompanyInfoListResult) {
                    if (TextUtils.equals(companyInfo.operatorId, lastLoginRoleId)) {
                        mSelectCompanyInfo = companyInfo;
                        break;
                    }
                }

                mSelectCompanyName.setRightText(mSelectCompanyInfo.companyNameView);
            }
        } else if (LOGIN_DO_LOGIN_CODE == requestCode) {
            // Saving the choice lets the next check for this account preselect the same entry.
            if (mSelectCompanyInfo != null) {
                String key = getLastLoginKey();
                SharedPreferences preferences = getSharedPreferences(HISTORY_FILE_NAME, Context.MODE_PRIVATE);
                // commit writes synchronously, so the value is stored before finish runs.
                preferences.edit().putString(key, mSelectCompanyInfo.operatorId).commit();
            }

            QRCodeLoginV2Result result1 = (QRCodeLoginV2Result) result;
            try {
                // If decoding throws, even for a null field, the earlier intent or default URL is
                // kept.
                mRedirectAppURL = URLDecoder.decode(result1.redirectAppURL, "UTF-8");
            } catch (Exception e) {
            }

            if (!TextUtils.isEmpty(mRedirectAppURL)) {
                Nav.to(getBaseContext(), mRedirectAppURL);
            } else {
                // An empty decoded URL is replaced by the default before navigating.
                setDefaultConfigUrl();
                Nav.to(getBaseContext(), mRedirectAppURL);
            }
            finish();
        }
    }

    /**
     * Shows either the failure tip or the confirm area, never both.
     */
    protected void showFlowTipView(boolean isShow) {
        if (isShow) {
            mFlowTipView.setVisibility(View.VISIBLE);
            mConfirmContainer.setVisibility(View.GONE);

            // When connected, the tip is the empty type with a load-failed text; otherwise it is
            // the network-error type.
            if (NetworkUtil.isConnected(this)) {
                mFlowTipView.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
                mFlowTipView.setTips("加载失败", null);
            } else {
                mFlowTipView.resetFlowTipType(MYFlowTipView.TYPE_NETWORK_ERROR);
            }
            mFlowTipView.setNoAction();
        } else {
            mFlowTipView.setVisibility(View.GONE);
            mConfirmContainer.setVisibility(View.VISIBLE);
        }
    }

    private String getLastLoginKey() {
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        // Because the key ends with the current account's role id, each account keeps its own last
        // choice; role "R1" gives "last_login_nameR1".
        return "last_login_name" + loginService.getAccountInfo().getRoleId();
    }

    private void setDefaultConfigUrl() {
        // Fixed fallback, replaced by the decoded "enterprise_bank_order_list_url" config value
        // when that value is non-empty.
        mRedirectAppURL = "mybank://h5app/offline?appId=20000219";
        ConfigService configService = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String url = configService.getConfig("enterprise_bank_order_list_url");
        if (!TextUtils.isEmpty(url)) {
            try {
                mRedirectAppURL = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
            }
        }
    }
}
