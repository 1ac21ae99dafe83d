/*
 * Four ways an invocation can end, each holding a lowercase string in the public value field.
 */
package com.alipay.mobile.security.faceauth.behavior;

public enum InvokeType {
     /* 中断 */
    INTERRUPT("interrupt"),
    /*超时*/
    TIMEOUT("timeout"),
    /*正常结束*/
    NORMAL("normal"),
    /*失败*/
    FAIL("fail");

    public String value;

    InvokeType(String value){
        this.value = value;
    }
}
