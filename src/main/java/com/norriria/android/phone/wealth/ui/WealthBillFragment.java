/*
 * Shows up to ten recent bills for a 91-day window ending today, fetched through the queryBillView
 * RPC, and switches between a list, a loading view and a tip view. initView wires up the list and
 * buttons and sets the date range. loadDataFromCache fills mBills from a cached result keyed by
 * the first-page request, and loadDataFromServer requests that same page. The request callbacks
 * drive the screen: onRequestBegin and onRequestEnd toggle loading, onDataSuccess replaces mBills,
 * caches the raw result and shows the list, and the error callbacks either show a toast or pick an
 * empty-view type. mViewStatus, mEmptyViewType and mBills together decide what updateView shows,
 * and mAccountStatus, taken from each successful result, gates taps on bills.
 */
package com.norriria.android.phone.wealth.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.StringUtils;
import com.norriria.android.phone.common.component.dialog.ErrorDialog;
import com.norriria.android.phone.common.component.rpc.RpcServiceHelper;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.utils.MoneyUtil;
import com.norriria.android.phone.wealth.R;
import com.norriria.android.phone.wealth.adapter.BillListAdapter;
import com.norriria.android.phone.wealth.model.BillListItem;
import com.norriria.android.phone.wealth.utils.WealthLog;
import com.norriria.android.phone.wealth.utils.WealthUtil;
import com.norriria.bkmportal.model.bill.BillDetailView;
import com.norriria.bkmportal.model.bill.SubDetailView;
import com.norriria.bkmportal.request.bill.BillRequest;
import com.norriria.bkmportal.result.bill.BillResult;
import com.norriria.bkmportal.service.stmtquery.BillQueryFacade;
import com.norriria.mobile.common.utils.DateUtil;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYListView;
import com.norriria.mobile.commonui.widget.MYLoadingView;
import com.norriria.mobile.commonui.widget.MYTableView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 账单
 *
 */
public class WealthBillFragment extends WealthCustomFragment {
	/**
	 * Request code passed to requestData; each request callback here acts only when it sees this
	 * code.
	 */
	private static final int REQUEST_HOME_FORMINFO = 10;
	private static final int PAGE_INDEX_FRIST_PAGE = 1;

	/**
	 * View states read by updateView; when there are no bills, NORMAL and EMPTY render the same
	 * tip view, and only LOADING differs.
	 */
	private static final int VIEW_STATUS_NORMAL = 1;
	private static final int VIEW_STATUS_EMPTY = 2;
	private static final int VIEW_STATUS_LOADING = 3;

	/**
	 * Cap applied in toBillItems; bills beyond it in a response are dropped rather than paged.
	 */
	private static final int MAX_COUNT_AND_ONE_PAGE = 10;

	private static final int ACCOUNT_STATUS_NORMAL = 0;
	private static final int ACCOUNT_STATUS_ACCOUNT_LOCK = 1;
	private static final int ACCOUNT_STATUS_ID_EXPIRED = 2;
	private static final String RESULT_CODE_ACCOUNT_LOCK = "AE15115020001001";
	private static final String RESULT_CODE_ID_EXPIRED = "AE15115020001002";
	private static final String RESULT_CODE_NO_BILL = "AE15115020001011";

	/**
	 * 加载视图
	 */
	protected MYLoadingView mLoadingView;

	/**
	 * 列表加载失败,提示页面
	 */
	protected MYFlowTipView mFlowTipView;
	/**
	 * 列表数据
	 */
	protected MYListView mListView;
	/**
	 * 查看所有账单按钮
	 */
	protected MYTableView mAllBills;
	private BillListAdapter mAdapter;
	private List<BillListItem> mBills;

	private long mStartDate;
	private long mEndDate;
	private String mServerTime;

	//限定账单类型
	private String mRequestStatus = "";
	private String mRequestClassification = "";

	private int mViewStatus = VIEW_STATUS_NORMAL;
	/**
	 * Tip type passed to updateEmptyView; showNormalView restores 17, and updateEmptyView shows 18
	 * as type 17 with a different message.
	 */
	private int mEmptyViewType = 17;

	// 账单状态
	private int mAccountStatus = ACCOUNT_STATUS_NORMAL;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		WealthLog.d("****WealthBillFragment onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container,savedInstanceState);
		return inflater.inflate(R.layout.fragment_wealth_bill, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mLoadingView = (MYLoadingView) view.findViewById(R.id.bill_loading);

		mListView = (MYListView) view.findViewById(R.id.bill_listview);

		mFlowTipView = (MYFlowTipView) view.findViewById(R.id.bill_flowtip);

		mAllBills = (MYTableView) view.findViewById(R.id.bill_button);

		initView();

		callbackOnResult(OnResultListener.ON_RESULT_ACTION_FRAGMENT_CREATED, this.getClass().getName());
	}

	private void createDate(){
		// 起始时间为 91 天前
		mStartDate = DateUtil.getStartTimeOfCurrentDay() - 7862400000L;
		// End of today, so the range runs from the start of the day 91 days back through the end
		// of today.
		mEndDate = DateUtil.getEndTimeOfCurrentDay();
	}

	@Override
	protected void initView() {
		super.initView();
		WealthLog.d("****WealthBillFragment initView");

		Bundle bundle = getArguments();
		if (bundle != null) {
			mIsLogin = bundle.getBoolean("isLogin");
			WealthLog.d("****WealthBillFragment has bundle");
		}

		mLoadingView.setLoadingTextVisibility(true);

		createDate();

		mBills = new ArrayList<>();

		final View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_listview_header, null);
		if (headerView != null) {
			mListView.addHeaderView(headerView);
		}

		mAdapter = new BillListAdapter(getActivity(), mListView, mBills, null);
		mAdapter.removeFooterView();
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// For a locked or expired account, checkAccountStatusIsNormal shows a dialog and
				// the tap goes nowhere.
				if (!checkAccountStatusIsNormal()) {
					return;
				}
				// The header added above sits at list position 0, so with one header a tap at
				// position 1 maps to mBills index 0; the range check ignores taps on the header or
				// beyond the data.
				final int dataPosition = position - mListView.getHeaderViewsCount();
				if (dataPosition >= 0 && dataPosition < mBills.size()) {
					String operation = mBills.get(dataPosition).getOperation();
					if (!StringUtils.isEmpty(operation)) {
						goAllBillDetail(operation);
					}

				}

			}
		});
		mAllBills.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goAllBillsBtn();
			}
		});
		// Renders the starting state: with mBills still empty and status NORMAL, this shows the
		// tip view with the default type 17.
		updateView();
	}

	protected void goAllBillsBtn(){
		Uri uriBillIndex=Uri.parse("mybank://bill/index");
		Nav.from(getActivity()).toUri(uriBillIndex);
	}

	protected void goAllBillDetail(String uri){
		WealthLog.w("bill goAllBillDetail:" + uri);
		Nav.from(getActivity()).toUri(Uri.parse(uri));
	}

	private void showLoadingView(boolean show){
		WealthLog.w("bill showLoadingView isShow:" + show);
		// Turning loading off sets NORMAL but keeps mEmptyViewType; with no bills, the NORMAL
		// branch of updateView still shows that tip, so an empty view chosen earlier stays
		// visible.
		mViewStatus = show ? VIEW_STATUS_LOADING :VIEW_STATUS_NORMAL;
		updateView();
	}
	private void showEmptyView(int showType){
		WealthLog.w("bill showEmptyView showType:" + showType);
		mViewStatus = VIEW_STATUS_EMPTY;
		mEmptyViewType = showType;
		updateView();
	}
	private void updateEmptyView(int showType){
		String text = getActivity().getResources().getString(R.string.bill_list_text_no_related_data);
		switch (showType) {
			case 16:
				mFlowTipView.resetFlowTipType(showType);
				break;
			case 17:
				text = getActivity().getResources().getString(R.string.bill_list_text_no_bills_recently);
				mFlowTipView.resetFlowTipType(showType);
				mFlowTipView.setTips(text);
				break;
			case 18:
				text = getActivity().getResources().getString(R.string.bill_list_text_no_related_data);
				// Type 18 is displayed as tip type 17 and differs from case 17 only in its message
				// text.
				showType = 17;
				mFlowTipView.resetFlowTipType(showType);
				mFlowTipView.setTips(text);
				break;
			case 19:
				text = getActivity().getResources().getString(R.string.wealth_common_text_request_result_null_error);
				mFlowTipView.resetFlowTipType(showType);
				mFlowTipView.setTips(text);
				break;
			default:
				mFlowTipView.resetFlowTipType(showType);
				mFlowTipView.setTips(text);
				break;
		}
		mFlowTipView.setNoAction();
	}
	private void showNormalView(){
		mViewStatus = VIEW_STATUS_NORMAL;
		mEmptyViewType = 17;
		updateView();
	}

	@Override
	protected void updateView(){
		WealthLog.w("****WealthBillFragment updateView:" + mViewStatus);
		if (mListView == null) {
			return;
		}
		if(isEmptyData()){
			if(VIEW_STATUS_EMPTY == mViewStatus){
				mListView.setVisibility(View.GONE);
				mAllBills.setVisibility(View.GONE);
				mFlowTipView.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);

				updateEmptyView(mEmptyViewType);
			}else if(VIEW_STATUS_LOADING == mViewStatus){
				mListView.setVisibility(View.GONE);
				mAllBills.setVisibility(View.GONE);
				mFlowTipView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.VISIBLE);
			}else{
				mListView.setVisibility(View.GONE);
				mAllBills.setVisibility(View.GONE);
				mFlowTipView.setVisibility(View.VISIBLE);
				mLoadingView.setVisibility(View.GONE);

				updateEmptyView(mEmptyViewType);
			}
		}else{
			mFlowTipView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mAllBills.setVisibility(View.VISIBLE);

			// While bills exist the list stays visible even in the EMPTY or LOADING state; only
			// NORMAL refreshes the adapter.
			if(VIEW_STATUS_EMPTY == mViewStatus){
				return;
			}else if(VIEW_STATUS_LOADING == mViewStatus){
				return;
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void loadDataFromCache() {
		// Builds the same first-page request as saveDataFromCache so both derive the same cache
		// key; createRequestParams also clears mServerTime and recomputes the dates.
		BillRequest request = createRequestParams(PAGE_INDEX_FRIST_PAGE);
		Object cached = RpcServiceHelper.get(RpcServiceHelper.toCacheKey(
						BillQueryFacade.class, "queryBillView", request),
				BillResult.class);
		// The list is cleared even on a cache miss, so earlier bills are not kept past a cache
		// load.
		if (mBills == null) {
			mBills = new ArrayList<>();
		} else {
			mBills.clear();
		}
		if (cached != null && ((com.norriria.bkmportal.result.bill.BillResult) cached).success) {
			WealthLog.w("****WealthBillFragment  loadDataFromCache data ");
			com.norriria.bkmportal.result.bill.BillResult result = (com.norriria.bkmportal.result.bill.BillResult) cached;

			setAccountStatus(result);

			List<BillListItem> items = toBillItems(result);
			if(items != null && !items.isEmpty()){
				mBills.addAll(items);
				mAdapter.notifyDataSetChanged();
			}

		} else {
			WealthLog.w("****WealthBillFragment  loadDataFromCache null ");
		}
	}
	/**
	 * Stores the raw response only when mBills is non-empty, so a successful result with no bills
	 * is not cached and an earlier cached value remains.
	 */
	private void saveDataFromCache(Object value) {
		if (!isEmptyData()) {
			BillRequest request = createRequestParams(PAGE_INDEX_FRIST_PAGE);

			RpcServiceHelper.put(RpcServiceHelper.toCacheKey(
					BillQueryFacade.class, "queryBillView", request), value);
		}
	}

	@Override
	protected void loadDataFromServer() {
		requestData(REQUEST_HOME_FORMINFO, BillQueryFacade.class,
				"queryBillView", createRequestParams(PAGE_INDEX_FRIST_PAGE));
	}

	@Override
	protected boolean isEmptyData() {
		return mBills == null || mBills.size() ==0;
	}

	@Override
	protected void clearData() {
		if(mBills != null){
			mBills.clear();
		}
	}

	@Override
	protected boolean needLockStatus(){
		return mAccountStatus != ACCOUNT_STATUS_NORMAL;
	}

	@Override
	public void onDataSuccess(int requestCode, Object result) {
		super.onDataSuccess(requestCode, result);
		WealthLog.d("****WealthBillFragment onDataSuccess");
		if (requestCode == REQUEST_HOME_FORMINFO) {
			com.norriria.bkmportal.result.bill.BillResult response = (com.norriria.bkmportal.result.bill.BillResult) result;

			WealthLog.w("bill  onDataSuccess ");

			setAccountStatus(response);

			List<BillListItem> items = toBillItems(response);

			if(mBills == null){
				mBills = new ArrayList<>();
			}else{
				mBills.clear();
			}
			mBills.addAll(items);

			mAdapter.notifyDataSetChanged();
			// Only page 1 is ever requested and toBillItems keeps at most ten items, so the
			// adapter is told there is nothing more to load.
			mAdapter.setHasMore(false);

			// Must follow the refill of mBills, because saveDataFromCache checks isEmptyData.
			saveDataFromCache(result);

			showNormalView();
		}
	}

	@Override
	public void onDataError(int requestCode, Object result) {
		if (requestCode == REQUEST_HOME_FORMINFO) {
			String msg = null;
			if (result != null) {
				WealthLog.d("****WealthBillFragment onDataError data");
				com.norriria.bkmportal.result.bill.BillResult response = (com.norriria.bkmportal.result.bill.BillResult) result;

				// The no-bill code selects empty type 18; if bills are already listed, updateView
				// keeps showing the list.
				if(RESULT_CODE_NO_BILL.equals(response.resultCode)){
					WealthLog.d("****WealthBillFragment onDataError normal no data:");
					showEmptyView(18);
					return;
				}

				msg = response != null ? response.resultView : null;
				if (StringUtils.isEmpty(msg)) {
					msg = getActivity().getResources().getString(
							R.string.wealth_common_text_request_result_null_error);
				}
				WealthLog.d("****WealthBillFragment onDataError error msg:" + msg);
				// With bills on screen only a toast appears; with none, the tip view shows type 19
				// and showType adds a toast (0), an alert (1) or an empty page (9), while other
				// values add nothing.
				if(!isEmptyData()){
					showErrorToast(requestCode, msg);
				}else{
					showEmptyView(19);
					if (response.showType == 0) {
						showErrorToast(0, msg);
					} else if (response.showType == 1) {
						showErrorAlert(0, msg);
					} else if (response.showType == 9) {
						showErrorEmpty(0, response.resultViewTitle, msg);
					}
					return;
				}
			} else {
				WealthLog.d("****WealthBillFragment onDataError null");
				msg = getActivity().getResources().getString(
						R.string.wealth_common_text_request_result_null_error);
				if(!isEmptyData()){
					showErrorToast(requestCode, msg);
				}else{
					showEmptyView(19);
				}
			}
		}
	}

	@Override
	public void onRpcException(int requestCode, RpcException ex) {
		super.onRpcException(requestCode, ex);

		if (requestCode == REQUEST_HOME_FORMINFO) {
			// The network-error toast is used only when bills are listed; an empty list gets tip
			// type 16 instead.
			if(!isEmptyData()){
				showErrorToast(requestCode, getActivity().getResources().getString(R.string.wealth_common_text_network_error));
			}else{
				showEmptyView(16);
			}
		}
		WealthLog.d("****WealthBillFragment onRpcException:" + ex);
	}

	@Override
	public void onRequestBegin(int requestCode) {
		WealthLog.d("****WealthBillFragment onRequestBegin begin");
		// The full loading view appears only when nothing is listed; otherwise the host is asked
		// through callbackOnResult to show a progress bar over the existing content.
		if(REQUEST_HOME_FORMINFO == requestCode){
			if(isEmptyData()) {
				showLoadingView(true);
			}else{
				callbackOnResult(OnResultListener.ON_RESULT_ACTION_SHOW_PROGRESSBAR, true);
			}
		}
	}
	@Override
	public void onRequestEnd(int requestCode) {
		WealthLog.d("****WealthBillFragment onRequestEnd begin");
		if(REQUEST_HOME_FORMINFO == requestCode){
			// Tells the host to finish its refresh view and hide the progress bar, then leaves the
			// loading state.
			callbackOnResult(OnResultListener.ON_RESULT_ACTION_FINISH_REFRESHVIEW, null);
			callbackOnResult(OnResultListener.ON_RESULT_ACTION_SHOW_PROGRESSBAR, false);
			showLoadingView(false);
		}
	}

	private com.norriria.bkmportal.request.bill.BillRequest createRequestParams(int pageIndex) {
		BillRequest request = new BillRequest();
		request.busiType = mRequestClassification;
		request.status = mRequestStatus;
		// Pages after the first send mServerTime as maxDate; page 1 resets it, so a first-page
		// request carries no maxDate.
		if (pageIndex > PAGE_INDEX_FRIST_PAGE) {
			request.maxDate = mServerTime;
		}else{
			mServerTime = "";
		}
		// The dates are recomputed on every request, so a fragment left open past midnight moves
		// its window forward a day.
		createDate();
		String start = DateUtil.getTime(mStartDate, "yyyyMMdd");
		String end = DateUtil.getTime(mEndDate, "yyyyMMdd");

		request.startDate = start;
		request.endDate = end;
		request.page = pageIndex;
		return request;
	}

	private List<BillListItem> toBillItems(com.norriria.bkmportal.result.bill.BillResult response) {
		List<BillDetailView> billDetailViews = response.billDetailView;
		List<BillListItem> items = new ArrayList<>();

		if (billDetailViews != null && !billDetailViews.isEmpty()) {
			BillListItem item;
			for (BillDetailView billDetail : billDetailViews) {
				item = new BillListItem();
				item.setCardNumber(billDetail.sensitiveCardNo);
				item.setDate(billDetail.transactionCreatedDate);
				item.setTime(billDetail.transactionCreatedTime);

				double transAmount = WealthUtil.getDouble(billDetail.amount.amt);

				// A missing showSign counts as true. With the sign, a positive amount gets a "+"
				// before the raw string ("12.50" becomes "+12.50") and other amounts keep the raw
				// string; without it, the absolute value is formatted by MoneyUtil, so "-12.50"
				// loses its minus.
				Boolean isShowSign = billDetail.showSign;
				String transAmountStr = "";
				if(isShowSign == null){
					isShowSign = true;
				}
				if(isShowSign){
					transAmountStr = transAmount > 0 ? "+" + billDetail.amount.amt :billDetail.amount.amt;
				}else{
					transAmountStr = MoneyUtil.formatMoneyNotThousands(Math.abs(transAmount));
				}
				item.setTransAmountStr(transAmountStr);

				item.setStatus(billDetail.transactionStatus);
				item.setTransName(billDetail.transactionName);
				item.setTransAmount(transAmount);
				item.setOperation(billDetail.operation);

				List<SubDetailView> subDetailViews = billDetail.subDetails;
				if (subDetailViews != null && !subDetailViews.isEmpty()) {
					// LinkedHashMap keeps the server's order; entries with an empty name or amount
					// are skipped, and a repeated name overwrites the earlier value but keeps its
					// first position.
					LinkedHashMap<String, String> map = new LinkedHashMap<>();
					for (SubDetailView subDetailView : subDetailViews) {
						if (!com.norriria.android.phone.common.utils.StringUtils.isEmpty(subDetailView.dtName)
								&& !com.norriria.android.phone.common.utils.StringUtils.isEmpty(subDetailView.dtAmt.amt)) {
							double subAmount = WealthUtil.getDouble(subDetailView.dtAmt.amt);
							map.put(subDetailView.dtName, subAmount > 0 ? "+" + subDetailView.dtAmt.amt : subDetailView.dtAmt.amt);
						}
					}
					item.setMap(map);
				}
				items.add(item);
				// Stops after the tenth item, so a response with 15 bills yields 10.
				if (items.size() >= MAX_COUNT_AND_ONE_PAGE) {
					WealthLog.w("****WealthBillFragment, The number of bill is exceed 10!!!");
					break;
				}
			}
		}
		return items;
	}

	/**
	 * 账单状态 正常 true
	 */
	private boolean checkAccountStatusIsNormal (){
		if(mAccountStatus == ACCOUNT_STATUS_ACCOUNT_LOCK){
			ErrorDialog.showLockDailog(getActivity(), null, null);
			return false;
		}else if(mAccountStatus == ACCOUNT_STATUS_ID_EXPIRED){
			ErrorDialog.showExpireDailog(getActivity(), null, null);
			return false;
		}
		return true;
	}
	private void setAccountStatus(BillResult response){
		// Null or unsuccessful results leave mAccountStatus unchanged, so the earlier lock or
		// expiry state stays in force.
		if(response == null || !response.success){
			return;
		}
		if(RESULT_CODE_ACCOUNT_LOCK.equals(response.resultCode)){
			mAccountStatus = ACCOUNT_STATUS_ACCOUNT_LOCK;
		} else if(RESULT_CODE_ID_EXPIRED.equals(response.resultCode)){
			mAccountStatus = ACCOUNT_STATUS_ID_EXPIRED;
		} else {
			mAccountStatus = ACCOUNT_STATUS_NORMAL;
		}
	}
}
