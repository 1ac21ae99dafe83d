/*
 * View model for the settings header card. fillData writes the avatar, background, card number,
 * user name and bank title into the row. showName then replaces the name and card number with
 * masked text when the stored hide flag is not "0". The copy button shows a toast and, 100 ms
 * later, puts the full card number on the clipboard and logs a click; the scan button opens
 * scanActionUrl. fillData keeps the root view, so resetText can re-mask the texts later.
 */
package com.norriria.android.phone.homeV320.setting;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.monitor.track.TrackIntegrator;
import com.facebook.drawee.view.SimpleDraweeView;
import com.norriria.android.phone.common.service.Nav;
import com.norriria.android.phone.common.utils.SharePreferenceUtils;
import com.norriria.android.phone.home.R;
import com.norriria.android.phone.homeV320.finance.vm.CommonViewModel;
import com.norriria.android.phone.mvvm.binding.ImageBindingAdapter;
import com.norriria.android.phone.mvvm.vm.ColorIconAction;
import com.norriria.android.phone.mvvm.vm.Image;

public class SettingHeader extends CommonViewModel implements View.OnClickListener {
    public Image userIcon;
    public String userName;
    public Image bgImage;
    public String cardNo;
    public String bankTitle;
    public String scanActionUrl;
    public ColorIconAction avatarButton;
    /**
     * Set only in fillData; until then resetText does nothing.
     */
    private View mRootView = null;

    @Override
    public void fillData(View rootView) {
        mRootView = rootView;
        ImageBindingAdapter.setImageIcon((SimpleDraweeView) rootView.findViewById(R.id.icon), userIcon);
        bindImage(rootView, R.id.card_bg, bgImage);
        bindText(rootView, R.id.mycardno, cardNo);
        bindText(rootView, R.id.userName, userName);
        // Runs after the plain texts are bound, so the form chosen by the preference is what stays
        // on screen.
        showName(rootView.getContext());
        bindText(rootView, R.id.card_company, bankTitle);
        if (avatarButton != null && avatarButton.actionSPM != null) {
            bindAction(rootView, R.id.userInfoLayout, avatarButton.actionSPM);
        }
        rootView.findViewById(R.id.copyStr).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                // The toast appears before the copy; the clipboard write runs 100 ms later on the
                // button's queue and copies the full cardNo, never the masked text.
                Toast.makeText(view.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setClipboard(view.getContext(),cardNo);
                    }
                },100);
            }
        });
        rootView.findViewById(R.id.home_scan).setOnClickListener(this);
        // Page start is logged on every fillData call, that is on every bind of this header.
        TrackIntegrator.getInstance().logPageStartWithSpmId("a1500.b13135",this);
    }


    private void setClipboard(Context context, String text) {
        // Below API 11 only android.text.ClipboardManager exists; from API 11 the text goes in as
        // a plain-text ClipData.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboardManager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setText(text);
        } else {
            android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Copied Text", text);
            clipboardManager.setPrimaryClip(clipData);
        }
        SpmTracker.click(this, "a1500" + ".b13135"+".c31627" + ".d62454", "MYBANKAPP", null);
    }

    @CallSuper
    @Override
    public void onBindData(View v) {
        super.onBindData(v);
        fillData(v);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.home_scan){
            Nav.from(v.getContext()).toUri(scanActionUrl);
            SpmTracker.click(this, "a1500" + ".b13135"+".c31625" + ".d62451", "MYBANKAPP", null);
        }
    }

    private void showName(Context context) {
        // A missing preference reads as "0", which shows the real name and card number.
        String hide = SharePreferenceUtils.getDataFromSharePreference(context,
                "com.norriria.android.phone.mvvm.vm.action.hide", "hide", "0");
        boolean visible = TextUtils.equals(hide, "0") ? true : false;
        resetText(visible);

    }

    public void resetText(boolean visible) {
        if (mRootView == null) {
            return;
        }
        // visible true shows the real name. False shows "***", and the card number is masked with
        // hide = !visible.
        String shownName = visible ? userName : "***";
        bindText(mRootView, R.id.userName,shownName);
        bindText(mRootView, R.id.mycardno,getShowCardNo(!visible));
    }
    /**
     * hide true keeps the first four characters and those at 15 to 18: "6222 0000 1111 2345"
     * becomes "6222 **** **** 2345". A null or shorter cardNo throws inside the try, and the
     * unmasked value is returned.
     */
    public String getShowCardNo(boolean hide) {
        String shownCardNo = cardNo;
        try {
            shownCardNo = hide ? cardNo.substring(0, 4) + " **** **** "
                    + cardNo.substring(15, 19) : cardNo;
        } catch (Throwable t) {

        }
        return shownCardNo;
    }
}
