/*
 * Mutable holder for one message row, filled by whoever builds the list and read by
 * MessageListAdapter when it binds a row. Setters store values without checks, so null strings and
 * any int target type are accepted.
 */
package com.norriria.android.phone.servicehall.model;

/**
 * <pre>
 * 消息列表中的每一项数据
 * </pre>
 *
 */
public class MessageItem {
    /**
     * 处理类型：跳转
     */
    public static final int TARGET_TYPE_SCHEME = 0x10;

    /**
     * 处理类型：详情
     */
    public static final int TARGET_TYPE_DETAIL = 0x11;

    /**
     * 无动作
     */
    public static final int TARGET_TYPE_NONE = 0x12;

    /**
     * 消息ID
     */
    private String mMessageId;

    /**
     * 处理方式
     */
    private int mTargetType;

    /**
     * 头像
     */
    private String mHeadUrl;

    /**
     * 是否显示女性头像
     */
    private boolean mShowFemaleHead = true;

    /**
     * 消息标题
     */
    private String mTitle;

    /**
     * 消息内容
     */
    private String mContent;

    /**
     * 是否已读
     */
    private boolean mRead;

    /**
     * 时间显示串
     */
    private String mTimeStr;

    /**
     * 时间
     */
    private long mTime;

    private boolean mShowTime;

    /**
     * 跳转链接
     */
    private String mLink;

    /**
     * 是否显示跳转链接
     */
    private boolean mShowLink;

    /**
     * 跳转链接文案
     */
    private String mLinkText;

    /**
     * 链接图标Url
     */
    private String mImageUrl;

    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        this.mMessageId = messageId;
    }

    /**
     * Meant to hold one of the TARGET_TYPE constants; the field defaults to 0, which matches none
     * of them until set.
     */
    public int getTargetType() {
        return mTargetType;
    }

    public void setTargetType(int targetType) {
        this.mTargetType = targetType;
    }

    /**
     * The adapter uses this URL when non-empty and otherwise falls back to a bundled head
     * drawable.
     */
    public String getHeadUrl() {
        return mHeadUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.mHeadUrl = headUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public boolean isRead() {
        return mRead;
    }

    public void setRead(boolean read) {
        this.mRead = read;
    }

    public String getTimeStr() {
        return mTimeStr;
    }

    public void setTimeStr(String timeStr) {
        this.mTimeStr = timeStr;
    }

    /**
     * Raw time the adapter formats with pattern MM-dd; getTimeStr is shown in a separate field
     * unformatted.
     */
    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public boolean showTime() {
        return mShowTime;
    }

    public void setShowTime(boolean showTime) {
        this.mShowTime = showTime;
    }

    public String getLink() {
        return mLink;
    }

    public void setLink(String link) {
        this.mLink = link;
    }

    /**
     * When false, the adapter hides the link footer and blanks its text whatever getLinkText
     * returns.
     */
    public boolean showLink() {
        return mShowLink;
    }

    public void setShowLink(boolean showLink) {
        this.mShowLink = showLink;
    }

    public String getLinkText() {
        return mLinkText;
    }

    public void setLinkText(String linkText) {
        this.mLinkText = linkText;
    }

    /**
     * Null or empty hides the link image in the row.
     */
    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    /**
     * Defaults to true, so an item without a head URL shows the female drawable unless this is set
     * to false.
     */
    public boolean isShowFemaleHead() {
        return mShowFemaleHead;
    }

    public void setShowFemaleHead(boolean showFemaleHead) {
        this.mShowFemaleHead = showFemaleHead;
    }
}
