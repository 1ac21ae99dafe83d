/*
 * A frame layout that draws icons as text glyphs, with one MYTextView child per glyph.
 * setIconfontUnicode builds a single child and setIconfontFonts builds one child per JSON entry.
 * Both first drop the previous children, give each new child the stored size and colour, then hand
 * the view to the IconfontManager singleton for typeface setup. Size and colour setters update the
 * existing children and are also kept for children built later; mIsColorInt picks whether the int
 * or the ColorStateList colour applies. A non-empty id keeps the view registered with the manager,
 * and destroy unregisters it.
 */
package com.norriria.mobile.commonui.iconfont.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.commonui.iconfont.IconfontInterface;
import com.norriria.mobile.commonui.iconfont.manager.IconfontManager;
import com.norriria.mobile.commonui.iconfont.util.IconfontConfig;
import com.norriria.mobile.commonui.iconfont.util.IconfontLogUtil;
import com.norriria.mobile.commonui.iconfont.util.UIPropUtil;
import com.norriria.mobile.commonui.widget.MYFrameLayout;
import com.norriria.mobile.commonui.widget.MYTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 矢量图标组件视图
 * 
 */
public class IconfontView extends MYFrameLayout implements IconfontInterface {

    /**
     * Log tag used when a size string fails to parse.
     */
    private static final String TAG = "IconfontView";

    /**
     * Read back through the getters; changing bundle or family re-runs typeface setup once glyph
     * children exist.
     */
    private String             mIconfontBundle = "";
    private String             mIconfontFamily = "";
    /**
     * Decides registration in setup: non-empty registers the view, empty or null unregisters it.
     */
    private String             mIconfontId     = "";
    private boolean            mAutoSize       = true;
    private boolean            mAutoColor      = true;
    /**
     * Current glyph children, kept in step with the layout's own children by the two glyph setters
     * and walked by every size, colour and typeface setter.
     */
    private List<MYTextView>   mTextViews      = new ArrayList<MYTextView>();
    /**
     * Size in px; -1 means unset, so new children keep their default text size.
     */
    private float              mIconfontSize   = -1;
    /**
     * Set by the last colour setter called: true after the int setter, false after the
     * ColorStateList setter.
     */
    private boolean            mIsColorInt     = true;
    /**
     * -1 means unset; setupTextViewCS skips the int colour while it holds -1.
     */
    private int                mIconfontColor  = -1;
    private ColorStateList     mIconfontColorStateList = null;

    public IconfontView(Context context) {
        this(context, null);
    }

    public IconfontView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are applied in order: the auto flags first, so the later size and colour reads
     * can test them. Bundle and family come before any glyphs exist, so they only store values.
     * The unicode attribute, when present, replaces any children built from iconfontFonts. The id
     * then registers the view.
     */
    public IconfontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.iconfontView);
        setAutoSize(a.getBoolean(R.styleable.iconfontView_autoSize, true));
        setAutoColor(a.getBoolean(R.styleable.iconfontView_autoColor, true));

        if (a.hasValue(R.styleable.iconfontView_iconfontBundle)) {
            setIconfontBundle(a.getString(R.styleable.iconfontView_iconfontBundle));
        }
        if (a.hasValue(R.styleable.iconfontView_iconfontFamily)) {
            setIconfontFamily(a.getString(R.styleable.iconfontView_iconfontFamily));
        }
        if (a.hasValue(R.styleable.iconfontView_iconfontFonts)) {
            // 需要根据颜色值列表设置图标文字内部的ColorSelector
            String iconfonts = a.getString(R.styleable.iconfontView_iconfontFonts);
            // Malformed JSON is dropped silently, so the view gets no glyphs from this attribute.
            try {
                JSONArray array = new JSONArray(iconfonts);
                setIconfontFonts(array);
            } catch (JSONException e) {
                // ignore
            }
        }
        if (a.hasValue(R.styleable.iconfontView_iconfontUnicode)) {
            setIconfontUnicode(a.getString(R.styleable.iconfontView_iconfontUnicode));
        }
        if (a.hasValue(R.styleable.iconfontView_iconfontId)) {
            setIconfontId(a.getString(R.styleable.iconfontView_iconfontId));
        }
        // XML size and colour are applied only when the matching auto flag is false.
        if (!getAutoSize() && a.hasValue(R.styleable.iconfontView_iconfontSize)) {
            setIconfontSize(a.getDimension(R.styleable.iconfontView_iconfontSize, 24));
        }
        if (!getAutoColor() && a.hasValue(R.styleable.iconfontView_iconfontColor)) {
            setIconfontColorStates(a.getColorStateList(R.styleable.iconfontView_iconfontColor));
        }
        // Returns the TypedArray to the framework; it must come after every read above.
        a.recycle();
    }

    /**
     * Passes this whole view to the shared manager; it runs after children are rebuilt and after
     * bundle or family change.
     */
    private void setupTypeface() {
        IconfontManager.getInstance(getContext()).setupTypeface(IconfontView.this);
    }

    /**
     * Clearing the id detaches the view from the manager, so it is not only a registration call.
     */
    private void setup() {
        if (!TextUtils.isEmpty(mIconfontId)) {
            IconfontManager.getInstance(getContext()).registerIconfontView(this);
        } else {
            IconfontManager.getInstance(getContext()).unRegisterIconfontView(this);
        }
    }

    public IconfontView setIconfontBundle(String iconfontBundle) {
        this.mIconfontBundle = iconfontBundle;
        // Skipped while there are no children; the glyph setters run typeface setup themselves
        // after building children.
        if (mTextViews != null && !mTextViews.isEmpty()) {
            setupTypeface();
        }
        return this;
    }

    @Override
    public String getIconfontBundle() {
        return mIconfontBundle;
    }

    public IconfontView setIconfontFamily(String iconfontFamily) {
        this.mIconfontFamily = iconfontFamily;
        if (mTextViews != null && !mTextViews.isEmpty()) {
            setupTypeface();
        }
        return this;
    }

    @Override
    public String getIconfontFamily() {
        return mIconfontFamily;
    }

    public IconfontView setIconfontId(String iconfontId) {
        this.mIconfontId = iconfontId;
        setup();
        return this;
    }

    @Override
    public String getIconfontId() {
        return mIconfontId;
    }

    @Override
    public Context getIconfontContext() {
        return this.getContext();
    }

    @Override
    public IconfontView setIconfontTypeface(Typeface tf) {
        // A null typeface is ignored and the children keep their current one.
        if (tf != null) {
            for (MYTextView _tv : mTextViews) {
                _tv.setTypeface(tf);
            }
        }
        return this;
    }

    @Override
    public IconfontView setIconfontUnicode(String unicode) {
        // Empty or null input is a no-op that keeps the existing glyphs. Otherwise every old child
        // leaves both the layout and the list, so only the new glyph remains.
        if (TextUtils.isEmpty(unicode)) {
            return this;
        }

        // remove other all views
        for (MYTextView _tv : mTextViews) {
            removeView(_tv);
        }
        mTextViews.clear();

        // uni code is simplest mode.
        MYTextView textView = new MYTextView(getContext());
        // The child is centred and holds one decoded char, e.g. "0xe601" or "e601" becomes U+E601.
        textView.setGravity(Gravity.CENTER);
        textView.setText(transUnicode(unicode));
        // setup color or textSize
        setupTextViewCS(textView);

        mTextViews.add(textView);
        addView(textView);

        // set to type face
        setupTypeface();

        return this;
    }

    @Override
    public IconfontView setIconfontFonts(JSONArray fonts) {
        // Null or empty input keeps the old glyphs. Entries that are not JSON objects are skipped,
        // so there can be fewer children than fonts.length().
        if (fonts == null || fonts.length() <= 0) {
            return this;
        }

        // remove other all views
        for (MYTextView _tv : mTextViews) {
            removeView(_tv);
        }
        mTextViews.clear();

        // one font item is a text char.
        for (int i = 0; i < fonts.length(); i++) {
            JSONObject font = fonts.optJSONObject(i);
            if (font == null) {
                continue;
            }
            // optString gives "" for a missing key. A missing unicode yields an empty child, and a
            // missing colour keeps the view-wide colour.
            String uniCode = font.optString("unicode");
            String colorValue = font.optString("color");

            MYTextView textView = new MYTextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(transUnicode(uniCode));

            // setup color or textSize
            setupTextViewCS(textView);

            // compute color
            if (!TextUtils.isEmpty(colorValue)) {
                try {
                    // A per-entry colour overrides the view-wide one just applied. One value such
                    // as "#FF0000" is parsed directly, while several ';'-separated values become a
                    // selector. Any parse error leaves the view-wide colour.
                    String[] cs = colorValue.split(";");
                    if (cs != null && cs.length == 1) {
                        // Color.parseColor throws IllegalArgumentException on an unknown format,
                        // which the catch below absorbs.
                        textView.setTextColor(Color.parseColor(colorValue.trim()));
                    } else if (cs != null && cs.length > 1) {
                        ColorStateList colorStateList = UIPropUtil.genTextSelector(
                                IconfontConfig.getContext(), cs);
                        if (colorStateList != null) {
                            textView.setTextColor(colorStateList);
                        }
                    }
                } catch (Exception e) {
                    // ignore
                }
            }

            mTextViews.add(textView);
            addView(textView);
        }

        // set to type face
        setupTypeface();
        return this;
    }

    /**
     * setup text view color or size
     */
    private void setupTextViewCS(TextView textView) {
        if (textView == null) {
            return;
        }

        // The int colour applies only in int mode and when it is not -1; the state list applies
        // only in state-list mode and when it is non-null.
        if (mIconfontColor != -1 && this.mIsColorInt) {
            textView.setTextColor(mIconfontColor);
        } else if (mIconfontColorStateList != null && !this.mIsColorInt) {
            textView.setTextColor(mIconfontColorStateList);
        }

        // Size is stored in px, so the unit is given explicitly rather than the default sp.
        if (mIconfontSize != -1) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mIconfontSize);
        }
    }

    /**
     * Removes every "0x", parses the rest as hex and keeps the low 16 bits through the char cast,
     * e.g. "0x1F600" gives U+F600. Invalid hex or empty input yields empty text.
     */
    private String transUnicode(String unicode) {
        if (TextUtils.isEmpty(unicode)) {
            return "";
        }
        try {
            unicode = unicode.replace("0x", "");
            return String.valueOf((char) Integer.parseInt(unicode, 16));
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public IconfontView setIconfontColor(String iconfontColor) {
        try {
            if (!TextUtils.isEmpty(iconfontColor)) {
                // One value goes through UIPropUtil.getColorByValue into int mode, and several
                // ';'-separated values build a ColorStateList. Any exception leaves colour state
                // and children unchanged.
                String[] cs = iconfontColor.split(";");
                if (cs != null && cs.length == 1) {
                    setIconfontColor(UIPropUtil.getColorByValue(iconfontColor));
                } else if (cs != null && cs.length > 1) {
                    setIconfontColorStates(UIPropUtil.genTextSelector(
                            IconfontConfig.getContext(), cs));
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return this;
    }

    /**
     * Switches to int mode even for -1. In that case existing children keep their colour, and new
     * ones get no colour from setupTextViewCS.
     */
    public IconfontView setIconfontColor(int iconfontColor) {
        this.mIsColorInt = true;
        this.mIconfontColor = iconfontColor;
        if (iconfontColor != -1) {
            for (MYTextView _tv : mTextViews) {
                _tv.setTextColor(iconfontColor);
            }
        }
        return this;
    }

    /**
     * A null list still switches to state-list mode; existing children keep their colour and new
     * ones get none.
     */
    public IconfontView setIconfontColorStates(ColorStateList iconfontColor) {
        this.mIsColorInt = false;
        this.mIconfontColorStateList = iconfontColor;
        if (iconfontColor != null) {
            for (MYTextView _tv : mTextViews) {
                _tv.setTextColor(iconfontColor);
            }
        }
        return this;
    }

    @Override
    public IconfontView setIconfontSize(String iconfontSize) {
        // 转换为 px 后设置到 mTextViews 中的每个子 TextView
        float size = -1;
        // A -1 from getPx or a NumberFormatException leaves size at -1. That clears the stored
        // size but does not reset the existing children.
        try {
            float px = UIPropUtil.getPx(iconfontSize, IconfontConfig.getContext());
            if (px != -1) {
                size = px;
            }
        } catch (NumberFormatException e) {
            IconfontLogUtil.logE(TAG, e);
        }
        setIconfontSize(size);
        return this;
    }

    /**
     * -1 is stored as unset, and the children keep their current size.
     */
    public IconfontView setIconfontSize(float iconfontSize) {
        this.mIconfontSize = iconfontSize;
        if (iconfontSize != -1) {
            for (MYTextView _tv : mTextViews) {
                _tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconfontSize);
            }
        }
        return this;
    }

    /**
     * Setting true re-runs setup, which registers or unregisters by id; setting false leaves
     * registration as it is. setAutoSize behaves the same way.
     */
    public void setAutoColor(boolean autoColor) {
        this.mAutoColor = autoColor;
        if (this.getAutoColor()) {
            setup();
        }
    }

    @Override
    public boolean getAutoColor() {
        return this.mAutoColor;
    }

    public void setAutoSize(boolean autoSize) {
        this.mAutoSize = autoSize;
        if (this.getAutoSize()) {
            setup();
        }
    }

    @Override
    public boolean getAutoSize() {
        return this.mAutoSize;
    }

    /**
     * Only unregisters the view from the manager; the children and stored settings remain.
     */
    @Override
    public void destroy() {
        IconfontManager.getInstance(getContext()).unRegisterIconfontView(this);
    }

}
