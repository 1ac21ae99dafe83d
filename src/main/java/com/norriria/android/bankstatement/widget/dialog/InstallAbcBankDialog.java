/*
 * Shows a full-screen dialog that spins a loading icon and, for ABC_BANK, opens the bank app's
 * app-store page after 1500 ms. Each onResume, including the first, records OPEN_ABC in
 * ActionHolder, resets ABCBiz's task status and reports an exposure event. The delayed task, if
 * the dialog is still attached, asks for the store page, fires the optional Callback and closes
 * the dialog. Other bank types show the install title and the spinning icon but schedule no store
 * request.
 */
package com.norriria.android.bankstatement.widget.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.biz.BankDescritionDesc;
import com.norriria.android.bankstatement.bussiness.ABCBiz;
import com.norriria.android.bankstatement.common.ActionHolder;
import com.norriria.android.bankstatement.common.BaseDialogFragment;
import com.norriria.android.bankstatement.utils.TrackUtil;
import com.norriria.android.bankstatement.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class InstallAbcBankDialog extends BaseDialogFragment {


    @IntDef({BBC_BANK, ABC_BANK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BankType {
    }

    /**
     * This key holds the same value as GuideBankAppDialog's key but is private to this class.
     */
    private static final String TYPE_BANK_KEY = "TYPE_BANK_KEY";
    private ImageView mInstallAppLoading;
    /**
     * Set through setOnClickCallback or directly, the callback fires after the store request,
     * whether or not a store app accepted it.
     */
    public Callback callback;
    public static final int BBC_BANK = 0;
    public static final int ABC_BANK = 1;

    /**
     * desc : 获取一个实例对象
     */
    public static InstallAbcBankDialog newInstance(@BankType int typeBank) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_BANK_KEY, typeBank);
        InstallAbcBankDialog installAbcBankDialog = new InstallAbcBankDialog();
        installAbcBankDialog.setArguments(bundle);
        return installAbcBankDialog;
    }

    public void setOnClickCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_guide_install_abc_app;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, not just once. The 300 * 1000 = 300000 passed here is twenty
        // times the 15000 GuideBankAppDialog records for the same action.
        ActionHolder.getInstance().storeAction("OPEN_ABC", 300 * 1000);
        ABCBiz.getInstance().initTaskStatus();
        TrackUtil.expose(this, "a95.b18711.c47015");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initContentView(@NonNull View view) {
        mInstallAppLoading = view.findViewById(R.id.install_app_loading);
        TextView textView = view.findViewById(R.id.tv_bank_name);
        textView.setText(BankDescritionDesc.getNeedInstallAppTitle());
        // The icon turns to 360 degrees once per second at a steady rate. RESTART with 100 repeats
        // gives 101 turns, about 101 seconds in total.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mInstallAppLoading, "rotation", 360);
        animator.setDuration(1000);
        animator.setRepeatCount(100);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        int bankTypeKey = getArguments().getInt(TYPE_BANK_KEY);
        // Only ABC_BANK schedules the store request; any other value just leaves the spinner
        // running.
        switch (bankTypeKey) {
            case ABC_BANK: {
                goToInstallABCBankApp();
            }
            break;
        }
    }

    private void goToInstallABCBankApp() {
        // After 1500 ms, if still attached, opens the store, notifies the callback, then dismisses.
        Utils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // Closed, or its screen finished, before the delay: the dialog is detached and
                // opens nothing.
                if (!isAdded()) {
                    return;
                }
                goToMarket(getActivity(), BankDescritionDesc.getDestPackageName());
                if (callback != null) {
                    callback.call();
                }
                // The screen may have been left (its state saved) during the delay.
                dismissAllowingStateLoss();
            }
        }, 1500);

    }

    /**
     * desc : 跳转到农行下载页面
     */
    public void goToMarket(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    public float dimAmount() {
        // The dialog uses the same 0.55 dim and full-screen mode as the other dialogs in this
        // package.
        return 0.55f;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    public interface Callback {
        void call();

    }
}
