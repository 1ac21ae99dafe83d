package com.norriria.android.bankstatement.widget.comdialog;

import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.alibaba.fastjson.JSONObject;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.common.SimpleOnFloatCallbacks;
import com.norriria.android.bankstatement.utils.Logger;
import com.norriria.android.bankstatement.utils.Utils;
import com.norriria.android.bankstatement.widget.FloatViewAnim;
import com.norriria.android.bankstatement.widget.base.BasePyWidget;
import com.norriria.android.bankstatement.widget.base.DialogClickListener;
import com.norriria.android.phone.common.track.OnTrackClickListener;

/**
 * Shows a full-screen floating layer whose inner content sits at a caller-given position. The
 * layer is identified by DIALOG_TAG, and dismiss() closes it by that tag.
 */
public class FullImageWidget extends BasePyWidget {
    private static String TAG = "FullImageWidget";
    public static String DIALOG_TAG = "FullImageWidget";

    private JSONObject paramsObj = null;
    private DialogClickListener mOnClicklistener = null;

    /**
     * Expects a JSON object string in arg[0]. Any further arguments are ignored, and a null or
     * empty array shows nothing.
     */
    @Override
    public void show(String... arg) {
        if (arg == null || arg.length == 0) {
            return;
        }
        paramsObj = JSONObject.parseObject(arg[0]);
        showExportTip();
    }

    public void dismiss() {
        EasyFloat.dismissAppFloat(DIALOG_TAG);
    }

    public void setOnClickListener(DialogClickListener onClicklistener) {
        mOnClicklistener = onClicklistener;
    }

    public void showExportTip() {
        Logger.d(TAG, "showExportTip");
        // fastjson's getIntValue yields 0 for a missing key, so an absent "x" or "y" places the
        // content at that edge.
        final int x = paramsObj.getIntValue("x");
        final int y = paramsObj.getIntValue("y");
        Utils.runOnUiThread(new Runnable() {
            public void run() {
                EasyFloat.with(Utils.getTopActivity())
                        .setLayout(R.layout.layout_toast_dialog, new OnInvokeView() {
                            @Override
                            public void invoke(View v) {
                                // A tap anywhere on the full-screen root closes the layer first,
                                // then forwards the tap to the listener set through
                                // setOnClickListener.
                                v.setOnClickListener(new OnTrackClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EasyFloat.dismissAppFloat(DIALOG_TAG);
                                        if (mOnClicklistener != null) {
                                            mOnClicklistener.onClick(v);
                                        }
                                    }
                                });
                                AbsoluteLayout layoutInside = v.findViewById(R.id.layout_inside);
                                // The content is wrap-sized (-2) and lifted by 1.5 action-bar
                                // heights above y. For example, with y = 600 and a 112 px action
                                // bar, the top becomes 600 - 168 = 432.
                                layoutInside.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, x, (int) ((double) y - v.getContext().getResources().getDimensionPixelSize(R.dimen.abc_dp_actionbar_height) * 1.5)));
                                layoutInside.invalidate();
                            }
                        })
                        .setShowPattern(ShowPattern.ALL_TIME).setSidePattern(SidePattern.RESULT_HORIZONTAL).setTag(DIALOG_TAG)
                        .setLocation(0, 0)
                        .setDragEnable(false)
                        .setGravity(Gravity.TOP, 0, 0)
                        .setAppFloatAnimator(new FloatViewAnim()).setMatchParent(true, true)
                        .registerCallbacks(new SimpleOnFloatCallbacks() {
                            @Override
                            public void dismiss() {
                                super.dismiss();
                            }

                            @Override
                            public void show(View view) {
                                super.show(view);
                            }
                        })
                        .show();
            }
        });

    }
}
