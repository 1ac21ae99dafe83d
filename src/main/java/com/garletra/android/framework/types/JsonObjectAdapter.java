/*
 * Returns a preconfigured Gson builder that passes JsonObject values through unchanged in both
 * directions: the deserializer casts the parsed element and the serializer returns the object
 * itself. HTML characters are left unescaped, and only fields marked with Expose are handled.
 * Callers can add settings before building.
 */
package com.garletra.android.framework.types;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class JsonObjectAdapter
{
  public static GsonBuilder GsonBuilder()
  {
    GsonBuilder builder = new GsonBuilder();
    builder.registerTypeAdapter(JsonObject.class, new JsonDeserializer<JsonObject>()
    {
      public JsonObject deserialize(JsonElement element, Type type, JsonDeserializationContext context)
      {
        // Throws ClassCastException if the JSON at a JsonObject position is an array or a
        // primitive.
        return (JsonObject)element;
      }
    });
    builder.registerTypeAdapter(JsonObject.class, new JsonSerializer<JsonObject>()
    {
      public JsonElement serialize(JsonObject object, Type type, JsonSerializationContext context)
      {
        return object;
      }
    });
    builder.disableHtmlEscaping();
    builder.excludeFieldsWithoutExposeAnnotation();
    return builder;
  }
}
