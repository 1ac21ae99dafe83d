/*
 * Base activity that lets subclasses opt in to local broadcasts. A transaction-finish broadcast
 * closes the screen. Bind-card and bind-Alipay success broadcasts only set mNeedRefresh, which
 * makes the next onResume call refreshOnResume once. Each register method stores its receiver in a
 * field so the matching unregister method can remove that same instance, and subclasses must call
 * the pairs themselves.
 */
package com.norriria.android.phone.trans.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.norriria.android.phone.trans.ui.util.TransLog;
import com.norriria.android.phone.trans.work.TransWorkActivity;

public class BaseTransActivity extends TransWorkActivity {

    /**
     * Set by the receivers and read only in onResume.
     */
    private boolean mNeedRefresh = false;

    @Override
    protected void onResume() {
        super.onResume();

        if (mNeedRefresh) {
            // The flag is cleared before refreshOnResume runs, so a broadcast that arrives during
            // the refresh schedules another refresh for the following resume.
            mNeedRefresh = false;
            refreshOnResume();
        }
    }

    /**
     * View的刷新方法，需要刷新时在resume之后调用，子类可重写
     */
    protected void refreshOnResume(){};

    private TransFinishReceiver mTransFinishReceiver;

    /**
     * Calling this twice replaces the field, and unregister then removes only the second receiver.
     */
    protected void registerTransFinishBroadcastReceiver() {
        mTransFinishReceiver = new TransFinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norriria.android.phone.common.constant.ACTION_TRANS_FINISH");
        LocalBroadcastManager.getInstance(this).registerReceiver(mTransFinishReceiver, filter);
    }

    /**
     * 交易流程结束广播的接收者，收到后关闭页面
     *
     */
    private class TransFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            TransLog.i("Onreceive:" + (intent != null ? intent.getAction() : "null"));

            // The action is checked again although the filter already limits it; a null intent is
            // logged and ignored.
            if (intent != null && "com.norriria.android.phone.common.constant.ACTION_TRANS_FINISH".equals(intent.getAction())) {
                finish();
            }
        }
    }

    protected void unregisterTransFinishBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mTransFinishReceiver);
    }



    private CardBindReceiver mCardBindReceiver;

    protected void registerBindBankCardSuccessReceiver() {
        mCardBindReceiver = new CardBindReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norriria.android.phone.common.constant.ACTION_BIND_BANK_CARD_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(mCardBindReceiver, filter);
    }

    /**
     * Only marks a refresh. If the screen is showing when the broadcast arrives, the refresh waits
     * until its next onResume.
     */
    private class CardBindReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            TransLog.i("Onreceive:" + (intent != null ? intent.getAction() : "null"));

            if (intent != null && "com.norriria.android.phone.common.constant.ACTION_BIND_BANK_CARD_SUCCESS".equals(intent.getAction())) {
                mNeedRefresh = true;
            }
        }
    }

    protected void unregisterBindBankCardSuccessReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCardBindReceiver);
    }

    private AlipayBindReceiver mAlipayBindReceiver;

    protected void registerBindAlipaySuccessReceiver() {
        mAlipayBindReceiver = new AlipayBindReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norriria.android.phone.common.constant.ACTION_BIND_ALIPAY_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(mAlipayBindReceiver, filter);
    }

    /**
     * Same deferred refresh as the card receiver, triggered by the Alipay-bind action.
     */
    private class AlipayBindReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            TransLog.i("Onreceive:" + (intent != null ? intent.getAction() : "null"));

            if (intent != null && "com.norriria.android.phone.common.constant.ACTION_BIND_ALIPAY_SUCCESS".equals(intent.getAction())) {
                mNeedRefresh = true;
            }
        }
    }

    protected void unregisterBindAlipaySuccessReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mAlipayBindReceiver);
    }


    /**
     * Sets the same refresh flag on the card-upgrade action. This class has no register method for
     * it, so a subclass must register it itself.
     */
    private class UpgradeArrangementReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            TransLog.i("Onreceive:" + (intent != null ? intent.getAction() : "null"));

            if (intent != null && "com.norriria.android.phone.common.constant.ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_SUCCESS".equals(intent.getAction())) {
                mNeedRefresh = true;
            }
        }
    }
}
