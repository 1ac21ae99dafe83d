/*
 * For ABC_BANK, shows a full-screen dialog telling the user to tap the export-transactions entry
 * on the bank app's home page and follow the prompts after login. It animates dots and closes
 * itself after 2000 ms. It shares GuideBankAppDialog's layout and animation, but its delayed task
 * only stops the animator and dismisses, and starts no app. Other bank types show just the install
 * title, with no animation, and the dialog stays open.
 */
package com.norriria.android.bankstatement.widget.dialog;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.biz.BankDescritionDesc;
import com.norriria.android.bankstatement.common.BaseDialogFragment;
import com.norriria.android.bankstatement.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * desc : 引导用户在农业银行app中导出交易明细
 */
public class GuidePythonDialog extends BaseDialogFragment {


    @IntDef({BBC_BANK, ABC_BANK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BankType {
    }

    public static final int BBC_BANK = 0;
    public static final int ABC_BANK = 1;
    /**
     * This key is public, and its value differs from the key GuideBankAppDialog uses for the same
     * purpose.
     */
    public static final String TYPE_BANK_KEY = "TYPE_PYTHON_BANK_KEY";
    ValueAnimator valueAnimator;
    private TextView mLoading;
    private TextView mTvBankDesc;
    private TextView mTvBankName;
    /**
     * The animator values 0 to 4 index these four frames modulo 4, so the value 4 shows the first
     * frame again.
     */
    private String[] dotText = new String[]{" . ", " . . ", " . . . ", " . . . . "};

    /**
     * desc : 获取一个实例对象
     */
    public static GuidePythonDialog newInstance(@BankType int typeBank) {
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_BANK_KEY, typeBank);
        GuidePythonDialog guidePythonDialog = new GuidePythonDialog();
        guidePythonDialog.setArguments(bundle);
        return guidePythonDialog;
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
        // Only ABC_BANK has a case; any other value skips the texts, the animator and the timed
        // close.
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
        mTvBankName.setText(BankDescritionDesc.getOpenAppDesc());
        // This instruction is a fixed string here, while the title comes from BankDescritionDesc.
        mTvBankDesc.setText("请在APP首页点击【导出交易明细】，完成登录后根据提示操作");

        if (valueAnimator == null) {
            // The animator is built only when the field is null, which holds on first use and
            // again after the delayed task clears it.
            valueAnimator = ValueAnimator.ofInt(0, 4).setDuration(1000);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    mLoading.setText(dotText[value % dotText.length]);
                }
            });
        }
        valueAnimator.start();
        Utils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                // The animator is stopped before the attachment check, so it ends even when the
                // dialog has already gone.
                if (valueAnimator != null) {
                    valueAnimator.cancel();
                    valueAnimator = null;
                }
                // A dialog detached during the delay has nothing left to close; one whose screen
                // was left (its state saved) is still closed.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        }, 2000);
    }


    @Override
    public float dimAmount() {
        // The dim level of 0.55 matches GuideBankAppDialog.
        return 0.55f;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
