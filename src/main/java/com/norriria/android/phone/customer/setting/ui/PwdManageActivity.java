/*
 * Shows a password menu whose rows each open an H5 page with the device id appended and log a
 * click event. The login-password row is hidden when the "antRole" extra is true, which is also
 * its default. onCreate wires all three rows before initView runs. Every click handler goes
 * through openWebView, which gets the device suffix from append.
 */
package com.norriria.android.phone.customer.setting.ui;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.common.info.DeviceInfo;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.DataUtil;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.mobile.commonui.widget.MYTableView;

public class PwdManageActivity extends CustomActivity {

    @Override
    public String getPageName() {
        return "page_manage_Password_list";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_manage);
        MYTableView findTransPwdTableView = (MYTableView) findViewById(R.id.activity_pwd_manage_mytableview_find_trans_pwd);
        findTransPwdTableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findTransPwd();
            }
        });
        MYTableView changeTransPwdTableView = (MYTableView) findViewById(R.id.activity_pwd_manage_mytableview_change_trans_pwd);
        changeTransPwdTableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTransPwd();
            }
        });
        MYTableView findLoginPwdTableView = (MYTableView) findViewById(R.id.activity_pwd_manage_mytableview_find_login_pwd);
        findLoginPwdTableView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoginPwd();
            }
        });
        initView();
    }

    @Override
    protected void initView() {
        // Defaults to true, so callers must pass false to show the login-password row.
        boolean antRole = getIntent().getBooleanExtra("antRole", true);
        if (antRole) {
            findViewById(R.id.activity_pwd_manage_mytableview_find_login_pwd).setVisibility(View.GONE);
        }
    }

    protected void findTransPwd() {
        openWebView(DataUtil.RESET_TRANS_PWD, true);
        UserTrack.trackClick("manage_Password_list_find_Tradepin_clk");
    }

    protected void changeTransPwd() {
        openWebView(DataUtil.CHANGE_TRANS_PWD, true);
        UserTrack.trackClick("manage_Password_list_revise_Tradepin_clk");
    }


    protected void changeLoginPwd() {
        openWebView(DataUtil.CHANGE_LOGIN_PWD, true);
        UserTrack.trackClick("manage_Password_list_revise_Loginpin_clk");
    }

    /**
     * When needSn is set and no device suffix can be built, nothing opens; every caller here
     * passes true.
     */
    private void openWebView(String url, boolean needSn) {
        if (needSn) {
            String sn = append();
            if (null != sn) {
                // The suffix already starts with "&", so it is joined directly onto the URL
                // constant.
                url = url + sn;
            } else {
                return;
            }
        }
        // Passes fixed page parameters for back behavior and the option menu along with the URL.
        Nav.from(getBaseContext()).toH5(url, "backBehavior=pop&showOptionMenu=false");
    }

    /**
     * Returns a "&deviceId=" suffix, or null when DeviceInfo.getInstance() gives null, which makes
     * openWebView skip navigation.
     */
    private String append() {
        String sn = null;
        DeviceInfo mDeviceInfo = DeviceInfo.getInstance();
        if (null != mDeviceInfo) {
            sn = "&deviceId=" + mDeviceInfo.getmDid();
        }
        return sn;
    }
}
