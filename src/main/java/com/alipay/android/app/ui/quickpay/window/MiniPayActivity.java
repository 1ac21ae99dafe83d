/*
 * Hosts a payment window whose behaviour is delegated to the IActivityAdapter of the Trade
 * registered under the caller's id. onCreate reads "CallingPid" from the saved state or the intent
 * extras, looks up the trade, and hands creation to its adapter. Resume, destroy, key and
 * activity-result events are then forwarded to that same adapter whenever one was found. If no
 * adapter can be obtained, or setup throws, the activity reports an error and finishes, and every
 * finish also calls MspAssistUtil.onPayFinish with this instance's hash code.
 */
package com.alipay.android.app.ui.quickpay.window;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.alipay.android.app.AbsActivity;
import com.alipay.android.app.assist.MspAssistUtil;
import com.alipay.android.app.base.pay.IActivityAdapter;
import com.alipay.android.app.base.trade.Trade;
import com.alipay.android.app.base.trade.TradeManager;
import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.app.pay.GlobalConstant;
import com.alipay.android.app.statistic.StatisticManager;
import com.alipay.android.app.util.ExceptionUtils;
import com.alipay.android.app.util.LogAgent;

public class MiniPayActivity extends AbsActivity {
    /**
     * Set at most once in onCreate from the trade; it stays null when the lookup fails, which is
     * why each forwarding method checks it first.
     */
    private IActivityAdapter mActivityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before any content is added, so this
        // runs ahead of super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // A ColorDrawable of 0 is fully transparent, so the window draws no background of its own.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));//avoid the windowsBackGround
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                          | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            int bizId = -1;
            if (savedInstanceState != null) {
                // On recreation the saved id takes priority over the intent; getInt yields 0 when
                // the key is absent.
                bizId = savedInstanceState.getInt("CallingPid");
            }
            else {
                Bundle extras = this.getIntent().getExtras();
                // Without extras there is no id to find a trade by, so the window closes before
                // any adapter work.
                if (extras == null) {
                    this.finish();
                    return;
                }
                else {
                    bizId = this.getIntent().getExtras().getInt("CallingPid");
                }
            }
            // The activity is handed to MspAssistUtil before the adapter is resolved.
            MspAssistUtil.onQuikpayActivityCreate(this);
            if (mActivityAdapter == null) {
                initActivityAdapter(bizId);
            }

            if (mActivityAdapter != null) {
                mActivityAdapter.oncreate(savedInstanceState, this);
            }
            else {
                // No adapter for this id: an error is sent to the UI for bizId, a field error is
                // recorded, and the window closes.
                ExceptionUtils.sendUiMsgWhenException(bizId, new AppErrorException(ExceptionUtils
                    .createExceptionMsg("初始化出错", 26)));
                StatisticManager.putFieldError("tl", "0010017", "初始化出错");
                this.finish();
            }

        }
        catch (Exception e) {
            // Any exception during setup closes the window, and the failure is logged and recorded
            // under the exception's class name.
            this.finish();
            LogAgent.UC_JJ_17(GlobalConstant.APPID, "初始化出错");
            StatisticManager.putFieldError("cs", e.getClass().getName(), e);
        }
    }

    /**
     * Resolves the adapter from the trade for bizId; when no trade exists it reports its own error
     * and leaves mActivityAdapter null, so onCreate's null branch then sends a second report
     * before finishing.
     */
    private void initActivityAdapter(int bizId) {
        Trade trade = TradeManager.getInstance().getTradeByBizId(bizId);
        if (trade == null) {
            ExceptionUtils.sendUiMsgWhenException(bizId, new AppErrorException(ExceptionUtils
                .createExceptionMsg("初始化出错", 31)));
            StatisticManager.putFieldError("tl", "0010016", "初始化出错");
            return;
        }
        mActivityAdapter = trade.getAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mActivityAdapter != null) {
            mActivityAdapter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mActivityAdapter != null) {
            mActivityAdapter.onDestroy();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The adapter gets the key first and a true return consumes it; a Throwable from the
        // adapter is only logged, and the default handling below then runs.
        try {
            if (mActivityAdapter != null) {
                if (mActivityAdapter.onKeyDown(keyCode, event))
                    return true;
            }
        }
        catch (Throwable e) {
            LogAgent.UC_JJ_11(e, false);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // The release is keyed by this instance's hashCode and happens after super.finish.
        super.finish();
        // 极简支付Activity结束的话，就要释放相应的资源
        MspAssistUtil.onPayFinish(this.hashCode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results reach the adapter only after the base class has handled them.
        super.onActivityResult(requestCode, resultCode, data);
        if (mActivityAdapter != null) {
            mActivityAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

}
