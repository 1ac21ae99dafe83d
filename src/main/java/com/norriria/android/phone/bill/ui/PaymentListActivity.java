/*
 * Lists one card's account movements page by page from the queryWaterList call on
 * WaterQueryFacade, and opens a row's detail screen on tap. onInit reads the card number from the
 * intent data URI, sets a default date range and shows the cached first page if there is one.
 * onLoadData builds a WaterRequest for the first or the next page; onHandleData drops stale
 * replies, merges the rows into mPayments and caches the first page for the default filter. The
 * filter picker exchanges the date range and the type list through onGetPickViewParam and
 * onSetPickViewParam, and each reply's busType rebuilds that type list.
 */
package com.norriria.android.phone.bill.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.bill.R;
import com.norriria.android.phone.bill.model.ConditionItem;
import com.norriria.android.phone.bill.model.PaymentListItem;
import com.norriria.android.phone.bill.utils.BillLog;
import com.norriria.android.phone.bill.utils.BillUtil;
import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.bkmportal.model.bill.BusType;
import com.norriria.bkmportal.model.bill.WaterDetailView;
import com.norriria.bkmportal.request.bill.WaterRequest;
import com.norriria.bkmportal.result.bill.WaterResult;
import com.norriria.bkmportal.service.stmtquery.WaterQueryFacade;
import com.norriria.mobile.common.utils.DateUtil;
import com.norriria.mobile.common.utils.ViewHelper;
import com.norriria.mobile.commonui.widget.MYBillListItemView;
import com.norriria.mobile.commonui.widget.MYView;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for credit card payment list
 */
public class PaymentListActivity extends BaseListActivity<PaymentListItem> {
    /**
     * Query parameter of the launching URI that carries the card number; its value is URI-decoded
     * before use.
     */
    public static final String INTENT_KEY_CARD_NUMBER = "cardNo";
    private static final int PAGE_INDEX_FRIST_PAGE = 1;
    /**
     * Rows shown in the list; getItemView indexes into it, and onGetDataList returns this same
     * list object.
     */
    protected List<PaymentListItem> mPayments;
    private String mCardNumber;
    private List<ConditionItem> mPaymentTypes;
    private String mPaymentType = "";
    private long mStartDate;
    private long mEndDate;
    /**
     * maxDate of the last parsed reply; it is sent back as maxDate on requests for pages after the
     * first.
     */
    private String mServerTime = "";
    private int mCurrentPageIndex = 0;//当前显示的分页页码
    /**
     * Page of the latest request; onHandleData accepts only a reply for this page, then copies it
     * into mCurrentPageIndex.
     */
    private int mRequestIndex = 1;//请求分页页码
    private boolean mIsConditionChanged = false;//筛选条件是否已改变
    private boolean mIsDefaultCondition = true;//标记为默认条件下的数据才去缓存，其他条件下的查询结果不缓存

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInit() {
        super.onInit();

        mTitleBar.setTitleText(getResources().getString(R.string.payment_main_text_title));

        Intent intent = getIntent();
        Uri data = intent.getData();
        // Without a data URI there is no card number to query, so the screen closes.
        if (intent == null || data == null) {
            finish();
            return;
        } else {
            try {
                mCardNumber = data.getQueryParameter(INTENT_KEY_CARD_NUMBER);
                if (mCardNumber != null) {
                    mCardNumber = Uri.decode(mCardNumber);
                }
            } catch (Exception e) {
                finish();
                return;
            }
            if (StringUtils.isEmpty(mCardNumber)) {
                finish();
                return;
            }

            mPaymentTypes = new ArrayList<>();
            mPayments = new ArrayList<>();

            // 7862400000 ms is 91 days (91 × 86,400,000), so the range runs from midnight 91 days
            // before today to the end of today.
            mStartDate = DateUtil.getStartTimeOfCurrentDay() - 7862400000L;//三个月
            mEndDate = DateUtil.getEndTimeOfCurrentDay();
            BillLog.d("PaymentListActivity onInit");

            // The cache key is built from the current card, type and dates for page 1, so it only
            // hits what saveDataFromCache stored for that same request.
            loadDataFromCache();
        }
    }

    private void loadDataFromCache() {
        String cacheKey = RpcServiceHelper.toCacheKey(WaterQueryFacade.class, "queryWaterList",
                createRequestParams(PAGE_INDEX_FRIST_PAGE));
        WaterResult cacheObject = (WaterResult) RpcServiceHelper.get(cacheKey,
                WaterResult.class);
        // The type list is cleared even on a cache miss; on a hit, toPaymentLists refills it from
        // the cached busType.
        mPaymentTypes.clear();
        if (cacheObject != null && cacheObject.success) {
            List<PaymentListItem> paymentListItems = toPaymentLists(cacheObject);
            if (paymentListItems != null && !paymentListItems.isEmpty()) {
                mPayments.addAll(paymentListItems);
            }
            setAccountStatus(cacheObject);
        }
    }

    private void saveDataFromCache(Object data) {
        // Caching needs at least one row, the default filter, and a first-page reply; onHandleData
        // sets mCurrentPageIndex to the received page just before calling this.
        if (hasData() && mIsDefaultCondition && mCurrentPageIndex == PAGE_INDEX_FRIST_PAGE) {
            String cacheKey = RpcServiceHelper.toCacheKey(WaterQueryFacade.class, "queryWaterList",
                    createRequestParams(PAGE_INDEX_FRIST_PAGE));
            RpcServiceHelper.put(cacheKey, data);
        }
    }

    private boolean hasData() {
        // mPayments is null until onInit creates it.
        return mPayments != null && mPayments.size() > 0;
    }

    @Override
    protected void onClickItem(PaymentListItem cachedObject) {
        BillLog.d("****PaymentListActivity onClickItem:" + cachedObject.getSerialNo());
        Bundle params = new Bundle();
        // The row travels as a JSON string, which PaymentDetailActivity parses back into a
        // PaymentListItem.
        params.putString(PaymentDetailActivity.INTENT_KEY_PAYMENT_LIST_ITEM,
                JSON.toJSONString(cachedObject));

        Intent intent = new Intent();
        intent.setClassName(this, PaymentDetailActivity.class.getName());
        intent.putExtras(params);
        startActivity(intent);
    }

    @Override
    protected List<PaymentListItem> onGetDataList() {
        return mPayments;
    }

    @Override
    protected void onLoadData(boolean fromLoadMore) {
        // With no rows, the page count restarts, so a load-more request asks for page 1.
        if (!hasData()) {
            mCurrentPageIndex = 0;
        }
        // After page 2 is shown, a load-more requests page 3, and a refresh requests page 1.
        mRequestIndex = fromLoadMore ? (mCurrentPageIndex + 1) : PAGE_INDEX_FRIST_PAGE;
        BillLog.d("PaymentListActivity onLoadData pageIndex:" + mRequestIndex);

        requestData(10, WaterQueryFacade.class, "queryWaterList",
                createRequestParams(mRequestIndex));
    }

    @Override
    protected void onHandleData(Object result) {
        if (result != null) {
            // A null or blank detailType in the reply is compared as "", which matches the empty
            // mPaymentType used when no type is picked.
            WaterResult waterQueryResult = (WaterResult) result;
            // A response for any page other than the last one requested, or for a type other than
            // the one now picked, is dropped. A slow reply to a superseded request cannot overwrite
            // newer rows.
            if (waterQueryResult.page != mRequestIndex || !mPaymentType.equals(
                    StringUtils.isEmpty(waterQueryResult.detailType) ? "" : waterQueryResult.detailType)) {
                return;//丢弃旧数据
            }
            List<PaymentListItem> paymentListItems = toPaymentLists(result);
            BillLog.d("PaymentListActivity onHandleData data cur size:" + paymentListItems.size());
            // A first-page reply replaces the list, and later pages append to it.
            if (waterQueryResult.page == PAGE_INDEX_FRIST_PAGE) {
                mPayments.clear();
            }

            mPayments.addAll(paymentListItems);
            // A full page means another may follow: with sizePerPage 20, a reply of 20 rows sets
            // hasMore true, and one of 13 sets it false.
            boolean hasMore = paymentListItems.size() == waterQueryResult.sizePerPage;
            getAdapter().setHasMore(hasMore);
            // This must be set before saveDataFromCache, which checks it for the first page.
            mCurrentPageIndex = mRequestIndex;
            saveDataFromCache(result);
            BillLog.d("PaymentListActivity onHandleData data size:" + mPayments.size());
        }
    }

    /**
     * Holds the row's item view and its bottom divider; it is stored as the convertView tag, so
     * recycled rows skip the lookups.
     */
    class ViewHolder {
        MYBillListItemView mBillListItemView;
        MYView mLastLine;

        public ViewHolder(View view) {
            mBillListItemView = (MYBillListItemView) view
                    .findViewById(R.id.layout_payment_list_item_mydetail_list_item);
            mLastLine = (MYView) view
                    .findViewById(R.id.last_line);
        }
    }

    @Override
    public View getItemView(int position, View convertView,
                            ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.layout_payment_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PaymentListItem item = mPayments.get(position);

        holder.mBillListItemView.setLeftText1(ViewHelper.subString(
                item.getTransName(), 15, true));
        holder.mBillListItemView.setLeftText2(getResources().getString(
                R.string.payment_list_text_balance, item.getBalance())
        );
        // Positive amounts get an explicit "+"; zero and negative amounts show the string as
        // received, for example 50.00 becomes "+50.00".
        if (item.getTransAmount() > 0) {
            holder.mBillListItemView.setRightText1("+" + item.getTransAmountStr());
        } else {
            holder.mBillListItemView.setRightText1(item.getTransAmountStr());
        }
        holder.mBillListItemView.setRightText2(item.getTransDate());
        // The last row hides the item's own divider and shows mLastLine instead; other rows do the
        // reverse, because recycled views may carry either state.
        if (position == mPayments.size() - 1) {
            holder.mBillListItemView.setShowLine(false);
            holder.mLastLine.setVisibility(View.VISIBLE);
        } else {
            holder.mBillListItemView.setShowLine(true);
            holder.mLastLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    protected void onSetPickViewParam(Bundle params) {
        try {
            // Missing keys give 0, null or false; an exception leaves every later field here with
            // its previous value.
            mStartDate = params.getLong("intent.key.start.time", 0);
            mEndDate = params.getLong("intent.key.end.time", 0);
            mPaymentType = params.getString("intent.key.classification");
            mIsConditionChanged = params.getBoolean("intent.key.pickchanged");
            mIsDefaultCondition = params.getBoolean("intent.key.isdefault");
        } catch (Exception e) {
        }
        // An empty type means no type filter: createRequestParams then leaves detailType unset.
        if (mPaymentType == null) {
            mPaymentType = "";
        }

        // The picker list is re-marked so that only the entry whose key equals the new type is
        // selected.
        for (ConditionItem conditionItem : mPaymentTypes) {
            if (mPaymentType == null) {
                conditionItem.setSelected(false);
            } else {
                conditionItem.setSelected(mPaymentType.equals(conditionItem.getKey()));
            }
        }

        //需要查新最新数据
        if (mIsConditionChanged) {
            // Old rows are dropped; under the default filter the cached first page is shown again,
            // and under other filters the list stays empty until the next load.
            mPayments.clear();
            if (mIsDefaultCondition) {
                loadDataFromCache();
            }
        }
    }

    @Override
    protected Bundle onGetPickViewParam() {
        Bundle params = new Bundle();
        // The whole type list goes out as a JSON string under the classification key, and
        // onSetPickViewParam reads the picked key back under the same key as a plain string.
        if (mPaymentTypes != null) {
            params.putString("intent.key.classification",
                    JSON.toJSONString(mPaymentTypes));
        }
        params.putLong("intent.key.start.time", mStartDate);
        params.putLong("intent.key.end.time", mEndDate);
        params.putInt("intent.key.condition.type", 16);
        return params;
    }

    @Override
    protected String onGetErrorText(int errorCode) {
        Resources resources = getResources();
        // Code 16 gives an empty text, 17 and 18 map to their own messages, and any other code
        // gets the generic request error text.
        switch (errorCode) {
            case 16:
                return "";
            case 17:
                return resources.getString(
                        R.string.payment_list_text_no_payments_recently);
            case 18:
                return resources.getString(
                        R.string.payment_list_text_no_related_data);
            default:
                return resources.getString(
                        R.string.bill_common_text_request_result_null_error);
        }
    }

    private WaterRequest createRequestParams(int pageIndex) {
        WaterRequest params = new WaterRequest();
        params.cardNo = mCardNumber;
        if (!StringUtils.isEmpty(mPaymentType)) {
            params.detailType = mPaymentType;
        }
        // Dates are sent as yyyyMMdd strings, so only the calendar day of each bound reaches the
        // server.
        String startDate = DateUtil.getTime(mStartDate, "yyyyMMdd");
        String endDate = DateUtil.getTime(mEndDate, "yyyyMMdd");
        params.startDate = startDate;
        params.endDate = endDate;
        params.page = pageIndex;
        // Page 1 is sent without maxDate; its reply's maxDate becomes mServerTime, which pages 2
        // and later then send.
        if (pageIndex > PAGE_INDEX_FRIST_PAGE)
            params.maxDate = mServerTime;
        return params;
    }

    private List<PaymentListItem> toPaymentLists(Object result) {
        List<PaymentListItem> pays = new ArrayList<PaymentListItem>();
        if (result instanceof WaterResult) {
            WaterResult waterQueryResult = (WaterResult) result;
            List<WaterDetailView> waterDetailViews = waterQueryResult.waterDetailView;
            // Parsing also updates mServerTime and mPaymentTypes, so both a cache load and a reply
            // change state used by later requests and by the picker.
            mServerTime = waterQueryResult.maxDate;

            /*mPaymentTypes可能被二次赋值*/
            mPaymentTypes.clear();
            mPaymentTypes.addAll(toPaymentTypes(result));
            if (waterDetailViews != null && !waterDetailViews.isEmpty()) {
                for (WaterDetailView waterDetailView : waterDetailViews) {
                    PaymentListItem payment = new PaymentListItem();
                    payment.setBalance(waterDetailView.balance.amt);//余额
                    payment.setTransDate(waterDetailView.bookkeepingDate);//记账日
                    payment.setTransTime(waterDetailView.bookkeepingTime);//流水时间
                    // The amount is kept both as the received string for display and as a double
                    // for the sign test in getItemView.
                    double transAmount = BillUtil.getDouble(waterDetailView.amount.amt);//转化成double类型
                    payment.setTransAmountStr(waterDetailView.amount.amt);//收支金额
                    payment.setTransAmount(transAmount);
                    payment.setCardRemark("");

                    // The card number comes from the activity, not from the reply.
                    payment.setCardNumber(mCardNumber);//卡号（摘要信息）
                    payment.setTransName(waterDetailView.name);//商家名称
                    payment.setTransRemark(waterDetailView.remarks);//备注
                    payment.setTransType(waterDetailView.detailType);//流水分类
                    payment.setSerialNo(waterDetailView.acSrlNbr);//流水号

                    pays.add(payment);
                }
            }
        }
        return pays;
    }

    private List<ConditionItem> toPaymentTypes(Object result) {
        List<ConditionItem> paymentTypes = new ArrayList<>();
        if (result instanceof WaterResult) {
            WaterResult waterQueryResult = (WaterResult) result;
            // With no type picked, every rebuilt entry is unselected; otherwise only the entry
            // whose code equals mPaymentType is selected.
            List<BusType> detailTypes = waterQueryResult.busType;
            if (detailTypes != null) {
                for (BusType detailType : detailTypes) {
                    ConditionItem item = new ConditionItem();
                    item.setKey(detailType.code);
                    item.setValue(detailType.name);
                    if (StringUtils.isEmpty(mPaymentType)) {
                        item.setSelected(false);
                    } else {
                        item.setSelected(mPaymentType.equals(detailType.code));
                    }
                    paymentTypes.add(item);
                }
            }
        }
        return paymentTypes;
    }
}
