/*
 * Converts between UTF-8 JSON bytes and org.json values, and passes null through unchanged in both
 * directions.
 */
package messaging;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON-format message codec.
 */
public final class JsonMessageCodec implements MessageCodec<Object> {
	public static final JsonMessageCodec INSTANCE = new JsonMessageCodec();

	@Nullable
	@Override
	public Object decodeMessage(@Nullable ByteBuffer message) {
		if (message == null) {
			return null;
		}
		try {
			final String jsonStr = Utf8.decode(message);
			final JSONTokener tokener = new JSONTokener(jsonStr);
			final Object value = tokener.nextValue();
			// Rejects trailing content after the first value, so input such as 1 2 fails instead
			// of decoding to 1.
			if (tokener.more()) throw new IllegalArgumentException("Invalid JSON");
			return value;
		} catch (JSONException e) {
			throw new IllegalArgumentException("Invalid JSON", e);
		}
	}

	@Nullable
	@Override
	public ByteBuffer encodeMessage(@Nullable Object message) {
		if (message == null) {
			return null;
		}
		final Object wrapped = JsonValues.wrap(message);
		// A bare string is quoted so that it reads back as a JSON string: hi is written as "hi".
		// Other values are written in their toString JSON form.
		if (wrapped instanceof String)
			return Utf8.encode(JSONObject.quote((String) wrapped));
		else
			return Utf8.encode(wrapped.toString());
	}

}
