/*
 * Logs the given string at error level under the TestProvider tag.
 */
package com.alipay.flab.flabar;

import android.util.Log;

public class TestProvider {
    public void sayHello(String s){
        Log.e("TestProvider", "sayHello:"+s);
    }
}
