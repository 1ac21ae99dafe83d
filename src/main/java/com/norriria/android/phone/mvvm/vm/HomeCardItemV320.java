/*
 * Backs a home-screen card: each getter turns server fields into a display value with a fixed
 * fallback, and the click handlers copy the card number or open a coupon link. init must run
 * first. It stores the context, registers a receiver built around isHideMode for the show and hide
 * local broadcasts, and seeds isHideMode from shared preferences. getBarText and getShowCardNo
 * read isHideMode to mask figures, and finalize unregisters the receiver with the stored context.
 */
package com.norriria.android.phone.mvvm.vm;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.databinding.ObservableField;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.mvvm.base.ViewModel;

public class HomeCardItemV320 extends ViewModel {
    public String bgColor;
    public String mainColor;
    public String subColor;

    public TransBtnV320 transOut;
    public TransBtnV320 transIn;
    public Image bgImage;
    public Image bgImage2;
    public String cardNo;
    public CouponV320 coupon;
    public RestMoneyV320 restMoney;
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
        // A missing preference reads as "0", so hiding stays off until the stored value is
        // anything other than "0".
        if (TextUtils.equals(SharePreferenceUtils.getDataFromSharePreference(context, "com.norriria.android.phone.mvvm.vm.action.hide","hide","0"),"0")){
            isHideMode.set(false);
        }else{
            isHideMode.set(true);
        }
    }

    /**
     * Button colors fall back to fixed hex values when the button or its color is missing or
     * empty.
     */
    public String getTransOutBgColor() {
        return transOut != null && !TextUtils.isEmpty(transOut.bgColor) ? transOut.bgColor : "#61C0FF";
    }
    public String getTransInBgColor() {
        return transIn != null && !TextUtils.isEmpty(transIn.bgColor) ? transIn.bgColor : "#EDF8FF";
    }

    /**
     * An open coupon switches to the second background image, and a missing image yields an empty
     * URL.
     */
    public String getBgUrl() {
        if (coupon != null && coupon.isOpen) {
            return bgImage2 == null ? "" : bgImage2.getUrl();
        } else {
            return bgImage == null ? "" : bgImage.getUrl();
        }
    }

    public String getRestMoneyAmount() {
        return restMoney != null && !TextUtils.isEmpty(restMoney.amount) ? restMoney.amount : "--";
    }

    public String getResMoneyTextColor() {
        return restMoney != null && !TextUtils.isEmpty(restMoney.amountColor) ? restMoney.amountColor : "#FFFFFF";
    }

    public String getRestMoneyText() {
        return restMoney != null && !TextUtils.isEmpty(restMoney.text) ? restMoney.text : "活期余额";
    }

    /**
     * A button shows only when it exists and has non-empty text.
     */
    public boolean isShowTransOut() {
            return transOut != null && !TextUtils.isEmpty(transOut.text);
    }

    public boolean isShowTransIn() {
            return transIn != null && !TextUtils.isEmpty(transIn.text);
    }

    /**
     * Each call that returns true also reports an exposure to SpmTracker, with the code chosen by
     * coupon.isOpen, so every re-bind reports again.
     */
    public boolean isShowBottomTag() {
        if(coupon != null && !TextUtils.isEmpty(coupon.tagText)) {
            SpmTracker.expose(this,coupon.isOpen?"a1500.b13121.c31580":"a1500.b13121.c31581","MYBANKAPP");
            return true;
        }
        return false;
    }

    public String getTagColor() {
        return coupon != null && !TextUtils.isEmpty(coupon.tagBgColor) ? coupon.tagBgColor : "#00A3F1";
    }

    /**
     * Takes the first non-empty title from title1 to title4, in that order, or an empty string.
     */
    public String getBarText() {
        String result="";
        if (coupon != null) {
            if (!TextUtils.isEmpty(coupon.title1)) {
                result = coupon.title1;
            } else if (!TextUtils.isEmpty(coupon.title2)) {
                result = coupon.title2;
            } else if (!TextUtils.isEmpty(coupon.title3)) {
                result = coupon.title3;
            } else if (!TextUtils.isEmpty(coupon.title4)) {
                result = coupon.title4;
            }
        }
        if (!TextUtils.isEmpty(result) && isHideMode.get()){
            // In hide mode, numbers are masked. For example, "Save 1,234.56" becomes "Save ****":
            // [0-9] takes 1, the comma group takes ,234 and the tail takes .56.
            result = result.replaceAll("[0-9]\\d{0,2}(,\\d{3})*(.\\d{1,2})?", "****");
        }
        return result;
    }

    public boolean isBarClickable() {
        // Clickable only when the URL that onClickBar would open for the current isOpen state is
        // non-empty.
        return coupon != null && coupon.actionSPM != null
                && (coupon.isOpen ? !TextUtils.isEmpty(coupon.actionSPM.url1) : !TextUtils.isEmpty(coupon.actionSPM.url2));
    }

    public void onCopy(View view) {
        ClipboardManager myClipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Spaces are stripped before copying, so "1234 5678" reaches the clipboard as "12345678";
        // a null number copies an empty string.
        ClipData myClip = ClipData.newPlainText(null, cardNo == null ? "" : cardNo.replaceAll(" ", ""));
        myClipboard.setPrimaryClip(myClip);
        Toast toast = Toast.makeText(view.getContext(), "复制成功", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        SpmTracker.click(view, "a1500.b13121.c31575.d62346", "MYBANKAPP",null);
    }

    public void onClickBar(View view) {
        if (coupon != null && coupon.actionSPM != null) {
            // Opens url1 with its click code when the coupon is open and url2 otherwise; nothing
            // happens without a coupon action.
            if (coupon.isOpen) {
                Nav.from(view.getContext()).toUri(coupon.actionSPM.url1);
                SpmTracker.click(view, "a1500.b13121.c31580.d62387", "MYBANKAPP", null);
            } else {
                Nav.from(view.getContext()).toUri(coupon.actionSPM.url2);
                SpmTracker.click(view, "a1500.b13121.c31581.d62388", "MYBANKAPP", null);
            }
        }
    }
    public Action getActionSPM() {
        return actionSPM;
    }

    public String getShowCardNo() {
        try {
            // Masking expects the spaced 19-character form, so "1234 5678 9012 3456" shows as
            // "1234 **** **** 3456". A shorter or null number throws inside the try, and the raw
            // cardNo is returned.
            return isHideMode.get()? cardNo.substring(0,4 )+" **** **** "+cardNo.substring(15,19):cardNo;
        }catch (Throwable e){}
        return cardNo;
    }
    @Override
    public void finalize(){
        // Both guards make this do nothing when init never ran or the receiver was already
        // released.
        if (mReceiver != null && mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
