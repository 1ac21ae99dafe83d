/*
 * Screen that lists the shops linked to an account so the user can pick one. The caller passes an
 * account id and JSON-encoded shop info as extras, and updateShopList overrides a base-class hook
 * that receives the shop list. Picking a row broadcasts the chosen shop as JSON over
 * LocalBroadcastManager and finishes the screen. A local receiver for the account-bind broadcast
 * only sets a flag, and onResume then calls getShopInfo, so the list is reloaded once the user
 * comes back.
 */
package com.norriria.android.phone.wealth.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.wealth.R;
import com.norriria.android.phone.wealth.adapter.ShopListAdapter;
import com.norriria.bkmportal.model.alipay.TbShopInfo;
import com.norriria.bkmportal.model.alipay.TbShopInfoView;
import com.norriria.mobile.commonui.widget.MYTableView;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 选择店铺界面
 */
public class SelectShopActivity extends AbsShopActivity {

    private static final String INTENT_PARAM_ACCOUNT = "intent_param_account";

    private StatusChangeReceiver mReceiver;

    /**
     * Set by the receiver, then read and cleared in onResume, so several broadcasts before a
     * resume cause a single refetch.
     */
    private boolean mIsNeedForceRefresh = false;

    /**
     * @param requestCode
     * @param activity
     * @param alipayId
     * @param tbShopInfoView
     */
    public static void startSelectShopActivity(int requestCode, Activity activity
            , String alipayId, TbShopInfoView tbShopInfoView) {
        Intent intent = new Intent(activity, SelectShopActivity.class);
        intent.putExtra("intent_param_alipay_id", alipayId);
        // Serialised with fastjson so the object travels as a string extra.
        intent.putExtra("intent_param_shop_info", JSON.toJSONString(tbShopInfoView));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so broadcasts are caught even while the
        // screen is paused under another activity.
        registerReceiver();
    }

    /**
     * 注册接受绑定支付宝账号的广播
     */
    private void registerReceiver() {
        // 注册事件监听
        mReceiver = new StatusChangeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.norriria.android.phone.common.wealth.BROADCAST_BIND_ALIPAY_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsNeedForceRefresh) {
            getShopInfo();
            mIsNeedForceRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * 更新店铺列表
     *
     * @param tbShopInfoList
     */
    @Override
    protected void updateShopList(List<TbShopInfo> tbShopInfoList) {

        // Shops are split on the exact status "Binded". Only those shops go into the adapter; the
        // rest only decide whether the footer shows. An empty list gives an empty adapter and a
        // hidden footer.
        List<TbShopInfo> validShops = new ArrayList<>();
        List<TbShopInfo> invalidShops = new ArrayList<>();
        for(int i = 0; i < tbShopInfoList.size(); i++) {
            TbShopInfo tbShopInfo = tbShopInfoList.get(i);
            if("Binded".equals(tbShopInfo.status)) {
                validShops.add(tbShopInfo);
            } else {
                invalidShops.add(tbShopInfo);
            }
        }

        // 店铺列表Adapter
        mListAdapter = new ShopListAdapter(getApplicationContext(), validShops, ShopListAdapter.LIST_TYPE_SELECT, currentAlipayId);
        mListView.setAdapter(mListAdapter);

        if (mHeadView == null) {
            mHeadView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_shop_select_header, null);
            mListView.addHeaderView(mHeadView);
        }

        if (mFootView == null) {
            mFootView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_shop_select_footer, null);
            mFootView.setVisibility(View.GONE);
            // 增加"绑定更多店铺"
            MYTableView mytLeftText = (MYTableView) mFootView.findViewById(R.id.table_view);
            mytLeftText.setLeftText("绑定更多店铺");
            mytLeftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BindShopActivity.startBindShop(SelectShopActivity.this);
                }
            });
            // The footer with the bind-more row shows only when at least one shop is not in Binded
            // status; the else branch below keeps this in step on later calls.
            if(invalidShops.size() > 0) {
                mFootView.setVisibility(View.VISIBLE);
            }
            mListView.addFooterView(mFootView);
        } else {
            // 显示或隐藏"绑定更多店铺"
            if(invalidShops.size() > 0) {
                mFootView.setVisibility(View.VISIBLE);
            } else {
                mFootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected String getTitleBarTitle() {
        return "选择店铺";
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItenClickListener() {
        return mOnItemClickListener;
    }

    private class StatusChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the bind action is in the filter, so this check mirrors it; the refresh itself
            // waits for onResume.
            if (intent.getAction().equals("com.norriria.android.phone.common.wealth.BROADCAST_BIND_ALIPAY_ACTION")) {
                // 标记为需要刷新店铺信息
                mIsNeedForceRefresh = true;
            }
        }
    }

    /**
     * 点击列表选项的监听
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // parent.getAdapter() is the header/footer wrapper that ListView creates, so position
            // needs no offset. Header and footer rows added without data return null and are
            // ignored.
            TbShopInfo tbShopInfo = (TbShopInfo) parent.getAdapter().getItem(position);
            if (tbShopInfo == null) {
                return;
            }
            // The selected shop is sent as a local broadcast keyed by INTENT_PARAM_ACCOUNT; no
            // result is set before finish.
            Intent intent = new Intent("com.norriria.android.phone.common.wealth.BROADCAST_SHOP_CHANGED_ACTION");
            // 传递所选店铺信息
            intent.putExtra(INTENT_PARAM_ACCOUNT, JSON.toJSONString(tbShopInfo));
            LocalBroadcastManager.getInstance(SelectShopActivity.this).sendBroadcast(intent);
            finish();
        }
    };
}
