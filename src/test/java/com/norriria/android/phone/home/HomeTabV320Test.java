package com.norriria.android.phone.home;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.login.AccountInfo;
import com.norriria.android.phone.common.service.login.LoginService;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab as the program opens it: mybank://home/index → TabLauncherActivity → tab 0
 * HomeTabFragmentV320, whose page comes from the portal through the RPC path to the gateway
 * stand-in and is built by ModuleParser / HomeAdapter / the generated bindings.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabV320Test {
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

    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /** Fails when two shown (not transparent), non-empty texts under root cover a common point of the screen (after a layout pass). */
    public static void assertTextsApart(View root) {
        List<TextView> views = new ArrayList<TextView>();
        shownTexts(root, views);
        for (int i = 0; i < views.size(); i++) {
            for (int j = i + 1; j < views.size(); j++) {
                Rect a = screenRect(views.get(i));
                Rect b = screenRect(views.get(j));
                assertTrue(views.get(i).getText() + " " + a + " and " + views.get(j).getText() + " " + b,
                        !Rect.intersects(a, b));
            }
        }
    }

    private static void shownTexts(View view, List<TextView> out) {
        if (!view.isShown() || view.getAlpha() == 0 || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Rect screenRect(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    public static List<String> awaitTexts(View root, String expected) throws InterruptedException {
        List<String> texts = new ArrayList<String>();
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            texts.clear();
            texts(root, texts);
            if (texts.contains(expected)) {
                break;
            }
            Thread.sleep(20);
        }
        return texts;
    }

    @Test
    public void signedInPageShowsTheCustomersCards() throws InterruptedException {
        GatewayServer.Customer customer = gateway.getState().addCustomer("13800000001", "张三");
        GatewayServer.Card card = gateway.getState().openCard(customer, "1234.50");
        customer.sessionId = "S-home";
        LoginService loginService = (LoginService) ServiceManager.findServiceByInterface(LoginService.class.getName());
        AccountInfo account = new AccountInfo();
        account.setAccountType("ACCOUNT_TYPE_PERSON");
        account.setRoleId(customer.roleId);
        account.setSessionId(customer.sessionId);
        loginService.setAccountInfo(account);

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mybank://home/index"));
        TabLauncherActivity activity = Robolectric.buildActivity(TabLauncherActivity.class, intent).setup().get();
        String tail = card.cardNo.substring(card.cardNo.length() - 4);
        List<String> texts = awaitTexts(activity.getWindow().getDecorView(), "卡 ****" + tail);
        assertTrue(texts.toString(), texts.contains("你好，张三"));
        assertTrue(texts.toString(), texts.contains("卡 ****" + tail));
        assertTrue(texts.toString(), texts.contains("余额 1234.50 元"));
    }

    /** On a 1080x1920 phone the title bar's 登录 is a row holding its word, wholly on the screen, that opens the login. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void titleBarLoginIsOnScreenAndOpensLogin() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mybank://home/index"));
        TabLauncherActivity activity = Robolectric.buildActivity(TabLauncherActivity.class, intent).setup().get();
        awaitTexts(activity.getWindow().getDecorView(), "登录后查看资产");
        ArrayList<View> found = new ArrayList<View>();
        activity.findViewById(R.id.home_title_bar_wrap).findViewsWithText(found, "登录", View.FIND_VIEWS_WITH_TEXT);
        View row = (View) found.get(0).getParent();
        Rect shown = new Rect();
        assertTrue(row.hasOnClickListeners() && row.getGlobalVisibleRect(shown));
        assertEquals(row.getWidth() + "x" + row.getHeight(), shown.width() + "x" + shown.height());
        assertTrue(shown.height() > 0);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("login", shadowOf(activity).getNextStartedActivity().getData().getHost());
    }

    @Test
    public void showsPortalPageAndHandlesItsRoutes() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mybank://home/index"));
        TabLauncherActivity activity = Robolectric.buildActivity(TabLauncherActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        // logged out: the public page of the portal, its title bar and its rows
        List<String> texts = awaitTexts(root, "登录后查看资产");
        assertTrue(texts.toString(), texts.contains("登录后查看资产"));
        assertTrue(texts.toString(), texts.contains("本行"));
        assertTrue(texts.toString(), texts.contains("登录"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.home_recyclerView);
        // header background, the card's one line and its bottom spacer, footer
        assertEquals(4, list.getAdapter().getItemCount());

        // the tab's Nav hooker takes the account-upgrade route itself
        Nav.from(activity).toUri("mybank://account/upgradeSuccess");
        // AppUtils.toast posts to the main looper and shows its own layout's message view
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("开通成功", message.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Once an account is opened the home gets it again (open, cardNo): its dialog shows the new card's number, all of it in the number's color. */
    @Test
    public void openedAccountDialogColorsTheWholeCardNumber() {
        ActivityController<TabLauncherActivity> launcher = Robolectric.buildActivity(TabLauncherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("mybank://home/index"))).setup();
        Intent opened = new Intent(Intent.ACTION_VIEW, Uri.parse("mybank://home/index"));
        opened.putExtra("open", true);
        opened.putExtra("cardNo", "6230580000001234");
        launcher.newIntent(opened);
        shadowOf(Looper.getMainLooper()).idle();
        Spanned cardNo = (Spanned) ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.cardNo)).getText();
        assertEquals("卡号:6230 5800 0000 1234", cardNo.toString());
        ForegroundColorSpan[] spans = cardNo.getSpans(0, cardNo.length(), ForegroundColorSpan.class);
        assertEquals("卡号:".length(), cardNo.getSpanStart(spans[0]));
        assertEquals(cardNo.length(), cardNo.getSpanEnd(spans[0]));
    }
}
