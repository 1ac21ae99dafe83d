package com.norriria.android.bankstatement.widget.comdialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.security.bio.utils.DisplayUtil;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.common.BankStatementManager;
import com.norriria.android.bankstatement.common.SimpleOnFloatCallbacks;
import com.norriria.android.bankstatement.utils.Logger;
import com.norriria.android.bankstatement.utils.Utils;
import com.norriria.android.bankstatement.widget.MyProgressBar;
import com.norriria.android.bankstatement.widget.base.BasePyWidget;
import com.norriria.android.phone.bankstatement.DataService;

import java.util.concurrent.atomic.AtomicInteger;

import pl.droidsonroids.gif.GifImageView;

/**
 * Export progress overlay made of two floats. A full-screen mask tagged TAG_MASK sits underneath a
 * progress dialog tagged DIALOG_TAG.
 */
public class ProgressViewDialogWidget extends BasePyWidget {
    private static String TAG = "ProgressViewDialogWidget";
    public static String DIALOG_TAG = "ProgressViewDialogWidget";
    public static String TAG_MASK = "ProgressViewMaskWidget";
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
        final String imageUrl = paramsObj.getString("image");
        final String title = paramsObj.getString("title");
        final String text = paramsObj.getString("text");
        paramsObj.getString("backgroundColor");
        final String description = paramsObj.getString("description");

        Utils.runOnUiThread(new Runnable() {
            public void run() {

                // The mask is shown first so that it lies beneath the dialog created next.
                EasyFloat.with(Utils.getTopActivity())
                        .setLayout(R.layout.layout_export_progress_mask, new OnInvokeView() {
                            @Override
                            public void invoke(View v) {
                                ViewGroup.LayoutParams params = v.getLayoutParams();
                                params.width = (DisplayUtil.getScreenMetrics(Utils.getApp()).x);
                                params.height = (DisplayUtil.getScreenMetrics(Utils.getApp()).y);
                                // The mask is not focusable and not touchable, so touches pass
                                // through to the views underneath. It keeps the screen on. These
                                // flags only apply when the params are window params, and then the
                                // window manager must be told of the change.
                                if (params instanceof WindowManager.LayoutParams) {
                                    ((WindowManager.LayoutParams) params).flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                                            .FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                                    ((WindowManager) (Utils.getApp().getSystemService(Context.WINDOW_SERVICE)))
                                            .updateViewLayout(v, ((WindowManager.LayoutParams) params));
                                }
                                v.setLayoutParams(params);
                            }
                        })
                        .setAppFloatAnimator(null)
                        .setShowPattern(ShowPattern.ALL_TIME)
                        .setTag(TAG_MASK)
                        .setGravity(Gravity.RIGHT)
                        .setDragEnable(false)
                        .setAppFloatAnimator(null)
                        .show();


                EasyFloat.with(Utils.getTopActivity())
                        .setLayout(R.layout.layout_progress_view_dialog, new OnInvokeView() {
                            @Override
                            public void invoke(View v) {
                                // adjustLayout runs first and sizes the view to the full screen.
                                // The width is then overwritten on the next lines, so only the
                                // full-screen height from it survives.
                                adjustLayout(v);

                                ViewGroup.LayoutParams params = v.getLayoutParams();
                                // Width is the screen width minus 60 guide_diff units, and x is 30
                                // of those units, leaving equal margins on both sides. For
                                // example, a 1080 px screen with guide_diff = 3 gives a width of
                                // 900 and x = 90.
                                params.width = DisplayUtil.getScreenMetrics(Utils.getApp()).x - 60 * v.getContext().getResources().getDimensionPixelSize(R.dimen.guide_diff);
                                params.height = (DisplayUtil.getScreenMetrics(Utils.getApp()).y);
                                if (params instanceof WindowManager.LayoutParams) {
                                    ((WindowManager.LayoutParams) params).x = 30 * v.getContext().getResources().getDimensionPixelSize(R.dimen.guide_diff);

                                    ((WindowManager.LayoutParams) params).flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams
                                            .FLAG_KEEP_SCREEN_ON;
                                    ((WindowManager) (Utils.getApp().getSystemService(Context.WINDOW_SERVICE)))
                                            .updateViewLayout(v, ((WindowManager.LayoutParams) params));
                                }

                                GifImageView viewById = (GifImageView) v.findViewById(R.id.iv_export_anim);
                                bindImageView(imageUrl, viewById);
                                ((TextView)v.findViewById(R.id.dialog_title)).setText(title);
                                ((TextView)v.findViewById(R.id.tv_content)).setText(text);
                                ((TextView)v.findViewById(R.id.tv_export_tip)).setText(description);
                                ((LinearLayout)v.findViewById(R.id.lyContent)).setBackgroundColor(BankStatementManager.DEBUG ? Color.parseColor("#608DEEEE") : Utils.getApp().getResources().getColor(R.color.white));
                                final MyProgressBar progressBar = v.findViewById(R.id.progress);

                                // The counter lives in this invoke call, so each new layout starts
                                // the progress from 0.
                                AtomicInteger step = new AtomicInteger(0);
                                final MyThread myThread = new MyThread();
                                myThread.setRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Once the counter passes 65, the thread is flagged to
                                        // stop and the bar is no longer updated.
                                        if (step.incrementAndGet() > 65) {
                                            myThread.stop = true;
                                            return;
                                        }
                                        // The progress is the count scaled to 0–100 against 68,
                                        // truncated. For example, a count of 34 gives 50.
                                        progressBar.setProgress((int) (step.incrementAndGet() * 100.0 / 68));
                                    }
                                });
                                myThread.start();
                            }
                        })
                        .setAppFloatAnimator(null)
                        .setShowPattern(ShowPattern.ALL_TIME)
                        .setTag(DIALOG_TAG)
                        .registerCallbacks(new SimpleOnFloatCallbacks() {
                            @Override
                            public void createdResult(boolean isCreated, @Nullable String msg, @Nullable View view) {
                                super.createdResult(isCreated, msg, view);


                            }

                            @Override
                            public void dismiss() {
                                super.dismiss();
                                EasyFloat.dismissAppFloat(TAG_MASK);

                            }

                            @Override
                            public void show(View view) {
                                super.show(view);

                            }
                        })
                        .setGravity(Gravity.START)
                        .setDragEnable(false)
                        .setAppFloatAnimator(null)
                        .show();
            }
        });

    }

    /**
     * Marks the view to keep the screen on and sizes it to the full screen metrics reported by
     * DisplayUtil.
     */
    private void adjustLayout(@NonNull View view) {
        DataService dataService = DataService.getInstance(view.getContext());
        dataService.getScriptParam();
        view.setKeepScreenOn(true);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (DisplayUtil.getScreenMetrics(Utils.getApp()).x);
        params.height = (DisplayUtil.getScreenMetrics(Utils.getApp()).y);
        view.setLayoutParams(params);
    }
}
