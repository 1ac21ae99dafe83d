/*
 * Shows the customer's bound phone number and first card for phone-number transfer, and lets them
 * switch that feature on or off. Setting the layout triggers one page-load request whose result is
 * kept in mAccountInfo and decides whether the confirm button or the title-bar menu is shown.
 * Opening (confirm button) and closing (menu action) each send a confirm request. Its tsId and
 * tokenId go through a security check, and only a passing check sends the final submit or invalid
 * request. onDataSuccess and onDataError switch on the same request codes passed to requestData,
 * and a final result shows a toast, broadcasts a local status change and finishes the screen.
 */
package com.norriria.android.phone.trans.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.norriria.android.phone.common.callback.security.SecurityCheckCallback;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.api.SecurityCheckService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.trans.R;
import com.norriria.bktranscore.biz.service.mobile.MobilePageLoadService;
import com.norriria.bktranscore.biz.service.mobile.api.creditout.MobileTranferBindService;
import com.norriria.bktranscore.biz.service.mobile.request.TransferBindRequest;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.MobileTransferBindLoadDataRequest;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.requestKey.MobileTransferBindRequestKeyForMobile;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.shared.QueryCustCardListReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transferBind.CheckCustCanOpenAgreeReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transferBind.QueryCustBindPhoneReq;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.transferBind.QueryCustTransferBindReq;
import com.norriria.bktranscore.biz.service.mobile.result.TransferBindResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.MobileTransferBindLoadDataResult;
import com.norriria.bktranscore.biz.service.mobile.result.trans.MobileDoConfirmResult;
import com.norriria.mobile.common.dialog.BottomPopupActionDialog;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.ArrayList;

public class TransPhoneOpenActivity extends CustomActivity {

    /**
     * Request codes, which must stay distinct because the callbacks switch on them: 4 and 5 are
     * the confirm step before the security check, 1 and 2 the final submit and invalid calls, 3
     * the page load.
     */
    private static final int OPEN_TRANS_PHONE = 1;
    private static final int CLOSE_TRANS_PHONE = 2;
    private static final int QUERY_TRANS_PHONE = 3;
    private static final int COMMIT_OPEN_TRANS_INFO = 4;
    private static final int COMMIT_CLOSE_TRANS_INFO = 5;

    private Handler handler_ = new Handler(); // 在UI线程里运行任务
    private boolean open;
    private boolean first;
    /**
     * Null until the page-load result arrives; openPhoneTrans and closePhoneTrans read it, so they
     * rely on that load having succeeded first.
     */
    private MobileTransferBindLoadDataResult mAccountInfo;

    protected MYButton mButtonConfirm;
    protected MYTitleBar mTitleBar;
    protected MYTableView mTableViewCardNo;
    protected MYTableView mTableViewPhoneNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_open);
    }

    /**
     * Every layout set through this method is followed by view lookup, initView and a fresh
     * page-load request.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    /**
     * The ids must exist in the inflated layout, since the fields are used without null checks in
     * initView.
     */
    private void afterSetContentView_() {

        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        mTableViewCardNo = (MYTableView) findViewById(R.id.open_card);
        mTableViewPhoneNo = (MYTableView) findViewById(R.id.open_phone);
        mButtonConfirm = (MYButton) findViewById(R.id.btn_open_confirm);

        initView();
    }

    @Override
    protected void initView() {
        super.initView();
        // The title-bar button opens the menu that holds the close action; it is shown only when
        // the page load reports the feature already bound.
        mTitleBar.setGenericButtonIcon(getResources().getDrawable(R.drawable.title_bar_icon_more));
        mTitleBar.getGenericButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBottomPopDialog();
            }
        });

        mButtonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open = true;
                first = true;
                // Stays disabled until the server result finishes the screen, until the
                // security check does not pass, or until a request fails, so one tap sends only
                // one commit.
                mButtonConfirm.setEnabled(false);
                openPhoneTrans();
            }
        });

        // The card and phone rows only display server values and are never tapped.
        mTableViewPhoneNo.setClickable(false);
        mTableViewCardNo.setClickable(false);
        doInBackQueryTransPhoneStatues();
    }

    protected void showBottomPopDialog() {
        // Posting builds and shows the dialog in a later pass of the UI thread, not inside the
        // current click.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                BottomPopupActionDialog dlg = new BottomPopupActionDialog(TransPhoneOpenActivity.this);
                String name = "关闭手机号转帐";
                // The single action starts the close flow through MyOnClickListener.
                dlg.addAction(name, new MyOnClickListener(
                        name, dlg));
                dlg.show();
            }
        });
    }

    /**
     * Sends the encrypted card and phone values, not the display ones, taking the first card in
     * the list; an empty list makes get(0) throw IndexOutOfBoundsException.
     */
    private void openPhoneTrans() {
        TransferBindRequest request = new TransferBindRequest();
        request.encryptCardNo = mAccountInfo.queryCustCardListV1.cardList.get(0).encryptCardNo;
        request.encryptPhoneNo = mAccountInfo.queryCustBindPhone.encryptBindPhone;
        requestData(COMMIT_OPEN_TRANS_INFO, MobileTranferBindService.class, "doConfirmTransferBindOpen", request);
    }

    /**
     * Same payload as the open request; only the service method and the request code (5) differ.
     */
    private void closePhoneTrans() {
        TransferBindRequest request = new TransferBindRequest();
        request.encryptCardNo = mAccountInfo.queryCustCardListV1.cardList.get(0).encryptCardNo;
        request.encryptPhoneNo = mAccountInfo.queryCustBindPhone.encryptBindPhone;
        requestData(COMMIT_CLOSE_TRANS_INFO, MobileTranferBindService.class, "doConfirmTransferBindClose", request);
    }

    /**
     * Each key names a sub-query and is paired with its request object, except queryBindDescReq,
     * which is sent as a key only. The result fields read later are checkCustCanOpenAgree,
     * queryCustBindPhone, queryCustTransferBind and queryCustCardListV1.
     */
    private void doInBackQueryTransPhoneStatues() {
        MobileTransferBindLoadDataRequest request = new MobileTransferBindLoadDataRequest();
        request.transferBindRequestKey = new ArrayList<String>();

        request.transferBindRequestKey.add(MobileTransferBindRequestKeyForMobile.checkCustCanOpenAgreeReq);
        request.checkCustCanOpenAgree = new CheckCustCanOpenAgreeReq();

        request.transferBindRequestKey.add(MobileTransferBindRequestKeyForMobile.queryCustBindPhoneReq);
        request.queryCustBindPhone = new QueryCustBindPhoneReq();

        request.transferBindRequestKey.add(MobileTransferBindRequestKeyForMobile.queryBindDescReq);

        request.transferBindRequestKey.add(MobileTransferBindRequestKeyForMobile.queryCustTransferBindReq);
        request.queryCustTransferBind = new QueryCustTransferBindReq();

        request.transferBindRequestKey.add(MobileTransferBindRequestKeyForMobile.queryCustCardListReqV1);
        request.queryCustCardList = new QueryCustCardListReq();

        requestData(QUERY_TRANS_PHONE, MobilePageLoadService.class, "transferBindPageLoad", request);
    }

    @Override
    public void onDataError(int what, Object message) {
        super.onDataError(what, message);
        // Only the open flow (codes 4 and 1) gets the confirm button back after a failure; close
        // and query failures leave the screen as it is.
        if (what == COMMIT_OPEN_TRANS_INFO || what == OPEN_TRANS_PHONE) {
            mButtonConfirm.setEnabled(true);
        }
    }

    @Override
    public void onDataSuccess(int what, Object message) {
        super.onDataSuccess(what, message);
        switch (what) {
            case OPEN_TRANS_PHONE: {
                TransferBindResult result = (TransferBindResult) message;
                String msg = "";
                // The constant-first equals also treats a null status as neither SUCCESS nor FAIL,
                // so it falls through to the in-progress message.
                if ("SUCCESS".equals(result.status)) {
                    msg = "开通成功";
                } else if ("FAIL".equals(result.status)) {
                    msg = "开通失败";
                } else {
                    msg = "业务正在受理中";
                }
                showCustomToast(msg);
                // Sent whatever the status, so listeners refresh even on failure;
                // LocalBroadcastManager delivers it only inside this app's process.
                Intent intent = new Intent(
                        "com.norriria.android.phone.common.constant.ACTION_MOBILE_TRANS_OPEN_STATUS_CHANGED");
                LocalBroadcastManager.getInstance(getApplication())
                        .sendBroadcast(intent);

                // The screen always closes after a final result, so the user re-enters to see the
                // new state.
                finish();
            }
            break;
            case CLOSE_TRANS_PHONE: {
                TransferBindResult result = (TransferBindResult) message;
                String msg = "";
                if ("SUCCESS".equals(result.status)) {
                    msg = "关闭成功";
                } else if ("FAIL".equals(result.status)) {
                    msg = "关闭失败";
                } else {
                    msg = "业务正在受理中";
                }
                showCustomToast(msg);
                Intent intent = new Intent(
                        "com.norriria.android.phone.common.constant.ACTION_MOBILE_TRANS_OPEN_STATUS_CHANGED");
                LocalBroadcastManager.getInstance(getApplication())
                        .sendBroadcast(intent);
                finish();
            }
            break;
            case QUERY_TRANS_PHONE: {
                mAccountInfo = (MobileTransferBindLoadDataResult) message;
                // When opening is not allowed, the server's info text is shown and confirming the
                // alert closes the screen; the rows stay empty in that case.
                if (mAccountInfo.checkCustCanOpenAgree.result) {
                    mTableViewPhoneNo.setRightText(mAccountInfo.queryCustBindPhone.bindPhone);
                    mTableViewCardNo.setRightText(mAccountInfo.queryCustCardListV1.cardList.get(0).cardNo);
                } else {
                    mHelper.alert("",
                            mAccountInfo.checkCustCanOpenAgree.info, "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            }, null, null);
                }

                // Checked independently of the alert above. If already bound, only the close menu
                // is offered; otherwise the confirm button is shown labelled for opening and
                // enabled, which is the only place it is enabled after a load.
                if (mAccountInfo.queryCustTransferBind.result) {
                    mButtonConfirm.setVisibility(View.GONE);
                    mTitleBar.setGenericButtonVisiable(true);
                } else {
                    mButtonConfirm.setText("开通");
                    mButtonConfirm.setEnabled(true);
                    mButtonConfirm.setVisibility(View.VISIBLE);
                    mTitleBar.setGenericButtonVisiable(false);
                }
            }
            break;
            case COMMIT_OPEN_TRANS_INFO:
            case COMMIT_CLOSE_TRANS_INFO: {
                // Derives the direction from the request code (5 gives false, 4 gives true) into a
                // final local so the callback can use it; it shadows the field of the same name.
                final boolean open = what == COMMIT_CLOSE_TRANS_INFO ? false : true;
                MobileDoConfirmResult result = (MobileDoConfirmResult) message;
                final String tsId = result.tsId;
                String tokenId = result.tokenId;
                // The security service is found by its interface name, and the tokenId from the
                // confirm result is passed to it in the bundle.
                SecurityCheckService securityCheckService = (SecurityCheckService) ServiceManager
                        .findServiceByInterface(SecurityCheckService.class
                                .getName());
                Bundle bundle1 = new Bundle();
                bundle1.putString("tokenId", tokenId);
                securityCheckService.checkSecurity(getDialogHelper(), this,
                        bundle1, new SecurityCheckCallback() {
                            @Override
                            public void checkFinish(int result, String entryTraceID) {
                                // Only a passing check sends the final request, keyed by the tsId
                                // from the confirm step. Otherwise the button is re-enabled; in
                                // the close flow it is already GONE, so this has no visible effect
                                // there.
                                if (result == SecurityCheckCallback.ResultCode.RESULT_SUCCESS) {
                                    confirmTrans(tsId, open);
                                } else {
                                    mButtonConfirm.setEnabled(true);
                                }
                            }
                        });
            }
            break;
        }
    }

    /**
     * Sends tsId alone: open calls submit with code 1, close calls invalid with code 2, and the
     * first two switch cases handle the results.
     */
    private void confirmTrans(String tsId, boolean open) {
        if (open) {
            requestData(OPEN_TRANS_PHONE, MobileTranferBindService.class, "submit", tsId);
        } else {
            requestData(CLOSE_TRANS_PHONE, MobileTranferBindService.class, "invalid", tsId);
        }
    }

    /**
     * Inner class, so onClick writes the outer activity's flags and calls its close request
     * directly; the name and dialog it is given are only stored.
     */
    class MyOnClickListener implements View.OnClickListener {

        private String btnName;
        private Dialog dialog;

        public MyOnClickListener(String btnName, Dialog dialog) {
            this.btnName = btnName;
            this.dialog = dialog;

        }
        @Override
        public void onClick(View view) {
            // Marks the flow as a close before sending the confirm request with code 5.
            open = false;
            first = true;
            closePhoneTrans();
        }
    }
}
