/*
 * Unlocks a locked account, starting with a face-based unlock request as soon as the activity is
 * created. A 425 error opens face authentication, and a successful authentication sends the
 * request again with the returned verify id. A MANUAL result from the face path switches to ID
 * card capture. The ID card request goes through requestData and comes back in onDataSuccess.
 * handleUnLockResult sends every result to a lock page or to the result page, which is opened for
 * a result handled in onActivityResult.
 */
package com.norriria.android.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.fc.custprod.biz.service.gw.api.customer.CustomerServiceRpcManager;
import com.alipay.fc.custprod.biz.service.gw.request.customer.BisIDCardUnlockReq;
import com.alipay.fc.custprod.biz.service.gw.request.customer.UnlockCustomerReq;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.customer.CustomerUnlockResult;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.verifyidentity.engine.VerifyIdentityEngine;
import com.norriria.android.account.R;
import com.norriria.android.account.base.AbsFragment;
import com.norriria.android.account.base.AbsFragmentActivity;
import com.norriria.android.account.fragment.FaceAuthFragment;
import com.norriria.android.account.fragment.TakeIDCardV2Fragment;
import com.norriria.android.phone.common.component.custom.RpcBizException;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.android.phone.customer.account.lock.LockAccountActivity;
import com.norriria.android.phone.customer.account.lock.LockAccountResultActivity;

import rx.functions.Action1;

public class UnLockAccountActivity extends AbsFragmentActivity {
    /**
     * Holds the unlock token from a MANUAL face result; it is sent with the ID card unlock
     * request.
     */
    private String mToken;
    /**
     * Request code that onDataSuccess matches to route the ID card unlock result.
     */
    private static final int REQUEST_UNLOCK_ACCOUNT_BY_ID_CARD = 10002;
    /**
     * Request code for the success screen; a RESULT_OK from it closes this activity with
     * RESULT_OK.
     */
    private static final int JUMP_TO_UNLOCK = 11;
    /**
     * Null on the first request; set from a 425 error's ctuVerifyId, then sent as faceImgToken on
     * the retry.
     */
    private String mVerifyId;

    /**
     * This declaration hides the base class's mParams within this class, so both fragments here
     * receive this bundle.
     */
    private Bundle mParams;

    @Override
    protected String[] getFragments() {
        return new String[0];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abs_fragment);
        // The request starts straight away; fragments are added later with doCommit rather than
        // through getFragments.
        initData();
    }
    @Override
    protected void initData() {
        mParams = new Bundle();
        mParams.putString("bizType", "INDIVIDUAL_CERT_UNLOCK");
        request();
    }
    private void request() {
        UnlockCustomerReq req = new UnlockCustomerReq();
        // The verify identity engine's bio info is sent as safeParams on every attempt, including
        // retries.
        req.safeParams = VerifyIdentityEngine.getInstance(this).getBioInfo();
        req.faceImgToken = mVerifyId;
        simpleRequest(CustomerServiceRpcManager.class, "unlockCustomerByFace", req).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                CustomerUnlockResult unlockResult = (CustomerUnlockResult) o;
                UnLockAccountActivity.this.handleUnLockResult(unlockResult, true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors that are not RpcBizException skip the default handler and only close the
                // activity at the bottom.
                if (throwable instanceof RpcBizException) {
                    CustomerUnlockResult result = (CustomerUnlockResult) ((RpcBizException) throwable).getResult();
                    String code = AppUtils.getErrorCode(result.resultCode);
                    // Only code 425 returns without finishing; any other business error goes to
                    // the default handler and then closes.
                    if ("425".equals(code)) {
                        mVerifyId = result.ctuVerifyId;
                        openFaceAuthFragment();
                        return;
                    } else {
                        UnLockAccountActivity.this.mDefaultOnError.call(throwable);
                    }
                }
                UnLockAccountActivity.this.finish();
            }
        });
    }
    private void openFaceAuthFragment() {
        FaceAuthFragment authDoneFragment = new FaceAuthFragment();
        mParams.putString("verifyId", mVerifyId);
        authDoneFragment.setArguments(mParams);
        authDoneFragment.setFragmentCallBack(new AbsFragment.FragmentCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                // Only a successful authentication retries; any other result leaves the fragment
                // shown and sends nothing.
                if (bundle.getBoolean("isSuccess")) {
                    UnLockAccountActivity.this.request();
                }
            }
        });
        UnLockAccountActivity.this.doCommit(authDoneFragment, "FaceAuthDoneFragment", false);
    }
    private void openIdCardTakeFragment() {
        TakeIDCardV2Fragment takeIDCardFragment = new TakeIDCardV2Fragment();
        takeIDCardFragment.setArguments(mParams);
        takeIDCardFragment.setFragmentCallBack(new AbsFragment.FragmentCallBack() {
            @Override
            public void onResult(Bundle bundle) {
                // The capture result bundle is ignored; any callback submits the stored token.
                UnLockAccountActivity.this.submitIDUnlockRequest();
            }
        });
        UnLockAccountActivity.this.doCommit(takeIDCardFragment, "IdCardTakeFragment", false);
    }
    private void submitIDUnlockRequest(){
        BisIDCardUnlockReq unlockReq = new BisIDCardUnlockReq();
        unlockReq.token = mToken;
        // Unlike the face request, this one goes through requestData, so its result arrives in
        // onDataSuccess or onDataError.
        requestData(REQUEST_UNLOCK_ACCOUNT_BY_ID_CARD, CustomerServiceRpcManager.class, "unlockCustomerByBisIDCard", unlockReq);
    }

    @Override
    public void onDataSuccess(final int requestCode, final Object resultData) {
        super.onDataSuccess(requestCode, resultData);
        if (REQUEST_UNLOCK_ACCOUNT_BY_ID_CARD == requestCode) {
            CustomerUnlockResult unlockResult = (CustomerUnlockResult) resultData;
            // hasMore is false here, so a MANUAL result from the ID card path falls to the
            // checking branch instead of reopening capture.
            handleUnLockResult(unlockResult, false);
        }
    }
    private void handleUnLockResult(CustomerUnlockResult unlockResult, boolean hasMore) {
        final Bundle bundle = new Bundle();
        // FAIL opens the lock page and closes this activity without sending the lock-status
        // broadcast.
        if (StringUtils.equals("FAIL", unlockResult.unlockState)) {
            final Intent intent = new Intent(getBaseContext(), LockAccountActivity.class);
            bundle.putInt("status", 1004);
            bundle.putString("title", getString(R.string.unlock_fail));
            bundle.putString("descList", unlockResult.unlockMessage);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else if (StringUtils.equals("SUCCESS", unlockResult.unlockState)) {
            final Intent intent = new Intent(getBaseContext(), LockAccountResultActivity.class);
            bundle.putInt("status", 1005);
            bundle.putString("title", getString(R.string.unlock_success));
            bundle.putString("descList", unlockResult.unlockMessage);
            // The lock-status-changed broadcast goes out before the success screen opens, so
            // listeners hear of the unlock first.
            Intent sendIntent = new Intent("com.norriria.android.phone.common.constant.ACTION_ACCOUNT_LOCK_STATUS_CHANGED");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sendIntent);
            intent.putExtras(bundle);
            // This branch does not finish; the activity waits for the success screen's result in
            // onActivityResult.
            startActivityForResult(intent, JUMP_TO_UNLOCK);
        } else if (StringUtils.equals("MANUAL", unlockResult.unlockState) && hasMore) {
            mToken = unlockResult.unlockToken;
            mParams.putString("token", mToken);
            openIdCardTakeFragment();
        } else {
            final Intent intent = new Intent(getBaseContext(), LockAccountActivity.class);
            bundle.putInt("status", 1003);
            bundle.putString("title", getString(R.string.unlock_checking));
            bundle.putString("descList", unlockResult.unlockMessage);
            Intent sendIntent = new Intent("com.norriria.android.phone.common.constant.ACTION_ACCOUNT_LOCK_STATUS_CHANGED");
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(sendIntent);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDataError(int requestCode, Object error) {
        if (error instanceof CommonRpcResult) {
            CommonRpcResult result = (CommonRpcResult) error;
            // When RpcErrorUtils reports an operation timeout, this returns early and base error
            // handling is skipped.
            if (RpcErrorUtils.isOperationTimeOut(mHelper, result.resultCode, result.resultView)) {
                return;
            }
        }
        super.onDataError(requestCode, error);
    }

    @Override
    protected void openResult(Bundle result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the success screen returning RESULT_OK closes this activity; any other result only
        // reaches super.
        if (JUMP_TO_UNLOCK == requestCode && resultCode == Activity.RESULT_OK) {
            setActivityResult(Activity.RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the given result code with an intent whose extras bundle is empty.
     */
    private void setActivityResult(int result) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(result, intent);
    }
    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() closes the activity, so the caller
        // receives RESULT_CANCELED.
        setActivityResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }
}
