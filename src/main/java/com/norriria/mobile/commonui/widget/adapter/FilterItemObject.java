package com.norriria.mobile.commonui.widget.adapter;

/**
 * One choice of a filter list: the code sent to the server and the name shown.
 */
public class FilterItemObject {
    private String code;
    private String name;

    public FilterItemObject() {
    }

    public FilterItemObject(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
