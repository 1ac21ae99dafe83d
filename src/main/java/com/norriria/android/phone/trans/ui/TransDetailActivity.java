/*
 * Shows the detail of one bank record (a payment, a transfer, an incoming transfer or a debit) in
 * an MYBillDetailView. onCreate sets the layout, and the overridden setContentView then binds the
 * view and runs init. init either hands a deep-link URI to an H5 page or reads voucher, card and
 * statement-sequence extras, picks a detail type and sends one RPC through requestData. The
 * inherited callbacks onDataSuccess, onDataError and onRpcException receive the outcome. On
 * success the returned item list is split into an Entity for the header and left/right rows, and
 * updateUI pushes both into the view and wires the receipt button to SendEmailActivity.
 */
package com.norriria.android.phone.trans.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.h5NavHooker.BillDetailRedirector;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.ui.util.TransLog;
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

public class TransDetailActivity extends CustomActivity {

    /**
     * Detail type codes. Each is stored in mDetailType, passed to requestData as the request code
     * that onDataSuccess switches on, and forwarded to SendEmailActivity as its detail type extra,
     * so the four values must stay distinct.
     */
    private static final int DETAIL_TYPE_CONSUME = 16;
    private static final int DETAIL_TYPE_TRANS = 18;
    private static final int DETAIL_TYPE_TRANS_IN = 17;
    private static final int DETAIL_TYPE_DEBIT = 19;

    /**
     * Long extra keys read on the native routes; the action type key holds one of the
     * INTENT_VALUE_ACTION_TYPE_* strings below.
     */
    public static final String INTENT_KEY_ACTION_TYPE = "com.norriria.android.phone.trade.trans.ui.TransDetailActivity.intent.key.action.type";
    public static final String INTENT_KEY_VOUCHER_NUMBER = "com.norriria.android.phone.trade.trans.ui.TransDetailActivity.intent.key.voucher.number";
    public static final String INTENT_KEY_CARD_NUMBER = "com.norriria.android.phone.trade.trans.ui.TransDetailActivity.intent.key.card.number";

    public static final String INTENT_KEY_STATEMENT_SEQ = "com.norriria.android.phone.trade.trans.ui.TransDetailActivity.intent.key.statementSeq";

    /**
     * Short extra keys read only on the INTENT_VALUE_ACTION_TYPE_TRANS_OUT_DETAIL_FROMH5 route, in
     * place of the long card, voucher and statement keys above.
     */
    public static final String INTENT_KEY_CARD_NUMBER_FROMH5 = "cardNo";

    public static final String INTENT_KEY_VOUCHER_NUMBER_FROMH5 = "voucherNo";

    public static final String INTENT_KEY_STATEMENT_SEQ_FROMH5 = "statementSeq";

    /**
     * Action values compared with the extra under INTENT_KEY_ACTION_TYPE; each one selects a
     * branch in init and a detail type.
     */
    public static final String INTENT_VALUE_ACTION_TYPE_TRANS_DETAIL = "com.norriria.android.phone.trade.trans.ui.TransDetailActivity.intent.value.trans.detail";
    public static final String INTENT_VALUE_ACTION_TYPE_TRANS_IN_DETAIL = "com.norriria.android.phone.trade.trans.ui.TransDetailActivity.intent.value.trans.in.detail";
    public static final String INTENT_VALUE_ACTION_TYPE_PAY_DETAIL = "com.norriria.android.phone.trade.trans.ui.TransDetailActivity.intent.value.pay.detail";
    public static final String INTENT_VALUE_ACTION_TYPE_DEBIT_DETAIL = "com.norriria.android.phone.trade.trans.ui.TransDetailActivity.intent.value.debit.detail";
    /**
     * Matched against the URI path when no action extra is set, so a deep link whose path is
     * exactly "/TransOutFromTrans" reaches the transfer branch that uses the short keys.
     */
    public static final String INTENT_VALUE_ACTION_TYPE_TRANS_OUT_DETAIL_FROMH5 = "/TransOutFromTrans";

    /**
     * Request inputs, set once in init and reused by every request method, by the retry listener
     * and by the receipt button, so a retry resends identical values.
     */
    private String mVoucherNo;
    private String mEncryptCardNo;
    private String mStatementSeq;
    /**
     * Replaced by a fresh Entity on each successful response whose item list is non-null; it stays
     * null until then, and updateUI leaves the header untouched while it is null.
     */
    private Entity mEntity;
    /**
     * Zero until init assigns a type. No case in getDataFromServer matches zero, so nothing is
     * requested in that state.
     */
    private int mDetailType;

    private Handler handler_ = new Handler();
    /**
     * Bound in afterSetContentView_. The RPC callbacks and updateUI use it without a null check,
     * so they rely on setContentView having run first.
     */
    protected MYBillDetailView mMYBillDetailView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_detail);

    }

    /**
     * findViewById works only after the layout is inflated, which is why this runs from
     * setContentView and not before it.
     */
    private void afterSetContentView_() {
        mMYBillDetailView = (MYBillDetailView) findViewById(R.id.trans_detail_mybill_detail_view);
        init();
    }

    /**
     * Each call to setContentView, with any layout, rebinds the view and runs init again, which
     * parses the intent again and sends a fresh request.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

    /**
     * Each branch needs its own set of extras: trans-in needs voucher, card and statement
     * sequence; transfer needs voucher and card; pay needs voucher and statement sequence; debit
     * needs only voucher. If a needed extra is missing the activity finishes and sends nothing.
     */
    protected void init() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            // The incoming URI's query and path are forwarded to the H5 bill page. For example,
            // data ".../TransOutFromTrans?voucherNo=V&cardNo=C" gives the page
            // "/www/billDetail.html?voucherNo=V&cardNo=C&pathName=%2FTransOutFromTrans&__webview_options__=pr%3DNO",
            // which is encoded again as one parameter, so "pr%3DNO" is escaped twice inside the
            // final URL.
            String h5url = BillDetailRedirector.buildH5Url(uri);
            // When the jump succeeds, no native request is made and this activity finishes.
            if (Nav.tryJumpToH5(TransDetailActivity.this, null, h5url)) {
                finish();
                return;
            }
            // 返回false降级为原生处理，无需关心，继续画单。
        }
        String actionType = intent.getStringExtra(INTENT_KEY_ACTION_TYPE);
        if (TextUtils.isEmpty(actionType)) {
            Uri intentDate = intent.getData();
            if (intentDate != null) {
                actionType = intentDate.getPath();
            }
        }
        if (INTENT_VALUE_ACTION_TYPE_TRANS_IN_DETAIL.equals(actionType)) {
            mVoucherNo = intent.getStringExtra(INTENT_KEY_VOUCHER_NUMBER);
            mEncryptCardNo = intent.getStringExtra(INTENT_KEY_CARD_NUMBER);
            mStatementSeq = intent.getStringExtra(INTENT_KEY_STATEMENT_SEQ);
            // Unlike the transfer branch, this one also rejects an empty statement sequence, so a
            // trans-in screen always has the receipt button configured.
            if (TextUtils.isEmpty(mVoucherNo) || TextUtils.isEmpty(mEncryptCardNo) || TextUtils.isEmpty(mStatementSeq)) {
                finish();
                return;
            }
            mDetailType = DETAIL_TYPE_TRANS_IN;
            getDataFromServer();
        } else if (INTENT_VALUE_ACTION_TYPE_TRANS_DETAIL.equals(actionType)) {
            mVoucherNo = intent.getStringExtra(INTENT_KEY_VOUCHER_NUMBER);
            mEncryptCardNo = intent.getStringExtra(INTENT_KEY_CARD_NUMBER);
            mStatementSeq = intent.getStringExtra(INTENT_KEY_STATEMENT_SEQ);
            // The statement sequence may be empty here; updateUI then hides the bottom button and
            // no receipt can be sent.
            if (TextUtils.isEmpty(mVoucherNo) || TextUtils.isEmpty(mEncryptCardNo)) {
                finish();
                return;
            }
            mDetailType = DETAIL_TYPE_TRANS;
            getDataFromServer();
        } else if (INTENT_VALUE_ACTION_TYPE_TRANS_OUT_DETAIL_FROMH5.equals(actionType)) {
            // The values are read as intent extras under the short keys, not as URI query
            // parameters.
            mVoucherNo = intent.getStringExtra(INTENT_KEY_VOUCHER_NUMBER_FROMH5);
            mEncryptCardNo = intent.getStringExtra(INTENT_KEY_CARD_NUMBER_FROMH5);
            mStatementSeq = intent.getStringExtra(INTENT_KEY_STATEMENT_SEQ_FROMH5);
            if (TextUtils.isEmpty(mVoucherNo) || TextUtils.isEmpty(mEncryptCardNo)) {
                finish();
                return;
            }
            // Shares the transfer type, so the request, the parsing and the receipt extras are the
            // same as on the native transfer route.
            mDetailType = DETAIL_TYPE_TRANS;
            getDataFromServer();
        } else if (INTENT_VALUE_ACTION_TYPE_PAY_DETAIL.equals(actionType)) {
            mVoucherNo = intent.getStringExtra(INTENT_KEY_VOUCHER_NUMBER);
            mStatementSeq = intent.getStringExtra(INTENT_KEY_STATEMENT_SEQ);
            // No card number is read or needed; getConsumeDetail sends only the voucher number.
            if (TextUtils.isEmpty(mVoucherNo) || TextUtils.isEmpty(mStatementSeq)) {
                finish();
                return;
            }
            mDetailType = DETAIL_TYPE_CONSUME;
            getDataFromServer();
        } else if (INTENT_VALUE_ACTION_TYPE_DEBIT_DETAIL.equals(actionType)) {
            mVoucherNo = intent.getStringExtra(INTENT_KEY_VOUCHER_NUMBER);
            mStatementSeq = intent.getStringExtra(INTENT_KEY_STATEMENT_SEQ);
            // Only the voucher is required; an empty statement sequence merely hides the receipt
            // button.
            if (TextUtils.isEmpty(mVoucherNo)) {
                finish();
                return;
            }
            mDetailType = DETAIL_TYPE_DEBIT;
            getDataFromServer();

        } else {
            // A missing or unknown action type closes the screen without any request.
            finish();
        }
    }

    /**
     * Dispatches on mDetailType to one request method. The retry listener in onRpcException calls
     * this too, so it must stay side-effect free apart from the request it sends.
     */
    protected void getDataFromServer() {
        switch (mDetailType) {
            case DETAIL_TYPE_CONSUME:
                getConsumeDetail();
                break;
            case DETAIL_TYPE_TRANS:
                getTransDetail();
                break;
            case DETAIL_TYPE_TRANS_IN:
                getTransInDetail();
                break;
            case DETAIL_TYPE_DEBIT:
                getDebitDetail();
                break;
            default:
                break;
        }
    }

    /**
     * On an RPC failure the view is made visible with a network error view whose click resends the
     * request for the current mDetailType, using the same stored fields.
     */
    @Override
    public void onRpcException(int requestCode, RpcException rpcException) {
        super.onRpcException(requestCode, rpcException);

        mMYBillDetailView.setVisibility(View.VISIBLE);
        mMYBillDetailView.showNetworkErrorView(true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDataFromServer();
            }
        });
    }

    /**
     * A data error shows the empty view and, unlike the RPC failure path, offers no retry.
     */
    @Override
    public void onDataError(int requestCode, Object result) {
        super.onDataError(requestCode, result);
        mMYBillDetailView.setVisibility(View.VISIBLE);
        mMYBillDetailView.showEmptyView(true);

    }

    /**
     * Each case casts the result to the response type of its request. A null or unsuccessful
     * result is only logged, and updateUI then runs with a null list, so no rows are set but the
     * receipt button is still configured.
     */
    @Override
    public void onDataSuccess(int requestCode, Object result) {
        super.onDataSuccess(requestCode, result);
        List<Map<String, String>> infoList = null;
        // requestCode is the tag passed to requestData, not mDetailType. A response is parsed by
        // whichever type its request was sent with.
        switch (requestCode) {
            case DETAIL_TYPE_CONSUME:
                MoblePayDetailResult moblePayDetailResult = (MoblePayDetailResult) result;
                if (moblePayDetailResult == null || !moblePayDetailResult.success) {
                    TransLog.w(moblePayDetailResult == null ? "[result = null]"
                            : "[result.resultCode]" + moblePayDetailResult.resultCode + "[result.resultDesc]:" + moblePayDetailResult.resultDesc);
                } else {
                    // Items in group "detail" become rows, except status and amount, which go to
                    // the header; items in group "header" fill Entity fields; items in any other
                    // group are dropped. A null item list leaves infoList null.
                    List<ItemVO> items = moblePayDetailResult.items;
                    if (items != null) {
                        infoList = new ArrayList<>();
                        mEntity = new Entity();
                        for (ItemVO itemVO : items) {
                            if ("detail".equals(itemVO.group)) {
                                // Detail items missing either desc or value are skipped entirely,
                                // including status and amount items.
                                if (itemVO.desc != null && itemVO.value != null) {
                                    Map<String, String> itemMap = null;
                                    // A voucher number of exactly 40 characters is shown on two
                                    // lines of 20: for a value of 40 digits, characters 0 to 19,
                                    // then "\n", then characters 20 to 39. Any other length falls
                                    // to the plain row in the else branch.
                                    if ("voucherNo".equals(itemVO.name) && itemVO.value.length() == 40) {
                                        String formattedVoucherNo = itemVO.value.substring(0, 20) + "\n" + itemVO.value.substring(20, 40);
                                        itemMap = new HashMap<>();
                                        itemMap.put("left", itemVO.desc);
                                        itemMap.put("right", formattedVoucherNo);
                                    } else if ("payStatus".equals(itemVO.name)) {
                                        // Status and amount are kept out of the row list and shown
                                        // only in the top view.
                                        mEntity.setTransStatus(itemVO.value);
                                    } else if ("payAmt".equals(itemVO.name)) {
                                        // Strips the yuan sign, e.g. "12.50元" becomes "12.50".
                                        mEntity.setAmmount(itemVO.value.replace("元", ""));
                                    } else {
                                        itemMap = new HashMap<>();
                                        itemMap.put("left", itemVO.desc);
                                        itemMap.put("right", itemVO.value);
                                    }
                                    if (itemMap != null) {
                                        infoList.add(itemMap);
                                    }
                                }
                            } else if ("header".equals(itemVO.group)) {
                                // Header values are stored without a null check, so any of them
                                // may be null when passed to the view.
                                if ("logo".equals(itemVO.name)) {
                                    mEntity.setSelfBankLogoUrl(itemVO.value);

                                } else if ("selfBank".equals(itemVO.name)) {
                                    mEntity.setSelfBankName(itemVO.value);

                                } else if ("selfAccount".equals(itemVO.name)) {
                                    mEntity.setSelfBankCardNo(itemVO.value);

                                } else if ("selfName".equals(itemVO.name)) {
                                    mEntity.setSelfAccountName(itemVO.value);

                                } else if ("merchantName".equals(itemVO.name)) {
                                    // Only the payment response carries a merchant name; updateUI
                                    // shows it in the peer card-number slot for this type.
                                    mEntity.setMerchantName(itemVO.value);

                                } else if ("bankName".equals(itemVO.name)) {
                                    mEntity.setOppBankName(itemVO.value);
                                }
                            }
                        }
                    }

                }
                // Runs whether parsing succeeded or not, with infoList null in the failure case.
                updateUI(infoList, true);
                break;
            case DETAIL_TYPE_TRANS_IN:
                // Transfer-type responses use the keys "status" and "amt" instead of "payStatus"
                // and "payAmt".
                MobleTransDetailResult mobleTransInDetailResult = (MobleTransDetailResult) result;
                if (mobleTransInDetailResult == null || !mobleTransInDetailResult.success) {
                    TransLog.w(mobleTransInDetailResult == null ? "[result = null]"
                            : "[result.resultCode]" + mobleTransInDetailResult.resultCode + "[result.resultDesc]:" + mobleTransInDetailResult.resultDesc);
                } else {
                    List<com.norriria.bktranscore.biz.service.mobile.model.ItemVO> items = mobleTransInDetailResult.items;
                    if (items != null) {
                        infoList = new ArrayList<>();
                        mEntity = new Entity();
                        for (com.norriria.bktranscore.biz.service.mobile.model.ItemVO itemVO : items) {
                            if ("detail".equals(itemVO.group)) {
                                if (itemVO.desc != null && itemVO.value != null) {
                                    Map<String, String> itemMap = null;
                                    if ("voucherNo".equals(itemVO.name) && itemVO.value.length() == 40) {
                                        String formattedVoucherNo = itemVO.value.substring(0, 20) + "\n" + itemVO.value.substring(20, 40);
                                        itemMap = new HashMap<>();
                                        itemMap.put("left", itemVO.desc);
                                        itemMap.put("right", formattedVoucherNo);
                                    } else if ("status".equals(itemVO.name)) {
                                        mEntity.setTransStatus(itemVO.value);
                                    } else if ("amt".equals(itemVO.name)) {
                                        mEntity.setAmmount(itemVO.value.replace("元", ""));
                                    } else {
                                        itemMap = new HashMap<>();
                                        itemMap.put("left", itemVO.desc);
                                        itemMap.put("right", itemVO.value);
                                    }
                                    if (itemMap != null) {
                                        infoList.add(itemMap);
                                    }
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
                updateUI(infoList, true);
                break;
            case DETAIL_TYPE_TRANS:
                // Parsed with exactly the same keys as the trans-in case.
                MobleTransDetailResult mobleTransDetailResult = (MobleTransDetailResult) result;
                if (mobleTransDetailResult == null || !mobleTransDetailResult.success) {
                    TransLog.w(mobleTransDetailResult == null ? "[result = null]"
                            : "[result.resultCode]" + mobleTransDetailResult.resultCode + "[result.resultDesc]:" + mobleTransDetailResult.resultDesc);
                } else {
                    List<com.norriria.bktranscore.biz.service.mobile.model.ItemVO> items = mobleTransDetailResult.items;
                    if (items != null) {
                        infoList = new ArrayList<>();
                        mEntity = new Entity();
                        for (com.norriria.bktranscore.biz.service.mobile.model.ItemVO itemVO : items) {
                            if ("detail".equals(itemVO.group)) {
                                if (itemVO.desc != null && itemVO.value != null) {
                                    Map<String, String> itemMap = null;
                                    if ("voucherNo".equals(itemVO.name) && itemVO.value.length() == 40) {
                                        String formattedVoucherNo = itemVO.value.substring(0, 20) + "\n" + itemVO.value.substring(20, 40);
                                        itemMap = new HashMap<>();
                                        itemMap.put("left", itemVO.desc);
                                        itemMap.put("right", formattedVoucherNo);
                                    } else if ("status".equals(itemVO.name)) {
                                        mEntity.setTransStatus(itemVO.value);
                                    } else if ("amt".equals(itemVO.name)) {
                                        mEntity.setAmmount(itemVO.value.replace("元", ""));
                                    } else {
                                        itemMap = new HashMap<>();
                                        itemMap.put("left", itemVO.desc);
                                        itemMap.put("right", itemVO.value);
                                    }
                                    if (itemMap != null) {
                                        infoList.add(itemMap);
                                    }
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
                updateUI(infoList, true);
                break;
            case DETAIL_TYPE_DEBIT:
                // The debit response uses the same item type and keys as the transfer cases.
                MobileDebitOutDetailResult mobileDebitOutDetailResult = (MobileDebitOutDetailResult) result;
                if (mobileDebitOutDetailResult == null || !mobileDebitOutDetailResult.success) {
                    TransLog.w(mobileDebitOutDetailResult == null ? "[result = null]"
                            : "[result.resultCode]" + mobileDebitOutDetailResult.resultCode + "[result.resultDesc]:"
                            + mobileDebitOutDetailResult.resultDesc);
                } else {
                    List<com.norriria.bktranscore.biz.service.mobile.model.ItemVO> items = mobileDebitOutDetailResult.items;
                    if (items != null) {
                        infoList = new ArrayList<>();
                        mEntity = new Entity();
                        for (com.norriria.bktranscore.biz.service.mobile.model.ItemVO itemVO : items) {
                            if ("detail".equals(itemVO.group)) {
                                if (itemVO.desc != null && itemVO.value != null) {
                                    Map<String, String> itemMap = null;
                                    if ("voucherNo".equals(itemVO.name) && itemVO.value.length() == 40) {
                                        String formattedVoucherNo = itemVO.value.substring(0, 20) + "\n" + itemVO.value.substring(20, 40);
                                        itemMap = new HashMap<>();
                                        itemMap.put("left", itemVO.desc);
                                        itemMap.put("right", formattedVoucherNo);
                                    } else if ("status".equals(itemVO.name)) {
                                        mEntity.setTransStatus(itemVO.value);
                                    } else if ("amt".equals(itemVO.name)) {
                                        mEntity.setAmmount(itemVO.value.replace("元", ""));
                                    } else {
                                        itemMap = new HashMap<>();
                                        itemMap.put("left", itemVO.desc);
                                        itemMap.put("right", itemVO.value);
                                    }
                                    if (itemMap != null) {
                                        infoList.add(itemMap);
                                    }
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
                updateUI(infoList, true);

                break;
            default:
                break;
        }

    }

    /**
     * Sends only the voucher number, tagged with DETAIL_TYPE_CONSUME so onDataSuccess parses it as
     * a payment response.
     */
    private void getConsumeDetail() {
        MobileQueryPayDetailReq mobileQueryPayDetailReq = new MobileQueryPayDetailReq();
        mobileQueryPayDetailReq.voucherNo = mVoucherNo;
        requestData(DETAIL_TYPE_CONSUME, MobileBackService.class, "queryPayVoucherByVoucherNo", mobileQueryPayDetailReq);

    }

    /**
     * Sends the voucher number and the encrypted card number, tagged DETAIL_TYPE_TRANS.
     */
    private void getTransDetail() {
        MobileQueryTransDetailReq mobileQueryTransDetailReq = new MobileQueryTransDetailReq();
        mobileQueryTransDetailReq.voucherNo = mVoucherNo;
        mobileQueryTransDetailReq.cardNo = mEncryptCardNo;
        requestData(DETAIL_TYPE_TRANS, MobileTransBackService.class, "queryTransferVoucher", mobileQueryTransDetailReq);
    }

    /**
     * Calls the trans-in service but tags the request DETAIL_TYPE_TRANS, so its response is parsed
     * by the DETAIL_TYPE_TRANS case of onDataSuccess, which reads the same keys as the trans-in
     * case.
     */
    private void getTransInDetail() {
        MobileQueryTransDetailReq mobileQueryTransDetailReq = new MobileQueryTransDetailReq();
        mobileQueryTransDetailReq.voucherNo = mVoucherNo;
        mobileQueryTransDetailReq.cardNo = mEncryptCardNo;
        requestData(DETAIL_TYPE_TRANS, MobileTransInBackService.class, "queryTransferInVoucher", mobileQueryTransDetailReq);
    }

    private void getDebitDetail() {
        MobileDebitOutDetailReq mobileDebitOutDetailReq = new MobileDebitOutDetailReq();
        // The debit request carries the voucher in debitVoucherNumber; no card number is sent.
        mobileDebitOutDetailReq.debitVoucherNumber = mVoucherNo;
        requestData(DETAIL_TYPE_DEBIT, MobileDebitOutBackService.class, "queryDebitTransferDetail", mobileDebitOutDetailReq);
    }

    //返回的具体数据在此方法处理
    protected void updateUI(List<Map<String, String>> infoList, boolean enableButton) {
        // The header is filled only once a response has produced an Entity. For a payment the peer
        // slots show bank name and merchant name with no account name; for every other type they
        // show bank name, card number and account name.
        if (mEntity != null) {
            mMYBillDetailView.setOwnBankInfo(mEntity.getSelfBankName(), mEntity.getSelfBankCardNo(), mEntity.getSelfAccountName());
            if (mDetailType == DETAIL_TYPE_CONSUME) {
                mMYBillDetailView.setPeerBankInfo(mEntity.getOppBankName(), mEntity.getMerchantName(), null);
            } else {
                mMYBillDetailView.setPeerBankInfo(mEntity.getOppBankName(), mEntity.getOppBankCardNo(), mEntity.getOppAccountName());
            }
            // The amount has already had the yuan sign removed during parsing.
            mMYBillDetailView.setTopViewText(mEntity.getTransStatus(), mEntity.getAmmount());
        }
        // With a null list the view's visibility is left as it was, and only a log line marks the
        // missing data.
        if (infoList != null) {
            mMYBillDetailView.setBillInfoList(infoList);
            mMYBillDetailView.setVisibility(View.VISIBLE);
        } else {
            TransLog.w("no data returned from sever");
        }
        if (enableButton) {
            // An empty statement sequence hides the bottom button. Otherwise a click opens
            // SendEmailActivity carrying the values captured in init.
            if(TextUtils.isEmpty(mStatementSeq)){
                mMYBillDetailView.showBottomButton(false);
            }else{
                mMYBillDetailView.setOnReceiptBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(TransDetailActivity.this, SendEmailActivity.class);
                        // The card number is forwarded only for the two transfer types; payment
                        // and debit forward just the type and the voucher.
                        switch (mDetailType) {
                            case DETAIL_TYPE_CONSUME:
                                intent.putExtra("com.norriria.android.phone.trade.trans.ui.SendEmailActivity.detail.type", DETAIL_TYPE_CONSUME);
                                break;
                            case DETAIL_TYPE_TRANS_IN:
                                intent.putExtra("com.norriria.android.phone.trade.trans.ui.SendEmailActivity.detail.type", DETAIL_TYPE_TRANS_IN);
                                intent.putExtra("com.norriria.android.phone.trade.trans.ui.SendEmailActivity.card.number", mEncryptCardNo);
                                break;
                            case DETAIL_TYPE_TRANS:
                                intent.putExtra("com.norriria.android.phone.trade.trans.ui.SendEmailActivity.detail.type", DETAIL_TYPE_TRANS);
                                intent.putExtra("com.norriria.android.phone.trade.trans.ui.SendEmailActivity.card.number", mEncryptCardNo);
                                break;
                            case DETAIL_TYPE_DEBIT:
                                intent.putExtra("com.norriria.android.phone.trade.trans.ui.SendEmailActivity.detail.type", DETAIL_TYPE_DEBIT);
                                break;
                            default:
                                break;
                        }
                        // The voucher and the statement sequence are added for every type; the
                        // sequence goes under this activity's own key, not under a
                        // SendEmailActivity key.
                        intent.putExtra("com.norriria.android.phone.trade.trans.ui.SendEmailActivity.detail.voucher.no", mVoucherNo);
                        intent.putExtra(INTENT_KEY_STATEMENT_SEQ, mStatementSeq);
                        startActivity(intent);

                    }
                });
            }

        }
    }

    /**
     * Holds the header values of one response as strings, any of which may be null. The self
     * fields feed setOwnBankInfo, the opp and merchant fields feed setPeerBankInfo, and status and
     * amount feed setTopViewText.
     */
    class Entity {
        private String selfBankLogoUrl;
        private String selfBankCardNo;
        private String selfAccountName;
        private String selfBankName;
        private String oppBankName;
        private String oppBankCardNo;
        private String oppAccountName;
        private String merchantName;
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

    private void init_(Bundle savedInstanceState) {

    }
}
