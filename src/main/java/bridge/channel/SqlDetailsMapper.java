/*
 * Turns a call's SQL info into a map with "sql" and "arguments" keys.
 */
package bridge.channel;

import java.util.HashMap;
import java.util.Map;

import sql.StateTransitions;

public class SqlDetailsMapper {


    public static Map<String, Object> buildSqlMap(MethodCall methodCall) {
        StateTransitions sqlArguments = methodCall.getSqlInfo();
        // Returns null, not an empty map, when the call carries no SQL info.
        if (sqlArguments != null) {
            Map<String, Object> sql = new HashMap<String, Object>();

            sql.put("sql", sqlArguments.getSql());
            sql.put("arguments", sqlArguments.getArguments());

            return sql;
        }
        return null;
    }
}
