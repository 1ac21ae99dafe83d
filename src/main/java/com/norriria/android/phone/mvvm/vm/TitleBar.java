/*
 * View model for a title bar with left, middle and right icons and an observable flag for new
 * messages.
 */
package com.norriria.android.phone.mvvm.vm;

import android.databinding.ObservableField;
import android.text.TextUtils;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class TitleBar extends ViewModel {
    private Icon leftIcon;
    private Icon middleIcon;
    private Icon rightIcon;

    public final ObservableField<Boolean> hasNewMsg = new ObservableField<>();

    public Icon getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(Icon leftIcon) {
        this.leftIcon = leftIcon;
    }

    public Icon getMiddleIcon() {
        return middleIcon;
    }

    public void setMiddleIcon(Icon middleIcon) {
        this.middleIcon = middleIcon;
    }

    public Icon getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(Icon rightIcon) {
        this.rightIcon = rightIcon;
    }

    /**
     * True only when rightIcon exists and its text is non-empty, so the right text shows only when
     * there is content.
     */
    public boolean rightTextVisiblity() {
        return rightIcon != null && !TextUtils.isEmpty(rightIcon.getText());
    }

    /**
     * Returns true unconditionally, whatever rightIcon holds.
     */
    public boolean rightIconVisiblity() {
        return true;
    }
}
