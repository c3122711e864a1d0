package bridge.channel;

import messaging.k_2;
import messaging.l_2;

/**
 * Wraps call and result. Each outcome is passed straight on instead of being stored.
 */
public class MethodCallAdapter extends ResultForwarder {

    public final k_2 call;
    public final ResultAdapter resultAdapter;

    public MethodCallAdapter(k_2 call, l_2.d_2 result) {
        this.call = call;
        resultAdapter = new ResultAdapter(result);
    }

    @Override
    public <T> T getArgument(String key) {
        return call.a(key);
    }

    @Override
    public boolean hasArgument(String key) {
        return call.c(key);
    }

    @Override
    public String getMethod() {
        return call.a;
    }

    @Override
    public MethodResult getResult() {
        return resultAdapter;
    }

    public class ResultAdapter implements MethodResult {
        public final l_2.d_2 result;

        public ResultAdapter(l_2.d_2 result) {
            this.result = result;
        }

        @Override
        public void error(String number, String reason, Object details) {
            result.a(number, reason, details);
        }

        /**
         * "this." is required because the parameter shadows the field of the same name.
         */
        @Override
        public void success(Object result) {
            this.result.b(result);
        }
    }
}
