/*
 * Shows the branch offices for a bank code and city code passed in the launch intent, and hands
 * the tapped branch back to the caller as JSON. onCreate binds the views, sets up the title bar
 * and pull-to-refresh, then initData reads the codes, attaches an empty adapter and sends the
 * first query. Results come back through onDataSuccess, which refills the list that also backs the
 * adapter and switches between the list and the tip view. A tap reads that same list by position,
 * sets RESULT_OK with the branch under "branchBank" and closes the screen.
 */
package com.norriria.android.phone.trans.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.adapter.BranchBankListAdapter;
import com.norriria.bkmportal.model.transfer.BankInfo;
import com.norriria.bkmportal.request.transfer.SubBranchQueryRequest;
import com.norriria.bkmportal.result.transfer.BankQueryResult;
import com.norriria.bkmportal.service.transfer.BankBranchQueryFacade;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYOverView;
import com.norriria.mobile.commonui.widget.MYPullRefreshView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.ArrayList;
import java.util.List;

public class BranchBankListActivity extends CustomActivity implements AdapterView.OnItemClickListener{

    /**
     * Intent extra keys written by startBranchBankListActivity and read back in initData; both
     * sides use these constants, so the codes only arrive when the screen is launched through that
     * starter.
     */
    private static final String INTENT_PARAM_BANK_CODE = "inient_param_bank_code";
    private static final String INTENT_PARAM_CITY_CODE = "inient_param_city_code";


    protected ListView list;
    protected MYFlowTipView flowtipview;
    protected MYTitleBar mTitleBar;
    protected MYPullRefreshView pullRefreshView;

    private List<BankInfo> array;
    private BranchBankListAdapter adapter;

    private String mBankCode;
    private String mCityCode;

    /**
     * Request id passed to requestData and checked in onDataSuccess to pick out the branch query
     * response.
     */
    private static final int REQ_QUERY_SUB_BRANCH_BY_CITY = 16;


    /**
     * Launches this screen for a result; the caller receives the chosen branch under requestCode
     * as a JSON string in the "branchBank" extra.
     */
    public static void startBranchBankListActivity(Activity activity, int requestCode, String bankCode, String cityCode) {
        Intent intent = new Intent(activity, BranchBankListActivity.class);
        intent.putExtra(INTENT_PARAM_BANK_CODE, bankCode);
        intent.putExtra(INTENT_PARAM_CITY_CODE, cityCode);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_bank_list);

        // Order matters: initUI binds the view fields that initView and initData dereference, and
        // initData creates the list and adapter before it sends the query whose response fills
        // them.
        initUI();
        initView();
        initData();
    }

    private void initUI() {
        this.list = (ListView) findViewById(R.id.branch_bank_list);
        this.flowtipview = (MYFlowTipView) findViewById(R.id.flowtipview);
        this.mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        pullRefreshView = (MYPullRefreshView) findViewById(R.id.pull_refresh_view);
    }

    @Override
    protected void initView() {
        super.initView();
        this.mTitleBar.setTitleText("开户网点");
        this.mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BranchBankListActivity.this.onBackPressed();
            }
        });
        // Looks up the same view initUI already stored, so the field keeps the same reference.
        pullRefreshView = (MYPullRefreshView) findViewById(R.id.pull_refresh_view);
        //允许下拉刷新
        pullRefreshView.setEnablePull(true);
        //设置监听
        pullRefreshView.setRefreshListener(new MYPullRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull sends the query at once and closes the indicator after a fixed 5 * 1000 =
                // 5000 ms, whether or not the response has arrived; the rows update separately in
                // onDataSuccess.
                pullRefreshView.autoRefresh();
                querySubBranchByCity();
                pullRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshView.refreshFinished();
                    }
                }, 5 * 1000);
            }

            @Override
            public MYOverView getOverView() {
                // Supplies the header view shown while pulling, inflated from the overview layout
                // without a parent.
                MYOverView overView = (MYOverView) LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.my_framework_pullrefresh_overview, null, false);
                return overView;
            }

            @Override
            public boolean canRefresh() {
                // Pulling is never blocked.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        final Bundle bundle = getIntent().getExtras();
        // With no extras both codes stay null, and the query is still sent with null codes.
        if(bundle != null) {
            mBankCode = bundle.getString(INTENT_PARAM_BANK_CODE);
            mCityCode = bundle.getString(INTENT_PARAM_CITY_CODE);
        }

        // array is the adapter's backing list; updateBank clears and refills it in place and then
        // notifies the adapter, so it must exist before the first response.
        array = new ArrayList<>();
        adapter = new BranchBankListAdapter(this, array);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        querySubBranchByCity();
    }

    /**
     * Builds the request from the stored codes, so pull-to-refresh and every retry button repeat
     * the same query as the first load.
     */
    protected void querySubBranchByCity() {
        SubBranchQueryRequest request = new SubBranchQueryRequest();
        request.bankCode = mBankCode;
        request.cityCode = mCityCode;
        requestData(REQ_QUERY_SUB_BRANCH_BY_CITY, BankBranchQueryFacade.class, "querySubBranchByCity",request);
    }

    @Override
    public void onDataSuccess(int requestId, Object result) {
        super.onDataSuccess(requestId, result);
        // Only responses carrying this screen's request id are cast to BankQueryResult; a null
        // banks list leaves the current rows and views unchanged.
        if(requestId == REQ_QUERY_SUB_BRANCH_BY_CITY) {
            BankQueryResult result2 = (BankQueryResult) result;
            if(result2.banks != null) {
                updateBank(result2.banks);
            }
        }
    }

    /**
     * Replaces the rows with the result. An empty result shows a toast and the empty tip view and
     * returns before the adapter is notified; otherwise, for example with 3 branches, the list is
     * cleared, refilled with those 3 rows, redrawn and shown.
     */
    protected void updateBank(List<BankInfo> result) {
        array.clear();
        if(result.size() == 0) {
            toast("数据为空",Toast.LENGTH_LONG);
            showEmptyView();
            return;
        }
        array.addAll(result);
        adapter.notifyDataSetChanged();
        showListView();
    }

    /**
     * Shows the network-error tip with a retry action that resends the branch query, and hides the
     * list.
     */
    protected void showNetErrorView() {
        flowtipview.setTips("网络故障，请重试");
        flowtipview.setAction("重试",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                querySubBranchByCity();
            }
        });
        flowtipview.resetFlowTipType(MYFlowTipView.TYPE_NETWORK_ERROR);
        flowtipview.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    /**
     * Same as showNetErrorView but with caller-supplied tip text; the tip type is still the
     * network-error type.
     */
    protected void showWarningView(String tip) {
        flowtipview.setTips(tip);
        flowtipview.setAction("重试",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                querySubBranchByCity();
            }
        });
        flowtipview.resetFlowTipType(MYFlowTipView.TYPE_NETWORK_ERROR);
        flowtipview.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    /**
     * Empty-result state; its retry action resends the query with the same stored codes.
     */
    protected void showEmptyView() {
        flowtipview.setTips("没有找到相关数据");
        flowtipview.setAction("重试",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                querySubBranchByCity();
            }
        });
        flowtipview.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
        flowtipview.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    protected void showListView() {
        flowtipview.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position indexes array directly because array is the adapter's backing list, so row
            // N maps to the N-th BankInfo.
            BankInfo value = array.get(position);
            Intent intent = new Intent();
            // The branch travels as a fastjson string rather than as a parcel, so the receiver
            // reads "branchBank" as text.
            intent.putExtra("branchBank", JSON.toJSONString(value));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) {
        }
    }
}
