/*
 * Wraps one shared Gson instance behind static helpers, so callers convert JSON to and from
 * objects without building their own Gson. Each helper hands its arguments straight to that
 * instance and passes Gson's own exceptions on to the caller.
 */
package com.fentelor.tms.url;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

public class GsonConvert {

    /**
     * The nested holder class is only initialized on the first call to create(), so the Gson is
     * built lazily, and JVM class initialization builds it only once.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    /**
     * 获取Gson实例
     *
     * @return gson
     */

    private static Gson create() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    /**
     * The result is cast to whatever T the caller expects, so passing a type that differs from the
     * target variable fails only when the value is used.
     */
    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader reader, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(reader, classOfT);
    }

    public static <T> T fromJson(Reader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static String toJson(Object obj) {
        return create().toJson(obj);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    public static String toJson(JsonElement jsonElement, Type typeOfT) {
        return create().fromJson(jsonElement, typeOfT);
    }
}
