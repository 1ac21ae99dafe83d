/*
 * Holds a toolbar's item array, background and separator colours, and separator flag for binding.
 */
package com.norriria.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;

public class MyInfoToolBar  extends ViewModel
{

    private MyInfoToolBarItem[] items;
    private String bgColor;
    private String lineColor;
    private boolean hasLine;

    public MyInfoToolBarItem[] getItems() {
        return items;
    }

    /**
     * Stores the caller's array reference as is, so later changes to that array show through
     * getItems.
     */
    public void setItems(MyInfoToolBarItem[] items) {
        this.items = items;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgColor() {
        return this.bgColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public String getLineColor() {
        return this.lineColor;
    }

    /**
     * Overrides the base setter; the value is read back through getHasLine.
     */
    @Override
    public void setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
    }

    public boolean getHasLine() {
        return this.hasLine;
    }

}
