/*
 * Builds a flat JSON object as text. The constructor writes the opening brace, each put appends
 * key:value and a trailing comma, and build replaces the last comma with the closing brace. Keys
 * and values are appended as given, with no escaping.
 */
package api.response;

public class JsonBuilder {

    public StringBuilder buffer;

    public JsonBuilder() {
        buffer = new StringBuilder();
        open();
    }

    public JsonBuilder(int size) {
        buffer = new StringBuilder(size);
        open();
    }

    public final void open() {
        buffer.append("{");
    }

    public String build() {
        // A length of 1 means only the opening brace is present, giving {}. Otherwise the trailing
        // comma is dropped, so {"a":1, becomes {"a":1}.
        if (buffer.length() == 1) {
            buffer.append("}");
        } else {
            buffer.delete(buffer.length() - 1, buffer.length()).append("}");
        }
        String str = buffer.toString();
        // The buffer is emptied without writing a new opening brace, so open must be called before
        // the builder is reused.
        buffer.delete(0, buffer.length());
        return str;
    }

    public void put(String key, Object value) {
        // put key
        buffer.append("\"").append(key).append("\"").append(":");

        // Integer, Long, Float, Double and Boolean values, and any value whose text starts with {
        // or [, are written raw. Everything else is quoted, including null: put("n", null) gives
        // "n":"null".
        String valueStr = String.valueOf(value);
        // put value, quoted unless it is a number, boolean, object or array
        if (Integer.class.isInstance(value)
                || Long.class.isInstance(value)
                || valueStr.startsWith("{")
                || valueStr.startsWith("[")
                || Float.class.isInstance(value)
                || Double.class.isInstance(value)
                || Boolean.class.isInstance(value)) {
            buffer.append(value);
        } else {
            buffer.append("\"").append(value).append("\"");
        }
        buffer.append(",");
    }

    /**
     * Always quotes the value, so putString("id", 5) gives "id":"5", and JSON text becomes a
     * string.
     */
    public void putString(String key, Object value) {
        // put key
        buffer.append("\"").append(key).append("\"").append(":");
        String valueStr = String.valueOf(value);
        buffer.append("\"").append(valueStr).append("\"");

        buffer.append(",");
    }
}
