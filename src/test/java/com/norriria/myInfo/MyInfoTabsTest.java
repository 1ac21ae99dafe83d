package com.norriria.myInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.customer.setting.R;
import com.norriria.android.phone.home.HomeTabV320Test;
import com.norriria.android.phone.home.OldHomeTabsTest;
import com.norriria.android.phone.launcher.api.AbsLauncherFragment;
import com.norriria.android.phone.launcher.ui.TabLauncherActivity;
import com.norriria.gateway.GatewayServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The "my info" and "news" tabs, as the launcher shows them when the tab switch names them. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTabsTest {
    private GatewayServer gateway;
    private ActivityController<TabLauncherActivity> launcher;

    @Before
    public void setUp() throws Exception {
        gateway = AccountTestSupport.startGateway();
    }

    @After
    public void tearDown() {
        // the tabs listen for login broadcasts through the process-wide LocalBroadcastManager: close them
        if (launcher != null) {
            launcher.pause().stop().destroy();
        }
        gateway.stop();
    }

    @Test
    public void myInfoAndNewsTabsShowTheCustomersPages() throws Exception {
        OldHomeTabsTest.useTabs(gateway, "[\"mine\",\"news\"]");
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000041", "钱四一");
        GatewayServer.Card card = gateway.getState().openCard(customer, "100.00");
        gateway.getState().deposit(card, "20.00", "李四");
        AccountTestSupport.signIn(customer);
        String tail = card.cardNo.substring(card.cardNo.length() - 4);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mybank://setting/index"));
        launcher = Robolectric.buildActivity(TabLauncherActivity.class, intent).setup();
        TabLauncherActivity activity = launcher.get();
        View root = activity.getWindow().getDecorView();
        List<String> texts = HomeTabV320Test.awaitTexts(root, "你好，钱四一");
        assertTrue(texts.toString(), texts.contains("你好，钱四一") && texts.contains("我的") && texts.contains("消息"));
        assertTrue(texts.toString(), texts.contains("**** **** **** " + tail) && texts.contains("账户·银行卡"));
        // a layout pass over the page's modules; a tap on the 账户·银行卡 row (below the tool bar's item) opens its link
        layout(root);
        ArrayList<View> title = new ArrayList<View>();
        root.findViewsWithText(title, "账户·银行卡", View.FIND_VIEWS_WITH_TEXT);
        ((View) title.get(title.size() - 1).getParent()).performClick();
        assertEquals("mybank://account/bindingCardList", shadowOf(activity).getNextStartedActivity().getDataString());

        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("mybank://wealth/index");
        texts = HomeTabV320Test.awaitTexts(root, "尾号" + tail + "转入20.00元，转入-李四");
        assertTrue(texts.toString(), texts.contains("尾号" + tail + "转入20.00元，转入-李四"));
        layout(root);
    }

    /** Signed in, a finger on each item of 我的's tool bar opens that item's link. */
    @Test
    public void toolBarItemsOpenTheirLinks() throws Exception {
        TabLauncherActivity activity = openMine("13800000043", "钱四三");
        View root = activity.getWindow().getDecorView();
        // the tool bar's row of items (title, item, item frame, row), above the rows of the same names
        View bar = (View) find(root, "服务大厅").getParent().getParent().getParent();
        String[][] links = {{"服务大厅", "mybank://servicehall/index?tab=help&showTab=false"},
                {"账户·银行卡", "mybank://account/bindingCardList"}, {"交易记录", "mybank://bill/index?needLogin=true&utseed=bill"}};
        for (String[] link : links) {
            ((View) find(bar, link[0]).getParent()).performClick();
            assertEquals(link[0], link[1], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }

    /** 安全退出, then 确定: 我的 shows the signed-out page, with no greeting, card number or rows left to press. */
    @Test
    public void logoutLeavesTheSignedOutMinePage() throws Exception {
        TabLauncherActivity activity = openMine("13800000044", "钱四四");
        View root = activity.getWindow().getDecorView();
        // the page scrolled to its end, where 安全退出 is
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        HomeTabV320Test.awaitTexts(root, "安全退出");
        ((View) find(root, "安全退出").getParent()).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountTestSupport.await(() -> all(root, "安全退出").isEmpty());
        List<String> texts = HomeTabV320Test.awaitTexts(root, "我的");
        assertTrue(texts.toString(), texts.contains("我的") && !texts.contains("你好，钱四四") && !texts.contains("账户·银行卡"));
    }

    /** 消息 with a group of news under its own heading (not the credit-card one): the heading shows and a tap opens its link. */
    @Test
    public void newsGroupHeadingShowsAndOpensItsLink() throws Exception {
        OldHomeTabsTest.useTabs(gateway, "[\"mine\",\"news\"]");
        gateway.register("mybank.bkmportal.newest.query.get.index.v12", call -> {
            JSONObject group = JSON.parseObject("{\"style\":{\"styleId\":\"3@001\"},\"subSections\":[]}");
            group.put("sectionData", "{\"title\":\"理财资讯\",\"titleActionSPM\":{\"url\":\"mybank://account/bindingCardList\"}}");
            JSONObject r = GatewayServer.ok();
            r.put("sections", Collections.singletonList(group));
            return r;
        });
        launcher = Robolectric.buildActivity(TabLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mybank://setting/index"))).setup();
        View news = page("mybank://wealth/index", "理财资讯");
        ((View) find(news, "理财资讯").getParent()).performClick();
        assertEquals("mybank://account/bindingCardList", shadowOf(launcher.get()).getNextStartedActivity().getDataString());
    }

    /** At 1080x1920, with the older tabs, the 消息 and 我的 pages show each text apart, signed out and in. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void newsAndMinePagesShowTheirTextsApart() throws Exception {
        OldHomeTabsTest.useTabs(gateway, "[\"home\",\"news\",\"mine\"]");
        Intent home = new Intent(Intent.ACTION_VIEW, Uri.parse("mybank://home/index"));
        launcher = Robolectric.buildActivity(TabLauncherActivity.class, home).setup();
        HomeTabV320Test.assertTextsApart(page("mybank://wealth/index", "登录后查看账户动态"));
        HomeTabV320Test.assertTextsApart(page("mybank://setting/index", "我的"));
        launcher.pause().stop().destroy();

        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000042", "钱四二");
        GatewayServer.Card card = gateway.getState().openCard(customer, "100.00");
        gateway.getState().deposit(card, "20.00", "李四");
        AccountTestSupport.signIn(customer);
        String tail = card.cardNo.substring(card.cardNo.length() - 4);
        launcher = Robolectric.buildActivity(TabLauncherActivity.class, home).setup();
        HomeTabV320Test.assertTextsApart(page("mybank://wealth/index", "尾号" + tail + "转入20.00元，转入-李四"));
        HomeTabV320Test.assertTextsApart(page("mybank://setting/index", "你好，钱四二"));
    }

    /** Opens the launcher's tab and returns its page once the text shows there. */
    private View page(String tab, String text) throws InterruptedException {
        ((TabHost) launcher.get().findViewById(android.R.id.tabhost)).setCurrentTabByTag(tab);
        View page = null;
        for (Fragment f : launcher.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof AbsLauncherFragment && tab.equals(((AbsLauncherFragment) f).getFragmentId())) {
                page = f.getView();
            }
        }
        List<String> texts = HomeTabV320Test.awaitTexts(page, text);
        assertTrue(tab + " " + texts, texts.contains(text));
        return page;
    }

    /** Signs a new customer with a card in and opens the older tabs' 我的, laid out once it greets the customer. */
    private TabLauncherActivity openMine(String mobileNo, String name) throws Exception {
        OldHomeTabsTest.useTabs(gateway, "[\"mine\",\"news\"]");
        GatewayServer.Customer customer = gateway.getState().addCustomer(mobileNo, name);
        gateway.getState().openCard(customer, "100.00");
        AccountTestSupport.signIn(customer);
        launcher = Robolectric.buildActivity(TabLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mybank://setting/index"))).setup();
        View root = launcher.get().getWindow().getDecorView();
        List<String> texts = HomeTabV320Test.awaitTexts(root, "你好，" + name);
        assertTrue(texts.toString(), texts.contains("你好，" + name));
        layout(root);
        return launcher.get();
    }

    private static ArrayList<View> all(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static View find(View root, String text) {
        ArrayList<View> found = all(root, text);
        assertTrue(text, !found.isEmpty());
        return found.get(0);
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
