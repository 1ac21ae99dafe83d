/*
 * Holds the pieces of one HTTP request: a URL, a list of headers, a content type, a body and a map
 * of string params. The constructor defaults the content type to form encoding and creates empty
 * header and param collections. putParam and getParam both cope with a null params map. Two
 * requests are equal when their body, URL and "id" param match. hashCode uses only the URL and the
 * "id" param, so any two equal requests still hash the same.
 */
package com.alipay.http.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * HTTP请求request
 *
 */
public final class HttpRequest extends RequestBase{

    /**
     * Headers are kept in the order addHeader receives them, and toString prints them in that
     * order.
     */
    ArrayList<Header> headers;

    String contentType;

    String url;

    byte[] body;

    boolean enabled;
    
    /**
     * Of all the keys in this map, only "id" affects hashCode and equals.
     */
    private Map<String,String> params;

    /**
     * 默认以表单格式提交
     *
     * @param url 请求地址
     */
    public HttpRequest(String url) {
        this.url = url;
        this.headers = new ArrayList<Header>();
        this.params = new HashMap<String,String>();
        this.contentType = "application/x-www-form-urlencoded";

    }

    public final void addHeader(Header header) {
        headers.add(header);
    }

    public final void putParam(String key, String value) {
        if (params == null) {
            params = new HashMap<String,String>();
        }
        // A repeated key replaces its earlier value.
        params.put(key, value);
    }

    public final String getParam(String key) {
        if (params == null) {
            // Returns null both when the map is null and when the key is absent.
            return null;
        }
        return params.get(key);
    }
    

    @Override
    public final String toString() {
        // Params and body are left out of this text, so two requests that differ only in those
        // parts print the same.
        return String.format("Url : %s,HttpHeader: %s", this.url, this.headers);
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // The "id" term is added only when that key exists. For example, a null URL and no id give
        // 31 * 1 + 0 = 31.
        if(params!=null && params.containsKey("id")){
        	result = prime * result + params.get("id").hashCode();
        }
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality looks at body, url and the "id" param. Headers, contentType and enabled do not count.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        HttpRequest other = (HttpRequest) obj;
        // Arrays.equals compares the bytes themselves, so two different arrays holding the same
        // bytes count as equal.
        if (body == null) {
            if (other.body != null)
                return false;
        } else if (!Arrays.equals(body, other.body))
            return false;
        // A missing params map and a missing "id" key are both treated as null, so they match each
        // other.
        String id = (params == null) ? null : params.get("id");
        String otherId = (other.params == null) ? null : other.params.get("id");
        if (id == null ? otherId != null : !id.equals(otherId))
            return false;
        if (url == null) {
            if (other.url != null)
                return false;
        } else if (!url.equals(other.url))
            return false;
        return true;
    }
}
