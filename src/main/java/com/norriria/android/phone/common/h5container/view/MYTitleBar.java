/*
 * Builds and drives the top navigation bar of an H5 page: it inflates a layout, looks up the back,
 * close, title, subtitle, option and red-dot views, and updates them when the page container sets
 * text, option buttons or visibility. Clicks become named events sent to the attached H5Page, so
 * no event is sent until setH5Page supplies a page. Whenever the back, close or option widths may
 * change, ajustBackOptionWidth rebalances the title container's side margins. setH5Page also reads
 * page parameters to size a status-bar placeholder and recolor the bar; static helpers do that
 * work from a root or placeholder view without an instance.
 */
package com.norriria.android.phone.common.h5container.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Param;
import com.alipay.mobile.nebula.util.JSONUtils;
import com.alipay.mobile.nebula.view.H5TitleView;
import com.alipay.mobile.nebulacore.util.H5Utils;
import com.bumptech.glide.Glide;
import com.norriria.android.hotspot.Hack;
import com.norriria.android.phone.common.h5container.R;
import com.norriria.android.phone.common.h5container.utils.ContainerLog;
import com.norriria.android.phone.common.h5container.utils.H5StatusBarUtils;
import com.norriria.android.phone.common.utils.ExtViewUtil;
import com.norriria.android.phone.common.utils.StringUtils;

/**
 * 实现上部的NavigationBar
 */
public class MYTitleBar implements View.OnClickListener, H5TitleView {
    private static final String TAG = "MYTitleViewImpl";
    /**
     * Each bar option can arrive under a long or a short key; the long key is checked first, so if
     * both are present only the long one is used.
     */
    public static final String LONG_TITLEBAR_COLOR         = "titleBarColor";
    public static final String SHORT_TITLEBAR_COLOR        = "tbc";
    public static final String LONG_SHOW_BACKBTNNAME       = "showBackBtnName";
    public static final String SHORT_SHOW_BACKBTNNAME      = "sbb";
    public View                contentView;
    public ImageButton         btIcon;
    public TextView            btText;
    public View                h5NavOptions;
    public View                btMenu;
    public TextView            tvTitle;
    public TextView            tvSubtitle;
    public View                vDivider;
    public View                statusBarAdjustView;        // 状态栏占位view, layout_height动态设定
    public View                btBack;
    public View                btClose;
    /**
     * The red-dot area holds either this hollow dot image, for a count of zero, or the number
     * text, for a positive count.
     */
    public ImageView           dotImage;//红点图片
    public View                btDotView;//红点区域
    public TextView            dotText;//红点文本
    /**
     * Remembered so that showBackButton can bring the close button back only if it was requested
     * here.
     */
    public boolean             showCloseButton;
    /**
     * Target of every click event; while it is null, onClick does nothing at all, not even hiding
     * the red dot.
     */
    private H5Page             h5Page;
    public ProgressBar         pbLoading;
    public LinearLayout        llTitle;
    public RelativeLayout      rlTitle;

    public MYTitleBar(Context context) {
        if (contentView == null) {
            // Inflated with no parent, so the caller must add getContentView() to its own layout.
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.my_h5_navigation_bar, null);
        }

        // 状态栏
        statusBarAdjustView = contentView.findViewById(R.id.h5_status_bar_adjust_view);

        // title
        tvTitle = (TextView) contentView.findViewById(R.id.h5_tv_title);
        tvSubtitle = (TextView) contentView.findViewById(R.id.h5_tv_subtitle);
        // Starts hidden; setSubTitle shows it only once it holds non-empty text.
        tvSubtitle.setVisibility(View.GONE);
        btBack = contentView.findViewById(R.id.h5_tv_nav_back);
        btClose = contentView.findViewById(R.id.h5_nav_close);
        vDivider = contentView.findViewById(R.id.h5_v_divider);
        rlTitle = (RelativeLayout) contentView.findViewById(R.id.h5_rl_title);
        llTitle = (LinearLayout) contentView.findViewById(R.id.h5_ll_title);

        // menu
        h5NavOptions = contentView.findViewById(R.id.h5_nav_options);
        btDotView = contentView.findViewById(R.id.h5_bt_dot);
        btIcon = (ImageButton) contentView.findViewById(R.id.h5_bt_image);
        btText = (TextView) contentView.findViewById(R.id.h5_bt_text);
        btMenu = contentView.findViewById(R.id.h5_bt_options);
        dotImage = (ImageView) contentView.findViewById(R.id.h5_bt_dot_bg);
        dotText = (TextView) contentView.findViewById(R.id.h5_bt_dot_number);
        pbLoading = (ProgressBar)contentView.findViewById(R.id.h5_nav_loading);
        // Hidden until showTitleLoading(true) is called.
        pbLoading.setVisibility(View.GONE);

        // 设置点击事件响应
        btBack.setOnClickListener(this);
        btClose.setOnClickListener(this);
        btText.setOnClickListener(this);
        btIcon.setOnClickListener(this);
        tvTitle.setOnClickListener(this);

        // Called with false because nothing is laid out yet: the margins are written into the
        // title container's params but no setLayoutParams call requests a new layout.
        ajustBackOptionWidth(false);
        // 引用Hack类
        Class<Hack> hackClass = Hack.class;
    }

    @Override
    public void setBtIcon(Bitmap bitmap) {
        btIcon.setImageBitmap(bitmap);
    }

    @Override
    public String getTitle() {
        return (tvTitle != null ? tvTitle.getText().toString() : null);
    }
    
    @Override
    public void setOptionType(H5Param.OptionType optionType) {
    	// Any type other than ICON, TEXT or MENU, including null, leaves all three flags false and
    	// hides all three controls.
    	boolean showMenu = false;
    	boolean icon = false;
    	boolean text = false;
        if (optionType == H5Param.OptionType.ICON) {
        	icon = true;
        } else if (optionType == H5Param.OptionType.TEXT) {
        	text = true;
        } else if (optionType == H5Param.OptionType.MENU) {
        	showMenu = true;
        }
        // INVISIBLE rather than GONE keeps each control's space in the layout, so the option
        // area's width does not shrink when the type changes.
        btText.setVisibility(text ? View.VISIBLE : View.INVISIBLE);
        btIcon.setVisibility(icon ? View.VISIBLE : View.INVISIBLE);
        btMenu.setVisibility(showMenu ? View.VISIBLE : View.INVISIBLE);
    }
    
    @Override
    public void setTitle(String title) {
        // Empty titles and titles that are only an http or https address are ignored, so the
        // previous title stays on screen.
        if (!TextUtils.isEmpty(title) && !title.startsWith("http://") && !title.startsWith("https://")) {
            tvTitle.setText(title.trim());
        }
    }
    
    @Override
    public void setSubTitle(String subTitle) {
        // Null or empty input keeps whatever subtitle was set before, and visibility then follows
        // that kept text rather than the argument.
        if (subTitle != null && subTitle.length() > 0) {
            tvSubtitle.setText(subTitle);
        }
        boolean visible = (!TextUtils.isEmpty(tvSubtitle.getText().toString()));
        tvSubtitle.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBackButton(String content) {
    }

    @Override
    public void showCloseButton(boolean show) {
        showCloseButton = show;
        btClose.setVisibility(show ? View.VISIBLE : View.GONE);
        ajustBackOptionWidth(true);
    }

    @Override
    public void setOptionMenu(JSONObject json) {
        // With reset true, every other key is ignored: the red dot is hidden and the plain menu
        // button shown.
        boolean isReset = JSONUtils.getBoolean(json, "reset", false);
        if (isReset) {
            btDotView.setVisibility(View.GONE);
            setOptionType(H5Param.OptionType.MENU);
        } else {
            String title = JSONUtils.getString(json, "title");
            String icon = JSONUtils.getString(json, "icon");
            String redDot = JSONUtils.getString(json, "redDot");
            if (TextUtils.isEmpty(redDot)) {
                // A missing or non-string redDot falls back to its integer value, with -1 as the
                // default, so redDot becomes "-1" when the key is absent and the dot stays hidden
                // below.
                redDot = "" + JSONUtils.getInt(json, "redDot", -1);
            }

            String color = JSONUtils.getString(json, "color");
            if (!TextUtils.isEmpty(color)) {
                // If parseColor throws, the current text color is kept.
                try {
                    btText.setTextColor(Color.parseColor(color));
                } catch (Throwable e) {
                }
            }
            // A title wins over an icon; both branches hide the red dot first, and the redDot
            // handling below may show it again.
            if (!TextUtils.isEmpty(title)) {
                btDotView.setVisibility(View.GONE);
                title = title.trim();
                // Titles are cut to four characters, e.g. "Settings" becomes "Sett".
                if (title.length() > 4) {
                    title = title.substring(0, 4);
                }
                btText.setText(title);
                setOptionType(H5Param.OptionType.TEXT);
            } else if (!TextUtils.isEmpty(icon)) {
                btDotView.setVisibility(View.GONE);
                // Only icon strings starting with "http" are loaded; any other icon value leaves
                // the option type unchanged, though the red dot has already been hidden.
                if (icon.startsWith("http")) {//Glide加载网络图片
                    setOptionType(H5Param.OptionType.ICON);
                    Glide.with(this.btIcon.getContext()).load(icon).into(btIcon);
                }
            }

            if (!TextUtils.isEmpty(redDot)) {
                int number = -1;
                try {
                    // A redDot string that is not an integer keeps number at -1, which hides the
                    // dot area.
                    number = Integer.parseInt(redDot);
                } catch (NumberFormatException e) {
                }
                btDotView.setVisibility(number >= 0 ? View.VISIBLE : View.GONE);
                // Zero shows the hollow dot with no text; for example a count of 5 shows "5", and
                // a count of 150 shows three middle dots because it is over 99.
                if (number == 0) {//空心红点
                    dotImage.setVisibility(View.VISIBLE);
                    dotText.setVisibility(View.GONE);
                } else if (number > 0) {
                    dotText.setVisibility(View.VISIBLE);
                    dotImage.setVisibility(View.GONE);
                    redDot = number > 99 ? "\u00b7\u00b7\u00b7" : (number + "");
                    dotText.setText(redDot);
                }
            }

            // The option content may have changed width, so the title margins are rebalanced and
            // applied.
            ajustBackOptionWidth(true);

        }
    }

    /**
     * Works out how much wider the left side (back plus optional close) is than the right side
     * (options), and puts that difference as a margin on the narrower side of the title container
     * so it stays balanced. Only when isShow is true is the result applied with setLayoutParams.
     */
    private void ajustBackOptionWidth(boolean isShow) {
        int widthHeight = View.MeasureSpec.UNSPECIFIED;
        // A zero-size UNSPECIFIED spec lets each view report its natural width.
        widthHeight = View.MeasureSpec.makeMeasureSpec(0, widthHeight);
        float backWidth = btBack.getMeasuredWidth();
        // The back and close widths are measured only when no earlier measure has given a width,
        // so a previously measured width is reused.
        if ((int) backWidth == 0) {
            btBack.measure(widthHeight, widthHeight);
            backWidth = btBack.getMeasuredWidth();
        }

        float closeWidth = btClose.getMeasuredWidth();
        if ((int) closeWidth == 0) {
            btClose.measure(widthHeight, widthHeight);
            closeWidth = btClose.getMeasuredWidth();
        }


        float backRightMargin = ExtViewUtil.convertDpToPixel(15, btBack.getContext());
        float closeRightMargin = ExtViewUtil.convertDpToPixel(6, btBack.getContext());


        // The option area is always measured again, because its content changes with
        // setOptionMenu.
        h5NavOptions.measure(widthHeight, widthHeight);
        float optionWidth = h5NavOptions.getMeasuredWidth();

        float optionLeftMargin = ExtViewUtil.convertDpToPixel(6, btBack.getContext());

        float margin = backWidth + backRightMargin;
        // Close counts only when it is not GONE and has a width; back always counts, even while
        // INVISIBLE. Example with back 100px, 15dp as 45px, options 60px and 6dp as 18px: margin =
        // 145 - 78 = 67, so the right margin is 67 and the left 0.
        if (btClose.getVisibility() != View.GONE && closeWidth > 0) {
            margin += closeRightMargin + closeWidth;
        }
        margin -= optionWidth + optionLeftMargin;

        int marginLeft = 0;
        int marginRight = 0;
        if (margin >= 0) {
            marginRight = (int) margin;
        } else {
            // A negative result means the options side is wider, so the title container is pushed
            // in from the left by that amount instead.
            marginLeft = (int) -margin;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlTitle.getLayoutParams();
        params.setMargins(marginLeft, 0, marginRight, 0);


        if (isShow) {
            rlTitle.setLayoutParams(params);
        }
    }
    
    @Override
    public void showBackButton(boolean show) {
        btBack.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        // Close needs both a visible back button and an earlier showCloseButton(true); hiding back
        // also hides close, and showing back restores close only if it was requested.
        btClose.setVisibility((show && showCloseButton) ? View.VISIBLE : View.GONE);
        ajustBackOptionWidth(true);
    }
    
    @Override
    public void showOptionMenu(boolean show) {
        // INVISIBLE keeps the option area's space, and the margin balance measures it either way.
        h5NavOptions.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        ajustBackOptionWidth(true);
    }

    /**
     * 显示隐藏标题栏右侧loading
     * @param isShow 是否显示
     */
    @Override
    public void showTitleLoading(boolean isShow){
        pbLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public View getDivider() {
        return null;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Title and subtitle clicks map to their own events; a click on any other view leaves type
        // null and sends nothing.
        if (h5Page != null) {
            String type = null;
            if (v.equals(btBack)) {
                type = "h5ToolbarBack";
            } else if (v.equals(btClose)) {
                type = "h5ToolbarClose";
            } else if (v.equals(btIcon) || v.equals(btText)) {
                type = "optionMenu";
            } else if (v.equals(tvTitle)) {
                type = "titleClick";
            } else if (v.equals(tvSubtitle)) {
                type = "subtitleClick";
            }

            //点击菜单隐藏红点
            if (v.equals(btIcon) || v.equals(btText) || v.equals(btMenu)) {
                btDotView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(type)) {
                h5Page.sendEvent(type, null);
            }
        }
    }

    private void setTitlebarColor(final Bundle extraParams) {
        String tbc;
        // The value is read as a decimal integer string; the default string and a matching stored
        // value both skip recoloring. A value Integer.parseInt rejects throws, which setH5Page
        // catches and logs.
        if (extraParams.containsKey(LONG_TITLEBAR_COLOR)) {
            tbc = H5Utils.getString(extraParams, LONG_TITLEBAR_COLOR, "16777215");
            ContainerLog.i("MYTitleBar titleBarColor: " + tbc);
            if (!StringUtils.isEmpty(tbc) && !"16777215".equals(tbc)) {
                setTitleBarColor(contentView, Integer.parseInt(tbc), false);
            }
        } else if (extraParams.containsKey(SHORT_TITLEBAR_COLOR)) {
            tbc = H5Utils.getString(extraParams, SHORT_TITLEBAR_COLOR, "16777215");
            ContainerLog.i("MYTitleBar titleBarColor: " + tbc);
            if (!StringUtils.isEmpty(tbc) && !"16777215".equals(tbc)) {
                setTitleBarColor(contentView, Integer.parseInt(tbc), false);
            }
        }
    }

    /**
     * Returns the pixel width the view's current text would take at its text size, or 0 if
     * measuring throws.
     */
    public static float getTextViewSize(TextView v) {

        float size = 0;
        try {
            Paint paint = new Paint();
            paint.setTextSize(v.getTextSize());
            size = paint.measureText(v.getText().toString());
        } catch (Exception e) {
        }
        return size;
    }

    private void setTitlebarBackName(final Bundle extraParams) {

        if (extraParams.containsKey(LONG_SHOW_BACKBTNNAME)) {
            boolean backName = H5Utils.getBoolean(extraParams, LONG_SHOW_BACKBTNNAME, true);
            ContainerLog.i("MYTitleBar showBackButtonName: " + backName);
            // Only an explicit false takes effect: the back text is cleared and replaced by right
            // padding of the same width, so the button keeps roughly its old size. setPadding also
            // sets the left, top and bottom padding to 0.
            if (!backName) {
                TextView backBtn = (TextView) btBack;
                float size = getTextViewSize(backBtn);
                backBtn.setText("");
                if (size > 0) {
                    backBtn.setPadding(0, 0, (int) size, 0);
                }
            }
        } else if (extraParams.containsKey(SHORT_SHOW_BACKBTNNAME)) {
            boolean backName = H5Utils.getBoolean(extraParams, SHORT_SHOW_BACKBTNNAME, true);
            ContainerLog.i("MYTitleBar showBackButtonName: " + backName);
            if (!backName) {
                TextView backBtn = (TextView) btBack;
                float size = getTextViewSize(backBtn);
                backBtn.setText("");
                if (size > 0) {
                    backBtn.setPadding(0, 0, (int) size, 0);
                }
            }
        }
    }
    @Override
    public void setH5Page(H5Page h5Page) {
        this.h5Page = h5Page;
        // Every step below is inside one try block, so an exception, such as an unparsable color,
        // skips any steps after it and is only logged.
        if (h5Page != null) {
            try {
                if (H5StatusBarUtils.isConfigSupport()) {
                    // 沉浸式状态栏
                    boolean isTransparent = H5Utils.getBoolean(h5Page.getParams(), "transparent", false);
                    boolean isShowTitleBar = H5Utils.getBoolean(h5Page.getParams(), "showTitleBar", true);
                    ContainerLog.i("openTranslucentStatusBarSupport isTransparent:" + isTransparent + ", isShowTitlebar:" + isShowTitleBar);
                    // The status-bar placeholder is opened only when the page is neither
                    // transparent nor without a title bar, both read with their defaults of false
                    // and true.
                    if (!isTransparent && isShowTitleBar) {
                        openTranslucentStatusBarSupport(0x4f000000);
                    }
                }
                final Bundle extraParams = h5Page.getParams();
                if (extraParams != null) {
                    setTitlebarColor(extraParams);
                    setTitlebarBackName(extraParams);
                }
            } catch (Exception e) {
                ContainerLog.e("MYTitleBar setPage has exception: " + e);
            }
        }
    }
    
    @Override
    public View getOptionMenu() {
        return btMenu;
    }
    
    public void openTranslucentStatusBarSupport(final int defaultColor) {
        openTranslucentStatusBarSupport(statusBarAdjustView, defaultColor);
    }

    /**
     * Undoes openTranslucentStatusBarSupport for a bar found under titleLayout: the placeholder
     * height goes to 0, it is hidden, and the activity's status-bar color is cleared. The view's
     * context must be an Activity or the cast fails.
     */
    public static void closeTranslucentStatusBarSupport(final View titleLayout) {
        if (!H5StatusBarUtils.isSupport()) {
            ContainerLog.i("closeTranslucentStatusBarSupport no support");
            return;
        }

        final View statusBarAdjustView = titleLayout.findViewById(R.id.h5_status_bar_adjust_view);
        if (statusBarAdjustView == null) {
            ContainerLog.i("closeTranslucentStatusBarSupport no statusBarAdjustView");
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarAdjustView.getLayoutParams();
        params.height = 0;
        statusBarAdjustView.setLayoutParams(params);
        statusBarAdjustView.setVisibility(View.GONE);
        // 清除沉浸式状态栏颜色
        H5StatusBarUtils.clearTransparentColor((Activity) statusBarAdjustView.getContext());
    }

    /**
     * Sets the placeholder view's height to the status-bar height and shows it, then colors the
     * status bar through the view's context, which must be an Activity. It does nothing when
     * status-bar support is off, the view is null or the height reported is 0.
     */
    public static void openTranslucentStatusBarSupport(final View statusBarAdjustView, final int defaultColor) {
        if (!H5StatusBarUtils.isSupport()) {
            ContainerLog.i("openTranslucentStatusBarSupport no support");
            return;
        }

        if (statusBarAdjustView == null) {
            ContainerLog.i("openTranslucentStatusBarSupport no statusBarAdjustView");
            return;
        }

        int statusBarHeight = H5StatusBarUtils.getStatusBarHeight(statusBarAdjustView.getContext());
        if (0 == statusBarHeight) {
            ContainerLog.i("openTranslucentStatusBarSupport no statusBarHeight:" + statusBarHeight);
            return;
        }
        ContainerLog.i("openTranslucentStatusBarSupport good statusBarHeight:" + statusBarHeight);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarAdjustView.getLayoutParams();
        params.height = statusBarHeight;
        statusBarAdjustView.setLayoutParams(params);
        statusBarAdjustView.setVisibility(View.VISIBLE);
        // 设置沉浸式状态栏颜色
        H5StatusBarUtils.setTransparentColor((Activity) statusBarAdjustView.getContext(), defaultColor);
    }

    /**
     * Returns the hex form of number, left-padded with zeros to twice number_hex_len digits; e.g.
     * 255 with length 3 gives "ff" padded to "0000ff". Longer results, such as the eight digits of
     * a negative number, are returned unchanged.
     */
    private static String intToHexString(int number, int number_hex_len) {
        String hex = Integer.toHexString(number);
        int len = number_hex_len*2 - hex.length();
        if (len > 0) {
            for(int i=0; i<len; i++) {
                hex = "0"+hex;
            }
        }
        return hex;
    }

    /**
     * Looks every view up by id under baseContentView, so it works on any view tree built from
     * this layout; missing views are skipped, but a missing bar background ends the call. isReset
     * restores the white bar with black text and default icons, otherwise the given color is used
     * with white text and white icons.
     */
    public static void setTitleBarColor(final View baseContentView, final int color, boolean isReset) {
        ContainerLog.d("setTitleColor isreset: " + isReset);
        if (baseContentView == null) {
            return;
        }

        View titleBarBackground = baseContentView.findViewById(R.id.rl_h5_title_bar);
        TextView textViewBack = (TextView)baseContentView.findViewById(R.id.h5_tv_nav_back);
        TextView textViewClose = (TextView)baseContentView.findViewById(R.id.h5_nav_close);
        TextView textViewTitle = (TextView)baseContentView.findViewById(R.id.h5_tv_title);
        TextView btText = (TextView)baseContentView.findViewById(R.id.h5_bt_text);
        ImageButton optionIcon = (ImageButton)baseContentView.findViewById(R.id.h5_bt_options);
        View statusBarAdjustView = baseContentView.findViewById(R.id.h5_status_bar_adjust_view);

        if (titleBarBackground == null) {
            ContainerLog.d("setTitleColor null");
            return;
        }

        if (isReset) {
            titleBarBackground.setBackgroundColor(0xffffffff);
            if (textViewTitle != null) {
                textViewTitle.setTextColor(Color.BLACK);
            }
            if (btText != null) {
                btText.setTextColor(Color.BLACK);
            }
            Context context = baseContentView.getContext();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    if (textViewBack != null) {
                        textViewBack.setTextColor(resources.getColor(R.color.title_bar_text_back_color));
                        Drawable drawable = resources.getDrawable(R.drawable.my_title_bar_back_btn_selector);
                        // 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        // setCompoundDrawables draws a drawable at its own bounds, so the bounds
                        // are set to its minimum size first.
                        textViewBack.setCompoundDrawables(drawable, null, null, null);
                    }

                    if (textViewClose != null) {
                        textViewClose.setTextColor(resources.getColor(R.color.title_bar_text_back_color));
                        Drawable drawable = resources.getDrawable(R.drawable.my_title_bar_close_btn_selector);
                        // 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textViewClose.setCompoundDrawables(drawable, null, null, null);
                    }
                    if (optionIcon != null) {
                        optionIcon.setImageDrawable(resources.getDrawable(R.drawable.my_h5_nav_options_selector));
                    }

                    if (statusBarAdjustView != null) {
                        statusBarAdjustView.setBackgroundColor(0xffffffff);
                    }
                }
            }
        } else {

            ContainerLog.d("setTitleColor colorValue:"+color);
            // The color is padded to six hex digits and parsed back; for example 255 becomes
            // "#0000ff", a blue bar.
            String colorString = intToHexString(color, 3);
            ContainerLog.d("setTitleColor colorString:"+colorString);
            int intColor = Color.parseColor("#"+colorString);
            titleBarBackground.setBackgroundColor(intColor);
            if(textViewBack != null){
                textViewBack.setTextColor(Color.WHITE);
            }
            if(textViewClose != null){
                textViewClose.setTextColor(Color.WHITE);
            }

            if(textViewTitle != null){
                textViewTitle.setTextColor(Color.WHITE);
            }

            if (btText != null) {
                btText.setTextColor(Color.WHITE);
            }

            Context context = baseContentView.getContext();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    if (optionIcon != null) {
                        optionIcon.setImageDrawable(resources.getDrawable(R.drawable.my_h5_nav_options_selector_white));
                    }
                    if (textViewBack != null) {
                        Drawable drawable =  resources.getDrawable(R.drawable.my_title_bar_back_btn_selector_white);
                        // 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textViewBack.setCompoundDrawables(drawable, null, null, null);
                    }

                    if (textViewClose != null) {
                        Drawable drawable =  resources.getDrawable(R.drawable.my_title_bar_close_btn_selector_white);
                        // 这一步必须要做,否则不会显示.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        textViewClose.setCompoundDrawables(drawable, null, null, null);
                    }
                    if (statusBarAdjustView != null) {
                        // The status-bar placeholder takes the same color as the bar, so the two
                        // read as one area.
                        statusBarAdjustView.setBackgroundColor(intColor);
                    }
                }
            }
        }
    }
}
