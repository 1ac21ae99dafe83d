/*
 * Contract for rows placed in a group: position constants for setItemPositionStyle, visual style
 * constants, and getVisibility, which any View already provides.
 */
package com.norriria.mobile.commonui.widget;

public interface MYLineGroupItemInterface extends MYViewInterface{
    int TOP = 17;
    int BOTTOM = 18;
    int CENTER = 19;
    int NORMAL = 16;
    /**
     * The visual style values reuse 16 and 17, the same numbers as NORMAL and TOP.
     */
    int VISUAL_STYLE_ROUND_CORNER = 16; 
    int VISUAL_STYLE_LIST_ITEM = 17;
    /**
     * 设置条目在分组中的位置样式
     * @param mType TOP, BOTTOM, CENTER 或 NORMAL
     */
    void setItemPositionStyle(int mType);
    void setVisualStyle(int mVisualStyle);
    int getVisibility();
}
