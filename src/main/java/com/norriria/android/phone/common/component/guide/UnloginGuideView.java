/*
 * A frame layout that inflates a guide layout holding an icon and a login button. Each time it is
 * attached to a window, it logs a page-open event. When the login button is tapped, it logs a
 * click tagged with the scene from setScene and navigates to the login account URI. All three
 * constructors go through init, so the child views exist as soon as any constructor returns.
 */
package com.norriria.android.phone.common.component.guide;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.service.Nav;

/**
 * 页面未登录页面，显示引导页
 */

public class UnloginGuideView extends FrameLayout implements View.OnClickListener {

    private SimpleDraweeView mIcon;
    private String mScene;

    public UnloginGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public UnloginGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UnloginGuideView(Context context) {
        super(context);
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.unlogin_guide, this);
        mIcon =  (SimpleDraweeView) findViewById(R.id.icon);
        mIcon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // Only the login button is wired; onClick ignores every other view id.
        findViewById(R.id.login).setOnClickListener(this);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        UserTrack.openPage("page_login_guide");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Nav nav = Nav.from(v.getContext());
        if (id == R.id.login) {
            // If setScene was never called, mScene is still null and the click is logged with a
            // null scene.
            UserTrack.trackClick("login_guide_loginbutton_clk",mScene);
            nav.toUri(Uri.parse("mybank://login/account"));
        }
    }

    public void setIconId(int resId) {
        mIcon.setImageURI(Uri.parse("res://com.norriria.android.phone/" + resId));
    }

    public SimpleDraweeView getIcon(){
        return mIcon;
    }

    public void setScene(String scene){
        mScene = scene;
    }
}
