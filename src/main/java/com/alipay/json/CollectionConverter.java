/*
 * Converts between Java collections and the JSON array model for the encoder and decoder converter
 * chains. Serializing turns any Iterable into an ArrayList whose elements have each passed through
 * JsonEncoder.toJsonValue. Deserializing builds a concrete collection for the target type and
 * fills it by decoding each JsonArray item to the generic element type through
 * JsonDecoder.convert. The class claims every Collection subtype.
 */
package com.alipay.json;

import com.alipay.json.util.TypeHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import json.core.model.JsonArray;

public final class CollectionConverter implements JsonDeserializer2, JsonSerializer2 {
    @Override
    public final Object toList(Object obj) {
        List arrayList = new ArrayList();
        for (Object obj2 : (Iterable) obj) {
            arrayList.add(JsonEncoder.toJsonValue(obj2));
        }
        return arrayList;
    }

    @Override
    public final Object toCollection(Object obj, Type type) {
        // Returning null for non-array input lets JsonDecoder.convert move on to the next
        // converter in its chain.
        if (!obj.getClass().equals(JsonArray.class)) {
            return null;
        }
        Type type2;
        Class rawClass = TypeHelper.rawClass(type);
        JsonArray jsonArray = (JsonArray) obj;
        // The collection is created before the generic check, so a raw type such as List.class
        // gets an ArrayList and then throws IllegalArgumentException below.
        Collection newCollection = newCollection(rawClass, type);
        // the element type comes from the generic argument
        if (type instanceof ParameterizedType) {
            type2 = ((ParameterizedType) type).getActualTypeArguments()[0];
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        for (int i = 0; i < jsonArray.items.size(); i++) {
            newCollection.add(JsonDecoder.convert(jsonArray.get(i), type2));
        }
        return newCollection;
    }

    /**
     * Tests the target against concrete classes in a fixed order, and an interface takes the first
     * one it can hold: Set becomes HashSet, SortedSet becomes TreeSet, List becomes ArrayList, and
     * Collection becomes HashSet. AbstractCollection is checked first because it is also
     * assignable from HashSet.
     */
    private static Collection<Object> newCollection(Class<?> cls, Type type) {
        if (cls == AbstractCollection.class) {
            return new ArrayList();
        }
        if (cls.isAssignableFrom(HashSet.class)) {
            return new HashSet();
        }
        if (cls.isAssignableFrom(LinkedHashSet.class)) {
            return new LinkedHashSet();
        }
        if (cls.isAssignableFrom(TreeSet.class)) {
            return new TreeSet();
        }
        if (cls.isAssignableFrom(ArrayList.class)) {
            return new ArrayList();
        }
        // EnumSet has no public constructor and is built with noneOf. Any other class needs an
        // accessible no-arg constructor, or the call fails with IllegalArgumentException.
        if (!cls.isAssignableFrom(EnumSet.class)) {
            try {
                return (Collection) cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + cls.getName());
            }
        } else if (type instanceof ParameterizedType) {
            return EnumSet.noneOf((Class) ((ParameterizedType) type).getActualTypeArguments()[0]);
        } else {
            return EnumSet.noneOf((Class) Object.class);
        }
    }

    @Override
    public final boolean supportsType(Class<?> cls) {
        return Collection.class.isAssignableFrom(cls);
    }
}
