/*
 * Wraps one static Gson, created by the first constructor call, for converting objects to JSON and
 * back; getIntance lazily keeps a single shared instance.
 */
package utils;

import com.google.gson.Gson;

public class JsonUtils {
    private static JsonUtils instance = null;
    private static Gson gson = null;

    public static JsonUtils getIntance() {
        if (instance == null) {
            instance = new JsonUtils();
        }
        return instance;
    }

    public JsonUtils() {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * 把src转换成JSON字符串
     * @param src
     * @return
     */
    public String toJSON(Object src) {
        return gson.toJson(src);
    }

    /**
     * 把src字符串转换成实例
     * @param src
     * @param c
     * @return
     */
    public Object fromJSON(String src, Class<?> c) {
        Object obj = null;
        try {
            // Parse failures are printed and give null, so callers must check for null and cast
            // the result to c.
            obj = gson.fromJson(src, c);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return obj;
    }
}
