/*
 * Full-screen guide mask shown over the top activity. show parses JSON from its first argument,
 * and showExportTip reads x and y from it before opening an EasyFloat window tagged DIALOG_TAG on
 * the UI thread. Inside the window, a frame animation plays on the gesture image, and the detail
 * image is moved by margins derived from x and y. A tap on the mask or on the detail image closes
 * the window and calls the single listener.
 */
package com.norriria.android.bankstatement.widget.comdialog;

import android.graphics.drawable.AnimationDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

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

public class CommonMaskWidget extends BasePyWidget {

    public static String DIALOG_TAG = "CommonMaskWidget";
    private static String TAG = DIALOG_TAG;
    private JSONObject paramsObj = null;

    private DialogClickListener mOnClicklistener = null;

    /**
     * A null or empty argument list is ignored; only args[0] is parsed, and malformed JSON throws
     * before anything is shown.
     */
    @Override
    public void show(String... args) {
        if (args == null) {
            return;
        }
        if (args.length == 0) {
            return;
        }
        paramsObj = JSONObject.parseObject(args[0]);
        showExportTip();
    }

    /**
     * Closes whatever float is registered under DIALOG_TAG, which is the one showExportTip opens.
     */
    public void dismiss(){
        EasyFloat.dismissAppFloat(DIALOG_TAG);
    }

    public void setOnClickListener(DialogClickListener listener){
        mOnClicklistener = listener;
    }

    public void showExportTip() {
        Logger.d(TAG, "showExportTip");
        // getIntValue gives 0 for a missing key, so absent coordinates place the detail image by
        // the dimension offsets alone.
        final int x = paramsObj.getIntValue("x");
        final int y = paramsObj.getIntValue("y");
        String text = paramsObj.getString("text");
        int size  = paramsObj.getIntValue("size");

        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EasyFloat.with(Utils.getTopActivity())
                        .setLayout(R.layout.layout_guide_mask_widget, new OnInvokeView() {
                            @Override
                            public void invoke(View view) {
                                // A tap on the mask or on the detail image dismisses the float and
                                // calls the listener, if one is set.
                                view.setOnClickListener(new OnTrackClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EasyFloat.dismissAppFloat(DIALOG_TAG);
                                        if (mOnClicklistener != null) {
                                            mOnClicklistener.onClick(v);
                                        }
                                    }
                                });
                                view.findViewById(R.id.iv_detail).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        EasyFloat.dismissAppFloat(DIALOG_TAG);
                                        if (mOnClicklistener != null) {
                                            mOnClicklistener.onClick(v);
                                        }
                                    }
                                });
                                ImageView tmp = view.findViewById(R.id.iv_gesture);
                                // The cast requires the background of iv_gesture in the layout to
                                // be an AnimationDrawable; any other drawable throws
                                // ClassCastException here.
                                AnimationDrawable drawable = (AnimationDrawable) tmp.getBackground();
                                if (!drawable.isRunning()) {//若当前是停止状态
                                    drawable.start();//启动帧动画
                                }
                                ImageView detail = view.findViewById(R.id.iv_detail);
                                // The cast requires the parent of iv_detail to be a
                                // ConstraintLayout, since only its layout params are accepted
                                // here.
                                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)detail.getLayoutParams();
                                int gridLen = view.getContext().getResources().getDimensionPixelSize(R.dimen.guide_view);
                                // leftMargin = x + 7 × guide_diff and topMargin = y −
                                // abc_dp_actionbar_height, all in pixels. For example, with x=100,
                                // y=400, guide_diff of 10px and a height of 56px, the margins
                                // become 170 and 344.
                                params.leftMargin=x + view.getContext().getResources().getDimensionPixelSize(R.dimen.guide_diff)*7;
                                params.topMargin=y- view.getContext().getResources().getDimensionPixelSize(R.dimen.abc_dp_actionbar_height);
                                // Setting the params again applies the changed margins by
                                // requesting a layout; invalidate then redraws the image.
                                detail.setLayoutParams(params);
                                detail.invalidate();
                            }
                        })
                        .setShowPattern(ShowPattern.ALL_TIME)
                        .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                        .setTag(DIALOG_TAG)
                        .setLocation(0,0)
                        .setDragEnable(false)
                        .setGravity(Gravity.TOP, 0, 0)
                        .setAppFloatAnimator(new FloatViewAnim())
                        .setMatchParent(true ,true)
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
