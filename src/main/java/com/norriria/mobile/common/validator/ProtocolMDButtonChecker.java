/*
 * Couples a button to the checkbox of a MYCheckboxWithLinkText, like ProtocolButtonChecker but
 * with different styles. addProtocolButton gives the button a flat disable-color background and
 * disable text color, and disables it. Checking the checkbox switches the button to btn_md_bg and
 * the main text color list and calls resetState on the widget; unchecking restores the disable
 * colors. The button must be registered before the checkbox changes, since the listener reads
 * mProtocolButton.
 */
package com.norriria.mobile.common.validator;

import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.CompoundButton;

import com.norriria.android.phone.common.ui.R;
import com.norriria.mobile.commonui.widget.MYCheckboxWithLinkText;

/**
 * 根据协议勾选状态切换按钮样式，未勾选时呈禁用样式
 */
public class ProtocolMDButtonChecker {
    private Button mProtocolButton;
    private MYCheckboxWithLinkText mCheckboxWithLinkText;

    public ProtocolMDButtonChecker() {

    }

    public void addCheckboxWithLinkText(MYCheckboxWithLinkText checkboxWithLinkText) {
        mCheckboxWithLinkText = checkboxWithLinkText;
        // Replaces any checked-change listener the CheckBox had. Colors are looked up through the
        // button's resources on each event.
        mCheckboxWithLinkText.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mProtocolButton.setBackgroundResource(R.drawable.btn_md_bg);
                    ColorStateList stateList = mProtocolButton.getResources().getColorStateList(R.color.main_button_text_color);
                    mProtocolButton.setTextColor(stateList);
                    mCheckboxWithLinkText.resetState();
                } else {
                    // A color resource used as a background gives a flat fill.
                    mProtocolButton.setBackgroundResource(R.color.color_button_disable);
                    mProtocolButton.setTextColor(mProtocolButton.getResources()
                            .getColor(R.color.color_button_disable_text));
                }
            }
        });
    }

    public void addProtocolButton(@NonNull Button protocolButton) {
        mProtocolButton = protocolButton;
        protocolButton.setBackgroundResource(R.color.color_button_disable);
        protocolButton.setTextColor(mProtocolButton.getResources().getColor(R.color.color_button_disable_text));
        protocolButton.setEnabled(false);
    }
}
