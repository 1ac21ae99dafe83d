/*
 * Runs individual registration by handing the base class a list of six fragment class names and
 * seeding the shared params with a business type and a verification scene id. When the flow
 * reports its result bundle, openResult picks the next page. A real-time opened account goes to
 * the success page, or, if its hasMemberGradeL4 flag is set, to the login-and-sign chain in
 * signAlipay. Any other account goes to the verify page.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;

import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.account.facade.RegisterResultFacade;
import com.norriria.android.account.facade.SignAlipayFacade;
import com.norriria.android.account.utils.DialogUtils;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.customer.account.common.utils.BooleanUtils;

import rx.functions.Action1;

public class RegisterActivity extends AbsFragmentActivity {

    @Override
    protected String[] getFragments() {
        // The steps are given as class name strings, so a renamed or moved fragment class is not
        // caught by the compiler.
        return new String[] {
            "com.norriria.android.account.fragment.ValidateSMSFragment",
            "com.norriria.android.account.fragment.TakeIDCardFragment",
            "com.norriria.android.account.fragment.ConfirmIDCardFragment",
            "com.norriria.android.account.fragment.TakeFaceFragment",
            "com.norriria.android.account.fragment.SetLoginPasswordFragment",
            "com.norriria.android.account.fragment.SetPayPasswordFragment",
        };
    }

    @Override
    protected void init() {
        super.init();
        mParams.putString("bizType", "INDIVIDUAL_NORMAL_REGISTER");
        mParams.putString("verifySceneId", "fccustprod_mybankOpenAccount_register_mobileClient");
        // The welcome dialog is shown once params are seeded, so it appears as soon as init has
        // run.
        DialogUtils.showWelcomeDialog(RegisterActivity.this, "注册会用到你的：");
    }

    @Override
    protected void openResult(Bundle bundle) {
        // isOpenAccountRealTime is read as a string and checked through BooleanUtils, not read as
        // a bundle boolean.
        if (BooleanUtils.isTrue(bundle.getString("isOpenAccountRealTime"))) {
            if (bundle.getBoolean("hasMemberGradeL4")) {
                // Returns before finish(), so the activity stays open while signing runs.
                // signAlipay closes it once signing has completed or failed.
                signAlipay(bundle);
                return;
            }
            // The success and verify branches both fall through to finish() below, so the new page
            // replaces this activity.
            Nav.from(this).withExtras(bundle).toUri("mybank://account/registerSuccess");
        } else {
            Nav.from(this).withExtras(bundle).toUri("mybank://account/registerVerify");
        }
        finish();
    }

    /**
     * Logs in with the registration token, then signs. A login error goes to mDefaultOnError. A
     * signing error opens registerSuccess and closes this activity.
     */
    private void signAlipay(Bundle extras){
        // Login must finish before signing, so signing starts only inside the login success
        // callback.
        new RegisterResultFacade(this, this)
                .fakeLogin(
                        extras.getString("token"),
                        extras.getString("bizType"),
                        extras.getString("phoneNo")
                ).subscribe(
                new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        new SignAlipayFacade(RegisterActivity.this)
                                .signAlipay(RegisterActivity.this, extras)
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object result) {
                                        // A completed signing closes this activity without opening
                                        // registerSuccess.
                                        finish();
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        Nav.from(RegisterActivity.this).withExtras(extras).toUri("mybank://account/registerSuccess");
                                        finish();
                                    }
                                });
                    }
                }, mDefaultOnError
        );
    }
}
