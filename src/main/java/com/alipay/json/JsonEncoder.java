/*
 * Serializes Java objects to JSON text. toJsonValue rewrites a value recursively into a map, a
 * list or a simple value, handling maps itself and offering anything else to a serializer chain.
 * encode then turns that result into text: simple types are quoted, collections become a JsonArray
 * and maps a JsonObject. The chain has no map serializer because toJsonValue converts maps before
 * consulting it.
 */
package com.alipay.json;

import com.alipay.json.util.TypeHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import json.core.model.JsonArray;
import json.core.model.JsonObject;

public final class JsonEncoder {
    private static List<JsonSerializer2> serializers = new ArrayList();

    static {
        serializers.add(new StringConverter());
        serializers.add(new NumberConverter());
        serializers.add(new BooleanConverter());
        serializers.add(new EnumConverter());
        serializers.add(new CollectionConverter());
        serializers.add(new JsonArrayConverter());
        serializers.add(new BeanConverter());
    }

    public static String encode(Object obj) {
        if (obj == null) {
            return null;
        }
        // After normalising, the value must be a simple type, a Collection or a Map, or encode
        // throws below.
        obj = toJsonValue(obj);
        if (TypeHelper.isSimpleType(obj.getClass())) {
            // The value's toString form is passed to JsonObject.quote.
            return JsonObject.quote(obj.toString());
        }
        if (Collection.class.isAssignableFrom(obj.getClass())) {
            return new JsonArray((List) obj).toString();
        }
        if (Map.class.isAssignableFrom(obj.getClass())) {
            return new JsonObject((Map) obj).toString();
        }
        throw new IllegalArgumentException("Unsupported Class : " + obj.getClass());
    }

    /**
     * Returns null for null, converts a Map entry by entry, and throws when no serializer
     * supports the class or each one that does returns null.
     */
    public static Object toJsonValue(Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Map) {
            // LinkedHashMap keeps the source map's iteration order. Keys become String.valueOf, so
            // the keys 1 and "1" collide and the later one overwrites the earlier.
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) obj).entrySet()) {
                // Null values stay null because the recursive call returns null for them.
                map.put(String.valueOf(entry.getKey()), toJsonValue(entry.getValue()));
            }
            return map;
        }
        // The first supporting serializer that returns a non-null value wins. The order registered
        // above decides which one is tried first.
        for (JsonSerializer2 jsonSerializer2 : serializers) {
            if (jsonSerializer2.supportsType(obj.getClass())) {
                Object list = jsonSerializer2.toList(obj);
                if (list != null) {
                    return list;
                }
            }
        }
        throw new IllegalArgumentException("Unsupported Class : " + obj.getClass());
    }
}
