package com.norriria.android.phone.common.h5container.plugin;

import com.norriria.android.phone.common.h5container.PluginPages;
import static com.norriria.android.phone.common.h5container.PluginPages.answerTo;
import static com.norriria.android.phone.common.h5container.PluginPages.call;
import static com.norriria.android.phone.common.h5container.PluginPages.openPage;
import static com.norriria.android.phone.common.h5container.PluginPages.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.alipay.mobile.nebulacore.core.H5PageImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** postNotification: a bank page tells the app's screens something by a local broadcast. */
@RunWith(RobolectricTestRunner.class)
public class NotificationPluginTest {

    private static List<Intent> listen(String action) {
        final List<Intent> received = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    /** The notification's data arrives as the extras of NEBULANOTIFY_<name>. */
    @Test
    public void notificationReachesListeners() {
        List<Intent> received = listen("NEBULANOTIFY_cardBound");
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "postNotification", "n1", json("name", "cardBound",
                "data", json("cardNo", "6230000000000001"))));
        assertTrue(answerTo(page, "n1").getBooleanValue("success"));
        assertEquals(1, received.size());
        assertEquals("6230000000000001", received.get(0).getStringExtra("cardNo"));
    }

    /** Without a name the call is refused (10); a page outside the bank's domains is refused (11). */
    @Test
    public void refusedWithoutNameOrOutsideDomains() {
        List<Intent> received = listen("NEBULANOTIFY_cardBound");
        H5PageImpl page = openPage(PluginPages.PAGE_URL);
        assertTrue(call(page, "postNotification", "n2", json("data", json("k", "v"))));
        assertEquals(10, answerTo(page, "n2").getIntValue("error"));

        H5PageImpl foreign = openPage("https://www.example.com/a.html");
        assertTrue(call(foreign, "postNotification", "n3", json("name", "cardBound", "data", json("k", "v"))));
        assertEquals(11, answerTo(foreign, "n3").getIntValue("error"));
        assertEquals(0, received.size());
    }
}
