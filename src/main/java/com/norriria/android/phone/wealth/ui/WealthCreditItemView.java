/*
 * Renders one row of a credit or asset list: an icon, a title, a large and a small text line, a
 * progress bar, and an action area with a description, a number and a button. setViewType sets the
 * type-specific title, icon, bar tint and default link. updateData then fills text, font sizes,
 * progress and the action area from a CreditItemViewModel and sets whether the row is clickable.
 * Because updateData branches on mViewType, setViewType has to run first; otherwise the default
 * type 0 takes the non-credit path. Row clicks and button clicks both go through goActionClick,
 * which opens the chosen link through Nav.
 */
package com.norriria.android.phone.wealth.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.wealth.R;
import com.norriria.android.phone.wealth.model.CreditItemViewModel;
import com.norriria.android.phone.wealth.utils.WealthLog;
import com.norriria.android.phone.wealth.utils.WealthUtil;
import com.norriria.mobile.common.utils.ViewHelper;
import com.norriria.mobile.commonui.widget.MYImageView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYTextView;

public class WealthCreditItemView extends MYLinearLayout {
    /**
     * Top margin in dp that updateData gives the full progress track whenever a non-negative
     * percent is shown; a negative percent resets it to 0.
     */
    public static final int WEALTH_CREDIT_PROGRESSVIEW_BOTTOM_MARGIN = 10;

    /**
     * These dp values are used only by ajustAssetItemMargin, which converts each one with
     * WealthUtil.dip2px.
     */
    public static final int WEALTH_ASSET_ACTION_TOP_MARGIN           = 7; //action margin top
    public static final int WEALTH_ASSET_ITEMVIEW_HEIGHT             = 50; //item height
    public static final int WEALTH_ASSET_MIDDLE_FISRT_TOP_MARGIN     = 3; //item.title margin top
    public static final int WEALTH_ASSET_MIDDLE_SECOND_TOP_MARGIN    = 5;//item.subtitle margin top

    /**
     * isCreditType treats exactly 1, 2, 3 and 7 as credit types. setViewType, however, gives every
     * value other than 1, 2, 3 and 5 the loan setup, so 0 gets the loan title and icon but still
     * takes the non-credit path in updateData.
     */
    public static final int VIEW_TYPE_DEFAULT = 0;
    public static final int VIEW_TYPE_HUABEI  = 1;
    public static final int VIEW_TYPE_JIEBEI  = 2;
    public static final int VIEW_TYPE_TAOBAO  = 3;
    public static final int VIEW_TYPE_ASSET   = 5;
    public static final int VIEW_TYPE_MYLOAN  = 7;

    private MYLinearLayout mMiddleContainer;
    private MYTextView     mMiddleFirst;
    private MYTextView     mMiddleSecond;
    private ProgressView   mPercentCurrent;
    private View           mPercentTotal;

    private MYImageView mIcon;
    private MYTextView  mTitle;
    private MYTextView  mActonButton;
    private MYTextView  mActionDescription;
    private MYTextView  mActionNumber;
    private View        mActionContainer;

    /**
     * If less than this many milliseconds have passed since the last animation and the model is
     * not flagged isUpdate, updateData moves the bar straight to its value instead of animating
     * it.
     */
    public static final int ANIMATION_RESTART_INTERVAL = 60000; //60s
    /**
     * Holds a blank model until updateData replaces it, because goActionClick and
     * setActionDescAndButton read its fields.
     */
    private CreditItemViewModel mModel;
    /**
     * Last color string applied to the icon tint; updateData compares against it so it tints again
     * only when the model's color changes.
     */
    private String              mColor;
    /**
     * Default link chosen by setViewType; goActionClick uses it only when the model's own scheme
     * is empty.
     */
    private String              mScheme;
    private int mViewType       = VIEW_TYPE_DEFAULT;

    /**
     * Start time of the last progress animation; the value 0 means none has run yet, and that
     * forces the first call to animate.
     */
    private long mLastUpdateTime = 0L;

    public WealthCreditItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot true puts the children under this view, which is what lets
        // initView find them with this.findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_credit_itemview, this, true);
        initView();

        mModel = new CreditItemViewModel();

    }

    public WealthCreditItemView(Context context) {
        this(context, null);
    }

    /**
     * viewtype:1 花呗图片
     *          2 借呗
     *          3 淘宝贷款
     *          5 资产
     *          其他 我的贷款
     * @param viewType
     */
    public void setViewType(int viewType) {
        mViewType = viewType;
        // Each credit branch sets the title, stretches the icon to fill its parent, sets the icon
        // image, tints the filled bar's background with SRC_IN and stores a default link.
        if (mViewType == VIEW_TYPE_HUABEI) {
            mTitle.setText("蚂蚁花呗");
            // The cast requires the icon's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIcon
                    .getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mIcon.setLayoutParams(layoutParams);
            mIcon.setBackgroundResource(R.drawable.wealth_huabei);
            // The filled bar's existing background drawable gets the color filter and is then set
            // back as its background.
            Drawable colorDrawable = mPercentCurrent.getBackground();
            colorDrawable.setColorFilter(getContext().getResources().getColor(
                    R.color.rent_progress_green), PorterDuff.Mode.SRC_IN);
            setBackground(mPercentCurrent, colorDrawable);

            mScheme = "alipays://platformapi/startapp?appId=20000199&url=/www/index.htm?hbsrc=mybank-creditbk";
        } else if (mViewType == VIEW_TYPE_JIEBEI) {
            mTitle.setText("蚂蚁借呗");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIcon
                    .getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mIcon.setLayoutParams(layoutParams);
            mIcon.setBackgroundResource(R.drawable.wealth_jiebei);
            Drawable colorDrawable = mPercentCurrent.getBackground();
            colorDrawable.setColorFilter(getContext().getResources().getColor(
                    R.color.rent_progress_blue), PorterDuff.Mode.SRC_IN);
            setBackground(mPercentCurrent, colorDrawable);

            mScheme = "mybank://h5app/offline?appId=20000223";
        } else if (mViewType == VIEW_TYPE_TAOBAO) {
            mTitle.setText("淘宝贷款");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIcon
                    .getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mIcon.setLayoutParams(layoutParams);

            mIcon.setBackgroundResource(R.drawable.wealth_taobao);
            Drawable colorDrawable = mPercentCurrent.getBackground();
            colorDrawable.setColorFilter(getContext().getResources().getColor(
                    R.color.rent_progress_orange), PorterDuff.Mode.SRC_IN);
            setBackground(mPercentCurrent, colorDrawable);
            mScheme = "mybank://h5app/offline?appId=20000223";
        } else if (mViewType == VIEW_TYPE_ASSET) {
            mPercentTotal.setVisibility(View.GONE);
            ajustAssetItemMargin();
            Drawable colorDrawable = mIcon.getBackground();
            int color = WealthUtil.getDefaultColor(0);
            colorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mScheme = "";
            setBackground(mIcon, colorDrawable);
        } else {
            mTitle.setText("我的贷款");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIcon
                    .getLayoutParams();
            layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mIcon.setLayoutParams(layoutParams);
            mIcon.setBackgroundResource(R.drawable.wealth_mylorn);
            Drawable colorDrawable = mPercentCurrent.getBackground();
            colorDrawable.setColorFilter(getContext().getResources().getColor(
                    R.color.rent_progress_myloan), PorterDuff.Mode.SRC_IN);
            setBackground(mPercentCurrent, colorDrawable);

            mScheme = "mybank://h5app/offline?appId=20000223";
        }

    }

    /**
     * Every background change in this class goes through ViewHelper.setBackground.
     */
    @SuppressWarnings({"deprecation", "ResourceAsColor"})
    private void setBackground(View viewImpl, Drawable colorDrawable) {
        ViewHelper.setBackground(viewImpl, colorDrawable);
    }

    private void ajustSmallAdvertTextSize() {
        // Called after updateData sets the big text's visibility, so this reads the state of the
        // current update.
        if (mMiddleFirst.getVisibility() == GONE) {//没有大字段（不一定是小贷，信用卡）
            // With no big line shown, the small line takes the 24 size and may wrap onto several
            // lines.
            mMiddleSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.credit_item_view_textsize_24));
            mMiddleSecond.setSingleLine(false);
        } else {
            // The 28 size is used only when the track is shown but the filled bar is hidden. For
            // example, after a negative percent hides the bar, the small line is drawn at 28; in
            // every other case with a big line it is 20 and kept to a single line.
            if ((mPercentTotal.getVisibility() != GONE)
                    && (mPercentCurrent.getVisibility() == GONE) && (mMiddleFirst.getVisibility() != View.GONE)) {
                mMiddleSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.credit_item_view_textsize_28));
            } else {
                mMiddleSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.credit_item_view_textsize_20));
            }
            mMiddleSecond.setSingleLine(true);
        }
    }

    /**
     * Caps the big line's font size. The cap is 48 when WealthUtil.isDouble accepts the text and
     * 40 otherwise; text that is already at or below the cap is left alone, so this only ever
     * shrinks it.
     */
    private void ajustBigAdvertTextSize() { //大字段（信用卡，小贷）
        final float textsize = mMiddleFirst.getTextSize();

        final float size;
        if (WealthUtil.isDouble(mMiddleFirst.getText().toString())) {
            size = this.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.credit_item_view_textsize_48);
        } else {
            size = this.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.credit_item_view_textsize_40);
        }
        // For example, numeric text drawn larger than the 48 size is reduced to exactly that size;
        // if it is already smaller, nothing changes.
        if (textsize > size) {
            mMiddleFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mMiddleFirst.postDelayed(new Runnable() { //100ms后再次设置字体大小
                @Override
                public void run() {
                    mMiddleFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }, 100);
        }
    }

    /**
     * Gives asset rows a fixed 50dp middle area and fixed top margins. Weight 1 on the title lets
     * it take the height left over in that area. Each cast assumes the child sits in a
     * LinearLayout.
     */
    private void ajustAssetItemMargin() {
        //设置中间容器高度
        int height = WealthUtil.dip2px(this.getContext(), WEALTH_ASSET_ITEMVIEW_HEIGHT);
        //处理中间container高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mMiddleContainer
                .getLayoutParams();
        layoutParams.height = height;
        mMiddleContainer.setLayoutParams(layoutParams);

        //处理item.title
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) mMiddleFirst
                .getLayoutParams();
        layoutParams1.topMargin = WealthUtil.dip2px(this.getContext(),
                WEALTH_ASSET_MIDDLE_FISRT_TOP_MARGIN);
        layoutParams1.weight = 1;
        mMiddleFirst.setLayoutParams(layoutParams1);

        //处理item.subtitle
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mMiddleSecond
                .getLayoutParams();
        layoutParams2.topMargin = WealthUtil.dip2px(this.getContext(),
                WEALTH_ASSET_MIDDLE_SECOND_TOP_MARGIN);
        mMiddleSecond.setLayoutParams(layoutParams2);

        //处理action marign
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) mActionContainer
                .getLayoutParams();
        layoutParams3.topMargin = WealthUtil.dip2px(this.getContext(),
                WEALTH_ASSET_ACTION_TOP_MARGIN);
        mActionContainer.setLayoutParams(layoutParams3);
    }

    public void updateData(CreditItemViewModel vModel) {
        // The stored model is read later by setActionDescAndButton and goActionClick.
        this.mModel = vModel;
        if (this.mModel.isVisible) {
            this.setVisibility(View.VISIBLE);
            // The divider is the sibling whose tag is this view's tag plus "_line", and it is
            // shown or hidden together with the row. A null tag produces the lookup "null_line".
            if (View.class.isInstance(this.getParent())) {
                View findViewWithTag = ((View) (this.getParent())).findViewWithTag((String) this
                        .getTag() + "_line");
                if (findViewWithTag != null) {
                    findViewWithTag.setVisibility(VISIBLE);
                }
            }

            WealthLog.i("WealthItemView updateData " + "smallAdvert:" + mModel.smallAdvert);
            // Each text line is shown only when its model field is non-empty; otherwise it is set
            // to GONE.
            if (!TextUtils.isEmpty(mModel.smallAdvert)) {
                mMiddleSecond.setText(mModel.smallAdvert);
                mMiddleSecond.setVisibility(View.VISIBLE);
            } else {
                mMiddleSecond.setVisibility(View.GONE);
            }
            WealthLog.i("WealthItemView updateData " + "bigAdvert:" + mModel.bigAdvert);
            if (!TextUtils.isEmpty(mModel.bigAdvert)) {
                mMiddleFirst.setText(mModel.bigAdvert);
                mMiddleFirst.setVisibility(View.VISIBLE);

                if (isCreditType()) {//只针对信用卡/小贷,调整字体
                    ajustBigAdvertTextSize();
                }
            } else {
                mMiddleFirst.setVisibility(View.GONE);
            }
            // This runs after the big line's visibility is set, because ajustSmallAdvertTextSize
            // reads that visibility.
            if (!TextUtils.isEmpty(mModel.smallAdvert)) {
                ajustSmallAdvertTextSize();
            }

            if (isCreditType()) {//信用卡/小贷
                // isUsing chooses between the "available limit" title and the plain product name
                // for each of the four credit types.
                if (mModel.isUsing) {//是否是使用期
                    WealthLog.d("WealthItemView updateData " + "isUsing:" + mTitle.getText());
                    if (mViewType == VIEW_TYPE_HUABEI) {
                        mTitle.setText("蚂蚁花呗可用额度");
                    } else if (mViewType == VIEW_TYPE_JIEBEI) {
                        mTitle.setText("蚂蚁借呗可用额度");
                    } else if (mViewType == VIEW_TYPE_TAOBAO) { //淘宝贷款
                        mTitle.setText("淘宝贷款可用额度");
                    } else if (mViewType == VIEW_TYPE_MYLOAN) {
                        mTitle.setText("我的贷款可用额度");
                    }
                } else {
                    WealthLog.d("WealthItemView updateData " + "unused:" + mTitle.getText());
                    if (mViewType == VIEW_TYPE_HUABEI) {
                        mTitle.setText("蚂蚁花呗");
                    } else if (mViewType == VIEW_TYPE_JIEBEI) {
                        mTitle.setText("蚂蚁借呗");
                    } else if (mViewType == VIEW_TYPE_TAOBAO) {//淘宝贷款
                        mTitle.setText("淘宝贷款");
                    } else if (mViewType == VIEW_TYPE_MYLOAN) {
                        mTitle.setText("我的贷款");
                    }
                }
                WealthLog.d("WealthItemView updateData,getWidth:" + mPercentTotal.getWidth());
                // The bar is sized from the track's measured width. Before the first layout that
                // width is 0, so this whole block is skipped and the bar keeps its previous state.
                int width = mPercentTotal.getWidth();
                if (width > 0) {
                    WealthLog.d("WealthItemView set percent:" + mModel.percent);
                    // percent is given out of 100; for example, 35 becomes 0.35 of the track
                    // width.
                    float percentF = mModel.percent / 100f;
                    if (mModel.percent >= 0) {
                        mPercentCurrent.setParentX(width);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPercentTotal
                                .getLayoutParams();
                        layoutParams.topMargin = WealthUtil.dip2px(getContext(),
                                WEALTH_CREDIT_PROGRESSVIEW_BOTTOM_MARGIN);
                        mPercentTotal.setLayoutParams(layoutParams);
                        mPercentCurrent.setVisibility(View.VISIBLE);

                        // Animation is forced by isUpdate or by a first run; otherwise it needs 60
                        // s since the last run. For example, a refresh 20 s after an animation,
                        // without isUpdate, only calls setMinX.
                        if (mModel.isUpdate
                                || mLastUpdateTime == 0
                                || (System.currentTimeMillis() - mLastUpdateTime) >= ANIMATION_RESTART_INTERVAL) {
                            mPercentCurrent.startAnimation(percentF, mModel.isUpdate);
                            mLastUpdateTime = System.currentTimeMillis();
                        } else {
                            mPercentCurrent.setMinX(percentF);
                        }
                    } else { //如果小于0，则隐藏进度条
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mPercentTotal
                                .getLayoutParams();
                        layoutParams.topMargin = 0;
                        mPercentTotal.setLayoutParams(layoutParams);
                        mPercentCurrent.setVisibility(View.GONE);
                    }
                }

                // Priority order: an overdue notice first, then the payback amount with its title
                // and button, then a button alone. The default button texts are written back into
                // the model, so later refreshes with the same model keep them.
                if (mModel.hasOverdue) {
                    setActionDescAndButton("有逾期", null, "查看逾期详情");
                } else {
                    if (!TextUtils.isEmpty(mModel.paybackQuata)) {
                        if (TextUtils.isEmpty(mModel.paybackAction)) {
                            mModel.paybackAction = "详情";
                        }
                        setActionDescAndButton(mModel.paybackTitle, mModel.paybackQuata,
                                mModel.paybackAction);
                    } else {
                        if (TextUtils.isEmpty(mModel.paybackAction)) {
                            // With no small text the fallback button reads "去看看", otherwise "去借钱".
                            if (TextUtils.isEmpty(mModel.smallAdvert)) {
                                mModel.paybackAction = "去看看";
                            } else {
                                mModel.paybackAction = "去借钱";
                            }
                        }
                        setActionDescAndButton(null, null, mModel.paybackAction);
                    }
                }

            } else {
                // The icon is tinted again only when the stored color is empty or differs from the
                // model's. Color.parseColor throws IllegalArgumentException on a string it cannot
                // parse.
                if (TextUtils.isEmpty(mColor) || !mColor.equals(mModel.color)) {
                    mColor = mModel.color;
                    if (!TextUtils.isEmpty(mColor)) {
                        Drawable colorDrawable = mIcon.getBackground();
                        colorDrawable.setColorFilter(Color.parseColor(mColor),
                                PorterDuff.Mode.SRC_IN);
                        setBackground(mIcon, colorDrawable);
                    }
                }
                mTitle.setText(mModel.title);
                // A non-clickable model hides the whole action area, because all three arguments
                // are null.
                if (!mModel.isClickable) {//如果item不可点击，则button也不可点击
                    // The false set here is kept below even when a scheme is present.
                    setActionDescAndButton(null, null, null);
                    setClickable(false);
                } else {
                    setActionDescAndButton(null, null, "详情");
                }
            }

            // With no link in the model or the default, the row is never clickable. Otherwise only
            // credit types and clickable models are switched on; a non-clickable asset row keeps
            // the value it was given above.
            if (TextUtils.isEmpty(mModel.scheme) && TextUtils.isEmpty(mScheme)) {
                setClickable(false);
            } else if (isCreditType() || mModel.isClickable) {
                setClickable(true);
            }

            invalidate();
        } else {
            // A hidden model collapses the row and its tagged divider without touching any of the
            // child views.
            this.setVisibility(View.GONE);
            if (View.class.isInstance(this.getParent())) {
                View findViewWithTag = ((View) (this.getParent())).findViewWithTag((String) this
                        .getTag() + "_line");
                if (findViewWithTag != null) {
                    findViewWithTag.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Every credit-specific branch in updateData, setActionDescAndButton and
     * ajustBigAdvertTextSize depends on this check.
     */
    private boolean isCreditType() {
        return ((VIEW_TYPE_HUABEI == mViewType) || (VIEW_TYPE_JIEBEI == mViewType) || (VIEW_TYPE_TAOBAO == mViewType) || (VIEW_TYPE_MYLOAN == mViewType));
    }

    private void setActionDescAndButton(String actionDesc, String actionNumber, String actionButton) {
        // The container is hidden only when all three texts are empty; any one of them makes it
        // visible.
        if (TextUtils.isEmpty(actionDesc) && TextUtils.isEmpty(actionNumber)
                && TextUtils.isEmpty(actionButton)) {
            mActionContainer.setVisibility(View.GONE);
        } else {
            mActionContainer.setVisibility(VISIBLE);
        }
        // noActionDesc is set to true exactly when a description is shown, and the button
        // placement below depends on it.
        boolean noActionDesc = false;
        if (TextUtils.isEmpty(actionDesc)) {
            mActionDescription.setVisibility(GONE);
            mActionNumber.setVisibility(View.GONE);
        } else {
            noActionDesc = true;
            mActionDescription.setVisibility(View.VISIBLE);
            mActionDescription.setText(actionDesc);

            if (TextUtils.isEmpty(actionNumber)) {
                mActionNumber.setVisibility(View.GONE);
            } else {
                mActionNumber.setVisibility(View.VISIBLE);
                mActionNumber.setText(actionNumber);
            }

            // Overdue state, read from the model, turns the description red and adds a left icon;
            // otherwise the icon is removed and the text is black.
            if (mModel.hasOverdue) {
                int colorRed = this.getContext().getResources()
                        .getColor(R.color.btn_corner_red_color);
                mActionDescription.setTextColor(colorRed);

                Drawable left = this.getResources().getDrawable(R.drawable.ovesign);
                WealthUtil.setTextViewLeftImage(mActionDescription, left);
            } else {
                WealthUtil.setTextViewLeftImage(mActionDescription, null);
                mActionDescription.setTextColor(Color.BLACK);
            }
        }

        if (TextUtils.isEmpty(actionButton)) {
            mActonButton.setVisibility(GONE);
        } else {
            // For non-credit rows the button is aligned right when a description precedes it and
            // left when it stands alone. Clearing the opposite rule first keeps the two alignments
            // from both being set.
            if (!isCreditType()) {//非信用卡处理
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mActonButton
                        .getLayoutParams();
                if (noActionDesc) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                } else { //只有action,button
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                }
                mActonButton.setLayoutParams(layoutParams);
            }

            mActonButton.setText(actionButton);
            mActonButton.setVisibility(View.VISIBLE);

            // The button's color and background follow the model's overdue flag in the same way as
            // the description does.
            if (mModel.hasOverdue) {
                int colorRed = this.getContext().getResources()
                        .getColor(R.color.btn_corner_red_color);
                mActonButton.setTextColor(colorRed);
                mActonButton.setBackgroundResource(R.drawable.btn_corner_bg_red);
            } else {
                int colorRed = this.getContext().getResources()
                        .getColor(R.color.btn_corner_normal_color);
                mActonButton.setTextColor(colorRed);
                mActonButton.setBackgroundResource(R.drawable.btn_corner_bg);
            }
        }
    }

    private void goActionClick() {
        // The model's scheme takes precedence over the default link from setViewType.
        String scheme = mScheme;

        if (!TextUtils.isEmpty(mModel.scheme)) {
            scheme = mModel.scheme;
        }

        // For links with this prefix, a specific app package must be installed. If
        // WealthUtil.getPackageInfo returns null, the link is replaced by a download page and a
        // centered toast is shown.
        if (scheme != null && scheme.startsWith("alipays://")) {
            PackageInfo info = WealthUtil
                    .getPackageInfo(this.getContext(), "com.eg.android.AlipayGphone");
            if (info == null) {
                scheme = "https://d.alipay.com";
                //未安装 支付宝
                Toast toast = Toast.makeText(this.getContext(), "请先去安装支付宝", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        WealthLog.d("****WealthCreditFragment goActionClick:" + scheme);

        // An empty link ends the click here, before any tracking or navigation.
        if (TextUtils.isEmpty(scheme)) {
            return;
        }

        // Huabei clicks are logged under one event name, the other three credit types under a
        // second, and asset rows under the model's own event name when one is set.
        switch (mViewType) {
            case VIEW_TYPE_HUABEI:
                UserTrack.trackClick("mime_credit_card2_clk");
                break;
            case VIEW_TYPE_JIEBEI:
            case VIEW_TYPE_TAOBAO:
            case VIEW_TYPE_MYLOAN:
                UserTrack.trackClick("mime_credit_card1_clk");
                break;
            case VIEW_TYPE_ASSET:
                if (!TextUtils.isEmpty(mModel.trackClick)) {
                    UserTrack.trackClick(mModel.trackClick);
                }
                break;
            default:
                break;
        }

        Nav.from(this.getContext()).toUri(Uri.parse(scheme));
    }

    //横向缩放动画：target从原宽度缩放到toX倍
    private void startAnimation(View target, float toX) {
        // Scales only the width, from 1 to toX, pivoting on the left edge. The set runs for 3000
        // ms, and fillAfter keeps the final width once it ends.
        Animation animation = new ScaleAnimation(1.0f, toX, 1.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(animation);
        animationSet.setDuration(3000);
        animationSet.setFillAfter(true);
        target.startAnimation(animationSet);
    }

    private void initView() {
        // Each cast assumes the inflated layout declares that view type under the given id.
        mIcon = (MYImageView) this.findViewById(R.id.item_info_icon);
        mTitle = (MYTextView) this.findViewById(R.id.item_info_title);
        mMiddleContainer = (MYLinearLayout) this.findViewById(R.id.item_info_middle_container);
        mMiddleFirst = (MYTextView) this.findViewById(R.id.item_info_middle_first);
        mPercentTotal = this.findViewById(R.id.item_info_middle_total_percent);
        mPercentCurrent = (ProgressView) this.findViewById(R.id.item_info_middle_current_percent);
        mMiddleSecond = (MYTextView) this.findViewById(R.id.item_info_middle_second);
        mActionDescription = (MYTextView) this.findViewById(R.id.item_action_desc);
        mActionNumber = (MYTextView) this.findViewById(R.id.item_action_number);
        mActonButton = (MYTextView) this.findViewById(R.id.item_action_button);
        mActionContainer = this.findViewById(R.id.item_action_container);

        mActonButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goActionClick();
            }
        });

        // View.setOnClickListener also makes the view clickable, so the button has to be switched
        // off after its listener is attached. Clicks are then handled by the row, whose listener
        // leads to the same goActionClick.
        mActonButton.setClickable(false);
        this.setClickable(true);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goActionClick();
            }
        });
    }
}
