/*
 * Holds the normal and flat visual style codes shared by implementing views.
 */
package com.alipay.mobile.verifyidentity.ui;

public interface APViewInterface {
    int VISUAL_STYLE_NORMAL = 16;
    int VISUAL_STYLE_FLAT = 17;
}
