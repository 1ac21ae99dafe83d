package com.norriria.android.bankstatement.widget.comdialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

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
import com.norriria.android.phone.common.track.OnTrackClickListener;

/**
 * Floating text bubble positioned near a caller-given point and closed by tapping it. It has no
 * click listener of its own.
 */
public class IMDialogWidget extends BasePyWidget {
    private static String TAG = "IMDialogWidget";
    public static String DIALOG_TAG = "IMDialogWidget";

    private JSONObject paramsObj = null;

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


    public void showExportTip() {
        Logger.d(TAG, "showExportTip");
        // Missing "x" or "y" read as 0 through getIntValue. Missing "text" reads as null.
        final int x = paramsObj.getIntValue("x");
        final int y = paramsObj.getIntValue("y");
        final String text = paramsObj.getString("text");
        Utils.runOnUiThread(new Runnable() {
            public void run() {
                EasyFloat.with(Utils.getTopActivity())
                        .setLayout(R.layout.layout_im_widget, new OnInvokeView() {
                            @Override
                            public void invoke(View v) {
                                // Tapping the bubble only closes it; nothing is reported back to
                                // the caller.
                                v.setOnClickListener(new OnTrackClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EasyFloat.dismissAppFloat(DIALOG_TAG);
                                    }
                                });
                                TextView tv = v.findViewById(R.id.src);
                                tv.setText(text);
                                tv.invalidate();
                            }
                        })
                        .setShowPattern(ShowPattern.ALL_TIME).setSidePattern(SidePattern.RESULT_HORIZONTAL).setTag(DIALOG_TAG)
                        .setLocation(0, 0)
                        .setDragEnable(false)
                        .setGravity(Gravity.TOP, x - getContext().getResources().getDimensionPixelSize(R.dimen.dp_to_px) * 20, (int) ((double) y - getContext().getResources().getDimensionPixelSize(R.dimen.dp_to_px) * 9.2))
                        .setAppFloatAnimator(new FloatViewAnim()).setMatchParent(false, false)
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
