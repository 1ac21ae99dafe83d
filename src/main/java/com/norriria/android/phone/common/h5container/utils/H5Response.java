/*
 * Holds an HTTP response's headers and body text together; both are set once in the constructor
 * and only read back, since no setters exist.
 */
package com.norriria.android.phone.common.h5container.utils;

import java.util.Map;

/**
 * 对http的响应的一层封装
 */
public class H5Response {

    /**
     * Response的首部信息
     */
    private Map<String, String> headers;

    /**
     * resonse主体
     */
    private String response;

    /**
     * Keeps the caller's map reference without copying or null checks, so later edits to that map
     * show through getHeaders.
     */
    public H5Response(Map<String, String> headers, String response) {
        super();
        this.headers = headers;
        this.response = response;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getResponse() {
        return response;
    }

}
