/*
 * Shows an agreement text in the web view. The intent's "type" extra picks the register agreement
 * (1) or the hold agreement (2). That agreement is fetched with the intent's token and passed to
 * setH5ContentData.
 */
package com.norriria.android.account.activity;

import android.os.Bundle;

import com.norriria.android.account.facade.SignAgreementFacade;
import com.norriria.android.phone.common.h5container.ui.BaseBizWebviewActivity;

import rx.Observable;
import rx.functions.Action1;

public class ContactActivity extends BaseBizWebviewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        final String token = getIntent().getExtras().getString("token");
        final int type = getIntent().getExtras().getInt("type");
        SignAgreementFacade signAgreementFacade = new SignAgreementFacade(this);
        Observable<String> modelObservable = null;
        Action1<String> action1 = null;

        // Any other type, including 0 when the "type" extra is absent, leaves modelObservable
        // null, so nothing is loaded.
        switch (type) {
            case 1:
                modelObservable = signAgreementFacade
                        .getRegisterAgreement(token);
                action1 = new Action1<String>() {

                    @Override
                    public void call(String s) {
                        setH5ContentData(s);
                    }

                };
                break;
            case 2:
                modelObservable = signAgreementFacade
                        .getHoldAgreement(token);
                action1 = new Action1<String>() {

                    @Override
                    public void call(String s) {
                        setH5ContentData(s);
                    }

                };
                break;
        }
        if (null != modelObservable) {
            // Errors from either request go to the inherited mDefaultOnError handler.
            modelObservable.subscribe(action1, mDefaultOnError);
        }
    }
}
