/*
 * Holds the display data for an account header (title, amount, card number, bank, colors, images
 * and two Buttons) and drives a shared show/hide switch for amounts. init reads the stored hide
 * flag into isHideMode. onHide flips the flag, broadcasts ACTION_HIDE or ACTION_SHOW through
 * LocalBroadcastManager and writes the new value back. createHideModeReceiver builds the listener
 * that other view models register so their own flags follow those broadcasts. onCopy copies the
 * card number, without spaces, to the clipboard. init must run before onHide, since isHideMode
 * starts unset.
 */
package com.norriria.android.phone.mvvm.vm;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;

public class AssetsLoginHeader extends Header {

    /**
     * Defaults of 15 and 116 stay in effect until setMarginTop or setHeight overrides them.
     */
    private int marginTop = 15;
    private int height = 116;

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * title
     */
    private String title;
    /**
     * title color
     */
    private String titleColor;
    /**
     * amount
     */
    private String amount;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMainColor() {
        return mainColor;
    }

    public void setMainColor(String mainColor) {
        this.mainColor = mainColor;
    }

    public String getSubColor() {
        return subColor;
    }

    public void setSubColor(String subColor) {
        this.subColor = subColor;
    }

    /**
     * main color
     */
    private String mainColor;
    /**
     * sub color
     */
    private String subColor;
    /**
     * name
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    /**
     * cardNo
     */
    private String cardNo;
    /**
     * bank
     */
    private String bank;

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

    public Image getFrontBgImage() {
        return frontBgImage;
    }

    public void setFrontBgImage(Image frontBgImage) {
        this.frontBgImage = frontBgImage;
    }

    public Image getBackBgImage() {
        return backBgImage;
    }

    public void setBackBgImage(Image backBgImage) {
        this.backBgImage = backBgImage;
    }

    public Image getBankImage() {
        return bankImage;
    }

    public void setBankImage(Image bankImage) {
        this.bankImage = bankImage;
    }

    public Image getMarkImage() {
        return markImage;
    }

    public void setMarkImage(Image markImage) {
        this.markImage = markImage;
    }

    public Image getArrowImage() {
        return arrowImage;
    }

    public void setArrowImage(Image arrowImage) {
        this.arrowImage = arrowImage;
    }

    public Image getEyeOpenImage() {
        return eyeOpenImage;
    }

    public void setEyeOpenImage(Image eyeOpenImage) {
        this.eyeOpenImage = eyeOpenImage;
    }

    public Image getEyeCloseImage() {
        return eyeCloseImage;
    }

    public void setEyeCloseImage(Image eyeCloseImage) {
        this.eyeCloseImage = eyeCloseImage;
    }

    public Image getSwitchImage() {
        return switchImage;
    }

    public void setSwitchImage(Image switchImage) {
        this.switchImage = switchImage;
    }

    public Image getLoanTagImage() {
        return loanTagImage;
    }

    public void setLoanTagImage(Image loanTagImage) {
        this.loanTagImage = loanTagImage;
    }

    public Image getWealthTagImage() {
        return wealthTagImage;
    }

    public void setWealthTagImage(Image wealthTagImage) {
        this.wealthTagImage = wealthTagImage;
    }

    /**
     * front bg image
     */
    private Image frontBgImage;
    /**
     * back bg image
     */
    private Image backBgImage;
    /**
     * bank image
     */
    private Image bankImage;

    /**
     * mark image
     */
    private Image markImage;

    /**
     * arrow image
     */
    private Image arrowImage;

    /**
     * eye open image
     */
    private Image eyeOpenImage;

    /**
     * eye close image
     */
    private Image eyeCloseImage;

    /**
     * switch image
     */
    private Image switchImage;

    /**
     * loan image
     */
    private Image loanTagImage;

    /**
     * wealth image
     */
    private Image wealthTagImage;

    public Button getTransIn() {
        return transIn;
    }

    public void setTransIn(Button transIn) {
        this.transIn = transIn;
    }

    public Button getTransOut() {
        return transOut;
    }

    public void setTransOut(Button transOut) {
        this.transOut = transOut;
    }

    /**
     * trans in
     */
    private Button transIn;

    /**
     * trans out
     */
    private Button transOut;

    /**
     * if is hide mode
     */
    public final ObservableField<Boolean> isHideMode = new ObservableField<>();

    /**
     * AssetsProduct registers its receiver for these same action strings. ACTION_HIDE is also the
     * first string passed to the preference helper, together with key "hide", when onHide writes
     * the flag and init reads it.
     */
    public static final String ACTION_SHOW = "com.norriria.android.phone.mvvm.vm.action.show";
    public static final String ACTION_HIDE = "com.norriria.android.phone.mvvm.vm.action.hide";

    /**
     * A receiver for ACTION_SHOW and ACTION_HIDE that sets hideMode; any other action leaves it
     * unchanged. It holds only the flag, not the row that owns it, so the row can be collected and
     * its finalize can unregister it.
     */
    static BroadcastReceiver createHideModeReceiver(final ObservableField<Boolean> hideMode) {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // TextUtils.equals accepts null, so an intent without an action matches neither
                // branch.
                if (TextUtils.equals(intent.getAction(), ACTION_SHOW)) {
                    hideMode.set(false);
                } else if (TextUtils.equals(intent.getAction(), ACTION_HIDE)) {
                    hideMode.set(true);
                }
            }
        };
    }

    /**
     * hide
     */
    public void onHide(View view) {
        // Flipping first means the broadcast, the tracked click and the stored value below all
        // describe the new state. While the field is still unset, get() returns null and unboxing
        // it throws.
        isHideMode.set(!isHideMode.get());
        // LocalBroadcastManager delivers only within this process, to receivers registered with
        // the same manager, such as the one AssetsProduct.init creates.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(view.getContext());
        String spm;
        // Hide mode sends ACTION_HIDE and picks one click code; show mode sends ACTION_SHOW and
        // picks the other, so the tracked event tells which way the switch went.
        if (isHideMode.get()) {
            //send hide broadcast
            localBroadcastManager.sendBroadcast(new Intent(ACTION_HIDE));
            //record spm
            spm = "a448.b4900.c11014.d21905";
        } else {
            //send show broadcast
            localBroadcastManager.sendBroadcast(new Intent(ACTION_SHOW));
            //record spm
            spm = "a448.b4900.c11014.d20268";
        }
        SpmTracker.click(view,spm,
                "MYBANKAPP", null);

        // Stores "1" for hidden and "0" for shown under ACTION_HIDE and key "hide", the same pair
        // that init and AssetsProduct.init read back, so later init calls see the choice.
        SharePreferenceUtils.writeDataToSharePreference(view.getContext(), ACTION_HIDE, "hide", isHideMode.get() ? "1" : "0");
    }

    public final String strStar = "****";

    /**
     * init data
     *
     * @param context context
     */
    public void init(Context context) {
        // A returned "0" means shown, and any other value, such as "1", turns hide mode on. "0" is
        // also the value passed as the fallback.
        isHideMode.set(!TextUtils.equals(SharePreferenceUtils.getDataFromSharePreference(context, ACTION_HIDE, "hide", "0"), "0"));
    }

    /**
     * Defaults of 40 for starFontSize and 50 for numFontSize apply until the setters change them.
     */
    private int starFontSize = 40;

    public int getStarFontSize() {
        return starFontSize;
    }

    public void setStarFontSize(int starFontSize) {
        this.starFontSize = starFontSize;
    }

    public int getNumFontSize() {
        return numFontSize;
    }

    public void setNumFontSize(int numFontSize) {
        this.numFontSize = numFontSize;
    }

    private int numFontSize = 50;

    public void onCopy(View view) {
        ClipboardManager clipboard = (ClipboardManager)view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Spaces are removed before copying, so "1234 5678" goes to the clipboard as "12345678". A
        // null cardNo copies an empty string rather than throwing. replaceAll takes a regex, and a
        // single space matches only space characters, not tabs.
        clipboard.setPrimaryClip(ClipData.newPlainText(null,(cardNo != null ? cardNo.replaceAll(" ","") : "")));
        // A short toast centered on screen confirms the copy, then the click is tracked with a
        // fixed code.
        Toast toast = Toast.makeText(view.getContext(), "复制成功", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
        SpmTracker.click(view,"a448.b4900.c11014.d20271",
                "MYBANKAPP", null);
    }
}
