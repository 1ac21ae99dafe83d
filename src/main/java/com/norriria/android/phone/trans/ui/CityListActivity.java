/*
 * Lists the cities for a bank code and a province code and returns the tapped city as JSON under
 * "city". onCreate binds the views, configures the title bar and pull-to-refresh, then initData
 * stores both codes and, only when both are non-empty, builds the adapter and sends the city
 * query. The response arrives in onDataSuccess, which replaces the rows in the list backing the
 * adapter and chooses between the list and the empty tip. ProvinceListActivity launches it with
 * the selected province's code and relays the returned city to its own caller.
 */
package com.norriria.android.phone.trans.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.component.custom.CustomActivity;
import com.norriria.android.phone.trans.R;
import com.norriria.android.phone.trans.adapter.CityListAdapter;
import com.norriria.bkmportal.model.district.City;
import com.norriria.bkmportal.result.transfer.CityQueryRequest;
import com.norriria.bkmportal.result.transfer.CityQueryResult;
import com.norriria.bkmportal.service.transfer.BankBranchQueryFacade;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYOverView;
import com.norriria.mobile.commonui.widget.MYPullRefreshView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends CustomActivity {

    private static final String INTENT_PARAM_PROVINCE_CODE = "intent_param_province_code";
    private static final String INTENT_PARAM_BANK_CODE = "intent_param_bank_code";

    /**
     * Request id used in requestData and matched in onDataSuccess.
     */
    private static final int REQ_QUERY_CITY = 16;

    protected ListView list;
    protected MYFlowTipView flowtipview;
    protected MYTitleBar mTitleBar;
    protected MYPullRefreshView pullRefreshView;

    private List<City> array;
    private CityListAdapter adapter;

    private String mProvinceCode;
    private String mBankCode;


    /**
     * Despite the parameter names, jsonString is stored under the bank code key and childKey under
     * the province code key; ProvinceListActivity passes its bank code and the chosen province's
     * code in that order.
     */
    public static void startSelectCity(Activity activity, int requestCode, String jsonString, String childKey) {
        Intent intent = new Intent(activity, CityListActivity.class);
        intent.putExtra(INTENT_PARAM_BANK_CODE, jsonString);
        intent.putExtra(INTENT_PARAM_PROVINCE_CODE, childKey);
        activity.startActivityForResult(intent, requestCode);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the tapped row from the adapter rather than from the list field, then returns
            // it as a fastjson string under "city" with RESULT_OK and closes the screen.
            City selectedProvine = (City) (parent.getAdapter().getItem(position));
            Intent intent = new Intent();
            intent.putExtra("city", JSON.toJSONString(selectedProvine));
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        initUI();
        initView();
        initData();
    }

    private void initUI() {
        mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
        this.list = (ListView) findViewById(R.id.city_list);
        this.flowtipview = (MYFlowTipView) findViewById(R.id.flowtipview);
        pullRefreshView = (MYPullRefreshView) findViewById(R.id.pull_refresh_view);
    }

    @Override
    protected void initData() {
        super.initData();
        final String bankCode = getIntent().getStringExtra(INTENT_PARAM_BANK_CODE);
        final String provinceCode = getIntent().getStringExtra(INTENT_PARAM_PROVINCE_CODE);
        // kept for pull-to-refresh and retry
        mBankCode = bankCode;
        mProvinceCode = provinceCode;
        // If either code is missing, a toast is shown and the method returns before array and
        // adapter exist, so no query is sent and the screen stays open with no adapter attached.
        if(TextUtils.isEmpty(bankCode) || TextUtils.isEmpty(provinceCode)) {
            toast("出错了", Toast.LENGTH_SHORT);
            return;
        }
        // array is handed to the adapter and later cleared and refilled in place by updateCity.
        array = new ArrayList<>();
        adapter = new CityListAdapter(this, array);
        list.setAdapter(adapter);
        list.setOnItemClickListener(mOnItemClickListener);
        queryCity(bankCode, provinceCode);
    }

    @Override
    protected void initView() {
        super.initView();
        this.mTitleBar.setTitleText("开户地区");
        this.mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityListActivity.this.onBackPressed();
            }
        });
        // Re-fetches the view initUI stored, giving the same reference.
        pullRefreshView = (MYPullRefreshView) findViewById(R.id.pull_refresh_view);
        //允许下拉刷新
        pullRefreshView.setEnablePull(true);
        //设置监听
        pullRefreshView.setRefreshListener(new MYPullRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                pullRefreshView.autoRefresh();
                // After 2 * 1000 = 2000 ms the query is resent if the list was set up, and the indicator closed at once.
                // The fresh rows arrive later through onDataSuccess.
                pullRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //请求数据
                        if (array != null) {
                            // array is still null only when initData returned early on a missing
                            // code, so in that case the pull just closes the indicator.
                            queryCity(mBankCode, mProvinceCode);
                        }
                        pullRefreshView.refreshFinished();
                    }
                }, 2 * 1000);


            }

            @Override
            public MYOverView getOverView() {
                // Header view shown during a pull, inflated without a parent.
                MYOverView overView = (MYOverView) LayoutInflater.from(getBaseContext())
                        .inflate(R.layout.my_framework_pullrefresh_overview, null);
                return overView;
            }

            @Override
            public boolean canRefresh() {
                // Pulling is never blocked, even after initData stopped early.
                return true;
            }
        });
    }

    /**
     * Sends the city query for the given codes; callers pass mBankCode and mProvinceCode, so
     * refresh and retry repeat the first query.
     */
    private void queryCity(String bankCode, String provinceCode) {
        CityQueryRequest request = new CityQueryRequest();
        request.provinceCode = provinceCode;
        request.bankCode = bankCode;
        requestData(REQ_QUERY_CITY, BankBranchQueryFacade.class, "queryCity", request);
    }

    @Override
    public void onDataSuccess(int requestId, Object result) {
        super.onDataSuccess(requestId, result);
        // Unlike the branch and province screens, a null cities list is passed on, and updateCity
        // treats it as empty.
        if(REQ_QUERY_CITY == requestId) {
            CityQueryResult result2 = (CityQueryResult) result;
            updateCity(result2.cities);
        }
    }


    /**
     * Clears before checking, so a null or empty result leaves no rows and shows the empty tip.
     * For example, 5 cities are copied in, the adapter is notified and the list replaces the tip
     * view.
     */
    protected void updateCity(List<City> result) {
        array.clear();
        if(result == null || result.size() == 0) {
            toast("数据为空",Toast.LENGTH_LONG);
            showEmptyView();
            return;
        }
        array.addAll(result);
        adapter.notifyDataSetChanged();
        showListView();
    }

    /**
     * The retry action resends the query with the stored codes.
     */
    protected void showEmptyView() {
        flowtipview.setTips("没有找到相关数据");
        flowtipview.setAction("重试",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryCity(mBankCode, mProvinceCode);
            }
        });
        flowtipview.resetFlowTipType(MYFlowTipView.TYPE_EMPTY);
        flowtipview.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    /**
     * Hides the tip view and shows the list once rows are present.
     */
    protected void showListView() {
        flowtipview.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
    }
}
