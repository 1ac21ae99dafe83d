/*
 * Shows the detail of one transaction, identified by a number carried in the launching URI. init
 * first offers the URI to an H5 redirect. Otherwise initDataFormUri maps the URI path to a
 * DETAIL_TYPE code and stores the query parameters in fields, and getDataFromServer sends the
 * matching RPC with that code as its action type. A result with the same action type goes to
 * dealDataFormResult, whose parser for that code fills mEntity (header) and mDetailMapList (rows);
 * updateUI then pushes both into the MYBillDetailView. mDetailType selects the request, the parser
 * and the cast alike, so it must be set before any request is sent.
 */
package com.norriria.android.phone.bill.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.fc.vostroflux.service.mobile.MobileVostroQueryBackService;
import com.alipay.fc.vostroflux.service.mobile.MobleVostroDetailResult;
import com.alipay.fc.vostroflux.service.mobile.MobleVostroQueryDetailRequest;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.norriria.android.phone.bill.R;
import com.norriria.android.phone.bill.utils.BillLog;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.h5NavHooker.BillDetailRedirector;
import com.norriria.bkdepbuss.biz.service.mobile.QueryCardSquareDetailService;
import com.norriria.bkdepbuss.biz.service.mobile.QueryCompulsoryDeductionService;
import com.norriria.bkdepbuss.biz.service.mobile.QueryInterestSettleService;
import com.norriria.bkdepbuss.biz.service.mobile.QueryManualInterestSettleService;
import com.norriria.bkdepbuss.common.facade.model.base.BaseQueryBizCommand;
import com.norriria.bkdepbuss.common.facade.model.command.query.CompulsoryDeductionQueryCommand;
import com.norriria.bkdepbuss.common.facade.model.command.query.InterestSettleQueryCommand;
import com.norriria.bkfundbuss.biz.mobile.TemplateDetailService;
import com.norriria.bkfundbuss.biz.mobile.command.HistoryDetailCommand;
import com.norriria.bkfundbuss.biz.mobile.result.MobileTemplateResult;
import com.norriria.bkmportal.request.bill.BillDetailRequest;
import com.norriria.bkmportal.result.bill.BillDetailResult;
import com.norriria.bkmportal.service.stmtquery.BillDetailFacade;
import com.norriria.bkpaycore.biz.service.mobile.MobileBackService;
import com.norriria.bkpaycore.biz.service.mobile.request.MobileQueryPayDetailReq;
import com.norriria.bkpaycore.biz.service.mobile.result.MoblePayDetailResult;
import com.norriria.bkpaycore.common.service.model.ItemVO;
import com.norriria.bktranscore.biz.service.mobile.api.back.MobileDebitOutBackService;
import com.norriria.bktranscore.biz.service.mobile.api.back.MobileTransBackService;
import com.norriria.bktranscore.biz.service.mobile.api.back.MobileTransInBackService;
import com.norriria.bktranscore.biz.service.mobile.request.MobileDebitOutDetailReq;
import com.norriria.bktranscore.biz.service.mobile.request.MobileQueryTransDetailReq;
import com.norriria.bktranscore.biz.service.mobile.result.MobileDebitOutDetailResult;
import com.norriria.bktranscore.biz.service.mobile.result.MobleTransDetailResult;
import com.norriria.mobile.commonui.widget.MYBillDetailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据凭证号查询交易详情
 */
public class BillDetailActivity extends CustomActivity {
    /**
     * These three names are read by initDataFormUri as URI query parameters through
     * getQueryParameter, not as Intent extras. Every path that reads the voucher key treats it as
     * required.
     */
    public static final String INTENT_KEY_VOUCHER_NUMBER = "voucherNo";//查询详情时需要的凭证号
    /**
     * The card number is read and required only by the /transInReceipt and /transReceipt paths,
     * where it is sent as cardNo in the transfer query; updateUI also forwards it to the email
     * screen when present.
     */
    public static final String INTENT_KEY_CARD_NUMBER = "cardNo"; //查询详情时需要的卡号
    /**
     * The statement sequence is required only for /transInReceipt and /consumeDetail. The other
     * non-common paths read it but accept its absence, and when it is empty updateUI hides the
     * bottom receipt button.
     */
    public static final String INTENT_KEY_STATEMENT_SEQ = "statementSeq"; //账单序列号
    //H5的调用逻辑
    public static final String ACTION_TYPE_BILL_DETAIL = "/detail";
    /**
     * Each ACTION_TYPE value is compared for exact equality with Uri.getPath(), leading slash
     * included. A URI whose path is /transInReceipt selects DETAIL_TYPE_TRANS_IN, and any other
     * path, including one with a trailing slash, makes initDataFormUri return false.
     */
    public static final String ACTION_TYPE_TRANS_IN_DETAIL = "/transInReceipt";
    public static final String ACTION_TYPE_TRANS_DETAIL = "/transReceipt";
    public static final String ACTION_TYPE_PAY_DETAIL = "/consumeDetail";
    public static final String ACTION_TYPE_DEBIT_DETAIL = "/debitDetail";

    /**
     * The four square paths and the purchase, ransom and compulsory paths take their key from the
     * bussSeqNo query parameter rather than voucherNo, but still store it in mVoucherNo.
     */
    public static final String ACTION_TYPE_SQUARE_INTEREST_DETAIL = "/squareInterestDetail"; // 广场资金利息清算
    public static final String ACTION_TYPE_SQUARE_OUT_DETAIL = "/squareTransferOutDetail"; // 广场转出详情
    public static final String ACTION_TYPE_SQUARE_IN_DETAIL = "/squareTransferInDetail"; // 广场转入详情
    public static final String ACTION_TYPE_SQUARE_MANUAL_DETAIL = "/manualInterestSettle"; // 广场资金手工利息清算

    public static final String ACTION_TYPE_PURCHASE_DETAIL = "/purchaseDetail"; // 采购详情
    public static final String ACTION_TYPE_RANSON_DETAIL = "/ransomDetail"; // 赎回详情

    /**
     * Interest settlement takes its key from coreSeqno, and the vostro path from a literal
     * voucherNo parameter; both end up in mVoucherNo.
     */
    public static final String ACTION_TYPE_SETTLE_DETAIL = "/interestSettleDetail"; // 结息详情
    public static final String ACTION_TYPE_VOSTRO_DETAIL = "/vostroDetail"; // VOSTRO业务查询
    public static final String ACTION_TYPE_COMPULSORY_DETAIL = "/compulsoryDeductionDetail"; // 强制扣款详情

    /**
     * Each DETAIL_TYPE code is the action type handed to requestData and also the case label in
     * getDataFromServer and dealDataFormResult, so the values must stay distinct. They are
     * hexadecimal: 0x0010 is 16 and 0x0019 is 25, but 0x0020 jumps to 32, so the series runs 16 to
     * 25 and then 32 to 34.
     */
    public static final int DETAIL_TYPE_CONSUME = 0x0010;
    public static final int DETAIL_TYPE_TRANS_IN = 0x0011;
    public static final int DETAIL_TYPE_TRANS = 0x0012;
    public static final int DETAIL_TYPE_DEBIT = 0x0013;
    public static final int DETAIL_TYPE_PURCHAS = 0x0014;
    public static final int DETAIL_TYPE_RANSON = 0x0015;
    public static final int DETAIL_TYPE_INTEREST_SETTLE = 0x0016;
    public static final int DETAIL_TYPE_VOSTRO_QUERY = 0x0017;
    public static final int DETAIL_TYPE_SQUARE_INTETEST = 0x0018; // 广场资金利息清算
    public static final int DETAIL_TYPE_SQUARE_TRANSIN = 0x0019; // 广场转入详情查询
    public static final int DETAIL_TYPE_SQUARE_TRANSOUT = 0x0020; // 广场转出详情查询
    public static final int DETAIL_TYPE_SQUARE_MANUAL = 0x0021; // 广场资金手工利息清算
    public static final int DETAIL_TYPE_COMPULSORY = 0x0022; // 强制扣款专户查询

    /**
     * Written in decimal as 35, one above DETAIL_TYPE_COMPULSORY (0x0022 = 34), so it does not
     * collide with the hex codes. It is the only type rendered by doCommonUpdateUI.
     */
    public static final int DETAIL_TYPE_COMMON = 35;
    /**
     * Set once by initDataFormUri from the URI path. onDataSuccess drops any result whose action
     * type differs from it, and both dispatch switches key on it.
     */
    private int mDetailType;


    /**
     * Key of the record being shown, whichever query parameter it came from. Every get method
     * sends it, and both receipt handlers pass it to the email screen.
     */
    private String mVoucherNo; //凭证号
    private String mEncryptCardNo; //要查询那张卡的加密状态的卡号
    private String mStatementSeq; //账单的序列号，发送邮件时使用

    /**
     * Header data (own and peer account, amount, status) built by the result parsers. Each parse
     * that gets past its early checks replaces it with a new instance. While it is null the update
     * methods skip the header.
     */
    private Entity mEntity;
    /**
     * Rows for the detail list; each map holds a "left" label and a "right" value. Parsers replace
     * it with a new list. If a parser returns before doing so, the previous list (or null) stays,
     * and a null list makes the update methods log a warning instead of showing rows.
     */
    private List<Map<String, String>> mDetailMapList;

    /**
     * Single view for the header, the rows, the error and empty states and the bottom receipt
     * button. The code here sets it VISIBLE only in the error callbacks and when a row list is
     * shown.
     */
    protected MYBillDetailView mMYBillDetailView;

    /**
     * The content view must be set before findViewById, and the view lookup must come before init,
     * because init can send a request whose callbacks use mMYBillDetailView.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BillLog.d("****BillDetailActivity onCreate");
        setContentView(R.layout.activity_bill_detail);
        mMYBillDetailView = (MYBillDetailView) findViewById(R.id.bill_detail_view);
        init();
    }

    /**
     * Ends the activity in three cases: no URI data, a successful H5 redirect, or a path or
     * parameter set that initDataFormUri rejects. Otherwise it sends the first detail request.
     */
    private void init() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (intent == null || uri == null) {
            finish();
            return;
        }
        //优先跳转H5页面
        if(Nav.tryJumpToH5(BillDetailActivity.this,null,BillDetailRedirector.buildH5Url(uri))) {
            // A successful H5 jump finishes this screen, so no detail type is parsed and no request
            // is sent.
            finish();
            return;
    }
        // Returns false for an unknown path or a missing required parameter; no request is sent
        // and the screen closes.
        boolean isSuccess = initDataFormUri(uri);
        if (!isSuccess) {
            finish();
            return;
        }
        // mDetailType is set by now, so the dispatch picks the service that matches the path.
        getDataFromServer();
    }

    /**
     * On a network failure, shows the error state with a retry handler. Retry re-runs
     * getDataFromServer with the stored fields and mDetailType, so the same request is sent again.
     */
    @Override
    public void onRpcException(int actionType, RpcException exception) {
        super.onRpcException(actionType, exception);
        // The view is made visible here so the error state shows even when nothing has been
        // displayed before.
        mMYBillDetailView.setVisibility(View.VISIBLE);
        mMYBillDetailView.showNetworkErrorView(true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromServer();
            }
        });
    }

    /**
     * On a data error, shows the empty state instead of rows. Unlike the RPC failure path, this
     * one offers no retry handler.
     */
    @Override
    public void onDataError(int actionType, Object result) {
        super.onDataError(actionType, result);
        mMYBillDetailView.setVisibility(View.VISIBLE);
        mMYBillDetailView.showEmptyView(true);
    }

    @Override
    public void onDataSuccess(int actionType, Object result) {
        super.onDataSuccess(actionType, result);
        // A result whose action type is not the current detail type is ignored, so a result only
        // ever reaches the parser chosen by that same type.
        if (actionType != mDetailType) {
            return;
        }
        // Parsing must run before updateUI, which reads mEntity and mDetailMapList straight from
        // the fields the parser has just set.
        dealDataFormResult(result);
        updateUI();
    }

    /**
     * Renders the common (/detail) type. Unlike updateUI, it always puts the opposite card number
     * in the peer slot, and it decides the receipt button on mVoucherNo rather than mStatementSeq.
     * initDataFormUri rejects /detail without a voucher number, so the hide branch is not reached
     * on that path.
     */
    private void doCommonUpdateUI() {
        //如果有数据设置头部的信息
        if (mEntity != null) {
            // Status and amount come from the parsed tradeStatus and amount rows; the status stays
            // "成功" when there is no tradeStatus row.
            mMYBillDetailView.setTopViewText(mEntity.getTransStatus(), mEntity.getAmmount());
            mMYBillDetailView.setOwnBankInfo(mEntity.getSelfBankName(), mEntity.getSelfBankCardNo(), mEntity.getSelfAccountName());
            mMYBillDetailView.setPeerBankInfo(mEntity.getOppBankName(), mEntity.getOppBankCardNo(), mEntity.getOppAccountName());
        }
        //如果有数据显示列表 目前假设所有详情都是一个列表项目
        if (mDetailMapList != null) {
            // Rows are set and the view is made visible only together; with a null list, the
            // view's visibility is left as it was.
            mMYBillDetailView.setBillInfoList(mDetailMapList);
            mMYBillDetailView.setVisibility(View.VISIBLE);
        } else {
            BillLog.w("no data returned from sever");
        }
        //如果不包括提交字段
        if (TextUtils.isEmpty(mVoucherNo)) {
            //隐藏底部提交按钮
            mMYBillDetailView.showBottomButton(false);
            // Returning here keeps the receipt listener from being installed when there is no
            // voucher number.
            return;
        }
        // The email screen gets the voucher number and the detail type under "voucher.no" and
        // "email.type"; the common type passes no statement sequence or card number.
        mMYBillDetailView.setOnReceiptBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("voucher.no", mVoucherNo);
                b.putInt("email.type", mDetailType);
                startActivity(b, SendEmailActivity.class);
            }
        });
    }

    /**
     * Renders every non-common type. The common type is handed off first because it uses a
     * different peer layout and a different rule for the receipt button.
     */
    private void updateUI() {
        if (mDetailType == DETAIL_TYPE_COMMON) {
            doCommonUpdateUI();
            return;
        }
        //如果有数据设置头部的信息

        if (mEntity != null) {
            // Own-account data comes from the "header" group of item results, or from the
            // top-level JSON keys of template results.
            mMYBillDetailView.setOwnBankInfo(mEntity.getSelfBankName(), mEntity.getSelfBankCardNo(), mEntity.getSelfAccountName());
            // dealConsumeResult never sets an opposite card number or account name, only
            // merchantName and bankName. So for consume details the merchant name fills the
            // card-number position and no account name is passed.
            if (mDetailType == DETAIL_TYPE_CONSUME) {
                mMYBillDetailView.setPeerBankInfo(mEntity.getOppBankName(), mEntity.getMerchantName(), null);
            } else {
                mMYBillDetailView.setPeerBankInfo(mEntity.getOppBankName(), mEntity.getOppBankCardNo(), mEntity.getOppAccountName());
            }
            // The amount has already lost its unit in the parser: "12.50元" arrives here as
            // "12.50".
            mMYBillDetailView.setTopViewText(mEntity.getTransStatus(), mEntity.getAmmount());
        }
        //如果有数据显示列表 目前假设所有详情都是一个列表项目
        if (mDetailMapList != null) {
            // As in doCommonUpdateUI, a null list only logs and leaves the view's visibility
            // unchanged.
            mMYBillDetailView.setBillInfoList(mDetailMapList);
            mMYBillDetailView.setVisibility(View.VISIBLE);
        } else {
            BillLog.w("no data returned from sever");
        }

        //如果不包括提交字段
        if (StringUtils.isEmpty(mStatementSeq)) {
            //隐藏底部提交按钮
            mMYBillDetailView.showBottomButton(false);
            // For types where the statement sequence is optional (debit, transfer-out, square,
            // purchase, ransom, settlement, vostro, compulsory), a URI without it gives a screen
            // with the bottom button hidden.
            return;
        }
        // The bundle carries voucher.no, statement.seq and email.type. card.no is added only when
        // a card number was read, which happens only on the two transfer paths.
        mMYBillDetailView.setOnReceiptBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("voucher.no", mVoucherNo);
                b.putString("statement.seq", mStatementSeq);
                b.putInt("email.type", mDetailType);
                if (!StringUtils.isEmpty(mEncryptCardNo)) {
                    b.putString("card.no", mEncryptCardNo);
                }
                startActivity(b, SendEmailActivity.class);
            }
        });
    }

    /**
     * Maps the URI path to a detail type and copies its query parameters into fields. The fields
     * are assigned before they are checked, so a rejected URI can leave them set; init then
     * finishes the activity. Example: for "/consumeDetail?voucherNo=A1", getQueryParameter returns
     * null for statementSeq, the emptiness check fails and this returns false.
     */
    private boolean initDataFormUri(Uri uri) {
        String actionType = uri.getPath();
        BillLog.d("****BillDetailActivity init actionType:" + actionType);
        // The common path requires only the voucher number; it reads no card number or statement
        // sequence.
        if (ACTION_TYPE_BILL_DETAIL.equals(actionType)) {
            mVoucherNo = uri.getQueryParameter(INTENT_KEY_VOUCHER_NUMBER);
            if (StringUtils.isEmpty(mVoucherNo)) {
                return false;
            }
            mDetailType = DETAIL_TYPE_COMMON;
            return true;
        } else if (ACTION_TYPE_TRANS_IN_DETAIL.equals(actionType)) {
            mVoucherNo = uri.getQueryParameter(INTENT_KEY_VOUCHER_NUMBER);
            mEncryptCardNo = uri.getQueryParameter(INTENT_KEY_CARD_NUMBER);
            mStatementSeq = uri.getQueryParameter(INTENT_KEY_STATEMENT_SEQ);
            // Transfer-in requires the voucher, the card number and the statement sequence; if any
            // one is empty, the URI is rejected.
            if (StringUtils.isEmpty(mVoucherNo) || StringUtils.isEmpty(mEncryptCardNo) || StringUtils.isEmpty(mStatementSeq)) {
                return false;
            }
            mDetailType = DETAIL_TYPE_TRANS_IN;
            return true;
        } else if (ACTION_TYPE_TRANS_DETAIL.equals(actionType)) {
            mVoucherNo = uri.getQueryParameter(INTENT_KEY_VOUCHER_NUMBER);
            mEncryptCardNo = uri.getQueryParameter(INTENT_KEY_CARD_NUMBER);

            mStatementSeq = uri.getQueryParameter(INTENT_KEY_STATEMENT_SEQ);
            // Transfer-out needs the voucher and the card number. The statement sequence is read
            // but may be absent, which only hides the receipt button.
            if (StringUtils.isEmpty(mVoucherNo) || StringUtils.isEmpty(mEncryptCardNo)) {
                return false;
            }
            mDetailType = DETAIL_TYPE_TRANS;
            return true;
        } else if (ACTION_TYPE_PAY_DETAIL.equals(actionType)) {
            mVoucherNo = uri.getQueryParameter(INTENT_KEY_VOUCHER_NUMBER);
            mStatementSeq = uri.getQueryParameter(INTENT_KEY_STATEMENT_SEQ);
            // Consume details require the statement sequence as well as the voucher number.
            if (StringUtils.isEmpty(mVoucherNo) || StringUtils.isEmpty(mStatementSeq)) {
                return false;
            }
            mDetailType = DETAIL_TYPE_CONSUME;
            return true;
        } else if (ACTION_TYPE_DEBIT_DETAIL.equals(actionType)) {
            mVoucherNo = uri.getQueryParameter(INTENT_KEY_VOUCHER_NUMBER);
            mStatementSeq = uri.getQueryParameter(INTENT_KEY_STATEMENT_SEQ);
            // From here on, each path requires only its key parameter, and the statement sequence
            // is optional.
            if (StringUtils.isEmpty(mVoucherNo)) {
                return false;
            }
            mDetailType = DETAIL_TYPE_DEBIT;
            return true;
        } else if (ACTION_TYPE_SQUARE_INTEREST_DETAIL.equals(actionType)) { // 广场付息
            // This path reads its key only from bussSeqNo; a URI that carries voucherNo instead is
            // rejected.
            mVoucherNo = uri.getQueryParameter("bussSeqNo");
            mStatementSeq = uri.getQueryParameter(INTENT_KEY_STATEMENT_SEQ);
            if (StringUtils.isEmpty(mVoucherNo)) {
                return false;
            }
            mDetailType = DETAIL_TYPE_SQUARE_INTETEST;
            return true;
        } else if (ACTION_TYPE_SQUARE_OUT_DETAIL.equals(actionType)) { // 广场转出
            mVoucherNo = uri.getQueryParameter("bussSeqNo");
            mStatementSeq = uri.getQueryParameter(INTENT_KEY_STATEMENT_SEQ);
            if (StringUtils.isEmpty(mVoucherNo)) {
                return false;
            }
            mDetailType = DETAIL_TYPE_SQUARE_TRANSOUT;
            return true;
        } else if (ACTION_TYPE_SQUARE_IN_DETAIL.equals(actionType)) { // 广场转入
            mVoucherNo = uri.getQueryParameter("bussSeqNo");
            mStatementSeq = uri.getQueryParameter(INTENT_KEY_STATEMENT_SEQ);
            if (StringUtils.isEmpty(mVoucherNo)) {
                return false;
            }
            mDetailType = DETAIL_TYPE_SQUARE_TRANSIN;
            return true;
        } else if (ACTION_TYPE_SQUARE_MANUAL_DETAIL.equals(actionType)) { // 广场手工付息
            mVoucherNo = uri.getQueryParameter("bussSeqNo");
            mStatementSeq = uri.getQueryParameter(INTENT_KEY_STATEMENT_SEQ);
            if (StringUtils.isEmpty(mVoucherNo)) {
                return false;
            }
            mDetailType = DETAIL_TYPE_SQUARE_MANUAL;
            return true;
        } else if (ACTION_TYPE_PURCHASE_DETAIL.equals(actionType)) { // 采购
            mVoucherNo = uri.getQueryParameter("bussSeqNo");
            mStatementSeq = uri.getQueryParameter(INTENT_KEY_STATEMENT_SEQ);
            if (StringUtils.isEmpty(mVoucherNo)) {
                return false;
            }
            mDetailType = DETAIL_TYPE_PURCHAS;
            return true;
        } else if (ACTION_TYPE_RANSON_DETAIL.equals(actionType)) { // 赎回
            mVoucherNo = uri.getQueryParameter("bussSeqNo");
            mStatementSeq = uri.getQueryParameter(INTENT_KEY_STATEMENT_SEQ);
            if (StringUtils.isEmpty(mVoucherNo)) {
                return false;
            }
            mDetailType = DETAIL_TYPE_RANSON;
            return true;
        } else if (ACTION_TYPE_SETTLE_DETAIL.equals(actionType)) { // 结息
            // The coreSeqno value read here is what getInterestSettleDetail sends as the command's
            // coreSeqno.
            mVoucherNo = uri.getQueryParameter("coreSeqno");
            mStatementSeq = uri.getQueryParameter(INTENT_KEY_STATEMENT_SEQ);
            if (StringUtils.isEmpty(mVoucherNo)) {
                return false;
            }
            mDetailType = DETAIL_TYPE_INTEREST_SETTLE;
            return true;
        } else if (ACTION_TYPE_VOSTRO_DETAIL.equals(actionType)) { // VOSTRO
            // The literal "voucherNo" is the same string as INTENT_KEY_VOUCHER_NUMBER.
            mVoucherNo = uri.getQueryParameter("voucherNo");
            mStatementSeq = uri.getQueryParameter(INTENT_KEY_STATEMENT_SEQ);
            if (StringUtils.isEmpty(mVoucherNo)) {
                return false;
            }
            mDetailType = DETAIL_TYPE_VOSTRO_QUERY;
            return true;
        } else if (ACTION_TYPE_COMPULSORY_DETAIL.equals(actionType)) { // 强制扣款
            mVoucherNo = uri.getQueryParameter("bussSeqNo");
            mStatementSeq = uri.getQueryParameter(INTENT_KEY_STATEMENT_SEQ);
            if (StringUtils.isEmpty(mVoucherNo)) {
                return false;
            }
            mDetailType = DETAIL_TYPE_COMPULSORY;
            return true;
        } else {
            // For an unrecognised path, init finishes the activity without sending any request.
            return false;
        }
    }

    /**
     * Sends one request chosen by mDetailType. Each get method builds the request object its
     * service expects from mVoucherNo, and for the two transfer types also from mEncryptCardNo. It
     * is also what the retry handler of the network error view calls.
     */
    private void getDataFromServer() {
        BillLog.d("****BillDetailActivity getDataFromServer:" + mDetailType);
        switch (mDetailType) {
            case DETAIL_TYPE_CONSUME:
                getConsumeDetail();
                break;
            case DETAIL_TYPE_TRANS_IN:
                getTransInDetail();
                break;
            case DETAIL_TYPE_TRANS:
                getTransDetail();
                break;
            case DETAIL_TYPE_DEBIT:
                getDebitDetail();
                break;
            case DETAIL_TYPE_PURCHAS:
                getPurchasDetail();
                break;
            case DETAIL_TYPE_RANSON:
                getRansonDetail();
                break;
            case DETAIL_TYPE_INTEREST_SETTLE:
                getInterestSettleDetail();
                break;
            case DETAIL_TYPE_VOSTRO_QUERY:
                getVostroQueryDetail();
                break;
            case DETAIL_TYPE_SQUARE_INTETEST:
                getSquareInterestDetail();
                break;
            case DETAIL_TYPE_SQUARE_TRANSIN:
                getSquareTransInDetail();
                break;
            case DETAIL_TYPE_SQUARE_TRANSOUT:
                getSquareTransOutDetail();
                break;
            case DETAIL_TYPE_SQUARE_MANUAL:
                getSquareManualDetail();
                break;
            case DETAIL_TYPE_COMPULSORY:
                getCompulsoryDetail();
                break;
            case DETAIL_TYPE_COMMON:
                getCommonDetail();
            default:
                break;
        }
    }

    /**
     * Must match getDataFromServer case for case, because each parser casts the result to the type
     * returned by the service that the matching get method called. Ransom and the four square
     * types reuse shared parsers.
     */
    private void dealDataFormResult(Object result) {
        switch (mDetailType) {
            case DETAIL_TYPE_CONSUME:
                dealConsumeResult(result);
                break;
            case DETAIL_TYPE_TRANS_IN:
                dealTransInResult(result);
                break;
            case DETAIL_TYPE_TRANS:
                dealTransOutResult(result);
                break;
            case DETAIL_TYPE_DEBIT:
                dealDebitResult(result);
                break;
            case DETAIL_TYPE_PURCHAS:
                dealPurchasResult(result);
                break;
            case DETAIL_TYPE_RANSON:
                dealRansonResult(result);
                break;
            case DETAIL_TYPE_INTEREST_SETTLE:
                dealInterestSettleResult(result);
                break;
            case DETAIL_TYPE_VOSTRO_QUERY:
                dealVostroQueryResult(result);
                break;
            case DETAIL_TYPE_SQUARE_INTETEST:
                dealSquareInterestResult(result);
                break;
            case DETAIL_TYPE_SQUARE_TRANSIN:
                dealSquareTransInResult(result);
                break;
            case DETAIL_TYPE_SQUARE_TRANSOUT:
                dealSquareTransOutResult(result);
                break;
            case DETAIL_TYPE_SQUARE_MANUAL:
                dealSquareManualResult(result);
                break;
            case DETAIL_TYPE_COMPULSORY:
                dealCompulsoryResult(result);
                break;
            case DETAIL_TYPE_COMMON:
                dealCommonResult(result);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the voucher as tradeNo. The content field of the result is a JSON string that
     * dealCommonResult parses.
     */
    private void getCommonDetail() {
        BillDetailRequest r = new BillDetailRequest();
        r.tradeNo = mVoucherNo;
        requestData(DETAIL_TYPE_COMMON, BillDetailFacade.class, "queryBillDetailView", r);
    }

    private void getConsumeDetail() {
        MobileQueryPayDetailReq mobileQueryPayDetailReq = new MobileQueryPayDetailReq();
        mobileQueryPayDetailReq.voucherNo = mVoucherNo;
        // Consume details are queried by voucher number alone; no card number is sent.
        requestData(DETAIL_TYPE_CONSUME, MobileBackService.class, "queryPayVoucherByVoucherNo", mobileQueryPayDetailReq);

    }

    private void getTransDetail() {
        MobileQueryTransDetailReq mobileQueryTransDetailReq = new MobileQueryTransDetailReq();
        mobileQueryTransDetailReq.voucherNo = mVoucherNo;
        mobileQueryTransDetailReq.cardNo = mEncryptCardNo;
        // Sends both the voucher and the card number, which initDataFormUri required for this
        // path.
        requestData(DETAIL_TYPE_TRANS, MobileTransBackService.class, "queryTransferVoucher", mobileQueryTransDetailReq);
    }

    private void getTransInDetail() {
        MobileQueryTransDetailReq mobileQueryTransInDetailReq = new MobileQueryTransDetailReq();
        mobileQueryTransInDetailReq.voucherNo = mVoucherNo;
        mobileQueryTransInDetailReq.cardNo = mEncryptCardNo;
        // Uses the same request class as transfer-out, but a different service and method.
        requestData(DETAIL_TYPE_TRANS_IN, MobileTransInBackService.class, "queryTransferInVoucher", mobileQueryTransInDetailReq);
    }

    private void getDebitDetail() {
        MobileDebitOutDetailReq mobileDebitOutDetailReq = new MobileDebitOutDetailReq();
        mobileDebitOutDetailReq.debitVoucherNumber = mVoucherNo;
        // Debit details put the voucher in the debitVoucherNumber field.
        requestData(DETAIL_TYPE_DEBIT, MobileDebitOutBackService.class, "queryDebitTransferDetail", mobileDebitOutDetailReq);
    }

    private void getPurchasDetail() {
        HistoryDetailCommand command = new HistoryDetailCommand();
        command.bussSeqNo = mVoucherNo;
        // Purchase and ransom use the same command and service and differ only in the method name;
        // dealPurchasResult parses both results.
        requestData(DETAIL_TYPE_PURCHAS, TemplateDetailService.class, "purchaseDetail", command);
    }

    private void getRansonDetail() {
        HistoryDetailCommand command = new HistoryDetailCommand();
        command.bussSeqNo = mVoucherNo;
        requestData(DETAIL_TYPE_RANSON, TemplateDetailService.class, "ransomDetail", command);
    }

    private void getInterestSettleDetail() {
        InterestSettleQueryCommand interestCommand = new InterestSettleQueryCommand();
        interestCommand.coreSeqno = mVoucherNo;
        // The coreSeqno from the URI is sent unchanged.
        requestData(DETAIL_TYPE_INTEREST_SETTLE, QueryInterestSettleService.class, "interestSettleQuery", interestCommand);
    }

    private void getVostroQueryDetail() {
        MobleVostroQueryDetailRequest request = new MobleVostroQueryDetailRequest();
        request.orderId = mVoucherNo;
        // The vostro query sends the voucher as orderId.
        requestData(DETAIL_TYPE_VOSTRO_QUERY, MobileVostroQueryBackService.class, "queryTransferInVoucher", request);
    }

    private void getSquareInterestDetail() {
        BaseQueryBizCommand command = new BaseQueryBizCommand();
        command.bussSeqNo = mVoucherNo;
        // The three square queries go to one service, each with a command that sets only
        // bussSeqNo.
        requestData(DETAIL_TYPE_SQUARE_INTETEST, QueryCardSquareDetailService.class, "squareInterestDetailQuery", command);
    }

    private void getSquareTransInDetail() {
        BaseQueryBizCommand command = new BaseQueryBizCommand();
        command.bussSeqNo = mVoucherNo;
        requestData(DETAIL_TYPE_SQUARE_TRANSIN, QueryCardSquareDetailService.class, "squareTransferIntDetailQuery",
                command);
    }

    private void getSquareTransOutDetail() {
        BaseQueryBizCommand command = new BaseQueryBizCommand();
        command.bussSeqNo = mVoucherNo;
        requestData(DETAIL_TYPE_SQUARE_TRANSOUT, QueryCardSquareDetailService.class, "squareTransferOutDetailQuery",
                command);
    }

    private void getSquareManualDetail() {
        BaseQueryBizCommand command = new BaseQueryBizCommand();
        command.bussSeqNo = mVoucherNo;
        // Manual settlement uses its own service but the same command type, and its result goes
        // through dealSquareResult like the other square types.
        requestData(DETAIL_TYPE_SQUARE_MANUAL, QueryManualInterestSettleService.class, "manualInterestSettleQuery",
                command);
    }

    private void getCompulsoryDetail() {
        CompulsoryDeductionQueryCommand command = new CompulsoryDeductionQueryCommand();
        command.bussSeqNo = mVoucherNo;
        // Compulsory deduction uses its own command class but, like the square types, sets only
        // bussSeqNo.
        requestData(DETAIL_TYPE_COMPULSORY, QueryCompulsoryDeductionService.class, "compulsoryDeductionQuery",
                command);
    }

    /**
     * Parses the item list of a consume result. "detail" items with both desc and value become
     * rows, except payStatus and payAmt, which go to the header. "header" items fill the own bank
     * fields, merchantName and bankName. A null or failed result only logs, and the earlier fields
     * stay as they were.
     */
    private void dealConsumeResult(Object result) {
        MoblePayDetailResult mobileResult = (MoblePayDetailResult) result;
        // A response counts only when it is non-null and its success flag is set; anything else
        // goes to the logging branch.
        boolean isRequestOk = (mobileResult != null && mobileResult.success);
        if (isRequestOk) {
            List<ItemVO> itemVOList = mobileResult.items;
            // A successful result with a null item list leaves mEntity and mDetailMapList
            // untouched, so updateUI shows whatever they held before, or nothing on a first load.
            if (itemVOList != null) {
                // Both holders are replaced before the loop, so rows from an earlier response are
                // not mixed with these.
                mDetailMapList = new ArrayList<>();
                mEntity = new Entity();
                for (ItemVO itemVO : itemVOList) {
                    if ("detail".equals(itemVO.group)) {
                        // Detail items without a label or a value are skipped completely,
                        // including status and amount items.
                        if (itemVO.desc != null && itemVO.value != null) {
                            String value = null;
                            Map<String, String> map = null;
                            // Only a voucher number exactly 40 characters long is split:
                            // characters 0 to 19, a line break, then characters 20 to 39. A
                            // 39-character voucher stays on one line.
                            if ("voucherNo".equals(itemVO.name) && itemVO.value.length() == 40) {
                                value = itemVO.value.substring(0, 20) + "\n" + itemVO.value.substring(20, 40);
                                map = new HashMap<>();
                                map.put("left", itemVO.desc);
                                map.put("right", value);
                            } else if ("payStatus".equals(itemVO.name)) {
                                // The status is taken out of the row list and shown in the top
                                // view instead.
                                mEntity.setTransStatus(itemVO.value);
                                continue;
                            } else if ("payAmt".equals(itemVO.name)) {
                                // Removes every "元" from the amount, so "12.50元" becomes "12.50"
                                // for the top view.
                                mEntity.setAmmount(itemVO.value.replace("元", ""));
                                continue;
                            } else {
                                map = new HashMap<>();
                                map.put("left", itemVO.desc);
                                map.put("right", itemVO.value);
                            }
                            // Rows are appended as the items are read, so they keep the server's
                            // order.
                            mDetailMapList.add(map);
                        }
                    } else if ("header".equals(itemVO.group)) {
                        // Header items are stored even when their value is null; header names not
                        // listed here are ignored.
                        if ("logo".equals(itemVO.name)) {
                            mEntity.setSelfBankLogoUrl(itemVO.value);
                        } else if ("selfBank".equals(itemVO.name)) {
                            mEntity.setSelfBankName(itemVO.value);
                        } else if ("selfAccount".equals(itemVO.name)) {
                            mEntity.setSelfBankCardNo(itemVO.value);
                        } else if ("selfName".equals(itemVO.name)) {
                            mEntity.setSelfAccountName(itemVO.value);
                        } else if ("merchantName".equals(itemVO.name)) {
                            // updateUI places merchantName in the peer card-number position for
                            // consume details.
                            mEntity.setMerchantName(itemVO.value);
                        } else if ("bankName".equals(itemVO.name)) {
                            mEntity.setOppBankName(itemVO.value);
                        }
                    }
                }
            }
        } else {
            // The log text tells a null result apart from a result carrying a failure code and
            // description.
            String str = "";
            if (mobileResult == null) {
                str = "[result = null]";
            } else {
                str = "[result.resultCode]" + mobileResult.resultCode + "[result.resultDesc]:" + mobileResult.resultDesc;
            }
            BillLog.w(str);
        }

    }

    /**
     * Same scheme as dealConsumeResult, but the status and amount items are named "status" and
     * "amt", and the header also carries the opposite account number, bank name and holder name.
     */
    private void dealTransInResult(Object result) {
        MobleTransDetailResult mobileResult = (MobleTransDetailResult) result;
        boolean isRequestOk = (mobileResult != null && mobileResult.success);
        if (isRequestOk) {
            // This fully qualified ItemVO is the transfer service's own type, not the imported
            // pay-core ItemVO.
            List<com.norriria.bktranscore.biz.service.mobile.model.ItemVO> itemVOList = mobileResult.items;
            if (itemVOList != null) {
                mDetailMapList = new ArrayList<>();
                mEntity = new Entity();
                for (com.norriria.bktranscore.biz.service.mobile.model.ItemVO itemVO : itemVOList) {
                    if ("detail".equals(itemVO.group)) {
                        if (itemVO.desc != null && itemVO.value != null) {
                            String value = null;
                            Map<String, String> map = null;
                            if ("voucherNo".equals(itemVO.name) && itemVO.value.length() == 40) {
                                value = itemVO.value.substring(0, 20) + "\n" + itemVO.value.substring(20, 40);
                                map = new HashMap<>();
                                map.put("left", itemVO.desc);
                                map.put("right", value);
                            } else if ("status".equals(itemVO.name)) {
                                mEntity.setTransStatus(itemVO.value);
                                continue;
                            } else if ("amt".equals(itemVO.name)) {
                                mEntity.setAmmount(itemVO.value.replace("元", ""));
                                continue;
                            } else {
                                map = new HashMap<>();
                                map.put("left", itemVO.desc);
                                map.put("right", itemVO.value);
                            }
                            mDetailMapList.add(map);
                        }
                    } else if ("header".equals(itemVO.group)) {
                        if ("logo".equals(itemVO.name)) {
                            mEntity.setSelfBankLogoUrl(itemVO.value);
                        } else if ("selfBank".equals(itemVO.name)) {
                            mEntity.setSelfBankName(itemVO.value);
                        } else if ("selfAccount".equals(itemVO.name)) {
                            mEntity.setSelfBankCardNo(itemVO.value);
                        } else if ("selfName".equals(itemVO.name)) {
                            mEntity.setSelfAccountName(itemVO.value);
                        } else if ("account".equals(itemVO.name)) {
                            // account, bankName and name fill the three peer fields that updateUI
                            // shows for non-consume types.
                            mEntity.setOppBankCardNo(itemVO.value);
                        } else if ("bankName".equals(itemVO.name)) {
                            mEntity.setOppBankName(itemVO.value);
                        } else if ("name".equals(itemVO.name)) {
                            mEntity.setOppAccountName(itemVO.value);
                        }
                    }
                }
            }
        } else {
            String str = "";
            if (mobileResult == null) {
                str = "[result = null]";
            } else {
                str = "[result.resultCode]" + mobileResult.resultCode + "[result.resultDesc]:" + mobileResult.resultDesc;
            }
            BillLog.w(str);
        }

    }

    /**
     * Same logic as dealTransInResult on the same MobleTransDetailResult type, so transfer-in and
     * transfer-out render the same way.
     */
    private void dealTransOutResult(Object result) {
        MobleTransDetailResult mobileResult = (MobleTransDetailResult) result;
        boolean isRequestOk = (mobileResult != null && mobileResult.success);
        if (isRequestOk) {
            List<com.norriria.bktranscore.biz.service.mobile.model.ItemVO> itemVOList = mobileResult.items;
            if (itemVOList != null) {
                mDetailMapList = new ArrayList<>();
                mEntity = new Entity();
                for (com.norriria.bktranscore.biz.service.mobile.model.ItemVO itemVO : itemVOList) {
                    if ("detail".equals(itemVO.group)) {
                        if (itemVO.desc != null && itemVO.value != null) {
                            String value = null;
                            Map<String, String> map = null;
                            if ("voucherNo".equals(itemVO.name) && itemVO.value.length() == 40) {
                                value = itemVO.value.substring(0, 20) + "\n" + itemVO.value.substring(20, 40);
                                map = new HashMap<>();
                                map.put("left", itemVO.desc);
                                map.put("right", value);
                            } else if ("status".equals(itemVO.name)) {
                                mEntity.setTransStatus(itemVO.value);
                                continue;
                            } else if ("amt".equals(itemVO.name)) {
                                mEntity.setAmmount(itemVO.value.replace("元", ""));
                                continue;
                            } else {
                                map = new HashMap<>();
                                map.put("left", itemVO.desc);
                                map.put("right", itemVO.value);
                            }
                            mDetailMapList.add(map);
                        }
                    } else if ("header".equals(itemVO.group)) {
                        if ("logo".equals(itemVO.name)) {
                            mEntity.setSelfBankLogoUrl(itemVO.value);
                        } else if ("selfBank".equals(itemVO.name)) {
                            mEntity.setSelfBankName(itemVO.value);
                        } else if ("selfAccount".equals(itemVO.name)) {
                            mEntity.setSelfBankCardNo(itemVO.value);
                        } else if ("selfName".equals(itemVO.name)) {
                            mEntity.setSelfAccountName(itemVO.value);
                        } else if ("account".equals(itemVO.name)) {
                            mEntity.setOppBankCardNo(itemVO.value);
                        } else if ("bankName".equals(itemVO.name)) {
                            mEntity.setOppBankName(itemVO.value);
                        } else if ("name".equals(itemVO.name)) {
                            mEntity.setOppAccountName(itemVO.value);
                        }
                    }
                }
            }
        } else {
            String str = "";
            if (mobileResult == null) {
                str = "[result = null]";
            } else {
                str = "[result.resultCode]" + mobileResult.resultCode + "[result.resultDesc]:" + mobileResult.resultDesc;
            }
            BillLog.w(str);
        }
    }

    /**
     * Applies the transfer item scheme to a debit result, whose items use the transfer service's
     * ItemVO type.
     */
    private void dealDebitResult(Object result) {
        MobileDebitOutDetailResult mobileResult = (MobileDebitOutDetailResult) result;
        boolean isRequestOk = (mobileResult != null && mobileResult.success);
        if (isRequestOk) {
            List<com.norriria.bktranscore.biz.service.mobile.model.ItemVO> itemVOList = mobileResult.items;
            if (itemVOList != null) {
                mDetailMapList = new ArrayList<>();
                mEntity = new Entity();
                for (com.norriria.bktranscore.biz.service.mobile.model.ItemVO itemVO : itemVOList) {
                    if ("detail".equals(itemVO.group)) {
                        if (itemVO.desc != null && itemVO.value != null) {
                            String value = null;
                            Map<String, String> map = null;
                            if ("voucherNo".equals(itemVO.name) && itemVO.value.length() == 40) {
                                value = itemVO.value.substring(0, 20) + "\n" + itemVO.value.substring(20, 40);
                                map = new HashMap<>();
                                map.put("left", itemVO.desc);
                                map.put("right", value);
                            } else if ("status".equals(itemVO.name)) {
                                mEntity.setTransStatus(itemVO.value);
                                continue;
                            } else if ("amt".equals(itemVO.name)) {
                                mEntity.setAmmount(itemVO.value.replace("元", ""));
                                continue;
                            } else {
                                map = new HashMap<>();
                                map.put("left", itemVO.desc);
                                map.put("right", itemVO.value);
                            }
                            mDetailMapList.add(map);
                        }
                    } else if ("header".equals(itemVO.group)) {
                        if ("logo".equals(itemVO.name)) {
                            mEntity.setSelfBankLogoUrl(itemVO.value);
                        } else if ("selfBank".equals(itemVO.name)) {
                            mEntity.setSelfBankName(itemVO.value);
                        } else if ("selfAccount".equals(itemVO.name)) {
                            mEntity.setSelfBankCardNo(itemVO.value);
                        } else if ("selfName".equals(itemVO.name)) {
                            mEntity.setSelfAccountName(itemVO.value);
                        } else if ("account".equals(itemVO.name)) {
                            mEntity.setOppBankCardNo(itemVO.value);
                        } else if ("bankName".equals(itemVO.name)) {
                            mEntity.setOppBankName(itemVO.value);
                        } else if ("name".equals(itemVO.name)) {
                            mEntity.setOppAccountName(itemVO.value);
                        }
                    }
                }
            }
        } else {
            String str = "";
            if (mobileResult == null) {
                str = "[result = null]";
            } else {
                str = "[result.resultCode]" + mobileResult.resultCode + "[result.resultDesc]:" + mobileResult.resultDesc;
            }
            BillLog.w(str);
        }

    }

    /**
     * Parses the common result. Its content is a JSON object string with top-level owner and
     * opposite fields and a nested "content" string that holds a JSON array of rows. Each row has
     * left, right and name; amount and tradeStatus rows go to the header and all others to the
     * list.
     */
    private void dealCommonResult(Object result) {
        BillDetailResult billDetailResult = (BillDetailResult) result;
        // Empty content returns before the holders are replaced, so their earlier values stay.
        if (TextUtils.isEmpty(billDetailResult.content)) {
            return;
        }
        // Both holders are replaced before parsing. If parsing throws, the list keeps the rows
        // already added and mEntity stays with every field null.
        mDetailMapList = new ArrayList<>();
        mEntity = new Entity();
        String path = billDetailResult.content;
        JSONArray jsonarray = null;
        String ammount = "";
        String transStatus = "成功";
        String ownerCardNo;
        String ownerBankName;
        String ownerName;
        String oppositeOrgName;
        String oppositeCardNo;
        String oppositeName;
        try {
            JSONObject jsonObj = new JSONObject(path);
            // The inner array is a string value that is parsed a second time. Without a "content"
            // key, optString yields "", the JSONArray constructor throws, and the parse ends.
            jsonarray = new JSONArray(jsonObj.optString("content"));
            // optString returns "" for a missing key, so absent owner or opposite fields show as
            // empty strings rather than null.
            ownerCardNo = jsonObj.optString("ownerCardNo");
            ownerBankName = jsonObj.optString("ownerOrgName");
            ownerName = jsonObj.optString("ownerName");
            oppositeOrgName = jsonObj.optString("oppositeOrgName");
            oppositeCardNo = jsonObj.optString("oppositeCardNo");
            oppositeName = jsonObj.optString("oppositeName");
            for (int i = 0; i < jsonarray.length(); i++) {
                Map<String, String> map = new HashMap<>();
                JSONObject object = jsonarray.getJSONObject(i);
                String left = object.optString("left");
                String right = object.optString("right");
                String name = object.optString("name");
                // Amount rows stay out of the list and lose their unit, e.g. "88.00元" becomes
                // "88.00"; a later amount row overwrites an earlier one.
                if("amount".equals(name)) {
                    if(ammount != null) {
                        ammount = right.replace("元","");
                    }
                } else if("tradeStatus".equals(name)) {
                    // tradeStatus rows also stay out of the list and replace the default status.
                    transStatus = right;
                } else {
                    map.put("left", left);
                    if("bussSeqNo".equals(name)) {
                        // bussSeqNo values are split at half their length: a 7-character value
                        // gives the first 3 characters, a line break, then the last 4. An empty
                        // value gives just a line break.
                        String tranNo = right.substring(0,right.length()/2)+"\n"+right.substring(right.length()/2,right.length());
                        map.put("right", tranNo);
                    } else {
                        map.put("right", right);
                    }
                    mDetailMapList.add(map);
                }
            }
        } catch (JSONException e) {
            // After a parse error the setters below are skipped, so mEntity keeps null fields
            // while the rows already added remain.
            return ;
        }
        // Header fields are applied only after the whole array has been parsed without error.
        mEntity.setSelfBankCardNo(ownerCardNo);
        mEntity.setSelfBankName(ownerBankName);
        mEntity.setSelfAccountName(ownerName);
        mEntity.setOppBankName(oppositeOrgName);
        mEntity.setOppAccountName(oppositeName);
        mEntity.setOppBankCardNo(oppositeCardNo);
        mEntity.setTransStatus(transStatus);
        mEntity.setAmmount(ammount);
    }

    /**
     * Parses purchase and ransom results. Only the first string in infos is read, as a JSON object
     * whose "content" key holds a JSON array string of rows. The top-level keys virtualCardId,
     * tntInstName, certName and otherAccount fill the header.
     */
    private void dealPurchasResult(Object result) {
        MobileTemplateResult templateResult = (MobileTemplateResult) result;
        // An absent or empty infos list returns before the holders are replaced.
        if (templateResult.infos == null || templateResult.infos.isEmpty()) {
            return;
        }
        List<String> path = templateResult.infos;
        String selfBankCardsNo = "";
        String selfBankNanme = "";
        String selfAccountName = "";
        String oppBankCardNo = "";
        String ammount = "";
        // The status stays "成功" unless a tradeStatus row replaces it.
        String transStatus = "成功";
        String contentObject = "";
        try {
            // The holders are replaced inside the try, so a JSONException after this point leaves
            // a fresh empty entity and the rows parsed so far.
            mDetailMapList = new ArrayList<>();
            mEntity = new Entity();
            // Strings after the first in infos are ignored.
            JSONObject jsonObj = new JSONObject(path.get(0));
            contentObject = jsonObj.optString("content");
            JSONArray jsonarray = new JSONArray(contentObject);
            selfBankCardsNo = jsonObj.optString("virtualCardId");
            selfBankNanme = jsonObj.optString("tntInstName");
            selfAccountName = jsonObj.optString("certName");
            // otherAccount is the only peer field read. It is stored as the peer bank name below,
            // so the peer card-number and account-name slots stay null.
            oppBankCardNo = jsonObj.optString("otherAccount");
            for (int i = 0; i < jsonarray.length(); i++) {
                Map<String, String> map = new HashMap<String, String>();
                JSONObject sm = jsonarray.getJSONObject(i);
                String left = sm.optString("left");
                String right = sm.optString("right");
                String name = sm.optString("name");
                if("amount".equals(name)) {
                    if(ammount != null) {
                        ammount = right.replace("元","");
                    }
                } else if("tradeStatus".equals(name)) {
                    transStatus = right;
                } else {
                    map.put("left", left);
                    // As in dealCommonResult, a bussSeqNo row is split at half its length onto two
                    // lines.
                    if("bussSeqNo".equals(name)) {
                        String tranNo = right.substring(0,right.length()/2)+"\n"+right.substring(right.length()/2,right.length());
                        map.put("right", tranNo);
                    } else {
                        map.put("right", right);
                    }
                    mDetailMapList.add(map);
                }
            }
        } catch (JSONException e) {
            return;
        }
        // Applied only when every row parsed: own card from virtualCardId, own bank name from
        // tntInstName, own account name from certName.
        mEntity.setSelfBankCardNo(selfBankCardsNo);
        mEntity.setSelfBankName(selfBankNanme);
        mEntity.setSelfAccountName(selfAccountName);
        mEntity.setOppBankName(oppBankCardNo);
        mEntity.setTransStatus(transStatus);
        mEntity.setAmmount(ammount);
    }

    /**
     * Parses a vostro result with the transfer item scheme, using the vostro service's ItemVO
     * type. It returns early on a null result and then reads the items directly.
     */
    private void dealVostroQueryResult(Object result) {
        if (result == null) {
            return;
        }
        // The cast comes after the null check, so a null result leaves the holders untouched.
        MobleVostroDetailResult mobileResult = (MobleVostroDetailResult) result;
        List<com.alipay.fc.vostroflux.service.mobile.model.ItemVO> itemVOList = mobileResult.items;
        if (itemVOList != null) {
            mDetailMapList = new ArrayList<>();
            mEntity = new Entity();
            for (com.alipay.fc.vostroflux.service.mobile.model.ItemVO itemVO : itemVOList) {
                // Logs each item's desc at warning level before grouping.
                BillLog.w("BillVostroDetailActivity desc:" + itemVO.desc);
                if ("detail".equals(itemVO.group)) {
                    if (itemVO.desc != null && itemVO.value != null) {
                        String value = null;
                        Map<String, String> map = null;
                        if ("voucherNo".equals(itemVO.name) && itemVO.value.length() == 40) {
                            value = itemVO.value.substring(0, 20) + "\n" + itemVO.value.substring(20, 40);
                            map = new HashMap<>();
                            map.put("left", itemVO.desc);
                            map.put("right", value);
                        } else if ("status".equals(itemVO.name)) {
                            mEntity.setTransStatus(itemVO.value);
                            continue;
                        } else if ("amt".equals(itemVO.name)) {
                            mEntity.setAmmount(itemVO.value.replace("元", ""));
                            continue;
                        } else {
                            map = new HashMap<>();
                            map.put("left", itemVO.desc);
                            map.put("right", itemVO.value);
                        }
                        mDetailMapList.add(map);
                    }
                } else if ("header".equals(itemVO.group)) {
                    if ("logo".equals(itemVO.name)) {
                        mEntity.setSelfBankLogoUrl(itemVO.value);
                    } else if ("selfBank".equals(itemVO.name)) {
                        mEntity.setSelfBankName(itemVO.value);
                    } else if ("selfAccount".equals(itemVO.name)) {
                        mEntity.setSelfBankCardNo(itemVO.value);
                    } else if ("selfName".equals(itemVO.name)) {
                        mEntity.setSelfAccountName(itemVO.value);
                    } else if ("account".equals(itemVO.name)) {
                        mEntity.setOppBankCardNo(itemVO.value);
                    } else if ("bankName".equals(itemVO.name)) {
                        mEntity.setOppBankName(itemVO.value);
                    } else if ("name".equals(itemVO.name)) {
                        mEntity.setOppAccountName(itemVO.value);
                    }
                }
            }
        }
    }

    /**
     * Ransom results share the template format of purchase results, so the purchase parser is
     * reused.
     */
    private void dealRansonResult(Object result) {
        dealPurchasResult(result);
    }

    /**
     * Parses interest settlement results with the template scheme of dealPurchasResult, using the
     * deposit service's MobileTemplateResult. It differs in two ways: a taxAmount row whose value
     * equals "0.00元" (ignoring case) is dropped, and the row split onto two lines is the one named
     * intSetlId.
     */
    private void dealInterestSettleResult(Object result) {
        com.norriria.bkdepbuss.biz.service.mobile.model.MobileTemplateResult model = (com.norriria.bkdepbuss.biz.service.mobile.model.MobileTemplateResult) result;
        if (model.infos == null || model.infos.isEmpty()) {
            return;
        }
        List<String> path = model.infos;
        String virtualCardId = "";
        String tntInstName = "";
        String certName = "";
        String otherAccount  = "";
        String transStatus = "成功";
        String ammount = "";
        try {
            mDetailMapList = new ArrayList<Map<String,String>>();
            mEntity = new Entity();
            JSONObject jsonObj =  new JSONObject(path.get(0));
            JSONArray jsonarray = new JSONArray(jsonObj.optString("content"));
            virtualCardId = jsonObj.optString("virtualCardId");
            tntInstName = jsonObj.optString("tntInstName");
            certName = jsonObj.optString("certName");
            otherAccount = jsonObj.optString("otherAccount");
            for(int i = 0;i < jsonarray.length();i++){
                Map<String,String> map = new HashMap<String,String>();
                JSONObject sm = jsonarray.getJSONObject(i);
                String left = sm.optString("left");
                String right = sm.optString("right");
                String name = sm.optString("name");
                // 税额为0时不展示
                if("taxAmount".equalsIgnoreCase(name) && "0.00元".equalsIgnoreCase(right)) {
                    // The check compares the whole text, so "0.00" without the unit, or "0.0元", is
                    // still listed.
                    continue;
                }
                if("amount".equals(name)) {
                    if(ammount != null) {
                        ammount = right.replace("元","");
                    }
                } else if("tradeStatus".equals(name)) {
                    transStatus = right;
                } else {
                    map.put("left", left);
                    // A 10-character value splits into 5 characters, a line break, and 5 more.
                    if("intSetlId".equals(name)) {
                        String tranNo = right.substring(0,right.length()/2)+"\n"+right.substring(right.length()/2,right.length());
                        map.put("right", tranNo);
                    } else {
                        map.put("right", right);
                    }
                    mDetailMapList.add(map);
                }
            }
        } catch (JSONException e) {
            return ;
        }
        mEntity.setSelfBankCardNo(virtualCardId);
        mEntity.setSelfBankName(tntInstName);
        mEntity.setSelfAccountName(certName);
        // otherAccount is stored as the peer bank name here as well, so the peer card and
        // account-name slots stay null.
        mEntity.setOppBankName(otherAccount);
        mEntity.setTransStatus(transStatus);
        mEntity.setAmmount(ammount);
    }

    /**
     * Shared parser for all four square detail types. It uses the same template scheme as
     * dealInterestSettleResult without the zero-tax filter, and the row split in half is the one
     * named bsnId.
     */
    private void dealSquareResult(Object result) {
        com.norriria.bkdepbuss.biz.service.mobile.model.MobileTemplateResult model = (com.norriria.bkdepbuss.biz.service.mobile.model.MobileTemplateResult) result;
        if (model.infos == null || model.infos.isEmpty()) {
            return;
        }
        List<String> path = model.infos;
        String virtualCardId = "";
        String tntInstName = "";
        String certName = "";
        String otherAccount  = "";
        String transStatus = "成功";
        String ammount = "";
        try {
            mDetailMapList = new ArrayList<Map<String,String>>();
            mEntity = new Entity();
            JSONObject jsonObj =  new JSONObject(path.get(0));
            JSONArray jsonarray = new JSONArray(jsonObj.optString("content"));
            virtualCardId = jsonObj.optString("virtualCardId");
            tntInstName = jsonObj.optString("tntInstName");
            certName = jsonObj.optString("certName");
            otherAccount = jsonObj.optString("otherAccount");
            for(int i = 0;i < jsonarray.length();i++){
                Map<String,String> map = new HashMap<String,String>();
                JSONObject sm = jsonarray.getJSONObject(i);
                String left = sm.optString("left");
                String right = sm.optString("right");
                String name = sm.optString("name");
                if("amount".equals(name)) {
                    if(ammount != null) {
                        ammount = right.replace("元","");
                    }
                } else if("tradeStatus".equals(name)) {
                    transStatus = right;
                } else {
                    map.put("left", left);
                    if("bsnId".equals(name)) {
                        // A 9-character bsnId gives the first 4 characters, a line break, then the
                        // last 5.
                        String tranNo = right.substring(0,right.length()/2)+"\n"+right.substring(right.length()/2,right.length());
                        map.put("right", tranNo);
                    } else {
                        map.put("right", right);
                    }
                    mDetailMapList.add(map);
                }
            }
        } catch (JSONException e) {
            return ;
        }
        mEntity.setSelfBankCardNo(virtualCardId);
        mEntity.setSelfBankName(tntInstName);
        mEntity.setSelfAccountName(certName);
        mEntity.setOppBankName(otherAccount);
        mEntity.setTransStatus(transStatus);
        mEntity.setAmmount(ammount);
    }

    /**
     * Parses compulsory deduction results with the template scheme but reads other top-level keys:
     * cardId, certName and tntInstName for the own side, and payeeBnkNm, payeeBnkAuId and payeeNm
     * for the peer side, so all three peer slots can be filled. The bussSeqNo row is split in
     * half.
     */
    private void dealCompulsoryResult(Object result) {
        com.norriria.bkdepbuss.biz.service.mobile.model.MobileTemplateResult model = (com.norriria.bkdepbuss.biz.service.mobile.model.MobileTemplateResult) result;
        if (model.infos == null || model.infos.isEmpty()) {
            return;
        }
        List<String> path = model.infos;
        String cardId = "";
        String certName = "";
        String tntInstName = "";
        String payeeBnkNm  = "";
        String payeeBnkAuId = "";
        String payeeNm = "";
        String transStatus = "成功";
        String ammount = "";
        try {
            mDetailMapList = new ArrayList<Map<String,String>>();
            mEntity = new Entity();
            JSONObject jsonObj =  new JSONObject(path.get(0));
            JSONArray jsonarray = new JSONArray(jsonObj.optString("content"));
            cardId = jsonObj.optString("cardId");
            certName = jsonObj.optString("certName");
            tntInstName = jsonObj.optString("tntInstName");
            payeeBnkNm = jsonObj.optString("payeeBnkNm");
            payeeBnkAuId = jsonObj.optString("payeeBnkAuId");
            payeeNm = jsonObj.optString("payeeNm");
            for(int i = 0;i < jsonarray.length();i++){
                Map<String,String> map = new HashMap<String,String>();
                JSONObject sm = jsonarray.getJSONObject(i);
                String left = sm.optString("left");
                String right = sm.optString("right");
                String name = sm.optString("name");
                if("amount".equals(name)) {
                    if(ammount != null) {
                        ammount = right.replace("元","");
                    }
                } else if("tradeStatus".equals(name)) {
                    transStatus = right;
                } else {
                    map.put("left", left);
                    if("bussSeqNo".equals(name)) {
                        String tranNo = right.substring(0,right.length()/2)+"\n"+right.substring(right.length()/2,right.length());
                        map.put("right", tranNo);
                    } else {
                        map.put("right", right);
                    }
                    mDetailMapList.add(map);
                }
            }
        } catch (JSONException e) {
            return ;
        }
        // The own card number is cardId here, where the other template parsers use virtualCardId.
        mEntity.setSelfBankCardNo(cardId);
        mEntity.setSelfBankName(tntInstName);
        mEntity.setSelfAccountName(certName);
        // Peer bank name, holder name and card number come from payeeBnkNm, payeeNm and
        // payeeBnkAuId.
        mEntity.setOppBankName(payeeBnkNm);
        mEntity.setOppAccountName(payeeNm);
        mEntity.setOppBankCardNo(payeeBnkAuId);
        mEntity.setTransStatus(transStatus);
        mEntity.setAmmount(ammount);
    }

    /**
     * Each square type has its own method so that dealDataFormResult keeps one case per type, but
     * all four forward to dealSquareResult.
     */
    private void dealSquareInterestResult(Object result) {
        dealSquareResult(result);
    }

    private void dealSquareTransInResult(Object result) {
        dealSquareResult(result);
    }

    private void dealSquareTransOutResult(Object result) {
        dealSquareResult(result);
    }

    private void dealSquareManualResult(Object result) {
        dealSquareResult(result);
    }

    /**
     * Plain holder for one response's header data. Parsers fill it through setters and the update
     * methods read it through getters; a field that the chosen parser does not set stays null.
     */
    class Entity {
        private String selfBankLogoUrl;
        /**
         * The own-side fields reach setOwnBankInfo in the order bank name, card number, account
         * name.
         */
        private String selfBankCardNo;
        private String selfAccountName;
        private String selfBankName;

        /**
         * The peer fields reach setPeerBankInfo in the same order, except that for consume details
         * merchantName takes the card-number position.
         */
        private String oppBankName;
        private String oppBankCardNo;
        private String oppAccountName;

        private String merchantName;
        /**
         * Amount text with "元" removed by the parsers; passed to setTopViewText together with
         * transStatus.
         */
        private String ammount;
        private String transStatus;

        public String getSelfBankLogoUrl() {
            return selfBankLogoUrl;
        }

        public void setSelfBankLogoUrl(String selfBankLogoUrl) {
            this.selfBankLogoUrl = selfBankLogoUrl;
        }

        public String getSelfBankCardNo() {
            return selfBankCardNo;
        }

        public void setSelfBankCardNo(String selfBankCardNo) {
            this.selfBankCardNo = selfBankCardNo;
        }

        public String getSelfAccountName() {
            return selfAccountName;
        }

        public void setSelfAccountName(String selfAccountName) {
            this.selfAccountName = selfAccountName;
        }

        public String getSelfBankName() {
            return selfBankName;
        }

        public void setSelfBankName(String selfBankName) {
            this.selfBankName = selfBankName;
        }

        public String getOppBankName() {
            return oppBankName;
        }

        public void setOppBankName(String oppBankName) {
            this.oppBankName = oppBankName;
        }

        public String getOppBankCardNo() {
            return oppBankCardNo;
        }

        public void setOppBankCardNo(String oppBankCardNo) {
            this.oppBankCardNo = oppBankCardNo;
        }

        public String getOppAccountName() {
            return oppAccountName;
        }

        public void setOppAccountName(String oppAccountName) {
            this.oppAccountName = oppAccountName;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public String getAmmount() {
            return ammount;
        }

        public void setAmmount(String ammount) {
            this.ammount = ammount;
        }

        public String getTransStatus() {
            return transStatus;
        }

        public void setTransStatus(String transStatus) {
            this.transStatus = transStatus;
        }
    }
}
