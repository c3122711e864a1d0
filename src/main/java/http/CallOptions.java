package http;

/**
 * How an adapted call runs: on the caller's thread (execute) or asynchronously (enqueue).
 */
public class CallOptions {
    public boolean async;
}
