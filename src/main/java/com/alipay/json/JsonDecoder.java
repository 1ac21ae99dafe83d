/*
 * Turns JSON text into Java values of a requested type. decode picks the model from the brackets
 * of the trimmed text. convert offers that value to a fixed chain of converters, filled in
 * registration order when the class loads, and returns the first non-null result.
 */
package com.alipay.json;

import com.alipay.json.util.TypeHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import json.core.model.JsonArray;
import json.core.model.JsonObject;

public final class JsonDecoder {
    static List<JsonDeserializer2> converters = new ArrayList();

    static {
        converters.add(new StringConverter());
        converters.add(new NumberConverter());
        converters.add(new BooleanConverter());
        converters.add(new EnumConverter());
        converters.add(new MapConverter());
        converters.add(new CollectionConverter());
        converters.add(new JsonArrayConverter());
        converters.add(new BeanConverter());
    }

    /**
     * Null or empty input gives null. Whitespace-only input trims to "" and is converted as a
     * string, while "  [1,2] " becomes a JsonArray.
     */
    public static final Object decode(String str, Type type) {
        if (str == null) {
            return null;
        }
        if (str.length() == 0) {
            return null;
        }
        String trim = str.trim();
        if (trim.startsWith("[") && trim.endsWith("]")) {
            return convert(new JsonArray(trim), type);
        }
        if (!trim.startsWith("{") || !trim.endsWith("}")) {
            // Text without matching brackets, such as a number or a bare word, is passed as the
            // trimmed String itself.
            return convert((Object) trim, type);
        }
        return convert(new JsonObject(trim), type);
    }

    public static final <T> T convert(Object obj, Type type) {
        // the first converter that supports the type and returns a value wins
        for (JsonDeserializer2 jsonDeserializer2 : converters) {
            if (jsonDeserializer2.supportsType(TypeHelper.rawClass(type))) {
                Object toCollection = jsonDeserializer2.toCollection(obj, type);
                if (toCollection != null) {
                    return (T) toCollection;
                }
            }
        }
        return null;
    }
}
