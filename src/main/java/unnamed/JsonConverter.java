/*
 * Converts an OkHttp response body into T for OkGo. It uses GsonFactory for JSON and reads the
 * body as text for String, JSONObject and JSONArray. The target type comes from a constructor
 * argument or, when neither is given, from a subclass's concrete type argument. convertResponse
 * then dispatches on whether that type is parameterized, a plain class or another Type. A parsed
 * CommonResponse envelope whose success flag is false becomes a SimpleNetException, which
 * JsonCallback.onError passes to onFailure.
 */
package unnamed;

import com.android.base.model.CommonResponse;
import com.android.base.model.SimpleNetException;
import com.android.base.model.SimpleResponse;
import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConverter<T> implements Converter<T> {

    private Type resultType;

    private Class<T> rawClass;


    /**
     * With no argument, convertResponse reads T from the generic superclass, so this constructor
     * needs a subclass such as new JsonConverter<Foo>() {}.
     */
    public JsonConverter() {
    }

    public JsonConverter(Type resultType) {
        this.resultType = resultType;
    }

    public JsonConverter(Class<T> clazz) {
        this.rawClass = clazz;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        if (resultType == null) {
            // A raw class given to the constructor skips the type dispatch below and is parsed as
            // a plain class.
            if (rawClass != null) {
                return parseClass(response, rawClass);
            } else {
                Type genType = getClass().getGenericSuperclass();
                resultType = ((ParameterizedType) genType).getActualTypeArguments()[0];
            }
        }
        if (resultType instanceof ParameterizedType) {
            return parseParameterized(response, (ParameterizedType) resultType);
        } else if (resultType instanceof Class) {
            return parseClass(response, (Class) resultType);
        } else {
            return parseType(response, resultType);
        }
    }

    private T parseClass(Response response, Class<?> rawType) throws Exception {
        if (rawType == null) return null;
        T t;

        ResponseBody body = response.body();
        // A response without a body converts to null instead of failing.
        if (body == null) return null;

        JsonReader jsonReader = new JsonReader(body.charStream());

        // String, JSONObject and JSONArray read the whole body as text; every other class is
        // parsed by Gson from the reader, and the response is closed afterwards.
        if (rawType == String.class) {
            t = (T) body.string();
        } else if (rawType == JSONObject.class) {
            t = (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            t = (T) new JSONArray(body.string());
        } else {
            t = GsonFactory.fromJson(jsonReader, rawType);
            response.close();
        }
        return t;

    }

    private T parseType(Response response, Type type) throws Exception {
        if (type == null) return null;
        T t;
        ResponseBody body = response.body();
        if (body == null) return null;

        JsonReader jsonReader = new JsonReader(body.charStream());

        t = GsonFactory.fromJson(jsonReader, type);
        response.close();
        return t;
    }

    private T parseParameterized(Response response, ParameterizedType type) throws Exception {
        if (type == null) return null;
        T t;
        ResponseBody body = response.body();
        if (body == null) return null;

        JsonReader jsonReader = new JsonReader(body.charStream());

        Type rawType = type.getRawType();
        Type typeArgument = type.getActualTypeArguments()[0];

        // Only CommonResponse envelopes are checked for success: List<Foo> is parsed as is, while
        // CommonResponse<List<Foo>> is parsed and then passed to checkSuccess.
        if (rawType != CommonResponse.class) {
            t = GsonFactory.fromJson(jsonReader, type);
            response.close();
            return t;
        } else {
            // CommonResponse<Void> is read as a SimpleResponse and converted to the envelope type
            // before the same check.
            if (typeArgument == Void.class) {
                SimpleResponse simpleResponse = GsonFactory.fromJson(jsonReader, SimpleResponse.class);
                response.close();
                return checkSuccess((T) simpleResponse.toResponse());
            } else {
                t = GsonFactory.fromJson(jsonReader, type);
                response.close();
                return checkSuccess(t);
            }
        }

    }

    /**
     * An envelope that reports a failure becomes a SimpleNetException with the server's code and
     * message, so it reaches onError instead of onSuccess.
     */
    private static <R> R checkSuccess(R result) throws SimpleNetException {
        // A null parse result passes through unchanged.
        CommonResponse<?> envelope = (CommonResponse<?>) result;
        if (envelope != null && !envelope.success) {
            throw new SimpleNetException(envelope.code, envelope.msg);
        }
        return result;
    }

}
