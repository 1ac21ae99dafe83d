/*
 * Enumerates the CSS-like style property names that templates may use and resolves a property
 * string to its constant through a static table built once from every constant's value. Some
 * constants carry an index alongside the name, which groups related properties: sides of a box, or
 * plain, active and disabled variants of a colour or background.
 */
package com.alipay.android.app.template.view;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public enum StyleEnum {
	DISPLAY("display"),
	MARGIN("margin",-1),
	PADDING("padding",-1),
	TEXT_OVERFLOW("text-overflow"),
	OVERFLOW("overflow"),
	HEIGHT("height"),
	BORDER("border"),
	WHITE_SPACE("white-space"),
	WIDTH("width"),
	WEBKIT_BORDER_RADIUS("-webkit-border-radius"),	
	TEXT_ALIGN("text-align"),
	TEXT_DECORATION("text-decoration"),    
    COLOR("color", 0),
	MARGIN_LEFT("margin-left", 0),
	MARGIN_TOP("margin-top", 1),
	MARGIN_BOTTOM("margin-bottom", 3),
	MARGIN_RIGHT("margin-right", 2),	
	PADDING_LEFT("padding-left", 0),
	PADDING_TOP("padding-top", 1),
	PADDING_BOTTOM("padding-bottom", 3),
	PADDING_RIGHT("padding-right", 2),
	WEBKIT_BOX_ALIGN("-webkit-box-align"),	
	WEBKIT_BOX_PACK("-webkit-box-pack"),	
	WEBKIT_BOX_FLEX("-webkit-box-flex"),
	BACKGROUND_COLOR("background-color", 0),
	OPACITY("opacity"),
	FONT_WEIGHT("font-weight"),
	FONT_SIZE("font-size"),	
	BORDER_WIDTH("border-width"),
	BORDER_LEFT("border-left"),
	BORDER_TOP("border-top"),
	BORDER_RIGHT("border-right"),
	BORDER_BOTTOM("border-bottom"),
    BORDER_COLOR("borderColor"),
    BORDER_RADIUS("border-radius"),
    ACTIVE_COLOR("active-color", 1),
    ACTIVE_BACKGROUND_COLOR("active-background-color", 1),
    DISABLED_COLOR("disabled-color", 2),
    DISABLED_BACKGROUND_COLOR("disabled-background-color", 2),
    VISIBILITY("visibility"),
    TRANSITION("transition"),
    BACKGROUND("background", 0),
    ACTIVE_BACKGROUND("active-background", 1),
    DISABLED_BACKGROUND("disabled-background", 2),
    POSITION("position"),
    POSITION_LEFT("left"),
    POSITION_RIGHT("right"),
    POSITION_TOP("top"),
    POSITION_BOTTOM("bottom"),
    WEBKIT_BOX_ORIENT("-webkit-box-orient"),
    LINE_HEIGHT("line-height"),
    MAX_HEIGHT("max-height"),
    MIN_HEIGHT("min-height"),
    MIN_WIDTH("min-width"),
    MAX_WIDTH("max-width"),
    BACKGROUND_IMAGE("background-image", 0),
    ACTIVE_BACKGROUND_IMAGE("active-background-image", 1),
    CHECKED_BACKGROUND_IMAGE("checked-background-image", 1),
    DISABLED_BACKGROUND_IMAGE("disabled-background-image", 2),
    WEBKIT_LINE_CLAM("-webkit-line-clamp"),
    WEBKIT_FILTER("-webkit-filter"),
    BACKGROUND_SIZE("background-size"),
    FONT_SIZE_ADJUST("font-size-adjust");
	
    public String value;
    /**
     * Set only by the two-argument constructor, so constants without one read 0. Side properties
     * use left 0, top 1, right 2, bottom 3. State variants use 0 for the plain form, 1 for active
     * (and for the checked background image) and 2 for disabled. The margin and padding shorthands
     * carry -1. Because the default is also 0, an explicit 0 such as COLOR cannot be told apart
     * from no index.
     */
    public int index;
    /**
     * Keyed by each constant's value string and filled in the static block below. It is public and
     * mutable, so callers can add or replace entries.
     */
    public static Map<String, StyleEnum> styles = new HashMap<String, StyleEnum>();
    StyleEnum(String value){
        this.value = value;
    }
    StyleEnum(String value, int index){
        this.value = value;
        this.index = index;
    }
    static {
        for(StyleEnum style : StyleEnum.values())
            styles.put(style.value, style);
    }
    /**
     * Returns null for null or empty input and for unknown names. Matching is exact and
     * case-sensitive, so "Margin" resolves to nothing.
     */
    public static StyleEnum valuesOf(String s){
        if(TextUtils.isEmpty(s))
            return null;
        return styles.get(s);
    }
}
