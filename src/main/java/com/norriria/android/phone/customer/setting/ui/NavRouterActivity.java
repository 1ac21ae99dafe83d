/*
 * Routes an incoming deep-link URI by its path to an H5 reset-password page and finishes without
 * showing its own UI. /resetLoginPwd chooses the company or user page by the userType query
 * parameter, and /resetTradePwd opens the trade-password page. Any other path or userType opens
 * nothing. The chosen URL gets a deviceId parameter when device info exists.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.info.DeviceInfo;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.DataUtil;

public class NavRouterActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri data = getIntent().getData();
        // A launch with no URI has nothing to route, so the activity closes at once.
        if(data == null) {
            finish();
            return;
        }
        String path = data.getPath();
        String url = null;
        Nav nav;
        if("/resetLoginPwd".equals(path)) {
            String userType = data.getQueryParameter("userType");
            if("company".equals(userType)) {
                url = DataUtil.RESET_LOGIN_PWD_COMPANY;
                String append = append();
                if (!TextUtils.isEmpty(append)) {
                    url += append;
                }
                nav = Nav.from(this);
                nav.toH5(url, "backBehavior=pop&showOptionMenu=false");
            } else if ("user".equals(userType)) {
                url = DataUtil.RESET_LOGIN_PWD_USER;
                String append = append();
                if (!TextUtils.isEmpty(append)) {
                    url += append;
                }
                nav = Nav.from(this);
                nav.toH5(url, "backBehavior=pop&showOptionMenu=false");
            }
        } else if("/resetTradePwd".equals(path)) {
            url = DataUtil.RESET_TRANS_PWD;
            String append = append();
            if (!TextUtils.isEmpty(append)) {
                url += append;
            }
            nav = Nav.from(this);
            nav.toH5(url, "backBehavior=pop&showOptionMenu=false");
        }
        // Reached after every branch, matched or not, so this activity never stays on screen.
        finish();
    }

    /**
     * Returns a fragment starting with "&", which is added straight after the base URL. It returns
     * null when no DeviceInfo instance exists; this method does not create one, and callers then
     * leave the URL as it is.
     */
    private String append(){
        DeviceInfo di = DeviceInfo.getInstance();
        if(di == null) return null;
        return "&deviceId=" + di.getmDid();
    }
}
