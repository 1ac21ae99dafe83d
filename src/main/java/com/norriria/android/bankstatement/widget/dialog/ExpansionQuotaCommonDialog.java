/*
 * Shows a full-screen two-button dialog whose layout is chosen by an integer type passed in the
 * arguments. getContentLayoutId reads that type into mDialogType and sets the dim level.
 * initContentView, onResume and onStop then branch on mDialogType, so they depend on that call
 * having run; before it, the type stays 0, the give-up type. Either button dismisses the dialog
 * first and then forwards to the optional Callback, whose methods do nothing unless overridden.
 */
package com.norriria.android.bankstatement.widget.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.common.BaseDialogFragment;
import com.norriria.android.bankstatement.utils.TrackUtil;

/**
 * desc : 扩额流程中的通用弹框
 */
public class ExpansionQuotaCommonDialog extends BaseDialogFragment implements View.OnClickListener {

    public static final String TYPE_DIALOG_KEY = "TYPE_DIALOG_KEY";
    private TextView mCancelBtn;
    private TextView mEnsureBtn;
    private Callback callback;
    /**
     * This stays at 0 until getContentLayoutId sets it to 0.55, and dimAmount returns whatever
     * value is current.
     */
    private float mDimAmount = 0f;
    private int mDialogType = 0;

    /**
     * PROCESS_OF_WORK_2 has no branch in getContentLayoutId, so it falls through to the default
     * dialog_giveup_export layout, like any unlisted value.
     */
    public static final int PROCESS_OF_GIVE_UP = 0; //0
    public static final int PROCESS_OF_WORK_1 = 1; //1
    public static final int PROCESS_OF_WORK_2 = 2;
    public static final int PROCESS_OF_EXIST_QUOTA_TASK = 3;
    public static final int FINISH_EXPORT = 4;
    public static final int FINISH_UPLOAD = 5;
    public static final int PROCESS_OF_GIVE_UP_STOP_STATE = 6;

    /**
     * @param type 弹出弹框的类型
     */
    public static ExpansionQuotaCommonDialog newInstance(int type) {
        ExpansionQuotaCommonDialog expansionQuotaCommonDialog = new ExpansionQuotaCommonDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_DIALOG_KEY, type);
        expansionQuotaCommonDialog.setArguments(bundle);
        return expansionQuotaCommonDialog;
    }

    @Override
    protected int getContentLayoutId() {
        // The layout choice works as a lookup from type to layout. For example, type 5 gives
        // dialog_detail_upload, while type 2 or an unknown 9 matches no branch and gets
        // dialog_giveup_export.
        mDialogType = getArguments().getInt(TYPE_DIALOG_KEY);
        mDimAmount = 0.55f;
        if (mDialogType == PROCESS_OF_GIVE_UP) {
            return R.layout.dialog_giveup_expansion;
        } else if (mDialogType == PROCESS_OF_WORK_1) {
            return R.layout.dialog_giveup_work;
        } else if (mDialogType == PROCESS_OF_EXIST_QUOTA_TASK) {
            return R.layout.dialog_exist_expansion_task;
        } else if (mDialogType == FINISH_EXPORT) {
            return R.layout.dialog_giveup_work2;
        } else if (mDialogType == FINISH_UPLOAD) {
            return R.layout.dialog_detail_upload;
        } else if (mDialogType == PROCESS_OF_GIVE_UP_STOP_STATE) {
            return R.layout.dialog_giveup_export_stop;
        }

        return R.layout.dialog_giveup_export;
    }


    @Override
    protected void initContentView(@NonNull View view) {
        mCancelBtn = view.findViewById(R.id.tv_cancel);
        mEnsureBtn = view.findViewById(R.id.tv_ensure);
        mCancelBtn.setOnClickListener(this);
        mEnsureBtn.setOnClickListener(this);
        // Not every layout is assumed to contain fm_parent, hence the null check. When it is
        // present, its background is removed.
        View parent = view.findViewById(R.id.fm_parent);
        if (parent != null) {
            parent.setBackground(null);
        }
        // Only the finish-export and finish-upload types reveal ly_security. Their layouts must
        // contain that view, because the lookup result is used without a null check.
        if (mDialogType == FINISH_EXPORT) {
            view.findViewById(R.id.ly_security).setVisibility(View.VISIBLE);
        } else if (mDialogType == FINISH_UPLOAD) {
            view.findViewById(R.id.ly_security).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-start and page-end tracking are paired in onResume and onStop, and both run only
        // for the existing-quota-task type.
        if (mDialogType == PROCESS_OF_EXIST_QUOTA_TASK) {
            TrackUtil.logPageStartWithSpmId("a95.b18210.c45651", this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mDialogType == PROCESS_OF_EXIST_QUOTA_TASK) {
            TrackUtil.logPageEndWithSpmId("a95.b18210.c45651", this);
        }
    }

    @Override
    public void onClick(View view) {
        // Each button dismisses before notifying, so the callback runs while the dialog is already
        // closing. With a null callback, the click only closes the dialog.
        if (view == mCancelBtn) {
            dismiss();
            if (callback != null) {
                callback.callCancelBnt();
            }
        } else if (view == mEnsureBtn) {
            dismiss();
            if (callback != null) {
                callback.callEnsureBnt();
            }
        }
    }

    /**
     * The callback is an abstract class with empty bodies, so a caller overrides only the button
     * it cares about.
     */
    public static abstract class Callback {

        public void callEnsureBnt() {

        }

        public void callCancelBnt() {

        }
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    @Override
    public float dimAmount() {
        return mDimAmount;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
