/*
 * Lets the user pick a payee branch bank for a transfer in one of two ways: choosing a province
 * and city and then a branch in separate list screens, or a keyword search over a paged RPC whose
 * results fill a list in place. onCreate wires the views, then runs initView, the subclass hook
 * initParam and initData, in that order. The chosen province, city and branch live in fields
 * shared by the click handlers, onActivityResult and onDataSuccess. The commit button is enabled
 * only when a branch name is shown through updateBranchBankInfoView. Subclasses supply the bank
 * code, any branch already chosen on the transfer form, router data, and what to do on selection
 * and commit.
 */
package com.norriria.android.phone.trans.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.utils.StringUtils;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.adapter.BranchChooseAdapter;
import com.norriria.android.phone.trans.ui.util.BankCardUtil;
import com.norriria.android.phone.trans.ui.util.TransLog;
import com.norriria.bkmportal.model.district.City;
import com.norriria.bkmportal.model.district.Province;
import com.norriria.bkmportal.model.transfer.BankInfo;
import com.norriria.bkmportal.model.transfer.TransferRouterAbility;
import com.norriria.bkmportal.request.transfer.BankQueryRequest;
import com.norriria.bkmportal.request.transfer.DistrictQueryRequest;
import com.norriria.bkmportal.result.transfer.BankQueryResult;
import com.norriria.bkmportal.result.transfer.DistrictQueryResult;
import com.norriria.bkmportal.service.transfer.BankBranchQueryFacade;
import com.norriria.mobile.common.dialog.model.Bank;
import com.norriria.mobile.common.utils.BankHelper;
import com.norriria.mobile.commonui.widget.MYAbsTableView;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYEditText;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYSearchBar;
import com.norriria.mobile.commonui.widget.MYTableView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 分支行选择Activity
 *
 */
public abstract class AbsBranchBankActivity extends BaseTransActivity {
    /**
     * RPC ids passed to requestData; onDataSuccess uses them to tell the district lookup from the
     * paged branch search.
     */
    private static final int REQ_QUERY_SUB_BRANCH_DISTRICT = 17;
    private static final int REQ_QUERY_BANK = 16;
    /**
     * Request codes for the area and branch list screens, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SELECT_AREA = 1;
    private static final int REQUEST_CODE_SELECT_BRANCH_BANK = 2;

    protected MYTitleBar mTitleBar;
    protected MYTableView mTableViewPayeeBank;
    protected MYTableView mTableViewAreaChoose;
    protected MYTableView mTableViewBranchBankChoose;
    protected MYButton mButtonCommit;
    protected MYSearchBar mSearchBar;
    protected MYEditText mSearchInput;
    /**
     * Page number sent with the next keyword search, counting from 0; onDataSuccess advances it,
     * and a new search or a cleared input resets it.
     */
    private int mPageIndex = 0;

    protected BankInfo mSelectedBankInfo;
    /**
     * selectBank refuses to open the branch list while mSelectedCity is null, and otherwise passes
     * its code as the branch list filter.
     */
    protected City mSelectedCity;
    protected Province mSelectedProvince;

    private BranchChooseAdapter mAdapter;
    /**
     * Search results from every loaded page are appended here; it is emptied by a new search or
     * when the input is cleared, and passed to the adapter with each updateData call.
     */
    private List<BankInfo> mDataList;

    protected MYLinearLayout mBranchBankArea;
    protected MYFlowTipView flowtipview;
    protected ListView mListViewBlurSearch;

    private BranchChooseAdapter.OnMoreLoadingListener mListener;
    /**
     * Keyword of the current search, sent with every page request and handed to the adapter with
     * the results.
     */
    private String mKeyWord;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);
        // 设置布局文件
        setContentView(R.layout.activity_abs_branch_bank);
        // 初始化UI控件
        initUI();
        // 初始化View
        initView();
        // 初始化视图相关的参数
        initParam();
        // 初始化数据
        initData();
        // Matched by unregisterTransFinishBroadcastReceiver in onDestroy.
        registerTransFinishBroadcastReceiver();
    }

    /**
     * 初始化参数 子类可重写
     */
    protected void initParam() {

    }

    @Override
    protected void initData() {
        super.initData();
        // With no branch code from the previous form, the area row switches to CENTER, the branch
        // row stays hidden and commit stays off until a branch is picked.
        if (TextUtils.isEmpty(getSubBankCodeFromTrnsOutForm())) {
            // 分行不从上个界面获取分行,则隐藏分行信息，需要手动输入
            mTableViewAreaChoose.setType(MYAbsTableView.CENTER);
            mTableViewBranchBankChoose.setVisibility(View.GONE);
            mButtonCommit.setEnabled(false);
        } else {
            // A branch came with the form, so show its name and enable commit, then fill the area
            // from router data when it has both province and city, otherwise ask the server for
            // the branch's district.
            mTableViewBranchBankChoose.setRightText(getSubBankNameFromTrnsOutForm());
            updateBranchBankInfoView(getSubBankNameFromTrnsOutForm());
            TransferRouterAbility transferRouterAbility = getTransferRoterAbility();
            if (transferRouterAbility == null) {
            	queryDistrictByBankCode(getSubBankCodeFromTrnsOutForm());
            } else {
                Province province = transferRouterAbility.subBranchPrivince;
                City city = transferRouterAbility.subBranchCity;
                if (province == null || city == null) {
                	queryDistrictByBankCode(getSubBankCodeFromTrnsOutForm());
                } else {
                    // false keeps the prefilled branch and the enabled commit button instead of
                    // resetting them.
                    updateProvinceAndCityView(province, city, false);
                }
            }
        }
    }

    /**
     * 初始化UI控件
     */
    private void initUI() {
        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        mTableViewPayeeBank = (MYTableView) findViewById(R.id.branch_bank);
        mSearchBar = (MYSearchBar) this.findViewById(R.id.serchbar);
        mTableViewAreaChoose = (MYTableView) findViewById(R.id.branch_area_choose);
        mButtonCommit = (MYButton) this.findViewById(R.id.btn_trans_branch);
        mTableViewBranchBankChoose = (MYTableView) findViewById(R.id.branch_bank_choose);
        mBranchBankArea = (MYLinearLayout) this.findViewById(R.id.branch_bank_area);
        flowtipview = (MYFlowTipView) this.findViewById(R.id.flowtipview);
        mListViewBlurSearch = (ListView) this.findViewById(R.id.branch_bank_list);

        // All three clickable views share one listener that dispatches on view id.
        findViewById(R.id.branch_bank_choose).setOnClickListener(mOnClickListener);
        findViewById(R.id.btn_trans_branch).setOnClickListener(mOnClickListener);
        findViewById(R.id.branch_area_choose).setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (R.id.branch_bank_choose == id) {
            	selectBank();
            } else if (R.id.btn_trans_branch == id) {
                commit();
            } else if (R.id.branch_area_choose == id) {
            	selectArea();
            }
        }
    };

    /**
     * Opens the branch list for this bank and the selected city, with its result returning under
     * REQUEST_CODE_SELECT_BRANCH_BANK; without a city, only a toast is shown.
     */
    private void selectBank() {
    	// 选择分支行
    	if (mSelectedCity == null) {
    		// 当前未选择省份地区，先选择支行地区
    		toast(getString(R.string.select_area), Toast.LENGTH_LONG);
    		return;
    	}
    	BranchBankListActivity.startBranchBankListActivity(this, REQUEST_CODE_SELECT_BRANCH_BANK, getBankCode(), mSelectedCity.code);
    }
    
    /**
     * The chosen province and city come back as JSON strings under REQUEST_CODE_SELECT_AREA.
     */
    private void selectArea() {
    	ProvinceListActivity.startProvinceActivity(this, REQUEST_CODE_SELECT_AREA, getBankCode());
    }

    @Override
    protected void initView() {
        super.initView();
        // Created here because the text watcher posts the delayed check to it.
        mHandler = new Handler();
        mSearchBar.setHint(getString(R.string.search_branch_hint));
        mSearchBar.getSearchBarText().setText(getString(R.string.search));
        mSearchInput = mSearchBar.getmSearchBarInputBox();

        // Search button: drops earlier results and starts again from page 0; an empty keyword only
        // clears the list and sends no request.
        mSearchBar.getmSearchBarButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDataList.clear();
                mAdapter.notifyDataSetInvalidated();
                mKeyWord = mSearchInput.getText().toString();
                if (!StringUtils.isEmpty(mKeyWord)) {
                    mPageIndex = 0;
                    queryBank();
                }
            }
        });

        // Typing never searches by itself; the watcher only detects a cleared input, so a search
        // needs the button.
        mSearchInput.addTextChangedListener(mTextWatcher);
        mSearchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Called by the adapter when more rows are wanted; queryBank sends mPageIndex, which
        // onDataSuccess has already moved to the next page.
        mListener = new BranchChooseAdapter.OnMoreLoadingListener() {
            @Override
            public void loadMore() {
                queryBank();
            }
        };
        mTitleBar.setTitleText(getResources().getString(R.string.branch_title));
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mDataList = new ArrayList<>();
        mAdapter = new BranchChooseAdapter(this, mListViewBlurSearch, mDataList, mListener);
        mListViewBlurSearch.setAdapter(mAdapter);
        mListViewBlurSearch.setOnItemClickListener(mOnItemClickListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking a search result hides the list, shows the branch name, tells the subclass,
            // then requests that branch's district so the area row and mSelectedCity follow the
            // branch; the commit button state is not changed on this path.
            mListViewBlurSearch.setVisibility(View.GONE);
            mBranchBankArea.setVisibility(View.VISIBLE);
            BankInfo bankInfo = (BankInfo) mAdapter.getItem(position);
            mTableViewBranchBankChoose.setRightText(bankInfo.name);
            mTableViewBranchBankChoose.setVisibility(View.VISIBLE);
            onBranchBankSelected(bankInfo);
            
            // 获取指定分行的地区
            queryDistrictByBankCode(bankInfo.code);
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit cancels the pending check and reschedules it 100 ms later, so a burst of
            // keystrokes leads to a single check after the last one.
            mHandler.removeCallbacks(mSearchRunnable);
            mHandler.postDelayed(mSearchRunnable, 100);
        }
    };
    
    private Runnable mSearchRunnable = new Runnable() {
        private Object mSearchingFlag = Boolean.TRUE;
        @Override
        public void run() {
            synchronized (mSearchingFlag) {
                // Only an empty input has an effect: paging and results are reset and the branch
                // rows come back.
                mKeyWord = mSearchInput.getText().toString();
                if (StringUtils.isEmpty(mKeyWord)) {
                    showBranchArea();
                }
            }
        }
    };
    

    /**
     * 监听Activity的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current selection untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SELECT_AREA) {
            	String jsonStr = data.getStringExtra("province");
            	String  cityJsonStr = data.getStringExtra("city");
            	try {
	            	// Any exception from parsing or from the view update below is only logged; a
	            	// field assigned before the failure keeps its new value.
	            	mSelectedProvince = JSON.parseObject(jsonStr, Province.class);
	            	mSelectedCity = JSON.parseObject(cityJsonStr, City.class);
	            	// true clears the shown branch, disables commit and shows the branch row, so a
	            	// branch must be picked again for the new area.
	            	updateProvinceAndCityView(mSelectedProvince, mSelectedCity, true);
            	} catch (Exception e) {
            	    TransLog.e("parse json error");
            	}
            } else if (requestCode == REQUEST_CODE_SELECT_BRANCH_BANK) {
            	String jsonStr = data.getStringExtra("branchBank");
            	try {
	            	BankInfo bankInfo = JSON.parseObject(jsonStr, BankInfo.class);
	            	// Shows the name and enables commit before the subclass callback runs.
	            	updateBranchBankInfoView(bankInfo.name);
	            	onBranchBankSelected(bankInfo);
            	} catch (Exception e) {
            	    TransLog.e("parse json error");
            	}
            }
        }
    }

    /**
     * 选择了支行，回调
     * @param branchBank
     */
    protected abstract void onBranchBankSelected(BankInfo branchBank);

    /**
     * 提交转账
     */
    protected abstract void commit();

    /**
     * 获取银行编码
     * 
     * @return
     */
    protected abstract String getBankCode();

    /**
     * 获取分支行编码
     *
     * @return
     */
    protected abstract String getSubBankCodeFromTrnsOutForm();

    /**
     * 获取分支行名称
     * @return
     */
    protected abstract String getSubBankNameFromTrnsOutForm();
    
    /**
     * 获取转账路由能力描述对象
     */
    protected abstract TransferRouterAbility getTransferRoterAbility();
    
    @Override
    public void onDataSuccess(int rpcId, Object object) {
        super.onDataSuccess(rpcId, object);
        // District reply for a prefilled or searched branch; isReset false keeps the branch
        // already chosen.
        if (rpcId == REQ_QUERY_SUB_BRANCH_DISTRICT) {
            DistrictQueryResult districtQueryResult = (DistrictQueryResult) object;
            updateProvinceAndCityView(districtQueryResult.province, districtQueryResult.city, false);
        } else if (REQ_QUERY_BANK == rpcId) {
            BankQueryResult result = (BankQueryResult) object;
            List<BankInfo> dataList = result.banks;
            // Any empty page, the first or a later one, returns early and switches to the empty
            // tip view.
            if (dataList == null || dataList.size() <= 0) {
                showSearchEmptyView();
                return;
            }
            boolean isMoreData = true;
            // Example: pageNo 0 with pageCount 3 sets mPageIndex to 1 and keeps the footer; pageNo
            // 2 with pageCount 3 leaves mPageIndex unchanged and marks no more data, so the footer
            // is removed.
            if (result.pageNo < result.pageCount - 1) {
                mPageIndex = result.pageNo + 1;
            } else {
                isMoreData = false;
            }

            if (dataList != null && !dataList.isEmpty()) {
                mAdapter.getMoreFinish(true);
                mDataList.addAll(dataList);
                mAdapter.updateData(mDataList, isMoreData, mKeyWord);
            } else {
                mAdapter.getMoreFinish(false);
                mAdapter.updateData(mDataList, isMoreData, mKeyWord);
            }

            if (isMoreData) {
                mAdapter.addFooterView();
            } else {
                mAdapter.removeFooterView();
            }
            showSearchListView();
        }
    }

    /**
     * Search mode: list shown, branch rows and empty tip hidden.
     */
    protected void showSearchListView() {
        mListViewBlurSearch.setVisibility(View.VISIBLE);
        mBranchBankArea.setVisibility(View.GONE);
        flowtipview.setVisibility(View.GONE);
    }

    protected void showSearchEmptyView() {
        flowtipview.setTips(getString(R.string.cant_find_branch));
        flowtipview.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
        flowtipview.setVisibility(View.VISIBLE);
        mListViewBlurSearch.setVisibility(View.GONE);
        mBranchBankArea.setVisibility(View.GONE);
    }

    /**
     * Sends the branch code as bankCode; the reply reaches onDataSuccess under
     * REQ_QUERY_SUB_BRANCH_DISTRICT.
     */
    private void queryDistrictByBankCode(String bankCode) {
    	DistrictQueryRequest request = new DistrictQueryRequest();
    	request.bankCode = bankCode;
    	this.requestData(REQ_QUERY_SUB_BRANCH_DISTRICT, BankBranchQueryFacade.class, "querySubBranchDistrict", request);
    }
    
    /**
     * Leaves search mode, so the next search starts at page 0 with an empty result list, and the
     * branch rows return.
     */
    protected void showBranchArea() {
        mPageIndex = 0;
        mDataList.clear();
        mListViewBlurSearch.setVisibility(View.GONE);
        mBranchBankArea.setVisibility(View.VISIBLE);
        flowtipview.setVisibility(View.GONE);
    }

    /**
     * Fuzzy branch search built from the subclass bank code, mKeyWord and mPageIndex; results
     * arrive in onDataSuccess under REQ_QUERY_BANK.
     */
    private void queryBank() {
        BankQueryRequest request = new BankQueryRequest();
        request.bankCode = getBankCode();
        request.keyword = mKeyWord;
        request.pageNo = mPageIndex;
        // 根据关键字模糊查询分支行
        this.requestData(REQ_QUERY_BANK, BankBranchQueryFacade.class, "queryBank", request);
    }

    /**
     * 更新对公账户信息
     *
     * @param bankCode 银行编码
     * @param accNo    账号
     * @param accName  账号名称
     */
    protected void updateBankTableView(String bankCode, String accNo, String accName) {
        // 构造银行信息
        Bank bank = BankHelper.getInstance(this.getApplicationContext()).findBankByCodeforList(bankCode);
        // The icon comes from the bank BankHelper finds for bankCode; the row is then disabled, so
        // the payee bank is display only here.
        mTableViewPayeeBank.setLeftImage(Uri.parse(bank.mIcon));
        // 构造银行帐号显示
        mTableViewPayeeBank.setLeftText(BankCardUtil.getBankNameWithTailNo(accNo, accName));
        mTableViewPayeeBank.getLeftTextView().setTextColor(getResources().getColor(R.color.color_black));
        mTableViewPayeeBank.setEnabled(false);
    }

    /**
     * Stores the area and shows it as province name, a space, then city name; both arguments must
     * be non-null because both names are read. isReset also clears the branch and disables commit.
     */
    private void updateProvinceAndCityView(Province province, City city, boolean isReset){
        mSelectedProvince = province;
        mSelectedCity = city;
        mTableViewAreaChoose.setRightText(province.name + " " + city.name);
        if (isReset) {
            mTableViewBranchBankChoose.setRightText("");
            mButtonCommit.setEnabled(false);
            mTableViewAreaChoose.setType(MYAbsTableView.TOP);
            mTableViewBranchBankChoose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the branch row with the given name and enables commit.
     */
    private void updateBranchBankInfoView(String branchBank){
        mTableViewBranchBankChoose.setVisibility(View.VISIBLE);
        mTableViewBranchBankChoose.setRightText(branchBank);
        mButtonCommit.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, pairing with the registration in onCreate.
        unregisterTransFinishBroadcastReceiver();
        super.onDestroy();
    }
}
