/*
 * Calls methods and reads or writes fields by name through reflection, turning off access checks
 * so private members can be reached. Lookups use only getDeclared* calls, so without an explicit
 * class they see members declared on the object's runtime class and not those it inherits.
 */
package com.norriria.mobile.commonui.iconfont.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtil {
    /**
     * The lookup matches the name and the given arguments against methods declared on the
     * object's own runtime class; inherited methods are not found.
     */
    public static  Object invokeMethod(Object object,String methodName, Object... args) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Exceptions thrown by the invoked method itself arrive wrapped in
        // InvocationTargetException.
        Method method = findDeclaredMethod(object.getClass(), methodName, args);
        method.setAccessible(true);
        return method.invoke(object, args);
    }

    private static Method findDeclaredMethod(Class<?> clazz, String methodName, Object[] args) throws NoSuchMethodException {
        // A null array and an empty one both resolve to the zero-parameter method with the exact
        // name.
        int count = args == null ? 0 : args.length;
        if (count == 0) {
            return clazz.getDeclaredMethod(methodName);
        }
        for (Method candidate : clazz.getDeclaredMethods()) {
            Class<?>[] types = candidate.getParameterTypes();
            if (!candidate.getName().equals(methodName) || types.length != count) {
                continue;
            }
            boolean matches = true;
            for (int i = 0; i < count && matches; i++) {
                Object arg = args[i];
                // A null argument fits any reference parameter, and a primitive parameter accepts
                // any non-null argument, leaving unboxing and widening to Method.invoke. For
                // example, "x" matches both m(String) and m(Object).
                matches = arg == null ? !types[i].isPrimitive() : (types[i].isPrimitive() || types[i].isInstance(arg));
            }
            if (matches) {
                // The first match in getDeclaredMethods order wins, and the platform does not
                // specify that order.
                return candidate;
            }
        }
        throw new NoSuchMethodException(methodName);
    }

    public static   void fieldSet(Object source,String fieldName,Object value) throws IllegalAccessException, NoSuchFieldException {
        Field field = source.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(source, value);
    }

    // 指定特定类中的某个成员变量
    public static   void fieldSet(Object source,Class<?> targetClazz,String fieldName,Object value) throws IllegalAccessException, NoSuchFieldException {
        // The field is looked up on targetClazz, so a field declared on a superclass of source can
        // be set.
        Field field = targetClazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(source, value);
    }
    public static  Object fieldGet(Object source,String fieldName) throws IllegalAccessException, NoSuchFieldException {
        Field field = source.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(source);
    }

    public static  Object fieldGet(Object source,Class<?> targetClazz,String fieldName) throws IllegalAccessException, NoSuchFieldException {
        // source may be null for a static field, since Field.get ignores the instance then.
        Field field = targetClazz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(source);
    }
}
