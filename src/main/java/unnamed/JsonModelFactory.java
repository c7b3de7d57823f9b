package unnamed;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the JsonModel instances of the current request. JsonCallback clears them when the
 * request has finished.
 */
public class JsonModelFactory {

    private static final JsonModelFactory INSTANCE = new JsonModelFactory();

    private final List<JsonModel> models = new ArrayList<>();

    public static JsonModelFactory getInstance() {
        return INSTANCE;
    }

    public synchronized JsonModel create(JsonElement json) {
        JsonModel model = new JsonModel(json);
        models.add(model);
        return model;
    }

    public JsonModel parse(JsonElement json) {
        return create(json);
    }

    public synchronized void clear() {
        models.clear();
    }
}
