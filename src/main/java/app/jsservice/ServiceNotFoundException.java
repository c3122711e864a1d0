/*
 * Checked exception carrying the missing service name both as a field and in the message.
 */
package app.jsservice;

public class ServiceNotFoundException extends Exception {

    public String service;

    public ServiceNotFoundException(String serviceName) {
        super(String.format("no suitable service:%s", serviceName));
        this.service = serviceName;
    }
}
