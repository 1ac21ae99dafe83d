package com.norriria.android.phone.common.service.api;

import android.content.Context;

import com.norriria.mobile.commonui.widget.MYTitleBar;

/**
 * 公告service 接口
 */
public abstract class AnnouncementService extends CommonService {

    /**
     * The context is stored by CommonService and returned by getContext. Announcement times are
     * plain strings and are not parsed here.
     */
    public AnnouncementService(Context context) {
        super(context);
    }

    /**
     * 依据scheme，检测是否有相关的公告内容，并在名为 mbTitleBar的MYTitleBar中添显示
     * 并且处理 公告的点击事件
     * @param scheme 待检查的公告scheme
     * @param mbTitleBar 显示公告的MYTitleBar
     */
    public abstract void checkAndShowAnnouncement(String scheme, MYTitleBar  mbTitleBar);

    /**
     * 依据scheme，获取相关的公告内容，返回null表示未找到
     * @param scheme
     * @return
     */
    public abstract Announcement getAnnouncementByScheme(String scheme);

    /**
     * 公告内容
     */
    public static class Announcement {
        /**
         * 公告内容
         */
        public String text;

        /**
         * 点击后的跳转目标
         */
        public String targetUrl;

        /**
         * 公告开始时间
         */
        public String startTime;

        /**
         * 公告结束时间
         */
        public String endTime;

        /**
         * 公告显示的页面
         */
        public String onPage;
    }
}
