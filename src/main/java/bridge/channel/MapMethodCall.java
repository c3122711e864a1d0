/*
 * Wraps a map of call parameters as a method call whose outcome is held in a pending-result object
 * instead of being sent at once. Calls to error or success go through ResultForwarder to getResult
 * and land in pendingResult. Afterwards the caller can turn that held state into an {"error":
 * {...}} or {"result": ...} map and append it to an output list. That append is skipped when the
 * call was built as handled. The method name and arguments are read straight from the params map.
 */
package bridge.channel;

import messaging.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapMethodCall extends ResultForwarder {

    public final Map<String, Object> params;
    public final boolean handled;


    public MapMethodCall(Map<String, Object> params, boolean handled) {
        this.params = params;
        this.handled = handled;
    }

    public Map<String, Object> getErrorMap() {
        Map<String, Object> value = new HashMap<String, Object>();
        Map<String, Object> error = new HashMap<String, Object>();
        // The code, message and data keys are filled from the last recorded error; if error was
        // never called, all three are null.
        error.put("code", pendingResult.number);
        error.put("message", pendingResult.reason);
        error.put("data", pendingResult.details);
        value.put("error", error);
        return value;
    }

    public Map<String, Object> getSuccessMap() {
        Map<String, Object> value = new HashMap<String, Object>();
        value.put("result", pendingResult.result);
        return value;
    }

    public void addErrorTo(List<Map<String, Object>> outList) {
        // A handled call adds nothing to the output list, for errors and successes alike.
        if (isHandled()) {
            return;
        }
        outList.add(getErrorMap());
    }

    public void addSuccessTo(List<Map<String, Object>> outList) {
        if (isHandled()) {
            return;
        }
        outList.add(getSuccessMap());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getArgument(String key) {
        // Unchecked cast: a wrong T fails only later, where the caller uses the value.
        return (T) params.get(key);
    }

    @Override
    public boolean hasArgument(String key) {
        return params.containsKey(key);
    }


    @Override
    public String getMethod() {
        // The method name is stored in params under the "method" key; a non-String value there
        // throws ClassCastException.
        return (String) params.get("method");
    }

    @Override
    public boolean isHandled() {
        return handled;
    }

    @Override
    public MethodResult getResult() {
        return pendingResult;
    }

    /**
     * Passes only the recorded error fields to result.error. A recorded success value is not passed.
     */
    public void sendResult(MethodChannel.Result result) {
        result.error(pendingResult.number, pendingResult.reason, pendingResult.details);
    }

    /**
     * Created with the object, so it exists before any forwarded error or success arrives.
     */
    public final PendingResult pendingResult = new PendingResult();

    public class PendingResult implements MethodResult {
        public Object result;
        /**
         * code
         */
        public String number;
        public String reason;
        public Object details;

        @Override
        public void error(String number, String reason, Object details) {
            // Each call overwrites the previous error fields; earlier errors are not kept.
            this.number = number;
            this.reason = reason;
            this.details = details;
        }

        @Override
        public void success(Object result) {
            this.result = result;
        }


    }
}
