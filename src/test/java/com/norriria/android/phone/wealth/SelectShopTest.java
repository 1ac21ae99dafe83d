package com.norriria.android.phone.wealth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.wealth.ui.BindShopActivity;
import com.norriria.android.phone.wealth.ui.SelectShopActivity;
import com.norriria.bkmportal.model.alipay.AlipayInfo;
import com.norriria.bkmportal.model.alipay.TbShopInfo;
import com.norriria.bkmportal.model.alipay.TbShopInfoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shop selection as the wealth dashboard opens it: only bound shops are listed, an unbound one offers
 * "bind more"; picking a shop announces it and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectShopTest {

    private static TbShopInfo shop(String name, String alipayId, String status) {
        TbShopInfo shop = new TbShopInfo();
        shop.tshopName = name;
        shop.status = status;
        shop.alipayInfo = new AlipayInfo();
        shop.alipayInfo.alipayId = alipayId;
        shop.alipayInfo.alipayAcc = alipayId + "@example.com";
        return shop;
    }

    @Test
    public void listsBoundShopsAndAnnouncesThePickedOne() {
        TbShopInfoView view = new TbShopInfoView();
        view.certifyStatus = "3";
        view.shopInfos = new ArrayList<TbShopInfo>();
        view.shopInfos.add(shop("小店一", "A1", "Binded"));
        view.shopInfos.add(shop("小店二", "A2", "Binded"));
        view.shopInfos.add(shop("小店三", "A3", "Unbind"));

        Activity dashboard = Robolectric.buildActivity(Activity.class).setup().get();
        SelectShopActivity.startSelectShopActivity(7, dashboard, "A1", view);
        Intent started = shadowOf(dashboard).getNextStartedActivity();
        SelectShopActivity select = Robolectric.buildActivity(SelectShopActivity.class, started).setup().get();

        ListView list = (ListView) select.findViewById(R.id.listview);
        // header, two bound shops, the "bind more" footer
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());

        final List<String> picked = new ArrayList<String>();
        LocalBroadcastManager.getInstance(select).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                picked.add(intent.getStringExtra("intent_param_account"));
            }
        }, new IntentFilter("com.norriria.android.phone.common.wealth.BROADCAST_SHOP_CHANGED_ACTION"));
        list.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, picked.size());
        assertEquals("A2", JSON.parseObject(picked.get(0), TbShopInfo.class).alipayInfo.alipayId);
        assertTrue(select.isFinishing());

        // the footer opens the binding screen
        SelectShopActivity again = Robolectric.buildActivity(SelectShopActivity.class, started).setup().get();
        ListView againList = (ListView) again.findViewById(R.id.listview);
        againList.getAdapter().getView(3, null, againList).findViewById(R.id.table_view).performClick();
        assertEquals(BindShopActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
