/*
 * Declares one public string constant, and the class has no other members.
 */
package com.alipay.android.libs;

public class BasicStl {
    public static final String TAG = "BasicStl";
}
