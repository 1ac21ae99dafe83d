package com.norriria.mobile.commonui.iconfont.model;

import android.text.TextUtils;

import org.json.JSONArray;

/**
 * One glyph of an icon font as the config describes it: its unicode, colour, size and font files.
 */
public class IconfontInfo {
    private String iconfontId;
    private String iconfontColor;
    private String iconfontSize;
    private String iconfontUnicode;
    private JSONArray iconfontFonts;

    /** A glyph needs its unicode and at least one font file. */
    public boolean isValid() {
        return !TextUtils.isEmpty(iconfontUnicode) && iconfontFonts != null && iconfontFonts.length() > 0;
    }

    public String getIconfontId() {
        return iconfontId;
    }

    public void setIconfontId(String iconfontId) {
        this.iconfontId = iconfontId;
    }

    public String getIconfontColor() {
        return iconfontColor;
    }

    public void setIconfontColor(String iconfontColor) {
        this.iconfontColor = iconfontColor;
    }

    public String getIconfontSize() {
        return iconfontSize;
    }

    public void setIconfontSize(String iconfontSize) {
        this.iconfontSize = iconfontSize;
    }

    public String getIconfontUnicode() {
        return iconfontUnicode;
    }

    public void setIconfontUnicode(String iconfontUnicode) {
        this.iconfontUnicode = iconfontUnicode;
    }

    public JSONArray getIconfontFonts() {
        return iconfontFonts;
    }

    public void setIconfontFonts(JSONArray iconfontFonts) {
        this.iconfontFonts = iconfontFonts;
    }
}
