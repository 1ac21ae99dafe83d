/*
 * Shows time-limited notices in a page's title bar. Notices come from a JSON array config entry
 * and are grouped in a map keyed by each entry's page field. The map is built in onCreate and
 * rebuilt on every config-update local broadcast, and each rebuild or clear also starts a
 * background reload of the notice singleton. A lookup strips the scheme prefix from the page,
 * falls back to the "all" group when the page has none, and keeps the last entry whose time window
 * covers now. checkAndShowAnnouncement adds that entry to the title bar, with a tap handler when
 * it has a target URL.
 */
package com.norriria.android.phone.common.service.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norriria.android.phone.common.log.Logger;
import com.norriria.android.phone.common.log.LoggerFactory;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.AnnouncementService;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.mobile.commonui.widget.MYAnnouncementView;
import com.norriria.mobile.commonui.widget.MYTitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AnnouncementServiceImpl extends AnnouncementService {

    private static final Logger LOG = LoggerFactory.getInstance("Announcement");
    private static final String MYBANK = "mybank://";
    private static final String ALL_KEY = "all";
    /**
     * Page name to notices in config order; replaced wholesale by getConfig.
     */
    private HashMap<String, List<Announcement>> mAnnouncements = new HashMap<>();
    private UpdateBroadcastReceiver mUpdateBroadcastReceiver;

    public AnnouncementServiceImpl(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getContext().getApplicationContext());
        // Loaded before the receiver is registered, so lookups have data from the start.
        getConfig();
        mUpdateBroadcastReceiver = new UpdateBroadcastReceiver();
        instance.registerReceiver(mUpdateBroadcastReceiver,
                new IntentFilter("com.norriria.android.phone.common.service.ConfigService.ACTION_CONFIG_UPDATE"));
    }

    @Override
    protected void onDestroy(Bundle savedInstanceState) {
        LocalBroadcastManager instance = LocalBroadcastManager.getInstance(getContext().getApplicationContext());
        instance.unregisterReceiver(mUpdateBroadcastReceiver);
    }

    /**
     * An empty start time rejects the notice; an unparseable start, and an empty or unparseable
     * end, leave that side open. Both bounds are inclusive, since only strictly before start or
     * strictly after end fails.
     */
    private boolean checkTime(Announcement announcement) {
        // A new formatter on each call uses the default locale and time zone, so the times are
        // read as device-local.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date start = null, end = null;

        if (!TextUtils.isEmpty(announcement.startTime)) {
            try {
                start = sdf.parse(announcement.startTime);
            } catch (ParseException e) {
                LOG.w(e);
            }
        } else {
            return false;
        }

        if (!TextUtils.isEmpty(announcement.endTime)) {
            try {
                end = sdf.parse(announcement.endTime);
            } catch (ParseException e) {
                LOG.w(e);
            }
        }

        Date now = new Date();
        //小于开始时间，不通过
        if (start != null) {
            if (now.before(start)) {
                return false;
            }
        }

        //大于结束时间，不通过
        if (end != null) {
            if (now.after(end)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void checkAndShowAnnouncement(String page, MYTitleBar titleBar) {
        if (TextUtils.isEmpty(page)) {
            return;
        }

        Announcement announcement = getAnnouncementByScheme(page);
        if (announcement != null) {
            attachToTitle(announcement, titleBar);
        }
    }

    private void attachToTitle(final Announcement announcement, MYTitleBar titleBar) {
        if (titleBar == null) {
            return;
        }
        // The window is checked again when attaching, not only during lookup.
        boolean b = checkTime(announcement);
        if (!b) {
            return;
        }
        if (TextUtils.isEmpty(announcement.targetUrl)) {
            // Without a target URL no callback is passed, so the notice has no tap action.
            titleBar.addAnnuouncement(announcement.text, 1, null, 0);
        } else {
            MYAnnouncementView.UserBehaviorCallBack linstener = new MYAnnouncementView.UserBehaviorCallBack() {
                @Override
                public void onAutoHide(View v) {

                }

                @Override
                public void onCloseButtonClick(View v) {

                }

                @Override
                public void onJump(View v) {
                    // The URL is parsed when tapped, not when the notice is attached.
                    Uri targetUrl = Uri.parse(announcement.targetUrl);
                    Nav.from(getContext()).toUri(targetUrl);
                }
            };
            titleBar.addAnnuouncement(announcement.text, 17, linstener, 0);
        }
    }

    @Override
    public Announcement getAnnouncementByScheme(String page) {
        if (TextUtils.isEmpty(page)) {
            return null;
        }
        Announcement result = null;
        String name = page;

        if (name.startsWith(MYBANK)) {
            name = name.substring(MYBANK.length());
        }

        List<Announcement> anList = mAnnouncements.get(name);
        // The "all" group is used only when the page has no list at all; a page list whose notices
        // are all out of their window yields null, not an "all" notice.
        if (anList == null) {
            anList = mAnnouncements.get(ALL_KEY);
        }

        if (anList != null) {
            // The loop does not stop at a match, so the last in-window notice in config order
            // wins.
            for (Announcement a : anList) {
                boolean b = checkTime(a);
                if (b) {
                    result = a;
                }
            }

        }
        return result;

    }

    class UpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds the map on every config update.
            getConfig();
        }
    }

    /**
     * An empty config clears everything. A parse failure, null or empty array returns early,
     * keeping the old map and skipping the notice reload. Otherwise the map is cleared and rebuilt
     * from the new entries.
     */
    private void getConfig() {
        ConfigService configService = ServiceManager.findServiceByInterface(ConfigService.class.getName());
        String result = configService.getConfig("yellow_notify_msg");

        LOG.d("onReceive:" + result);
        if (TextUtils.isEmpty(result)) {
            mAnnouncements.clear();
        } else {
            List<Announcement> as = null;
            try {
                as = JSON.parseArray(result, Announcement.class);
            } catch (Exception e) {
                LOG.e(e);
            }
            if (as == null) {
                return;
            }
            int size = as.size();
            if (size == 0) {
                return;
            }

            mAnnouncements.clear();
            for (Announcement a : as) {
                // Null array elements are skipped.
                if (a == null) {
                    continue;
                }
                // Grouping preserves config order within each page, which decides which notice
                // wins in getAnnouncementByScheme.
                List<Announcement> announcements = mAnnouncements.get(a.onPage);
                if (announcements == null) {
                    announcements = new ArrayList<>();
                    mAnnouncements.put(a.onPage, announcements);
                }
                announcements.add(a);
            }
        }

        // The reload blocks on RPC, so it runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AnnouncementInstance.INSTANCE.reload();
            }
        }).start();
    }
}
