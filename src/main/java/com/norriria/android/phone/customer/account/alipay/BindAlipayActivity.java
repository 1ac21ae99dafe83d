/*
 * Shows the Alipay agreements bound to the user's first bank card and lets the user open one or
 * start a new binding. Each check runs on a background thread. The card number is fetched once and
 * cached in mCardNo, then the agreement list for that card is queried, and the outcome is posted
 * back to the UI thread. An empty list puts a NoneBindAlipayView in the frame, and a non-empty one
 * fills or reuses a HasBindAlipayView. Failures show a retry tip that reruns the check.
 */
package com.norriria.android.phone.customer.account.alipay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.component.custom.Request;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.api.UserService;
import com.norriria.android.phone.common.service.login.AlipayBindResult;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.alipay.ui.HasBindAlipayView;
import com.norriria.android.phone.customer.account.alipay.ui.NoneBindAlipayView;
import com.norriria.android.phone.customer.account.rpc.AlipayAccountServiceFacade;
import com.norriria.bktranscore.biz.service.mobile.result.MobileAlipayAgreemtQueryResultV1;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.MobileTransferLoadDataResult;
import com.norriria.bktranscore.biz.service.mobile.result.shared.AlipayAgreemtInfoV1;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mrpc.result.CommonResult;

public class BindAlipayActivity extends CustomFragmentActivity {
    private MYFlowTipView mEmptyView;
    private View mHolderView;
    /**
     * Created lazily by getAlipayAccountServiceFacade and read through that getter, so callers
     * never see it null.
     */
    AlipayAccountServiceFacade alipayAccountServiceFacade;
    private MYTitleBar mTitleBar;
    private FrameLayout mBindAlipayFrame;
    /**
     * Set on the UI thread before a background check starts and cleared in the worker's finally
     * block; while true, checkBindAlipayAccount returns at once.
     */
    private boolean isRequesting;
    /**
     * Encrypted number of the user's first card, cached after the first successful card query so
     * later checks skip that call; the views read it through getCardNo.
     */
    private String mCardNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_alipay_activity);
        // initView must run before init, because init reads mTitleBar and the check it starts
        // touches the views found here.
        initView();
        init();
    }

    @Override
    protected void initView() {
        mEmptyView = (MYFlowTipView) findViewById(R.id.empty_view);
        mHolderView = findViewById(R.id.holder_view);
        mTitleBar = (MYTitleBar) findViewById(R.id.titleBar);
        mBindAlipayFrame = (FrameLayout) findViewById(R.id.bind_alipay_frame);
    }

    /**
     * If the check started here is still running when onResume fires, the isRequesting guard skips
     * the second call.
     */
    protected void init() {
        if (mTitleBar != null) {
            mTitleBar.setBackButtonText("返回");
        }
        checkBindAlipayAccount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks each time the screen returns, so the list reflects any binding made while
        // another screen was in front.
        checkBindAlipayAccount();
    }

    private void checkBindAlipayAccount() {
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // The dialog shown here is dismissed by whichever handler the worker posts back:
        // handleQueryCardResult, handleSignAlipayAgreemtResult or the RpcException path.
        mHelper.showProgressDialog("");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                _checkBindAlipayAccount();
            }
        });
    }

    /**
     * Runs on a background thread and hands every outcome to the UI thread through runOnUiThread.
     * The early returns after a card-query failure keep the agreement query from running without a
     * card number.
     */
    private void _checkBindAlipayAccount() {
        try {
            // The card lookup runs only while no card number is cached, so after one success a
            // retry goes straight to the agreement query.
            if (TextUtils.isEmpty(mCardNo)) {
                final MobileTransferLoadDataResult cardResult = ((UserService) ServiceManager.findServiceByInterface(UserService.class.getName())).getUserCardList();
                if (cardResult == null || !cardResult.success) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleQueryCardResult(cardResult, true);
                        }
                    });
                    return;
                }
                // A successful result can still lack a usable card: a null wrapper, an empty list,
                // a null first entry or a null encrypted number all stop here. Since success is
                // true, handleQueryCardResult takes its last branch and shows the generic retry
                // tip.
                if (cardResult.queryCustCardListV1 == null || cardResult.queryCustCardListV1.cardList == null || cardResult.queryCustCardListV1.cardList.size() == 0
                        || cardResult.queryCustCardListV1.cardList.get(0) == null
                        || cardResult.queryCustCardListV1.cardList.get(0).encryptCardNo == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleQueryCardResult(cardResult, true);
                        }
                    });
                    return;
                }
                // Only the first card is used; any other cards in the list are ignored.
                mCardNo = cardResult.queryCustCardListV1.cardList.get(0).encryptCardNo;
            }
            final MobileAlipayAgreemtQueryResultV1 result = getAlipayAccountServiceFacade().queryAlipayAgreemtListByCardNo(mCardNo);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handleSignAlipayAgreemtResult(result);
                }
            });
        } catch (final RpcException e) {
            // The exception's code decides between the network-error tip and the generic tip.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHelper.dismissProgressDialog();
                    showReloadViewForError(e.getCode());
                }
            });
            throw e;
        } finally {
            // Cleared on every exit path, including the early returns and the catch, so a later
            // check or retry can start.
            isRequesting = false;
        }
    }

    /**
     * A null result gives the generic retry tip plus a toast. An unsuccessful result with code
     * "102" shows the lock dialog and "103" the expiry dialog, whose buttons close the activity
     * when finish is true. Any other code, or a successful result without a usable card, shows the
     * retry tip and goes to Request.defaultOnDataError.
     */
    public void handleQueryCardResult(final CommonResult result, final boolean finish) {
        mHelper.dismissProgressDialog();
        if (result == null) {
            showReloadViewForError(0);
            mHelper.toast("抱歉了，出错请重试", Toast.LENGTH_SHORT);
        } else if (!result.success) {
            DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (finish) {
                        finish();
                    }
                }
            };
            if ("102".equals(result.resultCode)) {
                ErrorDialog.showLockDailog(this, onclick, onclick);
            } else if ("103".equals(result.resultCode)) {
                ErrorDialog.showExpireDailog(this, onclick, onclick);
            } else {
                showReloadViewForError(0);
                Request.defaultOnDataError(this, 0, result, this);
            }
        } else {
            showReloadViewForError(0);
            Request.defaultOnDataError(this, 0, result, this);
        }
    }

    /**
     * Codes 15 and 2 select the network-error tip. Any other code, including the 0 passed by the
     * result handlers, selects the empty-type tip with a generic message. Retry hides the tip and
     * starts a new check.
     */
    public void showReloadViewForError(int errorCode) {
        mEmptyView.setVisibility(View.VISIBLE);
        if (errorCode == 15 || errorCode == 2) {
            mEmptyView.resetFlowTipType(MYFlowTipView.TYPE_NETWORK_ERROR);
        } else {
            mEmptyView.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
            mEmptyView.setTips("抱歉了，出错请重试");
        }
        mEmptyView.setAction("重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyView.setVisibility(View.GONE);
                checkBindAlipayAccount();
            }
        });
    }

    /**
     * Failure goes to the default error handler and shows the retry tip. Success hides the
     * placeholder and tip, then shows either the empty-state view or the bound-account list.
     */
    protected void handleSignAlipayAgreemtResult(MobileAlipayAgreemtQueryResultV1 result) {
        mHelper.dismissProgressDialog();
        if (!result.success) {
            Request.defaultOnDataError(this, 0, result, this);
            showReloadViewForError(0);
        } else {
            mHolderView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            if (result.agreementList == null || result.agreementList.size() == 0) {
                showAddBindAlipay(false);
            } else {
                // A list view already tagged in the frame is reused, so a recheck only swaps its
                // data and rebuilds the rows. Otherwise the frame is cleared and a new view is
                // added. setActivity must come before initViewWithData, which reads the card
                // number through the activity.
                HasBindAlipayView hasBindAlipayView = (HasBindAlipayView) mBindAlipayFrame.findViewWithTag("BindAlipayFragmentTag");
                if (hasBindAlipayView != null) {
                    hasBindAlipayView.alipayAgreemtInfoList = result.agreementList;
                    hasBindAlipayView.refreshAccountList();
                } else {
                    hasBindAlipayView = new HasBindAlipayView(this);
                    hasBindAlipayView.setActivity(this);
                    hasBindAlipayView.alipayAgreemtInfoList = result.agreementList;
                    hasBindAlipayView.setTag("BindAlipayFragmentTag");
                    mBindAlipayFrame.removeAllViews();
                    mBindAlipayFrame.addView(hasBindAlipayView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    hasBindAlipayView.initViewWithData();
                }
            }
        }
    }

    /**
     * Replaces whatever the frame holds, including an existing list view, with a fresh empty-state
     * view.
     */
    public void showAddBindAlipay(boolean bindFirstAccount) {
        NoneBindAlipayView noneBindAlipayView = new NoneBindAlipayView(this);
        noneBindAlipayView.setActivity(this);
        noneBindAlipayView.setTag("NoneBindAlipayFragmentTag");
        mBindAlipayFrame.removeAllViews();
        mBindAlipayFrame.addView(noneBindAlipayView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        noneBindAlipayView.initViewWithData();
    }

    /**
     * Null until the first card query succeeds; HasBindAlipayView finishes the activity when this
     * is empty or four characters or shorter.
     */
    public String getCardNo() {
        return mCardNo;
    }

    /**
     * Sends the bind-success action through the in-process LocalBroadcastManager, then rechecks so
     * the new agreement appears.
     */
    public void onBindSuccess() {
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent(
                "com.norriria.android.phone.common.constant.ACTION_BIND_ALIPAY_SUCCESS"));
        checkBindAlipayAccount();
    }

    /**
     * Opens BindAlipayAccoutInfoActivity with six fields of the selected agreement copied into
     * extras; called from row clicks in HasBindAlipayView.
     */
    public void onSelectAccount(AlipayAgreemtInfoV1 alipayAgreemtInfo) {
        Intent intent = new Intent();
        intent.setClass(this, BindAlipayAccoutInfoActivity.class);
        intent.putExtra("alipayUserNameView", alipayAgreemtInfo.alipayUserNameView);
        intent.putExtra("alipayRealName", alipayAgreemtInfo.alipayRealName);
        intent.putExtra("cardNo", alipayAgreemtInfo.cardNo);
        intent.putExtra("encryptCardNo", alipayAgreemtInfo.encryptCardNo);
        intent.putExtra("alipayUid", alipayAgreemtInfo.alipayUid);
        intent.putExtra("alipayUserName", alipayAgreemtInfo.alipayUserName);
        startActivity(intent);
    }

    /**
     * Both views call this from their bind or add items to start the binding flow through Nav.
     */
    public void signAlipay() {
        Nav.from(this).toUri("mybank://account/bindAlipay");
    }

    /**
     * On RESULT_BIND_SUCCESS this toasts, removes the empty-state view if present, then broadcasts
     * and rechecks through onBindSuccess. Every other code goes to the default error handler.
     */
    protected void handleSignAlipayAgreemtResult(AlipayBindResult result) {
        mHelper.dismissProgressDialog();
        switch (result.getCode()) {
            case AlipayBindResult.RESULT_BIND_SUCCESS:
                mHelper.toast("关联支付宝账户成功", Toast.LENGTH_SHORT);
                View noneBindAlipayView = mBindAlipayFrame.findViewWithTag("NoneBindAlipayFragmentTag");
                if (noneBindAlipayView != null) {
                    mBindAlipayFrame.removeView(noneBindAlipayView);
                }
                onBindSuccess();
                break;
            default:
                Request.defaultOnDataError(this, 0, result, this);
                break;
        }

    }

    /**
     * First called from the worker thread in _checkBindAlipayAccount.
     */
    public AlipayAccountServiceFacade getAlipayAccountServiceFacade() {
        if (alipayAccountServiceFacade == null) {
            alipayAccountServiceFacade = new AlipayAccountServiceFacade();
        }
        return alipayAccountServiceFacade;
    }
}
