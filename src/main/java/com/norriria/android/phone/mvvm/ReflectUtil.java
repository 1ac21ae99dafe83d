/*
 * Wraps Java reflection lookups, reads, writes and calls so that callers get null or false instead
 * of checked exceptions. Lookups by name use getDeclaredMethod or getDeclaredField, so they see
 * only members declared on the given class itself, not inherited ones, and they turn off access
 * checks so private members work. getPublicMethod instead searches public methods, inherited ones
 * included. The overloads taking a Field or Method let a caller look a member up once and reuse
 * it.
 */
package com.norriria.android.phone.mvvm;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {

    /**
     * Returns null when clazz itself does not declare a method with this name and these exact
     * parameter types.
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>... types) {

        Method method = null;// 方法对象
        try {
            method = clazz.getDeclaredMethod(name, types);
            if (method != null) {
                method.setAccessible(true);
            }// 私有
        } catch (SecurityException e) {// 异常
        } catch (NoSuchMethodException e) {// 异常
        }
        return method;
    }

    /**
     * Public no-argument methods of clazz, inherited ones included. Returns the first of names that
     * clazz has, or null when it has none of them.
     */
    public static Method getPublicMethod(Class<?> clazz, String... names) {
        // Names are tried in order, so with names "getTitle" and "title" both present, getTitle is
        // returned.
        for (String name : names) {
            try {
                return clazz.getMethod(name);
            } catch (NoSuchMethodException e) {
                // try the next name
            }
        }
        return null;
    }

    /**
     * Pass a null receiver for static methods; if the called method throws, null is returned, just
     * as for a method returning null.
     */
    public static Object invokeMethod(Method method, Object receiver, Object... args) {

        Object result = null;// 执行后的结果
        try {
            method.setAccessible(true);// 私有
            result = method.invoke(receiver, args);// 执行
        } catch (IllegalArgumentException e) {// 异常
        } catch (IllegalAccessException e) {// 异常
        } catch (InvocationTargetException e) {// 异常
        }
        return result;// 返回执行后的结果
    }

    /**
     * Returns null when clazz does not itself declare the field, the receiver has the wrong type,
     * or access fails; a null receiver suits static fields.
     */
    public static Object fieldGet(Class<?> clazz,
            Object receiver, String fieldName) {

        Object fieldValue = null;// 字段的值
        try {
            Field field = clazz.getDeclaredField(fieldName);
            if (field != null) {
                field.setAccessible(true);
                fieldValue = field.get(receiver);// 值
            }

        } catch (SecurityException e) {// 异常
        } catch (NoSuchFieldException e) {// 异常
        } catch (IllegalArgumentException e) {// 异常
        } catch (IllegalAccessException e) {// 异常
        }
        return fieldValue;// 返回字段的值
    }

    /**
     * Skips the name lookup, for a Field already found with getField.
     */
    public static Object fieldGet(Field field, Object receiver) {

        Object fieldValue = null;// 字段的值
        try {
            field.setAccessible(true);
            fieldValue = field.get(receiver);// 值

        } catch (SecurityException e) {// 异常
        } catch (IllegalArgumentException e) {// 异常
        } catch (IllegalAccessException e) {// 异常
        }
        return fieldValue;// 返回字段的值
    }

    public static boolean fieldSet(Field field,Object instance, Object value){

        // Starts true and flips only in a catch, so a value of the wrong type gives false.
        boolean result = true;

        try {
            field.setAccessible(true);// 设置私有访问
            field.set(instance, value);

        } catch (SecurityException e) {
            result = false;
        } catch (IllegalArgumentException e) {
            result = false;
        } catch (IllegalAccessException e) {
            result = false;
        }

        return result;
    }

    /**
     * Like the Field overload, but a field missing from clazz also gives false.
     */
    public static boolean fieldSet(Class<?> clazz, Object receiver,
            String fieldName, Object fieldValue) {
        boolean result = true;// 是否成功

        try {
            Field field = clazz.getDeclaredField(fieldName);// 属性
            if (field != null) {
                field.setAccessible(true);// 设置私有访问
                field.set(receiver, fieldValue);
            }
        } catch (SecurityException e) {
            result = false;
        } catch (NoSuchFieldException e) {
            result = false;
        } catch (IllegalArgumentException e) {
            result = false;
        } catch (IllegalAccessException e) {
            result = false;
        }
        return result;
    }

    /**
     * Returns null when clazz does not itself declare fieldName.
     */
    public static Field getField(Class<?> clazz, String fieldName) {

        Field result = null;// 属性

        try {
            result = clazz.getDeclaredField(fieldName);// 属性
            if (result != null) {
                result.setAccessible(true);// 设置私有访问
            }
        }
        catch (SecurityException e) {
        }
        catch (NoSuchFieldException e) {
        }
        return result;
    }
}
