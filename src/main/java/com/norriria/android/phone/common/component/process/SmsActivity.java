/*
 * Hosts the SMS verification screen. onCreate looks up the SmsService, and init places one
 * SmsVerifyFragment in sms_container with the launching intent's extras as its arguments. A local
 * broadcast receiver lets other code close the screen. Closing goes through finish, which detaches
 * the receiver and tells the SmsService to drop its send-result callback and close the
 * verification page; onDestroy detaches the receiver only if finish has not already done so.
 */
package com.norriria.android.phone.common.component.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.component.custom.CustomFragment;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.SmsService;

/**
 * 短信验证Activity
 */
public class SmsActivity extends CustomFragmentActivity {

    private Bundle mParams;

    private FragmentManager mFragmentManager;

    private BroadcastReceiver closeBroadcastActionReceiver;

    private SmsService mSmsService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_sms);

        mSmsService = (SmsService) ServiceManager.findServiceByInterface(SmsService.class.getName());

        init();

        // 关闭该页面
        closeBroadcastActionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SmsActivity.this.finish();
            }
        };
        // Any component can close this screen by sending a local broadcast whose action is
        // "ACTION.CLOSE." followed by this class's full name; the receiver only calls finish.
        LocalBroadcastManager
                .getInstance(this)
                .registerReceiver(
                        closeBroadcastActionReceiver,
                        new IntentFilter(
                                "ACTION.CLOSE." + SmsActivity.class.getName()));
    }

    @Override
    protected void onDestroy() {
        // The receiver is set to null after it is unregistered, both here and in finish, so
        // whichever runs first unregisters it exactly once.
        if (null != closeBroadcastActionReceiver) {

            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    closeBroadcastActionReceiver);
            closeBroadcastActionReceiver = null;
        }
        super.onDestroy();
    }

    protected void init() {
        mFragmentManager = getSupportFragmentManager();
        // This is null when the intent carries no extras, and it is passed to the fragment
        // unchanged as its arguments.
        mParams = getIntent().getExtras();
        openSmsVerifyFragment(mParams);
    }

    /**
     * 打开短信验证
     */
    private void openSmsVerifyFragment(Bundle bundle) {
        SmsVerifyFragment smsVerifyFragment = new SmsVerifyFragment();
        smsVerifyFragment.setArguments(bundle);
        doCommit(smsVerifyFragment, "smsVerifyFragment", false);
    }

    @Override
    public void finish() {
        if (null != closeBroadcastActionReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    closeBroadcastActionReceiver);
            closeBroadcastActionReceiver = null;
        }

        // Passing null drops the callback that SmsVerifyFragment.onSend stored on the service,
        // before the page is closed.
        mSmsService.initSendResultCallback(null);
        mSmsService.closeSmsVerifyPage();
        super.finish();
    }

    private void doCommit(CustomFragment fragment, String tag, boolean isAddToBackStack) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // After the activity is recreated, the fragment manager restores the earlier fragment
        // under the same tag, so removing it keeps a single verification fragment in the
        // container.
        Fragment oldFragment = mFragmentManager.findFragmentByTag(tag);
        if (oldFragment != null) {
            ft.remove(oldFragment);
        }

        ft.add(R.id.sms_container, fragment, tag);
        if (isAddToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commitAllowingStateLoss();
    }

}
