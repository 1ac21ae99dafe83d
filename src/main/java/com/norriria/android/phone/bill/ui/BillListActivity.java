/*
 * Shows a paged, filterable list of bills for a date range and category/status filter, loaded
 * through BillQueryFacade.queryBillView. onLoadData builds a request with createRequestParams, and
 * onHandleData turns each response into list rows with toBillItems, which also rebuilds the status
 * and category filter options and stores the server's maxDate for later pages. Only the first page
 * under the default filter is cached, and loadDataFromCache reads it back at start-up and whenever
 * the filter returns to the default. The filter picker receives the options through
 * onGetPickViewParam and sends the new choice back through onSetPickViewParam.
 */
package com.norriria.android.phone.bill.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.bill.R;
import com.norriria.android.phone.bill.model.BillListItem;
import com.norriria.android.phone.bill.model.ConditionItem;
import com.norriria.android.phone.bill.utils.BillLog;
import com.norriria.android.phone.bill.utils.BillUtil;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.utils.MoneyUtil;
import com.norriria.android.phone.common.utils.StringUtils;
import com.norriria.bkmportal.model.bill.BillDetailView;
import com.norriria.bkmportal.model.bill.BusType;
import com.norriria.bkmportal.model.bill.SubDetailView;
import com.norriria.bkmportal.request.bill.BillRequest;
import com.norriria.bkmportal.result.bill.BillResult;
import com.norriria.bkmportal.service.stmtquery.BillQueryFacade;
import com.norriria.mobile.common.utils.DateUtil;
import com.norriria.mobile.common.utils.ViewHelper;
import com.norriria.mobile.commonui.widget.MYBillListItemView;
import com.norriria.mobile.commonui.widget.MYView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 综合账单列表页
 */
public class BillListActivity extends BaseListActivity<BillListItem> {
    private static final int PAGE_INDEX_FRIST_PAGE        = 1;

    /**
     * Set in onInit to the start of today minus 91 days (91 × 86,400,000 = 7,862,400,000 ms), so
     * the default range covers the last 91 days plus today.
     */
    private          long             mStartDate;                                                       // 查询起始时间 全天00:00:00
    private          long             mEndDate;                                                         // 查询结束时间 全天23:59:59
    private          String           mRequestStatus        = "";                                       // 请求参数 值 状态
    private          String           mRequestClassification= "";                                     // 请求参数 值 分类
    private          List<ConditionItem> mStatus;                   // 筛选框 状态 条件
    private          List<ConditionItem> mClassifications;                // 筛选框 分类 条件
    private          List<BillListItem> mBills;
    private          String             mServerTime = "";                                               // 接口返回的 maxDate 加载后续页时使用
    private          int mCurrentPageIndex                   = 0;                                         // 当前页码
    /**
     * The page number of the request in flight; onHandleData drops any response whose page differs
     * from it.
     */
    private          int mRequestIndex                       = 1;
    /**
     * Set from the picker; when true, onSetPickViewParam empties the list and resets paging.
     */
    boolean mIsConditionChanged              = false;
    /**
     * Caching only applies while this is true, so filtered results never overwrite the default
     * cache entry.
     */
    boolean mIsDefaultCondition              = true;                                                                            // 是否使用默认条件加载数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the navigation helper handles the page as H5, this activity stops here and skips
        // logging and tracking.
        if (Nav.tryJumpToH5(this, null, "mybank://h5app/offline?appId=20000289&url=/www/index.html%3fbusiType%3D" + mRequestClassification)) { return; } // 跳转h5
        BillLog.d("****BillListActivity onCreate");
        UserTrack.trackClick("page_bill");
    }

    @Override
    protected void onInit() {
        // set default classification
        super.onInit();
        if (getIntent() != null) {
            // A non-empty busiType extra preselects the category before the first request or cache
            // read, so the cache key also uses it.
            String busiType = getIntent().getStringExtra("busiType");
            if (!TextUtils.isEmpty(busiType)) {
                this.mRequestClassification = busiType;
            }
        }

        mTitleBar.setTitleText(this.getResources().getString(R.string.bill_title));
        this.mStartDate = DateUtil.getStartTimeOfCurrentDay() - 91L * 24 * 60 * 60 * 1000;
        this.mEndDate = DateUtil.getEndTimeOfCurrentDay();

        mStatus = new ArrayList<ConditionItem>();
        mClassifications = new ArrayList<ConditionItem>();
        mBills = new ArrayList<BillListItem>();
        
        // The picker stays disabled until a cached or fresh result has supplied its filter
        // options.
        enablePickView(false);
        loadDataFromCache();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** 从缓存中获取数据 */
    private void loadDataFromCache() {
        // The key is built from the same page-1 request that saveDataFromCache uses, so a hit
        // needs the same category, status and date range.
        String key = RpcServiceHelper.toCacheKey(BillQueryFacade.class, "queryBillView", createRequestParams(PAGE_INDEX_FRIST_PAGE));
        BillResult result = (BillResult) RpcServiceHelper.get(key, BillResult.class);

        // Cleared before the lookup, so a miss or a failed cached result leaves an empty list.
        this.mBills.clear();
        if (result != null) {
            // A cached result marked unsuccessful is ignored and the picker stays disabled.
            if (!result.success) {
                return;
            }
            List<BillListItem> list = this.toBillItems(result);
            if (list != null && !list.isEmpty()) {
                this.mBills.addAll(list);
            }
            enablePickView(true);
            setAccountStatus(result);
        }
    }

    /** 保存数据 */
    private void saveDataFromCache(Object data) {
        // Only a non-empty first page under the default filter is stored; it must run after
        // mCurrentPageIndex is updated in onHandleData.
        if (hasData() && mIsDefaultCondition && mCurrentPageIndex == PAGE_INDEX_FRIST_PAGE) {
            String key = RpcServiceHelper.toCacheKey(BillQueryFacade.class, "queryBillView", createRequestParams(PAGE_INDEX_FRIST_PAGE));
            RpcServiceHelper.put(key, data);
        }
    }

    private boolean hasData() {
        if (this.mBills != null && this.mBills.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 请求服务端数据
     *
     * @see BillQueryFacade#queryBillView(BillRequest)
     * @see BillResult
     */
    @Override
    protected void onLoadData(boolean isLoadMore) {
        // With an empty list, a load-more request falls back to page 1 because the index resets to
        // 0 and 0 + 1 = 1.
        if (!this.hasData()) {
            this.mCurrentPageIndex = 0;
        }
        this.mRequestIndex = (isLoadMore ? this.mCurrentPageIndex + 1 : PAGE_INDEX_FRIST_PAGE);
        BillLog.d("BillActivity onLoadData pageIndex:" + this.mRequestIndex);
        requestData(10, BillQueryFacade.class, "queryBillView", createRequestParams(this.mRequestIndex));
    }

    @Override
    protected void onHandleData(Object data) {
        if (data == null) { return; }

        BillResult result = (BillResult) data;
        // Drops late responses, for example a page-2 reply that arrives after a refresh has
        // already asked for page 1.
        if (result.page != this.mRequestIndex) { return; }

        List<BillListItem> list = this.toBillItems(result);
        BillLog.d("BillActivity onHandleData data cur size:" + list.size());
        // Page 1 replaces the list and later pages append to it.
        if (result.page == PAGE_INDEX_FRIST_PAGE) {
            this.mBills.clear();
        }
        this.mBills.addAll(list);
        // A full page means more may follow. With sizePerPage 20, 20 rows gives hasMore true and
        // 13 gives false. A last page that is exactly full leads to one more request.
        boolean hasMore = (list.size() == result.sizePerPage);
        this.getAdapter().setHasMore(hasMore);
        // Advanced only after the data is accepted, so a dropped response leaves the next
        // load-more on the same page.
        this.mCurrentPageIndex = this.mRequestIndex;
        this.saveDataFromCache(data);
        enablePickView(true);
        BillLog.d("BillActivity onHandleData data size:" + this.mBills.size());
    }

    /**
     * 用户点击了票据项
     * 跳转到该票据项的 operation 地址
     */
    @Override
    protected void onClickItem(BillListItem listItem) {
        BillLog.d("****BillListActivity onClickItem:" + listItem.getOperation());
        // The row's operation string is the target address; it is passed to the navigator
        // unchanged.
        Nav.from(this).toUri(Uri.parse(listItem.getOperation()));
    }

    @Override
    protected String onGetErrorText(int errorCode) {
        switch (errorCode) {
            // An empty message is returned for this code; the other codes map to the string
            // resources below.
            case 16:
                return "";
            case 17:
                return this.getResources().getString(R.string.bill_list_text_no_bills_recently);
            case 18:
                return this.getResources().getString(R.string.bill_list_text_no_related_data);
            default:
                return this.getResources().getString(R.string.bill_common_text_request_result_null_error);
        }
    }

    @Override
    protected List<BillListItem> onGetDataList() {
        return this.mBills;
    }

    /**
     * Caches the two child views of a row so recycled rows skip findViewById.
     */
    class ViewHolder {
        MYBillListItemView mBillListItemView;
        MYView             mLastLine;

        public ViewHolder(View view) {
            this.mBillListItemView = (MYBillListItemView) view.findViewById(R.id.layout_bill_list_item_mydetail_list_item);
            this.mLastLine = (MYView) view.findViewById(R.id.last_line);
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // A new row is inflated only when there is no view to recycle; a recycled view brings
            // its holder in its tag.
            convertView = LayoutInflater.from(this).inflate(R.layout.layout_bill_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BillListItem listItem = this.mBills.get(position);
        String transName = listItem.getTransName();
        if (transName != null) {
            transName = transName.trim();
        }
        // 左侧交易类型 最多显示15个字符 根据视觉进行调整
        holder.mBillListItemView.setLeftText1(ViewHelper.subString(transName, 15, true));

        // The status is compared with a localized resource string. Any other status puts the
        // amount on the right with the status in orange below it, while a success centres the
        // amount alone.
        if (!this.getResources().getString(R.string.bill_list_success_flag).equals(listItem.getStatus())) {
            // 交易状态不为成功 则要显示交易状态
            holder.mBillListItemView.setRightText1(listItem.getTransAmountStr());
            holder.mBillListItemView.setRightText2(listItem.getStatus());
            holder.mBillListItemView.setRightText2Color(Color.parseColor("#ff942e"));
        } else {
            // 交易状态为成功
            holder.mBillListItemView.setCenterText(listItem.getTransAmountStr());
        }

        holder.mBillListItemView.setLeftText2(listItem.getDate());

        // 添加动态键值对到列表项
        // remove all dynamic views
        holder.mBillListItemView.removeFootView();
        if (listItem.getMap() != null && !listItem.getMap().isEmpty()) {
            holder.mBillListItemView.addFootView(listItem.getMap());
        }
        // Only the final row hides the inner divider and shows the separate bottom line. Every
        // other row resets both, because a recycled view may have been the last row.
        if (position == this.mBills.size() - 1) {
            holder.mBillListItemView.setShowLine(false);
            holder.mLastLine.setVisibility(View.VISIBLE);
        } else {
            holder.mBillListItemView.setShowLine(true);
            holder.mLastLine.setVisibility(View.GONE);

        }
        return convertView;

    }

    @Override
    protected void onSetPickViewParam(Bundle bundle) {
        // An exception stops the method before paging and selection are updated; fields already
        // assigned keep their new values.
        try {
            this.mRequestClassification = bundle.getString("intent.key.classification");
            this.mRequestStatus = bundle.getString("intent.key.status");
            // Missing dates become 0.
            this.mStartDate = bundle.getLong("intent.key.start.time", 0);
            this.mEndDate = bundle.getLong("intent.key.end.time", 0);
            this.mIsConditionChanged = bundle.getBoolean("intent.key.pickchanged");
            this.mIsDefaultCondition = bundle.getBoolean("intent.key.isdefault");
        } catch (Exception e) {
            return;
        }
        if (this.mIsConditionChanged) {
            // This index is reset here, but the list is cleared below, so the next onLoadData sees
            // no data and requests page 1 anyway.
            this.mCurrentPageIndex = PAGE_INDEX_FRIST_PAGE;
        }
        // 设置筛选框状态
        for (ConditionItem temp : mStatus) {
            // A null or unmatched status clears every status selection.
            if (this.mRequestStatus != null && mRequestStatus.equals(temp.getKey())) {
                temp.setSelected(true);
            } else {
                temp.setSelected(false);
            }
        }
        // 设置筛选框分类
        for (ConditionItem temp : mClassifications) {
            if (this.mRequestClassification != null && mRequestClassification.equals(temp.getKey())) {
                temp.setSelected(true);
            } else {
                temp.setSelected(false);
            }
        }
        // 判断数据是否改变 改变则重新加载 没改变则不加载
        if (this.mIsConditionChanged) {
            this.mBills.clear();
            // Under the default filter the cached first page appears at once; otherwise the list
            // stays empty until the next load.
            if (this.mIsDefaultCondition) {
                this.loadDataFromCache(); // 默认条件下先使用缓存
            }
        }
    }

    @Override
    protected Bundle onGetPickViewParam() {
        Bundle bundle = new Bundle();
        if (mStatus != null) {
            // The filter options are sent to the picker as JSON strings of the ConditionItem
            // lists.
            bundle.putString("intent.key.status", JSON.toJSONString(mStatus));
        }
        if (mClassifications != null) {
            bundle.putString("intent.key.classification", JSON.toJSONString(mClassifications));
        }
        bundle.putLong("intent.key.start.time", this.mStartDate);
        bundle.putLong("intent.key.end.time", this.mEndDate);
        bundle.putInt("intent.key.condition.type", 17);
        return bundle;
    }

    /** 构造请求参数 */
    private BillRequest createRequestParams(int pageIndex) {
        BillRequest billRequest = new BillRequest();
        billRequest.busiType = this.mRequestClassification;
        billRequest.status = this.mRequestStatus;
        // Page 1 omits maxDate so the server starts a fresh snapshot. Later pages send the maxDate
        // from the previous response so paging stays anchored to that snapshot.
        if (pageIndex > PAGE_INDEX_FRIST_PAGE) {
            billRequest.maxDate = this.mServerTime;
        }
        // Only the day is sent, so the 00:00:00 and 23:59:59 times of the stored values do not
        // reach the server.
        String beginDate = DateUtil.getTime(this.mStartDate, "yyyyMMdd");
        String endDate = DateUtil.getTime(this.mEndDate, "yyyyMMdd");
        billRequest.startDate = beginDate;
        billRequest.endDate = endDate;
        billRequest.page = pageIndex;
        return billRequest;
    }

    /** 账单解析为页面数据 */
    private List<BillListItem> toBillItems(BillResult result) {
        List<BillDetailView> billDetailView = result.billDetailView;
        // 将接口返回的时间保存 用于加载后续页
        this.mServerTime = result.maxDate;

        List<ConditionItem> conditionStatus = this.toConditions(result.statusTypes, this.mRequestStatus);// 状态
        List<ConditionItem> conditionClasses = this.toConditions(result.busiTypes, this.mRequestClassification);// 分类
        // 构造筛选框状态和分类
        this.mStatus.clear();
        this.mStatus.addAll(conditionStatus);
        this.mClassifications.clear();
        this.mClassifications.addAll(conditionClasses);

        List<BillListItem> listItems = new ArrayList<BillListItem>();

        if (billDetailView != null && !billDetailView.isEmpty()) {
            for (BillDetailView item : billDetailView) {
                BillListItem listItem = new BillListItem();

                listItem.setCardNumber(item.sensitiveCardNo);
                listItem.setDate(item.transactionCreatedDate);
                listItem.setTime(item.transactionCreatedTime);
                double transAmountD = BillUtil.getDouble(item.amount.amt);
                boolean showSign = true;
                // A null showSign counts as true.
                if (item.showSign != null) {
                    showSign = item.showSign;
                }
                // With the sign shown, a positive amount gets a "+" ("12.50" becomes "+12.50") and
                // other amounts keep the server text ("-3.00" stays). Without it, the absolute
                // value is formatted with no thousands separators, so -1234.5 is shown from
                // 1234.5.
                String transAmountS = showSign ? (transAmountD > 0 ? "+" + item.amount.amt : item.amount.amt)
                        : MoneyUtil.formatMoneyNotThousands(Math.abs(transAmountD));
                listItem.setTransAmountStr(transAmountS);
                listItem.setStatus(item.transactionStatus);
                listItem.setTransName(item.transactionName);
                listItem.setTransAmount(transAmountD);
                listItem.setOperation(item.operation);

                List<SubDetailView> map = item.subDetails;
                if (map != null && !map.isEmpty()) {
                    // A LinkedHashMap keeps the server's order of detail lines. A repeated dtName
                    // replaces the earlier amount but keeps the earlier position.
                    LinkedHashMap<String, String> infoMap = new LinkedHashMap<String, String>();
                    for (SubDetailView temp : map) {
                        // Detail lines with an empty name or amount are logged and skipped, not
                        // shown as blanks.
                        if (StringUtils.isEmpty(temp.dtName) || StringUtils.isEmpty(temp.dtAmt.amt)) {
                            BillLog.w("账单数据异常");
                            continue;
                        }
                        double dtAmt = BillUtil.getDouble(temp.dtAmt.amt);
                        String dtAmtStr = dtAmt > 0 ? "+" + temp.dtAmt.amt : temp.dtAmt.amt;
                        infoMap.put(temp.dtName, dtAmtStr);
                    }
                    listItem.setMap(infoMap);
                }
                listItems.add(listItem);
            }
        }

        return listItems;
    }

    /** 将服务端返回的类型信息组合成本地使用的状态分类类型 */
    private List<ConditionItem> toConditions(List<BusType> types, String selected) {
        List<ConditionItem> conditions = new ArrayList<ConditionItem>();
        // Null and empty type lists both give an empty list.
        if (types != null) {
            if (types.isEmpty()) {
            } else {
                for (BusType temp : types) {
                    ConditionItem condition = new ConditionItem();
                    condition.setKey(temp.code);
                    condition.setValue(temp.name);
                    // A null selection marks no option.
                    boolean selectedRet = (selected != null) ? selected.equals(temp.code) : false;
                    condition.setSelected(selectedRet);
                    conditions.add(condition);
                }
            }
        } else {
        }
        return conditions;
    }

}
