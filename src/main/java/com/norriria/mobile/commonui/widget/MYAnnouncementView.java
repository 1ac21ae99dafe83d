/*
 * Shows a one-line announcement bar whose behaviour is chosen by bit flags: a right-hand arrow or
 * close icon, hiding on tap, hiding after a timeout, and a per-second countdown written into the
 * text. Callers set the text with setAnnouncement, then call the public setAnnouncementType. That
 * call hides the bar, records the start time, and either shows the bar at once or schedules
 * mAutoShowRunnable. The private overload does the actual setup, and the three runnables share
 * mStartTime, mHoverTime, type and mContentString. Each setup and each detach cancels all pending
 * runnables first, so an old timer never acts on a new configuration.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.utils.ViewHelper;

public class MYAnnouncementView extends MYRelativeLayout {
    /**
     * 公告内容
     */
    private MYTextView mContent;
    /**
     * 公告左侧图标
     */
    private MYImageView mLeftIcon;
    /**
     * 公告右侧图标
     */
    private MYSelfDrawIconButton mRightIcon;

    /**
     * 公告样式标志位，可按位组合
     */
    public static final int STYLE_JUMP_ENABLE = 0x0010;
    public static final int STYLE_HIDE_NONE = 0x0001;
    public static final int STYLE_HIDE_AUTO = 0x0004;
    public static final int STYLE_HIDE_BY_CLICK = 0x0008;
    public static final int STYLE_HIDE_BY_CLICK_CLOSE = 0x0002;

    public static final int STYLE_COUNT_DOWN = 0x0020;

    /**
     * 公告的type  （自动隐藏，点击隐藏，默认，当前未定义）HIDE_NONE HIDE_AUTO HIDE_BY_CLICK
     */
    private int type = STYLE_HIDE_BY_CLICK_CLOSE;
    /**
     * 公告的停留时间 (单位: 秒s 默认：0s)
     */
    private int mHoverTime = 0;

    /**
     * 倒计时开始时间
     */
    private long mStartTime;

    /**
     * 回调结构
     */
    private UserBehaviorCallBack mCallBack;

    public void setBackgroundColor(int color_normal,int color_pressed){
        StateListDrawable sd = new StateListDrawable();
        Drawable normal = new ColorDrawable(color_normal);
        Drawable pressed = new ColorDrawable(color_pressed); //非默认状态
        // State sets are matched in the order added and the first match wins, so the plain enabled
        // entry must stay after the pressed and focused ones; pressed-and-enabled,
        // focused-and-enabled or focused alone show color_pressed, everything else color_normal.
        sd.addState(new int[]{android.R.attr.state_pressed,android.R.attr.state_enabled}, pressed);
        sd.addState(new int[]{android.R.attr.state_enabled,android.R.attr.state_focused}, pressed);

        sd.addState(new int[]{android.R.attr.state_enabled}, normal);
        sd.addState(new int[]{android.R.attr.state_focused}, pressed);
        sd.addState(new int[]{}, normal);
        ViewHelper.setBackground(this,sd);
    }


    public void setTextColor(int color){
        mContent.setTextColor(color);
    }

    /**
     * Each method is called on the UI thread, from a click listener or a posted runnable, and
     * receives this bar rather than the child that was tapped.
     */
    public interface UserBehaviorCallBack{
        void onJump(View view);
        void onAutoHide(View view);
        void onCloseButtonClick(View view);
    }
    public void setCallBack(UserBehaviorCallBack callBack){
        mCallBack = callBack;
    }

    public MYAnnouncementView(Context context) {
        super(context);
        initView(context,null);
    }

    public MYAnnouncementView(Context context,AttributeSet attrs){
        super(context,attrs);
        initView(context,attrs);
    }
    public MYAnnouncementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    /**
     * 初始化view
     * @param attrs
     */
    private void initView(Context context,AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.my_announcement_view, this, true);
        /**
         *初始化子view
         */
        mContent = (MYTextView) this.findViewById(R.id.content);
        mRightIcon = (MYSelfDrawIconButton)this.findViewById(R.id.right_icon);
        mLeftIcon = (MYImageView)findViewById(R.id.left_icon);
        setBackgroundResource(R.drawable.announcement_bg);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending hide, countdown and delayed-show runnables are dropped so none of them runs
        // against a detached view.
        removeAllCallbacks();
    }

    private void removeAllCallbacks(){
        removeCallbacks( mAutoHideRunnable);
        removeCallbacks( mCountDownLoop);
        removeCallbacks(mAutoShowRunnable);
    }

    /**
     * 设置省略格式
     * @param where
     */
    public void setContentEllipsize(TextUtils.TruncateAt where){
        mContent.setEllipsize(where);
    }

    private String mContentString;
    private static final String COUNTDOWN_TAG="#cdtime#";
    /**
     * 设置内容
     * @param announcement
     */
    public void setAnnouncement(String announcement){
        mContent.setText(announcement);
        // Every % is doubled so the string can later serve as a String.format pattern in which
        // only the countdown placeholder is a conversion; mContent itself shows the unescaped text
        // until a countdown starts.
        mContentString = announcement == null ? null : announcement.replace("%", "%%");
    }
    /**
     * show_second is in seconds, while show_second_post_delay goes straight to postDelayed and so
     * is in milliseconds. mStartTime is taken here, before any delay, so a countdown includes the
     * delay: with 10 seconds and a 3000 ms delay the first value shown is 7.
     */
    public void setAnnouncementType(int style, int show_second,int show_second_post_delay){
        removeAllCallbacks();
        // The bar stays hidden during the delay; mAutoShowRunnable later reapplies the stored type
        // and mHoverTime through the private overload.
        this.setVisibility(GONE);
        mHoverTime = show_second;
        this.type = style;
        mStartTime = System.currentTimeMillis();
        if(show_second_post_delay>0) {
            postDelayed(mAutoShowRunnable, show_second_post_delay);
        }else{
            setAnnouncementType(style,show_second);
        }
    }

    private void setAnnouncementType(int style, int show_second){
        removeAllCallbacks();
        this.setVisibility(VISIBLE);
        mHoverTime = show_second;
        this.type = style;

        // Starting hidden means a style without any icon flag leaves no right icon.
        mRightIcon.setVisibility(GONE);
        // Tapping anywhere on the bar reports onJump whatever the flags are, and hides the bar
        // only when STYLE_HIDE_BY_CLICK is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCallBack!=null){
                    mCallBack.onJump(MYAnnouncementView.this);
                }
                if((type&STYLE_HIDE_BY_CLICK)==STYLE_HIDE_BY_CLICK) {
                    MYAnnouncementView.this.setVisibility(GONE);
                }
            }
        });

        //右侧显示icon
        if((type & STYLE_JUMP_ENABLE) == STYLE_JUMP_ENABLE){
            mRightIcon.setVisibility(VISIBLE);
            mRightIcon.setType(MYSelfDrawIconButton.ICON_ARROW);
        }

        //右侧显示x
        if((type& STYLE_HIDE_BY_CLICK_CLOSE)==STYLE_HIDE_BY_CLICK_CLOSE){
            mRightIcon.setVisibility(VISIBLE);
            mRightIcon.setType(MYSelfDrawIconButton.ICON_CLOSE);
            // The listener hides the bar after the callback, so onCloseButtonClick runs while the
            // bar is still visible.
            mRightIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mCallBack!=null){
                        mCallBack.onCloseButtonClick(MYAnnouncementView.this);
                    }
                    MYAnnouncementView.this.setVisibility(GONE);
                }
            });
        }

        // This is checked after the close flag, so if both are set the icon type is ICON_ARROW
        // while the close listener is still attached.
        if((type&STYLE_HIDE_BY_CLICK)==STYLE_HIDE_BY_CLICK) {
            mRightIcon.setVisibility(VISIBLE);
            mRightIcon.setType(MYSelfDrawIconButton.ICON_ARROW);
        }

        if((type&STYLE_HIDE_AUTO)==STYLE_HIDE_AUTO ) {
            // Negative times are clamped so that the hide is posted with zero delay; show_second
            // is in seconds, hence the factor of 1000.
            if(show_second<0){
                show_second = 0;
            }
            postDelayed(mAutoHideRunnable, show_second * 1000);
        }

        // A TextView marquee only scrolls while the view is selected, and a repeat limit of -1
        // keeps it scrolling indefinitely.
        mContent.setSelected(true);
        mContent.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mContent.setMarqueeRepeatLimit(-1);

        // The first #cdtime# tag becomes a zero-padded format whose width comes from the starting
        // seconds: 120 gives %03d (5 shows as 005), 45 gives %02d (05), 7 gives %d.
        // setAnnouncement must have been called first. The replacement rewrites mContentString
        // itself, so a later countdown needs setAnnouncement again to restore the tag.
        if ((type & STYLE_COUNT_DOWN) == STYLE_COUNT_DOWN ) {
            if(show_second/100>0) {
                mContentString = mContentString.replaceFirst(COUNTDOWN_TAG, "%03d");
            }else if(show_second/10>0){
                mContentString = mContentString.replaceFirst(COUNTDOWN_TAG, "%02d");
            }else{
                mContentString = mContentString.replaceFirst(COUNTDOWN_TAG, "%d");
            }

            if (show_second > 0) {
                // mStartTime is normally already set by the public setAnnouncementType; this
                // covers a start time that was never recorded.
                if (mStartTime <= 0) {
                    mStartTime = System.currentTimeMillis();
                }
                if (mStartTime > 0) {

                    // The cast applies to the elapsed milliseconds before the division, so partial
                    // seconds are dropped; the first value is written at once and the loop
                    // refreshes it every second.
                    int remain = show_second - (int)(System.currentTimeMillis() - mStartTime)/1000;
                    if (remain < 0) {
                        remain = 0;
                    }
                    mContent.setText(String.format(mContentString, remain));
                    postDelayed(mCountDownLoop, 1000);
                }
            }
        }
    }

    private Runnable mAutoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if(MYAnnouncementView.this.mCallBack!=null){
                MYAnnouncementView.this.mCallBack.onAutoHide(MYAnnouncementView.this);
            }
            MYAnnouncementView.this.setVisibility(GONE);
        }
    };

    private Runnable mCountDownLoop = new Runnable() {
        @Override
        public void run() {
            // Remaining time is recomputed from the clock on every tick rather than decremented,
            // so a late tick does not make the count drift; at zero the bar hides without calling
            // onAutoHide.
            int remain = (int)(System.currentTimeMillis() - mStartTime)/1000;
            remain = mHoverTime - remain;
            if (remain < 0) {
                remain = 0;
            }
            mContent.setText(String.format(mContentString, remain));
            if (remain > 0) {
                postDelayed(mCountDownLoop, 1000);
            }else{
                MYAnnouncementView.this.setVisibility(GONE);
            }
        }
    };

    private Runnable mAutoShowRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the type and seconds stored by the public setAnnouncementType, or a hover time
            // changed since then through setHoverTime.
            setAnnouncementType(type,mHoverTime);
        }
    };

    /**
     *扩大热区施加代理
     * @param delegateView
     * @param minHeight
     * @param minWidth
     */
    private void adjustTouchDelegate(final View delegateView, float minHeight, float minWidth) {
        // getHitRect gives the view's bounds in its parent's coordinates, the space a
        // TouchDelegate installed on that parent expects. Each short side grows evenly: a
        // 24px-high icon with minHeight 48 gains 12px above and 12px below.
        Rect bounds = new Rect();
        delegateView.getHitRect(bounds);

        if(bounds.height()<minHeight){
            int adjust = (int)((minHeight - (bounds.height()))/2.0f);
            bounds.top -= adjust;
            bounds.bottom += adjust;
        }
        if(bounds.width()<minWidth){
            int adjust = (int)((minWidth - (bounds.width()))/2.0f);
            bounds.left -= adjust;
            bounds.right += adjust;
        }

        TouchDelegate touchDelegate = new TouchDelegate(bounds, delegateView);
        // A view holds a single TouchDelegate, so this replaces any delegate the parent already
        // had.
        if (View.class.isInstance(delegateView.getParent())) {
            ((View) delegateView.getParent()).setTouchDelegate(touchDelegate);
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        //整体热区改变,只有close热区需要特殊处理
        if((type & STYLE_HIDE_BY_CLICK_CLOSE)==STYLE_HIDE_BY_CLICK_CLOSE) {
            // The bar's own height is used for both minimum sides, so the close icon's tap area
            // becomes at least a square as tall as the bar; this reruns on every layout, so the
            // area follows size changes.
            adjustTouchDelegate(mRightIcon,(float)bottom-top,(float)bottom-top);
        }
    }

    /**
     * Changes only the stored seconds read by the countdown loop and the delayed show; it does not
     * restart any timer.
     */
    public void setHoverTime(int second) {
        this.mHoverTime = second;
    }
    public void setIcon(int drawableId){
        setIcon(getResources().getDrawable(drawableId));
    }
    /**
     * A null drawable hides the left icon and clears its image; any other drawable shows it.
     */
    public void setIcon(Drawable drawble){
        if(drawble != null) {
            mLeftIcon.setVisibility(VISIBLE);
            mLeftIcon.setImageDrawable(drawble);
        }else{
            mLeftIcon.setVisibility(GONE);
            mLeftIcon.setImageDrawable(null);
        }
    }

}
