/*
 * Shows a full-screen dialog that announces the bank app is about to open, animates a row of dots,
 * and then launches the app directly. For ABC_BANK, initBankDesc sets the texts, starts the dot
 * animator and schedules a task for 2000 ms later. That task stops the animator; if the dialog is
 * still attached, it starts the app's activity, records OPEN_ABC in ActionHolder, resets ABCBiz's
 * task status and closes. Any other type shows only the install title, with no animation and no
 * launch.
 */
package com.norriria.android.bankstatement.widget.dialog;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.biz.BankDescritionDesc;
import com.norriria.android.bankstatement.bussiness.ABCBiz;
import com.norriria.android.bankstatement.common.ActionHolder;
import com.norriria.android.bankstatement.common.BaseDialogFragment;
import com.norriria.android.bankstatement.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc : 引导跳转到农行银行app
 */
public class GuideBankAppDialog extends BaseDialogFragment {


    /**
     * This source-retention annotation lets lint limit newInstance's argument to the two constants
     * below; it does not check the value at run time.
     */
    @IntDef({BBC_BANK, ABC_BANK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BankType {
    }

    public static final int BBC_BANK = 0;
    public static final int ABC_BANK = 1;
    private static final String TYPE_BANK_KEY = "TYPE_BANK_KEY";
    /**
     * The animator is created once in initBankDesc and set back to null by the delayed task, so a
     * later initBankDesc call builds a fresh one.
     */
    ValueAnimator valueAnimator;
    private TextView mLoading;
    private TextView mTvBankDesc;
    private TextView mTvBankName;
    /**
     * These four frames are indexed by the animator's value modulo their length.
     */
    private String[] dotText = new String[]{" . ", " . . ", " . . . ", " . . . . "};

    /**
     * desc : 获取一个实例对象
     */
    public static GuideBankAppDialog newInstance(@BankType int typeBank) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_BANK_KEY, typeBank);
        GuideBankAppDialog guideBankAppDialog = new GuideBankAppDialog();
        guideBankAppDialog.setArguments(bundle);
        return guideBankAppDialog;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_guide_bankapp;
    }


    @Override
    protected void initContentView(@NonNull View view) {
        mTvBankName = view.findViewById(R.id.tv_bank_name);
        mTvBankName.setText(BankDescritionDesc.getNeedInstallAppTitle());
        mTvBankDesc = view.findViewById(R.id.tv_bank_desc);
        mLoading = view.findViewById(R.id.go_to_abc_bank_loading);
        int bankTypeKey = getArguments().getInt(TYPE_BANK_KEY);
        // BBC_BANK and unknown values have no case, so only ABC_BANK reaches initBankDesc.
        switch (bankTypeKey) {
            case ABC_BANK: {
                initBankDesc();
            }
            break;
        }
    }

    /**
     * desc : 初始化文案内容
     */
    private void initBankDesc() {
        // This replaces the install title set a few lines earlier in initContentView.
        mTvBankName.setText(BankDescritionDesc.getOpenAppDesc());
        mTvBankDesc.setText(BankDescritionDesc.getOpenAppContentDesc());

        if (valueAnimator == null) {
            // The animator counts 0 to 4 over each second and repeats until the delayed task
            // cancels it, since INFINITE never ends on its own.
            valueAnimator = ValueAnimator.ofInt(0, 4).setDuration(1000);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // For example, value 4 gives 4 % 4 = 0, so the first frame " . " shows again
                    // instead of an out-of-range index.
                    mLoading.setText(dotText[value % dotText.length]);
                }
            });
        }
        valueAnimator.start();
        // After 2000 ms, if still attached, launches the bank app by explicit package and activity
        // name.
        Utils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // This step runs before the attachment check, so the endlessly repeating animator
                // is stopped even when the dialog has already gone.
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                    valueAnimator = null;

                }
                // Closed, or its screen finished, before the delay: the dialog is detached and
                // launches nothing.
                if (!isAdded()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(BankDescritionDesc.getDestPackageName(), BankDescritionDesc.getLaunchanActivityName()));
                startActivity(intent);
                // Records the OPEN_ABC action with a second argument of 15 * 1000 = 15000, then
                // resets ABCBiz's task status; both happen after the launch request.
                ActionHolder.getInstance().storeAction("OPEN_ABC", 15 * 1000);
                ABCBiz.getInstance().initTaskStatus();
                // The screen may have been left (its state saved) during the delay.
                dismissAllowingStateLoss();
            }
        }, 2000);
    }


    @Override
    public float dimAmount() {
        // The dialog uses the same 0.55 dim and full-screen mode as the other dialogs here.
        return 0.55f;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
