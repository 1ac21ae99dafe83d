/*
 * A transfer button drawn as one of two layouts, a plain row or a ring-backed circle, chosen by a
 * type from 1 to 4. setViewType stores the type and calls initView, which shows the matching
 * container and points mIcon, mName and mDesc at that container's views. It then fills those views
 * with the icon, label, colour and description for inbound or outbound. Clicks on either container
 * reach the one callback set by setOnClickListner. The constructor runs initView while the type is
 * still 0, so the plain layout shows until a type is set.
 */
package com.norriria.android.phone.trans.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.norriria.android.phone.trans.R;
import com.norriria.mobile.commonui.widget.MYImageView;
import com.norriria.mobile.commonui.widget.MYLinearLayout;
import com.norriria.mobile.commonui.widget.MYTextView;

public class TransPortButton extends MYLinearLayout {
    /**
     * Types 1 and 2 use the plain row and types 3 and 4 the circle. initView depends on the circle
     * types being the two largest values.
     */
    public static final int TRANS_PORT_BUTTON_TYPE_NORMAL_IN = 1;
    public static final int TRANS_PORT_BUTTON_TYPE_NORMAL_OUT = 2;
    public static final int TRANS_PORT_BUTTON_TYPE_CIRCLE_IN = 3;
    public static final int TRANS_PORT_BUTTON_TYPE_CIRCLE_OUT = 4;

    private MYImageView mIcon;
    private MYTextView mName;
    private MYTextView mDesc;
    /**
     * 0 matches no type: initView treats it as the plain layout, and setViewType fills in no
     * content.
     */
    private int mType = 0;
    private MYLinearLayout mLinearLayoutCircle;
    private MYLinearLayout mLinearLayoutNormal;
    private TransPortButton.OnClickListener mClicker;

    /**
     * A click callback without arguments, so callers do not receive the clicked view.
     */
    public interface OnClickListener {
        public void onClick();
    }

    public TransPortButton(Context context) {
        this(context, null);
    }

    public TransPortButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_transport_button, this, true);
        initView();
    }


    public void setViewType(int type) {
        this.mType = type;
        // initView must run before the switch so that the content goes into the views of the
        // container now shown. Otherwise a change from a plain type to a circle type would fill in
        // the hidden views.
        initView();
        switch (mType) {
            case TRANS_PORT_BUTTON_TYPE_NORMAL_IN:
                // Both inbound types share one label, one colour and one description, and both
                // outbound types share another set; the types differ only in icon and, for the
                // circle types, in text size.
                mIcon.setImageDrawable(getResources().getDrawable(R.drawable.trans_in));
                mName.setText("转入");
                mName.setTextColor(Color.parseColor("#04bcc2"));
                mDesc.setText("转入到活期余额");
                break;
            case TRANS_PORT_BUTTON_TYPE_NORMAL_OUT:
                mIcon.setImageDrawable(getResources().getDrawable(R.drawable.trans_out));
                mName.setText("转出");
                mName.setTextColor(Color.parseColor("#fb6500"));
                mDesc.setText("从活期余额转出");
                break;
            case TRANS_PORT_BUTTON_TYPE_CIRCLE_IN:
                mIcon.setImageDrawable(getResources().getDrawable(R.drawable.trans_in_big));
                mName.setText("转入");
                mName.setTextColor(Color.parseColor("#04bcc2"));
                // setTextSize(float) takes a value in sp; only the circle types change the name
                // size.
                mName.setTextSize(20);
                mDesc.setText("转入到活期余额");
                break;
            case TRANS_PORT_BUTTON_TYPE_CIRCLE_OUT:
                mIcon.setImageDrawable(getResources().getDrawable(R.drawable.trans_out_big));
                mName.setText("转出");
                mName.setTextColor(Color.parseColor("#fb6500"));
                mName.setTextSize(18);
                mDesc.setText("从活期余额转出");
            default:
                break;
        }
    }

    private void initView() {
        mLinearLayoutCircle = (MYLinearLayout) findViewById(R.id.circle_btn_background);
        mLinearLayoutNormal = (MYLinearLayout) findViewById(R.id.normal_container);
        // Any type of 3 or more selects the circle layout, so values above 4 also show the circle.
        if (mType >= TRANS_PORT_BUTTON_TYPE_CIRCLE_IN) {
            mLinearLayoutNormal.setVisibility(View.GONE);
            findViewById(R.id.circle_container).setVisibility(View.VISIBLE);
            // Only the outbound circle type gets the outbound ring; type 3 and any other type of 3
            // or more get the inbound ring.
            if (mType == TRANS_PORT_BUTTON_TYPE_CIRCLE_OUT) {
                mLinearLayoutCircle.setBackgroundResource(R.drawable.trans_btn_circle_ring_out);
            } else {
                mLinearLayoutCircle.setBackgroundResource(R.drawable.trans_btn_circle_ring_in);
            }
            mIcon = (MYImageView) findViewById(R.id.circle_trans_button_icon);
            mName = (MYTextView) findViewById(R.id.circle_trans_button_name);
            mDesc = (MYTextView) findViewById(R.id.circle_trans_button_desc);

        } else {
            findViewById(R.id.circle_container).setVisibility(View.GONE);
            mLinearLayoutNormal.setVisibility(View.VISIBLE);
            mIcon = (MYImageView) findViewById(R.id.trans_button_icon);
            mName = (MYTextView) findViewById(R.id.trans_button_name);
            mDesc = (MYTextView) findViewById(R.id.trans_button_desc);
        }
        // Both containers get new listeners on every call, replacing the earlier ones; only the
        // visible container receives touches.
        mLinearLayoutCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClicker != null) {
                    mClicker.onClick();
                }
            }
        });
        mLinearLayoutNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClicker != null) {
                    mClicker.onClick();
                }
            }
        });
    }

    /**
     * Passing null removes the callback, after which clicks are ignored.
     */
    public void setOnClickListner(OnClickListener mClicker) {
        this.mClicker = mClicker;
    }
}
