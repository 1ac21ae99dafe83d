/*
 * Keeps account info in an in-memory cache backed by a preference store under the name
 * "AccountServiceImpl". getAccountInfo loads the cache from the store on first use and hands out
 * copies; setAccountInfo persists the fields, broadcasts a change of account type and replaces the
 * cache. isStatusRightToEnter gates features on the cached certify status, and
 * asyncUpdateAccountStatus refreshes that status by RPC on a background thread. Both status
 * methods read only the cache, so until a get or set fills it, entry is allowed and a refreshed
 * status is discarded.
 */
package com.norriria.android.phone.customer.account.service.impl;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.AccountService;
import com.norriria.android.phone.common.service.login.CertifyStatusCallback;
import com.norriria.android.phone.common.storage.SecurityStoreUtils;
import com.norriria.android.phone.common.utils.DialogHelper;
import com.norriria.android.phone.customer.account.common.utils.Nav;
import com.norriria.android.phone.customer.account.gesture.util.LoginUtils;
import com.norriria.android.phone.customer.account.rpc.HomeServiceFacade;
import com.norriria.bkmportal.result.CertifyProgressQueryResultV4;

@Deprecated
public class AccountServiceImpl extends AccountService {

    /**
     * Cache; null until the first getAccountInfo or setAccountInfo call.
     */
    AccountInfo mAccountInfo;

    public AccountServiceImpl(Context context) {
        super(context);
    }

    @Override
    public AccountInfo getAccountInfo() {

        // Lazy load: missing keys default to "ACCOUNT_TYPE_PERSON" for the type and to "" for role
        // and certify status.
        if (mAccountInfo == null) {
            mAccountInfo = new AccountInfo();
            mAccountInfo.setAccountType(SecurityStoreUtils.getDataFromSharePreference(mContext, "AccountServiceImpl", "accountType", "ACCOUNT_TYPE_PERSON"));
            mAccountInfo.setRoleId(SecurityStoreUtils.getDataFromSharePreference(mContext, "AccountServiceImpl", "roleId", ""));
            mAccountInfo.setCertifyStatus(SecurityStoreUtils.getDataFromSharePreference(mContext, "AccountServiceImpl", "certifyStatus", ""));
            // Covers the store returning null despite the default, so the cached type is never
            // null after loading.
            if(mAccountInfo.getAccountType() == null){
                mAccountInfo.setAccountType("ACCOUNT_TYPE_PERSON");
            }
        }

        // Callers receive a new object, so calling setters on it does not alter the cache.
        AccountInfo ret = new AccountInfo();
        ret.setAccountType(mAccountInfo.getAccountType());
        ret.setCertifyStatus(mAccountInfo.getCertifyStatus());
        ret.setImgUrl(mAccountInfo.getImgUrl());
        ret.setLastSuccessTime(mAccountInfo.getLastSuccessTime());
        ret.setRoleId(mAccountInfo.getRoleId());
        ret.setSessionId(mAccountInfo.getSessionId());
        ret.setLastLoginName(mAccountInfo.getLastLoginName());

        //账户服务缓存的alipayUserId为空的情况
        if (TextUtils.isEmpty(mAccountInfo.getAlipayUserId())) {
            String alipayUserId = LoginUtils.get(mContext, "alipayUserId", "");
            ret.setAlipayUserId(alipayUserId);
            mAccountInfo.setAlipayUserId(alipayUserId);
        } else {
            ret.setAlipayUserId(mAccountInfo.getAlipayUserId());
        }

        return ret;
    }

    @Override
    public AccountInfo setAccountInfo(AccountInfo mAccountInfo) {
        // Info without an account type is rejected before anything is persisted.
        if(mAccountInfo.getAccountType() == null){
            throw new RuntimeException("账户类型不能为空");
        }
        if (mAccountInfo != null) {
            if (mAccountInfo.getAccountType() != null){
                SecurityStoreUtils.writeDataToSharePreference(mContext, "AccountServiceImpl", "accountType", mAccountInfo.getAccountType());
            }
        }

        // Null role and status are stored as "", so a later load reads them back as "".
        SecurityStoreUtils.writeDataToSharePreference(mContext, "AccountServiceImpl", "roleId", mAccountInfo.getRoleId() == null ? "" : mAccountInfo.getRoleId());
        SecurityStoreUtils.writeDataToSharePreference(mContext, "AccountServiceImpl", "certifyStatus", mAccountInfo.getCertifyStatus() == null ? "" : mAccountInfo.getCertifyStatus());

        // An empty id is not written, so any previously stored value is kept.
        if(!TextUtils.isEmpty(mAccountInfo.getAlipayUserId())){
            SecurityStoreUtils.writeDataToSharePreference(mContext, "AccountServiceImpl", "alipayUserId", mAccountInfo.getAlipayUserId());
        }

        // Broadcasts when there is no cache yet or the type differs; e.g. cached PERSON replaced
        // by PERSON sends nothing. TextUtils.equals treats two nulls as equal.
        if(this.mAccountInfo == null || !TextUtils.equals(this.mAccountInfo.getAccountType(), mAccountInfo.getAccountType())){
            Intent intent = new Intent("com.norriria.login.ACTION_ACCOUNT_TYPE_CHANGED");

            // Broadcast via local manager
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        }

        // Caches the caller's own object, so changes the caller makes to it later also change the
        // cache.
        this.mAccountInfo = mAccountInfo;
        return this.mAccountInfo;
    }

    @Override
    public boolean isStatusRightToEnter(final DialogHelper mAlertHelper) {
        // Status "3", or no cache at all, allows entry without any dialog.
        if (mAccountInfo != null && !"3".equals(mAccountInfo.getCertifyStatus())) {
            String content = "";
            String confirmText = null;
            String cancelText = null;
            DialogInterface.OnClickListener mOkButtonListener = null;
            // "2" shows an info-only dialog; "4" offers confirm and cancel, and confirm opens the
            // registration progress page; "1" is refused silently; any other value, including ""
            // or null, is allowed.
            if ("2".equals(mAccountInfo.getCertifyStatus())) {
                content = "注册申请审核中，无法使用此功能，审核成功后再试试吧。";
            } else if ("4".equals(mAccountInfo.getCertifyStatus())) {
                confirmText = "确定";
                cancelText = "取消";
                content = "注册审核失败，无法使用此功能，您再重新提交审核试试吧。";
                mOkButtonListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Nav.to(mAlertHelper.getActivity(), "mybank://account/registerProgress");
                    }
                };
            } else {
                // 状态"1"不允许进入，其他状态允许进入，均不弹框
                return !"1".equals(mAccountInfo.getCertifyStatus());
            }
            mAlertHelper.alert(null,
                    content,
                    confirmText == null ? "确定" : confirmText,
                    mOkButtonListener,
                    cancelText,
                    null);

            // Refused after the dialog is shown; the dialog's choice does not change this result.
            return false;
        }
        return true;
    }

    @Override
    public void asyncUpdateAccountStatus(final DialogHelper mAlertHelper, final CertifyStatusCallback callback) {
        // Shown on the calling thread and dismissed in onPostExecute, which runs on the main
        // thread.
        mAlertHelper.showProgressDialog("");
        // executeOnExecutor with the thread pool lets this run alongside other AsyncTasks instead
        // of waiting in the serial default queue.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String ret = null;
                try {
                    HomeServiceFacade homeServiceFacade = new HomeServiceFacade();
                    CertifyProgressQueryResultV4 result = homeServiceFacade.queryCertifyProgress();
                    // A status is taken only when the call succeeds and certifyView is present;
                    // every other path returns null.
                    if (result.success) {
                        if (result.certifyView != null) {
                            ret = result.certifyView.certifyStatus;
                        }
                    }
                } catch (Exception e) {
                    // 查询失败时保持原状态
                }
                return ret;
            }

            @Override
            protected void onPostExecute(String status){

                mAlertHelper.dismissProgressDialog();
                // A null or empty status leaves the cached one unchanged, and with no cache the
                // fetched status is dropped.
                if(!TextUtils.isEmpty(status)){
                    if(mAccountInfo != null){
                        mAccountInfo.setCertifyStatus(status);
                    }
                }
                if(callback != null){
                    // The callback gets the cached object itself, unlike getAccountInfo's copy,
                    // and gets null if nothing is cached.
                    callback.callback(mAccountInfo);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
