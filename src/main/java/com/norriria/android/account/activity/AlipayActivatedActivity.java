/*
 * Runs a three-fragment flow for ID card, face and pay password in a fixed order, and skips the ID
 * card step when the bundle marks it as passed. init puts fixed bizType and verifySceneId values
 * into mParams for the flow. openResult either logs in with the returned token and goes home, or
 * routes to the activation verify page.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;

import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.account.facade.AuthLoginFacade;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.customer.account.common.utils.BooleanUtils;

import rx.functions.Action1;

public class AlipayActivatedActivity extends AbsFragmentActivity {

    @Override
    protected String[] getFragments() {
        // Order matters: openFragment treats index 0 as the ID card step that it may skip.
        return new String[] {
                "com.norriria.android.account.fragment.TakeIDCardV2Fragment",
                "com.norriria.android.account.fragment.TakeFaceV2Fragment",
                "com.norriria.android.account.fragment.SetPayPasswordV2Fragment",
        };
    }

    @Override
    protected void init() {
        super.init();
        mParams.putString( "bizType", "UPGRADE_Q_MEMBER_AND_ACCOUNT" );
        mParams.putString( "verifySceneId", "fccustprod_mybankOpenAccount_reapply_register_mobileClient" );
    }

    @Override
    protected void openResult(final Bundle extras) {
        // The flag arrives as a string. Any value that BooleanUtils.isTrue rejects takes the
        // verify-page branch.
        if( BooleanUtils.isTrue( extras.getString("isOpenAccountRealTime") ) ){
            final AuthLoginFacade loginFacade = new AuthLoginFacade( this );
            // The success and error handlers behave the same way: both set open=true and go home,
            // so a failed login still lands on the home page.
            loginFacade.fakeLogin( this, extras.getString( "token" ) )
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object o) {
                            extras.putBoolean( "open", true );
                            Nav.from( AlipayActivatedActivity.this )
                                    .withExtras( extras )
                                    .toUri( NavUri.scheme("mybank").host("home").path("index") );
                            // finish() runs only inside the callbacks, so the activity stays open
                            // until the login reports back.
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            extras.putBoolean( "open", true );
                            Nav.from( AlipayActivatedActivity.this )
                                    .withExtras( extras )
                                    .toUri( NavUri.scheme("mybank").host("home").path("index") );
                            finish();
                        }
                    });
        }else {
            Nav.from( this ).withExtras( extras ).toUri( "mybank://account/activeVerify" );
            finish();
        }

    }

    @Override
    protected void openFragment(Bundle bundle, int index, boolean replace) {
        // Example: a request for index 0 with isPassIDCard true opens index 1, the face step.
        // Requests for index 1 or 2 pass through unchanged.
        if( bundle.getBoolean( "isPassIDCard" ) && index == 0 ){
            super.openFragment( bundle, index + 1, replace );
        }else
            super.openFragment( bundle, index, replace );
    }
}
