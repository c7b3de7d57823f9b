/*
 * Serializes a string-keyed map to a JSON string with a new default Gson instance on each call.
 */
package unnamed;

import com.google.gson.Gson;

import java.util.Map;

public class JsonUtil {

    public static String toJson(Map<String, Object> param  ){
        Gson gson = new Gson();
        return gson.toJson(param);
    }
}
