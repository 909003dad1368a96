/*
 * Reads one member out of a server reply and returns it re-serialised as JSON text. Every lookup
 * goes through getElement, which parses the whole reply and returns the named member only when the
 * root is an object. The public methods then check the member's shape and return null when it does
 * not match.
 */
package com.lanletix.czyshop.utility;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * json 解析，服务器返回 {"code":1,"msg":"","data":...}
 */
public class JsonParse {

    /**
     * One shared instance; Gson is thread-safe, so it can be reused freely.
     */
    public static final Gson gson = new Gson();

    /**
     * 取出 data 对象的 json，没有时返回 null
     */
    public static String getReturnDataJsonObjectString(String json) {
        return getReturnDataJsonObjectString("data", json);
    }

    /**
     * 取出 key 对应对象的 json，没有或不是对象时返回 null
     */
    public static String getReturnDataJsonObjectString(String key, String json) {
        JsonElement element = getElement(key, json);
        // For {"code":1,"data":[1]} this returns null, because data is an array;
        // getReturnDataJsonArrayString gives "[1]" instead.
        return element != null && element.isJsonObject() ? element.toString() : null;
    }

    /**
     * 取出 data 数组的 json，没有或不是数组时返回 null
     */
    public static String getReturnDataJsonArrayString(String json) {
        JsonElement element = getElement("data", json);
        return element != null && element.isJsonArray() ? element.toString() : null;
    }

    private static JsonElement getElement(String key, String json) {
        // Malformed text makes parseString throw JsonSyntaxException; nothing here catches it. A
        // root that is an array or a JSON null yields null.
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject object = root.getAsJsonObject();
        return object.get(key);
    }
}
