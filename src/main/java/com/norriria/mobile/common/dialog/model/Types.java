/*
 * A mutable holder for a named entry with a transaction-type string, a selection flag and an
 * emptiness flag, all reached through getters and setters.
 */
package com.norriria.mobile.common.dialog.model;

public class Types {

    private String mName;
    private String mTransationType;
    private boolean mSelected;
    /**
     * This starts true, so a new instance reports empty until setIsEmpty(false) is called; setting
     * a name does not change it.
     */
    private boolean mIsEmpty = true;

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getTransationType() {
        return mTransationType;
    }

    public void setTransationType(String mTransationType) {
        this.mTransationType = mTransationType;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public boolean isEmpty() {
        return mIsEmpty;
    }

    public void setIsEmpty(boolean b) {
        this.mIsEmpty = b;
    }
}
