/*
 * Turns org.json objects and arrays into typed objects through their JSON text with one shared
 * Gson, and turns objects back into JSON text.
 */
package cn.com.meldarix.android.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 与对象互转（Gson）
 */
public class JsonAPI {

    private static final Gson GSON = new Gson();

    public static <T> T jsonToObject(Class<T> clazz, JSONObject json) {
        return GSON.fromJson(json.toString(), clazz);
    }

    public static <T> ArrayList<T> jsonToList(Class<T> clazz, JSONArray json) {
        // The parameterized type makes Gson build elements of clazz rather than generic maps.
        return GSON.fromJson(json.toString(), TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }
}
