/*
 * Serializes models with one Gson instance that handles org.json JSONObject fields specially. It
 * also converts Android Bundles, including nested bundles and collections, into JSONObjects.
 * fromJson and toJson delegate straight to the configured Gson. getJsonFromBundle and wrap call
 * each other recursively to build JSON from bundle contents.
 */
package com.fendabex.drariria.util;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

/**
 * The SDK's JSON mapper (Gson underneath): JSON keys are the Java field names; org.json objects
 * inside models are written as plain JSON objects.
 */
public class Nson {
    /**
     * Two adapters are registered for JSONObject. The serializer reparses the object's text into a
     * Gson tree so it is written as its own keys and values, not by reflecting over its fields.
     * The deserializer rebuilds a JSONObject from the element's JSON text.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(JSONObject.class, (JsonSerializer<JSONObject>) (src, type, context) ->
                    JsonParser.parseString(src.toString()))
            .registerTypeAdapter(JSONObject.class, (JsonDeserializer<JSONObject>) (json, type, context) -> {
                try {
                    return new JSONObject(json.toString());
                } catch (JSONException e) {
                    // Text that JSONObject rejects, such as a JSON array or a plain string in that
                    // field, yields a null field instead of failing the whole parse.
                    return null;
                }
            })
            .create();

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    /** The bundle's entries as a JSONObject; nested bundles and collections become JSON too. */
    public static JSONObject getJsonFromBundle(Bundle bundle) {
        JSONObject json = new JSONObject();
        // A null bundle yields an empty object rather than null, so callers can always read from
        // the result.
        if (bundle == null) {
            return json;
        }
        for (String key : bundle.keySet()) {
            try {
                // A key whose value cannot be stored is skipped by the empty catch, and the
                // remaining keys are still copied. When wrap returns null, JSONObject.put removes
                // the key, so that entry is left out.
                json.put(key, wrap(bundle.get(key)));
            } catch (JSONException ignore) {
            }
        }
        return json;
    }

    private static Object wrap(Object value) {
        if (value instanceof Bundle) {
            return getJsonFromBundle((Bundle) value);
        }
        // Collections are handled here before JSONObject.wrap so that each element passes back
        // through wrap. A Bundle inside a list therefore becomes a nested JSONObject too.
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(wrap(item));
            }
            return array;
        }
        // Everything else, such as strings, numbers, booleans, arrays and maps, goes to
        // JSONObject.wrap. It returns null for values it cannot convert.
        return JSONObject.wrap(value);
    }
}
