/*
 * Parses a page's bridge request into calls. The JSON object's name field holds one or more
 * entries separated by semicolons, and each entry is matched against JsScheme by prefix. Each
 * matched entry becomes a JsCall that keeps the whole entry as its name, plus the arguments found
 * inside its outermost parentheses.
 */
package jsbridge;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class JsCall {

    public String[] args; // 参数列表

    public String name;

    public JsScheme scheme;

    public JsCall(String name, JsScheme scheme) {
        this.name = name;
        this.scheme = scheme;
    }

    /**
     * 解析H5请求
     *
     * @param call 管道Js方法调用参数
     */
    public static List<JsCall> parseCalls(JSONObject call) {
        List<JsCall> calls = new ArrayList<>();
        if (null == call) {
            // A null object, or a name that is missing or empty, gives an empty list rather than
            // null.
            return calls;
        }

        // 从call中解析出name
        String names = call.optString("name", "");

        // 切分出多个功能名
        String[] functionList = null;
        if (!TextUtils.isEmpty(names)) {
            functionList = names.split(";");
        }
        if (functionList == null) {
            return calls;
        }

        for (int i = 0; i < functionList.length; i++) {
            JsScheme scheme = JsScheme.fromUrl(functionList[i]);
            if (scheme == JsScheme.None) {
                continue;
            }

            JsCall pair = new JsCall(functionList[i], scheme);
            pair.args = parseArguments(functionList[i]);
            calls.add(pair);
        }

        return calls;
    }

    /**
     * 解析参数列表
     *
     * @return String[] 返回参数数组
     */
    public static String[] parseArguments(String scheme) {
        List<String> list = new ArrayList<>();
        // 首先查找第一个参数的起始位置，然后查找所有的参数
        int start = scheme.indexOf('(');
        int end = scheme.lastIndexOf(')');
        // With no parentheses, or with ) before (, the result is null rather than an empty array,
        // so a call's args may be null; an empty pair () gives an empty array.
        if (start == -1 || end == -1 || end <= start) {
            return null;
        }

        String params = scheme.substring(start + 1, end);
        String[] args = params.split(",");
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                if (!TextUtils.isEmpty(args[i])) {
                    // Every quote is removed, not just those at the ends, and a piece holding only
                    // spaces still passes the check and becomes an empty argument.
                    list.add(args[i].trim().replaceAll("'", "").replaceAll("\"", ""));
                }
            }
        }

        return list.toArray(new String[0]);
    }


}
