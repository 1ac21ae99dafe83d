/*
 * Shows a bound Alipay account passed in through intent extras. It loads the Alipay and Yuebao
 * balances in the background and offers two transfer shortcuts. Unbinding runs as a chain of
 * requests, each tagged with a request code and continued from onDataSuccess: a loan balance
 * query, an optional warning, a confirm request, a security check, then the final unsign call.
 * When the final call succeeds it shows a toast, sends a local broadcast and closes the screen. A
 * failed balance load swaps the content for a retry view.
 */
package com.norriria.android.phone.customer.account.alipay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.callback.security.SecurityCheckCallback;
import com.norriria.android.phone.common.component.custom.CustomFragmentActivity;
import com.norriria.android.phone.common.component.custom.Request;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.constant.Constant;
import com.norriria.android.phone.common.service.api.SecurityCheckService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.R;
import com.norriria.android.phone.customer.account.common.utils.Nav;
import com.norriria.android.phone.customer.account.rpc.AlipayAccountServiceFacade;
import com.norriria.android.phone.customer.account.utils.MoneyUtils;
import com.norriria.bkmportal.model.loan.AlipayLoanBalance;
import com.norriria.bkmportal.request.loan.AlipayLoanBalanceQueryRequest;
import com.norriria.bkmportal.request.transfer.DoConfirmRequest;
import com.norriria.bkmportal.request.transfer.UnsignAlipayAgreementDoConfirmRequest;
import com.norriria.bkmportal.result.DoConfirmResult;
import com.norriria.bkmportal.result.loan.AlipayLoanBalanceQueryResult;
import com.norriria.bkmportal.service.loan.LoanQueryFacade;
import com.norriria.bkmportal.service.transfer.AlipayAgreementFacade;
import com.norriria.bktranscore.biz.service.mobile.result.MobileAlipayAmountQueryResult;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYMenuHelper;
import com.norriria.mobile.commonui.widget.MYSingleLineItemView;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mobile.commonui.widget.MYTitleBar;
import com.norriria.mrpc.result.CommonResult;

/**
 * @explain 已绑定的支付宝账户信息
 */
public class BindAlipayAccoutInfoActivity extends CustomFragmentActivity {

    /**
     * The three request codes mark the unbind steps in order. onDataSuccess and onDataError branch
     * on them.
     */
    private static final int LOAD_REQUEST_CODE = 3;
    private static final int UNBIND_CONFIRM_REQUEST_CODE = 4;
    private static final int UNBIND_REQUEST_CODE = 5;

    /**
     * Created lazily by getAlipayAccountServiceFacade, and always reached through that getter.
     */
    AlipayAccountServiceFacade alipayAccountServiceFacade;
    private String alipayRealName, alipayUserName;// 支付宝认证姓名
    private String cardNo; // 卡号
    private String encryptCardNo; // 加密卡号
    private String alipayUid; // 支付宝用户id
    /**
     * Shown in the name row. The transfer links carry alipayUserName instead.
     */
    private String alipayUserNameView; // 用于显示的支付宝用户名

    // widget
    private MYTableView mAlipayName;
    private MYTableView mAlipayAccountBalance;
    private MYTableView mAlipayYuebaoAccountBalance;
    private MYSingleLineItemView mChargeToAlipayAccount, mChargeToBankAccount;
    private MYTitleBar mTitleBar;
    private MYFlowTipView mEmptyView;

    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_alipay_account_info_fragment);
        // initView must run first, because init writes into the widgets it looks up.
        initView();
        init();
    }

    @Override
    protected void initView() {
        mAlipayName = (MYTableView) findViewById(R.id.alipay_account_name);
        mAlipayAccountBalance = (MYTableView) findViewById(R.id.alipay_account_balance);
        mAlipayYuebaoAccountBalance = (MYTableView) findViewById(R.id.alipay_yuebao_account_balance);
        mChargeToAlipayAccount = (MYSingleLineItemView) findViewById(R.id.charge_to_alipay_account);
        mChargeToBankAccount = (MYSingleLineItemView) findViewById(R.id.charge_to_bank_account);
        mTitleBar = (MYTitleBar) findViewById(R.id.titleBar);
        mEmptyView = (MYFlowTipView) findViewById(R.id.empty_view);
        mContentView = findViewById(R.id.content_view);
    }

    protected void init() {

        try {
            // A missing extra leaves its field null. If reading the intent throws, the screen
            // closes before any view is set up.
            alipayUserNameView = getIntent().getStringExtra("alipayUserNameView");
            alipayRealName = getIntent().getStringExtra("alipayRealName");
            cardNo = getIntent().getStringExtra("cardNo");
            encryptCardNo = getIntent().getStringExtra("encryptCardNo");
            alipayUid = getIntent().getStringExtra("alipayUid");
            alipayUserName = getIntent().getStringExtra("alipayUserName");
        } catch (Exception e) {
            finish();
            return;
        }
        mTitleBar.setBackButtonText("返回");
        mTitleBar.setGenericButtonVisiable(true);
        mTitleBar.setGenericButtonIconResource(R.drawable.title_bar_icon_more);
        // The title bar's "more" button opens a one-item menu, and that item starts the unbind
        // chain with the loan check.
        mTitleBar.setGenericButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MYMenuHelper.showSingleMenu(R.drawable.unbind_alipay_icon, "解绑", v, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doConfirmAlipayLoanInfo();
                    }
                });

            }
        });

        mAlipayName.setRightText(alipayUserNameView);
        mChargeToAlipayAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The two shortcuts send the same account fields. They differ only in the type
                // parameter, which picks the direction: TransToALipay here, ALipayToTrans below.
                Nav.to(getBaseContext(),
                        "mybank://trans/transAlipay?type=TransToALipay&account=" + BindAlipayAccoutInfoActivity.this.alipayRealName + "&cardNo="
                                + BindAlipayAccoutInfoActivity.this.encryptCardNo + "&alipayUid=" + BindAlipayAccoutInfoActivity.this.alipayUid + "&alipayUserName=" + alipayUserName);
            }
        });
        mChargeToBankAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Nav.to(getBaseContext(),
                        "mybank://trans/transAlipay?type=ALipayToTrans&account=" + BindAlipayAccoutInfoActivity.this.alipayRealName + "&cardNo="
                                + BindAlipayAccoutInfoActivity.this.encryptCardNo + "&alipayUid=" + BindAlipayAccoutInfoActivity.this.alipayUid + "&alipayUserName=" + alipayUserName);
            }
        });

        getAlipayAccountInfo();
    }

    protected void getAlipayAccountInfo() {
        mHelper.showProgressDialog("");
        // The query runs on AsyncTask's shared executor. Results come back through runOnUiThread
        // because only the main thread may touch the widgets.
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                getAlipayAccountInfoBackground();
            }
        });
    }

    protected void getAlipayAccountInfoBackground() {
        try {
            // The balances are looked up by the encrypted card number together with the Alipay
            // user id.
            final MobileAlipayAmountQueryResult result = getAlipayAccountServiceFacade().queryAlipayAmountByAlipayUid(encryptCardNo, alipayUid);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    handleSignAlipayAgreemtResult(result);

                }
            });
        } catch (final RpcException e) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The RPC error code chooses which retry tip is shown. The exception is then
                    // rethrown on the background thread.
                    fillZeroForError(e.getCode());
                    mHelper.dismissProgressDialog();
                }
            });
            throw e;
        } catch (Exception e) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Any other exception uses code 0, which leads to the generic "error, retry"
                    // tip.
                    fillZeroForError(0);
                    mHelper.dismissProgressDialog();
                }
            });
        }
    }

    public void showReloadViewForError(int errorCode) {
        mContentView.setVisibility(View.GONE);
        // Codes 15 and 2 show the network-error tip. Any other code, 0 included, shows the empty
        // tip with a retry message.
        if (errorCode == 15 || errorCode == 2) {
            mEmptyView.resetFlowTipType(MYFlowTipView.TYPE_NETWORK_ERROR);
        } else {
            mEmptyView.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
            mEmptyView.setTips("抱歉了，出错请重试");
        }
        mEmptyView.setAction("重试", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry shows the content again, hides the tip and repeats the whole balance
                // query.
                BindAlipayAccoutInfoActivity.this.mContentView.setVisibility(View.VISIBLE);
                BindAlipayAccoutInfoActivity.this.mEmptyView.setVisibility(View.GONE);
                getAlipayAccountInfo();

            }
        });
    }

    public void doConfirmAlipayLoanInfo() {
        AlipayLoanBalanceQueryRequest request = new AlipayLoanBalanceQueryRequest();
        // First unbind step: the loan balance for this Alipay user decides whether a warning is
        // needed.
        request.alipayUid = alipayUid;
        requestData(LOAD_REQUEST_CODE, LoanQueryFacade.class, "queryAlipayLoanBalance", request);
    }

    /**
     * 解绑支付宝协议
     */
    public void doConfirmUnBindAlipay() {
        // Second step: the response supplies tokenId for the security check and tsId for the final
        // call.
        UnsignAlipayAgreementDoConfirmRequest request = new UnsignAlipayAgreementDoConfirmRequest();
        request.alipayUid = alipayUid;
        requestData(UNBIND_CONFIRM_REQUEST_CODE, AlipayAgreementFacade.class, "doConfirmUnsignAlipay", request);
    }

    /**
     * 解绑支付宝协议
     *
     * @param tsId
     */
    public void doConfirmUnBindAlipay(String tsId) {
        DoConfirmRequest request = new DoConfirmRequest();
        // Final step. It is called only after the security check succeeds, with the tsId from the
        // second step.
        request.tsId = tsId;
        requestData(UNBIND_REQUEST_CODE, AlipayAgreementFacade.class, "unsignAlipayAgreement", request);
    }

    @Override
    public void onDataSuccess(int requestCode, Object result) {
        if (requestCode == LOAD_REQUEST_CODE) {
            // If an outstanding loan balance exists, the user must confirm a warning that loans
            // stop working in the app. "Cancel" ends the chain. With no loan, the next step starts
            // at once.
            if (hasLoan(((AlipayLoanBalanceQueryResult) result).alipayLoanBalance)) {
                mHelper.alert("确定解绑此支付宝账户？", "解绑后贷款在APP中将无法正常使用，借款记录可至官网查看", "确定解绑", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doConfirmUnBindAlipay();
                    }
                }, "取消", null);
            } else {
                doConfirmUnBindAlipay();
            }
        } else if (requestCode == UNBIND_CONFIRM_REQUEST_CODE) {
            final DoConfirmResult confirmResult = (DoConfirmResult) result;
            SecurityCheckService service = (SecurityCheckService) ServiceManager.findServiceByInterface(SecurityCheckService.class.getName());
            Bundle mBundle = new Bundle();
            mBundle.putString("tokenId", confirmResult.tokenId);
            // The check runs against the tokenId from the confirm response. Only RESULT_SUCCESS
            // continues; any other result ends the chain with no further call.
            service.checkSecurity(mHelper, this, mBundle, new SecurityCheckCallback() {
                @Override
                public void checkFinish(int resultCode, String ticket) {
                    if (SecurityCheckCallback.ResultCode.RESULT_SUCCESS == resultCode) {
                        doConfirmUnBindAlipay(confirmResult.tsId);
                    }
                }
            });
        } else if (requestCode == UNBIND_REQUEST_CODE) {
            Toast toast = Toast.makeText(this, "解绑成功", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // 发送广播
            LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(new Intent(Constant.ACTION_UNBIND_ALIPAY_SUCCESS));
            finish();
        }
    }

    @Override
    public void onDataError(int requestCode, Object result) {
        // For the loan query and the confirm step only, three result codes are handled here: one
        // opens the lock dialog, one opens the expiry dialog, and one toasts resultView and closes
        // the screen. Every other case falls through to the default handling.
        if ((requestCode == LOAD_REQUEST_CODE || requestCode == UNBIND_CONFIRM_REQUEST_CODE) && result instanceof CommonResult) {
            CommonResult ret = (CommonResult) result;
            if ("AE15115020001001".equals(ret.resultCode)) {
                ErrorDialog.showLockDailog(this, null, null);
                return;
            } else if ("AE15115020001002".equals(ret.resultCode)) {
                ErrorDialog.showExpireDailog(this, null, null);
                return;
            } else if ("AE15115020001004".equals(ret.resultCode)) {
                mHelper.toast(ret.resultView, Toast.LENGTH_SHORT);
                finish();
                return;
            }
        }
        super.onDataError(requestCode, result);
    }

    /**
     * 是否有支付宝贷款余额
     *
     * @param alipayLoanBalance
     * @return
     */
    protected boolean hasLoan(AlipayLoanBalance alipayLoanBalance) {
        // A missing balance object counts as no loan. Otherwise MoneyUtils.hasMoney decides from
        // the balance value.
        if (alipayLoanBalance == null) {
            return false;
        } else {
            return MoneyUtils.hasMoney(alipayLoanBalance.balance);
        }
    }

    protected void fillZeroForError(int errorCode) {
        // Only the Alipay balance row is cleared. The Yuebao row keeps whatever it showed before.
        mAlipayAccountBalance.setRightText("");
        showReloadViewForError(errorCode);
    }

    protected void handleSignAlipayAgreemtResult(MobileAlipayAmountQueryResult result) {
        mHelper.dismissProgressDialog();
        // An unsuccessful result gets the default error handling with request code 0, then the
        // retry view.
        if (!result.success) {
            Request.defaultOnDataError(this, 0, result, this);
            fillZeroForError(0);
            return;
        }
        if (result.alipayAmount != null && !TextUtils.isEmpty(result.alipayAmount.amt)) {
            // The amount and unit are joined with nothing between them, so amt "12.50" with unit
            // "元" shows "12.50元".
            mAlipayAccountBalance.setRightText(result.alipayAmount.amt + result.alipayAmount.unit);
        } else {
            mAlipayAccountBalance.setRightText("");
            mHelper.toast("查询账户余额出错", Toast.LENGTH_SHORT);
        }
        // A missing Yuebao amount just blanks its row. Unlike the Alipay balance, it shows no
        // toast.
        if (result.yuebaoAmount != null && !TextUtils.isEmpty(result.yuebaoAmount.amt)) {
            mAlipayYuebaoAccountBalance.setRightText(result.yuebaoAmount.amt + result.yuebaoAmount.unit);
        } else {
            mAlipayYuebaoAccountBalance.setRightText("");
        }
    }

    public AlipayAccountServiceFacade getAlipayAccountServiceFacade() {
        if (alipayAccountServiceFacade == null) {
            alipayAccountServiceFacade = new AlipayAccountServiceFacade();
        }
        return alipayAccountServiceFacade;
    }

}
