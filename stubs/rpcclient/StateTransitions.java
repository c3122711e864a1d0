// Stands in for the RPC client interface of the Alipay mobile RPC library (not served by any
// registry).
package rpcclient;

public interface StateTransitions {
    /** A client-side proxy of the service interface, calling the server with the given options. */
    <T> T getService(Class<T> service, OaidHelper options);
}
