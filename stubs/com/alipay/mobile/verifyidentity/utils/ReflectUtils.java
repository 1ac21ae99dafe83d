// Stand-in for the verify-identity SDK's reflection helper (com.alipay.mobile.verifyidentity.utils.ReflectUtils), which the
// tree does not hold: calls a method or tests a type by name; a missing class or method, or a failing call, gives null/false.
package com.alipay.mobile.verifyidentity.utils;

import java.lang.reflect.Method;

public class ReflectUtils {
    public static Object invokeStaticMethod(String className, String methodName) {
        return invokeStaticMethod(className, methodName, new Class<?>[0], new Object[0]);
    }

    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] types, Object[] args) {
        try {
            Method m = Class.forName(className).getMethod(methodName, types);
            return m.invoke(null, args);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] types, Object[] args) {
        if (target == null) {
            return null;
        }
        try {
            Method m = target.getClass().getMethod(methodName, types);
            return m.invoke(target, args);
        } catch (Throwable t) {
            return null;
        }
    }

    public static Object invokeNoArgMethod(Object target, String methodName) {
        return invokeMethod(target, methodName, new Class<?>[0], new Object[0]);
    }

    public static boolean isInstanceOf(Object obj, String className) {
        if (obj == null) {
            return false;
        }
        try {
            return Class.forName(className).isInstance(obj);
        } catch (Throwable t) {
            return false;
        }
    }
}
