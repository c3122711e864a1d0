/*
 * Carries an API result as an error number, message and optional data, and renders it as JSON with
 * keys ret, msg and data. Static factories build success (ret 0) and failure (ret -1 unless given)
 * instances, and two static helpers keep the rendered default strings. toString builds the text
 * with org.json and can memoize it. On a JSONException it falls back to toJsonString, which writes
 * through JsonBuilder.
 */
package api.response;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Response2 {
    private String errmsg;
    private long errno;
    private static String mCommonErrorUnknownStr;
    private static String mCommonSuccessStr;
    private Object data;
    private String toStringCache;
    private boolean enableToStringCache = false;

    /**
     * Empty here; both renderers call the matching overload after ret and msg are written, so a
     * subclass can add fields.
     */
    public void insertExt(JSONObject json) {
    }

    public void insertExt(JsonBuilder json) {
    }

    public Response2(long errno, String errmsg) {
        this.errno = errno;
        this.errmsg = errmsg;
    }


    public Response2(long errno, String errmsg, Object data) {
        this.errno = errno;
        this.errmsg = errmsg;
        this.data = data;
    }


    public Response2(long errno, String errmsg, Object data, int retType) {
        this.errno = errno;
        this.errmsg = errmsg;
        this.data = data;
        this.retType = retType;
    }

    public static Response2 fail() {
        return new Response2(-1, "fail");
    }

    public static String getCommonFailStringResponse() {
        // Rendered once and reused; with no data the stored string carries an empty string for
        // data.
        if (TextUtils.isEmpty(mCommonErrorUnknownStr)) {
            mCommonErrorUnknownStr = new Response2(-1, "fail").toString();
        }
        return mCommonErrorUnknownStr;
    }

    public static String getCommonSuccessStringResponse() {
        if (TextUtils.isEmpty(mCommonSuccessStr)) {
            mCommonSuccessStr = new Response2(0, "success").toString();
        }
        return mCommonSuccessStr;
    }

    public static Response2 fail(long errno, String message) {
        return new Response2(errno, message);
    }

    public static Response2 fail(long errno, String message, Object data) {
        return new Response2(errno, message, data);
    }

    public static Response2 success() {
        return new Response2(0, "success");
    }

    /**
     * Unlike the other success factories, the caller supplies the error number and the message is
     * empty.
     */
    public static Response2 success(long errno, Object data) {
        return new Response2(errno, "", data);
    }

    public static Response2 success(Object data) {
        return new Response2(0, "success", data);
    }

    public static Response2 success(Object data, int retType) {
        return new Response2(0, "success", data, retType);
    }

    public long getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Object getData() {
        return data;
    }

    /**
     * 0 unless set; toString emits data as a plain string when this is 1, and otherwise embeds
     * parsed JSON where possible.
     */
    private int retType;

    public int getRetType() {
        return retType;
    }

    /**
     * Dropping the stored string forces the next toString to rebuild; this is the only place the
     * memo is cleared.
     */
    public void enableToStringCache(boolean toStringCache) {
        this.enableToStringCache = toStringCache;
        this.toStringCache = null;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("ret", errno);
        json.put("msg", errmsg);
        json.put("data", data);
        return json;
    }

    /**
     * Used when toString hits a JSONException; data becomes its string, or empty for null, and the
     * fields go to JsonBuilder.
     */
    private String toJsonString() {
        String dataStr = null;
        if (String.class.isInstance(data)) {
            dataStr = (String) data;
        } else if (JSONObject.class.isInstance(data) || JSONArray.class.isInstance(data)) {
            dataStr = data.toString();
        } else if (data != null) {
            dataStr = data.toString();
        }

        JsonBuilder b;
        if (TextUtils.isEmpty(dataStr)) {
            b = new JsonBuilder();
            dataStr = "";
        } else {
            b = new JsonBuilder(dataStr.length() + 20);
        }
        b.put("ret", errno);
        try {
            // Parsing only tests whether errmsg is a JSON object; if it is, it goes through
            // putString, otherwise through put.
            new JSONObject(errmsg);
            b.putString("msg", errmsg);
        } catch (Exception e) {
            b.put("msg", errmsg);
        }
        insertExt(b);
        if (retType == 0) {
            b.put("data", dataStr);
        } else {
            b.putString("data", dataStr);
        }

        return b.build();
    }

    @Override
    public String toString() {
        // Rebuilds when caching is off or nothing is stored; an empty stored string counts as
        // nothing.
        if (!enableToStringCache || TextUtils.isEmpty(toStringCache)) {
            try {
                JSONObject json = new JSONObject();
                json.put("ret", errno);
                json.put("msg", errmsg);
                insertExt(json);
                // Mode 1 stores data as its string, so JSON text stays a quoted string instead of
                // being nested.
                if (retType == 1) {
                    json.put("data", data != null ? data.toString() : "");
                } else {
                    if (data == null) {
                        json.put("data", "");
                    } else if (data instanceof JSONObject || data instanceof JSONArray) {
                        json.put("data", data);
                    } else {
                        // Other objects are reparsed from their string: object first, then array,
                        // else kept as text. For example "[1,2]" fails as an object and is nested
                        // as an array, while "abc" stays the string "abc".
                        String dataStr = data.toString();
                        Object result;
                        try {
                            result = new JSONObject(dataStr);
                        } catch (Exception e) {
                            try {
                                result = new JSONArray(dataStr);
                            } catch (Exception e2) {
                                result = dataStr;
                            }
                        }
                        json.put("data", result);
                    }
                }
                String jsonStr = json.toString();
                if (enableToStringCache) {
                    toStringCache = jsonStr;
                }
                return jsonStr;
            } catch (JSONException e) {
                JsSdkLog.error("NativeResponse", "---parseResponseError---" + e.getMessage());
                return toJsonString();
            }
        } else {
            return toStringCache;
        }
    }
}
