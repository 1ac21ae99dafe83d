/*
 * A vertical status panel with an icon, up to two lines of HTML tip text, an optional action
 * button and an agreement link. The constructor inflates the child layout and precomputes the
 * content height used when no button shows. onFinishInflate then looks up the children and sets
 * the default icon, so the setters work only after it has run. setTips shows or hides each tip
 * line and then adjusts their top margins. When the button is hidden, onMeasure places the icon a
 * third of the spare height down.
 */
package com.norriria.android.phone.wealth.ui;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.wealth.R;
import com.norriria.mobile.common.utils.DensityUtil;
import com.norriria.mobile.commonui.widget.MYButton;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYTextView;

public class DashboardSignView extends MYLinearLayout {
    public static final int TYPE_NETWORK_ERROR = 16;
    public static final int TYPE_EMPTY = 17;
    public static final int TYPE_WARNING = 18;
    public static final int TYPE_NINE_ERROR = 19;
    private MYButton mAction;
    private MYTextView mTips;
    private MYTextView mSubTips;
    private SimpleDraweeView mIcon;
    private MYTextView mLink;
    private View mAgreeView;
    private int mType;
    /**
     * Icon top margin worked out by getNoActionIconTopMargin for the button-hidden layout; it only
     * holds a value after onMeasure has run with the button GONE.
     */
    private int mNoActionIconTopMargin;


    public DashboardSignView(Context context) {
        this(context, null);
        onFinishInflate();
    }

    public DashboardSignView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // inflate layout
        LayoutInflater.from(context).inflate(R.layout.dashboard_sign_view, this, true);

        context.obtainStyledAttributes(attrs, R.styleable.FlowTipView).recycle();
        setOrientation(VERTICAL);
        int iconHeight = DensityUtil.dip2px(context, 100);
        int actionHeight = DensityUtil.dip2px(context, 30);
        int tipHeight = DensityUtil.dip2px(context, 20);
        int subTipHeight = DensityUtil.dip2px(context, 20);
        int gap = DensityUtil.dip2px(context, 14);

        // Stacked content height in pixels for the button-hidden case: 100 + 30 + 20 + 20 + 14 =
        // 184 dp, or 368 px at density 2. getNoActionIconTopMargin compares the available height
        // against it.
        mContentNoActionHeight = iconHeight + actionHeight + tipHeight + subTipHeight + gap;

    }

    private int mContentNoActionHeight;

    /**
     * A parent shorter than the content gets the standard header padding; otherwise a third of the
     * spare space goes above the icon. With 368 px of content and parentHeight 968, the margin is
     * (968 - 368) / 3 = 200. Heights of a quarter of Integer.MAX_VALUE or more also fall back to
     * the header padding.
     */
    private void getNoActionIconTopMargin(int parentHeight) {
        if (parentHeight < mContentNoActionHeight) {
            mNoActionIconTopMargin = (int) getResources().getDimension(R.dimen.headview_padding_top);
        } else if (parentHeight < Integer.MAX_VALUE / 4) {
            mNoActionIconTopMargin = (parentHeight - mContentNoActionHeight) / 3;
        } else {
            mNoActionIconTopMargin = (int) getResources().getDimension(R.dimen.headview_padding_top);
        }

    }

    @Override
    protected void onFinishInflate() {
        // Looks up the children inflated by the two-argument constructor, and must run before any
        // setter. It is called from XML inflation, or by the one-argument constructor in code.
        super.onFinishInflate();
        mAction = (MYButton) findViewById(R.id.action);
        mTips = (MYTextView) findViewById(R.id.tips);
        mSubTips = (MYTextView) findViewById(R.id.sub_tips);
        mIcon = (SimpleDraweeView) findViewById(R.id.icon);
        mLink = (MYTextView) findViewById(R.id.agreement_link);
        mAgreeView = findViewById(R.id.agree_view);
        // Default icon; setIconId uses mIcon, so this call must come after the lookups above.
        setIconId(R.drawable.wealth_shop);
    }

    public void setAgreeViewVisiable(int visibility) {
        mAgreeView.setVisibility(visibility);
    }

    /**
     * Null or empty text falls back to the stock refresh label. This call always makes the button
     * visible, which switches onMeasure to the fixed header margin.
     */
    public void setAction(String action, OnClickListener listener) {
        if (TextUtils.isEmpty(action)) {
            mAction.setText(getResources().getString(R.string.flow_network_error_refresh));
        } else {
            mAction.setText(action);
        }
        mAction.setOnClickListener(listener);
        mAction.setVisibility(VISIBLE);
    }

    /**
     * Empty text keeps whatever label is already there, but the listener is replaced either way,
     * so passing null clears click handling.
     */
    public void setLinkAction(String action, OnClickListener listener) {
        if (!TextUtils.isEmpty(action)) {
            mLink.setText(action);
        }
        mLink.setOnClickListener(listener);
    }


    @Override
    protected void onMeasure(int wideMeasure, int heightMeasure) {
        super.onMeasure(wideMeasure, heightMeasure);
        int parentHeight = MeasureSpec.getSize(heightMeasure);
        // The margin is written straight into the icon's LayoutParams after super.onMeasure,
        // without another layout request; the height comes from the measure spec, not from the
        // children.
        if (mAction.getVisibility() == GONE) {
            getNoActionIconTopMargin(parentHeight);
            LayoutParams iconLayoutParams = (LayoutParams) mIcon.getLayoutParams();
            iconLayoutParams.topMargin = mNoActionIconTopMargin;
        } else {
            LayoutParams iconLayoutParams = (LayoutParams) mIcon.getLayoutParams();
            iconLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.headview_padding_top);
        }

    }

    /**
     * With the button GONE, onMeasure uses the computed icon margin instead of the header padding.
     */
    public void setNoAction() {
        mAction.setVisibility(GONE);

    }

    public void setTips(String tips) {
        setTips(tips, null);
    }

    /**
     * 可以显示两行提示内容
     *
     * @param tips
     * @param subtips
     */
    public void setTips(String tips, String subtips) {
        if (!TextUtils.isEmpty(tips)) {
            mTips.setText(Html.fromHtml(tips));
            mTips.setVisibility(VISIBLE);
        } else {
            mTips.setText("");
            mTips.setVisibility(GONE);
        }

        // This is the same test as TextUtils.isEmpty; a hidden line also has its text cleared.
        if (subtips != null && !"".equals(subtips)) {
            mSubTips.setText(Html.fromHtml(subtips));
            mSubTips.setVisibility(VISIBLE);
        } else {
            mSubTips.setText("");
            mSubTips.setVisibility(GONE);
        }
        figoutMaginTop(tips, subtips);
    }


    /**
     * If only tips or only subtips is present, that line gets the header padding as its top margin
     * and the other line's margin is left as it was. If both or neither are present, tips gets the
     * header padding and subtips the small inner margin, so the two lines stack closely.
     */
    private void figoutMaginTop(String tips, String subtips) {
        if (!TextUtils.isEmpty(tips) && TextUtils.isEmpty(subtips)) {
            LinearLayout.LayoutParams paramsTip = (LinearLayout.LayoutParams) mTips
                    .getLayoutParams();
            paramsTip.topMargin = (int) (getResources().getDimension(R.dimen.headview_padding_top));
        } else if (TextUtils.isEmpty(tips) && !TextUtils.isEmpty(subtips)) {
            LinearLayout.LayoutParams paramsTip = (LinearLayout.LayoutParams) mSubTips
                    .getLayoutParams();
            paramsTip.topMargin = (int) (getResources().getDimension(R.dimen.headview_padding_top));
        } else {  //tips和subtips都显示或都不显示的情况
            LinearLayout.LayoutParams tParams = (LinearLayout.LayoutParams) mTips
                    .getLayoutParams();
            tParams.topMargin = (int) getResources().getDimension(R.dimen.headview_padding_top);

            LinearLayout.LayoutParams stParams = (LinearLayout.LayoutParams) mSubTips
                    .getLayoutParams();
            stParams.topMargin = (int) (getResources().getDimension(R.dimen.s_inner_vertical_margin_small));
        }
    }


    public MYButton getActionButton() {
        return mAction;
    }

    private void setIconId(int iconId) {
        mIcon.setImageURI(Uri.parse("res://com.norriria.android.phone/" + iconId));
    }

}
