/*
 * A frame layout that prompts the user to upgrade an account. init inflates the layout, sets a
 * default icon and wires the update button and help link to this view's onClick. It also appends a
 * clickable agreement title to the subtitle, which opens a configured URL in an in-app web
 * container. Callers set flags before the user taps: setL3ToL4, setNeedVerify and
 * setHasUpgradeAccount pick the account URI, and setCheckTransIn may add a query parameter.
 * setTitle also records the scene used when the click is logged.
 */
package com.norriria.android.phone.common.component.guide;

import android.content.Context;
import android.net.Uri;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.UserTrack;
import com.norriria.android.phone.common.component.R;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.service.NavUri;
import com.norriria.android.phone.common.service.api.ConfigService;
import com.norriria.android.phone.common.service.api.ServiceManager;

/**
 * 升级提示页
 *
 */

public class UpdateGuideView extends FrameLayout implements View.OnClickListener {

    private SimpleDraweeView mIcon;
    private String mScene;
    private TextView mSubTitle;
    private String mLinkUrl;
    private TextView mLinkTextView;
    /**
     * Adds checkTransIn=true to the update target, but only outside the L3ToL4 branch.
     */
    private boolean mCheckTransIn = false;
    private boolean mVerify;
    private boolean mHasUpgradeAccount;
    /**
     * When true, this wins over mVerify and mHasUpgradeAccount and the target gets no extra
     * parameter.
     */
    private boolean mIsL3ToL4 = false;

    public UpdateGuideView(Context context) {
        super(context);
        init();
    }

    public UpdateGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UpdateGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.update_guide, this);

        mLinkTextView = (TextView) findViewById(R.id.support_help_link);
        mLinkTextView.setOnClickListener(this);
        mLinkTextView.setLongClickable(false);
        mIcon =  (SimpleDraweeView)findViewById(R.id.icon);
        mIcon.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // Default icon; a later setIconId call replaces it.
        setIconId(R.drawable.inset_account_upgrade);
        findViewById(R.id.update).setOnClickListener(this);
        mSubTitle = (TextView) findViewById(R.id.sub_title);
        mSubTitle.setLongClickable(false);
        SpannableString clickableSpan = new SpannableString("《账户关联及委托扣款协议》");
        // The span covers the whole agreement string, from 0 to its length, so any tap on it
        // counts.
        clickableSpan.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Runs every time the span is drawn, replacing the default link color and
                // underline that super applied.
                ds.setColor(getContext().getResources().getColor(R.color.color_link));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Nav nav = Nav.from(widget.getContext());
                ConfigService configService = ((ConfigService) ServiceManager.findServiceByInterface(ConfigService.class.getName()));
                String url = configService.getConfig("bind_card_protocol");
                // A config value that is missing (null) or empty falls back to the built-in
                // agreement URL.
                if (TextUtils.isEmpty(url)) {
                    url = "https://docs.example/fd-igiqrpzv/index.html";
                }
                // Uri.encode escapes the inner URL so its own ? and & characters cannot split the
                // outer query string.
                nav.toUri(Uri.parse("mybank://h5container/index?url=" + Uri.encode(url) + "&showOptionMenu=NO&showOptionMenu=false"));
            }
        }, 0, clickableSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append keeps any text the layout already holds and adds the link after it. A later
        // setSubTitle replaces the whole text, and the link goes with it.
        mSubTitle.append(clickableSpan);
        // A ClickableSpan only receives taps under LinkMovementMethod. This subclass clears the
        // selection after each touch so the link is not left highlighted, and it turns off
        // arbitrary selection.
        mSubTitle.setMovementMethod(new LinkMovementMethod() {
            @Override
            public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
                boolean result = super.onTouchEvent(widget, buffer, event);
                Selection.removeSelection(buffer);
                return result;
            }

            @Override
            public boolean canSelectArbitrarily() {
                return false;
            }
        });
    }

    public void showSubTitle() {
        mSubTitle.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Nav nav = Nav.from(v.getContext());
        if (id == R.id.update) {
            UserTrack.trackClick("register_upgrade_button_clk", mScene);
            StringBuilder sb = new StringBuilder();
            String target;
            // Worked cases: with mVerify true and mCheckTransIn true, the target is the L2ToL4
            // path plus "?checkTransIn=true". With mVerify false, mHasUpgradeAccount true and
            // mCheckTransIn true, the bind-card target already has "?hasUpgradeAccount=true", so
            // "&checkTransIn=true" is appended.
            if (mIsL3ToL4) {
                sb.append("mybank://account/L3ToL4");
                target = sb.toString();
            } else {
                sb.append(mVerify ? "mybank://account/L2ToL4" :
                        mHasUpgradeAccount ? "mybank://account/bindAlipayBankCard?hasUpgradeAccount=true" : "mybank://account/L3ToL4");
                if (mCheckTransIn) {
                    // start the query with '?' when the target has none yet
                    sb.append(sb.indexOf("?") < 0 ? "?" : "&");
                    sb.append("checkTransIn=true");
                }
                target = sb.toString();
            }
            nav.toUri(Uri.parse(target));
        } else if (id == R.id.support_help_link) {
            // With no URL set, a tap does nothing. Whether the link is visible depends only on
            // setLinkText.
            if (!TextUtils.isEmpty(mLinkUrl)) {
                Nav.from(getContext()).toUri(NavUri.scheme("mybank").host("h5container").path("index").param("url", mLinkUrl));
            }
        }
    }

    public void setLinkUrl(String linkUrl) {
        mLinkUrl = linkUrl;
    }

    public void setLinkText(String linkText) {
        // Null or empty text removes the link view from the layout.
        if (TextUtils.isEmpty(linkText)) {
            mLinkTextView.setVisibility(GONE);
        } else {
            mLinkTextView.setVisibility(VISIBLE);
            mLinkTextView.setText(linkText);
        }
    }

    // 是否从转入层验证
    public void setCheckTransIn(boolean value) {
        this.mCheckTransIn = value;
    }

    public void setNeedVerify(boolean verify) {
        this.mVerify = verify;
    }

    public void setIconId(int resId) {
        mIcon.setImageURI(Uri.parse("res://com.norriria.android.phone/" + resId));
    }

    public void setHasUpgradeAccount(boolean value) {
        this.mHasUpgradeAccount = value;
    }

    public void setL3ToL4(boolean value) {
        this.mIsL3ToL4 = value;
    }

    public void setTitle(String scene) {
        mScene = scene;
        // The title is the resource prefix followed directly by the scene. A null scene is turned
        // into the text "null" by string concatenation. The button text always comes from
        // resources.
        setTitleAndButton(getResources().getString(R.string.update_title_text) + scene, getResources().getString(R.string.update_btn_text));
    }

    public void setTitleAndButton(String title, String button) {
        // If either value is empty, both views keep their current text.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(button)) {
            return;
        }
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(title);
        Button btn = (Button) findViewById(R.id.update);
        btn.setText(button);
    }

    public void setSubTitle(String subTitle) {
        mSubTitle.setVisibility(VISIBLE);
        // Replaces the whole subtitle, including the agreement link appended in init.
        mSubTitle.setText(subTitle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Logged on every attach, so a view that is detached and re-attached logs more than once.
        UserTrack.openPage("page_register_upgrade");
    }

}
