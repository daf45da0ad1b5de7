/*
 * Thin static wrappers that deserialize JSON from a string or a stream reader into a given Type,
 * using one shared Gson instance.
 */
package com.belnofen.handbag.utils;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Gson 转换
 */
public class ConvertUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(JsonReader reader, Type type) {
        return GSON.fromJson(reader, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
