/*
 * Renders template text elements (labels, paragraphs, links, inputs and marquees) in a TextView.
 * Where a reflectively found emoji-capable TextView class exists, that class is used instead. The
 * static emoji fields are probed once by the first non-marquee inflateView and then shared by
 * every instance. fillElementView applies static styling and auto-sizing, while resetElementView
 * refreshes the text, colours, overflow and line limits of visible views. Before the window has
 * run onload, script writes through setValue or setInnerText only update the params and mLastText.
 * After onload they also update the view at once.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplatePasswordService;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.anim.AnimatorLayoutUtil;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.TemplateUnitSpec;
import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.ViewType;
import com.alipay.android.app.util.LogUtils;
import com.alipay.tag.html.Html;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class TLabel extends TElement {

    protected TextView mTextView;
    /**
     * Holds the text most recently set by script before onload, when the view is not yet updated.
     */
    protected String mLastText = "";

    /**
     * null means the probe has not run yet; true means clazz, constructor and
     * method_setSupportEmoji are all set.
     */
    static Boolean sEmojiAvailable;
    static Constructor constructor;
    static Class clazz;
    static Method method_setSupportEmoji;

    public TLabel(TemplateLayoutParams layoutParams, TemplateWindow window) {
        super(layoutParams, window);
    }

    void resetElementView(Activity activity, boolean force) {
        super.resetElementView(activity, force);

        // Hidden views are skipped unless the reset is forced.
        if (!force && mTextView.getVisibility() != View.VISIBLE) {
            return;
        }

        CharSequence text = getText();
        // The text is set only when it changed, so an unchanged label does not trigger relayout.
        if (!TextUtils.equals(mTextView.getText(), text)) {
            mTextView.setText(text);
        }
        setTextColor(force);
        if (mProparser.textOverflow != null) {
            switch (mProparser.textOverflow) {
                case ellipsis:
                    mTextView.setEllipsize(TextUtils.TruncateAt.END);
                    break;
                default:
                    break;
            }
        }

        if (mProparser.maxLines != -1) {
            if (mProparser.maxLines == 1) {
                mTextView.setSingleLine();
            } else {
                mTextView.setMaxLines(mProparser.maxLines);
            }
        }
    }

    /**
     * Forcing re-applies the colours even when nothing needs markup. Indexes 0 to 2 are written
     * back in place, so the array must hold at least three entries. A single colour is used when
     * the second and third entries are null; otherwise a colour selector is built.
     */
    private void setTextColor(boolean force) {
        String[] textColors = mProparser.textColors;
        if (textColors != null && (force || isArrayNeedMarkUp(textColors))) {
            textColors[0] = markUp(textColors[0]);
            textColors[1] = markUp(textColors[1]);
            textColors[2] = markUp(textColors[2]);

            if (textColors[1] == null && textColors[2] == null) {
                mTextView.setTextColor(UiUtil.getColorByValue(textColors[0]));
            } else {
                mTextView.setTextColor(UiUtil.genTextSelector(textColors));
            }
        }
    }

    public CharSequence getText() {
        if (!TextUtils.isEmpty(mProparser.text)) {
            String finalText = markUp(mProparser.text);

            // Side effect: on an emoji-capable view, emoji support is switched on only while the
            // text contains "[emoji]". The class check compares exact names, so subclasses are not
            // matched.
            if (Boolean.TRUE.equals(sEmojiAvailable)) {
                boolean supportEmoji = finalText.contains("[emoji]");
                if (mTextView != null
                        && clazz.getName().equals(mTextView.getClass().getName())) {
                    try {
                        method_setSupportEmoji.invoke(mTextView, supportEmoji);
                    } catch (Exception e) {
                        LogUtils.printExceptionStackTrace(e);
                    }
                }
            }

            // HTML is parsed only when the text has a closing or self-closing tag. For example,
            // "a<b>x</b>" becomes a Spanned, while "1 < 2" stays a plain string.
            if (finalText.contains("</") || finalText.contains("/>")) {
                return Html.fromHtml(UiUtil.DP, finalText);
            }

            return finalText;
        } else {
            return null;
        }

    }

    @Override
    public String getValue() {
        // After onload, or when no value was stored, the displayed text is returned. Otherwise,
        // for example before onload with value "5", the stored "5" is returned. If the view is
        // missing, the stored value is returned.
        if (mWindow.isExecutedOnload() || TextUtils.isEmpty(mProparser.value)) {
            if (mTextView != null)
                return mTextView.getText().toString();
        }

        return mProparser.value;

    }

    public void setValue(String newValue) {
        // The literal string "undefined" is ignored, leaving the current value untouched.
        if (TextUtils.equals(newValue, "undefined")) {
            return;
        }

        super.setValue(newValue);
        mProparser.text = newValue;
        mProparser.value = newValue;
        if (mWindow.isExecutedOnload()) {
            // For input, password and payword elements, the password service's data for this
            // element, keyed by hashCode, is cleared before the new value is shown.
            if (mProparser.viewType == ViewType.input || mProparser.viewType == ViewType.password
                    || mProparser.viewType == ViewType.payword) {
                TemplatePasswordService tenTemplatePasswordService = mWindow
                        .getTemplatePasswordService();
                if (tenTemplatePasswordService != null) {
                    tenTemplatePasswordService.clear(this.hashCode());
                }
            }

            // An EditText's editable content is replaced in place rather than by a new setText.
            if (mTextView instanceof EditText) {
                Editable e = mTextView.getEditableText();
                mTextView.getEditableText().replace(0, e.length(), newValue);
            } else {
                mTextView.setText(newValue);
            }
        } else {
            mLastText = newValue;
        }

    }

    @Override
    void inflateView(Activity context) {
        TextView textView;
        // Marquee elements always use MarqueeTextView and skip the emoji probe.
        if (mProparser.viewType == ViewType.marquee) {
            textView = new MarqueeTextView(context);
        } else {
            // look up the emoji-capable text view once; fall back to a plain TextView
            if (sEmojiAvailable == null) {
                try {
                    clazz = Class.forName("com.alipay.mobile.commonui.widget.APTextView");
                    constructor = clazz.getConstructor(Context.class);
                    method_setSupportEmoji = clazz.getMethod("setSupportEmoji", boolean.class);
                    sEmojiAvailable = true;
                } catch (Exception e) {
                    sEmojiAvailable = false;
                }
            }

            // If the emoji class exists but its construction fails, a plain TextView is used for
            // this element only.
            if (sEmojiAvailable.booleanValue()) {
                try {
                    textView = (TextView) constructor.newInstance(context);
                } catch (Throwable t) {
                    textView = new TextView(context);
                }
            } else {
                textView = new TextView(context);
            }
        }

        mTextView = textView;
        // A non-default size is applied here already; fillElementView sets it again.
        if (mProparser.textSize != TemplateLayoutParams.DEFAULT_UNITSPEC) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    UiUtil.convertPxToDp(mProparser.textSize));
        }

        mProparser.view = mTextView;
    }

    /**
     * 从父容器继承属性的方法
     */
    public void extendParentProperty(TemplateLayoutParams parent) {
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
        ViewType type = getElementType();
        // contentAlign is honoured only for label, p and a elements; other types always use the
        // default gravity.
        if (mProparser.contentAlign == null || !(type == ViewType.label || type == ViewType.p || type == ViewType.a)) {
            gravity = getDefaultGravity();
        } else {
            gravity = gravity | Gravity.CENTER_VERTICAL;
            gravity = gravity | UiUtil.parseGravity(mProparser.contentAlign);
        }

        mTextView.setGravity(gravity);

        if (TextUtils.equals(mProparser.whiteSpace, "nowrap")) {
            mTextView.setSingleLine();
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (mProparser.textDecoration != null) {
            switch (mProparser.textDecoration) {
                case line_through:
                    mTextView.getPaint().setFlags(mTextView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    break;
                case underline:
                    mTextView.getPaint().setFlags(mTextView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    break;
                default:
                    break;
            }
        }

        if (!TextUtils.isEmpty(mProparser.fontWeight)) {
            mTextView.getPaint().setFakeBoldText(true);
        }

        // The default size is 16 dp scaled by UiUtil.DP; a given size goes through
        // UiUtil.convertPxToDp. It must be set before the line spacing, which reads the font
        // metrics from the paint.
        if (mProparser.textSize == TemplateLayoutParams.DEFAULT_UNITSPEC) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16 * UiUtil.DP);
        } else {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    UiUtil.convertPxToDp(mProparser.textSize));
        }

        if (mProparser.lineHeight > 0) {
            int spacing = 0;
            int mode = TemplateUnitSpec.getMode(mProparser.lineHeight);
            // percentage line height, relative to the font height
            if (mode == 1073741824) {
                FontMetrics fontMetrics = mTextView.getPaint().getFontMetrics();
                float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);

                // Example: a 24 px font height and a value of 125 give 24 × 25 / 100 = 6 px of
                // extra spacing. A value under 100 gives negative spacing.
                spacing = (int) (textHeight * (TemplateUnitSpec.getValue(mProparser.lineHeight) - 100) / 100);
            } else {
                spacing = UiUtil.convertPxToDp(mProparser.lineHeight);
            }

            mTextView.setLineSpacing(spacing, 1.0f);
        }

        if (mProparser.viewType == ViewType.marquee) {
            // A TextView marquee scrolls only while selected or focused. This block also overrides
            // any earlier gravity and wrapping.
            mTextView.setSelected(true);
            mTextView.setSingleLine();
            mTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            mTextView.setFocusable(true);
            mTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            mTextView.setHorizontallyScrolling(true);
            mTextView.setFocusableInTouchMode(true);
        }

        // Without template colours, Oppo devices get an explicit dark grey instead of the theme
        // default.
        if (mProparser.textColors == null && UiUtil.isOppoDevice()) {
            mTextView.setTextColor(Color.parseColor("#333333"));
        }

        // Runs last, after the text size is final, because it scales from the current size.
        autoSizeText();
    }

    public void putJsConfig(TScriptConfigHelper scriptConfigHelper, String name)
            throws NoSuchMethodException {
        super.putJsConfig(scriptConfigHelper, name);

        Method setInnerText = this.getClass().getMethod("setInnerText", String.class);
        Method getInnerText = this.getClass().getMethod("getInnerText");
        scriptConfigHelper.putFieldConfig(name, "innerText", getInnerText, setInnerText);

    }

    public void setInnerText(String value) {
        if (TextUtils.equals(value, "undefined")) {
            return;
        }

        mProparser.text = value;
        // Before onload, or when the view already shows the same raw string, only the params and
        // mLastText are updated. Otherwise, sizing, forced colours and the rendered text are
        // refreshed, and the layout is notified.
        if (mWindow.isExecutedOnload() && !TextUtils.equals(mTextView.getText(), value)) {
            autoSizeText();
            setTextColor(true);
            mTextView.setText(getText());
            AnimatorLayoutUtil.getInstance().addParamToLayout(mProparser);
        } else {
            mLastText = value;
        }
    }

    private void autoSizeText() {
        if (mProparser.mFontSizeAdjust) {
            TextPaint paint = mTextView.getPaint();
            // The trailing space adds a little margin to the measured width.
            float width = paint.measureText(getText() + " ");
            float parentWidth = mTextView.getMeasuredWidth();
            
            // A zero measured width means the view has not been laid out, so a fixed 16 raw pixels
            // is used, without DP scaling.
            if(parentWidth == 0){
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
            }
            else if(width > parentWidth){
                // Shrinks the size by how far the text overflows, plus 2 px. For example, size 32,
                // text width 300 and view width 200 give 32 / 1.51 ≈ 21.2 px.
                float newSize = mTextView.getTextSize() / ((width + 2) / parentWidth);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
            }
        }

    }

    /**
     * Returns the raw template text, not the marked-up display text.
     */
    public String getInnerText() {
        return mProparser.text;
    }

    @Override
    public void destroy() {
        super.destroy();
        mTextView = null;
    }

    /**
     * Protected so that subclasses can change the alignment used when no contentAlign applies.
     */
    protected int getDefaultGravity() {
        return Gravity.LEFT;
    }
}
