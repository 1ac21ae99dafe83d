package com.norriria.android.bankstatement.widget.comdialog;

import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.utils.Utils;
import com.norriria.android.bankstatement.widget.base.BasePyWidget;
import com.norriria.android.bankstatement.widget.base.DialogClickListener;
import com.norriria.android.bankstatement.widget.popMenuView.OptionMenu;
import com.norriria.android.bankstatement.widget.popMenuView.PopupMenuView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a single-item popup menu with the given text, anchored to the top activity's
 * user_guide_text_bottom view. It shares DIALOG_TAG with PopWindowView.
 */
public class ToastAlertView extends BasePyWidget {
    private DialogClickListener mPostiveOnClicklistener = null;
    private DialogClickListener mNagtiveOnClicklistener = null;

    private static String TAG = "ToastAlertView";
    public static String DIALOG_TAG = "CommonDialogWidget";

    private JSONObject paramsObj = null;
    PopupMenuView mPopupMenuView = null;

    /**
     * Static so dismissIfPossible can reach the last shown menu without an instance. Being soft,
     * it may be cleared by the garbage collector, in which case nothing is dismissed.
     */
    private static SoftReference<PopupMenuView> mPopupMenuViewRef;

    /**
     * Returns early without posting when no menu is tracked.
     */
    public static void dismissIfPossible() {
        if (mPopupMenuViewRef != null) {
            if (mPopupMenuViewRef.get() == null) {
                return;
            }
            Utils.runOnUiThread(new Runnable() {
                public void run() {
                    // Checked again on the UI thread because the reference may be cleared or
                    // replaced between posting and running.
                    if (mPopupMenuViewRef == null || mPopupMenuViewRef.get() == null) {
                        return;
                    }
                    if (!mPopupMenuViewRef.get().isShowing()) {
                        return;
                    }
                    mPopupMenuViewRef.get().dismiss();
                    mPopupMenuViewRef = null;
                }
            });
        }
    }

    @Override
    public void show(String... arg) {
        if (arg == null || arg.length == 0) {
            return;
        }
        // arg[0] must be a JSON object string. A missing "text" gives a null title.
        paramsObj = JSONObject.parseObject(arg[0]);
        paramsObj.getIntValue("x");
        paramsObj.getIntValue("y");
        final String text = paramsObj.getString("text");

        Utils.runOnUiThread(new Runnable() {
            public void run() {

                mPopupMenuView = new PopupMenuView(getContext());
                List<OptionMenu> optionMenus = new ArrayList<>();
                OptionMenu e = new OptionMenu();
                e.setTitle(text);
                optionMenus.add(e);
                mPopupMenuView.setMenuItems(optionMenus);
                mPopupMenuView.setOrientation(LinearLayout.VERTICAL);
                mPopupMenuView.show(getTopActivity().findViewById(R.id.user_guide_text_bottom));

                // Each show replaces the tracked menu, so only the most recent one can be closed
                // through dismissIfPossible.
                mPopupMenuViewRef = new SoftReference<>(mPopupMenuView);

            }
        });
    }

    public void dismiss() {
        Utils.runOnUiThread(new Runnable() {
            public void run() {
                if (mPopupMenuView == null) {
                    return;
                }
                if (!mPopupMenuView.isShowing()) {
                    return;
                }
                mPopupMenuView.dismiss();
                // Clears the static reference only if it still points to this instance's menu.
                if (mPopupMenuViewRef != null && mPopupMenuViewRef.get() == mPopupMenuView) {
                    mPopupMenuViewRef = null;
                }
            }
        });

    }
}
