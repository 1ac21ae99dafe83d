/*
 * Binds a card widget from public fields: title, subtitle, main figure, sub-texts, action button,
 * footer button, divider and corner background. When needCloseAble is set, close and open from
 * Closeable hide the main text as "****" and bring it back. The starting state comes from the
 * static EYE_STATUS_CLOSED if it is set, and from a stored preference otherwise. fillData must run
 * before resetText, close or open can change anything, because it stores the root view they write
 * to.
 */
package com.norriria.android.phone.mvvm.vm;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.homeV320.finance.base.Closeable;
import com.norriria.android.phone.homeV320.finance.vm.CommonViewModel;

public class DhbWidgetViewV320
        extends CommonViewModel
        implements Closeable {

    public String title;
    public String titleColor;
    public String titleBgColor;
    public String subTitle;
    public String subTitleColor;
    public String subTitleBgColor;
    public String mainText;
    public String mainTextColor;
    public String mainTextBgColor;
    public String mainSubText;
    public String mainSubTextColor;
    public String mainSubTextBgColor;
    public String mainSubText2;
    public String mainSubText2Color;
    public String mainSubText2BgColor;
    public String mainSubText3;
    public String mainSubText3Color;
    public String mainSubText3BgColor;
    public String mainActivityText;
    public String mainActivityTextColor;
    public String mainActivityTextBgColor;
    public String activityText;
    public String activityTextColor;
    public String activityTextBgColor;
    public Action actionSPM;
    public ColorAction actionButton;
    public ColorIconAction footerButton;
    /**
     * Shared by every instance. Null means unset, so init falls back to the stored preference;
     * true starts each card masked.
     */
    public static Boolean EYE_STATUS_CLOSED = null;
    private View mRootView;
    /**
     * Only setNeedCloseAble can turn masking on. It must be called before fillData for the
     * starting state to be applied.
     */
    private boolean needCloseAble = false;

    public Action getActionSPM() {
        return actionSPM;
    }

    @Override
    public void fillData(View v) {
        mRootView = v;
        bindText(v,
                R.id.title,
                title,
                titleColor,
                titleBgColor);
        bindText(v,
                R.id.subTitle,
                subTitle,
                subTitleColor,
                subTitleBgColor);
        bindText(v,
                R.id.mainText,
                mainText,
                mainTextColor,
                mainTextBgColor);
        // Runs after bindText has written mainText into the view.
        formatDhbContent((TextView) v.findViewById(R.id.mainText), mainText);
        // A main text that ends in '%' or passes containChinese turns masking off for this
        // instance, and nothing here turns it back on.
        if (mainText != null && (mainText.endsWith("%") || containChinese(mainText))) {
            setNeedCloseAble(false);
        }
        bindTextWithVisibility(v,
                R.id.mainSubText,
                mainSubText);
        bindTextWithVisibility(v,
                R.id.mainSubText2,
                mainSubText2);
        if (actionButton != null) {
            bindText(v,
                    R.id.actionButton,
                    actionButton.text,
                    actionButton.textColor,
                    actionButton.bgColor);
        }
        if (actionButton != null && actionButton.actionSPM != null) {
            bindAction(v, R.id.actionButton, actionButton.actionSPM);
        }
        bindAction(v, R.id.rootLayout, actionSPM);
        v.findViewById(R.id.bottomDevideLine).setVisibility(isHasLine() ? View.VISIBLE : View.INVISIBLE);

        // Both corners give the full background. Only the upper corner gives the upper variant.
        // Anything else, including neither corner, gives the bottom variant.
        v.findViewById(R.id.rootLayout).setBackgroundResource(isShowUpCorner() && isShowBottomCorner() ? R.drawable.home_widget_lyb_bg
                : isShowUpCorner() ? R.drawable.home_widget_lyb_bg_upper
                : R.drawable.home_widget_lyb_bg_bottom);
        // Hidden when there is no footer button or when its text is null or empty. Only its text
        // and text color are bound.
        if (footerButton == null || footerButton.text == null || footerButton.text.length() == 0) {
            v.findViewById(R.id.footerButton).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.footerButton).setVisibility(View.VISIBLE);
            bindText(v,
                    R.id.footerButtonText,
                    footerButton.text,
                    footerButton.textColor,
                    null);
        }
        if (needCloseAble) {
            init(v.getContext());
        }
    }

    private void init(Context context) {
        // A set static status takes priority over the preference: EYE_STATUS_CLOSED true hides the
        // text, false shows it.
        if (EYE_STATUS_CLOSED != null) {
            resetText(!EYE_STATUS_CLOSED);
            return;
        }

        // A stored "0" under the key "hide", or no stored value at all, shows the text; any other
        // value masks it.
        if (TextUtils.equals(SharePreferenceUtils.getDataFromSharePreference(context,
                "com.norriria.android.phone.mvvm.vm.action.hide", "hide", "0"), "0")) {
            resetText(true);
        } else {
            resetText(false);
        }
    }

    @CallSuper
    @Override
    public void onBindData(View v) {
        super.onBindData(v);
        fillData(v);
    }

    public void resetText(boolean show) {
        // Before fillData there is no view, so the call is dropped. Only bindText runs here, which
        // keeps mainText's colors but does not apply formatDhbContent again.
        if (mRootView == null) return;
        bindText(mRootView,
                R.id.mainText,
                show ? mainText : "****",
                mainTextColor,
                mainTextBgColor);
    }

    @Override
    public void close() {
        if (needCloseAble) {
            resetText(false);
        }
    }

    @Override
    public void open() {
        if (needCloseAble) {
            resetText(true);
        }
    }

    public void setNeedCloseAble(boolean needCloseAble) {
        this.needCloseAble = needCloseAble;
    }
}
