/*
 * Shop screen used to bind an account: it lists only shops whose status is "NoBind". Tapping one
 * passes that shop's alipayInfo and accStatus to WealthAlipayBindManager. On success it shows a
 * toast, sends a local broadcast and closes itself. The launch helpers can pass the shop data as
 * JSON, so the base class skips its first request.
 */
package com.norriria.android.phone.wealth.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.wealth.R;
import com.norriria.android.phone.wealth.adapter.ShopListAdapter;
import com.norriria.android.phone.wealth.manager.WealthAlipayBindManager;
import com.norriria.bkmportal.model.alipay.AlipayInfo;
import com.norriria.bkmportal.model.alipay.TbShopInfo;
import com.norriria.bkmportal.model.alipay.TbShopInfoView;

import java.util.ArrayList;
import java.util.List;

public class BindShopActivity extends AbsShopActivity{


    private WealthAlipayBindManager mAlipayBindManager;

    public static void startBindShop(Activity activity){
        activity.startActivity(new Intent(activity, BindShopActivity.class));
    }

    /**
     * With a null view no extra is added, so the screen fetches the shop data itself.
     */
    public static void startBindShop(Activity activity, TbShopInfoView tbShopInfoView){
        Intent intent = new Intent(activity, BindShopActivity.class);
        if(tbShopInfoView != null){
            intent.putExtra(INTENT_PARAM_SHOP_INFO, JSON.toJSONString(tbShopInfoView));
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, which has already set up the views and possibly sent the
        // shop request.
        mAlipayBindManager = new WealthAlipayBindManager(this, mHelper, new WealthAlipayBindManager.AlipayBindListener() {
            @Override
            public void onSuccess() {
                toast("绑定成功", 0);
                // Sent through LocalBroadcastManager, so only receivers registered in this app
                // process for this action string see the bind.
                LocalBroadcastManager.getInstance(BindShopActivity.this).sendBroadcast(new Intent("com.norriria.android.phone.common.wealth.BROADCAST_BIND_ALIPAY_ACTION"));
                BindShopActivity.this.finish();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    protected AdapterView.OnItemClickListener getOnItenClickListener(){
        return mOnItemClickListener;
    }

    @Override
    protected void updateShopList(List<TbShopInfo> shopInfos) {
        // Filters into a new list, so the shop list passed in is left unchanged. For ["Bind",
        // "NoBind", "NoBind"] only the last two are shown.
        List<TbShopInfo> shopList = new ArrayList<TbShopInfo>();
        for(int i=0; i<shopInfos.size(); i++){
            TbShopInfo item = shopInfos.get(i);
            if("NoBind".equals(item.status)){
                shopList.add(item);
            }
        }
        // A fresh adapter is built on each call, replacing the previous one.
        mListAdapter = new ShopListAdapter(getApplicationContext(), shopList, ShopListAdapter.LIST_TYPE_BIND, "");
        mListView.setAdapter(mListAdapter);
        // The header is added only on the first call, so repeated shop results don't stack
        // headers.
        if(mHeadView == null) {
            mHeadView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_shop_select_header, null);
            mListView.addHeaderView(mHeadView);
        }
    }

    /**
     * Assigned by a field initialiser, which runs before onCreate, so the base class gets a
     * non-null listener when it calls getOnItenClickListener.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Uses the list's own adapter, so positions include the header row. With
            // addHeaderView(view) the header row maps to null, which the check below turns into a
            // no-op.
            TbShopInfo tbShopInfo = (TbShopInfo) parent.getAdapter().getItem(position);
            if (tbShopInfo == null) {
                return;
            }
            AlipayInfo alipayInfo = tbShopInfo.alipayInfo;

            mAlipayBindManager.bind(alipayInfo, tbShopInfo.accStatus);
        }
    };

    @Override
    protected String getTitleBarTitle() {
        return "绑定店铺";
    }
}
