/*
 * Shows a template image element in a ClipImageView, with its corner radius and scale mode taken
 * from the shared mProparser params. Image loading goes through loadImage, which passes the
 * marked-up src, the view size, the default and failure images and the blur radius to
 * UiUtil.loadImage. Script changes to src or defaultvalue reload the image only after the window
 * has run its onload. Before that, they only update the params for the next reset.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView.ScaleType;

import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.util.ResUtils;

import java.lang.reflect.Method;

public class TImageView extends TElement {

    private ClipImageView mImageView = null;

    public TImageView(TemplateLayoutParams layoutParams, TemplateWindow template) {
        super(layoutParams, template);
    }

    @Override
    void inflateView(Activity context) {
        mImageView = new ClipImageView(context);
        mImageView.setBorderRadius(mProparser.borderRadius);
        // ScaleAspectFit and ScaleAspectAuto both map to FIT_CENTER, ScaleAspectFill crops the
        // centre, and Center shrinks the image to fit without enlarging it. Any other scale type
        // stretches the image to fill the view.
        switch (mProparser.scaleType) {
            case ScaleAspectFit:
                mImageView.setScaleType(ScaleType.FIT_CENTER);
                break;
            case ScaleAspectFill:
                mImageView.setScaleType(ScaleType.CENTER_CROP);
                break;
            case ScaleAspectAuto:
                mImageView.setScaleType(ScaleType.FIT_CENTER);
                break;
            case Center:
                mImageView.setScaleType(ScaleType.CENTER_INSIDE);
                break;
            default:
                mImageView.setScaleType(ScaleType.FIT_XY);
                break;
        }

        mProparser.view = mImageView;
    }

    void resetElementView(Activity activity, boolean force) {
        super.resetElementView(activity, force);

        // A hidden image is reloaded only when forced. A visible one is reloaded when its src
        // still contains markup.
        boolean reload = force
                || (mImageView.getVisibility() == View.VISIBLE && isNeedMarkUp(mProparser.src));
        if (reload) {
            loadImage(markUp(mProparser.src));
        }

    }

    public void putJsConfig(TScriptConfigHelper scriptConfigHelper, String name)
            throws NoSuchMethodException {
        super.putJsConfig(scriptConfigHelper, name);
        Method setSrc = this.getClass().getMethod("setSrc", String.class);
        Method getSrc = this.getClass().getMethod("getSrc");
        scriptConfigHelper.putFieldConfig(name, "src", getSrc, setSrc);

        Method setDefaultValue = this.getClass().getMethod("setDefaultValue", String.class);
        Method getDefaultValue = this.getClass().getMethod("getDefaultValue");
        scriptConfigHelper.putFieldConfig(name, "defaultvalue", getDefaultValue, setDefaultValue);

    }

    public void setDefaultValue(String defaultValue) {
        mProparser.defaultValue = defaultValue;

        // The default image also serves as the failure image unless one was given.
        if (TextUtils.isEmpty(mProparser.failureValue)) {
            mProparser.failureValue = defaultValue;
        }
        if (mWindow.isExecutedOnload()) {
            loadImage(markUp(mProparser.src));
        }
    }

    public String getDefaultValue() {
        return mProparser.defaultValue;
    }

    private void loadImage(String src) {
        // This literal src shows a bundled loading drawable instead of a remote load.
        if (TextUtils.equals("indicatior", src)) {
            mImageView.setImageResource(ResUtils.getDrawableId("indicatior_loading"));
            return;
        }

        UiUtil.loadImage(mImageView, markUp(mProparser.src), getWidth(), getHeight(),
                null, mImageView.getContext(), false, mProparser.defaultValue,
                mProparser.failureValue, mProparser.blurRadius);
    }

    public void setSrc(String src) {
        mProparser.src = src;
        if (mWindow.isExecutedOnload()) {
            // An empty src clears the image instead of loading.
            if (!TextUtils.isEmpty(src)) {
                loadImage(src);
            } else {
                mImageView.setImageBitmap(null);
            }
        }
    }

    public String getSrc() {
        return mProparser.src;
    }

    @Override
    public void destroy() {
        super.destroy();
        mImageView = null;
    }

}
