/*
 * Small floating text panel placed at the end edge of the screen. The two-argument show parses the
 * JSON, keeps the listener behind a soft reference and calls showExportTip. showExportTip then
 * opens an EasyFloat window tagged DIALOG_TAG on the UI thread, with the "text" value as its
 * title. Tapping the panel calls the listener if it has not been collected. The panel does not
 * close itself on a tap, so closing it takes dismiss().
 */
package com.norriria.android.bankstatement.widget.comdialog;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.common.SimpleOnFloatCallbacks;
import com.norriria.android.bankstatement.utils.Logger;
import com.norriria.android.bankstatement.utils.Utils;
import com.norriria.android.bankstatement.widget.base.BasePyWidget;
import com.norriria.android.bankstatement.widget.base.DialogClickListener;
import com.norriria.android.phone.bankstatement.DataService;

import java.lang.ref.SoftReference;

public class FloaViewDialogWidget extends BasePyWidget {

    public static String DIALOG_TAG = "FloaViewDialogWidget";
    private static String TAG = DIALOG_TAG;
    private JSONObject paramsObj = null;

    /**
     * Soft, so the widget does not keep the listener alive on its own; once it is collected, taps
     * are ignored.
     */
    private SoftReference<DialogClickListener> mDialogClickListenerRef = null;

    /**
      * 此接口与调用show方法才能显示
      * @param params
      * @param listener
      */
    public void show(String params, DialogClickListener listener){
        // A null string returns before the listener is stored; a second call replaces both the
        // listener and the parsed params.
        if (params == null) {
            return;
        }
        mDialogClickListenerRef = new SoftReference<DialogClickListener>(listener);
        paramsObj = JSONObject.parseObject(params);
        showExportTip();
    }

    public void dismiss(){
        EasyFloat.dismissAppFloat(DIALOG_TAG);
    }

    public void showExportTip() {
        Logger.d(TAG, "showExportTip");
        // Read once into a final local, so the UI-thread task shows the text of this call.
        final String text = paramsObj.getString("text");

        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EasyFloat.with(Utils.getTopActivity())
                        .setLayout(R.layout.layout_float_view_dialog, new OnInvokeView() {
                            @Override
                            public void invoke(View view) {
                                // Adjusts the window params of the view EasyFloat inflated before
                                // the title text is filled in.
                                FloaViewDialogWidget.this.adjustLayout(view);
                                TextView tv = (TextView)view.findViewById(R.id.dialog_title);
                                tv.setText(text);
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A null reference, when no listener was ever stored, or a
                                        // cleared one makes the tap a no-op.
                                        if(mDialogClickListenerRef!=null){
                                            if(mDialogClickListenerRef.get()==null){
                                                return;
                                            }
                                            mDialogClickListenerRef.get().onClick(v);
                                        }
                                    }
                                });
                            }
                        })
                        .setAppFloatAnimator(null)
                        .setShowPattern(ShowPattern.ALL_TIME)
                        .setTag(DIALOG_TAG)
                        .registerCallbacks(new SimpleOnFloatCallbacks() {
                            @Override
                            public void dismiss() {
                                super.dismiss();
                            }

                            @Override
                            public void show(View view) {
                                super.show(view);
                            }

                            @Override
                            public void createdResult(boolean success, @Nullable String msg, @Nullable View view) {
                                super.createdResult(success, msg, view);
                            }
                        })
                        .setGravity(Gravity.END)
                        .setDragEnable(false)
                        .setAppFloatAnimator(null)
                        .show();
            }
        });
    }

    /**
     * Sets the window's verticalMargin to 0.7, which WindowManager reads as a fraction of the
     * screen height, moving the panel away from its gravity position. The change applies only when
     * the view's params are WindowManager.LayoutParams; otherwise the params are set back
     * unchanged.
     */
    private void adjustLayout(@NonNull View view) {
        DataService.getInstance(view.getContext()).getScriptParam();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof WindowManager.LayoutParams) {
            ((WindowManager.LayoutParams) params).verticalMargin = 0.7f;
        }
        view.setLayoutParams(params);
    }

    /**
     * Does nothing; this widget is shown only through the two-argument show.
     */
    @Override
    public void show(String... args) {
    }
}
