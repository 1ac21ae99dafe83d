/*
 * First step of picking an account region: lists the provinces for a bank code and, on a tap,
 * opens CityListActivity for that province. When the city screen returns RESULT_OK, this screen
 * finishes with RESULT_OK, carrying both the city JSON it received and the selected province as
 * JSON. The selected province is kept in a field that is saved to and restored from instance
 * state, so the pair can still be returned if the activity is recreated while the city screen is
 * open. Province rows arrive in onDataSuccess and replace the list backing the adapter.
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
import com.norriria.android.phone.trans.adapter.ProvinceListAdapter;
import com.norriria.bkmportal.model.district.Province;
import com.norriria.bkmportal.result.transfer.ProvinceQueryRequest;
import com.norriria.bkmportal.result.transfer.ProvinceQueryResult;
import com.norriria.bkmportal.service.transfer.BankBranchQueryFacade;
import com.norriria.mobile.commonui.widget.MYFlowTipView;
import com.norriria.mobile.commonui.widget.MYOverView;
import com.norriria.mobile.commonui.widget.MYPullRefreshView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.util.ArrayList;
import java.util.List;

public class ProvinceListActivity extends CustomActivity {

    private static final String INTENT_PARAM_BANK_CODE = "intent_param_bank_code";

    /**
     * Request id for the province query, matched in onDataSuccess.
     */
    private static final int REQ_QUERY_PROVINCE = 16;
    /**
     * Request code for the city screen, checked in onActivityResult so that only its result is
     * relayed.
     */
    private static final int REQUEST_CODE_SELECT_CITY = 1;

    protected ListView list;
    protected MYFlowTipView flowtipview;
    protected MYTitleBar mTitleBar;
    protected MYPullRefreshView pullRefreshView;

    private List<Province> provinces;
    private ProvinceListAdapter adapter;

    private String mBankCode;
    /**
     * Set on each tap and read when the city result comes back; it survives recreation through the
     * "selected_province" state entry.
     */
    private Province mSelectedProvince;


    /**
     * Launches this screen for a result; the caller gets "province" and "city" extras, both as
     * JSON strings.
     */
    public static void startProvinceActivity(Activity activity, int requestCode, String bankCode) {
        Intent intent = new Intent(activity, ProvinceListActivity.class);
        intent.putExtra(INTENT_PARAM_BANK_CODE, bankCode);
        activity.startActivityForResult(intent, requestCode);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The province is stored before launching so onActivityResult can pair it with the
            // returned city; its code becomes the city screen's province code.
            mSelectedProvince = (Province) (parent.getAdapter().getItem(position));
            CityListActivity.startSelectCity(ProvinceListActivity.this, REQUEST_CODE_SELECT_CITY, mBankCode, mSelectedProvince.code);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the province chosen before recreation from the JSON written in
        // onSaveInstanceState; a fresh launch has no saved state and leaves the field null.
        if (savedInstanceState != null) {
            mSelectedProvince = JSON.parseObject(savedInstanceState.getString("selected_province"), Province.class);
        }
        setContentView(R.layout.activity_province_list);
        initUI();
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written on every save, including before any tap while the field is still null.
        outState.putString("selected_province", JSON.toJSONString(mSelectedProvince));
    }

    private void initUI() {
        pullRefreshView = (MYPullRefreshView) findViewById(R.id.pull_refresh_view);
        this.flowtipview = (MYFlowTipView) findViewById(R.id.flowtipview);
        this.list = (ListView) findViewById(R.id.province_list);
        this.mTitleBar = (MYTitleBar) findViewById(R.id.title_bar);
    }

    @Override
    protected void initView() {
        super.initView();
        this.mTitleBar.setTitleText("开户地区");
        this.mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProvinceListActivity.this.onBackPressed();
            }
        });
        // Same view reference initUI already stored.
        pullRefreshView = (MYPullRefreshView) findViewById(R.id.pull_refresh_view);
        //允许下拉刷新
        pullRefreshView.setEnablePull(true);
        //设置监听
        pullRefreshView.setRefreshListener(new MYPullRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resends the province query at once and closes the indicator after 5 *
                // 1000 = 5000 ms, however long the response takes.
                pullRefreshView.autoRefresh();
                queryProvince(mBankCode);
                pullRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullRefreshView.refreshFinished();
                    }
                }, 5 * 1000);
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
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mBankCode = getIntent().getStringExtra(INTENT_PARAM_BANK_CODE);
        // With no bank code there is nothing to query, so the screen shows a toast and finishes
        // without building the adapter.
        if(!TextUtils.isEmpty(mBankCode)) {
            queryProvince(mBankCode);
        } else {
            toast("出错了", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        provinces = new ArrayList<>();
        adapter = new ProvinceListAdapter(this, provinces);
        list.setAdapter(adapter);
        list.setOnItemClickListener(mOnItemClickListener);
    }

    private void queryProvince(String bankCode) {
        ProvinceQueryRequest provinceQueryRequest = new ProvinceQueryRequest();
        provinceQueryRequest.bankCode = bankCode;
        requestData(REQ_QUERY_PROVINCE, BankBranchQueryFacade.class, "queryProvince", provinceQueryRequest);
    }

    @Override
    public void onDataSuccess(int requestId, Object result) {
        super.onDataSuccess(requestId, result);
        if(REQ_QUERY_PROVINCE == requestId) {
            ProvinceQueryResult provinceQueryResult = (ProvinceQueryResult) result;
            // A null provinces list leaves the current rows and views as they are; an empty one
            // goes on to the empty tip.
            if(provinceQueryResult.provinces != null) {
                updateProvince(provinceQueryResult.provinces);
            }

        }
    }

    /**
     * Clears first, then either shows a toast and the empty tip, or copies the rows in. For
     * example, with 2 provinces the adapter is notified and the list replaces the tip view.
     */
    protected void updateProvince(List<Province> result) {
        provinces.clear();
        if(result == null || result.size() == 0) {
            toast("数据为空",Toast.LENGTH_LONG);
            showEmptyView();
            return;
        }
        provinces.addAll(result);
        adapter.notifyDataSetChanged();
        showListView();
    }


    /**
     * The retry action resends the province query with the stored bank code.
     */
    protected void showEmptyView() {
        flowtipview.setTips("没有找到相关数据");
        flowtipview.setAction("重试",new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryProvince(mBankCode);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored, leaving this screen open so
        // another province can be picked.
        if(resultCode == RESULT_OK && REQUEST_CODE_SELECT_CITY == requestCode) {
            Intent intent = new Intent();
            // The city string is passed through exactly as the city screen produced it, while the
            // province is re-serialized from the stored field.
            intent.putExtra("city", data.getStringExtra("city"));
            intent.putExtra("province", JSON.toJSONString(mSelectedProvince));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
