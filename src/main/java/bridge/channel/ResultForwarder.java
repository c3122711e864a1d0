/*
 * Implements error and success by passing them to whatever result object a subclass returns from
 * getResult, so each subclass chooses where the outcome goes.
 */
package bridge.channel;

public abstract class ResultForwarder extends LoadControl2  {



    @Override
    public void error(String number, String reason, Object details) {
        getResult().error(number, reason, details);
    }

    @Override
    public void success(Object details) {
        getResult().success(details);
    }

    public abstract MethodResult getResult();

}
