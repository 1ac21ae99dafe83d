package com.norriria.android.phone.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TabHost;

import com.norriria.android.phone.common.service.api.RpcService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.launcher.ui.TabLauncherActivity;
import com.norriria.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The finance, loan and transfer tabs (tabs 1–3 of the launcher, FinanceTabFragmentV320,
 * LoanTabFragmentV320, TransferTabFragmentV320): each shows its portal page from the gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class BizTabsV320Test {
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

    @Test
    public void eachTabShowsItsPortalPage() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mybank://home/finance"));
        TabLauncherActivity activity = Robolectric.buildActivity(TabLauncherActivity.class, intent).setup().get();
        TabHost tabHost = (TabHost) activity.findViewById(android.R.id.tabhost);
        View root = activity.getWindow().getDecorView();
        String[] tabs = {"mybank://home/finance", "mybank://home/loan", "mybank://home/transfer"};
        String[] rows = {"登录后查看理财", "登录后查看额度", "登录后转账"};
        for (int i = 0; i < tabs.length; i++) {
            tabHost.setCurrentTabByTag(tabs[i]);
            List<String> texts = HomeTabV320Test.awaitTexts(root, rows[i]);
            assertTrue(tabs[i] + " " + texts, texts.contains(rows[i]));
        }
    }
}
