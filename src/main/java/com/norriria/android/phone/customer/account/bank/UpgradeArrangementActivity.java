/*
 * Shows an upgrade guide screen and, when its update button is tapped, sends one request that
 * combines UPGRADE_START and UPGRADE_ARRANGEMENT and carries the arrangementNo and
 * arrangementVersion from the launch intent. A successful reply is announced by a local success
 * broadcast with the returned arrangementNo, and then the screen closes. Error code 716, when the
 * payload is a verify result, opens UpgradeConfirmBankCardInfoActivity with the card details;
 * other errors broadcast the fail action and close, some only after a dialog button. A local
 * receiver for the finish action closes this screen when the confirm page ends the flow, and it is
 * unregistered by whichever of success, receipt or onDestroy comes first.
 */
package com.norriria.android.phone.customer.account.bank;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;

import com.alipay.fc.custprod.biz.service.gw.api.register.BindCardRpcManager;
import com.alipay.fc.custprod.biz.service.gw.enums.CardBindSignAgreementEnum;
import com.alipay.fc.custprod.biz.service.gw.request.register.CardBindWithThirdPartVerifyReq;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.CardBindWithThirdPartVerifyResult;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.component.guide.UpdateGuideView;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;
import com.norriria.mobile.commonui.widget.MYButton;

import java.util.HashMap;
import java.util.Map;

/**
 * Stays open underneath the confirm page it starts, so that the finish broadcast can close it
 * later.
 */
public class UpgradeArrangementActivity extends CustomActivity {
    /**
     * 升级设置扣款方式流程结束广播
     */
    public static final String ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_FINISH = "com.norriria.android.phone.common.constant.ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_FINISH";
    /**
     * 升级校验请求码
     */
    private static final int REQUEST_CODE_UPGRADE_START = 16;

    /**
     * Guide view from the layout; its update button is the only trigger for the upgrade request.
     */
    private UpdateGuideView mUpdateGuideView;
    private MYButton mConfirmButton;

    /**
     * Arrangement identifiers copied from the launch intent and sent unchanged as request params.
     * Either one is null if its extra is absent, and HashMap stores that null as the value.
     */
    private String mArrangementNo;
    private String mArrangementVersion;

    /**
     * Receiver for the finish action. It is null when not registered, and the unregister paths
     * rely on that to avoid unregistering twice.
     */
    BroadcastReceiver mFinishReceiver;

    /**
     * Only the guide's update button is handled; clicks from any other view are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.update) {
                requestUpgradeStart();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before initUI, because initUI looks views up by id in this
        // layout.
        setContentView(R.layout.activity_upgrade_arrangement);
        initUI();
        initData();
        initReceiver();
    }

    private void initReceiver() {
        mFinishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Removes itself before finishing, so the later call in onDestroy finds null and
                // does nothing.
                if (mFinishReceiver != null) {
                    LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mFinishReceiver);
                    mFinishReceiver = null;
                }
                finish();
            }
        };
        // LocalBroadcastManager delivers only broadcasts sent inside this app process, such as the
        // one from finishBindCard on the confirm page.
        LocalBroadcastManager.getInstance(getBaseContext()).registerReceiver(mFinishReceiver, new IntentFilter(ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_FINISH));
    }

    private void initUI() {
        mUpdateGuideView = (UpdateGuideView) findViewById(R.id.guide_update);
        mUpdateGuideView.setIconId(R.drawable.inset_card_unbound);
        mUpdateGuideView.showSubTitle();
        mUpdateGuideView.setCheckTransIn(true);
        mUpdateGuideView.setHasUpgradeAccount(true);
        mUpdateGuideView.setTitleAndButton(getString(R.string.upgrade_arrangemen_title),getString(R.string.upgrade_arrangemen));
        ((Button) mUpdateGuideView.findViewById(com.norriria.android.phone.customer.account.R.id.update)).setOnClickListener(mOnClickListener);
    }

    /**
     * Called from onCreate after initUI. The two ids must be set before the button is tapped,
     * because requestUpgradeStart reads them.
     */
    @Override
    protected void initData() {
        mArrangementNo = getIntent().getStringExtra("arrangementNo");
        mArrangementVersion = getIntent().getStringExtra("arrangementVersion");
    }

    /**
     * 升级校验
     */
    private void requestUpgradeStart() {
        CardBindWithThirdPartVerifyReq req = new CardBindWithThirdPartVerifyReq();
        // bizType is the UPGRADE_START code, a comma, then the UPGRADE_ARRANGEMENT code, so a
        // single call covers both steps.
        req.bizType = CardBindSignAgreementEnum.UPGRADE_START.getCode() + "," + CardBindSignAgreementEnum.UPGRADE_ARRANGEMENT.getCode();
        Map<String, String> map = new HashMap<>();
        map.put("arrangementNo", mArrangementNo);
        map.put("arrangementVersion", mArrangementVersion);
        req.param = map;
        // Replies come back under REQUEST_CODE_UPGRADE_START to onDataSuccess or onDataError.
        requestData(REQUEST_CODE_UPGRADE_START, BindCardRpcManager.class, "signAgreementWithThirdPartVerify", req);
    }

    @Override
    public void onDataSuccess(int requestType, Object object) {
        super.onDataSuccess(requestType, object);

        // Only the reply to this activity's upgrade request is handled here, after the base class
        // has seen it.
        if (REQUEST_CODE_UPGRADE_START == requestType) {
            CardBindWithThirdPartVerifyResult verifyResult = (CardBindWithThirdPartVerifyResult) object;
            // bizResult is read without a null check, so a success reply must carry it. A missing
            // arrangementNo key sends a null extra.
            Map<String, String> resultMap = verifyResult.bizResult;

            // 签约成功
            Intent intent = new Intent("com.norriria.android.phone.common.constant.ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_SUCCESS");
            intent.putExtra("arrangementNo", resultMap.get("arrangementNo"));
            LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
            // The receiver is removed before closing, so a finish broadcast arriving while the
            // screen shuts down is not handled a second time.
            unregisterUpgradeReceiver();
            super.finish();
        }
    }

    /**
     * Forwards all launch extras, then the bizToken and four card fields from bizResult, to the
     * confirm page; missing map keys become null extras. This screen does not finish here and
     * waits for the finish broadcast.
     */
    public void goConfirmBankCardInfo(Map<String, String> bizResult, String bizToken) {
        String cardNo = bizResult.get("cardNo");
        String cardInstId = bizResult.get("cardInstId");
        String cardInstName = bizResult.get("cardInstName");
        String phoneNumber = bizResult.get("phoneNumber");
        Intent intent = new Intent(getBaseContext(), UpgradeConfirmBankCardInfoActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("bizToken", bizToken);
        intent.putExtra("cardNo", cardNo);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("cardInstId", cardInstId);
        intent.putExtra("cardInstName", cardInstName);

        startActivity(intent);
    }

    @Override
    public void onDataError(int requestType, Object object) {
        // 错误处理
        CommonRpcResult result = (CommonRpcResult) object;
        // The short code decides the branch. Codes 209 and 215 each show a dialog whose two
        // buttons both report failure and close.
        String rpcCode = RpcErrorUtils.getErrorCode(result.resultCode);

        if ("209".equals(rpcCode)) {
            ErrorDialog.showLockDailog(this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            notifyBindFail();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            notifyBindFail();
                        }
                    });
        } else if ("215".equals(rpcCode)) {
            ErrorDialog.showExpireDailog(this,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            notifyBindFail();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            notifyBindFail();
                        }
                    });
        } else if ("716".equals(rpcCode) && object instanceof CardBindWithThirdPartVerifyResult) {
            // Code 716 goes to the confirm page only when the payload is a verify result carrying
            // bizResult and bizToken; otherwise it drops to the generic branch below.
            CardBindWithThirdPartVerifyResult verifyResult = (CardBindWithThirdPartVerifyResult) object;
            goConfirmBankCardInfo(verifyResult.bizResult, verifyResult.bizToken);
        } else {
            // Every unrecognized error gets the base handling first, then the fail broadcast and
            // close.
            super.onDataError(requestType, object);
            notifyBindFail();
        }

    }

    /**
     * Tells listeners that the upgrade arrangement failed, then closes this screen.
     */
    private void notifyBindFail() {
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("com.norriria.android.phone.common.constant.ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_FAIL"));
        finish();//绑卡失败结束页面
    }

    /**
     * The null check lets this run after the receiver has already removed itself, and it clears
     * the field so that later calls do nothing.
     */
    private void unregisterUpgradeReceiver() {
        if (mFinishReceiver != null) {
            LocalBroadcastManager.getInstance(getBaseContext()).unregisterReceiver(mFinishReceiver);
            mFinishReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so a screen closed by other means leaves no
        // receiver registered.
        unregisterUpgradeReceiver();
        super.onDestroy();
    }
}
