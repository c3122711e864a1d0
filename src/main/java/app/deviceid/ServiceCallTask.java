/*
 * Instances are queued by DeviceIdManager.fetchId, and the stored key and value are sent to
 * getResultCode.
 */
package app.deviceid;

/**
 * Asks the bound service for a result code and stores it in DeviceIdManager.
 */
public class ServiceCallTask implements Runnable {
    public final String key;
    public final String value;

    public ServiceCallTask(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            // The lock is acquired inside the outer try, and the inner finally releases it only
            // once lock has returned, so an exception cannot leave it held.
            DeviceIdManager.lock.lock();
            try {

                IDUService service = ServiceHolder.service;
                // Skips the call when no service is bound or its binder has died, leaving the
                // earlier result unchanged.
                if ((service != null) && service.asBinder().isBinderAlive()) {
                    DeviceIdManager.setResult(service.getResultCode(this.key, value));
                }
            } finally {
                DeviceIdManager.lock.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
