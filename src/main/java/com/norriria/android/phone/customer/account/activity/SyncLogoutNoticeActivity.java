package com.norriria.android.phone.customer.account.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.customer.account.R;

/**
 * @explain 同步登出提示页面，确认后登出并返回首页
 */
public class SyncLogoutNoticeActivity extends CustomActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is empty and there is no second button (the last two arguments are null), so
        // the alert offers this single action.
        alert("", getString(R.string.sync_logout_notice), getString(R.string.sync_logout_btn),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
                        loginService.logout(new LoginService.LoginOutCallback() {
                            @Override
                            public void onLoginOut() {
                                // The screen finishes before home is opened, so it does not stay
                                // in the back stack under the home page.
                                finish();
                                Nav.from(getApplicationContext()).toUri(NavUri.scheme("mybank").host("home").path("/index"));

                            }
                        }, true);


                    }
                }, null, null);
    }

    /**
     * The empty body swallows back presses, so the user cannot dismiss the notice without logging
     * out.
     */
    @Override
    public void onBackPressed() {
        // 关闭返回键退出事件
    }
}
