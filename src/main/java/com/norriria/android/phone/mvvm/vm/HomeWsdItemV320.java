/*
 * Holds the display data for a home-screen item: a title, a main value and a right-hand value,
 * each with its own text and colors. `init` registers a local broadcast receiver for the show and
 * hide actions and sets `isHideMode` from a stored preference. `setMainText` and
 * `setRightMainText` turn raw strings into display text, a font size and hide flags. `finalize`
 * unregisters the receiver, but only after `init` has stored both the receiver and the context.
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

public class HomeWsdItemV320 extends ViewModel
{
    public Action actionSPM;
    public String title;
    public String subTitle;
    public String subTitleBgColor;
    public String subTitleColor;
    public String mainText;
    public String mainTextColor;
    public String mainTextBgColor;
    public String mainSubText;
    public String mainSubTextColor;
    public String mainSubTextBgColor;
    public String rightMainText;
    public String rightMainTextColor;
    public String rightMainTextBgColor;
    public String rightMainSubText;
    public String rightMainSubTextColor;
    public String rightMainSubTextBgColor;
    public String activityText;
    public String activityTextColor;
    public String activityTextBgColor;
    public int paddingBottom;
    public int paddingTop;
    public boolean isPercent;
    public boolean hideCenterLine;
    /**
     * Observable, so bound views update whenever it is set. It is set here from the preference and
     * handed to the receiver built by `AssetsLoginHeader.createHideModeReceiver`.
     */
    public final ObservableField<Boolean> isHideMode = new ObservableField<>();
    public boolean isRightHasChinese;
    public boolean canMainTextHide;
    public boolean canRightMainTextHide;
    public int mainTextSize;
    public int rightMainTextSize;
    private BroadcastReceiver mReceiver;
    private Context mContext;
    /**
     * Call this before relying on `isHideMode`; until then the field holds no value. It saves the
     * context so that `finalize` can reach the same `LocalBroadcastManager` later.
     */
    public void init(Context context) {
        mContext = context;
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norriria.android.phone.mvvm.vm.action.show");
        filter.addAction("com.norriria.android.phone.mvvm.vm.action.hide");
        mReceiver = AssetsLoginHeader.createHideModeReceiver(isHideMode);
        localBroadcastManager.registerReceiver(mReceiver,filter);
        // Reads key "hide" from the preference file named after the hide action, with "0" as the
        // default when nothing is stored.
        String hide = SharePreferenceUtils.getDataFromSharePreference(context, "com.norriria.android.phone.mvvm.vm.action.hide", "hide", "0");
        // Only the exact string "0" means visible. For example, a missing entry gives "0", which
        // shows the item, while a stored "1" or any other text hides it.
        if(TextUtils.equals(hide,"0")){
            isHideMode.set(false);
        }
        else{
            isHideMode.set(true);
        }
    }
    /**
     * Numeric text such as "12,345.67" gets size 25 and can be hidden. Other text such as "暂无"
     * gets size 21 and cannot be hidden. Null or empty input becomes "--" at size 21 and leaves
     * `canMainTextHide` as it was.
     */
    public void setMainText(String mainTextParam){
        if(!TextUtils.isEmpty(mainTextParam)){
            // Size 21 is set first so that only the numeric branch needs to change it.
            mainTextSize = 21;
            if(isNumber(mainTextParam)){
                canMainTextHide = true;
                mainTextSize = 25;
            }else {
                canMainTextHide = false;
            }
            mainText = mainTextParam;
        }else {
            mainTextSize = 21;
            mainText = "--";
        }
    }
    /**
     * Non-empty input falls into one of three cases, checked in order: numeric, ending in '%', or
     * anything else. Null or empty input becomes "--" at size 21 and leaves `isPercent`,
     * `isRightHasChinese` and `canRightMainTextHide` unchanged.
     */
    public void setRightMainText(String rightMainTextStr){
        if(!TextUtils.isEmpty(rightMainTextStr)){
            if(isNumber(rightMainTextStr)){
                isPercent = false;
                isRightHasChinese = false;
                rightMainTextSize = 25;
                rightMainText = rightMainTextStr;
                canRightMainTextHide = true;
                return;
            }
            // `charAt` cannot go out of range here because the string was checked to be non-empty
            // above.
            char lastChart = rightMainTextStr.charAt(rightMainTextStr.length() - 1);
            if(lastChart == '%'){
                isPercent = true;
                isRightHasChinese = false;
                rightMainTextSize = 25;
                // Removes every '%', not only the last one: "3.5%" becomes "3.5", and "1%2%"
                // becomes "12".
                rightMainText = rightMainTextStr.replace("%","");
                canRightMainTextHide = false;
            }else {
                // Any non-numeric text that does not end in '%' takes this branch, whatever its
                // characters are.
                isPercent = false;
                isRightHasChinese = true;
                rightMainTextSize = 21;
                rightMainText = rightMainTextStr;
                canRightMainTextHide = false;
            }
        }else {
            rightMainText = "--";
            rightMainTextSize = 21;
        }
    }
    /**
     * Combines the two inherited corner flags into a code: 3 when both corners show, 2 when only
     * the upper one shows, 1 when only the bottom one shows, and 0 when neither does.
     */
    public int getOuterType() {
        int result = 0;
        if(this.isShowBottomCorner() && this.isShowUpCorner()) {
            result = 3;
        } else if(this.isShowUpCorner()) {
            result = 2;
        } else if(this.isShowBottomCorner()) {
            result = 1;
        }

        return result;
    }
    /**
     * Accepts only digits, '.' and ','. For example, "1.2.3" and ",," both pass.
     * `Character.isDigit` also accepts non-ASCII Unicode digits. An empty string returns true, but
     * both callers reject empty input first.
     */
    private boolean isNumber(String str){
        for (int i=0; i<str.length();i++){
            if(!Character.isDigit(str.charAt(i)) && str.charAt(i) != '.' && str.charAt(i) != ','){
                return false;
            }
        }
        return true;
    }
    public Action getActionSPM(){
        return this.actionSPM;
    }
    /**
     * Does nothing for an instance that never went through `init`. Clearing `mReceiver` makes a
     * second call a no-op.
     */
    @Override
    public void finalize() {
        if(mReceiver!= null && mContext!= null){
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
            localBroadcastManager.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
