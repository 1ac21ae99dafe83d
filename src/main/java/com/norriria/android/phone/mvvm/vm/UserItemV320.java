/*
 * Holds the hide-mode toggle for a user header item and supplies its display values with
 * fallbacks. init reads the stored flag from shared preferences, with ACTION_HIDE and "hide" as
 * the lookup names, and copies it into DhbWidgetViewV320.EYE_STATUS_CLOSED. onHide flips the flag
 * and sends ACTION_HIDE or ACTION_SHOW as a local broadcast. It then records a click, writes the
 * new flag back and tells ViewCallerObserver to open or close the main tab. The getters read
 * optional nested parts and fall back to white text or a transparent background when a part or its
 * value is missing.
 */
package com.norriria.android.phone.mvvm.vm;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.homeV320.finance.base.ViewCallerObserver;
import com.norriria.android.phone.mvvm.base.ViewModel;

public class UserItemV320 extends ViewModel {
    public static final String ACTION_SHOW = "com.norriria.android.phone.mvvm.vm.action.show";
    public static final String ACTION_HIDE = "com.norriria.android.phone.mvvm.vm.action.hide";

    public final ObservableField<Boolean> isHideMode = new ObservableField<>();
    public int paddingTop;
    public int paddingBottom;
    public UserItemTitleExtraV320 titleExtra;
    public UserItemIconV320 icon;
    public UserItemButtonAreaV320 titleButton;
    public UserItemButtonAreaV320 subtitleButton;
    public UserItemSubtitleExtraV320 subtitleExtra;

    public void init(Context context) {
        String eyeStatus = SharePreferenceUtils.getDataFromSharePreference(context, ACTION_HIDE, "hide", "0");
        // Any stored value other than "0" counts as hidden, so a missing entry, which defaults to
        // "0", starts in shown mode.
        isHideMode.set(!TextUtils.equals(eyeStatus, "0"));
        // This static field is shared outside this class and is set both here and after every
        // toggle, so its readers see the same state as isHideMode.
        DhbWidgetViewV320.EYE_STATUS_CLOSED = isHideMode.get();
    }

    public String getTitleColor() {
        // The fallback "#FFFFFF" is opaque white, used when there is no titleButton or its colour
        // is empty.
        return titleButton != null && !TextUtils.isEmpty(titleButton.textColor) ? titleButton.textColor : "#FFFFFF";
    }

    public String getTitleBgColor() {
        // The fallback "#00FFFFFF" has alpha 00, so a missing background colour renders fully
        // transparent.
        return titleButton != null && !TextUtils.isEmpty(titleButton.textBgColor) ? titleButton.textBgColor : "#00FFFFFF";
    }

    public boolean isShowTitleArea() {
        return titleExtra != null && !TextUtils.isEmpty(titleExtra.title);
    }

    public String getExtraTitleColor() {
        return titleExtra != null && !TextUtils.isEmpty(titleExtra.titleColor) ? titleExtra.titleColor : "#FFFFFF";
    }

    public String getExtraTitleBgColor() {
        return titleExtra != null && !TextUtils.isEmpty(titleExtra.titleBgColor) ? titleExtra.titleBgColor : "#00FFFFFF";
    }

    public boolean isShowSubtitle() {
        return subtitleButton != null && !TextUtils.isEmpty(subtitleButton.text);
    }

    public String getSubtitle() {
        // Returns an empty string rather than null, so a binding gets text even when
        // isShowSubtitle is false.
        return subtitleButton != null && !TextUtils.isEmpty(subtitleButton.text) ? subtitleButton.text : "";
    }

    public String getSubtitleColor() {
        return subtitleButton != null && !TextUtils.isEmpty(subtitleButton.textColor) ? subtitleButton.textColor : "#FFFFFF";
    }

    public String getSubtitleBgColor() {
        return subtitleButton != null && !TextUtils.isEmpty(subtitleButton.textBgColor) ? subtitleButton.textBgColor : "#00FFFFFF";
    }

    /**
     * bgImage serves the open state and bgImage2 the closed state, and both are null when
     * subtitleExtra is absent.
     */
    public Image getEyeOpenImage() {
        return subtitleExtra != null ? subtitleExtra.bgImage : null;
    }

    public Image getEyeCloseImage() {
        return subtitleExtra != null ? subtitleExtra.bgImage2 : null;
    }

    public void onHide(View view) {
        // The flag is negated through unboxing, so init must have run first for isHideMode to hold
        // a value.
        isHideMode.set(!isHideMode.get());
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(view.getContext());
        String spm;
        if (isHideMode.get()) {
            broadcastManager.sendBroadcast(new Intent(ACTION_HIDE));
            spm = "a1500.b13121.c31573.d62342";
        } else {
            broadcastManager.sendBroadcast(new Intent(ACTION_SHOW));
            spm = "a1500.b13121.c31573.d62343";
        }
        SpmTracker.click(view, spm, "MYBANKAPP", null);
        // The flag is saved as "1" or "0" under the same names init reads, so the next init
        // restores this state.
        SharePreferenceUtils.writeDataToSharePreference(view.getContext(), ACTION_HIDE, "hide", isHideMode.get() ? "1" : "0");
        // open is the inverse of hide mode, so hiding closes the main tab and showing opens it.
        nodifyStatus(view, !isHideMode.get());
        DhbWidgetViewV320.EYE_STATUS_CLOSED = isHideMode.get();
    }

    public Action getActionSPM() {
        return icon != null && icon.actionSPM != null ? icon.actionSPM : null;
    }

    /**
     * open true calls openMainTab and false calls closeMainTab, with the same view passed through.
     */
    private void nodifyStatus(View view, boolean open) {
        if (open) {
            ViewCallerObserver.INSTANCE.openMainTab(view);
        } else {
            ViewCallerObserver.INSTANCE.closeMainTab(view);
        }

    }
}
