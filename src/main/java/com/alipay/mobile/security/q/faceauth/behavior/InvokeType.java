/*
 * Four invocation outcomes, each carrying a lowercase name in its public value field, assigned by
 * the private constructor.
 */
package com.alipay.mobile.security.q.faceauth.behavior;

public enum InvokeType {
    INTERRUPT("interrupt"),
    /**
     * 超时.
     */
    TIMEOUT("timeout"),
    /**
     * 正常返回.
     */
    NORMAL("normal"),
    
    /**
     * 失败.
     */
    FAIL("fail");
    
    public String value;
    
    private InvokeType(String value) {
        this.value = value;
    }
}
