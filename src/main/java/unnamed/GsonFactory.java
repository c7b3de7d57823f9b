/*
 * Builds Gson instances that read only fields marked @Expose. Each instance has custom adapters
 * for boxed and primitive Integer, Double and Long, plus any extra type and adapter pairs stored
 * through setAdapters. The pairs live in static fields, so they apply to every later createGson
 * and fromJson call until clearAdapters resets them. fromJson builds a fresh Gson on each call, so
 * a change to the pairs takes effect on the next parse.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class GsonFactory {
	
    /**
     * Parallel to adapterTypes: adapters[i] is registered for adapterTypes[i].
     */
    static Object adapters[];
    static Type adapterTypes[];

    public static void setAdapters(Type types [],Object adapters[]){
        GsonFactory.adapterTypes=types;
        GsonFactory.adapters=adapters;
    }

    public static void clearAdapters(){
        GsonFactory.adapterTypes=null;
        GsonFactory.adapters=null;
    }

    public static Gson createGson() {
        return buildGson(adapterTypes,adapters);
    }

    public static Gson buildGson(Type types [],Object adapters[]) {

        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        builder.registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Long.class, new LongTypeAdapter())
                .registerTypeAdapter(long.class, new LongTypeAdapter());


        // Extra pairs are added only when both arrays are non-empty and the same length; if the
        // lengths differ, none of them is registered.
        if (types!=null&&adapters!=null&&types.length>0&&adapters.length>0){
            int length=types.length;
            if (length==adapters.length){
                for(int i=0;i<length;i++){
                    builder.registerTypeAdapter(types[i],adapters[i]);
                }
            }
        }

        return builder.create();
    }

    public static <T> T fromJson(JsonReader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        Gson gson = createGson();

        return gson.fromJson(json, typeOfT);

    }
}
