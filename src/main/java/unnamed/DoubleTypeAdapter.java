/*
 * Gson deserializer for Double that parses every non-null value as text through BigDecimal. A JSON
 * null and the text "null" are handled differently: the first gives null, the second gives 0.
 */
package unnamed;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.math.BigDecimal;

/**
 * Reads double fields leniently: an empty string or "null" gives 0, and numbers sent as strings
 * ("12.5") are accepted.
 */
public class DoubleTypeAdapter implements JsonDeserializer<Double> {

    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // getAsString works for JSON numbers and strings alike, so 12.5 and " 12.5 " reach the
        // same parse once trimmed.
        String text = json.getAsString().trim();
        if (text.length() == 0 || "null".equals(text)) {
            return 0D;
        }
        try {
            return new BigDecimal(text).doubleValue();
        } catch (NumberFormatException e) {
            // A value such as "abc" fails as a Gson syntax error rather than as a raw
            // NumberFormatException.
            throw new JsonSyntaxException(e);
        }
    }
}
