/*
 * A title bar layout that inflates my_title_bar into itself, reads the titleBar attributes in its
 * constructor, and applies them in onFinishInflate, once the child views can be found by id. It
 * offers a title with an optional second line, a back button that hides the soft keyboard and
 * calls the Activity's onBackPressed, left, right and middle (generic) buttons that show either
 * text or an icon, a switch container, divider lines, a progress bar, a badge view and an
 * announcement strip added on first use. On every layout, onLayout widens the buttons' touch areas
 * and places the badge over the generic button's top-right corner. Most setters use child views
 * looked up in onFinishInflate, so they must run after inflation, and in edit mode those views
 * stay null.
 */
package com.norriria.mobile.commonui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.utils.ViewHelper;

public class MYTitleBar extends MYRelativeLayout {
    private static final String TAG = "MYTitleBar";
    /**
     * Inner container of the inflated layout; it takes the background color, hosts the badge view
     * and is the anchor the announcement strip sits below.
     */
    private MYRelativeLayout mTitleBarKenel;

    //标题
    private MYTextView mTitleTextView;
    /**
     * Read once in the constructor and applied in onFinishInflate; later titles go through
     * setTitleText.
     */
    private final String mTitleText;

    //标题第二行
    private MYTextView mSecondTitleTextView;

    //----------------------------------中间按钮-----------------
    private MYButton mGenericButton;
    private final String mGenericButtonText;
    private final int mTitleBarGenericButtonIcon;
    private final boolean mShowGenericButton;

    // NEW 标记
    private View mNewFlagView;

    //switch中间容器,滑块在IOS7的中间那种控件
    private MYLinearLayout mSwitchContainer;
    private final boolean mShowSwitchContainer;
    //----------------------------------中间按钮结束--------

    //返回按钮
    private MYButton mBackButton;
    /**
     * Not final because setShowBackButton changes it; setBackButtonText only acts while it is
     * true.
     */
    private boolean mShowBackButton;
    //显示返回按钮图片
    private int mBackImage;

    //------------------------------右侧---------------------
    //左侧按钮
    private MYButton mLeftButton;
    private final int mLeftButtonIcon;
    private final String mLeftButtonText;


    //右侧按钮
    private MYButton mRightButton;
    private final int mRightButtonIcon;
    private final String mRightButtonText;
    //--左右按钮同级布局
    private MYLinearLayout mTitleLinearLayout;

    //中间按钮 commont config
    private float mMarginRight = 0;
    private float mMarginRightGeneric = 0;
    private float mIconHeight = 0;
    private float mIconWidth = 0;
    /**
     * Minimum touch size in pixels that adjustTouchDelegate grows each button's hit area to in
     * onLayout.
     */
    private float mTouchHeight = 0;
    private float mTouchWidth = 0;
    /**
     * Gap that layoutButton puts after the left icon and before the right icon.
     */
    private float mMarginSeperator = 0;

    //返回按钮文字
    private String mBackText;
    //默认是否显示底部线
    private boolean mShowLine;

    private MYProgressBar mProgressBar;
    
    private MYAnnouncementView mApAnnouncementView;
    
    //内核默认背景颜色
    private int mBackgroundColor;
    //跳转scheme
    private String mScheme;

    public MYTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot true makes the layout's views children of this bar, which is
        // why onFinishInflate can find them by id.
        LayoutInflater.from(context).inflate(R.layout.my_title_bar, this, true);
        // Values are only stored here; nothing is applied to child views until onFinishInflate.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.titleBar);
        mTitleText = a.getString(R.styleable.titleBar_titleText);

        //-中间按钮的内容
        mGenericButtonText = a.getString(R.styleable.titleBar_genericButtonText);
        mTitleBarGenericButtonIcon = a.getResourceId(R.styleable.titleBar_genericButtonIcon, 0);

        mRightButtonText = a.getString(R.styleable.titleBar_rightText);
        mRightButtonIcon = a.getResourceId(R.styleable.titleBar_rightButtonIcon, 0);

        mLeftButtonText = a.getString(R.styleable.titleBar_leftText);
        mLeftButtonIcon = a.getResourceId(R.styleable.titleBar_leftButtonIcon, 0);

        mShowSwitchContainer = a.getBoolean(R.styleable.titleBar_showSwitch, false);
        mShowGenericButton = a.getBoolean(R.styleable.titleBar_showGenericButton, false);
        mShowBackButton = a.getBoolean(R.styleable.titleBar_showBackButton, true);

        // Each margin and icon size falls back to a dimen resource when the attribute is absent;
        // getDimension yields pixels as a float.
        mMarginRightGeneric = a.getDimension(R.styleable.titleBar_genericIconMarginRight
                , getResources().getDimensionPixelSize(R.dimen.title_bar_icon_margin_right_generic));
        mMarginRight = a.getDimension(R.styleable.titleBar_iconMarginRight
                , getResources().getDimensionPixelSize(R.dimen.title_bar_icon_margin_right));

        mMarginSeperator = a.getDimension(R.styleable.titleBar_iconMarginSeperator, getResources().getDimensionPixelSize(R.dimen.title_bar_icon_margin_seperator));
        mIconWidth = a.getDimension(R.styleable.titleBar_iconWidth, getResources().getDimensionPixelSize(R.dimen.title_bar_icon_width));
        mIconHeight = a.getDimension(R.styleable.titleBar_iconHeight, getResources().getDimensionPixelSize(R.dimen.title_bar_icon_height));

        //显示下线
        mShowLine = a.getBoolean(R.styleable.titleBar_showLine, false);
        mBackText = a.getString(R.styleable.titleBar_backText);
        mBackImage = a.getResourceId(R.styleable.titleBar_backImage, 0);
        // A missing or empty backText attribute falls back to the default label.
        if (TextUtils.isEmpty(mBackText)) {
            mBackText = "返回";
        }

        //默认颜色为白色
        mBackgroundColor = a.getColor(R.styleable.titleBar_backgroundColor, 0xffffffff);

        a.recycle();
    }

    /**
     * Takes a color value that goes straight to setBackgroundColor; if called before
     * onFinishInflate it is only stored, and onFinishInflate applies it.
     */
    public void setBackGroundColor(int colorRes) {
        this.mBackgroundColor = colorRes;

        if (mTitleBarKenel != null) {
            mTitleBarKenel.setBackgroundColor(this.mBackgroundColor);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout editor preview skips all child lookup and setup, so every view field stays
        // null there.
        if (isInEditMode()) {
            return;
        }

        //内核
        mTitleBarKenel = (MYRelativeLayout) findViewById(R.id.titlebar_kenel);
        mTitleBarKenel.setBackgroundColor(mBackgroundColor);

        mTitleTextView = (MYTextView) findViewById(R.id.title_bar_title);
        mSecondTitleTextView = (MYTextView) findViewById(R.id.title_bar_title_second);
        mGenericButton = (MYButton) findViewById(R.id.title_bar_generic_button);
        mBackButton = (MYButton) findViewById(R.id.title_bar_back_button);
        mSwitchContainer = (MYLinearLayout) findViewById(R.id.switch_container);
        mLeftButton = (MYButton) findViewById(R.id.title_bar_left_button);
        mRightButton = (MYButton) findViewById(R.id.title_bar_right_button);
        mProgressBar = (MYProgressBar)findViewById(R.id.title_bar_progress);
        mTitleLinearLayout = (MYLinearLayout)findViewById(R.id.title_bar_top_ll);

        if(mTitleTextView != null) {
            // Each non-null title set on the text view, including the one from setTitleText, is
            // copied to the Activity title when the context is an Activity.
            mTitleTextView.setOnTextChangeListener(new MYTextView.OnTextViewTextChangeListener() {
                @Override
                public void onTextViewTextChange(TextView view, String text) {
                    Context context = getContext();
                    if(context != null && context instanceof Activity) {
                        Activity activity = (Activity)context;
                        activity.setTitle(text);
                    }
                }
            });
        }

        // Runs after the listener is attached, so the initial title also reaches the Activity.
        setTitleText(mTitleText);
        //-设置中间文案
        setGenericButtonText(mGenericButtonText);
        //返回按钮
        initBackButton();

        //设置中间按钮的图标资源文件
        if (mTitleBarGenericButtonIcon != 0) {
            setGenericButtonIcon(getResources().getDrawable(mTitleBarGenericButtonIcon));
        }

        //设置左按钮
        if (mLeftButtonIcon != 0) {
            setLeftButtonIcon(getResources().getDrawable(mLeftButtonIcon));
        } else {
            //设置左侧文本
            setLeftButtonText(mLeftButtonText);
        }

        //设置右按钮
        if (mRightButtonIcon != 0) {
            setRightButtonIcon(getResources().getDrawable(mRightButtonIcon));
        } else {
            setRightButtonText(mRightButtonText);
        }

        //设置中间按钮是否显示
        setGenericButtonVisiable(mShowGenericButton);
        //设置中间是否显示按钮(滑块)
        setSwitchContainerVisiable(mShowSwitchContainer);
        //设置底部线条
        setShowLine(mShowLine);
        //设置返回按钮图片
        if (mBackImage != 0) {
            setBackImage(getResources().getDrawable(mBackImage));
        }
    }

    /**
     * 设置标题
     *
     * @param s
     */
    public void setTitleText(String s) {
        // Goes through MYTextView.setText, so a non-null title also updates the Activity title
        // through the listener set in onFinishInflate.
        mTitleTextView.setText(s);
    }

    /**
     * 设置第二行标题
     *
     * @param s
     */
    public void setSecondTitleTextView(String s) {
        // Showing the second line also switches the title row to top-only padding of
        // title_bar_ll_padding_top; setSecondTitleTextViewGone restores equal top and bottom
        // padding.
        mSecondTitleTextView.setVisibility(View.VISIBLE);
        mSecondTitleTextView.setText(s);
        int topPadding = getResources().getDimensionPixelSize(R.dimen.title_bar_ll_padding_top);
        mTitleLinearLayout.setPadding(0, topPadding, 0, 0);
    }

    /**
     * 设置返回按钮的文本
     * @param text
     */
    public void setBackButtonText(String text) {
        // Null becomes an empty label. While the back button is hidden, the text is neither shown
        // nor kept for later.
        if(text == null) {
            text = "";
        }
        if(mShowBackButton) {
            mBackButton.setVisibility(VISIBLE);
            mBackButton.setText(text);
        }
    }

    /**
     * 设置是否显示返回按钮
     * @param show
     */
    public void setShowBackButton(boolean show) {
        mShowBackButton = show;
        mBackButton.setVisibility(mShowBackButton ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置返回按钮监听
     *
     * @param listener
     */
    public void setBackButtonListener(OnClickListener listener) {
        // Forces the button visible while leaving mShowBackButton unchanged, and the listener
        // replaces the default keyboard-hiding handler set by initBackButton.
        mBackButton.setVisibility(VISIBLE);
        mBackButton.setOnClickListener(listener);
    }

    /**
     * 取消第二标题
     */
    public void setSecondTitleTextViewGone() {
        mSecondTitleTextView.setVisibility(GONE);
        // Restores the same title_bar_ll_padding_orginial value on top and bottom.
        int padding = getResources().getDimensionPixelSize(R.dimen.title_bar_ll_padding_orginial);
        mTitleLinearLayout.setPadding(0, padding, 0, padding);
    }

    /**
     * 滑块
     *
     * @param visiable
     */
    public void setSwitchContainerVisiable(boolean visiable) {
        mSwitchContainer.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * @param view
     */
    public void attachNewFlagView(View view) {
        // Only the latest view is tracked; onLayout positions it and unAttachNewFlagView removes
        // it.
        mNewFlagView = view;
        mTitleBarKenel.addView(mNewFlagView);
    }

    /**
     * Removes whichever view attachNewFlagView stored and clears the reference; does nothing when
     * none is tracked.
     */
    public void unAttachNewFlagView(View view) {
        if (mNewFlagView == null) {
            return;
        }

        if (mTitleBarKenel != null) {
            mTitleBarKenel.removeView(mNewFlagView);
        }
        mNewFlagView = null;
    }

    public void setGenericButtonVisiable(boolean visiable) {
        mGenericButton.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 中间按钮监听
     *
     * @param listener
     */
    public void setGenericButtonListener(View.OnClickListener listener) {
        mGenericButton.setOnClickListener(listener);
    }

    /**
     * 置左侧按钮监听
     *
     * @param listener
     */
    public void setLeftButtonListener(View.OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    /**
     * 设置右侧按钮监听
     *
     * @param listener
     */
    public void setRightButtonListener(View.OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public void setGenericButtonText(String s) {
        //里面没有就不要显示了
        if(mGenericButton != null && !TextUtils.isEmpty(s)) {
            try{
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mGenericButton.getLayoutParams();
                layoutParams.width = LayoutParams.WRAP_CONTENT;
                mGenericButton.setLayoutParams(layoutParams);
                mGenericButton.setText(s);
            }catch(Exception e) {
            }
        }
    }

    public void setLeftButtonText(String s) {
        mLeftButton.setText(s);
    }

    /**
     *
     * @param s
     */
    public void setRightButtonText(String s) {
        mRightButton.setText(s);
    }

    /**
     *get kenel
     * @return the kenel*/
    public MYRelativeLayout getTitlebarKenel() {
        // Looks the container up by id on each call instead of returning the cached field.
        return (MYRelativeLayout) findViewById(R.id.titlebar_kenel);
    }

    /**
     * @return the mGenericButton
     */
    public MYButton getGenericButton() {
        return mGenericButton;
    }

    /**
     * @return the mLeftButton
     */
    public MYButton getLeftButton() {
        return mLeftButton;
    }

    /**
     * getContainerRightButton
     * @return the mRightButton
     */
    public MYButton getContainerRightButton() {
        return mRightButton;
    }

    /**
     * 返回中间按钮
     * @see MYTitleBar#getGenericButton()
     */
    public MYButton getRightButton() {
        return mGenericButton;
    }

    /**
     * @return mTitleTextView
     */
    public MYTextView getTitleTextView() {
        return  mTitleTextView;
    }

    /**
     * getBackButton
     * @return
     */
    public MYButton getBackButton() {
        return  mBackButton;
    }

    /**
     * getSecondTitleTextView
     * @return
     */
    public MYTextView getSecondTitleTextView() {
        return  mSecondTitleTextView;
    }

    /**
     * 动态计算布局值
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (isInEditMode()) {
            return;
        }

        //手势扩展
        adjustTouchDelegate(mLeftButton, mTouchHeight, mTouchWidth);
        adjustTouchDelegate(mRightButton, mTouchHeight, mTouchWidth);
        adjustTouchDelegate(mGenericButton, mTouchHeight, mTouchWidth);

        //redpoint padding
        int redpoint_top_padding = getResources().getDimensionPixelSize(R.dimen.redpoint_top_padding);
        int redpoint_left_padding = getResources().getDimensionPixelSize(R.dimen.redpoint_left_padding);

        if (mNewFlagView != null) {
            // Centers the badge, by its measured size, on the generic button's top-right corner,
            // shifted by the redpoint paddings. Example: button right 300 and top 20, a 16x16
            // badge, left padding 4 and top padding 2 give left 296, top 14, right 312, bottom 30.
            mNewFlagView.layout(
                    mGenericButton.getRight() - mNewFlagView.getMeasuredWidth()/2 + redpoint_left_padding,
                    mGenericButton.getTop() - mNewFlagView.getMeasuredHeight()/2 + redpoint_top_padding,
                    mGenericButton.getRight() + mNewFlagView.getMeasuredWidth()/2 + redpoint_left_padding,
                    mGenericButton.getTop() + mNewFlagView.getMeasuredHeight()/2 + redpoint_top_padding );
        }
    }

    public void setGenericButtonIconResource(int resId) {
        setGenericButtonIcon(getResources().getDrawable(resId));
    }

    public void setLeftButtonIconResource(int resId) {
        setLeftButtonIcon(getResources().getDrawable(resId));
    }

    public void setRightButtonIconResource(int resId) {
        setRightButtonIcon(getResources().getDrawable(resId));
    }


    /**
     * The generic icon gets no extra left margin, only mMarginRightGeneric plus the centering
     * share.
     */
    public void setGenericButtonIcon(Drawable drawable) {
        layoutButton(drawable, (RelativeLayout.LayoutParams) mGenericButton.getLayoutParams(),
                0, mMarginRightGeneric, mIconHeight, mIconWidth, mGenericButton);
    }

    public void setLeftButtonIcon(Drawable drawable) {
        // The left icon gets no extra left margin; mMarginSeperator goes on its right side.
        layoutButton(drawable, (LinearLayout.LayoutParams)mLeftButton.getLayoutParams(),
                0, mMarginSeperator, mIconHeight, mIconWidth, mLeftButton);
    }

    public void setRightButtonIcon(Drawable drawable) {
        // The right icon gets mMarginSeperator on its left and mMarginRight on its right.
        layoutButton(drawable, (LinearLayout.LayoutParams) mRightButton.getLayoutParams(),
                mMarginSeperator, mMarginRight, mIconHeight, mIconWidth, mRightButton);
    }

    /**
     * Sizes the button from the drawable's current state, scaling it down to iconWidth while
     * keeping the aspect ratio, and sets the drawable as the background. The width left over
     * inside iconWidth is halved and added to both margins, so the icon sits centered in an
     * iconWidth-wide slot. Example: a 60x40 drawable with iconWidth 48 gets height (int)(40 * 48 /
     * 60) = 32, width 48 and no extra margin; a 30x30 drawable keeps 30x30 and adds 9 to each
     * margin.
     */
    private void layoutButton(Drawable drawable, ViewGroup.MarginLayoutParams marginLayoutParams,
                              float defaultLeftM, float defaultRightM, float iconHeight, float iconWidth, MYButton button) {
        if (drawable == null) {
            return;
        }
        int height = drawable.getCurrent().getIntrinsicHeight();
        int width = drawable.getCurrent().getIntrinsicWidth();

        //按照比例计算显示H和W
        if (width > iconWidth) {
            int tempHeight = (int)(height * iconWidth / width);
            marginLayoutParams.height = tempHeight;
            marginLayoutParams.width = (int) iconWidth;
        } else {
            marginLayoutParams.height = height;
            marginLayoutParams.width = width;
        }

        ViewHelper.setBackground(button, drawable);

        float leftPadding =  (iconWidth - marginLayoutParams.width) / 2;
        marginLayoutParams.leftMargin = (int) (defaultLeftM + leftPadding);
        marginLayoutParams.rightMargin = (int)(defaultRightM + leftPadding);
    }

    /**
     * Grows the button's hit rectangle evenly on both sides up to touchHeight by touchWidth and
     * installs it as a TouchDelegate on the parent. Example: a hit rect 30 pixels tall with
     * touchHeight 48 gains 9 pixels above and 9 below; a side already at or above the target is
     * left as it is.
     */
    private void adjustTouchDelegate(MYButton button, float touchHeight, float touchWidth) {
        Rect bounds = new Rect();
        button.getHitRect(bounds);
        if (bounds.height() < touchHeight) {
            int padding = (int)((touchHeight - bounds.height()) / 2);
            bounds.top -= padding;
            bounds.bottom += padding;
        }
        if (bounds.width() < touchWidth) {
            int padding = (int)((touchWidth - bounds.width()) / 2);
            bounds.left -= padding;
            bounds.right += padding;
        }

        TouchDelegate touchDelegate = new TouchDelegate(bounds, button);
        // getParent returns a ViewParent, and only a View parent can hold a TouchDelegate.
        if (View.class.isInstance(button.getParent())) {
            ((View) button.getParent()).setTouchDelegate(touchDelegate);
        }
    }

    /**
     * init back button
     */
    private void initBackButton() {
        setBackButtonText(mBackText);
        mBackButton.setVisibility(mShowBackButton ? View.VISIBLE : View.GONE);
        // The default handler hides the soft keyboard for this window first, then calls
        // onBackPressed when the context is an Activity; any exception, such as a null
        // InputMethodManager, is swallowed.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // hide key board
                    Context cxt = getContext();
                    InputMethodManager imm = (InputMethodManager) cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    //back
                    if(cxt != null && cxt instanceof Activity ) {
                        ((Activity)cxt).onBackPressed();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * START
     */
    public void startProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * STOP
     */
    public void stopProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * 增加系统公告
     * @param announcement 公告的内容
     * @param type  公告的类型
     * @param callBack 用户对公告的操作,用来做自定义，比如点击等
     * @param hideMinute 公告隐藏时长
     */
    public void addAnnuouncement(String announcement, int type, MYAnnouncementView.UserBehaviorCallBack callBack, int hideMinute) {
        // Passes hideFlag 0, so a strip created by this call starts visible.
        addAnnuouncement(announcement, type, callBack, hideMinute, 0);
    }

    /**
     * 增加系统公告
     * @param announcement 公告的内容
     * @param type  公告的类型
     * @param callBack 用户对公告的操作,用来做自定义，比如点击等
     * @param hideMinute 公告隐藏时长
     * @param hideFlag 大于0时公告先隐藏
     */
    public void addAnnuouncement(String announcement, int type, MYAnnouncementView.UserBehaviorCallBack callBack, int hideMinute, int hideFlag) {
        // The strip is created once, MATCH_PARENT wide and announcement_height tall, below the
        // inner container. Later calls only update its content, so hideFlag only changes
        // visibility here on the first call, though it is always passed on to setAnnouncementType.
        if(mApAnnouncementView == null) {
            mApAnnouncementView = new MYAnnouncementView(getContext());
            int height = getResources().getDimensionPixelSize(R.dimen.announcement_height);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.titlebar_kenel);

            if (hideFlag > 0) {
                mApAnnouncementView.setVisibility(View.GONE);
            }
            this.addView(mApAnnouncementView, layoutParams);
        }
        mApAnnouncementView.setAnnouncement(announcement);
        mApAnnouncementView.setCallBack(callBack);
        mApAnnouncementView.setAnnouncementType(type, hideMinute, hideFlag);
    }

    public MYAnnouncementView getAnnouncementView() {
        return  mApAnnouncementView;
    }

    /**
     * 是否现在返回按钮后面文字旁边的小图
     * @param showImage
     */
    public void setShowBackImage(boolean showImage) {
        if(showImage) {
            // Showing uses the selector drawable at its intrinsic bounds; hiding clears every
            // compound drawable, including one set by setBackImage.
            mBackButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.my_title_bar_back_btn_selector), null, null, null);
        }else {
            mBackButton.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setShowLine(boolean show) {
        // A hidden line uses INVISIBLE, so it keeps its layout space.
        findViewById(R.id.title_line).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setShowButtonLine(boolean show) {
        findViewById(R.id.button_line).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setScheme(String scheme) {
        // Only stored and returned; this class does not read it.
        this.mScheme = scheme;
    }
    public String getScheme() {
        return this.mScheme;
    }

    public void setBackImage(Drawable drawable) {
        // Bounds must be set here because setCompoundDrawables does not size drawables itself; the
        // drawable's minimum size is used. A null drawable throws at this line.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mBackButton.setCompoundDrawables(drawable, null, null, null);
    }

}
