/*
 * Keeps the service name and error text as fields and joins both into the message, e.g. service
 * "a", error "b" gives "No suitable service: a, b".
 */
package app.jsservice;

public class CallFailedException extends Exception {

    public String service;
    public String detail;

    public CallFailedException(String service, String errMsg) {
        super(String.format("No suitable service: %1$s, %2$s", service, errMsg));
        this.detail = errMsg;
        this.service = service;
    }
}
