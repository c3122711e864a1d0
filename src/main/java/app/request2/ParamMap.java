package app.request2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters (headers such as "Content-Type" or "x-tId") kept in the order they were put.
 */
public class ParamMap {

    public interface ParamConsumer {
        void accept(String key, Object value);
    }

    private final Map<String, Object> params = new LinkedHashMap<>();

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    public void forEach(ParamConsumer consumer) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            consumer.accept(entry.getKey(), entry.getValue());
        }
    }
}
