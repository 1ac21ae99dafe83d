/*
 * Ties a button's look to the checkbox of a MYCheckboxWithLinkText. addProtocolButton gives the
 * button the grey protocol style. addCheckboxWithLinkText installs a checked-change listener. When
 * checked, it switches the button to the main background and text color list and calls resetState
 * on the widget. When unchecked, it restores the grey style. The button must be registered before
 * the checkbox changes, since the listener reads mProtocolButton. Only the background and text
 * color change; the enabled state is left as is.
 */
package com.norriria.mobile.common.validator;

import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.CompoundButton;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.commonui.widget.MYCheckboxWithLinkText;

/**
 * 判断协议是否勾选，勾选时按钮呈亮色，否则呈灰色
 */
public class ProtocolButtonChecker {

    private Button mProtocolButton;
    private MYCheckboxWithLinkText mCheckboxWithLinkText;

    public ProtocolButtonChecker() {

    }

    public void addCheckboxWithLinkText(MYCheckboxWithLinkText checkboxWithLinkText) {
        mCheckboxWithLinkText = checkboxWithLinkText;
        // A CompoundButton keeps one checked-change listener, so this replaces any the CheckBox
        // had.
        mCheckboxWithLinkText.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mProtocolButton.setBackgroundResource(R.drawable.btn_main_bg);
                    ColorStateList stateList = mProtocolButton.getResources().getColorStateList(R.color.main_button_text_color);
                    mProtocolButton.setTextColor(stateList);
                    mCheckboxWithLinkText.resetState();
                } else {
                    mProtocolButton.setBackgroundResource(R.drawable.btn_protocol_bg);
                    mProtocolButton.setTextColor(mProtocolButton.getResources()
                            .getColor(R.color.color_button_disable_text));
                }
            }
        });
    }

    public void addProtocolButton(@NonNull Button protocolButton) {
        mProtocolButton = protocolButton;
        protocolButton.setBackgroundResource(R.drawable.btn_protocol_bg);
        protocolButton.setTextColor(mProtocolButton.getResources().getColor(R.color.color_button_disable_text));
    }

}
