/*
 * Reflection helpers that create objects by class name, read a public static field, or read any
 * instance field by walking up the class hierarchy. The two newInstance overloads fail
 * differently: the class-loader variant wraps every error in RuntimeException, while the Context
 * variant returns null.
 */
package com.norriria.android.phone.common.utils;

import android.content.Context;

import java.lang.reflect.Constructor;

/**
 * Class with common used reflection helper methods.
 */
public class ReflectUtils {
    public static Object newInstance(ClassLoader classLoader, String className) {
        try {
            Class newClass = classLoader.loadClass(className);
            // Needs a public no-argument constructor.
            return newClass.getConstructor().newInstance();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public static Object newInstance(String src,Context ctx) {
        Object obj = null;
        try {
            ClassLoader loader = ctx.getClassLoader();
            Class clazz = loader.loadClass(src);
            // Needs a public constructor taking a single Context; the class is loaded through the
            // context's own class loader, and any error yields null.
            Constructor constructor = clazz.getConstructor(Context.class);
            obj = constructor.newInstance(ctx);
        } catch (Exception e) {
        }

        return obj;
    }

    public static Object getStaticProperty(String className, String fieldName)
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        Class<?> ownerClass = Class.forName(className);
        // getField finds only public fields, including inherited ones; for a static field the
        // receiver passed to get is ignored.
        return ownerClass.getField(fieldName).get(ownerClass);
    }

    /**
     * Reads a field, declared in the object's class or a superclass, whatever its visibility; any
     * failure is rethrown as a RuntimeException.
     */
    public static Object fieldGet(Object source, String fieldName) {
        for (Class<?> cls = source.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                java.lang.reflect.Field field = cls.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(source);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException(new NoSuchFieldException(fieldName));
    }
}
