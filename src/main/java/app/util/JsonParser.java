/*
 * Thin wrappers over fastjson's JSON class, so callers depend only on this class for parsing.
 */
package app.util;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * JSON text to maps, lists and models. Whole numbers come back as Integer (Long when larger),
 * decimals as BigDecimal, nested objects as JSONObject (whose toString is JSON again), and bad
 * text throws JSONException.
 */
public class JsonParser {
    public static Map<String, Object> toMap(String json) {
        return JSON.parseObject(json);
    }

    public static List<Map<String, Object>> parseList(String json) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Object item : JSON.parseArray(json)) {
            // Each element must be a JSON object; any other element, such as a number, makes the
            // cast throw ClassCastException.
            list.add((Map<String, Object>) item);
        }
        return list;
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        // Items are bound to clazz by matching field or setter names.
        return JSON.parseArray(json, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
