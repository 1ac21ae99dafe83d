package com.norriria.android.bankstatement.widget.popMenuView;

/**
 * One entry of a PopupMenuView: its title.
 */
public class OptionMenu {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
