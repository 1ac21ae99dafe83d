/*
 * Specializes the abstract card-info confirmation screen for the upgrade arrangement flow, with
 * the agreement hidden. Submitting a phone number sends a request that combines
 * CONFIRM_UPGRADE_PHONE_NUMBER and UPGRADE_ARRANGEMENT. The reply's operateType picks the next
 * step: DELETE shows a failure alert, while UPDATE runs the security check and, on success, sends
 * a separate UPGRADE_ARRANGEMENT request with the ctuToken. A successful arrangement reply
 * broadcasts the success action with the arrangementNo and calls finishBindCard. That method sends
 * the finish action, which also closes UpgradeArrangementActivity. Some error replies lead back to
 * the same alert or security-check path, and the rest go to the base class.
 */
package com.norriria.android.phone.customer.account.bank;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.alipay.fc.custprod.biz.service.gw.api.register.BindCardRpcManager;
import com.alipay.fc.custprod.biz.service.gw.enums.CardBindSignAgreementEnum;
import com.alipay.fc.custprod.biz.service.gw.request.register.CardBindWithThirdPartVerifyReq;
import com.alipay.fc.custprod.biz.service.gw.result.CommonRpcResult;
import com.alipay.fc.custprod.biz.service.gw.result.register.CardBindWithThirdPartVerifyResult;
import com.norriria.android.phone.common.callback.security.SecurityCheckCallback;
import com.norriria.android.phone.common.service.api.SecurityCheckService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.common.utils.RpcErrorUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 升级设置扣款方式手机号确认页面
 */
public class UpgradeConfirmBankCardInfoActivity extends AbsConfirmBankCardInfoActivity {

    // 确认手机号并升级设置扣款方式
    private static final int REQUEST_CODE_CONFIRM_PHONE_NO_AND_UPGRADE = 16;

    // 升级设置扣款方式
    private static final int REQUEST_CODE_UPGRADE = 17;

    @Override
    protected boolean isAggrementVisiable() {
        return false;
    }

    /**
     * Runs after a successful arrangement and from the failure alert. Its finish broadcast reaches
     * the receiver in UpgradeArrangementActivity, which then closes too.
     */
    @Override
    protected void finishBindCard() {
        //发送升级扣款方式结束通知, 在所有升级流程完成后，关闭之前所有页面
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent(UpgradeArrangementActivity.ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_FINISH));
        super.finish();
    }

    @Override
    protected void requestConfirmSubmit(String phoneNumber) {
        CardBindWithThirdPartVerifyReq req = new CardBindWithThirdPartVerifyReq();
        req.bizType = CardBindSignAgreementEnum.CONFIRM_UPGRADE_PHONE_NUMBER.getCode() + "," + CardBindSignAgreementEnum.UPGRADE_ARRANGEMENT.getCode();
        req.bizToken = mBizToken;
        req.param = new HashMap<String, String>();
        req.param.put("phoneNumber", phoneNumber);
        req.param.put("cardInstId", mCardInstId);
        req.param.put("bizToken", mBizToken);
        requestData(REQUEST_CODE_CONFIRM_PHONE_NO_AND_UPGRADE, BindCardRpcManager.class,
                "signAgreementWithThirdPartVerify", req);
    }

    @Override
    public void onDataSuccess(int requestType, Object object) {
        // The cast happens before the request code is checked, so every success payload reaching
        // this method must be a verify result.
        super.onDataSuccess(requestType, object);
        final CardBindWithThirdPartVerifyResult verifyResult = (CardBindWithThirdPartVerifyResult) object;
        if (REQUEST_CODE_CONFIRM_PHONE_NO_AND_UPGRADE == requestType) {
            // equalsIgnoreCase matches either letter case. Any other operateType, including null,
            // leaves the page as it is and sends no further request.
            String operateType = verifyResult.bizResult.get("operateType");
            if ("DELETE".equalsIgnoreCase(operateType)) {
                showUpgradeFailAlert("开通扣款失败 卡已被解绑", "失败原因：请绑定本人银行卡");
            } else if ("UPDATE".equalsIgnoreCase(operateType)) {
                //得到ctuToken，进行安全校验
                final String ctuToken = verifyResult.ctuToken;
                SecurityCheckService securityCheckService = (SecurityCheckService) ServiceManager.findServiceByInterface(SecurityCheckService.class.getName());
                // If the check does not succeed, nothing further happens and the user stays on
                // this page.
                securityCheckService.checkSecurity(mHelper, UpgradeConfirmBankCardInfoActivity.this,
                        ctuToken, new SecurityCheckCallback() {
                            @Override
                            public void checkFinish(int resultCode, String bizData) {
                                if (resultCode == SecurityCheckCallback.ResultCode.RESULT_SUCCESS) {
                                    //安全校验通过，发起升级设置扣款方式请求
                                    requestUpgradeArrangement(ctuToken);
                                }
                            }
                        });
            }
        } else if (REQUEST_CODE_UPGRADE == requestType) {
            // 设置扣款方式成功
            Map<String, String> resultMap = verifyResult.bizResult;
            // 签约成功
            Intent intent = new Intent("com.norriria.android.phone.common.constant.ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_SUCCESS");
            // bizResult must be non-null here. A missing arrangementNo key sends a null extra.
            intent.putExtra("arrangementNo", resultMap.get("arrangementNo"));
            LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
            // hasUpgradeAccount comes from the base class. It only controls the toast; the
            // broadcast and finishBindCard run either way.
            if(hasUpgradeAccount){
                mHelper.toast("升级成功", Toast.LENGTH_SHORT);
            }
            finishBindCard();
        }

    }

    /**
     * 升级时添加扣款方式
     */
    private void requestUpgradeArrangement(String ctuToken) {
        // Second step: the ctuToken that has just passed the security check goes in the request,
        // and bizToken goes both as a field and in param. The reply returns under
        // REQUEST_CODE_UPGRADE.
        CardBindWithThirdPartVerifyReq req = new CardBindWithThirdPartVerifyReq();
        req.bizType = CardBindSignAgreementEnum.UPGRADE_ARRANGEMENT.getCode();
        req.bizToken = this.mBizToken;
        req.ctuToken = ctuToken;
        req.param = new HashMap<String, String>();
        req.param.put("bizToken", this.mBizToken);
        requestData(REQUEST_CODE_UPGRADE, BindCardRpcManager.class,
                "signAgreementWithThirdPartVerify", req);
    }

    private void showUpgradeFailAlert(final String title, final String msg) {
        // The alert has a single confirm button. Confirming sends the finish broadcast, which also
        // closes UpgradeArrangementActivity, and then the fail broadcast.
        mHelper.alert(title,
                msg,
                "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finishBindCard();
                        notifyBindFail();
                    }
                },
                "", null);
    }

    private void notifyBindFail() {
        // Broadcasts the fail action and then closes this page.
        LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent("com.norriria.android.phone.common.constant.ACTION_BANK_CARD_UPGRADE_ARRANGEMENT_FAIL"));
        finish();
    }

    @Override
    public void onDataError(int requestType, Object object) {
        // 错误处理
        CommonRpcResult result = (CommonRpcResult) object;
        // The first branch tests the short code from RpcErrorUtils, while the next two compare the
        // full resultCode string.
        String errorCode = RpcErrorUtils.getErrorCode(result.resultCode);
        if ("711".equals(errorCode) || "714".equals(errorCode) || "715".equals(errorCode) || "708".equals(errorCode)) {
            // For these four codes, the alert shows the title and text supplied in the server
            // reply.
            showUpgradeFailAlert(result.resultViewTitle, result.resultView);
        } else if ("AE15112000130426".equals(result.resultCode)) {
            // A payload that is not a verify result carries no operateType, so it gets the base
            // handling.
            if (!(object instanceof CardBindWithThirdPartVerifyResult)) {
                super.onDataError(requestType, object);
                return;
            }

            CardBindWithThirdPartVerifyResult verifyResult = (CardBindWithThirdPartVerifyResult) object;
            // Only the reply to the phone confirmation can show the unbound-card alert, and only
            // when operateType is DELETE; every other case gets the base handling.
            if (REQUEST_CODE_CONFIRM_PHONE_NO_AND_UPGRADE == requestType) {
                String operateType = verifyResult.bizResult.get("operateType");
                if ("DELETE".equalsIgnoreCase(operateType)) {
                    showUpgradeFailAlert("开通扣款失败 卡已被解绑", "失败原因：请绑定本人银行卡");
                } else {
                    super.onDataError(requestType, object);
                }
            } else {
                super.onDataError(requestType, object);
            }

        } else if ("AE15112000130425".equals(result.resultCode)) {
            if (!(object instanceof CardBindWithThirdPartVerifyResult)) {
                super.onDataError(requestType, object);
                return;
            }
            CardBindWithThirdPartVerifyResult verifyResult = (CardBindWithThirdPartVerifyResult) object;
            // Only operateType VERIFY_CTU starts the security check. Any other value, or a missing
            // one, ends here without calling the base handling.
            if ("VERIFY_CTU".equalsIgnoreCase(verifyResult.bizResult.get("operateType"))) {
                //得到ctuToken，进行安全校验
                final String ctuToken = verifyResult.ctuToken;
                SecurityCheckService securityCheckService = (SecurityCheckService) ServiceManager.findServiceByInterface(SecurityCheckService.class.getName());
                securityCheckService.checkSecurity(mHelper, UpgradeConfirmBankCardInfoActivity.this,
                        ctuToken, new SecurityCheckCallback() {
                            @Override
                            public void checkFinish(int resultCode, String bizData) {
                                if (resultCode == SecurityCheckCallback.ResultCode.RESULT_SUCCESS) {
                                    //安全校验通过，发起升级设置扣款方式请求
                                    requestUpgradeArrangement(ctuToken);
                                }
                            }
                        });
            }
        } else {
            // Any unrecognized error gets only the base handling; this page stays open and sends
            // no broadcast.
            super.onDataError(requestType, object);
        }


    }
}
