/*
 * Holds one row of the profile table: title, subtitle, icon, separator flag and colour, and an
 * action whose URL decides whether the row shows an arrow.
 */
package com.norriria.vm;

import com.norriria.android.phone.mvvm.base.ViewModel;
import com.norriria.android.phone.mvvm.vm.Action;
import com.norriria.android.phone.mvvm.vm.Image;

public class MyInfoTableItem  extends ViewModel {

    private String title;
    private String subTitle;
    private boolean hasLine; //	bool	是否有分割线
    private Action universalAction ;
    private Image icon ;
    private String lineColor;

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public String getLineColor() {
        return this.lineColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    /**
     * Overrides the base setter so the flag is kept in this class's own field, which getHasLine
     * reads back.
     */
    @Override
    public void setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
    }

    public boolean getHasLine() {
        return this.hasLine;
    }

    public Action getUniversalAction() {
        return universalAction;
    }

    public void setUniversalAction(Action universalAction) {
        this.universalAction = universalAction;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public Image getIcon() {
        return icon;
    }

    /**
     * True only when the action exists and its URL is non-null and non-empty; a URL of " " still
     * shows the arrow.
     */
    public boolean getShowArrow() {
        return (this.universalAction != null && this.universalAction.getUrl() != null && !this.universalAction.getUrl().equals(""));
    }

}
