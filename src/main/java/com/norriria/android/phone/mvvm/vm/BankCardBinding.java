/*
 * Holds the title, subtitle, color, action and icon for a card-binding entry, and derives two
 * see-through variants of its color.
 */
package com.norriria.android.phone.mvvm.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class BankCardBinding
        extends ViewModel {
    private String title;
    private String subTitile;
    /**
     * This default lets getA50Color and getA20Color work without setColor, giving "#50029AE2" and
     * "#20029AE2". Setting the color to null makes both of them throw.
     */
    private String color = "#029AE2";
    private Action actionSPM;
    private Image icon;


    /**
     * Drops a leading '#' and adds "#50" in front; getA20Color below does the same with "#20".
     */
    public String getA50Color() {
        return color.startsWith("#") ? "#50" + color.substring(1) : "#50" + color;
    }

    public String getA20Color() {
        return color.startsWith("#") ? "#20" + color.substring(1) : "#20" + color;
    }

    public String getSubTitile() {
        return subTitile;
    }

    public void setSubTitile(String subTitile) {
        this.subTitile = subTitile;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Action getActionSPM() {
        return actionSPM;
    }

    public void setActionSPM(Action actionSPM) {
        this.actionSPM = actionSPM;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }
}
