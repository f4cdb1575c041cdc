/*
 * Converts arbitrary JSON into plain Java values and writes arbitrary objects back through Gson.
 * Reading, in a, recurses on the reader's peeked token: arrays become ArrayList, objects become a
 * pt2 keyed by member name, numbers become Double, and strings, booleans and null map directly.
 * Writing, in b, hands each value to whatever adapter Gson returns for its runtime class, so only
 * the dispatch lives here.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.util.ArrayList;

public final class JsonObjectTypeAdapter extends i45 {
    public static final eo FACTORY;
    /**
     * Used by b to look up the adapter for each value's runtime class.
     */
    public final Gson gson;

    static {
        FACTORY = new eo(2);
    }

    public JsonObjectTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final Object a(JsonReader jsonReader) {
        try {
            switch (jsonReader.peek()) {
                case BEGIN_ARRAY: {
                    final ArrayList list = new ArrayList();
                    jsonReader.beginArray();
                    while (jsonReader.hasNext()) {
                        // Each element is read by a recursive call, so deeply nested input
                        // recurses once per level.
                        list.add(a(jsonReader));
                    }
                    jsonReader.endArray();
                    return list;
                }
                case BEGIN_OBJECT: {
                    final pt2 map = new pt2();
                    jsonReader.beginObject();
                    while (jsonReader.hasNext()) {
                        map.put(jsonReader.nextName(), a(jsonReader));
                    }
                    jsonReader.endObject();
                    return map;
                }
                case STRING: {
                    return jsonReader.nextString();
                }
                case NUMBER: {
                    // Every number is read as a double, so 7 comes back as 7.0 and integers beyond
                    // 2^53 lose precision.
                    return jsonReader.nextDouble();
                }
                case BOOLEAN: {
                    return jsonReader.nextBoolean();
                }
                case NULL: {
                    jsonReader.nextNull();
                    return null;
                }
                default: {
                    Failures.unreachable();
                    return null;
                }
            }
        } catch (Throwable thrown) {
            // Checked and unchecked exceptions alike leave unwrapped, even though a declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void b(final JsonWriter jsonWriter, final Object o) {
        try {
            if (o == null) {
                jsonWriter.nullValue();
                return;
            }
            final i45 adapter = this.gson.getAdapter(o.getClass());
            // An adapter for plain objects would recurse forever, so write an empty object instead.
            if (adapter instanceof JsonObjectTypeAdapter) {
                jsonWriter.beginObject();
                jsonWriter.endObject();
                return;
            }
            adapter.b(jsonWriter, o);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
