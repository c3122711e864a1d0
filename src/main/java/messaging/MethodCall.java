package messaging;

import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONObject;

/**
 * A call of a named method with its arguments: null, a Map or a JSONObject when it has named ones.
 */
public final class MethodCall {
	public final String method;

	public final Object arguments;

	public MethodCall(String method, @Nullable Object arguments) {
		this.method = method;
		this.arguments = arguments;
	}

	@SuppressWarnings("unchecked")
	@Nullable
	public <T> T arguments() {
		return (T) arguments;
	}

	/**
	 * The named argument, or null when there is none.
	 */
	@SuppressWarnings("unchecked")
	@Nullable
	public <T> T argument(String key) {
		if (arguments == null) {
			return null;
		} else if (arguments instanceof Map) {
			return (T) ((Map<?, ?>) arguments).get(key);
		} else if (arguments instanceof JSONObject) {
			return (T) ((JSONObject) arguments).opt(key);
		}
		throw new ClassCastException();
	}

	public boolean hasArgument(String key) {
		if (arguments == null) {
			return false;
		} else if (arguments instanceof Map) {
			return ((Map<?, ?>) arguments).containsKey(key);
		} else if (arguments instanceof JSONObject) {
			return ((JSONObject) arguments).has(key);
		}
		throw new ClassCastException();
	}
}
