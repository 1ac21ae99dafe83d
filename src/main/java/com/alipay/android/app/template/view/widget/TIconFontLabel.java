/*
 * Renders a template text element as a single Android TextView, with its content, size, colours
 * and styling taken from the shared layout params in mProparser. inflateView must run first,
 * because it creates the view that every other method reads or writes. fillElementView applies
 * static styling such as gravity, wrapping, decoration, weight, max lines and line spacing.
 * resetElementView refreshes the text, text size and marked-up colours. Script code reaches the
 * text through the reflective "innerText" and "value" accessors that putJsConfig registers.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alipay.android.app.json.JSONException;
import com.alipay.android.app.json.JSONObject;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.anim.AnimatorLayoutUtil;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.TemplateUnitSpec;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.util.LogUtils;
import com.alipay.tag.html.Html;

import java.lang.reflect.Method;

public class TIconFontLabel extends TElement {

    /**
     * Created only by inflateView and set to null by destroy. Only getValue checks it for null.
     */
    protected TextView mIconFontView;

    public TIconFontLabel(TemplateLayoutParams layoutParams, TemplateWindow window) {
        super(layoutParams, window);
    }

    /**
     * The text always goes through getText, so markup and HTML are resolved, and null text clears
     * the view. The text size is a pixel value: the default spec gives 16 dp scaled by UiUtil.DP,
     * and any other spec goes through UiUtil.convertPxToDp.
     */
    void resetElementView(Activity activity, boolean force) {
        super.resetElementView(activity, force);
        mIconFontView.setText(getText());
        if (mProparser.textSize == TemplateLayoutParams.DEFAULT_UNITSPEC) {
            mIconFontView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * UiUtil.DP);
        } else {
            mIconFontView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.convertPxToDp(mProparser.textSize));
        }

        String[] textColors = mProparser.textColors;
        // Indexes 0 to 2 are marked up and written back into the shared mProparser array, so it
        // must hold at least three entries. A colour selector is built only when the array still
        // needs markup.
        if (isArrayNeedMarkUp(textColors)) {
            textColors[0] = markUp(textColors[0]);
            textColors[1] = markUp(textColors[1]);
            textColors[2] = markUp(textColors[2]);
            mIconFontView.setTextColor(UiUtil.genTextSelector(textColors));
        }
    }

    void setTextToIconFontView() {
        if (mProparser.text != null) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < mProparser.text.length(); i++) {
                char val = mProparser.text.charAt(i);
                JSONObject o = new JSONObject();
                String unicode = "0x" + Integer.toHexString(val);
                Log.d("TIconFontLabel", "val[" + i + "] => " + unicode);
                try {
                    o.put("unicode", unicode);
                    StringBuilder colorBuilder = new StringBuilder();
                    String[] textColors = mProparser.textColors;
                    if (textColors != null && textColors.length > 0) {
                        for (int j = 0; j < textColors.length; j++) {
                            colorBuilder.append(textColors[j]);
                            colorBuilder.append(";");
                        }
                    }
                    array.add(o);
                } catch (JSONException e) {
                    LogUtils.printExceptionStackTrace(e);
                }
            }
        }
    }

    /**
     * Returns null when the template text is empty; otherwise the marked-up text is always parsed
     * as HTML, scaled by UiUtil.DP.
     */
    public Spanned getText() {
        if (!TextUtils.isEmpty(mProparser.text)) {
            return Html.fromHtml(UiUtil.DP, markUp(mProparser.text));
        } else {
            return null;
        }

    }

    /**
     * Null is ignored. Unlike setInnerText, the raw value is shown as is, with no markup or HTML
     * parsing, and no layout update is queued.
     */
    public void setValue(String newValue) {
        if (newValue != null) {
            mProparser.text = newValue;
            mIconFontView.setText(newValue);
        }
    }

    @Override
    public String getValue() {
        // After destroy, or before inflateView, this returns an empty string instead of the
        // displayed text.
        if (mIconFontView != null) {
            return mIconFontView.getText().toString();
        } else {
            return "";
        }
    }

    @Override
    void inflateView(Activity context) {
        // Registering the view in mProparser.view shares it with the layout code that reads the
        // params.
        mIconFontView = new TextView(context);
        mProparser.view = mIconFontView;
    }

    /**
     * 从父容器继承属性的方法
     */
    public void extendParentProperty(TemplateLayoutParams parent) {
        // Each text property is copied from the parent only when this element has none. whiteSpace
        // uses isEmpty, so an empty string counts as unset.
        super.extendParentProperty(parent);
        if (mProparser.textDecoration == null && parent.textDecoration != null) {
            mProparser.textDecoration = parent.textDecoration;
        }
        if (mProparser.textOverflow == null && parent.textOverflow != null) {
            mProparser.textOverflow = parent.textOverflow;
        }

        if (TextUtils.isEmpty(mProparser.whiteSpace) && !TextUtils.isEmpty(parent.whiteSpace)) {
            mProparser.whiteSpace = parent.whiteSpace;
        }

    }

    public void fillElementView(Activity activity) {
        super.fillElementView(activity);

        int defaultGravity = getDefaultGravity();
        int gravity = 0;
        // Without contentAlign the subclass-overridable default gravity is used. With contentAlign
        // the text is always centred vertically, and the parsed alignment decides the horizontal
        // part.
        if (mProparser.contentAlign == null) {
            gravity = getDefaultGravity();
        } else {
            gravity = gravity | Gravity.CENTER_VERTICAL;
            gravity = gravity | UiUtil.parseGravity(mProparser.contentAlign);
        }

        mIconFontView.setGravity(gravity);

        // "nowrap" forces one line, truncated with an ellipsis at the end.
        if (TextUtils.equals(mProparser.whiteSpace, "nowrap")) {
            mIconFontView.setSingleLine();
            mIconFontView.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (mProparser.textDecoration != null) {
            switch (mProparser.textDecoration) {
                case line_through:
                    TextPaint paint = mIconFontView.getPaint();
                    // The flag is added to the paint's existing flags, which are kept.
                    paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
                case underline:
                    TextPaint paint2 = mIconFontView.getPaint();
                    paint2.setFlags(paint2.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    break;
                default:
                    break;
            }
        }
        if (mProparser.textOverflow != null) {
            switch (mProparser.textOverflow) {
                case ellipsis:
                    mIconFontView.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                default:
                    break;
            }
        }

        // Any non-empty fontWeight turns on fake bold. The weight value itself is not read.
        if (!TextUtils.isEmpty(mProparser.fontWeight)) {
            mIconFontView.getPaint().setFakeBoldText(true);
        }

        // -1 means no limit was given.
        if (mProparser.maxLines != -1)
            mIconFontView.setMaxLines(mProparser.maxLines);

        // A zero or negative lineHeight leaves the spacing unchanged. The other branch treats the
        // value as a pixel size.
        if (mProparser.lineHeight > 0) {
            int spacing;
            int mode = TemplateUnitSpec.getMode(mProparser.lineHeight);
            // percentage line height, relative to the font height
            if (mode == 1073741824) {
                FontMetrics fontMetrics = mIconFontView.getPaint().getFontMetrics();
                float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

                // Example: ascent -15.2 and descent 4.1 give ceil(19.3) = 20 px, so a value of 150
                // adds 10 px. setLineSpacing treats this as extra space on top of the font height.
                spacing = (int) (textHeight * (TemplateUnitSpec.getValue(mProparser.lineHeight) - 100) / 100);
            } else {
                spacing = UiUtil.convertPxToDp(mProparser.lineHeight);
            }

            mIconFontView.setLineSpacing(spacing, 1.0f);
        }
    }

    public void putJsConfig(TScriptConfigHelper scriptConfigHelper, String name)
            throws NoSuchMethodException {
        super.putJsConfig(scriptConfigHelper, name);

        // getMethod on the runtime class resolves public overrides in subclasses; it throws
        // NoSuchMethodException if a method is not public.
        Method setInnerText = this.getClass().getMethod("setInnerText", String.class);
        Method getInnerText = this.getClass().getMethod("getInnerText");
        scriptConfigHelper.putFieldConfig(name, "innerText", getInnerText, setInnerText);

        Method setValue = this.getClass().getMethod("setValue", String.class);
        Method getValue = this.getClass().getMethod("getValue");
        scriptConfigHelper.putFieldConfig(name, "value", getValue, setValue);

    }

    /**
     * Stores the raw text, renders it through getText, then passes the params to the shared
     * AnimatorLayoutUtil instance so the layout can follow the new content.
     */
    public void setInnerText(String value) {
        mProparser.text = value;
        mIconFontView.setText(getText());
        AnimatorLayoutUtil.getInstance().addParamToLayout(mProparser);
    }

    /**
     * Returns the unmarked template text, not what the view displays.
     */
    public String getInnerText() {
        return mProparser.text;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Afterwards only getValue tolerates the missing view; the other view-touching methods
        // must not be called.
        mIconFontView = null;
    }

    /**
     * Protected so that subclasses can change the alignment used when no contentAlign is set.
     */
    protected int getDefaultGravity() {
        return Gravity.LEFT;
    }
}
