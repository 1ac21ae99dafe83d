/*
 * Shows account settings rows and fills the email and phone rows from a user-info request.
 * onCreate binds the views, hides the transfer row and calls initView, which wires row taps and
 * pull-to-refresh and then starts the first query. queryData sends its request through
 * requestData. The onRequestBegin and onRequestEnd callbacks toggle isRequesting, so a second
 * query cannot start while one is running. onDataSuccess passes successful responses to
 * updateView, which shows the transfer row only when the response allows mobile transfer and a
 * remote config entry enables it.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.common.utils.LoginServiceUtils;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.bkmycfg.common.service.gw.UserInfoFacade;
import com.norriria.bkmycfg.common.service.reponse.model.UserInfoResponse;
import com.norriria.mobile.commonui.widget.MYTableView;

public class AccountAndInfoActivity extends CustomActivity {
    /**
     * Request type of the user-info query, matched in onDataSuccess and onDataError.
     */
    private static final int REQUEST_SETTING_INFO = 12;
    private MYTableView safeItem;
    private MYTableView bindEmailItem;
    private MYTableView telphoneItem;

    private MYTableView alipayAccountItem;
    private MYTableView transferSetting;

    private SwipeRefreshLayout mSwipeRefresh;

    /**
     * Set in onRequestBegin and cleared in onRequestEnd. queryData skips the request while it is
     * true.
     */
    private boolean isRequesting = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountandinfo);
        safeItem = (MYTableView) findViewById(R.id.activity_accountandinfo_safe);
        bindEmailItem = (MYTableView) findViewById(R.id.activity_accountandinfo_email);
        telphoneItem = (MYTableView) findViewById(R.id.activity_accountandinfo_telphone);
        alipayAccountItem = (MYTableView) findViewById(R.id.activity_accountandinfo_alipayAccount);
        mSwipeRefresh = (SwipeRefreshLayout)findViewById(R.id.activity_accountandinfo_refresher);
        transferSetting = (MYTableView) findViewById(R.id.activity_accountandinfo_transfer);
        // Hidden until updateView decides from the response and the remote config.
        transferSetting.setVisibility(View.GONE);
        initView();
    }

    protected void initView(){
        safeItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                gotoSafePage();
            }
        });

        bindEmailItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                gotoBindEmail();
            }
        });

        telphoneItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                gotoChangeTelphone();
            }
        });

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryData();
            }
        });

        // The same AccountInfo object is read again when the row is tapped, and its last login
        // name is URI-encoded into the page's query.
        final AccountInfo accountInfo = ((LoginService)ServiceManager.findServiceByInterface(LoginService.class.getName())).getAccountInfo();
        alipayAccountItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Nav.from(AccountAndInfoActivity.this).toH5("https://render.alipay.com/p/h5/changeAlipayAccount/www/changeAlipayAccount.html?account="+ Uri.encode(accountInfo.getLastLoginName()));
            }
        });

        // Only a non-empty name replaces the row's right text; otherwise the layout's default
        // stays.
        if (!TextUtils.isEmpty(accountInfo.getLastLoginName())) {
            alipayAccountItem.setRightText(accountInfo.getLastLoginName());
        }

        // First load. Pull-to-refresh calls the same method later.
        queryData();
    }

    protected void queryData(){
        // A refresh during a running request sends nothing, but the spinner still stops when the
        // running request ends in onRequestEnd.
        if(!isRequesting){
            requestData(REQUEST_SETTING_INFO, UserInfoFacade.class, "getUserInfo");
        }
    }

    protected void updateView(final UserInfoResponse userInfoResponse){
        if(userInfoResponse != null && userInfoResponse.success){
            bindEmailItem.setRightText(userInfoResponse.email);
            telphoneItem.setRightText(userInfoResponse.mobile);
            // The row needs both the response flag and a non-empty config entry. Every other case
            // hides it, so an earlier visible state is undone on refresh.
            if(userInfoResponse.allowMobileTrans){
                ConfigService cs = (ConfigService)ServiceManager.findServiceByInterface(ConfigService.class.getName());
                String config = cs.getConfig("app_phone_transfer_setting");
                if(!TextUtils.isEmpty(config)){
                    // The config is JSON with an "isShow" field, compared to the string "true",
                    // and a "url" field for the link.
                    final JSONObject mObject = JSONObject.parseObject(config);

                    if(TextUtils.equals(mObject.getString("isShow"), "true")){
                        transferSetting.setVisibility(View.VISIBLE);
                        transferSetting.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v){
                                // The link is read from the parsed config at tap time.
                                Nav.from(v.getContext()).toH5(mObject.getString("url"));
                            }
                        });
                    }else{
                        transferSetting.setVisibility(View.GONE);
                    }

                }else{
                    transferSetting.setVisibility(View.GONE);
                }
            }else{
                transferSetting.setVisibility(View.GONE);
            }
        }
    }

    protected void gotoSafePage(){
        Intent intent = new Intent(this, SecurityManageActivity.class);
        // Opened through LoginServiceUtils with mHelper rather than by starting the activity
        // directly.
        LoginServiceUtils.authWithAccountStatus(mHelper, intent);
    }

    protected void gotoBindEmail(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("requestEmail", true);
        // With an email shown, it is passed under the long key and requestEmail becomes false.
        // With no right text, requestEmail stays true.
        if(bindEmailItem.getRightText() != null){
            bundle.putString("com.norriria.android.phone.customer.setting.ui.EmailManageActivity.intent.key.email", bindEmailItem.getRightText().toString());
            bundle.putBoolean("requestEmail", false);
        }

        Intent intent = new Intent(this, EmailManageActivity.class);
        intent.putExtras(bundle);
        LoginServiceUtils.authWithAccountStatus(mHelper, intent);
    }

    protected void gotoChangeTelphone(){
        // Builds a navigation URI for the in-app web container, with the help page given as its
        // url parameter.
        Nav.from(this).toUri(NavUri
                .scheme("mybank")
                .host("h5container")
                .path("index")
                .param("url", "https://help.example/hall/product.htm?productBuryId=rhxgbdsj")
        );
    }

    @Override
    public void onResume(){
        super.onResume();

    }

    @Override
    public void onRequestBegin(int requestType) {
        isRequesting = true;
        // While the swipe spinner is showing, the progress dialog is skipped so only one loading
        // indicator appears.
        if(!mSwipeRefresh.isRefreshing()){
            showProgress(true);
        }
    }

    @Override
    public void onRequestEnd(int requestType) {
        isRequesting = false;
        // Stops the pull-to-refresh spinner whenever a request ends, successful or not.
        if(mSwipeRefresh.isRefreshing()){
            mSwipeRefresh.setRefreshing(false);
        }
        showProgress(false);
    }

    @Override
    public void onDataSuccess(int requestType, Object userInfo) {
        switch(requestType){
            case REQUEST_SETTING_INFO:
                UserInfoResponse userInfoResponse = (UserInfoResponse) userInfo;
                // A null or unsuccessful response leaves the rows as they were.
                if(userInfoResponse != null && userInfoResponse.success){
                    updateView(userInfoResponse);
                }
                break;
            default:
        }
    }

    @Override
    public void onDataError(int requestType, Object data) {
        switch(requestType){
            case REQUEST_SETTING_INFO:
                UserInfoResponse response = (UserInfoResponse) data;
                // The toast appears only when the error response carries a description; otherwise
                // the failure is silent.
                if (response != null && response.resultDesc != null) {
                    showCustomToast(response.resultDesc);
                }
                break;
            default:
        }

    }
}
