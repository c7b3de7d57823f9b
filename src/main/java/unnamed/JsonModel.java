package unnamed;

import com.google.gson.JsonElement;

/**
 * A response part kept as the raw JSON it came in, built by JsonModelFactory.
 */
public class JsonModel {

    private final JsonElement json;

    JsonModel(JsonElement json) {
        this.json = json;
    }
}
