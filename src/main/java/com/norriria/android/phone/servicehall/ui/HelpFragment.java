/*
 * Shows the help hall web page inside a web view fragment. The constructor builds the fragment
 * arguments: a URL made from a configured domain plus a fixed path, and a back behavior.
 * onViewCreated then adds the web view, either at once or 150 ms later on devices whose model name
 * starts with one of two prefixes.
 */
package com.norriria.android.phone.servicehall.ui;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.norriria.android.phone.common.h5container.ui.BaseBizWebviewFragment;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.StringUtils;

/**
 * 帮助Fragment
 * 
 */
public class HelpFragment extends BaseBizWebviewFragment {

    public HelpFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("url", getMobileHelpDomain() + "/hall/index.htm");
        bundle.putString("backBehavior", "back");
        super.setArguments(bundle);
    }

    /**
     * 若后台配置为空或为"null"，默认使用本地配置地址
     */
    private String getMobileHelpDomain() {
        ConfigService configService = (ConfigService) ServiceManager.
                findServiceByInterface(ConfigService.class.getName());
        String configAddress = configService.getConfig("mobile_help_h5_domain");
        // The literal text "null" is treated as unset, the same as an empty value, so either one
        // falls back to the built-in domain.
        if (StringUtils.isEmpty(configAddress) || "null".equals(configAddress)) {
            configAddress = "https://mobilehelp.example";
        }
        return configAddress;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // SM-N92 / SM-G92 机型延迟加载 WebView
        boolean isDelay = false;
        String strModel = Build.MODEL;
        // The two prefix checks are independent, so a model matching either one turns on the
        // delay.
        if (strModel != null && strModel.startsWith("SM-N92")) {
            isDelay = true;
        }
        if (strModel != null && strModel.startsWith("SM-G92")) {
            isDelay = true;
        }
        Log.i("HelpFragment", "HelpFragment model:" + strModel + ", delay:" + isDelay);
        if (isDelay) {
            // The delayed Runnable runs addWebView on the view's message queue after 150 ms.
            // Otherwise it is called right away in the else branch.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addWebView();
                }
            }, 150);
        } else {
            addWebView();
        }
    }
}
