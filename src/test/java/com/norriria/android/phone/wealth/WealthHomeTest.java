package com.norriria.android.phone.wealth;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
import com.norriria.android.phone.wealth.ui.WealthBillFragment;
import com.norriria.android.phone.wealth.ui.WealthCreditTwoView;
import com.norriria.android.phone.wealth.ui.WealthDashboardFragment;
import com.norriria.android.phone.wealth.ui.WealthHomeFragment;
import com.norriria.bkmportal.model.alipay.AlipayInfo;
import com.norriria.bkmportal.model.alipay.TbShopInfo;
import com.norriria.bkmportal.model.alipay.TbShopInfoView;
import com.norriria.bkmportal.result.alipay.AccBindInfoResult;
import com.norriria.gateway.GatewayServer;
import com.norriria.mobile.commonui.widget.MYSwitchTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wealth tab (mybank://wealth/index) of a signed-in customer: the tab asks the gateway whether shop
 * data is bound, then its asset page shows the customer's deposits.
 */
@RunWith(RobolectricTestRunner.class)
public class WealthHomeTest {
    private GatewayServer gateway;

    @Before
    public void setUp() throws Exception {
        gateway = GatewayServer.start(0);
        RpcService rpcService = (RpcService) ServiceManager.findServiceByInterface(RpcService.class.getName());
        rpcService.getConfig().getRpcParams().setGwUrl(gateway.getUrl());
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static WealthHomeFragment showTab(FragmentActivity host) {
        // the launcher's part: the tab gets its context and id, is added, then selected
        WealthHomeFragment wealth = new WealthHomeFragment();
        wealth.setContext(host);
        wealth.setFragmentId("mybank://wealth/index");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, wealth).commitNow();
        wealth.setUserVisibleHint(true);
        wealth.onUserTab();
        shadowOf(Looper.getMainLooper()).idle();
        return wealth;
    }

    private static void rows(View view, List<WealthCreditTwoView> out) {
        if (view instanceof WealthCreditTwoView) {
            out.add((WealthCreditTwoView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static WealthDashboardFragment showDashboard(FragmentActivity host) {
        WealthDashboardFragment dashboard = new WealthDashboardFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dashboard).commitNow();
        return dashboard;
    }

    /** A getAlipayAccsBindInfo reply (request code 1) for one bound shop "A1" with uv visitors on date. */
    private static AccBindInfoResult shopDay(String date, long uv) {
        TbShopInfo shop = new TbShopInfo();
        shop.status = "Binded";
        shop.uv = uv;
        shop.alipayInfo = new AlipayInfo();
        shop.alipayInfo.alipayId = "A1";
        AccBindInfoResult result = new AccBindInfoResult();
        result.tbShopInfoView = new TbShopInfoView();
        result.tbShopInfoView.defaultAlipayId = "A1";
        result.tbShopInfoView.currentDate = date;
        result.tbShopInfoView.shopInfos = new ArrayList<TbShopInfo>(Collections.singletonList(shop));
        return result;
    }

    private static void signIn(GatewayServer.Customer customer, String sessionId) {
        customer.sessionId = sessionId;
        AccountInfo account = new AccountInfo();
        account.setAccountType("ACCOUNT_TYPE_PERSON");
        account.setRoleId(customer.roleId);
        account.setSessionId(customer.sessionId);
        ((LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName())).setAccountInfo(account);
    }

    @Test
    public void signedOutShowsTheLoginGuideInsteadOfThePages() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        showTab(host);
        assertEquals(View.VISIBLE, host.findViewById(R.id.wealthhome_guideview).getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.wealth_guide_unlogin).getVisibility());
        assertEquals(View.GONE, host.findViewById(R.id.wealthhome_refresh_container).getVisibility());
    }

    @Test
    public void assetPageShowsTheCustomersDeposits() throws InterruptedException {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000003", "王五");
        GatewayServer.Card card = gateway.getState().openCard(customer, "10.00");
        gateway.getState().deposit(card, "88.00", "赵六");
        signIn(customer, "S-wealth");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        showTab(host);

        List<String> texts = new ArrayList<String>();
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline && !texts.contains("98.00")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            texts.clear();
            texts(host.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("98.00"));
    }

    @Test
    public void thirdTabOpensTheBillPage() throws InterruptedException {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000004", "孙八");
        gateway.getState().openCard(customer, "10.00");
        signIn(customer, "S-wealth-bill");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        showTab(host);
        MYSwitchTab tabs = (MYSwitchTab) host.findViewById(R.id.home_switch_tab_three);
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline && !tabs.isShown()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(tabs.isShown());

        tabs.getRls()[2].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) host.findViewById(R.id.home_viewpager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(2) instanceof WealthBillFragment);
    }

    @Test
    public void assetRowsShowBothHalvesAndHideTheDividerOfALoneItem() throws InterruptedException {
        // deposit, DHB and Alipay are shown: deposit and DHB share a row, Alipay is alone in the next
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000005", "周九");
        gateway.getState().openCard(customer, "10.00");
        signIn(customer, "S-wealth-rows");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        showTab(host);
        List<WealthCreditTwoView> rows = new ArrayList<WealthCreditTwoView>();
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline
                && (rows.size() < 2 || rows.get(0).getSecondItemView().getWidth() == 0)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            rows.clear();
            rows(host.getWindow().getDecorView(), rows);
        }
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).getSecondItemView().getWidth() > 0);
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.credit_line).getVisibility());
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.credit_line).getVisibility());
    }

    @Test
    public void dashboardStopsListeningWhenItsViewIsDestroyed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WealthDashboardFragment dashboard = showDashboard(host);
        host.getSupportFragmentManager().beginTransaction().detach(dashboard).commitNow();
        assertFalse(LocalBroadcastManager.getInstance(host).sendBroadcast(
                new Intent("com.norriria.android.phone.common.wealth.BROADCAST_BIND_ALIPAY_ACTION")));
    }

    @Test
    public void dashboardTakesTheSignReplyOfAnUnboundAccount() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WealthDashboardFragment dashboard = showDashboard(host);
        AccBindInfoResult unbound = new AccBindInfoResult();
        unbound.tbShopInfoView = new TbShopInfoView();
        unbound.tbShopInfoView.tbStatus = "NoBind";
        dashboard.onDataSuccess(1, unbound);
        dashboard.onDataSuccess(2, null); // the sign reply
        assertEquals(View.VISIBLE, host.findViewById(R.id.sign_view).getVisibility());
    }

    @Test
    public void dashboardShowsTheShopFiguresOfTheNewDay() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WealthDashboardFragment dashboard = showDashboard(host);
        dashboard.onDataSuccess(1, shopDay("20240101", 5));
        dashboard.onDataSuccess(1, shopDay("20240102", 7));
        assertEquals("7", ((TextView) host.findViewById(R.id.tv_pv)).getText().toString());
    }
}
