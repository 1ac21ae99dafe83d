package com.norriria.android.phone.common.h5container.share;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.commonshare.CommonShareService;
import com.alipay.mobile.commonshare.Oauth2AccessToken;
import com.alipay.mobile.commonshare.RequestListener;
import com.alipay.mobile.commonshare.ShareActionListener;
import com.alipay.mobile.commonshare.ShareContent;
import com.alipay.mobile.commonshare.ShareException;
import com.alipay.mobile.commonshare.WeiboApi;
import com.alipay.mobile.commonshare.WeiboEditActivity;
import com.alipay.mobile.commonshare.WeiboFrindListActivity;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.mobile.commonui.widget.MYShareSelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static com.norriria.android.phone.common.h5container.PluginPages.lastAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5ShareTest {
    private static final String LINK = "https://m.mybank.cn/share/a.html";

    private H5PageImpl openPage() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Nav.from(app).toUri("mybank://h5container/index?url=" + Uri.encode("https://m.mybank.cn/page/index.html")));
        Intent started = shadowOf(app).getNextStartedActivity();
        H5Activity activity = Robolectric.buildActivity(H5Activity.class, started).setup().get();
        return (H5PageImpl) activity.getH5Page();
    }

    private static JSONObject channel(String name, boolean onlySelect) {
        JSONObject param = new JSONObject();
        param.put("url", LINK);
        param.put("title", "t");
        param.put("content", "c");
        param.put("onlySelectChannel", onlySelect);
        JSONObject ch = new JSONObject();
        ch.put("name", name);
        ch.put("param", param);
        return ch;
    }

    private static boolean share(H5PageImpl page, String clientId, JSONObject... channels) {
        JSONObject param = new JSONObject();
        JSONArray array = new JSONArray();
        for (JSONObject c : channels) {
            array.add(c);
        }
        param.put("channels", array);
        JSONObject msg = new JSONObject();
        msg.put("func", "share");
        msg.put("clientId", clientId);
        msg.put("param", param);
        boolean handled = page.onJsCall(msg.toJSONString());
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private static GridView findGrid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.hasPrimaryClip() ? String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()) : null;
    }

    /**
     * A page's "share" call with two channels opens the share dialog; picking "CopyLink" goes
     * through H5ShareUtil and CommonShareService and puts the link on the clipboard.
     */
    @Test
    public void shareCallOpensDialogAndCopiesLink() {
        H5PageImpl page = openPage();
        assertTrue(share(page, "s1", channel("CopyLink", false), channel("Weixin", false)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MYShareSelectDialog);
        assertTrue(dialog.isShowing());
        GridView grid = findGrid(dialog.getWindow().getDecorView());
        assertNotNull(grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LINK, clipboard());
        assertFalse(dialog.isShowing());
    }

    /**
     * Channel rules: one channel skips the dialog; onlySelectChannel answers the channel name;
     * unknown names are dropped (nothing left: no answer); QQ needs its SDK screen; WeChat not
     * installed gives a toast; cancelling the dialog answers error 10.
     */
    @Test
    public void channelRulesAndFailures() {
        H5PageImpl page = openPage();

        assertTrue(share(page, "s2", channel("Weibo", true)));
        JSONObject answer = lastAnswer(page);
        assertEquals("s2", answer.getString("clientId"));
        assertEquals("Weibo", answer.getJSONObject("param").getString("channelName"));

        assertTrue(share(page, "s3", channel("Facebook", false)));
        assertEquals("s2", lastAnswer(page).getString("clientId"));
        assertNull(ShadowDialog.getLatestDialog());

        assertTrue(share(page, "s4", channel("QQ", false)));
        assertEquals("暂不支持此类分享", ShadowToast.getTextOfLatestToast());

        assertTrue(share(page, "s5", channel("Weixin", false)));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(clipboard());

        assertTrue(share(page, "s6", channel("CopyLink", false), channel("SMS", false)));
        ShadowDialog.getLatestDialog().cancel();
        answer = lastAnswer(page);
        assertEquals("s6", answer.getString("clientId"));
        assertEquals(10, answer.getJSONObject("param").getIntValue("error"));
    }

    /**
     * The Weibo editor reports a cancel when it is left, but not when it is only recreated (turning
     * the phone): the recreated editor may still send the share.
     */
    @Test
    public void weiboEditorCancelsOnlyWhenLeft() {
        final List<Integer> failures = new ArrayList<Integer>();
        CommonShareService.getInstance().setmShareActionListener(new ShareActionListener() {
            @Override
            public void onComplete(int channel) {
            }

            @Override
            public void onException(int channel, ShareException e) {
                failures.add(channel);
            }
        });
        ShareContent content = new ShareContent();
        content.setContent("c");
        content.setUrl(LINK);
        ActivityController<WeiboEditActivity> editor = Robolectric.buildActivity(WeiboEditActivity.class,
                new Intent().putExtra("share_content", content)).setup();
        editor.recreate();
        assertTrue(failures.toString(), failures.isEmpty());
        editor.pause().stop().destroy();
        assertEquals("[4]", failures.toString());
        CommonShareService.getInstance().setmShareActionListener(null);
    }

    /**
     * A page of Weibo friends answered on the network thread reaches the list only on the list's
     * own thread, so the list never holds more rows than it was told of.
     */
    @Test
    public void weiboFriendPageReachesTheListOnItsThread() throws Exception {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUserId("1");
        WeiboFrindListActivity friends = Robolectric.buildActivity(WeiboFrindListActivity.class,
                new Intent().putExtra("weibo_token", token)).setup().get();
        final RequestListener[] pending = new RequestListener[1];
        Field api = WeiboFrindListActivity.class.getDeclaredField("mWeiboApi");
        api.setAccessible(true);
        api.set(friends, new WeiboApi() {
            @Override
            public void friends(long uid, int count, int cursor, Oauth2AccessToken t, RequestListener listener) {
                pending[0] = listener;
            }
        });
        Method more = WeiboFrindListActivity.class.getDeclaredMethod("searchFriends");
        more.setAccessible(true);
        more.invoke(friends);
        Thread network = new Thread() {
            @Override
            public void run() {
                pending[0].onComplete("{\"users\":[{\"screen_name\":\"a\"},{\"screen_name\":\"b\"}],"
                        + "\"next_cursor\":0,\"total_number\":2}");
            }
        };
        network.start();
        network.join();
        ListView list = (ListView) friends.findViewById(com.alipay.mobile.commonshare.R.id.frind_list);
        assertEquals(list.getCount(), list.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * A friend page that fails on the network ends the list's loading footer with the fail view,
     * and a tap on it asks for that page again.
     */
    @Test
    public void weiboFriendPageFailureOffersRetry() throws Exception {
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUserId("1");
        WeiboFrindListActivity friends = Robolectric.buildActivity(WeiboFrindListActivity.class,
                new Intent().putExtra("weibo_token", token)).setup().get();
        final List<RequestListener> asked = new ArrayList<RequestListener>();
        Field api = WeiboFrindListActivity.class.getDeclaredField("mWeiboApi");
        api.setAccessible(true);
        api.set(friends, new WeiboApi() {
            @Override
            public void friends(long uid, int count, int cursor, Oauth2AccessToken t, RequestListener listener) {
                asked.add(listener);
            }
        });
        Method more = WeiboFrindListActivity.class.getDeclaredMethod("searchFriends");
        more.setAccessible(true);
        more.invoke(friends);
        asked.get(0).onComplete("{\"users\":[{\"screen_name\":\"a\"}],\"next_cursor\":20,\"total_number\":40}");
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) friends.findViewById(com.alipay.mobile.commonshare.R.id.frind_list);
        assertEquals(2, asked.size());
        asked.get(1).onException(new Exception("network"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, asked.size());
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertEquals("重新加载", ((TextView) footer.findViewById(com.alipay.mobile.commonshare.R.id.framework_pullrefresh_text)).getText().toString());
        footer.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, asked.size());
    }
}
