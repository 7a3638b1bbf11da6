/*
 * Wraps one shared Gson, so callers can read single objects or typed lists and get org.json's
 * checked JSONException instead of Gson's unchecked JsonParseException.
 */
package com.caldatra.kirakira.cache;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

import java.util.List;

/**
 * Maps the server's JSON replies onto the model classes with Gson (field names are the JSON keys).
 */
public class JsonParser {
    /**
     * A Gson instance is thread-safe, so this one serves every caller.
     */
    private static final Gson gson = new Gson();

    public static <T> T parse(String json, Class<T> clazz) throws JSONException {
        try {
            return gson.fromJson(json, clazz);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public static <T> List<T> parseList(String json, Class<List> listClass, Class<T> clazz) throws JSONException {
        try {
            // getParameterized builds the full generic type, e.g. List<Book>, so Gson creates Book
            // elements rather than plain maps.
            return gson.fromJson(json, TypeToken.getParameterized(listClass, clazz).getType());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
