/*
 * Checkbox element that reuses the button's text handling by exposing the CheckBox as mTextView.
 * Until the window's onload has run, the checked state lives in mProparser.defaultChecked, and
 * after that in the widget. The getters, setters and string value accessors all follow that
 * switch. A change listener is attached only when an oninput script is set, and it runs that
 * script on each toggle.
 */
package com.alipay.android.app.template.view.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.alipay.android.app.template.ScriptPropertyType;
import com.alipay.android.app.template.TScriptConfigHelper;
import com.alipay.android.app.template.TemplateWindow;
import com.alipay.android.app.template.util.TemplateLayoutParams;

public class TCheckBox extends TButton implements android.widget.CompoundButton.OnCheckedChangeListener {
    private CheckBox mCheckBox = null;

    public TCheckBox(TemplateLayoutParams p, TemplateWindow templateview) {
        super(p, templateview);
    }

    @Override
    void inflateView(Activity context) {
        mCheckBox = new CheckBox(context);
        // Lets the inherited button code style the checkbox's text.
        mTextView = mCheckBox;
        mProparser.view = mCheckBox;
    }

    @Override
    public void fillElementView(Activity context) {
        super.fillElementView(context);
        // The initial state is applied before the listener is attached, so this call does not run
        // the oninput script.
        mCheckBox.setChecked(mProparser.defaultChecked);
        if (!TextUtils.isEmpty(mProparser.onInputScript)) {
            mCheckBox.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void putJsConfig(TScriptConfigHelper helper, String objName) throws NoSuchMethodException {
        super.putJsConfig(helper, objName);
        // Makes checked both readable and writable from script.
        helper.putFieldConfig(objName, "checked", getClass().getMethod("getCheckStatus"), getClass().getMethod("setCheck", boolean.class));
    }

    public boolean getCheckStatus() {
        // Before onload the value comes from the parsed default, which fillElementView applies to
        // the widget.
        if (mWindow.isExecutedOnload()) {
            return mCheckBox.isChecked();
        } else {
            return mProparser.defaultChecked;
        }
    }

    public void setCheck(boolean check) {
        if (mWindow.isExecutedOnload()) {
            mCheckBox.setChecked(check);
        } else {
            mProparser.defaultChecked = check;
        }
    }

    @Override
    public void setValue(String checked) {
        // Only "true", in any letter case, checks the box. Any other string, including null,
        // unchecks it.
        setCheck(Boolean.valueOf(checked));
    }

    @Override
    public String getValue() {
        return String.valueOf(getCheckStatus());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mWindow.executePropertyScript(mProparser.onInputScript, ScriptPropertyType.oninput);
    }

    @Override
    public void destroy() {
        super.destroy();
        mCheckBox = null;
    }
}
