/*
 * Shared visual-style constants; the flat style is derived as normal plus one.
 */
package com.norriria.mobile.commonui.widget;

public interface MYViewInterface {

    int VISUAL_STYLE_NORMAL  = 16;
    int VISUAL_STYLE_FLAT    = VISUAL_STYLE_NORMAL + 1; //扁平的样式

}
