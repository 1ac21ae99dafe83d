/*
 * Shows one of four guide panels inside a frame inflated from a layout, or hides the whole frame.
 * Every constructor runs init, which inflates the layout and looks up the four children, so the
 * fields are set before any call to showGuide. showGuide clears all four children, sets the icon
 * of the chosen one, shows it, and then shows the frame itself. hideGuide only hides the frame and
 * leaves the children as they were.
 */
package com.norriria.android.phone.wealth.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.norriria.android.phone.common.component.guide.UnloginGuideView;
import com.norriria.android.phone.common.component.guide.UpdateGuideView;
import com.norriria.android.phone.common.component.guide.VerifyFailedGuideView;
import com.norriria.android.phone.common.component.guide.VerifyingGuideView;
import com.norriria.android.phone.wealth.R;

public class WealthGuideView extends FrameLayout {
    private UnloginGuideView mUnloginView;
    private UpdateGuideView mUpdateView;
    private VerifyFailedGuideView mVerifyFailedView;
    private VerifyingGuideView mVerifyingView;

    public WealthGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public WealthGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WealthGuideView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_guide_view, this);
        mUnloginView = (UnloginGuideView) findViewById(R.id.wealth_guide_unlogin);
        mUpdateView = (UpdateGuideView) findViewById(R.id.wealth_guide_update);
        mVerifyFailedView = (VerifyFailedGuideView) findViewById(R.id.wealth_guide_verifyfailed);
        mVerifyingView = (VerifyingGuideView) findViewById(R.id.wealth_guide_verifying);
    }

    /**
     * guideType 1 to 4 selects unlogin, update, verify-failed or verifying; any other value shows
     * the container with every child hidden.
     */
    public void showGuide(int guideType) {
        hideGuide();
        // All four children are reset on every call, so switching from one type to another never
        // leaves the earlier panel visible beside the new one.
        mUnloginView.setVisibility(View.GONE);
        mUpdateView.setVisibility(View.GONE);
        mVerifyFailedView.setVisibility(View.GONE);
        mVerifyingView.setVisibility(View.GONE);
        switch (guideType) {
            case 1:
                mUnloginView.setIconId(R.drawable.inset_unlogin_guide);
                // Only the unlogin panel gets a scene label; the other three panels are set up
                // with an icon alone.
                mUnloginView.setScene("我的");
                mUnloginView.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Types 2, 3 and 4 all use the same head image drawable; only type 1 uses its own
                // icon.
                mUpdateView.setIconId(R.drawable.wealthnologin_headimage);

                mUpdateView.setVisibility(View.VISIBLE);
                break;
            case 3:
                mVerifyFailedView.setIconId(R.drawable.wealthnologin_headimage);
                mVerifyFailedView.setVisibility(View.VISIBLE);
                break;
            case 4:
                mVerifyingView.setIconId(R.drawable.wealthnologin_headimage);
                mVerifyingView.setVisibility(View.VISIBLE);
                break;
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * Hiding the frame is enough to hide whichever child is showing, and the next showGuide call
     * resets the children anyway.
     */
    public void hideGuide() {
        setVisibility(View.GONE);
    }
}
