/*
 * Runs a checkout screen as a chain of remote requests, each tagged by a request code that routes
 * its callbacks. On view creation it sends payRender. Success stores the PayRenderResult, builds
 * the view models and attaches a one-page pager. A "payRightNow" action sends payConfirm with
 * biometric data. Confirm success starts identity verification by verifyId, and a passing code
 * sends payCommit. The commit outcome, success or failure, is broadcast locally along with the
 * animation flags being reset. mResult is shared state: initData and payCommit both need it set by
 * a prior render success.
 */
package com.norriria.android.account.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.verifyidentity.callback.VIListenerByVerifyId;
import com.alipay.mobile.verifyidentity.data.VerifyIdentityResult;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsFragment;
import com.norriria.android.account.checkStand.AccountInfo;
import com.norriria.android.account.checkStand.CheckStandVM;
import com.norriria.android.account.checkStand.ConfirmInfo;
import com.norriria.android.account.checkStand.ItemInfo;
import com.norriria.android.account.checkStand.request.PayCommitRequest;
import com.norriria.android.account.checkStand.request.PayConfirmRequest;
import com.norriria.android.account.checkStand.request.PayRenderRequest;
import com.norriria.android.account.checkStand.result.AssetInfo;
import com.norriria.android.account.checkStand.result.PayCommitResult;
import com.norriria.android.account.checkStand.result.PayConfirmResult;
import com.norriria.android.account.checkStand.result.PayRenderResult;
import com.norriria.android.account.databinding.FragmentCheckstandAccountBinding;
import com.norriria.android.account.databinding.FragmentCheckstandBinding;
import com.norriria.android.account.databinding.FragmentCheckstandConfirmBinding;
import com.norriria.android.account.facade.CheckStandFacade;
import com.norriria.android.phone.common.utils.VerifyIdentityUtils;
import com.norriria.mrpc.result.CommonResult;

public class CheckStandFragment extends AbsFragment {

    /**
     * Set only when payRender succeeds. It is read by initData and by the payConfirm and payCommit
     * request builders.
     */
    private PayRenderResult mResult;
    private ConfirmInfo mConfirmInfo;
    private AccountInfo mAccountInfo;
    private CheckStandVM mCheckStand;
    private FragmentCheckstandBinding mDataBinding;
    /**
     * These codes tag each request so onRequestBegin, onDataSuccess, onDataError and
     * onRpcException can tell which step answered.
     */
    private final int REQUEST_CODE_PAYRENDER = 1;
    private final int REQUEST_CODE_PAYCONFIRM = 2;
    private final int REQUEST_CODE_PAYCOMMIT = 3;
    private final int REQUEST_CODE_PAYTYPE = 4;
    private final int REQUEST_CODE_CHOOSE_PAYTYPE = 5;
    /**
     * Receivers of the result broadcast from sendResultToWeb must register for this exact action
     * string.
     */
    private final String BROADCAST_ACTION = "com.norriria.android.send.payInfo";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is reused if the view is rebuilt while the fragment lives. onDestroy clears
        // it.
        if (mDataBinding == null) {
            mDataBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()),R.layout.fragment_checkstand,container,false);
        }
        return mDataBinding.getRoot();
    }

    /**
     * Only the render request is sent here. initData and initView wait for its success, because
     * both need mResult.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 获取渲染数据
        requestData(REQUEST_CODE_PAYRENDER, CheckStandFacade.class, "payRender", makeRequestParams("payRender"));
    }

    /**
     * Builds the request object for an action name. A null or unrecognised action, including the
     * empty string, yields null. For payRender, the three fields stay unset when there are no
     * arguments.
     */
    private Object makeRequestParams(String action) {
        if (action == null) {
            return null;
        }

        Object result = null;

        if (action.equals("payRender")) {
            Bundle extras = getArguments();
            PayRenderRequest params = new PayRenderRequest();
            result = params;
            if (extras != null) {
                params.payBizNo = extras.getString("payBizNo");
                params.cashierType = extras.getString("cashierType");
                params.systemNo = extras.getString("systemNo");
            }
        } else if (action.equals("payConfirm")) {
            PayConfirmRequest params = new PayConfirmRequest();
            // If render has not succeeded, payBizNo is left unset and the request is still built.
            if (mResult != null) {
                params.payBizNo = mResult.payBizNo;
            }
            VerifyIdentityEngine mVerifyIdentityEngine = VerifyIdentityEngine.getInstance(getActivity());
            // 获取生物特征数据
            params.securityExtInfo = mVerifyIdentityEngine.getBioInfo();
            result = params;
        } else if (action.equals("payCommit")) {
            PayCommitRequest params = new PayCommitRequest();
            // Needs mResult to be non-null. This path is reached only after render success and
            // verification.
            params.payBizNo = mResult.payBizNo;
            result = params;
        }

        return result;
    }

    /**
     * Called from onDataSuccess after render, so each call rebuilds every view model from mResult.
     * mResult must be non-null, because the asset loop dereferences it directly.
     */
    @Override
    public void initData() {
        mCheckStand = new CheckStandVM();
        mDataBinding.setCheckStand(mCheckStand);
        mConfirmInfo = new ConfirmInfo(this);
        if (mResult != null && mResult.payAmt != null) {
            // Label and amount are joined with no separator. For example, label "X" and amount
            // "100.00" show as "X100.00".
            mConfirmInfo.amount.set(mResult.payAmt.currencyLabel + mResult.payAmt.amt);
        }
        ItemInfo bankItem = new ItemInfo(CheckStandFragment.this);
        bankItem.title.set("信用卡还款");
        Bundle args = getArguments();
        bankItem.subtitle.set(args != null ? args.getString("bizTitle") : null);
        bankItem.showProgressBar.set(false);
        bankItem.showRedDot.set(false);
        bankItem.isClickable.set(false);

        // Items are keyed by name. onRequestBegin later looks up "accountInfo" directly, so it
        // relies on that entry existing.
        mConfirmInfo.itemMap.put("bankInfo", bankItem);

        if (mResult.payAssetList != null) {
            for (AssetInfo assetInfo : mResult.payAssetList) {
                // If several assets are both selected and visible, each one overwrites the same
                // "accountInfo" key, so the last one wins.
                if (assetInfo.selected && assetInfo.visible) {
                    ItemInfo item = new ItemInfo(CheckStandFragment.this);
                    item.title.set("付款方式");
                    item.subtitle.set(assetInfo.showName);
                    item.isClickable.set(false);
                    item.showRedDot.set(false);
                    item.showProgressBar.set(false);
                    mConfirmInfo.itemMap.put("accountInfo", item);
                }
            }
        }

        mConfirmInfo.showProBar2.set(false);
        mConfirmInfo.btnTitle.set("立即付款");
        mConfirmInfo.illustration.set("");

        // Built here, but the pager's count of 1 means the account page that uses it is never
        // instantiated.
        mAccountInfo = new AccountInfo(CheckStandFragment.this);
    }

    @Override
    public void initView() {
        // A fresh adapter is set on every initView, which rebuilds the confirm page from the
        // current mConfirmInfo.
        mDataBinding.viewPager.setAdapter(new ViewPagerAdapter());
        mCheckStand.animBgColor.set(true);
        mCheckStand.animScrollUp.set(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDataBinding = null;
        mAccountInfo = null;
        mConfirmInfo = null;
        mCheckStand = null;
    }

    /**
     * getCount is 1, so only position 0, the confirm page, is ever built. The inflated root is
     * both added to the container and returned as the page key, which is why isViewFromObject
     * compares by identity.
     */
    class ViewPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as its key.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (position == 0) {
                FragmentCheckstandConfirmBinding dataBinding = (FragmentCheckstandConfirmBinding) DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),R.layout.fragment_checkstand_confirm,container,true);
                dataBinding.setConfirmInfo(mConfirmInfo);
                view = dataBinding.getRoot();
            } else if (position == 1) {
                FragmentCheckstandAccountBinding dataBinding = (FragmentCheckstandAccountBinding) DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),R.layout.fragment_checkstand_account,container,true);
                dataBinding.setAccountInfo(mAccountInfo);
                dataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(container.getContext()));
                dataBinding.recyclerView.setAdapter(mAccountInfo.getAdapter());
                view = dataBinding.getRoot();
            }
            return view;
        }
    }

    public FragmentCheckstandBinding getBinding() {
        return mDataBinding;
    }

    public CheckStandVM getmCheckStand() {
        return mCheckStand;
    }

    /**
     * The public action entry point. Both "type" and "action" must be present, or nothing happens.
     * Only type "confirmInfo" is handled: "payRightNow" sends payConfirm, and "requestPayType"
     * sends a request tagged REQUEST_CODE_PAYTYPE.
     */
    public void requestData(Bundle extras) {
        if (extras.getString("type") == null) {
            return;
        } else if(extras.getString("action") == null) {
            return;
        }

        if (extras.getString("type").equals("confirmInfo")) {
            if (extras.getString("action").equals("payRightNow")) {
                String facadeMethod = "payConfirm";
                Object[] params = new Object[] { makeRequestParams("payConfirm") };
                requestData(REQUEST_CODE_PAYCONFIRM, CheckStandFacade.class, facadeMethod, params);
            } else if (extras.getString("action").equals("requestPayType")) {
                String facadeMethod = "";
                Object[] params = new Object[] { makeRequestParams("") };
                requestData(REQUEST_CODE_PAYTYPE, CheckStandFacade.class, facadeMethod, params);
            }
        }
    }

    /**
     * The broadcast goes through LocalBroadcastManager, so only receivers in this app process get
     * it. Success carries payBizNo; failure carries message and errorCode.
     */
    private void sendResultToWeb(boolean success, String payBizNo, String message, String errorCode) {
        Intent mIntent = new Intent();
        mIntent.setAction(this.BROADCAST_ACTION);
        if (success) {
            mIntent.putExtra("success", true);
            mIntent.putExtra("payBizNo", payBizNo);
        } else {
            mIntent.putExtra("success", false);
            mIntent.putExtra("message", message);
            mIntent.putExtra("errorCode", errorCode);
        }
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(mIntent);
    }

    /**
     * Render shows the full-screen progress. Confirm and commit switch the pay button to its busy
     * state. Pay-type disables the account item and shows its spinner.
     */
    @Override
    public void onRequestBegin(int requestCode) {
        if (requestCode == REQUEST_CODE_PAYRENDER) {
            showProgress(true);
        } else if(requestCode == REQUEST_CODE_PAYCONFIRM) {
            mConfirmInfo.showProBar2.set(true);
            mConfirmInfo.btnTitle.set("付款中...");
        } else if(requestCode == REQUEST_CODE_PAYCOMMIT) {
            mConfirmInfo.showProBar2.set(true);
            mConfirmInfo.btnTitle.set("付款中...");
        } else if(requestCode == REQUEST_CODE_PAYTYPE) {
            mConfirmInfo.itemMap.get("accountInfo").isClickable.set(false);
            mConfirmInfo.itemMap.get("accountInfo").showProgressBar.set(true);
        }
    }

    /**
     * A null result is ignored after the superclass handles it, leaving any busy button state as
     * it was.
     */
    @Override
    public void onDataSuccess(int requestCode, Object result) {
        super.onDataSuccess(requestCode, result);
        if (result == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_PAYRENDER) {
            showProgress(false);
            if (result instanceof PayRenderResult) {
                mResult = (PayRenderResult)result;
                initData();
                initView();
            }
        } else if(requestCode == REQUEST_CODE_PAYCONFIRM) {
            // animScrollUp turns false once a commit finishes, either way. A confirm response
            // arriving after that is dropped without resetting the button or restarting
            // verification.
            if (!mCheckStand.animScrollUp.get()) {
                return;
            }
            mConfirmInfo.showProBar2.set(false);
            mConfirmInfo.btnTitle.set("立即付款");
            if (result instanceof PayConfirmResult) {
                PayConfirmResult confirmResult = (PayConfirmResult) result;
                // When success is false, only the button reset above happens and no message is
                // shown.
                if (confirmResult.success) {
                    Bundle ext = VerifyIdentityUtils.preVerifyMYBank();
                    VerifyIdentityEngine.getInstance(getContext()).startVerifyByVerifyId(confirmResult.safeVerifyId, null, "mybank", ext, new VIListenerByVerifyId() {
                        @Override
                        public void onVerifyResult(String type, String token, String data, VerifyIdentityResult viResult) {
                            // Code "1000" continues to payCommit, "1003" ends silently, and any
                            // other code shows the verification message.
                            if (TextUtils.equals(viResult.getCode(), "1000")) {
                                requestData(REQUEST_CODE_PAYCOMMIT, CheckStandFacade.class, "payCommit", makeRequestParams("payCommit"));
                            } else if (!TextUtils.equals(viResult.getCode(), "1003")) {
                                showCustomToast(viResult.getMessage());
                            }
                        }
                    });
                }
            }
        } else if(requestCode == REQUEST_CODE_PAYCOMMIT) {
            mConfirmInfo.showProBar2.set(false);
            mConfirmInfo.btnTitle.set("立即付款");
            if (result instanceof PayCommitResult) {
                PayCommitResult commitResult = (PayCommitResult) result;
                // Both animation flags are turned off before the success broadcast, with the
                // payBizNo returned by the commit.
                mCheckStand.animScrollUp.set(false);
                mCheckStand.animBgColor.set(false);
                sendResultToWeb(true, commitResult.payBizNo, null, null);
            }
        }
    }

    /**
     * Only a CommonResult is handled; any other error object leaves the UI unchanged. The local
     * mResult here hides the PayRenderResult field.
     */
    @Override
    public void onDataError(int requestCode, Object result) {
        if (result instanceof CommonResult) {
            CommonResult mResult = (CommonResult) result;
            if (mResult.resultView != null) {
                showCustomToast(mResult.resultView);
            }

            if (requestCode == REQUEST_CODE_PAYRENDER) {
                showProgress(false);
                // With no render data there is nothing to show, so the host activity is closed.
                getActivity().finish();
            } else if(requestCode == REQUEST_CODE_PAYCONFIRM) {
                mConfirmInfo.showProBar2.set(false);
                mConfirmInfo.btnTitle.set("立即付款");
            } else if(requestCode == REQUEST_CODE_PAYCOMMIT) {
                mConfirmInfo.showProBar2.set(false);
                mConfirmInfo.btnTitle.set("立即付款");
                mCheckStand.animScrollUp.set(false);
                mCheckStand.animBgColor.set(false);
                // The failure broadcast carries the server's resultCode and a null message.
                sendResultToWeb(false, null, null, mResult.resultCode);
            }
        }
    }

    /**
     * Mirrors onDataError, but a commit failure is reported with the fixed error code "param-1001"
     * because no server result exists.
     */
    @Override
    public void onRpcException(int requestCode, RpcException exc) {
        if (requestCode == REQUEST_CODE_PAYRENDER) {
            showProgress(false);
            getActivity().finish();
        } else if(requestCode == REQUEST_CODE_PAYCONFIRM) {
            mConfirmInfo.showProBar2.set(false);
            mConfirmInfo.btnTitle.set("立即付款");
        } else if(requestCode == REQUEST_CODE_PAYCOMMIT) {
            mConfirmInfo.showProBar2.set(false);
            mConfirmInfo.btnTitle.set("立即付款");
            mCheckStand.animScrollUp.set(false);
            mCheckStand.animBgColor.set(false);
            sendResultToWeb(false, null, null, "param-1001");
        }
    }
}
