/*
 * A vertical placeholder view for a flow, showing a state icon, a title, a subtitle and an
 * optional action button, all inflated from my_flow_tip_view. A type constant picks the icon and,
 * for some types, the texts or whether the button is hidden; it comes from the XML attribute or
 * from resetFlowTipType. setTips and setAction fill in the texts and the button, and setTips also
 * sets the text margins. On each measure, the icon's top margin depends on whether the button is
 * gone: with no button it comes from the measured height, otherwise it is the fixed header
 * padding.
 */
package com.norriria.mobile.commonui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.common.utils.DensityUtil;

public class MYFlowTipView extends MYLinearLayout{

    /**
     * Type values understood by resetFlowTipType; the XML attribute flow_tip_view_type takes the
     * same numbers and defaults to TYPE_NETWORK_ERROR.
     */
    public static final int TYPE_NETWORK_ERROR = 16;
    public static final int TYPE_EMPTY = 17;
    public static final int TYPE_WARNING = 18;
    public static final int TYPE_NINE_ERROR = 19;

    private SimpleDraweeView mIcon;
    private MYButton mAction;
    private MYTextView mTips;
    private MYTextView mSubTips;
    private int mType;
    private int mNoActionIconTopMargin;
    /**
     * Pixel height taken by the content when there is no button, computed once in the constructor
     * and subtracted from the measured height to find the free space above the icon.
     */
    private int mContentNoActionHeight;

    public MYFlowTipView(Context context) {
        this(context, null);
        // A view created in code is not inflated from XML, so the framework does not call
        // onFinishInflate; calling it here looks up the child views and applies the default type.
        onFinishInflate();
    }

    public MYFlowTipView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attaches the layout's children to this view, so the findViewById calls in
        // onFinishInflate can find them.
        LayoutInflater.from(context).inflate(R.layout.my_flow_tip_view, this, true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowTipView);
        mType = typedArray.getInt(R.styleable.FlowTipView_flow_tip_view_type, TYPE_NETWORK_ERROR);
        typedArray.recycle();

        setOrientation(VERTICAL);

        // The fixed parts of 100, 30, 20 and 20 dp plus 14 dp more give a content height of 184 dp
        // in pixels.
        int height = DensityUtil.dip2px(context, 100) + DensityUtil.dip2px(context, 30)
                    + DensityUtil.dip2px(context, 20) + DensityUtil.dip2px(context, 20);
        mContentNoActionHeight = height + DensityUtil.dip2px(context, 14);
    }

    // Without an action button the icon is pushed down by a third of the free height.
    private void getNoActionIconTopMargin(int height) {

        int iconTopMargin;

        // Heights below the content height leave no free space and use the header padding. For
        // example, with a content height of 368 px and a measured height of 968 px, the margin is
        // (968 - 368) / 3 = 200 px.
        if (height < mContentNoActionHeight) {
            float top = getResources().getDimension(R.dimen.headview_padding_top);
            iconTopMargin = (int)top;
        } else {
            // Heights of a quarter of Integer.MAX_VALUE or more are not divided and also fall back
            // to the header padding.
            if (height < Integer.MAX_VALUE / 4) {
                iconTopMargin = (height - mContentNoActionHeight) / 3;
            } else {
                float top = getResources().getDimension(R.dimen.headview_padding_top);
                iconTopMargin = (int)top;
            }

        }
        mNoActionIconTopMargin = iconTopMargin;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAction = (MYButton) findViewById(R.id.action);
        mTips = (MYTextView) findViewById(R.id.tips);
        mSubTips = (MYTextView) findViewById(R.id.sub_tips);
        mIcon = (SimpleDraweeView) findViewById(R.id.icon);
        // The type is applied only after the child fields are set, because every branch of
        // resetFlowTipType writes to them.
        resetFlowTipType(mType);
    }

    /**
     * Stores the type and updates the icon. Only TYPE_NETWORK_ERROR also sets both texts, and only
     * TYPE_NINE_ERROR also hides the button, so the other types keep whatever text and button
     * state was set before; an unknown value is stored but changes nothing.
     */
    public void resetFlowTipType(int type) {
        mType = type;
        switch (mType) {
            case TYPE_NETWORK_ERROR :
                setIconId(R.drawable.inset_network_error);
                String network_error_title = getResources().getString(R.string.flow_network_error_title);
                String network_error_tip = getResources().getString(R.string.flow_network_error);
                setTips(network_error_title, network_error_tip);
                break;
            case TYPE_EMPTY :
                setIconId(R.drawable.inset_state_empty);
                break;
            case TYPE_WARNING :
                setIconId(R.drawable.inset_warning);
                break;
            case TYPE_NINE_ERROR :
                setIconId(R.drawable.inset_failed);
                setNoAction();
                break;
            default : break;
        }
    }

    /**
     * A null or empty name falls back to the refresh label. Making the button visible switches
     * onMeasure from the height-derived icon margin to the fixed header padding.
     */
    public void setAction(String actionName, OnClickListener listener) {
        if (TextUtils.isEmpty(actionName)) {
            mAction.setText(getResources().getString(R.string.flow_network_error_refresh));
        } else {
            mAction.setText(actionName);
        }
        mAction.setOnClickListener(listener);
        mAction.setVisibility(VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Margins are written into the existing params after super.onMeasure has measured the
        // children, so they feed the layout step and later measure passes rather than this
        // measurement.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        LinearLayout.LayoutParams layoutParams;
        if (mAction.getVisibility() == GONE) {
            getNoActionIconTopMargin(height);
            layoutParams = (LinearLayout.LayoutParams) mIcon.getLayoutParams();
            layoutParams.topMargin = mNoActionIconTopMargin;
        } else {
            layoutParams = (LinearLayout.LayoutParams) mIcon.getLayoutParams();
            layoutParams.topMargin = (int)getResources().getDimension(R.dimen.headview_padding_top);
        }
    }

    public void setNoAction() {
        mAction.setVisibility(GONE);
    }

    /**
     * Passes no subtitle, which clears and hides the subtitle view.
     */
    public void setTips(String tips) {
        setTips(tips, null);
    }

    /**
     * Each text is parsed as HTML and shown; a null or empty text is cleared and hidden. The
     * margins are then recomputed for the pair.
     */
    public void setTips(String tips, String subTips) {
        if (!TextUtils.isEmpty(tips)) {
            mTips.setText(Html.fromHtml(tips));
            mTips.setVisibility(VISIBLE);
        } else {
            mTips.setText("");
            mTips.setVisibility(GONE);
        }

        if (subTips != null && !"".equals(subTips)) {
            mSubTips.setText(Html.fromHtml(subTips));
            mSubTips.setVisibility(VISIBLE);
        } else {
            mSubTips.setText("");
            mSubTips.setVisibility(GONE);
        }

        figoutMaginTop(tips, subTips);
    }

    /**
     * A title alone gets the header padding, and so does a subtitle alone. When both are set, or
     * both are empty, the title gets the header padding and the subtitle gets the small inner
     * margin.
     */
    private void figoutMaginTop(String tips, String subTips) {
        LinearLayout.LayoutParams tipsLayoutParams;
        LinearLayout.LayoutParams subTipsLayoutParams;
        if (!TextUtils.isEmpty(tips) && TextUtils.isEmpty(subTips)) {
            tipsLayoutParams = (LinearLayout.LayoutParams) mTips.getLayoutParams();
            float top = getResources().getDimension(R.dimen.headview_padding_top);
            tipsLayoutParams.topMargin = (int)top;
        } else if (TextUtils.isEmpty(tips) && !TextUtils.isEmpty(subTips)) {
            subTipsLayoutParams = (LinearLayout.LayoutParams) mSubTips.getLayoutParams();
            float top = getResources().getDimension(R.dimen.headview_padding_top);
            subTipsLayoutParams.topMargin = (int)top;
        } else {
            tipsLayoutParams = (LinearLayout.LayoutParams) mTips.getLayoutParams();
            float tipsTop = getResources().getDimension(R.dimen.headview_padding_top);
            tipsLayoutParams.topMargin = (int)tipsTop;
            subTipsLayoutParams = (LinearLayout.LayoutParams) mSubTips.getLayoutParams();
            float subTipsTop = getResources().getDimension(R.dimen.s_inner_vertical_margin_small);
            subTipsLayoutParams.topMargin = (int)subTipsTop;
        }
    }


    /**
     * Exposes the button so callers can change it beyond what setAction sets.
     */
    public MYButton getActionButton() {
        return mAction;
    }

    /**
     * Loads the drawable into the drawee view through a res URI that carries the numeric resource
     * id after the fixed package name.
     */
    private void setIconId(int resId) {
        Uri uri= Uri.parse("res://com.norriria.android.phone/" + resId);
        mIcon.setImageURI(uri);
    }

}
