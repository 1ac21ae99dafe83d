/*
 * Backs a two-product row with a hide mode that can be switched. init stores the context,
 * registers a receiver built around isHideMode for the show and hide local broadcasts, and seeds
 * isHideMode from shared preferences. The getters give the left and right product texts and colors
 * with fixed fallbacks. getOuterType folds the two corner flags into one code, and finalize
 * unregisters the receiver using the stored context.
 */
package com.norriria.android.phone.mvvm.vm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.databinding.ObservableField;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.mvvm.base.ViewModel;

public class HomeSycAndDhbItemV320 extends ViewModel {
    public String bgColor;
    public int paddingTop;
    public int paddingBottom;

    public SubProductV320 leftProduct;
    public SubProductV320 rightProduct;
    public Action actionSPM;

    private Context mContext;
    public final ObservableField<Boolean>  isHideMode = new ObservableField<>();
    private BroadcastReceiver mReceiver;

    public void init(Context context) {
        mContext = context;
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norriria.android.phone.mvvm.vm.action.show");
        filter.addAction("com.norriria.android.phone.mvvm.vm.action.hide");
        mReceiver = AssetsLoginHeader.createHideModeReceiver(isHideMode);
        localBroadcastManager.registerReceiver(mReceiver, filter);
        // Any stored value other than "0" turns hide mode on, and a missing value reads as "0".
        if (TextUtils.equals(SharePreferenceUtils.getDataFromSharePreference(context, "com.norriria.android.phone.mvvm.vm.action.hide","hide","0"),"0")){
            isHideMode.set(false);
        }else{
            isHideMode.set(true);
        }
    }

    /**
     * A missing product or an empty field falls back to "--", a fixed blue text color and a white
     * background.
     */
    public String getLeftMainText() {
        return leftProduct != null && !TextUtils.isEmpty(leftProduct.mainText) ? leftProduct.mainText : "--";
    }
    public String getLeftMainTxtColor() {
        return leftProduct != null && !TextUtils.isEmpty(leftProduct.mainTextColor) ? leftProduct.mainTextColor : "#3199FC";
    }

    public String getLeftTextBgColor() {
        return leftProduct != null && !TextUtils.isEmpty(leftProduct.mainTextBgColor) ? leftProduct.mainTextBgColor : "#FFFFFF";
    }

    public String getRightMainText() {
        return rightProduct != null && !TextUtils.isEmpty(rightProduct.mainText) ? rightProduct.mainText : "--";
    }
    public String getRightMainTextColor() {
        return rightProduct != null && !TextUtils.isEmpty(rightProduct.mainTextColor) ? rightProduct.mainTextColor : "#3199FC";
    }
    public String getRightMainBgColor() {
        return rightProduct != null && !TextUtils.isEmpty(rightProduct.mainTextBgColor) ? rightProduct.mainTextBgColor : "#FFFFFF";
    }

    /**
     * Without a product the text is never hideable; otherwise the product's own canTextHide flag
     * decides.
     */
    public boolean canLeftTextHide(){
        return leftProduct != null ? leftProduct.canTextHide : false;
    }

    public boolean canRightTextHide(){
        return rightProduct != null ? rightProduct.canTextHide : false;
    }

    // 3: both corners, 2: upper corner only, 1: bottom corner only, 0: none
    public int getOuterType() {
        // Both corners are tested first, so a row with up and bottom corners yields 3 rather than
        // 2; up alone gives 2 and bottom alone gives 1.
        if (isShowBottomCorner() && isShowUpCorner()){
            return 3;
        }else if (isShowUpCorner()) {
            return 2;
        }else {
            return (isShowBottomCorner()) ? 1 : 0;
        }
    }

    public Action getActionSPM() {
        return actionSPM;
    }

    @Override
    public void finalize() {
        // Unregisters with the context saved by init, and does nothing if init never ran or the
        // receiver is already gone.
        if (mReceiver != null && mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

}
