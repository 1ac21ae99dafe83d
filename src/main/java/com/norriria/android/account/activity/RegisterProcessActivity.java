/*
 * Looks up certification progress as soon as init runs and writes the returned status into the
 * logged-in account info. It then shows one fragment chosen by that status. It also listens for a
 * local user-info-changed broadcast and closes itself when one arrives. The receiver is registered
 * in init and unregistered in onDestroy.
 */
package com.norriria.android.account.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.bkmportal.model.user.CertifyView;
import com.norriria.bkmportal.result.CertifyProgressQueryResultV4;
import com.norriria.bkmportal.service.gw.CertifyProgressQueryFacadeV4;

import java.util.ArrayList;

import rx.functions.Action1;

public class RegisterProcessActivity extends AbsFragmentActivity {

    private BroadcastReceiver mClosePageReceiver;

    @Override
    protected String[] getFragments() {
        // The fragment list starts empty and is filled in the request callback, once the status is
        // known.
        return new String[0];
    }

    @Override
    protected void openResult(Bundle bundle) {
    }

    @Override
    protected void init() {
        super.init();
        // The query is asynchronous, so the receiver is registered before any response can arrive.
        checkRegisterStatus();
        registerClosePageReceiver();
    }

    private void checkRegisterStatus() {
        simpleRequest(CertifyProgressQueryFacadeV4.class, "queryCertifyProgress")
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object object) {
                        CertifyProgressQueryResultV4 result = (CertifyProgressQueryResultV4) object;

                        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
                        AccountInfo info = loginService.getAccountInfo();
                        CertifyView view = result.certifyView;
                        // The status is copied into AccountInfo and written back through
                        // setAccountInfo, so later readers of LoginService see the updated value.
                        info.setCertifyStatus(view.certifyStatus);
                        loginService.setAccountInfo(info);

                        // Status codes are compared as strings. "1" shows a toast and closes, "2"
                        // and "4" open a matching fragment, and any other value, including null,
                        // shows the success fragment.
                        if ("1".equals(view.certifyStatus)) {
                            toast("账户信息未完善", Toast.LENGTH_SHORT);
                            finish();
                        } else if ("2".equals(view.certifyStatus)) {
                            // Each branch replaces mFragments with a single entry, so
                            // openFragment(0) opens that entry.
                            mFragments = new String[] { "com.norriria.android.account.fragment.RegisterVerifyFragment" };
                            // The verify fragment gets the expected certification date as its
                            // message, plus a flag to show a back button.
                            mParams.putString("registerMessage", view.expectedCertificatedDate);
                            mParams.putBoolean("showBack", true);
                            openFragment(0);
                        } else if ("4".equals(view.certifyStatus)) {
                            mFragments = new String[] { "com.norriria.android.account.fragment.CertifyFailedFragment" };
                            mParams.putString("bizType", "INDIVIDUAL_REGISTER_REAPPLY_CERTIFY");
                            // putStringArrayList takes an ArrayList, so failReasons and failCerts
                            // are cast and must hold ArrayList instances at runtime.
                            mParams.putStringArrayList("certifyFailedReasons", (ArrayList) view.failReasons);
                            mParams.putStringArrayList("errorList", (ArrayList) view.failCerts);
                            openFragment(0);
                        } else {
                            mFragments = new String[] { "com.norriria.android.account.fragment.RegisterSuccessFragment" };
                            openFragment(0);
                        }
                    }
                }, mDefaultOnError);
    }

    private void registerClosePageReceiver() {
        mClosePageReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The field is assigned before registration, so this check passes whenever the
                // receiver can be called.
                if (mClosePageReceiver != null) {
                    finish();
                }
            }
        };
        // It is registered with LocalBroadcastManager, so only in-process broadcasts of this
        // action reach it.
        LocalBroadcastManager.getInstance(getBaseContext())
                .registerReceiver(
                        mClosePageReceiver,
                        new IntentFilter("com.norriria.android.phone.common.constant.ACTION_USER_INFO_CHANGED")
                );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If init never registered a receiver, unregistering is skipped.
        if (mClosePageReceiver != null) {
            LocalBroadcastManager.getInstance(
                    getBaseContext()).unregisterReceiver(mClosePageReceiver);
        }
    }
}
