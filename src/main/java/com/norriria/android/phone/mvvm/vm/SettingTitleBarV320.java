/*
 * View model for the settings title bar. It holds the title and subtitle, paddings, two background
 * images, a login button and a right button, plus an observable opacity. showLoginBtn and
 * showRightBtn decide button visibility from whether each button exists and has text.
 */
package com.norriria.android.phone.mvvm.vm;

import android.databinding.ObservableFloat;
import android.text.TextUtils;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class SettingTitleBarV320 extends ViewModel {
    private String title;
    private String subtitle;
    private int paddingTop;
    private int paddingBottom;
    private Action actionSPM;
    private Image bgImage1;
    private Image bgImage2;
    /**
     * Both buttons are CustomButtonV320, and only their getText is consulted for visibility.
     */
    private CustomButtonV320 loginButton;
    private CustomButtonV320 rightButton;
    /**
     * Observable, so bound views update when its value changes. It starts at 0, and no method here
     * changes it.
     */
    public  final ObservableFloat opacity=new ObservableFloat();

    public void setActionSPM(Action actionSPM) {
        this.actionSPM = actionSPM;
    }

    public Action getActionSPM() {
        return actionSPM;
    }



    public void setLoginButton(CustomButtonV320 loginButton) {
        this.loginButton = loginButton;
    }

    public CustomButtonV320 getLoginButton() {
        return loginButton;
    }

    public void setRightButton(CustomButtonV320 rightButton) {
        this.rightButton = rightButton;
    }

    public CustomButtonV320 getRightButton() {
        return rightButton;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public Image getBgImage1() {
        return bgImage1;
    }

    public void setBgImage1(Image bgImage1) {
        this.bgImage1 = bgImage1;
    }

    public Image getBgImage2() {
        return bgImage2;
    }

    public void setBgImage2(Image bgImage2) {
        this.bgImage2 = bgImage2;
    }

    /**
     * False when rightButton is null or its text is null or empty. A button whose text is "" stays
     * hidden.
     */
    public boolean showRightBtn() {
        return rightButton != null && !TextUtils.isEmpty(rightButton.getText());
    }

    /**
     * Same rule as showRightBtn, applied to loginButton.
     */
    public boolean showLoginBtn() {
        return loginButton != null && !TextUtils.isEmpty(loginButton.getText());
    }


}
