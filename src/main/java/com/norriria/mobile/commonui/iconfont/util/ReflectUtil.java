package com.norriria.mobile.commonui.iconfont.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {
    /**
     * The lookup uses only the name and no parameter types, so only a zero-parameter method
     * declared on the object's own runtime class matches; inherited methods are not found.
     */
    public static  Object invokeMethod(Object object,String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = object.getClass().getDeclaredMethod(methodName);
        method.setAccessible(true);
        return method.invoke(object, args);
    }

    /**
     * getDeclaredField searches only the runtime class, so a field declared on a superclass needs
     * the overload taking targetClazz.
     */
    public static   void fieldSet(Object source,String fieldName,Object value) throws IllegalAccessException, NoSuchFieldException {
        Field field = source.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(source, value);
    }

    // 指定特定类中的某个成员变量
    public static   void fieldSet(Object source,Class<?> targetClazz,String fieldName,Object value) throws IllegalAccessException, NoSuchFieldException {
        Field field = targetClazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(source, value);
    }
    public static  Object fieldGet(Object source,String fieldName) throws IllegalAccessException, NoSuchFieldException {
        Field field = source.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(source);
    }

    /**
     * targetClazz selects the declaring class, which lets this read a field declared on a
     * superclass of source.
     */
    public static  Object fieldGet(Object source,Class<?> targetClazz,String fieldName) throws IllegalAccessException, NoSuchFieldException {
        Field field = targetClazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(source);
    }
}
