/*
 * Floating two-button dialog shown over the top activity. show parses its first argument as a JSON
 * object, and showExportTip reads the image URL list and four strings from it. On the UI thread it
 * then opens a full-screen EasyFloat window tagged DIALOG_TAG. The content view receives the image
 * list. Each button closes the window by its tag before calling the matching listener, if one is
 * set.
 */
package com.norriria.android.bankstatement.widget.comdialog;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;
import com.norriria.android.bankstatement.R;
import com.norriria.android.bankstatement.common.SimpleOnFloatCallbacks;
import com.norriria.android.bankstatement.utils.Logger;
import com.norriria.android.bankstatement.utils.TrackUtil;
import com.norriria.android.bankstatement.utils.Utils;
import com.norriria.android.bankstatement.widget.base.BasePyWidget;
import com.norriria.android.bankstatement.widget.base.DialogClickListener;

public class CommonDialogWidget extends BasePyWidget {

    /**
     * The same tag registers and dismisses the float, so show and dismiss must agree on it; it is
     * static and therefore shared by all instances.
     */
    public static String DIALOG_TAG = "CommonDialogWidget";
    private static String TAG = DIALOG_TAG;

    private DialogClickListener mPostiveOnClicklistener = null;

    private DialogClickListener mNagtiveOnClicklistener = null;
    private JSONObject paramsObj = null;

    /**
     * A null or empty argument list is ignored; otherwise only args[0] is used. A malformed JSON
     * string makes parseObject throw before anything is shown.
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

    public void setNagtiveOnClickListener(DialogClickListener listener){
        mNagtiveOnClicklistener = listener;
    }

    public void setPostiveOnClickListener(DialogClickListener listener){
        mPostiveOnClicklistener = listener;
    }

    public void dismiss(){
        EasyFloat.dismissAppFloat(DIALOG_TAG);
    }

    /**
     * The object needs an "images" array; for example {"images":["u1","u2"],"title":"t"} gives a
     * two-page guide. The values are copied into final locals, so a later show call that replaces
     * paramsObj does not change a dialog already queued.
     */
    public void showExportTip() {
        Logger.d(TAG, "showExportTip");
        JSONArray imageArray = paramsObj.getJSONArray("images");
        final String[] images = new String[imageArray.size()];
        for(int i=0;i<imageArray.size();i++){
            images[i]=imageArray.getString(i);
        }
        final String leftTitle = paramsObj.getString("leftTitle");
        final String rightTitle = paramsObj.getString("rightTitle");
        final String textStr = paramsObj.getString("text");
        final String titleStr = paramsObj.getString("title");
        // EasyFloat adds a window view, so the builder runs on the UI thread. Location 0,0, top
        // gravity and setMatchParent(true, true) make the float cover the whole screen, and
        // dragging is turned off.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EasyFloat.with(Utils.getTopActivity())
                        .setLayout(R.layout.dialog_common_dialog, new OnInvokeView() {
                            @Override
                            public void invoke(final View view) {
                                TrackUtil.expose(this, "a95.b18713.c47001");//曝光
                                //设置图片
                                CommonDialogContentView contentView = (CommonDialogContentView) view.findViewById(R.id.cLView);
                                // Hands the URLs to the content view, which rebuilds its pager
                                // with one page per entry.
                                contentView.setParams(images);
                                view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //点击取消
                                        dismiss();
                                        // Dismissal is requested before the callback, so a
                                        // listener that shows another dialog under this tag does
                                        // so after this one is asked to close. The listener field
                                        // is read at tap time, so it may be set before or after
                                        // show.
                                        if(mNagtiveOnClicklistener!=null){
                                            mNagtiveOnClicklistener.onClick(v);
                                        }
                                    }
                                });
                                view.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //点击确定
                                        dismiss();
                                        if(mPostiveOnClicklistener!=null){
                                            mPostiveOnClicklistener.onClick(v);
                                        }
                                    }
                                });
                                ((TextView)(view.findViewById(R.id.tv_tip_title))).setText(titleStr);
                                ((TextView)(view.findViewById(R.id.subtitle))).setText(textStr);
                                ((TextView)(view.findViewById(R.id.tv_cancel))).setText(leftTitle);
                                ((TextView)(view.findViewById(R.id.tv_ensure))).setText(rightTitle);
                            }
                        })
                        .setShowPattern(ShowPattern.ALL_TIME)
                        .setSidePattern(SidePattern.RESULT_HORIZONTAL)
                        .setAppFloatAnimator(null)
                        .setTag(DIALOG_TAG)
                        .setLocation(0,0)
                        .setDragEnable(false)
                        .registerCallbacks(new SimpleOnFloatCallbacks() {
                            // Both overrides only delegate to the base callbacks and add no
                            // behaviour.
                            @Override
                            public void dismiss() {
                                super.dismiss();
                            }

                            @Override
                            public void show(View view) {
                                super.show(view);
                            }
                        })
                        .setGravity(Gravity.TOP, 0, 0)
                        .setMatchParent(true ,true)
                        .show();
            }
        });

    }

}
