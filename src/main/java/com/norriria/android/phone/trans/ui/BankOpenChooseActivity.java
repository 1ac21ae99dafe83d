/*
 * A bank-picker screen. On start it requests a hot-bank list into one list view, and the search
 * button sends a paged keyword query whose replies fill a second list. onDataSuccess routes each
 * reply by its task id, and the show methods post visibility swaps between the hot area, the
 * search area and a full-page tip. mSearchKeyword and mPageIndex are shared state: the search
 * button resets them, each search reply advances the page, and load-more reuses both. Picking a
 * bank reports it through BankCardService, clears that service's callback, sets the activity
 * result and finishes; going back reports null the same way.
 */
package com.norriria.android.phone.trans.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.alipay.mobile.common.rpc.RpcException;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.common.service.api.BankCardService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.utils.KeyboardUtil;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.adapter.BankChooseAdapter;
import com.norriria.bkmportal.model.transfer.BankInfo;
import com.norriria.bkmportal.request.transfer.BankQueryRequest;
import com.norriria.bkmportal.result.transfer.BankQueryResult;
import com.norriria.bkmportal.service.transfer.BankBranchQueryFacade;
import com.norriria.mobile.commonui.widget.MYEditText;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYListView;
import com.norriria.mobile.commonui.widget.MYSearchBar;
import com.norriria.mobile.commonui.widget.MYTextView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * TextWatcher is implemented only so afterTextChanged can debounce the input; the other two
 * callbacks are empty.
 */
public class BankOpenChooseActivity extends CustomActivity implements TextWatcher{


    /**
     * Tip shown in place of the search list when a search returns no banks.
     */
    protected MYFlowTipView flowtipview_search;

    protected MYLinearLayout mBankArea;

    protected MYListView bank_search_list;

    /**
     * Full-page tip for network error, warning and empty states, each offering a retry of the
     * failed task.
     */
    protected MYFlowTipView flowtipview;

    protected MYTitleBar mTitleBar;

    protected MYListView list;

    protected MYSearchBar searchBar;

    protected MYLinearLayout mBankSearchArea;

    protected MYEditText mSearchInput;

    protected MYTextView mBankInfo;




    /**
     * Hot banks, appended to on each hot-bank reply and never cleared here.
     */
    private List<BankInfo> mList;
    /**
     * Search results across pages; cleared whenever a new search starts or is cancelled, then
     * appended to page by page.
     */
    private List<BankInfo> mSearchList;

    /**
     * Used only to debounce text changes; handler_ carries the posted visibility updates.
     */
    private Handler mHandler;

    /**
     * Task ids go to requestData and come back in onDataSuccess to tell the two replies apart.
     */
    private static final int REQUEST_HOT_BANK = 0;
    private static final int REQUEST_SEARCH_BANK = 1;
    private Handler handler_ = new Handler();
    /**
     * Zero-based page for the next search request; reset to 0 on a new search and set from the
     * server's pageNo in each search reply.
     */
    private int mPageIndex = 0;
    private BankChooseAdapter adapter;
    private BankChooseAdapter search_adapter;
    protected String mSearchKeyword;
    /** More loading listener */
    private BankChooseAdapter.OnMoreLoadingListener mListener;
    View mFooterView ;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_open_choose);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }
    private void afterSetContentView_() {
        flowtipview_search = (MYFlowTipView) findViewById(R.id.flowtipview_search);
        mBankArea = (MYLinearLayout) findViewById(R.id.bank_area);
        flowtipview = (MYFlowTipView) findViewById(R.id.flowtipview);
        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        bank_search_list = (MYListView)findViewById(R.id.bank_search_list);
        list = (MYListView) findViewById(R.id.open_bank_list);
        searchBar = (MYSearchBar)findViewById(R.id.serchbar);
        mBankSearchArea = (MYLinearLayout)findViewById(R.id.bank_search_area);
        mBankInfo = (MYTextView)findViewById(R.id.bank_info);
        init();

    }
    /**
     * Views must already be bound. The adapters and their lists are built before the hot-bank
     * request goes out, so onDataSuccess always finds them.
     */
    private void init(){
        flowtipview_search.setTips("未找到对应银行");
        flowtipview_search.setNoAction();;
        mHandler = new Handler();
        mTitleBar.setTitleText("选择开户银行");
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Both adapters share this listener, so a load-more from either one sends a search request
        // with the current keyword and page.
        mListener =new BankChooseAdapter.OnMoreLoadingListener(){

            @Override
            public void loadMore() {
                doInBack(REQUEST_SEARCH_BANK);
            }
        };
        mList = new ArrayList<BankInfo>();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFooterView = inflater.inflate(R.layout.simple_txt_item,null,false);
        MYTextView textView = (MYTextView)mFooterView.findViewById(R.id.item_name);
        textView.setText("更多银行请搜索");
        textView.setGravity(Gravity.CENTER);
        // The footer is added before setAdapter, which older ListView versions require.
        list.addFooterView(mFooterView);
        adapter = new BankChooseAdapter(this,list,mList,mListener);
        list.setAdapter(adapter);
        list.setOnItemClickListener(mOnItemClickListener1);


        mSearchList = new ArrayList<BankInfo>();
        search_adapter = new BankChooseAdapter(this,bank_search_list,mSearchList,mListener);
        bank_search_list.setAdapter(search_adapter);
        bank_search_list.setOnItemClickListener(mOnItemClickListener2);
        mSearchInput = searchBar.getmSearchBarInputBox();
        searchBar.setHint("更多银行请搜索");
        searchBar.getSearchBarText().setText("搜索");
        mSearchInput.addTextChangedListener(this);
        mSearchInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // An empty keyword still clears the results but sends no request; the keyboard is hidden
        // in both cases.
        searchBar.getmSearchBarButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSearchList.clear();
                mSearchKeyword = mSearchInput.getText().toString();
                if (!TextUtils.isEmpty(mSearchKeyword)) {
                mPageIndex = 0;
                doInBack(REQUEST_SEARCH_BANK);}
                KeyboardUtil.hideKeyBoard(BankOpenChooseActivity.this,searchBar);
            }
        });
        // Loads the hot-bank list as soon as the screen is set up.
        doInBack(REQUEST_HOT_BANK);
    }

    /**
     * Status 1 turns the button into a confirm that starts a fresh search from page 0. Status 2
     * turns it into a cancel that clears the input and results and goes back to the hot list. Any
     * other value leaves the button unchanged.
     */
    private void setSearchBarStatues(int statues){
        switch(statues){
            case 1:
                searchBar.getSearchBarText().setText("确定");
                searchBar.getmSearchBarButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSearchList.clear();
                        mSearchKeyword = mSearchInput.getText().toString();
                        if (!TextUtils.isEmpty(mSearchKeyword)) {
                        mPageIndex = 0;
                        doInBack(REQUEST_SEARCH_BANK);}
                    }
                });
            break;
            case 2:
                searchBar.getSearchBarText().setText("取消");
                searchBar.getmSearchBarButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPageIndex = 0;
                        mSearchList.clear();
                        mSearchInput.setText("");
                        list.requestFocus();
                        showListView();
                    }
                });
            break;
        }
    }


    /**
     * A search request reads mSearchKeyword and mPageIndex at call time. A load-more therefore
     * repeats the last keyword with the page set by the previous reply.
     */
    private void doInBack(int task){

        if(task == REQUEST_HOT_BANK){
            requestData(REQUEST_HOT_BANK, BankBranchQueryFacade.class, "queryHotBank");

        }else if(task == REQUEST_SEARCH_BANK) {
            BankQueryRequest request = new BankQueryRequest();
            request.keyword = mSearchKeyword;
            request.pageNo = mPageIndex;
            requestData(REQUEST_SEARCH_BANK, BankBranchQueryFacade.class, "queryBank", request);
        }
    }

    @Override
    public void onDataSuccess(int task, Object result) {

        // Both tasks are cast to BankQueryResult, so each reply type must be that class.
        BankQueryResult ceResult = (BankQueryResult) result;
        List<BankInfo> list ;
        switch(task) {
            case REQUEST_HOT_BANK:
                // A null bank list on the hot task changes nothing, so no view switch happens.
                if(ceResult.banks != null){
                     list = ceResult.banks;
                    if ((list != null) && (!list.isEmpty())){
                        mList.addAll(list);
                        adapter.updateData(mList, false);
                        showListView();
                        adapter.getMoreFinish(true);
                    }else{
                        adapter.getMoreFinish(false);
                        adapter.updateData(mList,false);
                        showEmptyView(task);
                    }

                }
                break;
            case REQUEST_SEARCH_BANK :
                if(ceResult.banks != null){
                    list = ceResult.banks;
                    int pageNo = ceResult.pageNo;
                    boolean loadMore = true;
                    // For example, pageNo 0 with pageCount 3 sets mPageIndex to 1 and keeps
                    // loadMore true. pageNo 2 with pageCount 3 sets loadMore false and leaves the
                    // page as it was. A pageCount of 0 or 1 never allows more.
                    if(pageNo < (ceResult.pageCount - 1)){
                        mPageIndex = pageNo+1;
                    }else {
                        loadMore = false;
                    }
                    if ((list != null) && (!list.isEmpty())){
                        search_adapter.getMoreFinish(true);
                        mSearchList.addAll(list);
                        search_adapter.updateData(mSearchList, loadMore, mSearchKeyword);
                        showSearchView();
                        bank_search_list.setVisibility(View.VISIBLE);
                        flowtipview_search.setVisibility(View.GONE);

                    }else{
                        // An empty page keeps the results from earlier pages in mSearchList but
                        // hides the list and shows the no-result tip.
                        search_adapter.getMoreFinish(false);
                        search_adapter.updateData(mSearchList, loadMore, mSearchKeyword);
                        showSearchView();
                        bank_search_list.setVisibility(View.GONE);
                        flowtipview_search.setVisibility(View.VISIBLE);
                    }

                    if (loadMore) {
                        search_adapter.addFooterView();
                    } else {
                        search_adapter.removeFooterView();
                    }
                }else{
                    // When the bank list is null, mSearchList and the paging state are left
                    // untouched and only the no-result tip is shown.
                    search_adapter.getMoreFinish(false);
                    showSearchView();
                    bank_search_list.setVisibility(View.GONE);
                    flowtipview_search.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 展示网络异常页面
     */
    protected void showNetErrorView(final int task) {
        // Posting on the handler defers the view changes to the main thread's queue, after the
        // current callback returns.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                adapter.removeFooterView();
                flowtipview.setTips("网络故障，请重试");
                flowtipview.setAction("重试", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Retry re-sends the same task, so a search retry reuses the current
                        // keyword and page.
                        doInBack(task);
                    }
                });
                flowtipview.resetFlowTipType(MYFlowTipView.TYPE_NETWORK_ERROR);
                flowtipview.setVisibility(View.VISIBLE);
                mBankArea.setVisibility(View.GONE);
                mBankSearchArea.setVisibility(View.GONE);

            }
        });
    }

    /**
     * 任务执行失败时的处理
     *
     * @param task 任务ID
     * @param e    rpc异常
     */
    @Override
    public void onRpcException(int task, RpcException e) {
        // Stops progress and ends both adapters' loading state after the base handling.
        super.onRpcException(task, e);
        showProgress(false);
        adapter.getMoreFinish(false);
        search_adapter.getMoreFinish(false);
    }

    /**
     * Unlike the network error view, this hides the bank info and both lists rather than the two
     * areas, and shows the caller's message with the network-error tip type.
     */
    protected void showWarningView(final int task, final String warn) {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                adapter.removeFooterView();
                flowtipview.setTips(warn);
                flowtipview.setAction("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doInBack(task);
                    }
                });
                flowtipview.resetFlowTipType(MYFlowTipView.TYPE_NETWORK_ERROR);
                flowtipview.setVisibility(View.VISIBLE);
                mBankInfo.setVisibility(View.GONE);
                bank_search_list.setVisibility(View.GONE);
                list.setVisibility(View.GONE);

            }
        });
    }

    /**
     * 显示空数据页面
     */
    protected void showEmptyView(final int task) {
        // Reached only from a hot-bank reply with an empty list, so retry reloads the hot banks.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                adapter.removeFooterView();
                flowtipview.setTips("没有找到相关数据");
                flowtipview.setAction("重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        doInBack(task);
                    }
                });
                flowtipview.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
                flowtipview.setVisibility(View.VISIBLE);
                mBankInfo.setVisibility(View.GONE);
                bank_search_list.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
            }
        });
    }

    protected void showListView(){
        handler_.post(new Runnable() {
            @Override
            public void run() {
                mBankSearchArea.setVisibility(View.GONE);
                mBankArea.setVisibility(View.VISIBLE);
                list.setVisibility(View.VISIBLE);
                flowtipview.setVisibility(View.GONE);
            }
        });
    }

    protected void showSearchView(){
        // Removes the search adapter's footer on each call, as a posted step.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                search_adapter.removeFooterView();
                mBankArea.setVisibility(View.GONE);
                mBankSearchArea.setVisibility(View.VISIBLE);
                flowtipview.setVisibility(View.GONE);
            }
        });
    }
    /**
     * count > position skips clicks on the footer. With 5 banks the footer sits at position 5, and
     * count 5 is not greater than 5. Any exception while picking is swallowed, so a failed click
     * does nothing.
     */
    AdapterView.OnItemClickListener mOnItemClickListener1 = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int count = adapter.getCount();
            try {
                if (count > position) {
                    BankInfo bank = (BankInfo) adapter.getItem(position);
                    onChoose(bank);
                }
            }catch(Exception e){

            }
        }
    };

    /**
     * Same guard as the hot list, applied to the search results.
     */
    AdapterView.OnItemClickListener mOnItemClickListener2 = new AdapterView.OnItemClickListener(){
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int count = search_adapter.getCount();
            try {
                if (count > position ) {
                    BankInfo bank = (BankInfo) search_adapter.getItem(position);
                    onChoose(bank);
                }
            }catch(Exception e){

            }
        }
    };


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * Only cleared input is handled here: it resets paging and returns to the hot list. Non-empty
     * text changes nothing here, and searching waits for the button.
     */
    private Runnable mSearchRunnable = new Runnable() {
        private Object mSearchingFlag = true;

        @Override
        public void run() {
            synchronized (mSearchingFlag) {
                String input = mSearchInput.getText().toString();
                if (TextUtils.isEmpty(input) ) {
                    mPageIndex = 0;
                    showListView();
                }
            }
        }
    };
    @Override
    public void afterTextChanged(Editable editable) {
        mHandler.removeCallbacks(mSearchRunnable);
        // Each change cancels the pending run and reschedules it. For example, three keystrokes
        // within 100 ms produce one run, 100 ms after the last of them.
        mHandler.postDelayed(mSearchRunnable, 100l);
    }

    /**
     * 通过回调返回选中的开户行，并将结果放入intent
     */
    public void onChoose(BankInfo bank) {
        // The service is looked up on each choice. The bank's name, code and logoUrl go into the
        // bundle, and a null bank is reported as null.
        BankCardService bs = (BankCardService) ServiceManager.findServiceByInterface(BankCardService.class.getName());
        if (bank != null) {
            Bundle bundle= new Bundle();
            bundle.putString("name",bank.name);
            bundle.putString("code",bank.code);
            bundle.putString("logoUrl",bank.logoUrl);
            bs.onPickHotBank(bundle);
        }else {
            bs.onPickHotBank(null);
        }
        //回调完成后清理回调
        bs.cleanCallback();
        Intent intent = new Intent();
        // The caller receives the same BankInfo under the "bank" extra with RESULT_OK.
        intent.putExtra("bank", bank);
        setResult(RESULT_OK, intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        //回调完成后清理回调
        BankCardService bs = (BankCardService) ServiceManager.findServiceByInterface(BankCardService.class.getName());
        // Reports a null pick and clears the callback before closing, so a back press reads as a
        // cancel to the service; the title bar's back button comes here too.
        bs.onPickHotBank(null);
        bs.cleanCallback();
        super.onBackPressed();
    }
}
