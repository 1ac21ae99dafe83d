/*
 * Shows the transfer limits of the first bank card returned by the card query and opens an editor
 * for them. Creating the activity sets the layout, which binds the views and calls init, and init
 * sends the card query. Each success in onDataSuccess then sends the next request in turn: the
 * card list, then the fast-pay limit, then the transfer-to-others limit, both keyed by the first
 * card's encrypted number. The two limit results are kept in fields, written into their rows as
 * per-transaction, daily and monthly text, and passed as JSON to QuotaSetAcitivity when a row is
 * tapped; onActivityResult parses the edited limit back and refreshes the row. A data error shows
 * a tip view whose retry button reruns the failed task.
 */
package com.norriria.android.phone.trans.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.utils.MoneyUtil;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.ui.util.TransLog;
import com.norriria.bkpaycore.biz.service.mobile.MobileLimitAgreementService;
import com.norriria.bkpaycore.biz.service.mobile.request.MobileLimitAgreementQueryReq;
import com.norriria.bkpaycore.biz.service.mobile.result.MobileLimitAgreementResult;
import com.norriria.bktranscore.biz.service.mobile.MobilePageLoadService;
import com.norriria.bktranscore.biz.service.mobile.model.MobileCardAndBalanceV1;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.MobileTransferLoadDataRequest;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.requestKey.MobileTransferRequestKeyForMobile;
import com.norriria.bktranscore.biz.service.mobile.request.loadPageDataReq.shared.QueryCardAndBalanceReq;
import com.norriria.bktranscore.biz.service.mobile.result.LimitAgreementResult;
import com.norriria.bktranscore.biz.service.mobile.result.loadPageDataResult.MobileTransferLoadDataResult;
import com.norriria.bktranscore.common.service.request.LimitAgreementQueryRequest;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYMultiTextTableView;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.ArrayList;
import java.util.List;

public class QuotaManageActivity extends CustomActivity {
    /**
     * Each constant is the tag of an RPC request, and the first two are also the request codes
     * used when opening QuotaSetAcitivity, so onDataSuccess and onActivityResult switch on the
     * same values.
     */
    private static final int QUOTA_FASTPAY = 0;
    private static final int QUOTA_TRANS_TO_OUTHER= 1;
    private static final int LOAD_CARD_INFO = 2;
    private Handler handler_ = new Handler();

    protected MYTitleBar mTitleBar;
    protected MYMultiTextTableView mMultiTableVivewFastPay;
    protected MYMultiTextTableView mMultiTableViewTrans;
    protected MYLinearLayout mLinearLayoutQuotaManage;
    protected MYTableView mTableViewBank;
    protected MYFlowTipView mFlowtipview;
    /**
     * Cards returned by the card query; only the first is used, stored in mBalance, and its
     * encrypted number keys both limit queries.
     */
    protected List<MobileCardAndBalanceV1> mBalances;
    MobileCardAndBalanceV1 mBalance;
    /**
     * Set by the fast-pay query or by a result from the editor; while it is null, tapping its row
     * only shows a toast.
     */
    MobileLimitAgreementResult mPaycoreLimit;
    LimitAgreementResult mTranscoreLimit;

    /**
     * The overridden setContentView binds the views and runs init, so the card query has already
     * been sent when onCreate returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quota_manage);
    }

    private void afterSetContentView_() {
        this.mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        this.mMultiTableVivewFastPay = (MYMultiTextTableView) findViewById(R.id.quota_fastpay);
        this.mLinearLayoutQuotaManage = (MYLinearLayout) findViewById(R.id.quota_manage_area);
        this.mFlowtipview = (MYFlowTipView) findViewById(R.id.flowtipview);
        this.mTableViewBank = (MYTableView) findViewById(R.id.quota_bank);
        this.mMultiTableViewTrans = (MYMultiTextTableView) findViewById(R.id.quota_trans_toother);
        View transToOtherView = this.findViewById(R.id.quota_trans_toother);
        // Each row gets its listener only if the layout contains it.
        if (transToOtherView != null) {
            transToOtherView.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    QuotaManageActivity.this.setTranstootherQuota();
                }

            });
        }
        View bankView = this.findViewById(R.id.quota_bank);
        if (bankView != null) {
            bankView.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    QuotaManageActivity.this.chooseCard();
                }

            });
        }
        View fastPayView = this.findViewById(R.id.quota_fastpay);
        if (fastPayView != null) {
            fastPayView.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    QuotaManageActivity.this.setFastpayQuota();
                }

            });
        }

        init();
    }

    /**
     * Every layout set through here gets its views bound and init run right after, so calling it a
     * second time would send the card query again.
     */
    public void setContentView(int layoutResID) { 
        super.setContentView(layoutResID);
        afterSetContentView_();
    }
    private void init_(Bundle savedInstanceState) {

    }

    protected void init() {
        mTitleBar.setTitleText(getResources().getString(R.string.limit_title));
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        doInBack(LOAD_CARD_INFO);
        // Attaching a click listener makes a view clickable, so this must run after
        // afterSetContentView_ has attached the bank row's listener for the flag to stay off.
        mTableViewBank.setClickable(false);
    }

    /*
     * 在后台发起对应任务的请求
     */
    protected void doInBack(int task) {
        // The load-data request is built for every task but only sent for LOAD_CARD_INFO.
        MobileTransferLoadDataRequest mRequestObject = new MobileTransferLoadDataRequest();
        mRequestObject.transferRequestKey = new ArrayList<>();

        switch (task) {
        case QUOTA_FASTPAY:
            // Requires mBalance, which is set from the card query. The two limit queries go to
            // different services, each through a method named query, and carry the encrypted card
            // number in differently named fields.
            MobileLimitAgreementQueryReq request1 = new MobileLimitAgreementQueryReq();
            request1.cardNo = mBalance.encryptCardNo;
            requestData(QUOTA_FASTPAY, MobileLimitAgreementService.class, "query", request1);
            break;
        case QUOTA_TRANS_TO_OUTHER:
            LimitAgreementQueryRequest request2 = new LimitAgreementQueryRequest();
            request2.encryptCardNo = mBalance.encryptCardNo;
            requestData(QUOTA_TRANS_TO_OUTHER, com.norriria.bktranscore.biz.service.mobile.api.common.MobileLimitAgreementService.class, "query",
                request2);
            break;
        case LOAD_CARD_INFO:
            mRequestObject.transferRequestKey.add(MobileTransferRequestKeyForMobile.queryCardAndBalanceReqV1);
            mRequestObject.queryCardAndBalance = new QueryCardAndBalanceReq();
            requestData(LOAD_CARD_INFO, MobilePageLoadService.class, "transferPageLoad", mRequestObject);
            break;
        default:
            break;
        }

    }

    @Override
    public void onRequestBegin(int what) {
        // Base begin handling runs only for LOAD_CARD_INFO, the first request of the chain, which
        // pairs with the single end handling described in onRequestEnd.
        switch (what) {
        case QUOTA_FASTPAY:
            break;
        case QUOTA_TRANS_TO_OUTHER:
            break;
        default:
            super.onRequestBegin(what);
            break;
        }
    }

    @Override
    public void onRequestEnd(int what) {
        // The base end handling is skipped here for the first two requests and runs for
        // QUOTA_TRANS_TO_OUTHER, the last request in the chain. When the card has no number the
        // chain stops after LOAD_CARD_INFO, and onDataSuccess runs it for that request itself.
        switch (what) {
        case QUOTA_FASTPAY:
            break;
        case LOAD_CARD_INFO:
            break;
        default:
            super.onRequestEnd(what);
            break;
        }
    }

    @Override
    public void onDataError(int what, Object data) {
        // The empty view's retry resends the same task, so a failed transfer-limit query is
        // retried without reloading the card list.
        super.onDataError(what, data);
        showProgress(false);
        showEmptyView(what);

    }

    @Override
    public void onRpcException(int what, RpcException rpcException) {
        // Only the progress is hidden here; unlike onDataError, no retry view is shown from this
        // method.
        super.onRpcException(what, rpcException);
        showProgress(false);
    }

    @Override
    public void onDataSuccess(int tag, Object response) {
        super.onDataSuccess(tag, response);
        switch (tag) {

        // Example: limits of 5000, 20000 and 100000 become 每笔, the formatted 5000, ，每日, the
        // formatted 20000, ，每月 and the formatted 100000, joined into one string. The
        // transfer-limit request is sent only after this one succeeds.
        case QUOTA_FASTPAY:
            mPaycoreLimit = (MobileLimitAgreementResult) response;
            StringBuffer buffer1 = new StringBuffer();
            buffer1.append("每笔").append(MoneyUtil.formatMoney(mPaycoreLimit.singleMaxAmount)).append("，每日")
                    .append(MoneyUtil.formatMoney(mPaycoreLimit.dailyMaxAmount)).append("，每月")
                    .append(MoneyUtil.formatMoney(mPaycoreLimit.monthlyMaxAmount));
            mMultiTableVivewFastPay.setLeftText2(buffer1.toString());
            doInBack(QUOTA_TRANS_TO_OUTHER);
            break;
        case QUOTA_TRANS_TO_OUTHER:
            mTranscoreLimit = (LimitAgreementResult) response;
            StringBuffer buffer2 = new StringBuffer();
            buffer2.append("每笔").append(MoneyUtil.formatMoney(mTranscoreLimit.singleMaxAmount)).append("，每日")
                    .append(MoneyUtil.formatMoney(mTranscoreLimit.dailyMaxAmount)).append("，每月")
                    .append(MoneyUtil.formatMoney(mTranscoreLimit.monthlyMaxAmount));
            mMultiTableViewTrans.setLeftText2(buffer2.toString());
            // Apart from the no-card-number case, showView is called only here, so the quota area
            // appears once both limits have arrived.
            if (mPaycoreLimit != null && mTranscoreLimit != null) {
                showView();
            }
            break;
        case LOAD_CARD_INFO:
            MobileTransferLoadDataResult result = (MobileTransferLoadDataResult) response;
            mBalances = result.queryCardAndBalanceV1.cardAndBalances;
            // An empty or missing card list closes the screen after a toast, so no limit request
            // is made.
            if (mBalances == null || mBalances.size() == 0) {
                mHelper.toast("还没有可转账的银行卡", Toast.LENGTH_SHORT);
                this.finish();
                return;
            }

            // Only the first card is used. The bank row shows its plain number, while both limit
            // requests use encryptCardNo.
            mBalance = mBalances.get(0);
            if(!TextUtils.isEmpty(mBalance.cardNo)){
            	mTableViewBank.setRightText(mBalance.cardNo);
            	doInBack(QUOTA_FASTPAY);
            } else {
                // Without a card number the chain stops here. Base end handling is run by hand,
                // since onRequestEnd skips it for this tag, and the quota area is shown with both
                // limits null, so tapping either row only shows a toast.
                super.onRequestEnd(LOAD_CARD_INFO);
                showView();
            }
            break;
        default:
            break;

        }
    }

    @Deprecated
    protected void chooseCard() {

    }

    protected void setFastpayQuota() {
        if (mPaycoreLimit != null) {
        	 Bundle bundle = new Bundle();
             // The editor receives the current limit as JSON under paycoreLimit and returns with
             // request code QUOTA_FASTPAY, which onActivityResult handles.
             bundle.putString("paycoreLimit",JSON.toJSONString(mPaycoreLimit));
             startActivityForResult(bundle,QuotaSetAcitivity.class, QUOTA_FASTPAY);
        } else {
            mHelper.toast("网络无法连接，请重新进入", Toast.LENGTH_LONG);
        }
    }

    protected void setTranstootherQuota() {
        if (mTranscoreLimit != null) {
        	
        	 Bundle bundle= new Bundle();
        	 // The editor receives the current limit as JSON under transcoreLimit and returns with
        	 // request code QUOTA_TRANS_TO_OUTHER.
        	 bundle.putString("transcoreLimit",JSON.toJSONString(mTranscoreLimit));
             startActivityForResult(bundle,QuotaSetAcitivity.class, QUOTA_TRANS_TO_OUTHER);
        } else {
            toast("网络无法连接，请重新进入", Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent leaves both rows as they are.
        if (data == null) {
            return;
        }
        String result = "";
        
        switch (requestCode) {
        	case QUOTA_FASTPAY:
        		result = data.getExtras().getString("result");
                // An empty result string keeps the current limit and row text.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                	mPaycoreLimit = JSON.parseObject(result, MobileLimitAgreementResult.class);
                } catch (Exception e) {
                    TransLog.e("parse paycore limit error");
                }
                // Rebuilds the same 每笔/每日/每月 text as onDataSuccess, this time from the edited
                // limit.
                StringBuffer buffer = new StringBuffer();
                buffer.append("每笔");
                buffer.append(MoneyUtil.formatMoney(mPaycoreLimit.singleMaxAmount));
                buffer.append("，每日");
                buffer.append(MoneyUtil.formatMoney(mPaycoreLimit.dailyMaxAmount));
                buffer.append("，每月");
                buffer.append(MoneyUtil.formatMoney(mPaycoreLimit.monthlyMaxAmount));
                mMultiTableVivewFastPay.setLeftText2(buffer.toString());
        		break;
        	case QUOTA_TRANS_TO_OUTHER:
        		result = data.getExtras().getString("result");
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                	// A result that fails to parse is logged and the row keeps its old text.
                	mTranscoreLimit = JSON.parseObject(result, LimitAgreementResult.class);
                } catch (Exception e) {
                    TransLog.e("parse trans core limit error");
                    return;
                }
                StringBuffer buffer1 = new StringBuffer();
                buffer1.append("每笔");
                buffer1.append(MoneyUtil.formatMoney(mTranscoreLimit.singleMaxAmount));
                buffer1.append("，每日");
                buffer1.append(MoneyUtil.formatMoney(mTranscoreLimit.dailyMaxAmount));
                buffer1.append("，每月");
                buffer1.append(MoneyUtil.formatMoney(mTranscoreLimit.monthlyMaxAmount));
                mMultiTableViewTrans.setLeftText2(buffer1.toString());
        		break;
        	default:
        		break;
        }
        
    }

    /**
     * 网络故障视图
     */
    protected void showNetErrorView(final int task) {
        // Retry reruns the given task, and the quota area stays hidden until showView runs.
        mFlowtipview.setTips("网络故障，请重试");
        mFlowtipview.setAction("重试", new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                doInBack(task);
            }
        });
        mFlowtipview.resetFlowTipType(MYFlowTipView.TYPE_NETWORK_ERROR);
        mFlowtipview.setVisibility(View.VISIBLE);
        mLinearLayoutQuotaManage.setVisibility(View.GONE);
    }

    /**
     * 警告视图
     */
    protected void showWarningView(final int task, String displayMsg) {
        // Same as the network error view, but with the caller's message and the warning tip type.
        mFlowtipview.setTips(displayMsg);
        mFlowtipview.setAction("重试", new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                doInBack(task);
            }
        });
        mFlowtipview.resetFlowTipType(MYFlowTipView.TYPE_WARNING);
        mFlowtipview.setVisibility(View.VISIBLE);
        mLinearLayoutQuotaManage.setVisibility(View.GONE);
    }

    protected void showView() {
        // Hides any tip view left from an earlier error.
        mFlowtipview.setVisibility(View.GONE);
        mLinearLayoutQuotaManage.setVisibility(View.VISIBLE);
    }

    protected void showEmptyView(final int task) {
        // Unlike the other two tip views, this one leaves the quota area's visibility unchanged,
        // so rows that were already shown stay visible behind the tip.
        mFlowtipview.setTips("额度管理暂不可用");
        mFlowtipview.setAction("重试", new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                doInBack(task);
            }
        });
        mFlowtipview.resetFlowTipType(MYFlowTipView.TYPE_WARNING);
        mFlowtipview.setVisibility(View.VISIBLE);
    }
}
