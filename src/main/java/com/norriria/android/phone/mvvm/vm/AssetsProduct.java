/*
 * Holds a product row's titles, images, colors and tracking Action, and masks its left and right
 * titles while a shared hide flag is on. init registers a local broadcast receiver, built by
 * AssetsLoginHeader.createHideModeReceiver, that sets isHideMode on ACTION_SHOW or ACTION_HIDE,
 * then loads the stored flag. finalize unregisters that receiver. The two title getters read
 * isHideMode, so init must run first or unboxing the unset flag throws.
 */
package com.norriria.android.phone.mvvm.vm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.databinding.ObservableField;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.mvvm.base.ViewModel;

public class AssetsProduct extends ViewModel {
    /**
     * title
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * sub title
     */
    private String subTitle;

    public String getRightTitle() {
        // Masks only when all three conditions hold: hide mode is on, the title is non-empty and
        // AppUtils.hasLogin() is true. For example, "1,200.00" in hide mode while logged in
        // returns "****", but null or "" comes back unchanged, so an empty slot stays empty.
        if (isHideMode.get() && !TextUtils.isEmpty(rightTitle) && AppUtils.hasLogin()) {
            return strStar;
        } else {
            return rightTitle;
        }
    }

    public void setRightTitle(String rightTitle) {
        this.rightTitle = rightTitle;
    }

    public String getRightSubTitle() {
        return rightSubTitle;
    }

    public void setRightSubTitle(String rightSubTitle) {
        this.rightSubTitle = rightSubTitle;
    }

    /**
     * right title
     */
    private String rightTitle;
    /**
     * right sub title
     */
    private String rightSubTitle;

    public String getLeftTitle() {
        // Same three-way check as getRightTitle, applied to leftTitle. The sub titles are never
        // masked.
        if (isHideMode.get() && !TextUtils.isEmpty(leftTitle) && AppUtils.hasLogin()) {
            return strStar;
        } else {
            return leftTitle;
        }
    }

    public void setLeftTitle(String leftTitle) {
        this.leftTitle = leftTitle;
    }

    public String getLeftSubTitle() {
        return leftSubTitle;
    }

    public void setLeftSubTitle(String leftSubTitle) {
        this.leftSubTitle = leftSubTitle;
    }

    /**
     * left title
     */
    private String leftTitle;
    /**
     * left sub title
     */
    private String leftSubTitle;

    public Image getTagImage() {
        return tagImage;
    }

    public void setTagImage(Image tagImage) {
        this.tagImage = tagImage;
    }

    public Image getMarkImage() {
        return markImage;
    }

    public void setMarkImage(Image markImage) {
        this.markImage = markImage;
    }

    /**
     * tag image
     */
    private Image tagImage;
    /**
     * mark image
     */
    private Image markImage;

    public Action getActionSPM() {
        return actionSPM;
    }

    public void setActionSPM(Action actionSPM) {
        this.actionSPM = actionSPM;
    }

    /**
     * spm
     */
    private Action actionSPM;

    public final ObservableField<Boolean> isHideMode = new ObservableField<>();

    private BroadcastReceiver hideModeReceiver;
    /**
     * Kept so that finalize can reach the same LocalBroadcastManager the receiver was registered
     * with.
     */
    private Context mContext;

    /**
     * init data
     * @param context context
     */
    public void init(Context context) {
        mContext = context;
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        // Dropping the receiver from an earlier init before making a new one keeps repeated init
        // calls from leaving several receivers registered on the same flag.
        if (hideModeReceiver != null) {
            localBroadcastManager.unregisterReceiver(hideModeReceiver);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AssetsLoginHeader.ACTION_SHOW);
        intentFilter.addAction(AssetsLoginHeader.ACTION_HIDE);
        hideModeReceiver = AssetsLoginHeader.createHideModeReceiver(isHideMode);
        localBroadcastManager.registerReceiver(hideModeReceiver, intentFilter);
        // Loading the stored value after registering means a broadcast that arrives later still
        // wins. A stored "0" gives false and any other value gives true.
        isHideMode.set(!TextUtils.equals(SharePreferenceUtils.getDataFromSharePreference(context, AssetsLoginHeader.ACTION_HIDE, "hide", "0"), "0"));
    }

    private final String strStar = "****";

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    /**
     * Default colors "#F98801" and "#FFF5E5" apply until the setters replace them.
     */
    private String subTitleColor = "#F98801";

    public String getSubTitleBgColor() {
        return subTitleBgColor;
    }

    public void setSubTitleBgColor(String subTitleBgColor) {
        this.subTitleBgColor = subTitleBgColor;
    }

    private String subTitleBgColor = "#FFF5E5";

    @Override
    public void finalize() {
        // Unregisters only if init has registered a receiver. Nulling it afterwards means a second
        // call does nothing.
        if (hideModeReceiver != null && mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(hideModeReceiver);
            hideModeReceiver = null;
        }
    }
}
