package com.norriria.android.phone.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.norriria.android.account.activity.RegisterTest;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.android.phone.customer.account.AccountTestSupport;
import com.norriria.android.phone.launcher.api.AbsLauncherFragment;
import com.norriria.android.phone.launcher.ui.TabLauncherActivity;
import com.norriria.android.phone.trans.TransTestSupport;
import com.norriria.android.phone.trans.ui.TransOutSettleActivity;
import com.norriria.android.phone.trans.ui.TransPortalActivity;
import com.norriria.gateway.GatewayServer;
import com.norriria.gateway.H5Handlers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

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

    /** Has the launcher show the given tabs (config app_new_tab_config), with the native news page. */
    public static void useTabs(GatewayServer gateway, String tabs) throws Exception {
        H5Handlers.setSwitch(gateway, "app_new_tab_config", tabs);
        H5Handlers.setSwitch(gateway, "newestHomeUseHybrid", "NO");
        ConfigService config = (ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName());
        AccountTestSupport.await(() -> {
            config.updateImmediately();
            return "NO".equals(config.getConfig("newestHomeUseHybrid"));
        });
    }

    @Test
    public void oldTabsLoadTheirPagesSignedOutAndIn() throws Exception {
        useTabs(gateway, "[\"home\",\"news\",\"mine\"]");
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

    /** On a 1080x1920 phone the 首页's pages lay their texts apart, signed out and in; the header's 登录 holds its word and opens the login. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homePagesLayTheirTextsApartAndHeaderLoginOpensLogin() throws Exception {
        useTabs(gateway, "[\"home\",\"news\",\"mine\"]");
        View assets = checkHomePages("登录后查看资产", "本行贷款", "余利宝");
        ArrayList<View> found = new ArrayList<View>();
        assets.findViewsWithText(found, "登录", View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !"登录".contentEquals(((TextView) v).getText()));
        View holder = (View) found.get(0).getParent();
        Rect shown = new Rect();
        assertTrue(holder.hasOnClickListeners() && holder.getGlobalVisibleRect(shown) && shown.height() > 0);
        holder.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("login", shadowOf(launcher.get()).getNextStartedActivity().getData().getHost());
        launcher.pause().stop().destroy();

        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000042", "钱四二");
        GatewayServer.Card card = gateway.getState().openCard(customer, "100.00");
        AccountTestSupport.signIn(customer);
        checkHomePages("卡 ****" + card.cardNo.substring(card.cardNo.length() - 4), "我的贷款", "余利宝");
    }

    /** Signed in, the 首页's card turns by touch to its back (bank, name, card number, 复制) and back; its 转入 and 转出 open their pages. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void homeCardFlipsByTouchAndItsTransfersOpenTheirPages() throws Exception {
        useTabs(gateway, "[\"home\",\"news\",\"mine\"]");
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000045", "钱四五");
        GatewayServer.Card card = gateway.getState().openCard(customer, "100.00");
        AccountTestSupport.signIn(customer);
        launcher = Robolectric.buildActivity(TabLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(TABS[0]))).setup();
        ViewPager pager = (ViewPager) launcher.get().findViewById(R.id.homePager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        HomeTabV320Test.awaitTexts(page, "钱四五");
        View front = page.findViewById(R.id.front);
        View back = page.findViewById(R.id.back);
        // a user first passes the first-run guide over the tabs
        tap(launcher.get().findViewById(R.id.guide_btn));

        tap(front.findViewById(R.id.switchView));
        assertTrue(front.getAlpha() == 0 && back.getAlpha() == 1);
        List<String> shown = new ArrayList<String>();
        HomeTabV320Test.texts(back, shown);
        String number = "**** **** **** " + card.cardNo.substring(card.cardNo.length() - 4);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("本行", "钱四五", number, "复制")));
        HomeTabV320Test.assertTextsApart(page);
        tap(back.findViewById(R.id.switchView));
        assertTrue(front.getAlpha() == 1 && back.getAlpha() == 0);

        tap((View) text(page, "转入").getParent());
        assertTrue(TransTestSupport.next(RuntimeEnvironment.getApplication(), TransPortalActivity.class) != null);
        tap((View) text(page, "转出").getParent());
        Intent out = TransTestSupport.next(RuntimeEnvironment.getApplication(), TransOutSettleActivity.class);
        assertEquals(card.arrangementNo, out.getStringExtra("arrangementNo"));
    }

    /** The text view under root that shows just this text. */
    private static TextView text(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !text.contentEquals(((TextView) v).getText()));
        return (TextView) found.get(0);
    }

    /** A finger put down on the middle of the view and lifted there, then the flip's time. */
    private void tap(View view) {
        RegisterTest.touch(launcher.get(), view, MotionEvent.ACTION_DOWN);
        RegisterTest.touch(launcher.get(), view, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Opens the launcher on the 首页 and shows each of its pages in turn: each loads its text and lays its texts apart, as do the page tabs and 账单. */
    private View checkHomePages(String... texts) throws InterruptedException {
        launcher = Robolectric.buildActivity(TabLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(TABS[0]))).setup();
        ViewPager pager = (ViewPager) launcher.get().findViewById(R.id.homePager);
        for (int i = 0; i < texts.length; i++) {
            pager.setCurrentItem(i, false);
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            List<String> shown = HomeTabV320Test.awaitTexts(page, texts[i]);
            assertTrue(shown.toString(), shown.contains(texts[i]));
            HomeTabV320Test.assertTextsApart(page);
        }
        HomeTabV320Test.assertTextsApart(launcher.get().findViewById(R.id.home_bg));
        pager.setCurrentItem(0, false);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        HomeTabV320Test.awaitTexts(page, texts[0]);
        return page;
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
