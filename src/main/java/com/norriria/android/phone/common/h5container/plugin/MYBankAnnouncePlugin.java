/*
 * Shows an announcement bar under a web page's title bar once the page finishes loading and a
 * notice exists for its address. interceptEvent watches h5PageFinished, which onPrepare registers,
 * and calls showAnnouce. showAnnouce reduces the page URL to protocol, authority and path, asks
 * the announcement service for a notice under that key, and then adds or updates the bar, or
 * removes it when there is nothing to show. The bar is found again by its view tag, and hasShow
 * records whether this plugin added it.
 */
package com.norriria.android.phone.common.h5container.plugin;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.android.phone.common.h5container.utils.ContainerLog;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.api.AnnouncementService;
import com.norriria.android.phone.common.service.api.ServiceManager;
import com.norriria.mobile.commonui.widget.MYAnnouncementView;

import java.net.URL;

public class MYBankAnnouncePlugin extends H5SimplePlugin {
    private final static String TAG = "MYBankAnnouncePlugin";
    private final static String ANNOUCE_VIEW_TAG = "Annouce";
    /**
     * Set to true only when this plugin creates and attaches the bar. removeAnnounment resets it
     * before looking for the view, so a failed lookup still clears it.
     */
    private boolean hasShow = false;

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        return false;
    }

    /**
     * Does nothing unless hasShow is set, so pages that never showed a bar skip the view lookup
     * entirely.
     */
    private void removeAnnounment(H5Page h5Page) {
        if (hasShow) {
            hasShow = false;
            RelativeLayout titleContainer = (RelativeLayout) h5Page.getRootView().findViewById(R.id.titlebar_kenel);
            if (titleContainer == null) {
                ContainerLog.d("removeAnnuouncement titleContainer null");
            } else {
                MYAnnouncementView announcementView = (MYAnnouncementView) titleContainer.findViewWithTag(ANNOUCE_VIEW_TAG);
                if (announcementView != null) {
                    titleContainer.removeView(announcementView);
                } else {
                    ContainerLog.d("removeAnnuouncement mApAnnouncementView null");
                }
            }
        }
    }

    /**
     * Reuses the tagged bar if one already sits in the title container and only refreshes its
     * text, callback and type. A new bar is created, tagged and placed below the title bar only
     * when none exists, and an isIgnorable above zero starts that new bar hidden.
     */
    private void addAnnouncement(H5Page h5Page, String text, int type, final MYAnnouncementView.UserBehaviorCallBack callback, int enableGesture, int isIgnorable) {
        RelativeLayout titleContainer = (RelativeLayout) h5Page.getRootView().findViewById(R.id.titlebar_kenel);
        if (null != titleContainer) {
            MYAnnouncementView announcementView = (MYAnnouncementView) titleContainer.findViewWithTag(ANNOUCE_VIEW_TAG);
            if (announcementView == null) {
                announcementView = new MYAnnouncementView(titleContainer.getContext());
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        titleContainer.getContext().getResources().getDimensionPixelSize(R.dimen.announcement_height));
                // 公告栏放在标题栏下方
                layoutParam.addRule(RelativeLayout.BELOW, R.id.rl_h5_title_bar);
                if (isIgnorable > 0) {
                    announcementView.setVisibility(View.GONE);
                }
                announcementView.setTag(ANNOUCE_VIEW_TAG);
                titleContainer.addView(announcementView, layoutParam);
                ContainerLog.d("addAnnouncement over:" + isIgnorable);
                // 标题容器高度改为自适应，以容纳公告栏
                RelativeLayout.LayoutParams layoutParams_0 = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();
                // The container's height switches to wrap content so it can grow to hold the bar.
                // This, like setting hasShow, happens only when the bar is first created.
                layoutParams_0.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                titleContainer.setLayoutParams(layoutParams_0);
                hasShow = true;
            }
            // Always true at this point, since the branch above either found or created the view.
            // The update runs on every call, so a new page's text and type replace the old ones.
            if (announcementView != null) {
                ContainerLog.d("addAnnouncement ok:" + isIgnorable);
                announcementView.setAnnouncement(text);
                announcementView.setCallBack(callback);
                announcementView.setAnnouncementType(type, enableGesture, isIgnorable);
            }
        } else {
            ContainerLog.d("addAnnouncement null:" + isIgnorable);
        }
    }

    private String getAnnouceScheme (H5Page page) {
        String scheme;
        String url = page.getUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                URL uri = new URL(url);
                scheme = uri.getProtocol() + "://" + uri.getAuthority() + uri.getPath();
                return scheme;
            } catch (Exception e) {
            }
        }
        return null;
    }

    private void showAnnouce(final H5Event event, H5BridgeContext h5BridgeContext) {
        try {
            final H5Page page = (H5Page) event.getTarget();
            final AnnouncementService announcementService = (AnnouncementService) ServiceManager
                    .findServiceByInterface(AnnouncementService.class.getName());
            if (null == announcementService) {
                removeAnnounment(page);
                return;
            }

            String scheme = getAnnouceScheme(page);
            ContainerLog.d("addAnnuouncement getAnnouceScheme: " + scheme);

            // Pages whose key starts with this prefix are treated as having no key, so any
            // existing bar is removed and no lookup is made.
            if (scheme != null && scheme.startsWith("https://20000288.h5app.alipay.com")) {
                scheme = "";
            }
            if (TextUtils.isEmpty(scheme)) {
                removeAnnounment(page);
                return;
            }

            // The lookup uses the reduced key, so every query or fragment variant of one page
            // shares the same announcement.
            final AnnouncementService.Announcement announcement = announcementService.getAnnouncementByScheme(scheme);
            if (null == announcement) {
                removeAnnounment(page);
                return;
            }

            // Without a target URL the bar is shown as type 1 with no callback. With one, it
            // becomes type 17, and its jump callback opens the target through Nav from the page's
            // activity. Both calls pass 0 for enableGesture and isIgnorable, so the bar starts
            // visible.
            if (TextUtils.isEmpty(announcement.targetUrl)) {
                addAnnouncement(page, announcement.text, 1, null, 0, 0);
                return;
            }

            addAnnouncement(page, announcement.text, 17, new MYAnnouncementView.UserBehaviorCallBack() {
                @Override
                public void onJump(View view) {
                    Uri uri = Uri.parse(announcement.targetUrl);
                    Nav.from(event.getActivity()).toUri(uri);
                }

                @Override
                public void onAutoHide(View view) {
                }

                @Override
                public void onCloseButtonClick(View view) {
                }
            }, 0, 0);

        } catch (Exception e) {
            // Any failure here, including a target that is not an H5Page, is only logged; nothing
            // is reported to the page.
            ContainerLog.e("addAnnuouncement showAnnouce error: " + e);
        }
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        // Returns false in every case, so the plugin only observes the page-finished event and
        // never claims it.
        if ("h5PageFinished".equals(event.getAction())) {
            H5Page page = (H5Page) event.getTarget();

            ContainerLog.d("addAnnuouncement interceptEvent: " + page.getUrl());

            showAnnouce(event, h5BridgeContext);
        }
        return false;
    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction("h5PageFinished");
    }

    @Override
    public void onRelease() {

    }
}
