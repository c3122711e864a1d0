/*
 * Adapts a messaging-layer call and its reply object to this package's call contract. Argument
 * lookups and the method name are read from the wrapped call. Error and success, forwarded through
 * getResult, go straight to the wrapped reply through the inner ResultAdapter.
 */
package bridge.channel;

import messaging.MethodCall;
import messaging.MethodChannel;

public class MethodCallAdapter extends ResultForwarder {

    public final MethodCall call;
    public final ResultAdapter resultAdapter;

    public MethodCallAdapter(MethodCall call, MethodChannel.Result result) {
        this.call = call;
        resultAdapter = new ResultAdapter(result);
    }

    @Override
    public <T> T getArgument(String key) {
        return call.argument(key);
    }

    @Override
    public boolean hasArgument(String key) {
        return call.hasArgument(key);
    }

    @Override
    public String getMethod() {
        return call.method;
    }

    @Override
    public MethodResult getResult() {
        return resultAdapter;
    }

    public class ResultAdapter implements MethodResult {
        public final MethodChannel.Result result;

        public ResultAdapter(MethodChannel.Result result) {
            this.result = result;
        }

        @Override
        public void error(String number, String reason, Object details) {
            // Passed on unchanged; nothing is stored here.
            result.error(number, reason, details);
        }

        @Override
        public void success(Object result) {
            // this.result is needed because the parameter named result hides the field.
            this.result.success(result);
        }
    }
}
