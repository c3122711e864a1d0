package messaging;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns Java values into values that org.json can write: null becomes JSONObject.NULL, maps,
 * collections and arrays become JSON objects and arrays, anything unknown its string.
 */
final class JsonValues {
	static Object wrap(Object o) {
		if (o == null) {
			return JSONObject.NULL;
		}
		if (o instanceof JSONArray || o instanceof JSONObject || o.equals(JSONObject.NULL)) {
			return o;
		}
		try {
			if (o instanceof Collection) {
				final JSONArray result = new JSONArray();
				for (Object e : (Collection<?>) o) {
					result.put(wrap(e));
				}
				return result;
			} else if (o.getClass().isArray()) {
				final JSONArray result = new JSONArray();
				final int length = Array.getLength(o);
				for (int i = 0; i < length; i++) {
					result.put(wrap(Array.get(o, i)));
				}
				return result;
			}
			if (o instanceof Map) {
				final JSONObject result = new JSONObject();
				for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
					result.put((String) entry.getKey(), wrap(entry.getValue()));
				}
				return result;
			}
			if (o instanceof Boolean || o instanceof Byte || o instanceof Character || o instanceof Double
					|| o instanceof Float || o instanceof Integer || o instanceof Long || o instanceof Short
					|| o instanceof String) {
				return o;
			}
			return o.toString();
		} catch (JSONException ignored) {
			return null;
		}
	}
}
