package com.norriria.android.phone.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabHost;

import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.launcher.api.AbsLauncherFragment;
import com.norriria.android.phone.launcher.ui.TabLauncherActivity;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.H5Handlers;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher's older tabs (config app_new_tab_config ["home","news","mine"]): each opens and loads its page, signed out and in. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTabsTest {
    private static final String[] TABS = {"mybank://home/index", "mybank://wealth/index", "mybank://setting/index"};
    private GatewayServer gateway;
    private ActivityController<TabLauncherActivity> launcher;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        if (launcher != null) {
            launcher.pause().stop().destroy();
        }
        gateway.stop();
    }

    @Test
    public void oldTabsLoadTheirPagesSignedOutAndIn() throws Exception {
        H5Handlers.setSwitch(gateway, "app_new_tab_config", "[\"home\",\"news\",\"mine\"]");
        H5Handlers.setSwitch(gateway, "newestHomeUseHybrid", "NO");
        ConfigService config = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        AccountTestSupport.await(() -> {
            config.updateImmediately();
            return "NO".equals(config.getConfig("newestHomeUseHybrid"));
        });
        // signed out the mine page asks for nothing and shows its own title bar
        openTabs("本行", "登录后查看账户动态", "我的");
        launcher.pause().stop().destroy();

        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000039", "钱三九");
        GatewayServer.Card card = gateway.getState().openCard(customer, "100.00");
        gateway.getState().deposit(card, "20.00", "李四");
        AccountTestSupport.signIn(customer);
        String tail = card.cardNo.substring(card.cardNo.length() - 4);
        openTabs("卡 ****" + tail, "尾号" + tail + "转入20.00元，转入-李四", "你好，钱三九");
    }

    /** Creates the launcher on its home tab, then opens each tab and waits for the text in its page. */
    private void openTabs(String... pages) throws InterruptedException {
        launcher = Robolectric.buildActivity(TabLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(TABS[0]))).setup();
        for (int i = 0; i < TABS.length; i++) {
            ((TabHost) launcher.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag(TABS[i]);
            View page = null;
            for (Fragment f : launcher.get().getSupportFragmentManager().getFragments()) {
                if (f instanceof AbsLauncherFragment && TABS[i].equals(((AbsLauncherFragment) f).getFragmentId())) {
                    page = f.getView();
                }
            }
            List<String> texts = HomeTabV320Test.awaitTexts(page, pages[i]);
            assertTrue(TABS[i] + " " + texts, texts.contains(pages[i]));
        }
    }
}
