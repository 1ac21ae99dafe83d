/*
 * Holds the display data for one asset product row, and hides its left and right titles as four
 * asterisks while hide mode is on and the user is logged in. init must be called with a Context.
 * It registers a local broadcast receiver that keeps isHideMode in step with show and hide
 * broadcasts, and it sets the flag's first value from a stored preference. The masking getters
 * read isHideMode on every call, so a binding that reads them again after a change shows the new
 * state. One fixed title pair turns the row into a special case that changes the right text, its
 * text size and the result of isHuoQi.
 */
package com.norriria.android.phone.mvvm.vm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.databinding.ObservableField;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.utils.AppUtils;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.mvvm.base.ViewModel;

public class AssetsProductV301
        extends ViewModel {

    /**
     * Starts with no value. getRightTitle and getLeftTitle unbox it, so it needs a value from init
     * or from the receiver before they run.
     */
    public final ObservableField<Boolean> isHideMode = new ObservableField<>();

    private String title;
    private String subTitle;
    private String rightTitle;
    private String rightSubTitle;
    private String leftTitle;
    private String leftSubTitle;
    private Image tagImage;
    private Image markImage;
    private Action actionSPM;
    private final String strStar = "****";
    /**
     * 副标题文字颜色
     */
    private String subTitleColor = "#F98801";

    /**
     * 副标题背景色
     */
    private String subTitleBgColor = "#FFF5E5";

    /**
     * Kept so that a repeated init, or finalize, can unregister this same instance from the
     * LocalBroadcastManager.
     */
    private BroadcastReceiver hideModeReceiver;
    private Context mContext;

    /**
     * Registers this row's local receiver, replacing one from an earlier call, then seeds hide
     * mode from the stored preference. finalize unregisters it.
     */
    public void init(Context context) {
        mContext = context;
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        if (hideModeReceiver != null) {
            manager.unregisterReceiver(hideModeReceiver);
        }
        hideModeReceiver = AssetsLoginHeader.createHideModeReceiver(isHideMode);
        IntentFilter filter = new IntentFilter(AssetsLoginHeader.ACTION_SHOW);
        filter.addAction(AssetsLoginHeader.ACTION_HIDE);
        manager.registerReceiver(hideModeReceiver, filter);
        // Reads the preference key "hide" with a default of "0". A stored "0", or no stored value,
        // gives false; any other value gives true.
        isHideMode.set(TextUtils.equals(SharePreferenceUtils.getDataFromSharePreference(context,
                AssetsLoginHeader.ACTION_HIDE, "hide", "0"), "0") ? false : true);
    }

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

    public String getRightTitle() {
        // This check runs before masking, so this fixed title pair returns its replacement text
        // even in hide mode.
        if (TextUtils.equals(title, "活期") &&
                TextUtils.equals(rightTitle, "立即开通")) {
            return "多存少还";
        }
        // Only non-empty text is masked. With hide mode on and a logged-in user, "1,234.00"
        // becomes "****", while null or "" is returned unchanged.
        if (isHideMode.get() && !TextUtils.isEmpty(rightTitle) && AppUtils.hasLogin()) {
            return strStar;
        }
        return rightTitle;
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

    public String getLeftTitle() {
        if (isHideMode.get() && !TextUtils.isEmpty(leftTitle) && AppUtils.hasLogin()) {
            return strStar;
        }
        return leftTitle;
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

    public Action getActionSPM() {
        return actionSPM;
    }

    public void setActionSPM(Action actionSPM) {
        this.actionSPM = actionSPM;
    }

    public String getSubTitleColor() {
        return subTitleColor;
    }

    public void setSubTitleColor(String subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public String getSubTitleBgColor() {
        return subTitleBgColor;
    }

    public void setSubTitleBgColor(String subTitleBgColor) {
        this.subTitleBgColor = subTitleBgColor;
    }

    public boolean isHuoQi() {
        return TextUtils.equals(title, "活期") &&
                TextUtils.equals(rightTitle, "立即开通");
    }

    /**
     * A null view does nothing. Otherwise the click is recorded with SpmTracker and then a fixed
     * deep link is opened through Nav.
     */
    public void goToCDT(View v) {
        if (v != null) {
            SpmTracker.click(v, "a448.b4900.c11016.d40053", "MYBANKAPP", null);
            Nav.from(v.getContext())
                    .toUri("mybank://h5app/offline?appId=20000227&url=%2fwww%2fopenDepositforloan.html%3fchannel%3dfrom_account");
        }
    }

    public int getRightTextSize() {
        // Returns 15 for the same title pair that isHuoQi matches, and 20 for every other row.
        return TextUtils.equals(title, "活期") && TextUtils.equals(rightTitle, "立即开通") ? 15 : 20;
    }

    @Override
    public void finalize() {
        // Needs both the receiver and the context from init. The receiver is cleared afterwards,
        // so a second call does nothing.
        if (hideModeReceiver != null && mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(hideModeReceiver);
            hideModeReceiver = null;
        }
    }
}
