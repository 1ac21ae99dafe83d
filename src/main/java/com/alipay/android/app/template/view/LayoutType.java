/*
 * Maps CSS display keywords such as "inline-block" to enum constants, using a lookup table filled
 * once, in a static block, from each constant's string.
 */
package com.alipay.android.app.template.view;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 布局布置
 */
public enum LayoutType {
    INLINE("inline"),
    BLOCK("block"),
    INLINE_BLOCK("inline-block"),
	WEBKIT_BOX("-webkit-box"),
	NONE("none");
	
	
    private String value;
    private LayoutType(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    private static Map<String, LayoutType> maps = new HashMap<String, LayoutType>();
	
    static {
        for(LayoutType c : LayoutType.values())
            maps.put(c.value, c);
    }
    /**
     * Returns null for null or empty input and for any string without an exact, case-sensitive
     * match in the table.
     */
    public static LayoutType valuesOf(String s){
        if(TextUtils.isEmpty(s))
            return null;
        return maps.get(s);
    }
}
