/*
 * A template select control that sizes itself to a fixed caption and shows its child option
 * elements in a dialog when clicked. Picking an item copies that option's value and index into the
 * selector, then fires the oninput handler. Script code reaches the control through reflected
 * accessors registered in putJsConfig. Its options collection lets scripts append TOption
 * children, and those children are exactly the dialog entries.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.app.template.ScriptPropertyType;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TScriptable;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;
import com.alipay.android.app.template.util.TemplateUnitSpec;
import com.alipay.android.app.template.util.UiUtil;

import java.lang.reflect.Method;

public class TSelector extends TBaseComponent {

    /**
     * Script function key called by onInput only when no inline oninput script is set.
     */
    private String mOnInputFuncKey = "";
    private Options options = new Options();
    private int selectIndex;
    /**
     * Static, so the options script config built by the first selector is reused by every later
     * selector.
     */
    private static String mOptionScriptConfig = "";

    public TSelector(TemplateLayoutParams proparser, TemplateWindow window) {
        super(proparser, window);
    }

    @Override
    void inflateView(Activity context) {
        View selectView = new View(context);
        Paint paint = new Paint();
        // Falls back to 12 dp when no text size was given in the template.
        paint.setTextSize(mProparser.textSize == TemplateLayoutParams.DEFAULT_UNITSPEC ? UiUtil.DP * 12 : UiUtil.convertPxToDp(mProparser.textSize));
        int strWidth = (int) paint.measureText("选择证件类型");
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int strHeight = (int) (fontMetrics.descent - fontMetrics.ascent);
        // Width and height are replaced with unit specs built from the measured caption size, so
        // any template width or height is discarded. getOffsetWidth and getOffsetHeight read these
        // back.
        mProparser.widthStr = TemplateUnitSpec.makeUnitSpec(strWidth, 536870912);
        mProparser.heightStr = TemplateUnitSpec.makeUnitSpec(strHeight, 536870912);
        mProparser.view = selectView;
    }

    @Override
    public void putJsConfig(TScriptConfigHelper scriptConfig, String js_obj_name) throws NoSuchMethodException {
        super.putJsConfig(scriptConfig, js_obj_name);
        // Options is exposed read-only (null setter), selectedIndex as read-write, and oninput as
        // write-only.
        Method getOption = getClass().getMethod("getOptions");
        scriptConfig.putFieldConfig(getJsObjName(), "options",
                getOption, null);
        scriptConfig.putFieldConfig(js_obj_name, "selectedIndex",
                getClass().getMethod("getSelectIndex"), getClass().getMethod("setSelectIndex", int.class));
        scriptConfig.putFieldConfig(js_obj_name, "oninput",
                null, getClass().getMethod("setOninput", String.class));
    }

    public void setOninput(String funcKey) {
        mOnInputFuncKey = funcKey;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int index) {
        this.selectIndex = index;
    }

    public Options getOptions() {
        return options;
    }

    @Override
    public int getOffsetWidth() {
        // Turns the stored pixel value back into dp, for example 30 px at DP 1.5 gives 20.
        return (int) (TemplateUnitSpec.getValue(mProparser.widthStr) / UiUtil.DP);
    }

    @Override
    public int getOffsetHeight() {
        return (int) (TemplateUnitSpec.getValue(mProparser.heightStr) / UiUtil.DP);
    }

    @Override
    public void fillElementView(Activity context) {
        mProparser.view.setOnClickListener(this);
    }

    private void onInput() {
        // An inline oninput script takes precedence over a function key. With neither set, nothing
        // runs.
        if (!TextUtils.isEmpty(mProparser.onInputScript)) {
            mWindow.executePropertyScript(mProparser.onInputScript, ScriptPropertyType.oninput);
        } else if (!TextUtils.isEmpty(mOnInputFuncKey)) {
            mWindow.callJsMethod(mOnInputFuncKey, null);
        }
    }

    private void showOptions() {
        // With no child options, clicking shows no dialog.
        if (mChildren.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mWindow.getContext());
            builder.setTitle("选择证件类型");
            String[] options = new String[mChildren.size()];
            for (int i = 0; i < options.length; i++) {
                TElement option = mChildren.get(i);
                options[i] = option.mProparser.text;
            }
            builder.setItems(options, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog index matches the mChildren order because the item labels were
                    // built in that order. Value and index are set before onInput so the handler
                    // sees the new selection.
                    TElement option = mChildren.get(which);
                    setValue(option.mProparser.value);
                    setSelectIndex(which);
                    onInput();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        showOptions();
    }

    public class Options implements TScriptable {

        @Override
        public String getScriptConfigJson() throws NoSuchMethodException {
            if (TextUtils.isEmpty(mOptionScriptConfig)) {
                TScriptConfigHelper scriptConfig = TScriptConfigHelper.getInstance();
                Method add = Options.class.getMethod("add", TOption.class);
                scriptConfig.putMethodConfig(getJsObjName(), "add", add);
                mOptionScriptConfig = scriptConfig.getScriptJsonString(getJsObjName());
            }
            return mOptionScriptConfig;
        }

        public void add(final TOption option) {
            // Appends to the enclosing selector's children, so each added option becomes a dialog
            // entry on the next click.
            mChildren.add(option);
        }

        @Override
        public String getJsObjName() {
            return "options";
        }

        @Override
        public int getWindowHashCode() {
            return mWindow.hashCode();
        }

    }
}
