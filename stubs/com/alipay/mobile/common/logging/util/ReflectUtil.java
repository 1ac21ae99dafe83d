// Stand-in for the mPaaS logging SDK's ReflectUtil (outside code): calls a method by class and method
// name (a null receiver calls a static method).
package com.alipay.mobile.common.logging.util;

import java.lang.reflect.Method;

public class ReflectUtil {
    public static Object invokeMethod(String className, String methodName, Class<?>[] types, Object receiver, Object[] args) throws Exception {
        Method method = Class.forName(className).getDeclaredMethod(methodName, types);
        method.setAccessible(true);
        return method.invoke(receiver, args);
    }
}
