/*
 * Holds three style identifiers (base, parent and the style's own) as plain mutable strings.
 * Nothing here checks them or relates one to another.
 */
package com.norriria.android.phone.mvvm.base;

public class Style {

    private String baseStyleId;
    private String parentStyleId;
    private String styleId;

    public String getBaseStyleId() {
        return baseStyleId;
    }

    public void setBaseStyleId(String baseStyleId) {
        this.baseStyleId = baseStyleId;
    }

    public String getParentStyleId() {
        return parentStyleId;
    }

    public void setParentStyleId(String parentStyleId) {
        this.parentStyleId = parentStyleId;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }
}
