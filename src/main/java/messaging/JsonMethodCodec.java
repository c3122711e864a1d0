/*
 * Encodes method calls as JSON objects with method and args keys. Replies are encoded as JSON
 * arrays: one element for success, or code, message and details for an error, with a stack trace
 * appended when one is given. Decoding goes through JsonMessageCodec. Any malformed shape or JSON
 * error becomes IllegalArgumentException, and a well-formed error envelope is thrown as
 * ChannelException.
 */
package messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMethodCodec implements MethodCodec {
	public static final JsonMethodCodec INSTANCE = new JsonMethodCodec();

	@NonNull
	@Override
	public MethodCall decodeMethodCall(@NonNull ByteBuffer methodCall) {
		try {
			final Object json = JsonMessageCodec.INSTANCE.decodeMessage(methodCall);
			if (json instanceof JSONObject) {
				final JSONObject map = (JSONObject) json;
				// get throws JSONException when method is missing, which the catch below turns
				// into IllegalArgumentException; a non-string method reaches the same exception.
				final Object method = map.get("method");
				// args is optional: a missing key and a JSON null both give null arguments.
				final Object arguments = unwrapNullable(map.opt("args"));
				if (method instanceof String) {
					return new MethodCall((String) method, arguments);
				}
			}
			throw new IllegalArgumentException("Invalid method call: " + json);
		} catch (JSONException e) {
			throw new IllegalArgumentException("Invalid JSON", e);
		}
	}

	@Override
	@NonNull
	public Object decodeEnvelope(@NonNull ByteBuffer envelope) {
		try {
			final Object json = JsonMessageCodec.INSTANCE.decodeMessage(envelope);
			if (json instanceof JSONArray) {
				final JSONArray list = (JSONArray) json;
				// A one-element array is a success reply: [5] returns 5, and [null] returns null.
				if (list.length() == 1) {
					return unwrapNullable(list.opt(0));
				}
				// Three elements form an error: ["E1","bad",null] throws ChannelException with
				// code E1, message bad and null details. A non-string code or message leads to
				// IllegalArgumentException instead.
				if (list.length() == 3) {
					final Object code = list.get(0);
					final Object message = unwrapNullable(list.opt(1));
					final Object details = unwrapNullable(list.opt(2));
					if (code instanceof String && (message == null || message instanceof String)) {
						throw new ChannelException((String) code, (String) message, details);
					}
				}
			}
			throw new IllegalArgumentException("Invalid envelope: " + json);
		} catch (JSONException e) {
			throw new IllegalArgumentException("Invalid JSON", e);
		}
	}

	@NonNull
	@Override
	public ByteBuffer encodeErrorEnvelope(@NonNull String errorCode,
	                                      @Nullable String errorMessage,
	                                      @Nullable Object errorDetails) {
		final JSONArray list = new JSONArray();
		// Positions match what decodeEnvelope reads: the code at 0, the message at 1 and the
		// details at 2.
		list.put(errorCode).put(JsonValues.wrap(errorMessage)).put(JsonValues.wrap(errorDetails));
		return JsonMessageCodec.INSTANCE.encodeMessage(list);
	}

	@NonNull
	@Override
	public ByteBuffer encodeErrorEnvelopeWithStacktrace(@NonNull String errorCode,
	                                                    @Nullable String errorMessage,
	                                                    @Nullable Object errorDetails,
	                                                    @Nullable String errorStacktrace) {
		final JSONArray list = new JSONArray();
		list.put(errorCode).put(JsonValues.wrap(errorMessage)).put(JsonValues.wrap(errorDetails))
				.put(JsonValues.wrap(errorStacktrace));
		return JsonMessageCodec.INSTANCE.encodeMessage(list);
	}

	@NonNull
	@Override
	public ByteBuffer encodeSuccessEnvelope(@Nullable Object result) {
		final JSONArray list = new JSONArray();
		list.put(JsonValues.wrap(result));
		return JsonMessageCodec.INSTANCE.encodeMessage(list);
	}

	@Override
	@NonNull
	public ByteBuffer encodeMethodCall(@NonNull MethodCall methodCall) {
		try {
			final JSONObject map = new JSONObject();
			map.put("method", methodCall.method);
			map.put("args", JsonValues.wrap(methodCall.arguments));
			return JsonMessageCodec.INSTANCE.encodeMessage(map);
		} catch (JSONException e) {
			throw new IllegalArgumentException("Invalid JSON", e);
		}
	}

	/**
	 * Maps the org.json null marker to Java null and returns any other value as it is.
	 */
	public Object unwrapNullable(Object value) {
		return value == JSONObject.NULL ? null : value;
	}
}
