/*
 * Shows the app version on an about screen and checks for updates. onCreate binds the views and
 * calls initView, which hides the new-version flag, looks up the update service, fills in the
 * version text, wires the logo and version row, and schedules a silent check. Every update check
 * runs on AsyncTask's executor and returns to the UI thread through runOnUiThread: the silent path
 * goes into processCheckNewVersion and the tap path into updateUI. Three push methods build the
 * same device request and differ only in remote method name and request type (90 or 100).
 * onDataSuccess and onDataError choose their toast by testing for 100.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.UpdateService;
import com.norriria.android.phone.common.storage.SecurityStoreUtils;
import com.norriria.android.phone.customer.extra.MYPanelDialog;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.bkmycfg.common.service.gw.PushInfoFacade;
import com.norriria.bkmycfg.common.service.request.model.PushRequest;
import com.norriria.mobile.commonui.widget.MYExtTableView;
import com.norriria.mobile.commonui.widget.MYImageView;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.WidgetMsgFlag;

public class AboutActivity extends CustomActivity {

    protected MYTextView mTextViewVersion;
    protected MYExtTableView mVersionTableView;
    protected MYImageView mLogo;
    private WidgetMsgFlag mNewImageFlag;

    private UpdateService mUpdateService;
    /**
     * Counts logo taps in the current one-second window; 0 means no window is open, and the
     * delayed runnable in clickLogo sets it back to 0.
     */
    private int mClickTimes = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        mTextViewVersion = (MYTextView)findViewById(R.id.activity_about_mytextview_version);
        mVersionTableView = (MYExtTableView)findViewById(R.id.activity_about_mytableview_check_new_version);
        mLogo = (MYImageView)findViewById(R.id.activity_about_logo);
        // initView reads the three view fields, so it must run after they are found.
        initView();
    }

    protected void initView(){
        super.initView();
        mNewImageFlag = new WidgetMsgFlag(this);
        mVersionTableView.attachNewFlag2LeftText(mNewImageFlag);
        mNewImageFlag.hideMsgFlag();
        // Looked up once and shared by the silent check and the tap-driven check, both of which
        // call it from background threads.
        mUpdateService = (UpdateService) ServiceManager.findServiceByInterface(UpdateService.class.getName());
        setVersion();
        mLogo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                clickLogo();
            }
        });
        mVersionTableView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                checkNewVersion();
            }
        });

        //最后调用
        mVersionTableView.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkHasNewVersion();
            }
        },200);
    }

    private void test(){
        Intent intent = new Intent();
        intent.setClassName(getApplicationContext(), "com.norriria.android.account.activity.TestActivity");
        startActivity(intent);
    }

    private void showPanel() {
        new MYPanelDialog(this).show();
    }

    // Several taps on the logo within one second open the panel dialog
    private void clickLogo(){
        // Only the first tap opens a window. For example, with two taps inside the second, the
        // count reaches 2, and 2 > 1 opens the panel. With a single tap the count is 1 and is only
        // reset.
        if(mClickTimes == 0){
            mLogo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mClickTimes > 1){
                        showPanel();
                    }
                    // Reset whether or not the panel opened, so the next tap starts a new window.
                    mClickTimes = 0;
                }
            }, 1000);
        }
        mClickTimes ++;
    }

    protected void udpateIdCard(){
    }

    protected void feedback(){
    }

    protected void connectCustomerService(){
    }

    protected void setVersion(){
        // The product version from the AppInfo singleton fills the placeholder in the
        // about_text_version_name format string.
        String version = AppInfo.getInstance().getmProductVersion();
        mTextViewVersion.setText(getResources().getString(R.string.about_text_version_name, version));
    }

    protected void checkHasNewVersion(){
        // Silent check run at startup. Any ordinary exception just hides the progress. An
        // RpcException hides the progress and is then rethrown from the background runnable.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    showProgress(true);
                    processCheckNewVersion(mUpdateService.getUpdateInfo());
                } catch (RpcException e) {
                    showProgress(false);
                    throw e;
                } catch (Exception e) {
                    showProgress(false);
                }
            }
        });
    }

    /**
     * Called from the background thread, so view changes are posted to the UI thread. A null
     * result leaves the row untouched. When no update is needed and result.success is set, the row
     * is disabled and its arrow removed; without success it is left as it is.
     */
    protected void processCheckNewVersion(final UpdateService.UpdateInfo result){
        showProgress(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    if (result.isNeedUpdate()) {
                        mNewImageFlag.showMsgFlag();
                        // The row stays tappable and its right text is cleared, so the flag next
                        // to the left text marks the pending update.
                        mVersionTableView.setClickable(true);
                        mVersionTableView.setRightText("");
                    } else if (result.success) {
                        mNewImageFlag.hideMsgFlag();
                        mVersionTableView.setClickable(false);
                        mVersionTableView.setRightText(getResources().getString(R.string.about_text_new_version));
                        mVersionTableView.setArrowImageVisibility(View.GONE);
                    }
                }
            }
        });
    }

    protected void checkNewVersion(){
        showProgress(true);
        // Disabled before the request starts so repeated taps cannot start parallel checks.
        // onRequestError or updateUI makes it clickable again.
        mVersionTableView.setClickable(false);
        check();
    }

    protected void check() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
            // While a download is running, no request is made. The user gets a toast, and
            // onRequestError restores the row and hides the progress.
            if (mUpdateService.isDownloading()) {
                showCustomToast(getResources().getString(R.string.about_text_toast_downloading_new_version));
                onRequestError();
            } else {
                UpdateService.UpdateInfo updateInfo = null;
                try {
                    updateInfo = mUpdateService.getUpdateInfo();
                } catch (RpcException e) {
                    // Restores the row before the exception leaves the runnable, because updateUI
                    // is not reached on this path.
                    onRequestError();
                    throw e;
                }
                updateUI(updateInfo);
            }
            }
        });
    }

    protected void onRequestError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVersionTableView.setClickable(true);
                showProgress(false);
            }
        });
    }

    protected void updateUI(final UpdateService.UpdateInfo result) {
        showProgress(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVersionTableView.setClickable(true);
                // A null result or an unsuccessful one lands here. The toast shows the server's
                // resultView when it is non-empty, otherwise the generic failure string.
                if (result == null || !result.success) {
                    showCustomToast(result != null && !TextUtils.isEmpty(result.resultView) ? result.resultView :
                            getResources().getString(R.string.about_text_toast_get_new_version_failed));
                } else if (result.isNeedUpdate()) {
                    // When an update is needed, the result and this activity go to the update
                    // service, which takes over from here.
                    mUpdateService.update(AboutActivity.this, result);

                } else { //已是最新版本
                    showCustomToast(getResources().getString(R.string.about_text_toast_new_version));
                    // Already current: the row is disabled and marked as up to date, the same end
                    // state as the success branch of the silent check.
                    mVersionTableView.setClickable(false);
                    mVersionTableView.setRightText(getResources().getString(R.string.about_text_new_version));
                    mVersionTableView.setArrowImageVisibility(View.GONE);
                }
            }
        });
    }

    protected void functionIntro(){
        // Sends device and app details to reportDeviceInfo as request type 90. The fields match
        // bindPushInfo, so onDataSuccess and onDataError treat the two alike.
        PushRequest reqData = new PushRequest();
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        AppInfo appInfo = AppInfo.getInstance();
        reqData.appVersion = appInfo.getmProductVersion();
        reqData.channel = appInfo.getmChannels();
        reqData.deviceId = deviceInfo.getmDid();
        reqData.deviceModel = deviceInfo.getmMobileModel();
        reqData.deviceToken = getToken();   //推送 token
        reqData.imei = deviceInfo.getImei();
        reqData.imsi = deviceInfo.getImsi();
        reqData.netType = "wifi";
        reqData.osType = "android";
        reqData.osVersion = deviceInfo.getOsVersion();
        requestData(90,
                PushInfoFacade.class, "reportDeviceInfo", reqData);
    }

    protected void bindPushInfo(){
        PushRequest reqData = new PushRequest();
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        AppInfo appInfo = AppInfo.getInstance();
        reqData.appVersion = appInfo.getmProductVersion();
        reqData.channel = appInfo.getmChannels();
        reqData.deviceId = deviceInfo.getmDid();
        reqData.deviceModel = deviceInfo.getmMobileModel();
        reqData.deviceToken = getToken();   //推送 token
        reqData.imei = deviceInfo.getImei();
        reqData.imsi = deviceInfo.getImsi();
        reqData.netType = "wifi";
        reqData.osType = "android";
        reqData.osVersion = deviceInfo.getOsVersion();
        requestData(90,
                PushInfoFacade.class, "bindPushInfo", reqData);
    }

    protected void releaseDevice(){
        PushRequest reqData = new PushRequest();
        DeviceInfo deviceInfo = DeviceInfo.getInstance();
        AppInfo appInfo = AppInfo.getInstance();
        reqData.appVersion = appInfo.getmProductVersion();
        reqData.channel = appInfo.getmChannels();
        reqData.deviceId = deviceInfo.getmDid();
        reqData.deviceModel = deviceInfo.getmMobileModel();
        reqData.deviceToken = getToken();   //推送 token
        reqData.imei = deviceInfo.getImei();
        reqData.imsi = deviceInfo.getImsi();
        reqData.netType = "wifi";
        reqData.osType = "android";
        reqData.osVersion = deviceInfo.getOsVersion();
        // Type 100 is the value the result callbacks test for to choose the unbind messages.
        requestData(100,
                PushInfoFacade.class, "unBindPushInfo", reqData);
    }

    @Override
    public void onDataSuccess(int requestType, Object data) {
        super.onDataSuccess(requestType,data);
        // Any other type, including 90 from both functionIntro and bindPushInfo, falls to the bind
        // toast.
        if(requestType == 100 ){
            showCustomToast("解绑成功，藕耶");
        }else{
            showCustomToast("捆绑成功，藕耶");
        }
    }

    @Override
    public void onDataError(int requestType, Object data) {
        super.onDataError(requestType,data);
        if(requestType == 100 ){
            showCustomToast("對不起，解绑失敗");
        }else{
            showCustomToast("對不起，捆绑失敗");
        }
    }

    private String getToken(){
        // Reads the stored push token used as deviceToken in all three push requests.
        return SecurityStoreUtils.getDataFromSharePreference(this, "com.norriria.android.phone.service", "pushToken", "");
    }
}
