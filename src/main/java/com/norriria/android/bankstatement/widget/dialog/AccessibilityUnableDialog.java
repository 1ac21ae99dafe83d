/*
 * Shows a full-screen dialog whose confirm button closes both the dialog and the hosting activity.
 * It reuses the version-mismatch layout without setting any text, so the layout's defaults are
 * shown.
 */
package com.norriria.android.bankstatement.widget.dialog;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.common.BaseDialogFragment;

public class AccessibilityUnableDialog extends BaseDialogFragment {

    /**
     * desc : 获取一个实例对象
     */
    public static AccessibilityUnableDialog newInstance() {
        return new AccessibilityUnableDialog();
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_unsatisfy_abc_app;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initContentView(@NonNull View view) {
        TextView ensureBtn = view.findViewById(R.id.tv_ensure);
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing alone would leave the user on the host screen, so finish() also ends
                // the activity that showed the dialog.
                dismiss();
                getActivity().finish();
            }
        });
    }

    @Override
    public float dimAmount() {
        return 0.55f;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }


}
