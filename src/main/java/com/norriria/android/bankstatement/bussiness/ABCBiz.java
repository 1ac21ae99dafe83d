package com.norriria.android.bankstatement.bussiness;

import com.norriria.android.bankstatement.bean.TaskStatus;
import com.norriria.android.bankstatement.widget.comdialog.CommonDialogWidget;
import com.norriria.android.bankstatement.widget.comdialog.FloaViewDialogWidget;
import com.norriria.android.bankstatement.widget.comdialog.FullImageWidget;
import com.norriria.android.bankstatement.widget.comdialog.IMDialogWidget;
import com.norriria.android.bankstatement.widget.comdialog.ProgressViewDialogWidget;

/**
 * The Agricultural Bank's collection: the state of its task and the floats its guide shows.
 */
public class ABCBiz {

    /**
     * Tags of the floats shown while collecting ("CommonMaskWidget": the guide mask's).
     */
    public static String[] tag = new String[]{CommonDialogWidget.DIALOG_TAG, FloaViewDialogWidget.DIALOG_TAG,
            FullImageWidget.DIALOG_TAG, IMDialogWidget.DIALOG_TAG, ProgressViewDialogWidget.DIALOG_TAG,
            ProgressViewDialogWidget.TAG_MASK, "CommonMaskWidget"};

    private static final ABCBiz sInstance = new ABCBiz();

    private int mTaskStatus = TaskStatus.INIT;

    public static ABCBiz getInstance() {
        return sInstance;
    }

    /**
     * A new collection starts: the task goes back to INIT.
     */
    public void initTaskStatus() {
        mTaskStatus = TaskStatus.INIT;
    }
}
